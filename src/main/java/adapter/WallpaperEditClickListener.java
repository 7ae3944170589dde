/*
 * Opens VideoWallpaperEditActivity for a WallpaperAdapter row, passing the bound item's id under
 * "壁纸id". It reads holder.item and holder.activity at tap time, so the holder must be bound first.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.VideoWallpaperEditActivity;

public final class WallpaperEditClickListener implements View.OnClickListener{
    public final WallpaperAdapter.WallpaperHolder holder;
    public WallpaperEditClickListener(WallpaperAdapter.WallpaperHolder holder){
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.holder.activity, VideoWallpaperEditActivity.class);
        intent.putExtra("壁纸id", this.holder.item.id);
        this.holder.activity.startActivity(intent);
    }
}
