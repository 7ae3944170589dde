/*
 * Builds the list of downloaded wallpapers from the app's files directory and shows it in a
 * RecyclerView, or shows an empty placeholder when nothing is found. onCreateView inflates the
 * layout and finds the list and the placeholder. onViewCreated then creates the list state,
 * registers the local broadcast receiver and runs the first load. loadDownloads rereads the
 * info.json in each subfolder into items and refreshes the list from that same object.
 */
package app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import adapter.DownloadListAdapter;
import model.WallpaperInfo;
import fileio.TextFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists downloaded wallpapers, one subfolder each holding info.json, newest first. The receiver
 * for "壁纸删除" is registered in onViewCreated and unregistered in onDestroyView.
 */
public class DownloadedWallpaperFragment extends Fragment {
  public View rootView;

  public LinearLayoutManager layoutManager;
  public DownloadListAdapter adapter;
  public ArrayList<WallpaperInfo> items;

  public RecyclerView recyclerView;
  public RelativeLayout emptyView;

  public DownloadsRefreshReceiver receiver;
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // items must exist before the adapter is built, because the adapter is constructed with this
    // list and loadDownloads clears and refills this same object rather than replacing it.
    items = new ArrayList();
    layoutManager = new LinearLayoutManager(getActivity());
    adapter = new DownloadListAdapter(this, items);
    recyclerView.setLayoutManager(layoutManager);
    receiver = new DownloadsRefreshReceiver(this);
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver , new IntentFilter("壁纸删除"));
    loadDownloads(true);
  }

  /**
   * When firstOpen is true, this attaches the adapter to the RecyclerView. When it is false, it
   * only calls notifyDataSetChanged, so an adapter must already be attached. An empty result
   * always reattaches the adapter, whatever firstOpen is.
   */
  public void loadDownloads(boolean firstOpen) {
    items.clear();
    File dir = new File(getActivity().getFilesDir() + "/wallpaper_downloaded/");
    if (dir.exists()) {
      File[] fileList = dir.listFiles();
      // Subfolders without an info.json are skipped. Parsed entries are appended in listFiles
      // order and sorted only after the loop.
      if (fileList.length > 0) {
        for (File file : fileList) {
          File dirObj = new File(file.getPath() + "/info.json");
          if (dirObj.exists()) {
            String info = TextFiles.readText(dirObj.getPath());
            WallpaperInfo wallpaperInfo = WallpaperInfo.parse(info);
            items.add(wallpaperInfo);
          }
        }
        // ModifiedTimeComparator puts the latest time first, so an entry stamped later in the day
        // appears above one stamped earlier.
        Collections.sort(items, new ModifiedTimeComparator());
      }
    }
    if (items.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
      recyclerView.setAdapter(adapter);
    } else {
      emptyView.setVisibility(View.GONE);
      if (firstOpen) {
        recyclerView.setAdapter(adapter);
      } else {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
      ) {
    rootView = inflater.inflate(R.layout.fragment_user_download, container, false);
    recyclerView = rootView.findViewById(R.id.用户下载列表);
    emptyView = rootView.findViewById(R.id.用户下载列表暂无下载);

    return rootView;
  }
    
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This unregisters the receiver registered in onViewCreated. Every registration must be matched
    // here.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
  }
}
