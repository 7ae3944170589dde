package app.ui;

public final class StopRefreshTask implements Runnable {
        public final TagFollowLoader loader;

        public StopRefreshTask(TagFollowLoader loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            this.loader.fragment.refreshLayout.setRefreshing(false);
        }
    }
