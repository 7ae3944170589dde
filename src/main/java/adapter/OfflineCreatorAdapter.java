/*
 * Lists OfflineCreator entries in a RecyclerView with one text line per row, the creator's name.
 * Each OfflineCreatorHolder finds its text view and attaches an OfflineCreatorClickListener to the
 * row root when it is created. onBindViewHolder then sets the holder's item and text, and the
 * listener reads that item when the row is tapped.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import java.util.List;

import model.OfflineCreator;

public final class OfflineCreatorAdapter extends RecyclerView.Adapter {
    public final List<OfflineCreator> items;
    public final Activity activity;

    public OfflineCreatorAdapter(Activity activity, List<OfflineCreator> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        OfflineCreatorHolder holder = (OfflineCreatorHolder) _holder;
        // The item is stored on every bind because recycled holders move between positions, and
        // the click listener depends on it being current.
        holder.item = this.items.get(position);
        holder.titleView.setText(holder.item.name);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return new OfflineCreatorHolder(LayoutInflater.from(activity).inflate(R.layout.item_offline_creator_list, parent, false), activity);
    }

    public final class OfflineCreatorHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView titleView;
        public OfflineCreator item;
        public final Activity activity;

        public OfflineCreatorHolder(View itemView, Activity activity) {super(itemView);
            this.activity = activity;
            this.titleView = itemView.findViewById(R.id.已注销作者管理列表子项文本);
            // The listener is attached once per holder rather than once per bind, so it must look
            // up holder.item on each click instead of capturing an item.
            itemView.findViewById(R.id.已注销作者管理列表子项根布局).setOnClickListener(new OfflineCreatorClickListener(this));
        }
    }
}
