/*
 * Handles a click on a creator's follow button. Without a saved login token it opens the login
 * screen and stops. Otherwise it starts a background unfollow or follow task, chosen by the item's
 * followed flag. Each running flag is set here before its task starts, and while it stays set a
 * second task of the same kind is not started.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.LoginOrSignActivity;

//关注或取关创作者点击
public final class FollowClickListener implements View.OnClickListener {
    public final CreatorInfoAdapter.ItemHolder holder;

    public FollowClickListener(CreatorInfoAdapter.ItemHolder holder) {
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
        if (holder.item.followed) {
            // Clicks made while the flag is set do nothing; the flag is expected to be cleared by
            // the task once its request ends.
            if (!holder.unfollowRunning) {
                holder.unfollowRunning = true;
                new Thread(new UnfollowCreatorTask(holder)).start();
            }
        }
        //未关注，点击后关注
        else {
            if (!holder.followRunning) {
                holder.followRunning = true;
                new Thread(new FollowCreatorTask(holder)).start();
            }
        }
    }
}
