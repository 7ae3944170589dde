/*
 * Sends a tapped ranking row to a detail screen chosen by the bound item's type: 0 opens
 * VideoWallpaperInfoActivity and any other value opens ImageWallpaperInfoActivity. Both screens
 * receive the id under "壁纸id", but they differ in how the cover is passed.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

public final class RankingItemClickListener implements View.OnClickListener{
    public final RankingAdapter.RankingHolder holder;
    public RankingItemClickListener(RankingAdapter.RankingHolder holder){
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if(holder.item.type == 0){
            /* 视频壁纸 */
            Intent intent = new Intent();
            intent.setClass(this.holder.activity, VideoWallpaperInfoActivity.class);
            intent.putExtra("壁纸id", this.holder.item.id);
            // The video screen gets a full cover URL built from the same /cover/540/ path the list
            // used, under the extra "壁纸封面".
            intent.putExtra("壁纸封面", "https://image.media-host.example/cover/540/" + this.holder.item.cover);
            this.holder.activity.startActivity(intent);
        } else {
            /* 静态壁纸 */
            Intent intent = new Intent();
            intent.setClass(this.holder.activity, ImageWallpaperInfoActivity.class);
            intent.putExtra("壁纸id", this.holder.item.id);
            // The image screen gets the bare cover value under "image_name" rather than a URL.
            intent.putExtra("image_name", this.holder.item.cover);
            this.holder.activity.startActivity(intent);
        }
    }
}
