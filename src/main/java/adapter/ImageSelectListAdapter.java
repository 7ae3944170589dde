/*
 * Lists image paths in a three-column grid for picking one: each cell shows the path text and a
 * Glide thumbnail, and tapping a cell hands the path back to the calling activity as its result
 * and finishes it. The holder sizes its views from the screen width once, at creation, and keeps
 * the path of its latest bind for the click handler.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.tools.DensityUtil;

import java.util.List;

public final class ImageSelectListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final List<String> paths;
    public final int screenWidth;

    public ImageSelectListAdapter(Activity activity, List<String> paths, int screenWidth) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.paths = paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageSelectViewHolder
                (LayoutInflater.from(activity).inflate(R.layout.item_image_select_list, viewGroup, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {}

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ImageSelectViewHolder imageSelectViewHolder = (ImageSelectViewHolder) holder;
        imageSelectViewHolder.path = paths.get(i);
        imageSelectViewHolder.pathView.setText(imageSelectViewHolder.path);
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                .load(imageSelectViewHolder.path).centerCrop()).dontAnimate())
                .into(imageSelectViewHolder.imageView);
    }

    public final class ImageSelectViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView imageView;
        public final AppCompatTextView pathView;
        public String path;

        public ImageSelectViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.图片选择列表子项图片);
            pathView = itemView.findViewById(R.id.图片选择列表子项路径);
            RelativeLayout rootView = itemView.findViewById(R.id.图片选择列表子项根布局);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The image side is a third of the screen less 24 dp; with a 1080 px screen and 24 dp
            // as 72 px that gives 336 px, square because width and height use the same value.
            layoutParams.width = (screenWidth - DensityUtil.dpToPx(activity, 24.0F)) / 3;
            layoutParams.height = (screenWidth - DensityUtil.dpToPx(activity, 24.0F)) / 3;
            imageView.setLayoutParams(layoutParams);
            layoutParams = rootView.getLayoutParams();
            // The cell is a third of the screen less only 6 dp, e.g. 354 px for a 1080 px screen
            // where 6 dp is 18 px, so it is slightly larger than its image and leaves a margin
            // around it.
            layoutParams.width = (screenWidth - DensityUtil.dpToPx(activity, 6.0F)) / 3;
            layoutParams.height = (screenWidth - DensityUtil.dpToPx(activity, 6.0F)) / 3;
            rootView.setLayoutParams(layoutParams);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    // Result code 8174 and the extra "path" are what the caller must match in its
                    // result handling; path is read at click time, so it is the latest bound one.
                    adapter().activity.setResult(8174, intent);
                    adapter().activity.finish();
                }
            });
        }

        private ImageSelectListAdapter adapter() {
            return ImageSelectListAdapter.this;
        }
    }
}
