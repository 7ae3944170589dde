/*
 * Shows recent device videos in a three-column vertical staggered grid. onViewCreated queries
 * MediaStore for videos, asking for the _data file-path column and sorting by modification date,
 * newest first. It keeps the open cursor in a public field, hands an empty videos list to
 * RecentVideoAdapter along with the display width, and starts VideoLoadTask on a new thread with
 * this fragment. The loaded flag allows one such thread per created view: onDestroyView clears it,
 * so a recreated view loads again.
 */
package app.ui;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import adapter.RecentVideoAdapter;
import com.zenlerel.R;

import java.util.ArrayList;

public class VideoSelectFragment extends Fragment {

    public RecyclerView recyclerView;
    public boolean loaded = false;//是否已加载最近视频数据
    /**
     * Recreated empty in each onViewCreated before being passed to RecentVideoAdapter.
     */
    public ArrayList<String> videos;
    /**
     * Open result of the MediaStore query in onViewCreated; each new view replaces it with a fresh
     * query.
     */
    public Cursor cursor;
    public int limit = 61;//查询数量上限
    public RecentVideoAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        recyclerView.addOnScrollListener(new VideoScrollListener(this));
        //查询 MediaStore 分区、返回 cursor（含行 = 每个媒体文件、列= 媒体文件数据）
        cursor = getActivity().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"", "_data"},
                        null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");

        //视频数据列表
        videos = new ArrayList<String>();

        //最近视频列表
        Point point = new Point();
        // The adapter receives the display width in pixels from getSize.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(point);
        adapter = new RecentVideoAdapter(getActivity(), videos, point.x);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // Prevents a second loading thread from starting while this view exists.
        if (!loaded) {//当前未加载最近视频数据
            loaded = true;//已加载最近视频数据
            new Thread(new VideoLoadTask(this)).start();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_select_new, container, false);
        recyclerView = view.findViewById(R.id.视频选择最近列表);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the next onViewCreated start a new load for the new view.
        loaded = false;//重建的视图重新加载最近视频数据
    }

}
