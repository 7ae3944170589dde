/*
 * Background task that requests the category list for the wallpaper fragment and posts the raw
 * reply to FindIndexResponseHandler on the UI thread.
 */
package app.ui;

import com.zenlerel.tools.ApiClient;

public final class FindIndexLoader implements Runnable {
        public final HomeImageWallpaperFragment fragment;

        public FindIndexLoader(HomeImageWallpaperFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            String json = ApiClient.sendQuery(ApiClient.buildRequestJson(this.fragment.getActivity(), "").toString());
            // The network call blocks, so the activity may be gone when it returns; the reply is
            // then dropped rather than posted.
            if (this.fragment.getActivity() != null && !this.fragment.getActivity().isDestroyed()) {
                this.fragment.getActivity().runOnUiThread(new FindIndexResponseHandler(this, json));
            }
        }

    }
