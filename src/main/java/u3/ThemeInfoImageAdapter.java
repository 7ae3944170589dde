/*
 * Shows each address in images as one item_huawei_theme_info_image row, loaded with Glide into the
 * row's image view at bind time. The rows have no click handling. The list is held as given, and
 * its current size is the item count.
 */
package u3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlerel.R;

import java.util.List;

/** The theme's images (their addresses), side by side. */
public final class ThemeInfoImageAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final List<String> images;

    public ThemeInfoImageAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(activity).load(images.get(position)).into((AppCompatImageView) holder.itemView.findViewById(R.id.华为主题详情视图图片));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_huawei_theme_info_image, parent, false)) {
        };
    }
}
