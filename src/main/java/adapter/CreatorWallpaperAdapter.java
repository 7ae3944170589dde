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
        this.items = data;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreatorWallpaperHolder h1 = (CreatorWallpaperHolder) holder;
        h1.item = items.get(position);

        //设置封面
        String cover = "https://image.app.example/cover/540/" + h1.item.cover;
        Glide.with(activity).load(cover).centerCrop().into(h1.coverView);

        //设置壁纸名称
        String name = h1.item.name;
        h1.nameView.setText(name);

        //设置杂项
        String misc = "" + h1.item.category + "" + h1.item.resolution + "" + h1.item.duration + "" + h1.item.size + "" + h1.item.views + "\n" + h1.item.updateTime;
        h1.miscView.setText(misc);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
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
            RelativeLayout rootView = itemView.findViewById(R.id.创作中心壁纸列表子项根布局);
            coverView = itemView.findViewById(R.id.创作中心壁纸列表子项封面);
            nameView = itemView.findViewById(R.id.创作中心壁纸列表子项名称);
            miscView = itemView.findViewById(R.id.创作中心壁纸列表子项杂项);
            rootView.setOnClickListener(new VideoInfoClickListener(this));
        }
    }
}
