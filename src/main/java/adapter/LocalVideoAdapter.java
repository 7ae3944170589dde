/*
 * Shows a folder's directories and video files in a RecyclerView and lets the user browse them or
 * pick one. Binding reads the adapter's files list. Each row's click handler reaches the owning
 * VideoFileFragment through the listener, rewrites that fragment's fileList and currentDir in
 * place, then refreshes the fragment's adapter. A ".." entry stands for the parent folder, and
 * picking a non-directory puts its path in the result intent and finishes the host activity.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.tools.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.ui.VideoFileFragmentListener;
import app.ui.FileNameComparator;
import app.ui.VideoFileFragment;
import app.ui2.ToastUtils;

//本地文件夹视频列表适配器
public final class LocalVideoAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    /**
     * Declared as LocalFileListener but filled with the VideoFileFragmentListener from the
     * constructor; the row click handler casts it back to reach its owner fragment, so the object
     * passed in must be of that type.
     */
    public final LocalFileListener listener;
    public final List<File> files;

    public LocalVideoAdapter(androidx.fragment.app.FragmentActivity activity, List<File> files, VideoFileFragmentListener listener) {

        this.activity = activity;
        this.files = files;
        this.listener = listener;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LocalFileHolder local_file_holder = (LocalFileHolder) holder;

        // Kept so the click handler can look the row up again; it indexes the fragment's fileList,
        // so that list has to stay in step with files.
        local_file_holder.position = position;//获得列表子项位置

        local_file_holder.file = files.get(position);

        // The ".." entry is a relative placeholder, not a real folder, so it is matched by path
        // and drawn as a directory with the literal name instead of being checked on disk.
        if (local_file_holder.file.getPath().equals("..")) {

            local_file_holder.icon.setBackgroundResource(R.drawable.dir);

            local_file_holder.name_text.setText("..");
        } else {

            if (local_file_holder.file.isDirectory()){

                local_file_holder.icon.setBackgroundResource(R.drawable.dir);
            }else {

                local_file_holder.icon.setBackgroundResource(R.drawable.file);
            }

            local_file_holder.name_text.setText(local_file_holder.file.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_video_select_local_list, parent, false);

        return new LocalFileHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        LocalFileHolder local_file_holder = (LocalFileHolder) holder;
    }

    @Override
    public int getItemCount() {

        return files.size();
    }


    public interface LocalFileListener {

    }

    public final class LocalFileHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView icon;
        public final AppCompatTextView name_text;
        public int position;//列表子项位置
        public File file;

        public LocalFileHolder(View itemView) {

            super(itemView);

            this.icon = itemView.findViewById(R.id.视频选择本地列表子项图标);
            this.name_text = itemView.findViewById(R.id.视频选择本地列表子项文件名);

            LinearLayout root_layout = itemView.findViewById(R.id.视频选择本地列表子项根布局);

            root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VideoFileFragment fragment = ((VideoFileFragmentListener) getOuter().listener).owner;

                    File file = (File) fragment.fileList.get(position);

                    //返回上级目录
                    if (file.getPath().equals("..")) {

                        // Turns the placeholder into the real parent of the folder being shown, so
                        // it then goes through the same directory branch as any other folder.
                        file = new File(fragment.currentDir.getParent());
                    }

                    if (file.isDirectory()) {

                        File[] files = file.listFiles();

                        // listFiles returns null when the folder can't be read; the list and
                        // currentDir are left as they were and only a toast is shown.
                        if (files == null) {

                            ToastUtils.showToast("\u65e0\u6743\u8bbf\u95ee\u6b64\u76ee\u5f55");
                        } else {

                            fragment.currentDir = file;
                            fragment.fileList.clear();

                            // No ".." row is added at the external storage root, so the list
                            // offers no way upward from there; opening the root itself gives only
                            // its subfolders and videos.
                            if (!file.getPath().equals("" + Environment.getExternalStorageDirectory())) {

                                fragment.fileList.add(new File(".."));
                            }

                            for (int i = 0; i < files.length; i++) {

                                // Only folders and files that FileUtils.isVideo accepts are
                                // listed; other files are dropped.
                                if (files[i].isDirectory() || FileUtils.isVideo(files[i])) {

                                    fragment.fileList.add(files[i]);
                                }
                            }

                            // Sorted before notifying so the refreshed rows bind in comparator
                            // order.
                            Collections.sort(fragment.fileList, new FileNameComparator());
                            fragment.adapter.notifyDataSetChanged();
                        }
                    } else {

                        Intent intent = new Intent();
                        intent.putExtra("path", file.getPath());
                        // A non-directory is the pick: its path goes back under the "path" extra
                        // with result code 7616 and the activity closes.
                        fragment.getActivity().setResult(7616, intent);
                        fragment.getActivity().finish();
                    }

                }
            });
        }

        final LocalVideoAdapter getOuter() {

            return LocalVideoAdapter.this;
        }
    }


}
