/*
 * Shows wallpaper video cards with name, author, heat count, price or owned label, resolution tag,
 * downloaded mark, cover and round avatar. Binding sizes each cover from the item's aspectRatio
 * and loads images with Glide, tied to the fragment when one was given and otherwise to the
 * activity. A card tap opens VideoWallpaperInfoActivity with the id and cover image address. The
 * source string, "heat" unless the four-argument constructor sets it, only picks the icon beside
 * the count.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.R;
import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.tools.DensityUtil;

import model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class VideoWallpaperAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public final int columns;
    public final List<VideoItem> items;
    /**
     * Null when built with the Activity constructor; onBindViewHolder uses this to choose what
     * Glide is tied to.
     */
    public androidx.fragment.app.Fragment fragment;
    public final String source;

    public VideoWallpaperAdapter(Activity activity, ArrayList<VideoItem> items, int columns) {

        this.columns = columns;
        this.items = items;
        this.activity = activity;
        this.source="heat";//最热
    }

    public VideoWallpaperAdapter(androidx.fragment.app.Fragment fragment, List<VideoItem> items, int columns) {

        this.columns = columns;
        this.items = items;
        this.fragment = fragment;
        // fragment.getActivity() is read once here, so the fragment should already be attached
        // when the adapter is built.
        this.activity = fragment.getActivity();
        this.source="heat";//最热
    }

    public VideoWallpaperAdapter(androidx.fragment.app.Fragment fragment, List<VideoItem> items, int columns, String source) {

        this.columns = columns;
        this.items = items;
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.source=source;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VideoWallpaperHolder wallpaper_holder = (VideoWallpaperHolder) holder;

        //获得列表子项
        wallpaper_holder.item = items.get(position);

        wallpaper_holder.nameText.setText(wallpaper_holder.item.name);

        wallpaper_holder.authorName.setText(wallpaper_holder.item.creatorName);

        // The count shown is always item.heat, whatever source is; source only changes the icon.
        String data_string = ""+wallpaper_holder.item.heat;

        wallpaper_holder.dataText.setText(data_string);

        // A folder named by the id under files/wallpaper_downloaded counts as downloaded;
        // ShowDownloadMenuListener deletes that same folder.
        File file = new File(activity.getFilesDir()+"/wallpaper_downloaded/"+wallpaper_holder.item.id);

        //判断此壁纸视频是否已下载
        if (file.exists()){

            // Both branches set visibility because holders are reused, and a mark left visible
            // from an earlier row would otherwise stay.
            wallpaper_holder.downloadedIcon.setVisibility(View.VISIBLE);
        }
        else {

            wallpaper_holder.downloadedIcon.setVisibility(View.GONE);
        }

        //根据分辨率类型显示分辨率标签
        if (wallpaper_holder.item.maxResLevel == 2) {

            // Levels 2, 3 and 4 each get their own tag; any other level hides the view so a
            // recycled tag does not linger.
            wallpaper_holder.resolution_text.setText("");
            wallpaper_holder.resolution_text.setVisibility(View.VISIBLE);
        }else if (wallpaper_holder.item.maxResLevel == 3) {

            wallpaper_holder.resolution_text.setText("");
            wallpaper_holder.resolution_text.setVisibility(View.VISIBLE);
        }else if (wallpaper_holder.item.maxResLevel == 4) {

            wallpaper_holder.resolution_text.setText("");
            wallpaper_holder.resolution_text.setVisibility(View.VISIBLE);
        }else {

            wallpaper_holder.resolution_text.setVisibility(View.GONE);
        }

        // Owned items take one label first; only unowned ones look at price, and items priced at 0
        // are labelled differently from priced ones.
        if (wallpaper_holder.item.bought){

            wallpaper_holder.priceText.setText("");
        }
        else {

            if (wallpaper_holder.item.price == 0) {

                wallpaper_holder.priceText.setText("");
            }
            else {

                wallpaper_holder.priceText.setText("" + String.format("", wallpaper_holder.item.price));
            }
        }


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wallpaper_holder.coverImage.getLayoutParams();

        int span_spacing_width = DensityUtil.dpToPx(activity,(float) 18);

        // 根据 Padding 调整图片宽度
        params.width = (int) ((columns - span_spacing_width) / 2);

        // aspectRatio is used as height per unit width. Tall covers are compressed in two linear
        // pieces that meet the plain ratio at their ends: at 1.5 the ratio is kept, at about
        // 1.7778 both upper formulas give 1.7, and at 2.0 the result is 1.7 + 0.2222/2.963 ≈
        // 1.775, so height grows slowly past 16:9.
        if (wallpaper_holder.item.aspectRatio>=1.77777f){//封面不小于16:9较对

            float heightRatio = 1.7f+((wallpaper_holder.item.aspectRatio-1.77777f)/2.9629998f);

            // 根据原始比例调整高度
            params.height = (int) (params.width * heightRatio);
        }
        else if (wallpaper_holder.item.aspectRatio>1.5f){//封面大于3:2小于16:9较对

            // Example: an aspectRatio of 1.6 gives 1.5 + 0.1/1.38885 ≈ 1.572 times the width.
            float heightRatio = 1.5f+((wallpaper_holder.item.aspectRatio-1.5f)/1.3888499f);

            // 根据原始比例调整高度
            params.height = (int) (params.width * heightRatio);
        }
        else {

            // 根据原始比例调整高度
            params.height = (int) (params.width * wallpaper_holder.item.aspectRatio);
        }


        // Layout params are reassigned on every bind because recycled holders carry the previous
        // item's size.
        wallpaper_holder.coverImage.setLayoutParams(params);

        // Glide.with(fragment) ties the loads to the fragment's lifecycle; the activity path is
        // used only when no fragment was given.
        if (fragment != null) {

            com.bumptech.glide.Glide.with(fragment).load("https://img.wallpaper.example/cover/540/"+wallpaper_holder.item.cover).centerCrop().dontAnimate().into(wallpaper_holder.coverImage);

            com.bumptech.glide.Glide.with(fragment).load("https://img.wallpaper.example/face/128/"+wallpaper_holder.item.creatorFace).centerCrop().apply(RequestOptions.bitmapTransform(new CircleCrop())).into(wallpaper_holder.avatarImage);
        }
        else {

            com.bumptech.glide.Glide.with(activity).load("https://img.wallpaper.example/cover/540/"+wallpaper_holder.item.cover).centerCrop().dontAnimate().into(wallpaper_holder.coverImage);

            com.bumptech.glide.Glide.with(activity).load("https://img.wallpaper.example/face/128/"+wallpaper_holder.item.creatorFace).centerCrop().apply(RequestOptions.bitmapTransform(new CircleCrop())).into(wallpaper_holder.avatarImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_video_wallpaper_list, parent, false);

        return new VideoWallpaperHolder(view,activity);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }


    public final class VideoWallpaperHolder extends RecyclerView.ViewHolder {

        public final Activity activity;
        public final TextView nameText;
        public final AppCompatImageView coverImage;
        public final TextView authorName;
        public final AppCompatImageView avatarImage;
        public final TextView dataText;
        public final TextView resolution_text;
        public final AppCompatImageView downloadedIcon;
        public final TextView priceText;
        public VideoItem item;

        public VideoWallpaperHolder(View itemView, Activity activity) {

            super(itemView);

            this.activity = activity;

            CardView root_layout = itemView.findViewById(R.id.视频壁纸列表子项根布局);

            this.nameText = itemView.findViewById(R.id.视频壁纸列表子项名称);

            this.coverImage = itemView.findViewById(R.id.视频壁纸列表子项封面);

            this.authorName = itemView.findViewById(R.id.视频壁纸列表子项作者名称);

            this.avatarImage = itemView.findViewById(R.id.视频壁纸列表子项作者头像);

            this.dataText = itemView.findViewById(R.id.视频壁纸列表子项数据);
            AppCompatImageView dataIcon = itemView.findViewById(R.id.视频壁纸列表子项数据图标);
            this.resolution_text = itemView.findViewById(R.id.视频壁纸列表子项分辨率);
            this.downloadedIcon = itemView.findViewById(R.id.视频壁纸列表子项已下载);
            this.priceText = itemView.findViewById(R.id.视频壁纸列表子项价格);

            // The icon is picked once per holder; source is final for the adapter, so it never
            // needs redoing on bind.
            if (source.equals("heat")){

                dataIcon.setImageResource(R.drawable.fire2);
            }
            else {

                dataIcon.setImageResource(R.drawable.rocket);
            }

            root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent();
                    intent.setClass(activity, VideoWallpaperInfoActivity.class);
                    // Reads item at click time, so the extras come from the item last bound to
                    // this holder.
                    intent.putExtra("",item.id);
                    intent.putExtra("", "https://img.wallpaper.example/cover/540/"+item.cover);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
