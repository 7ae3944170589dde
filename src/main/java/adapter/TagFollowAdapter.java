/*
 * Binds TagFollowItem rows with name, description and a follow button styled from the item's
 * following flag. Each holder is created once per row view and registers TagInfoClickListener on
 * the row root and LoginOrFollowClickListener on the button. Both receive the holder and read its
 * item at click time, and onBindViewHolder replaces that item whenever the holder is reused. The
 * followRunning and unfollowRunning flags sit on the holder rather than on the item, so they
 * belong to the row view, not to a particular tag.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import java.util.List;

import model.TagFollowItem;

/**
 * Tags as users see them (followed tags, tag search): a row opens the tag, its button follows or
 * unfollows it.
 */
public final class TagFollowAdapter extends RecyclerView.Adapter<TagFollowAdapter.ItemHolder> {
    public final Activity activity;
    /**
     * The list is stored as passed in, so items changed by the caller show after the adapter is
     * notified.
     */
    public final List<TagFollowItem> items;

    public TagFollowAdapter(Activity activity, List<TagFollowItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, since RecyclerView adds it to the parent
        // itself.
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_tag_follow_list, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Replacing the item on each bind is what keeps the constructor's listeners pointed at the
        // tag now displayed.
        holder.item = items.get(position);
        holder.nameView.setText(holder.item.name);
        // The description is shown as stored, with no trimming or fallback text.
        holder.descriptionView.setText(holder.item.description);
        // Same text as the tag page, backgrounds as FollowTask and UnfollowTask set after a click.
        holder.followView.setText(holder.item.following ? "已关注" : "关注");
        holder.followView.setBackgroundResource(holder.item.following
                ? R.drawable.tag_and_creator_list_follow_none_bg : R.drawable.tag_and_creator_list_follow_bg);
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {
        public final Activity activity;
        public TagFollowItem item;
        public final AppCompatTextView nameView;
        public final AppCompatTextView descriptionView;
        public final AppCompatTextView followView;
        /**
         * onBindViewHolder does not touch these two flags, so a reused holder keeps their values.
         */
        public boolean followRunning;
        public boolean unfollowRunning;

        public ItemHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            nameView = itemView.findViewById(R.id.标签列表子项名称);
            descriptionView = itemView.findViewById(R.id.标签列表子项描述);
            followView = itemView.findViewById(R.id.标签列表子项关注);
            // Listeners are set here once per holder, not in onBindViewHolder.
            itemView.findViewById(R.id.标签列表子项根布局).setOnClickListener(new TagInfoClickListener(this));
            followView.setOnClickListener(new LoginOrFollowClickListener(this));
        }
    }
}
