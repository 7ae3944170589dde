/*
 * Background task that fetches the ranking for the fragment's current rankType and hands the reply
 * to RankingResponseHandler on the UI thread.
 */
package app.ui;

import com.zenlerel.tools.ApiClient;

public final class RankingLoader implements Runnable {
        public final RankingFragment fragment;

        public RankingLoader(RankingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            String json;
            String api;
            // rankType 0 and 1 each select one request name; any other value sends an empty name.
            if (this.fragment.rankType == 0) {
                api = "排行榜:获取视频壁纸排行榜";
            } else if (this.fragment.rankType == 1) {
                api = "排行榜:获取图片壁纸排行榜";
            } else {
                api = "";
            }
            json = ApiClient.sendQuery(ApiClient.buildRequestJson(this.fragment.getActivity(), api).toString());
            // The reply is posted only while the activity is still alive after the blocking call.
            if (this.fragment.getActivity() != null && !this.fragment.getActivity().isDestroyed()) {
                this.fragment.getActivity().runOnUiThread(new RankingResponseHandler(this, json));
            }
        }

    }
