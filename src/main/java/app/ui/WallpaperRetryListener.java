/*
 * Turns each click on its view into loadData(true) on the held GeneralWallpaperFragment, the same
 * call a pull-to-refresh makes.
 */
package app.ui;

import android.view.View;

//通用列表错误后重试事件监听器
public final class WallpaperRetryListener implements View.OnClickListener {
    private final GeneralWallpaperFragment fragment;

    public WallpaperRetryListener(GeneralWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData(true);
    }
}
