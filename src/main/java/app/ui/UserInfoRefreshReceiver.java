/*
 * Marks SearchTagFragment's tag list stale on each broadcast it receives and reloads the list only
 * if the fragment is visible; otherwise the load waits for the next true visibility hint.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//用户信息刷新广播接收器
public final class UserInfoRefreshReceiver  extends BroadcastReceiver {
    private final SearchTagFragment fragment;
    public UserInfoRefreshReceiver(SearchTagFragment searchTagFragment) {
        this.fragment = searchTagFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 确保可见时更新
        fragment.needsLoad = true;// 标记需要刷新
        fragment.loadIfReady();//+检查可见性
    }
}
