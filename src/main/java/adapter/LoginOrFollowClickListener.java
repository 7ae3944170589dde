/*
 * Handles a click on a tag's follow button. With no saved login token it opens the login screen
 * and stops. Otherwise it starts an UnfollowTask when the item is already followed and a
 * FollowTask when it is not. Each task clears the running flag set here when it finishes, so extra
 * clicks during a request start nothing.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.LoginOrSignActivity;

//关注或取消关注
public final class LoginOrFollowClickListener implements View.OnClickListener {
    public final TagFollowAdapter.ItemHolder holder;

    public LoginOrFollowClickListener(TagFollowAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //检测登录
        if (holder.activity.getSharedPreferences("", Context.MODE_PRIVATE).getString("token", "").equals("")) {
            Intent intent = new Intent();
            intent.setClass(holder.activity, LoginOrSignActivity.class);
            holder.activity.startActivity(intent);
            return;
        }
        //已关注，点击后取关
        if (holder.item.following) {
            if (!holder.unfollowRunning) {
                holder.unfollowRunning = true;
                new Thread(new UnfollowTask(holder)).start();
            }
        }
        //未关注，点击后关注
        else {
            if (!holder.followRunning) {
                holder.followRunning = true;
                new Thread(new FollowTask(holder)).start();
            }
        }
    }
}
