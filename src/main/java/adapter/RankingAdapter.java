/*
 * Shows ranking entries in a RecyclerView: each row gets a rank number, a name, a data count and a
 * cover whose size is derived from the list width passed to the constructor. The host fragment
 * supplies the Glide lifecycle owner and, through getActivity, the activity used for inflation, dp
 * conversion and the holders. Each RankingHolder attaches a RankingItemClickListener to its card.
 * onBindViewHolder stores the bound RankingItem on the holder so the listener can read its type,
 * id and cover when tapped.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlerel.R;
import com.zenlerel.tools.DensityUtil;

import java.util.List;

import model.RankingItem;

public final class RankingAdapter extends RecyclerView.Adapter {
    public final List<RankingItem> items;
    public final Fragment fragment;       // 所属碎片
    public final FragmentActivity activity;        // 所属活动
    public final int width;          // 列表宽度

    public RankingAdapter(Fragment fragment, List<RankingItem> items, int width) {
        this.width = width;
        this.items = items;
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        RankingHolder holder = (RankingHolder) _holder;
        RankingItem item = this.items.get(position);
        holder.item = item;
        // The displayed rank is position + 4, so the first entry in this list is rank 4. Positions
        // 0 to 5 (ranks 4 to 9) get a leading zero, giving "04" to "09", and from position 6 the
        // number prints plainly, e.g. "10".
        if(position <= 5){
            holder.rankView.setText("0" + (position + 4));
        } else {
            holder.rankView.setText("" + (position + 4));
        }
        holder.titleView.setText(item.name);
        holder.countView.setText("" + item.rankingsData);
        // 动态计算封面大小
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
        // Three covers share the list width after 60 dp (2*5*2*3), converted to pixels, is
        // subtracted, and the height is 1.7 times the width. For example, with a width of 1080 px
        // and 60 dp converting to 180 px, the width is (1080 - 180) / 3 = 300 and the height is
        // 510.
        imageParams.width = (int) ((this.width - DensityUtil.dpToPx(this.activity, ((2 * 5) * 2 * 3))) / 3);
        imageParams.height = (int) (imageParams.width * 1.7);
        // The params must be set back on the view so it lays out again at the computed size.
        holder.coverView.setLayoutParams(imageParams);

        // 加载封面
        String coverUrl;
        // Type 0 selects the cover path and any other value selects the wallpaper path;
        // RankingItemClickListener splits on the same type value.
        if(item.type == 0){
            // 视频壁纸
            coverUrl = "https://image.media-host.example/cover/540/" + item.cover;
        } else {
            // 静态壁纸
            coverUrl = "https://image.media-host.example/wallpaper/540/" + item.cover;
        }
        // Loading through the fragment ties the request to the fragment's lifecycle, and the
        // activity is used when no fragment is held. centerCrop fills the computed box.
        if (this.fragment != null) {
            Glide.with(this.fragment).load(coverUrl).centerCrop().dontAnimate().into(holder.coverView);
        } else {
            Glide.with(this.activity).load(coverUrl).centerCrop().dontAnimate().into(holder.coverView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return new RankingHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_ranking_list, parent, false), this.activity);
    }

    public final class RankingHolder extends RecyclerView.ViewHolder {
        public final Activity activity;         // 所属活动
        public RankingItem item;
        public final AppCompatTextView titleView;
        public final AppCompatImageView coverView;
        public final AppCompatTextView countView;
        public final AppCompatTextView rankView;

        public RankingHolder(View itemView, FragmentActivity activity) {
            super(itemView);
            this.activity = activity;

            CardView cardView = itemView.findViewById(R.id.排行列表子项根布局);
            this.titleView = itemView.findViewById(R.id.排行列表子项名称);
            this.coverView = itemView.findViewById(R.id.排行列表子项封面);
            this.countView = itemView.findViewById(R.id.排行列表子项数据);
            AppCompatImageView tempImageView = itemView.findViewById(R.id.排行列表子项数据图标);
            this.rankView = itemView.findViewById(R.id.排行列表子项排名);

            cardView.setOnClickListener(new RankingItemClickListener(this));
        }
    }
}
