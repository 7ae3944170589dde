/*
 * Opens the detail screen for one podium wallpaper. Type 0 opens VideoWallpaperInfoActivity, and
 * any other value opens ImageWallpaperInfoActivity; both receive the id under "壁纸id".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

public final class RankingPodiumClickListener implements View.OnClickListener {
  public final RankingListFragment fragment;
  
  public final int type;
  
  public final String id;
  
  /**
   * The raw cover value from the ranking JSON. onClick adds a path prefix only for type 0.
   */
  public final String cover;
  
  public RankingPodiumClickListener(
    RankingListFragment fragment,
    int type,
    String id,
    String cover
  ) {
    this.fragment=fragment;
    this.type=type;
    this.id=id;
    this.cover=cover;
  }

  @Override
  public void onClick(View p) {
    // Type 0 passes a full cover address under "壁纸封面", built the same way as the type-0 podium
    // image. Other types pass the raw cover value unchanged under "image_name".
    if(type==0){
      Intent i = new Intent();
      i.setClass(fragment.getActivity(), VideoWallpaperInfoActivity.class);
      i.putExtra("壁纸id",id);
      i.putExtra("壁纸封面", "https://image.cdn.example/cover/540/" + cover);
      fragment.getActivity().startActivity(i);  
    }else{
      Intent i = new Intent();
      i.setClass(fragment.getActivity(), ImageWallpaperInfoActivity.class);
      i.putExtra("壁纸id", id);
      i.putExtra("image_name", cover);
      fragment.getActivity().startActivity(i);
    }
  }

}
