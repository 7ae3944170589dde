/*
 * Shows downloaded wallpapers in a RecyclerView list, one row per WallpaperInfo, with name,
 * resolution, size in megabytes and a cover read from app-private storage. The adapter inflates
 * rows into DownloadViewHolder, which finds its views once and wires the row, the set-wallpaper
 * button and the more button to listener classes that receive the holder itself. Each bind writes
 * the current WallpaperInfo into the holder's item field, so those listeners read whatever entry
 * the row was last bound to. The list is kept by reference, so callers that change it must notify
 * the adapter.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.tools.FileUtils;

import java.util.List;

import model.WallpaperInfo;

public final class DownloadListAdapter extends RecyclerView.Adapter {
    /**
     * The hosting fragment; cover loads are bound to it so Glide follows its lifecycle.
     */
    public final Fragment activity;
    /**
     * Taken from the fragment in the constructor, so the adapter must be built while the fragment
     * is attached; it is used to inflate rows and to resolve the files directory.
     */
    public final FragmentActivity context;

    public final List<WallpaperInfo> downloads;

    public DownloadListAdapter(Fragment activity, List<WallpaperInfo> downloads) {
        this.downloads = downloads;
        this.activity = activity;
        context = activity.getActivity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DownloadViewHolder
                (LayoutInflater.from(context).inflate(R.layout.item_download_list, viewGroup, false), context);
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
        downloadViewHolder.item = downloads.get(i);
        downloadViewHolder.nameView.setText(downloadViewHolder.item.name);
        // The resolution is the downloaded one's, from the item's info.json.
        String info = FileUtils.formatResolution(downloadViewHolder.item.video.code);
        downloadViewHolder.resolutionView.setText(info);
        // Converts kilobytes to megabytes with two decimals; the 1.0 factor forces floating
        // division, e.g. a sizeKb of 5632 gives 5.50 and the text "5.50MB".
        info = String.format("%.2f", downloadViewHolder.item.video.sizeKb * 1.0 / 1024.0) + "MB";
        downloadViewHolder.sizeView.setText(info);
        // Both branches load the same cover file, filesDir/wallpaper_downloaded/<id>/cover.webp,
        // center-cropped with no animation; they differ only in whether Glide ties the request to
        // the fragment or to its activity.
        if (null != activity) {
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                    .load(context.getFilesDir()
                            + "/wallpaper_downloaded/" + downloadViewHolder.item.id + "/cover.webp").centerCrop()).dontAnimate())
                    .into(downloadViewHolder.coverView);
        } else {
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                    .load(context.getFilesDir()
                            + "/wallpaper_downloaded/" + downloadViewHolder.item.id + "/cover.webp").centerCrop()).dontAnimate())
                    .into(downloadViewHolder.coverView);
        }
    }

    public final class DownloadViewHolder extends RecyclerView.ViewHolder {
        public final Activity activity;

        public WallpaperInfo item;
        public final AppCompatTextView nameView;
        public final AppCompatImageView coverView;
        public final AppCompatTextView resolutionView;
        public final AppCompatTextView sizeView;
        public final AppCompatImageButton moreButton;

        public DownloadViewHolder(View itemView, FragmentActivity activity) {
            super(itemView);
            this.activity = activity;
            nameView = itemView.findViewById(R.id.下载列表子项名称);
            coverView = itemView.findViewById(R.id.下载列表子项图标);
            resolutionView = itemView.findViewById(R.id.下载列表子项分辨率);
            sizeView = itemView.findViewById(R.id.下载列表子项大小);
            RelativeLayout rootView = itemView.findViewById(R.id.下载列表子项根布局);
            moreButton = itemView.findViewById(R.id.下载列表子项更多);
            AppCompatImageButton wallpaperButton = itemView.findViewById(R.id.下载列表子项设置壁纸);
            // Each listener receives the holder rather than the item, so it sees the item of the
            // latest bind, not the one current when the row was created.
            rootView.setOnClickListener(new OpenVideoInfoListener(DownloadViewHolder.this));
            wallpaperButton.setOnClickListener(new StartWallpaperClickListener(DownloadViewHolder.this));
            moreButton.setOnClickListener(new ShowDownloadMenuListener(DownloadViewHolder.this));
        }
    }
}
