/*
 * Shows a list of BannedWallpaper items in a RecyclerView, each row carrying a three-line caption
 * and a cover image. onCreateViewHolder inflates the row and builds a BannedWallpaperHolder, which
 * looks up its views and attaches a BannedWallpaperClickListener to the row root. onBindViewHolder
 * later fills that holder and stores the bound item on it, so the listener can read the current
 * item when the row is tapped. The list passed in is kept as given, not copied.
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

import model.BannedWallpaper;

public final class BannedWallpaperAdapter extends RecyclerView.Adapter {
    public final List<BannedWallpaper> items;
    public final Activity activity;

    public BannedWallpaperAdapter(Activity activity, List<BannedWallpaper> items) {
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
        BannedWallpaperHolder holder = (BannedWallpaperHolder) _holder;
        // The item is replaced on every bind because holders are recycled across positions; the
        // click listener reads it at tap time, so a tap acts on the row currently shown.
        holder.item = this.items.get(position);
        // The caption is the name, author and time on three separate lines joined by newlines.
        String text = holder.item.name + "\n" + holder.item.author + "\n" + holder.item.time;
        holder.titleView.setText(text);
        // The cover value is appended to the /cover/540/ path; dontAnimate makes recycled rows
        // swap images without a transition.
        String cover = "https://image.media-host.example/cover/540/" + holder.item.cover;
        Glide.with(activity).load(cover).dontAnimate().into(holder.coverView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return new BannedWallpaperHolder(LayoutInflater.from(activity).inflate(R.layout.item_ban_wallpaper_list, parent, false), activity);
    }

    public final class BannedWallpaperHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView titleView;
        public final AppCompatImageView coverView;
        public BannedWallpaper item;
        public final Activity activity;

        /**
         * The listener is given the holder rather than an item, because the item is only known
         * later, in onBindViewHolder.
         */
        public BannedWallpaperHolder(View itemView, Activity activity) {super(itemView);
            this.activity = activity;
            this.titleView = itemView.findViewById(R.id.已屏蔽壁纸管理列表子项文本);
            this.coverView = itemView.findViewById(R.id.已屏蔽壁纸管理列表子项图片);
            itemView.findViewById(R.id.已屏蔽壁纸管理列表子项根布局).setOnClickListener(new BannedWallpaperClickListener(this));
        }
    }
}
