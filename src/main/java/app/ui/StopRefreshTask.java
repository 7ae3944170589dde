package app.ui;

/**
 * Stops the pull-to-refresh spinner on the UI thread. LoadTask posts it after its 800 ms wait.
 */
public final class StopRefreshTask implements Runnable {
    public final LoadTask loadTask;

    public StopRefreshTask(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {

        loadTask.fragment.refreshLayout.setRefreshing(false);

    }
}
