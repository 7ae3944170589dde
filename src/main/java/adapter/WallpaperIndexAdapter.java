/*
 * Shows each WallpaperIndexItem as one text row and turns a tap on the row into a two-choice
 * dialog. The holder keeps the item and position from its latest bind, so the dialog and the edit
 * form act on the row the holder currently shows. Delete and a confirmed edit each start a new
 * thread with a task that is handed the holder itself, and through it the holder's item, dialog
 * and activity.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import java.util.List;

import model.WallpaperIndexItem;

import util.InputUtils;

/**
 * Lists the entries of the video or image wallpaper index (type). Tapping a row offers edit
 * (UploadVideoInfoTask) and delete (RemoveVideoTask).
 */
public final class WallpaperIndexAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows and to build both dialogs; each holder copies it when it is
     * constructed.
     */
    public final Activity activity;
    public final List<WallpaperIndexItem> items;
    public final String type;

    public WallpaperIndexAdapter(Activity activity, List<WallpaperIndexItem> items, String type) {
        this.activity = activity;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyWallpaperHolder h = (MyWallpaperHolder) holder;
        // Holders are reused across rows, so position and item are overwritten on every bind; the
        // click handlers read them only at tap time.
        h.position = position;
        h.item = items.get(position);
        h.textView.setText(h.item.name + "\n" + h.item.type + "\n" + h.item.tagName + "\n" + h.item.weight);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyWallpaperHolder(LayoutInflater.from(activity).inflate(R.layout.item_manage_wallpaper_index, parent, false));
    }

    public final class MyWallpaperHolder extends RecyclerView.ViewHolder {
        public final WallpaperIndexAdapter outer = WallpaperIndexAdapter.this;
        public final Activity activity = WallpaperIndexAdapter.this.activity;
        public final AppCompatTextView textView;
        public WallpaperIndexItem item;
        /**
         * Set by edit() each time the form opens, replacing the dialog of any earlier form.
         */
        public AlertDialog dialog;
        public int position;

        public MyWallpaperHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.壁纸索引管理列表子项文本);
            itemView.findViewById(R.id.壁纸索引管理列表子项根布局).setOnClickListener(v -> new AlertDialog.Builder(activity, R.style.NoShadowDialog)
                    .setItems(new String[]{"编辑", "删除"}, (d, which) -> {
                        // which is the index into the items array: 0 for the first entry, 1 for
                        // the second.
                        if (which == 0) {
                            edit();
                        } else if (which == 1) {
                            new Thread(new RemoveVideoTask(this)).start();
                        }
                    }).setCancelable(true).create().show());
        }

        // Opens the edit dialog filled with the item; confirming with every field typed sends it.
        public void edit() {
            dialog = new AlertDialog.Builder(activity).setView(R.layout.dialog_edit_find_index).create();
            // show() comes before the lookups below because the dialog's content view is only in
            // place once it is shown; before that findViewById gives null.
            dialog.show();
            AppCompatEditText name = dialog.findViewById(R.id.索引编辑弹窗名称);
            AppCompatEditText type = dialog.findViewById(R.id.索引编辑弹窗类型);
            AppCompatEditText weight = dialog.findViewById(R.id.索引编辑弹窗权重);
            AppCompatEditText tagId = dialog.findViewById(R.id.索引编辑弹窗标签id);
            AppCompatButton ok = dialog.findViewById(R.id.索引编辑弹窗确定);
            name.setText(item.name);
            type.setText(item.type);
            // String concatenation turns the weight into text for the field.
            weight.setText("" + item.weight);
            tagId.setText(item.tagId);
            ok.setOnClickListener(v -> {
                // All four fields must hold text; if any is blank the click does nothing and the
                // form stays open.
                if (InputUtils.textLength(name) > 0 && InputUtils.textLength(type) > 0 && InputUtils.textLength(weight) > 0 && InputUtils.textLength(tagId) > 0) {
                    try {
                        // The weight is parsed here on the UI thread, so input such as "12a" also
                        // throws before any thread starts and nothing is sent.
                        new Thread(new UploadVideoInfoTask(this, item.id, name.getText().toString(), type.getText().toString(),
                                tagId.getText().toString(), Integer.parseInt(weight.getText().toString()))).start();
                    } catch (NumberFormatException ignored) {
                        // a weight too large for an int is not sent
                    }
                }
            });
        }
    }
}
