/*
 * Opens the creator info screen when a creator row is clicked. It passes the id of the item bound
 * to the given holder, and the holder supplies both the launching activity and that item.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.CreatorInfoActivity;

//点击创作者跳转创作者信息页面
public final class CreatorInfoClickListener implements View.OnClickListener {
    public final CreatorInfoAdapter.ItemHolder holder;

    public CreatorInfoClickListener(CreatorInfoAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.activity, CreatorInfoActivity.class);
        // The id is read at click time, so it is whatever item the holder was last bound to.
        intent.putExtra("", holder.item.id);
        holder.activity.startActivity(intent);
    }
}
