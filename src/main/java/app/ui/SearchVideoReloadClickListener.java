/*
 * A tap on the reload view makes the owning search-video fragment load its list again by calling
 * loadVideos(true).
 */
package app.ui;

import android.view.View;

// 重新加载点击监听器
public final class SearchVideoReloadClickListener implements View.OnClickListener
{
    public final SearchVideoFragment fragment;
    
    public SearchVideoReloadClickListener(SearchVideoFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        fragment.loadVideos(true);
    }
}
