/*
 * Shows image wallpapers as a grid of tall covers, each with its name, heat count and a price
 * label, loaded from a remote image path built from the item's imageName. Rows are inflated into
 * ImageWallpaperViewHolder, whose root click is handled by ImageWallpaperClickListener; that
 * listener reads the holder's item, which each bind replaces. Cover dimensions are recomputed on
 * every bind from the screen width given at construction.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.tools.DensityUtil;

import java.util.List;

import model.WallpaperItem;

public final class ImageWallpaperListAdapter
        extends RecyclerView.Adapter {
    /**
     * The hosting fragment; cover loads are bound to it so Glide follows its lifecycle. context is
     * taken from it in the constructor, so it must already be attached.
     */
    public final Fragment activity;
    public final List<WallpaperItem> wallpapers;
    public final int screenWidth;
    public final FragmentActivity context;

    public ImageWallpaperListAdapter(Fragment activity, List<WallpaperItem> wallpapers, int screenWidth) {
        this.screenWidth = screenWidth;
        this.wallpapers = wallpapers;
        this.activity = activity;
        this.context = activity.getActivity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int viewType) {
        return new ImageWallpaperViewHolder
                (LayoutInflater.from(context).inflate(R.layout.item_image_wallpaper_list, viewGroup, false), context);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ImageWallpaperViewHolder imageWallpaperViewHolder = (ImageWallpaperViewHolder) holder;
        imageWallpaperViewHolder.item = wallpapers.get(i);
        imageWallpaperViewHolder.nameView.setText(imageWallpaperViewHolder.item.name);
        // Concatenation with an empty string turns heat into text for setText.
        imageWallpaperViewHolder.heatView.setText("" + imageWallpaperViewHolder.item.heat);
        // The order of checks matters: a bought item shows the bought label whatever its price, a
        // price of exactly 0 shows the free label, and anything else is shown as yuan with two
        // decimals, e.g. 6.5 becomes ￥6.50.
        if (imageWallpaperViewHolder.item.bought) {
            imageWallpaperViewHolder.priceView.setText("已购");
        } else if (imageWallpaperViewHolder.item.price == 0.0F) {
            imageWallpaperViewHolder.priceView.setText("免费");
        } else {
            imageWallpaperViewHolder.priceView.setText(
                    "￥" + String.format("%.2f", imageWallpaperViewHolder.item.price));
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) imageWallpaperViewHolder.coverView.getLayoutParams();
        // the width is divided as whole pixels; the height is twice that width
        float itemWidth = (screenWidth - DensityUtil.dpToPx(context, 24.0F)) / 3;
        // With a 1080 px screen and 24 dp as 72 px, itemWidth is 336, so the cover becomes 336 by
        // 672 px.
        layoutParams.width = (int) itemWidth;
        layoutParams.height = (int) (itemWidth * 2.0F);
        // The cover's own params are resized and set back on it.
        imageWallpaperViewHolder.coverView.setLayoutParams(layoutParams);
        // DiskCacheStrategy.ALL keeps both the downloaded original and the cropped result on disk,
        // so scrolling back to a cover does not refetch it.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        // Both branches request the same image with the same options; they differ only in whether
        // Glide ties the request to the fragment or to its activity.
        if (null != activity) {
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                    .load("https://img.wallpaper-cdn.example/wallpaper/540/" +
                            imageWallpaperViewHolder.item.imageName).centerCrop()).dontAnimate())
                    .apply(options)
                    .into(imageWallpaperViewHolder.coverView);
        } else {
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                    .load("https://img.wallpaper-cdn.example/wallpaper/540/" +
                            imageWallpaperViewHolder.item.imageName).centerCrop()).dontAnimate())
                    .apply(options)
                    .into(imageWallpaperViewHolder.coverView);
        }
    }

    public final class ImageWallpaperViewHolder extends RecyclerView.ViewHolder {
        public final Activity activity;
        public final RelativeLayout rootView;
        public WallpaperItem item;
        public final AppCompatTextView nameView;
        public final AppCompatImageView coverView;
        public final AppCompatTextView heatView;
        public final AppCompatTextView priceView;

        public ImageWallpaperViewHolder(View itemView, FragmentActivity activity) {
            super(itemView);
            this.activity = activity;
            rootView = itemView.findViewById(R.id.图片壁纸列表子项根布局);
            nameView = itemView.findViewById(R.id.图片壁纸列表子项名称);
            coverView = itemView.findViewById(R.id.图片壁纸列表子项封面);
            heatView = itemView.findViewById(R.id.图片壁纸列表子项热度);
            priceView = itemView.findViewById(R.id.图片壁纸列表子项价格);
            // The listener gets the whole holder so it reads item at click time rather than at
            // creation.
            rootView.setOnClickListener(new ImageWallpaperClickListener(ImageWallpaperViewHolder.this));
        }
    }
}
