/*
 * Shows menu labels, one text row each, and turns a tap into an activity launch chosen by the
 * label's exact text. The known labels are 关注, 订单, 浏览记录, 设置 and 创作中心, and any other label opens
 * ManageActivity. Every target except SetActivity is swapped for LoginOrSignActivity when the 用户
 * preferences have no token or an empty one. So with no one signed in, only 设置 opens its own
 * screen.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.activity.CreatorCenterActivity;
import com.zenlerel.activity.FollowListActivity;
import com.zenlerel.activity.LoginOrSignActivity;
import com.zenlerel.activity.ManageActivity;
import com.zenlerel.activity.SeeLogActivity;
import com.zenlerel.activity.SetActivity;
import com.zenlerel.activity.UserOrderActivity;

import java.util.List;

/**
 * The user page's menu: each item opens its screen; 关注, 订单 and 浏览记录 open the login first
 * when no one is signed in.
 */
public final class UserMenuAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * The labels are read again at click time, so this list decides both the text shown and the
     * screen opened.
     */
    public final List<String> items;

    public UserMenuAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder needs no adapter reference because, as an inner class, it reads items and
        // activity directly.
        return new MenuViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_user_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MenuViewHolder) holder).nameView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder is its own click listener, set on the whole row view.
     */
    public final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatTextView nameView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.用户菜单子项名称);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The label is looked up by the row's current adapter position rather than kept from
            // the bind.
            String item = items.get(getAdapterPosition());
            Class<?> target;
            // The labels are matched with equals, so 关注 must match exactly to open
            // FollowListActivity; a label with extra spaces falls through to ManageActivity.
            if (item.equals("关注")) target = FollowListActivity.class;
            else if (item.equals("订单")) target = UserOrderActivity.class;
            else if (item.equals("浏览记录")) target = SeeLogActivity.class;
            else if (item.equals("设置")) target = SetActivity.class;
            else if (item.equals("创作中心")) target = CreatorCenterActivity.class;
            else target = ManageActivity.class;
            // With no token stored, tapping 订单 opens LoginOrSignActivity instead of
            // UserOrderActivity, while 设置 still opens SetActivity.
            if (target != SetActivity.class && activity.getSharedPreferences("用户", Context.MODE_PRIVATE).getString("token", "").equals(""))
                target = LoginOrSignActivity.class;
            // The activity serves as the Context, so the chosen screen starts in the current task.
            activity.startActivity(new Intent(activity, target));
        }
    }
}
