/*
 * Lists the external storage root's subfolders and video files, sorted by FileNameComparator, in a
 * vertical RecyclerView through LocalVideoAdapter. onCreateView only inflates the layout and finds
 * the list. onViewCreated then reads the folder, fills fileList and binds the adapter, relying on
 * the lifecycle calling it after onCreateView has set recyclerView.
 */
package app.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.tools.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import adapter.LocalVideoAdapter;
import app.ui2.ToastUtils;

/**
 * The video select screen's folder tab: folders and video files of the current folder, starting at
 * the storage root. LocalVideoAdapter opens folders and returns a chosen file; the activity's back
 * goes up one folder.
 */
public class VideoFileFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * The folder whose entries fileList holds.
     */
    public File currentDir;
    /**
     * Raw list of File entries shared with the adapter. It stays empty when the folder can't be
     * read.
     */
    public ArrayList fileList;
    public LocalVideoAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_select_local, container, false);
        recyclerView = view.findViewById(R.id.视频选择本地列表);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        currentDir = Environment.getExternalStorageDirectory();
        fileList = new ArrayList();
        // listFiles() gives null when the folder can't be listed, for example without storage
        // permission. The list then stays empty and a toast says so.
        File[] files = currentDir.listFiles();
        if (files == null) {
            ToastUtils.showToast("无权访问此目录");
        } else {
            for (int i = 0; i < files.length; i++) {
                // Every folder is kept so it can be opened. A plain file is kept only when
                // FileUtils.isVideo accepts it.
                if (files[i].isDirectory() || FileUtils.isVideo(files[i])) {
                    fileList.add(files[i]);
                }
            }
            Collections.sort(fileList, new FileNameComparator());
        }
        // The adapter is bound even when fileList is empty, so the screen shows an empty list.
        adapter = new LocalVideoAdapter(getActivity(), fileList, new VideoFileFragmentListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }
}
