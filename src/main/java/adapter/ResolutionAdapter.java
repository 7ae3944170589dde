/*
 * Lists Resolution choices for VideoWallpaperInfoActivity's switching dialog, labelling each row
 * with its formatted code plus label and adding a hint line. Binding here and clicking in
 * ResolutionItemClickListener use the same split: myapp.h264_level against the item's
 * requiredLevel, then whether the item is downloaded. The listener reaches the host and the
 * activity through the holder's adapter field. The host is typed as the empty ResolutionPickerHost
 * interface, and the listener casts it back to ResolutionDialogHolder.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;

import java.util.ArrayList;
import java.util.List;

import handlers.ResolutionDialogHolder;

import model.Resolution;

public final class ResolutionAdapter extends RecyclerView.Adapter {
    public final List<Resolution> items;
    public final ResolutionPickerHost host;
    public final Activity activity;

    /**
     * items arrives as a raw ArrayList and is stored as a List<Resolution> without a check, so
     * callers must pass only Resolution objects; any other element fails at the cast when its row
     * is bound.
     */
    public ResolutionAdapter(VideoWallpaperInfoActivity activity, ArrayList items, ResolutionDialogHolder host) {
        this.items = items;
        this.activity = activity;
        this.host = host;
    }

    @SuppressLint("RecyclerView")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        ResolutionHolder holder = (ResolutionHolder) _holder;
        holder.item = this.items.get(position);
        String resolutionText = FileUtils.formatResolution(holder.item.code) + holder.item.label;
        holder.sizeText.setText(resolutionText);
        // Rows that fail the level check show "不可用" in grey. Rows that pass show their size in
        // dark text when downloaded, and otherwise their hint in grey.
        if(myapp.h264_level >= holder.item.requiredLevel){
            if(holder.item.downloaded){
                // sizeKb divided by 1024 to two decimals, so 5120 becomes "5.00MB"; multiplying by
                // 1.0 forces floating-point division.
                String size = String.format("%.2f", holder.item.sizeKb * 1.0 / 1024) + "MB";
                holder.hintText.setText(size);
                holder.sizeText.setTextColor(0xFF333C4F);
            } else {
                holder.hintText.setText(holder.item.hint);
                holder.sizeText.setTextColor(0xFFAAAAAA);
            }
        } else {
            holder.hintText.setText("不可用");
            holder.sizeText.setTextColor(0xFFAAAAAA);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResolutionHolder(LayoutInflater.from(activity).inflate(R.layout.item_wallpaper_res_switch_list, parent, false));
    }

    public interface ResolutionPickerHost {}

    public final class ResolutionHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView sizeText;
        public final AppCompatTextView hintText;
        public Resolution item;
        // 所属适配器，供点击监听访问
        public final ResolutionAdapter adapter = ResolutionAdapter.this;

        public ResolutionHolder(View itemView) {super(itemView);
            this.sizeText = itemView.findViewById(R.id.分辨率切换弹窗列表子项分辨率);
            this.hintText = itemView.findViewById(R.id.分辨率切换弹窗列表子项提示);
            itemView.findViewById(R.id.分辨率切换弹窗列表子项根布局).setOnClickListener(new ResolutionItemClickListener(this));
        }
    }
}
