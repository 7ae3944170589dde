/*
 * Background job that builds a search request from the fragment's keyword and page token, sends
 * it, and posts the reply to the UI thread as an ApplyResultRunnable. After about 800 ms it posts
 * StopRefreshRunnable, so the refresh spinner stays visible for that pause after the result is
 * applied.
 */
package app.ui;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

// 加载视频任务
public final class LoadVideosTask implements Runnable
{
    public final SearchVideoFragment fragment;
    public final boolean refresh;
    
    public LoadVideosTask(SearchVideoFragment fragment, boolean refresh)
    {
        this.fragment = fragment;
        this.refresh = refresh;
    }
    
    @Override
    public final void run()
    {
        JSONObject data2send = ApiClient.buildRequestJson(fragment.getActivity(), "");
        // A JSONException here is only logged; the request is still sent, possibly without the
        // body.
        try
        {
            JSONObject body = new JSONObject();
            body.put("", fragment.keyword);
            body.put("", fragment.pageToken);
            data2send.put("", body);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The reply comes back synchronously as text, so this thread waits for it.
        String result = ApiClient.sendQuery(data2send.toString());
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
        {
            fragment.getActivity().runOnUiThread(new ApplyResultRunnable(LoadVideosTask.this, result));
        }
        try
        {
            Thread.sleep(800);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed())
        {
            fragment.getActivity().runOnUiThread(new StopRefreshRunnable(LoadVideosTask.this));
        }
    }
}
