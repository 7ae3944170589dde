/*
 * Feeds a RecyclerView with a creator's wallpapers: each row shows a cover loaded by Glide, the
 * wallpaper name and a two-line summary of its other fields. onCreateViewHolder inflates the row
 * layout into a CreatorWallpaperHolder, which looks up its views once and puts a
 * VideoInfoClickListener on the row root. onBindViewHolder stores the current item on the holder,
 * so the listener reads the item bound most recently rather than the one present when the holder
 * was created.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlerel.R;

import java.util.List;

import model.CreatorWallpaperItem;

public final class CreatorWallpaperAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final List<CreatorWallpaperItem> items;

    public CreatorWallpaperAdapter(Activity activity, List<CreatorWallpaperItem> data) {
        // The list is stored as given, so entries the caller adds or removes show up once the
        // adapter is notified.
        this.items = data;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates a CreatorWallpaperHolder for every
        // view type.
        CreatorWallpaperHolder wallpaperHolder = (CreatorWallpaperHolder) holder;
        // Storing the item on the holder lets VideoInfoClickListener find the wallpaper id and
        // cover when the row is tapped.
        wallpaperHolder.item = items.get(position);

        //设置封面
        String cover = "https://image.app.example/cover/540/" + wallpaperHolder.item.cover;
        // centerCrop fills the cover view completely, trimming the image edges instead of leaving
        // empty bands.
        Glide.with(activity).load(cover).centerCrop().into(wallpaperHolder.coverView);

        //设置壁纸名称
        String name = wallpaperHolder.item.name;
        wallpaperHolder.nameView.setText(name);

        //设置杂项
        String misc = "" + wallpaperHolder.item.category + "" + wallpaperHolder.item.resolution + "" + wallpaperHolder.item.duration + "" + wallpaperHolder.item.size + "" + wallpaperHolder.item.views + "\n" + wallpaperHolder.item.updateTime;
        // Category, resolution, duration, size and view count are joined end to end, and the
        // update time goes on a second line.
        wallpaperHolder.miscView.setText(misc);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new CreatorWallpaperAdapter.CreatorWallpaperHolder(LayoutInflater.from(activity).inflate(R.layout.item_creator_center_wallpaper_list, parent, false), activity);
    }
    public final class CreatorWallpaperHolder extends RecyclerView.ViewHolder {
        public CreatorWallpaperItem item;

        public final Activity activity;
        public final AppCompatImageView coverView;
        public final AppCompatTextView nameView;
        public final AppCompatTextView miscView;

        public CreatorWallpaperHolder(View itemView, final Activity activity) {
            super(itemView);
            this.activity = activity;
            // The root layout is only needed to attach the click listener, so it is not kept as a
            // field.
            RelativeLayout rootView = itemView.findViewById(R.id.创作中心壁纸列表子项根布局);
            coverView = itemView.findViewById(R.id.创作中心壁纸列表子项封面);
            nameView = itemView.findViewById(R.id.创作中心壁纸列表子项名称);
            miscView = itemView.findViewById(R.id.创作中心壁纸列表子项杂项);
            rootView.setOnClickListener(new VideoInfoClickListener(this));
        }
    }
}
