/*
 * Shows OfflineWallpaper entries in a RecyclerView, one row each, with a three-line text of name,
 * summary and description beside a cover loaded by Glide without a fade. onCreateViewHolder
 * inflates each row into a WallpaperHolder, which puts a WallpaperEditClickListener on the row
 * root. onBindViewHolder stores the current item on the holder, so that listener sees the item
 * bound most recently.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlerel.R;

import java.util.List;

import model.OfflineWallpaper;

public final class WallpaperAdapter extends RecyclerView.Adapter {

    public final List<OfflineWallpaper> items;
    public final Activity activity;

    public WallpaperAdapter(Activity activity, List<OfflineWallpaper> items) {
        // The list is stored as given, so changes the caller makes appear once the adapter is
        // notified.
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        WallpaperHolder wallpaperHolder = (WallpaperHolder) holder;
        wallpaperHolder.item = items.get(position);
        // Fields are joined with string concatenation, so a null field shows as the text null
        // instead of throwing.
        wallpaperHolder.textView.setText(wallpaperHolder.item.name + "\n" + wallpaperHolder.item.summary + "\n" + wallpaperHolder.item.description);

        //下载封面
        Glide.with(activity).load("https://image.app.example/cover/540/" + wallpaperHolder.item.cover).dontAnimate().into(wallpaperHolder.coverView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new WallpaperAdapter.WallpaperHolder(LayoutInflater.from(activity).inflate(R.layout.item_offline_wallpaper_list, parent, false), activity);
    }

    public final class WallpaperHolder extends RecyclerView.ViewHolder {
        public OfflineWallpaper item;
        public final Activity activity;
        public final AppCompatTextView textView;
        public final AppCompatImageView coverView;

        public WallpaperHolder(View itemView, final Activity ctx) {
            super(itemView);
            activity = ctx;
            // Views are looked up once per holder and reused on every later bind.
            textView = itemView.findViewById(R.id.已下架壁纸管理列表子项文本);
            coverView = itemView.findViewById(R.id.已下架壁纸管理列表子项图片);
            // The listener gets the holder rather than an item, so it reads whatever item the
            // holder is bound to at click time.
            itemView.findViewById(R.id.已下架壁纸管理列表子项根布局).setOnClickListener(new WallpaperEditClickListener(this));
        }
    }
}
