/*
 * Lists administrators with name, phone, id and weight, and lets a row's weight be edited. A tap
 * on a row opens a one-option menu; choosing its only item opens an edit dialog prefilled with the
 * current weight, whose confirm button hands the holder and the input to EditWeightClickListener.
 * Each bind stores the item and its position on the holder, and the holder also exposes the
 * adapter and the open dialog, so code that receives only the holder can reach the list, the row
 * and the dialog.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import java.util.List;

import model.AdminInfo;

public final class ManageAdministratorListAdapter
        extends RecyclerView.Adapter {
    public final Activity activity;
    public final List<AdminInfo> admins;

    public ManageAdministratorListAdapter(Activity activity, List<AdminInfo> admins) {
        this.admins = admins;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int viewType) {
        return new AdministratorViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_manage_administrator_list, viewGroup, false), activity);
    }

    @Override
    public int getItemCount() {
        return admins.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int i) {
        AdministratorViewHolder administratorViewHolder = (AdministratorViewHolder) holder;
        administratorViewHolder.position = i;
        administratorViewHolder.item = admins.get(i);
        administratorViewHolder.nameView.setText(administratorViewHolder.item.name);
        administratorViewHolder.phoneView.setText(administratorViewHolder.item.phone);
        administratorViewHolder.idView.setText(administratorViewHolder.item.id);
        // The weight column shows the admin's type field, turned into text by the concatenation.
        administratorViewHolder.weightView.setText("" + administratorViewHolder.item.type);
    }

    public final class AdministratorViewHolder extends RecyclerView.ViewHolder {
        public final Activity activity;
        public final AppCompatTextView nameView;
        public final AppCompatTextView phoneView;
        public final AppCompatTextView idView;
        public final AppCompatTextView weightView;
        /**
         * Captured so listeners holding only the holder can reach the adapter and its list.
         */
        public final ManageAdministratorListAdapter adapter = ManageAdministratorListAdapter.this;
        public AdminInfo item;
        /**
         * Set when the edit dialog is created, replacing any earlier one; stays null until the
         * first edit.
         */
        public androidx.appcompat.app.AlertDialog dialog;
        public int position;

        public AdministratorViewHolder(View itemView, final Activity activity) {
            super(itemView);
            this.activity = activity;
            nameView = itemView.findViewById(R.id.管理员管理列表子项名称);
            phoneView = itemView.findViewById(R.id.管理员管理列表子项手机号);
            idView = itemView.findViewById(R.id.管理员管理列表子项id);
            weightView = itemView.findViewById(R.id.管理员管理列表子项权重);
            RelativeLayout rootView = itemView.findViewById(R.id.管理员管理列表子项根布局);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first dialog is a plain item list in the NoShadowDialog style; its
                    // listener gets the index of the tapped item, 0 for the only entry.
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.NoShadowDialog);
                    final String[] items = new String[]{"编辑"};
                    final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            if (which == 0) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                                builder.setView(R.layout.dialog_edit_administrator);
                                dialog = builder.create();
                                // The views of the edit layout are looked up only after show(), by
                                // which point the dialog has installed the layout given to
                                // setView.
                                dialog.show();
                                final AppCompatEditText weightInput = dialog.findViewById(R.id.管理员管理弹窗权重);
                                final AppCompatButton confirmButton = dialog.findViewById(R.id.管理员管理弹窗确定);
                                // Reads item at the moment the option is chosen, so the field
                                // shows the weight from the latest bind.
                                weightInput.setText("" + item.type);
                                confirmButton.setOnClickListener(new EditWeightClickListener(AdministratorViewHolder.this,
                                        weightInput));
                            }
                        }
                    };
                    builder.setItems(items, listener);
                    builder.setCancelable(true);
                    builder.create().show();
                }
            });
        }
    }
}
