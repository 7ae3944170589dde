/*
 * Background task for one page of followed tags. It builds a request carrying the fragment's
 * current cursor, sends it, and posts the reply to TagFollowResponseHandler on the UI thread. It
 * then waits 800 ms and posts StopRefreshTask, so the refresh spinner stays up briefly after the
 * list updates.
 */
package app.ui;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class TagFollowLoader implements Runnable {
        public final TagFollowFragment fragment;
        /**
         * Passed to the response handler, which clears the list and scrolls to the top only when
         * this is true.
         */
        public final boolean refresh;

        public TagFollowLoader(TagFollowFragment fragment, boolean refresh) {
            this.fragment = fragment;
            this.refresh = refresh;
        }

        @Override
        public void run() {
            JSONObject post = ApiClient.buildRequestJson(this.fragment.getActivity(), "");
            //添加方法参数
            JSONObject data = new JSONObject();
            try {
                // The cursor is read here on the background thread; the handler writes the next
                // one on the UI thread after the reply arrives.
                data.put("", fragment.nextCursor);
                post.put("", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If adding the parameters threw, the request is still sent, without the cursor object
            // attached.
            String json = ApiClient.sendQuery(post.toString());
            if (this.fragment.getActivity() != null && !this.fragment.getActivity().isDestroyed()) {
                this.fragment.getActivity().runOnUiThread(new TagFollowResponseHandler(this, json));
            }
            try {
                Thread.sleep(800);//延迟关闭刷新
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked again because the activity can be destroyed during the sleep.
            if (this.fragment.getActivity() != null && !this.fragment.getActivity().isDestroyed()) {
                this.fragment.getActivity().runOnUiThread(new StopRefreshTask(this));
            }
        }

    }
