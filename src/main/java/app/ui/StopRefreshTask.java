package app.ui;

/**
 * Stops the pull-to-refresh spinner on the UI thread. LoadTask (or TagFollowLoader) posts it after
 * its 800 ms wait.
 */
public final class StopRefreshTask implements Runnable {
    public final LoadTask loadTask;
    public final TagFollowLoader loader;

    public StopRefreshTask(LoadTask loadTask) {
        this.loadTask = loadTask;
        this.loader = null;
    }

    public StopRefreshTask(TagFollowLoader loader) {
        this.loadTask = null;
        this.loader = loader;
    }

    @Override
    public void run() {

        if (loader != null) {
            this.loader.fragment.refreshLayout.setRefreshing(false);
            return;
        }
        loadTask.fragment.refreshLayout.setRefreshing(false);

    }
}
