/*
 * Binds each Theme in items to an item_offline_wallpaper_list row. The name goes into the text
 * view, and Glide loads the cover address into the image. A tap on the row root starts
 * HuaweiThemeEditActivity with the theme's id under 主题id. The list is held as given and read at
 * each call, so its size and entries at bind time decide what shows.
 */
package u3;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlerel.R;
import com.zenlerel.activity.HuaweiThemeEditActivity;

import java.util.List;

/** Lists themes taken off the shelf; tapping one opens its editor. */
public final class OfflineThemeAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final List<Theme> items;

    public OfflineThemeAdapter(Activity activity, List<Theme> items) {
        this.activity = activity;
        this.items = items;
    }

    /** A theme: id, name and cover address. */
    public static final class Theme {
        public String id;
        public String name;
        public String cover;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Theme item = items.get(position);
        View view = holder.itemView;
        ((AppCompatTextView) view.findViewById(R.id.已下架壁纸管理列表子项文本)).setText(item.name);
        Glide.with(activity).load(item.cover).into((AppCompatImageView) view.findViewById(R.id.已下架壁纸管理列表子项图片));
        // The listener captures the Theme bound here. Rebinding a recycled row replaces the
        // listener, so taps follow the row's current item.
        view.findViewById(R.id.已下架壁纸管理列表子项根布局).setOnClickListener(v ->
                activity.startActivity(new Intent(activity, HuaweiThemeEditActivity.class).putExtra("主题id", item.id)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Views are
        // looked up by id at each bind rather than cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_offline_wallpaper_list, parent, false)) {
        };
    }
}
