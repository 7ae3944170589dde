/*
 * Lists recently used video paths as a grid of thumbnails with their path text, and returns the
 * tapped path to the caller. Sizes are worked out once per holder from the width passed to the
 * constructor, and Glide loads each thumbnail straight from the path. A tap sets the activity's
 * result with the path and finishes it.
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

public final class RecentVideoAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public final int width;
    public final List<String> paths;

    public RecentVideoAdapter(androidx.fragment.app.FragmentActivity activity, List<String> paths,int width) {

        this.activity = activity;
        this.width=width;
        this.paths = paths;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RecentVideoHolder recent_video_holder = (RecentVideoHolder) holder;

        // Stored on the holder because the click handler sends back this field, so it always
        // reflects the last bound row.
        recent_video_holder.path = paths.get(position);//获得列表子项路径

        recent_video_holder.path_text.setText(recent_video_holder.path);

        //加载视频缩略图
        com.bumptech.glide.Glide.with(activity).load(recent_video_holder.path).centerCrop().dontAnimate().into(recent_video_holder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_video_select_new_list, parent, false);

        return new RecentVideoHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        RecentVideoHolder recentVideoHolder = (RecentVideoHolder) holder;
    }

    @Override
    public int getItemCount() {

        return paths.size();
    }

    public final class RecentVideoHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView thumbnail;
        public final AppCompatTextView path_text;
        public String path;//列表子项路径

        public RecentVideoHolder(View itemView) {

            super(itemView);

            this.thumbnail = itemView.findViewById(R.id.视频选择最近列表子项图片);
            this.path_text = itemView.findViewById(R.id.视频选择最近列表子项路径);

            RelativeLayout root_layout = itemView.findViewById(R.id.视频选择最近列表子项根布局);

            ViewGroup.LayoutParams 缩略图_p0 = thumbnail.getLayoutParams();

            // The thumbnail side is a third of width after removing 24dp; for example, with width
            // 1080 and dpToPx giving 72, each side is (1080-72)/3 = 336.
            缩略图_p0.width = (width-DensityUtil.dpToPx(activity,24))/3;
            缩略图_p0.height = (width-DensityUtil.dpToPx(activity,24))/3;

            thumbnail.setLayoutParams(缩略图_p0);

            ViewGroup.LayoutParams root_p0 = root_layout.getLayoutParams();

            // The root cell takes only 6dp off before dividing, so it is a little larger than the
            // thumbnail; with 1080 and 18 pixels it is (1080-18)/3 = 354.
            root_p0.width = (width-DensityUtil.dpToPx(activity,6))/3;
            root_p0.height = (width-DensityUtil.dpToPx(activity,6))/3;

            root_layout.setLayoutParams(root_p0);

            root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    // Returns the path under "path" with result code 7616, the same extra and
                    // result code the local folder list uses.
                    intent.putExtra("path", path);
                    getOuter().activity.setResult(7616, intent);
                    getOuter().activity.finish();

                }
            });
        }

        final RecentVideoAdapter getOuter() {

            return RecentVideoAdapter.this;
        }
    }
}
