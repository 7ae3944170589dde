/*
 * Hides the pull-to-refresh spinner of the task's fragment; LoadVideosTask posts it to the UI
 * thread after its pause.
 */
package app.ui;

// 停止刷新的Runnable
public final class StopRefreshRunnable implements Runnable
{
    public final LoadVideosTask task;
    
    public StopRefreshRunnable(LoadVideosTask task)
    {
        this.task = task;
    }
    
    @Override
    public final void run()
    {
        task.fragment.refreshLayout.setRefreshing(false);
    }
}
