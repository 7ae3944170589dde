/*
 * Retry listener that asks the wallpaper list fragment to load its data again as a refresh.
 */
package app.ui;

import android.view.View;

// 重试点击监听器
public final class RetryClickListener implements View.OnClickListener
{
    public final WallpaperListFragment fragment;
    
    public RetryClickListener(WallpaperListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        fragment.loadData(true);
    }
}
