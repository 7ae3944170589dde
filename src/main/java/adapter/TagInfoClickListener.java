/*
 * Opens the tag info screen for the tag in a followed-tags row, passing the tag id as an extra and
 * launching from the holder's activity.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.TagInfoActivity;

public final class TagInfoClickListener implements View.OnClickListener {
    public final TagFollowAdapter.ItemHolder holder;

    public TagInfoClickListener(TagFollowAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(holder.activity, TagInfoActivity.class);
        intent.putExtra("",holder.item.id);
        holder.activity.startActivity(intent);
    }
}
