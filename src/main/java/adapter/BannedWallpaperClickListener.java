/*
 * Opens VideoWallpaperEditActivity for the tapped banned wallpaper, passing its id under the extra
 * "壁纸id". It reads holder.item at click time, so the holder must already be bound.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.VideoWallpaperEditActivity;

public final class BannedWallpaperClickListener implements View.OnClickListener{
    public final BannedWallpaperAdapter.BannedWallpaperHolder holder;
    public BannedWallpaperClickListener(BannedWallpaperAdapter.BannedWallpaperHolder holder){
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.holder.activity, VideoWallpaperEditActivity.class);
        intent.putExtra("壁纸id", this.holder.item.id);
        this.holder.activity.startActivity(intent);
    }
}
