/*
 * Turns each click on the view it is attached to into a loadData(true) call on the held
 * HomeVideoWallpaperFragment.
 */
package app.ui;

import android.view.View;

//首页视频壁纸列表错误后重试事件监听器
public final class CategoryRetryListener implements View.OnClickListener {
    private final HomeVideoWallpaperFragment fragment;

    public CategoryRetryListener(HomeVideoWallpaperFragment imageWallpaperFragment) {
        this.fragment = imageWallpaperFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData(true);
    }
}
