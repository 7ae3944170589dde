/*
 * Binds CreatorItem rows, each showing a name, a round face image loaded with Glide from the
 * item's face value, and a follow button whose text and background follow the item's followed
 * flag. Each holder is wired once, when created, with CreatorInfoClickListener on the row root and
 * FollowClickListener on the button. Both receive the holder itself, so they act on whatever item
 * the last bind stored in it. The holder also carries followRunning and unfollowRunning, which
 * FollowCreatorTask and UnfollowCreatorTask set back to false when they finish.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.R;

import java.util.List;

import model.CreatorItem;

/**
 * Followed creators: a row opens the creator, its button follows or unfollows.
 */
public final class CreatorInfoAdapter extends RecyclerView.Adapter<CreatorInfoAdapter.ItemHolder> {
    public final Activity activity;
    /**
     * The list is stored as given, not copied, so the caller's later edits appear after a notify
     * call.
     */
    public final List<CreatorItem> items;

    public CreatorInfoAdapter(Activity activity, List<CreatorItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, since RecyclerView attaches row views
        // itself.
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_creator_follow_list, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The holder's item is replaced on every bind, so a reused holder's listeners act on the
        // row it now shows.
        holder.item = items.get(position);
        holder.nameView.setText(holder.item.name);
        // The face value is appended to a fixed base path, and CircleCrop makes the image round.
        Glide.with(activity).load("https://image.appsite.example/face/128/" + holder.item.face).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.faceView);
        // Followed rows read 已关注 on the none background and others read 关注 on the follow
        // background, the same pairs the follow and unfollow tasks apply after a request.
        holder.followView.setText(holder.item.followed ? "已关注" : "关注");
        holder.followView.setBackgroundResource(holder.item.followed
                ? R.drawable.tag_and_creator_list_follow_none_bg : R.drawable.tag_and_creator_list_follow_bg);
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {
        public final Activity activity;
        public CreatorItem item;
        public final AppCompatImageView faceView;
        public final AppCompatTextView nameView;
        public final AppCompatTextView followView;
        /**
         * FollowCreatorTask sets this to false at the end of its run, after success and failure
         * alike.
         */
        public boolean followRunning;
        /**
         * UnfollowCreatorTask resets this to false when its request ends, whatever the outcome.
         */
        public boolean unfollowRunning;

        public ItemHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            faceView = itemView.findViewById(R.id.作者列表子项头像);
            nameView = itemView.findViewById(R.id.作者列表子项名称);
            followView = itemView.findViewById(R.id.作者列表子项关注);
            // Listeners are attached once per holder rather than per bind, and they read the
            // holder's fields at click time.
            itemView.findViewById(R.id.作者列表子项根布局).setOnClickListener(new CreatorInfoClickListener(this));
            followView.setOnClickListener(new FollowClickListener(this));
        }
    }
}
