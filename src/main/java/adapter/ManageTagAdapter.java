/*
 * Lists tags for the management screen, each row showing the tag's name and, on a second line, its
 * weight. Each TagHolder keeps the item and position from its last bind, a reference to this
 * adapter, and a dialog field, and hands itself to TagItemClickListener on the row root.
 * TagDeleteTask uses the holder's stored position and the adapter's items to remove a deleted
 * tag's row.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import java.util.List;

import model.TagItem;

public final class ManageTagAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final List<TagItem> items;

    public ManageTagAdapter(Activity activity, List<TagItem> data) {
        // The list is kept by reference; TagDeleteTask removes entries from this same list through
        // the holder's adapter field.
        this.items = data;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        TagHolder holder = (TagHolder) viewHolder;
        // The index is saved on each bind because TagDeleteTask removes the list entry at
        // holder.position.
        holder.position = position;
        holder.item = items.get(position);
        // A tag named sky with weight 5 shows as two lines, sky and then 5.
        holder.nameView.setText(holder.item.name + "\n" + holder.item.weight);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // The view is inflated without attaching it to the parent, leaving that to RecyclerView.
        return new ManageTagAdapter.TagHolder(LayoutInflater.from(activity).inflate(R.layout.item_manage_tag_list, parent, false), activity);
    }

    public final class TagHolder extends RecyclerView.ViewHolder {
        public TagItem item;

        public int position;

        public final Activity activity;
        public final AppCompatTextView nameView;

        // Lets other classes reach the adapter that owns this holder.
        final ManageTagAdapter adapter = ManageTagAdapter.this;
        /**
         * Nothing in this adapter sets the dialog; it starts out null.
         */
        public AlertDialog dialog;

        public TagHolder(View itemView, final Activity activity) {
            super(itemView);
            this.activity = activity;
            nameView = itemView.findViewById(R.id.标签管理列表子项名称);
            // The click listener is created once per holder and gets the holder, so it sees the
            // item from the most recent bind.
            itemView.findViewById(R.id.标签管理列表子项根布局).setOnClickListener(new TagItemClickListener(this));
        }
    }
}
