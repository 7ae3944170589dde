package app.ui;

import android.view.View;

// 重新加载点击监听器
public final class ReloadClickListener implements View.OnClickListener
{
    public final SearchVideoFragment fragment;
    
    public ReloadClickListener(SearchVideoFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        fragment.loadVideos(true);
    }
}
