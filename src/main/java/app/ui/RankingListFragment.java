/*
 * Shows a ranking taken from a JSON array. The first three entries fill three fixed podium cards
 * in a collapsing header, and each later entry becomes a RankingItem in the grid below. The type
 * and the JSON text are kept in the fragment arguments. loadRanking writes them there before doing
 * anything else, and onViewCreated replays them, so a call made before the view exists still takes
 * effect later. A ranking with fewer than three entries, or one that fails to parse, hides the
 * header and shows the empty placeholder.
 */
package app.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlerel.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import adapter.RankingAdapter;
import model.RankingItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class RankingListFragment extends Fragment {
  public View rootView;

  public RecyclerView recyclerView;
  public CollapsingToolbarLayout collapsingToolbar;
  public AppBarLayout appBar;
  public LinearLayout emptyView;

  public GridLayoutManager layoutManager;
  public RankingAdapter adapter;
  /**
   * Holds only the entries after the top three. loadRanking clears and refills this one list.
   */
  public ArrayList items;

  public CardView rankCard1;
  public CardView rankCard2;
  public CardView rankCard3;
  public AppCompatImageView rankCover1;
  public AppCompatImageView rankCover2;
  public AppCompatImageView rankCover3;
  public AppCompatTextView rankName1;
  public AppCompatTextView rankName2;
  public AppCompatTextView rankName3;
  public AppCompatTextView rankScore1;
  public AppCompatTextView rankScore2;
  public AppCompatTextView rankScore3;

  /**
   * The podium views are grouped so that index i of each list is the card, cover, name or score
   * for rank i+1. This lets loadRanking address them by entry position.
   */
  public ArrayList rankCards;
  public ArrayList rankCovers;
  public ArrayList rankNames;
  public ArrayList rankScores;

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  ) {
    rootView = inflater.inflate(R.layout.fragment_ranking_list, container, false);

    emptyView = rootView.findViewById(R.id.排行列表暂无内容);
    recyclerView = rootView.findViewById(R.id.排行列表);
    collapsingToolbar = rootView.findViewById(R.id.排行列表折叠布局);
    appBar = rootView.findViewById(R.id.排行列表顶部栏);

    rankCard1 = rootView.findViewById(R.id.排行列表排名1根布局);
    rankCard2 = rootView.findViewById(R.id.排行列表排名2根布局);
    rankCard3 = rootView.findViewById(R.id.排行列表排名3根布局);

    rankCover1 = rootView.findViewById(R.id.排行列表排名1封面);
    rankCover2 = rootView.findViewById(R.id.排行列表排名2封面);
    rankCover3 = rootView.findViewById(R.id.排行列表排名3封面);

    rankName1 = rootView.findViewById(R.id.排行列表排名1名称);
    rankName2 = rootView.findViewById(R.id.排行列表排名2名称);
    rankName3 = rootView.findViewById(R.id.排行列表排名3名称);

    rankScore1 = rootView.findViewById(R.id.排行列表排名1数据);
    rankScore2 = rootView.findViewById(R.id.排行列表排名2数据);
    rankScore3 = rootView.findViewById(R.id.排行列表排名3数据);

    rankCards = new ArrayList(Arrays.asList(rankCard1, rankCard2, rankCard3));
    rankCovers = new ArrayList(Arrays.asList(rankCover1, rankCover2, rankCover3));
    rankNames = new ArrayList(Arrays.asList(rankName1, rankName2, rankName3));
    rankScores = new ArrayList(Arrays.asList(rankScore1, rankScore2, rankScore3));

    // The grid has six spans and each item takes two (RankingSpanSizeLookup), which gives three
    // items per row.
    layoutManager = new GridLayoutManager(getActivity(), 6);
    layoutManager.setSpanSizeLookup(new RankingSpanSizeLookup());      
    recyclerView.setLayoutManager(layoutManager);
 
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    items = new ArrayList();

    // The display width in pixels, point.x, is passed to the adapter.
    Point point = new Point();
    getActivity().getWindowManager().getDefaultDisplay().getSize(point);
    adapter = new RankingAdapter(this, items, point.x);
    recyclerView.setAdapter(adapter);
    // Replays the stored type and data, so arguments holding "type" and "data" must be set before
    // the view is created.
    loadRanking(getArguments().getInt("type"), getArguments().getString("data"));
  }
  
  public void loadRanking(int type, String jsonData) {
    // Stored first so that onViewCreated can replay the latest ranking. This requires arguments to
    // already exist on the fragment.
    getArguments().putString("data", jsonData);
    getArguments().putInt("type", type);
    // A tab whose view is not made yet shows the stored ranking when onViewCreated replays it.
    if (getView() == null) {
      return;
    }
    
    // Assumes content is present and resets the grid. The branches below switch back to the empty
    // state when needed.
    collapsingToolbar.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
    items.clear();
    try {
      JSONArray jsonArray = new JSONArray(jsonData);
      // Fewer than three entries cannot fill the podium. A two-entry array, for example, shows the
      // empty state, and the grid is empty because items was cleared above.
      if (jsonArray.length() < 3) {
        emptyView.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        return;
      }
      for (int i = 0; i < jsonArray.length(); i++) {
        if (i <= 2) {
          //是排行榜前3
          String wallpaperId = jsonArray.getJSONObject(i).getString("id");
          String coverId = jsonArray.getJSONObject(i).getString("cover");
          // Type 0 builds the image address from the "cover" path, and any other type from the
          // "wallpaper" path. Both append the entry's cover value.
          String coverUrl = type == 0 ? "https://image.cdn.example/cover/540/" + coverId : "https://image.cdn.example/wallpaper/540/" + coverId;          
          ((CardView) rankCards.get(i)).setOnClickListener(
            new RankingPodiumClickListener(
              this,
              type,
              wallpaperId,
              coverId
          ));
          // The listener set just above captures this entry's type, id and cover so the card opens
          // that wallpaper. Glide then loads the cover, center-cropped and without animation, into
          // the matching podium image.
          Glide.with(this).load(coverUrl).centerCrop().dontAnimate().into((ImageView) rankCovers.get(i));
          ((AppCompatTextView) rankNames.get(i)).setText(jsonArray.getJSONObject(i).getString("name"));
          ((AppCompatTextView) rankScores.get(i)).setText("" + jsonArray.getJSONObject(i).getInt("rankings_data"));
        } else {
          // Entries from index 3 onward go to the grid. A ten-entry array, for example, gives
          // three podium cards and seven grid items.
          RankingItem item = new RankingItem();
          item.type = type;
          item.id = jsonArray.getJSONObject(i).getString("id");
          item.name = jsonArray.getJSONObject(i).getString("name");
          item.cover = jsonArray.getJSONObject(i).getString("cover");
          // These reads keep no value, but each still throws JSONException when its key is missing
          // or of the wrong type. That sends the whole ranking to the empty state.
          jsonArray.getJSONObject(i).getInt("max_res_level");
          jsonArray.getJSONObject(i).getString("creator_id");
          jsonArray.getJSONObject(i).getString("creator_name");
          jsonArray.getJSONObject(i).getString("creator_face");
          item.rankingsData = jsonArray.getJSONObject(i).getInt("rankings_data");
          items.add(item);
        }
      }
    } catch (JSONException e) {
      // Any missing or mistyped field ends the load here. The header is hidden and the placeholder
      // shown, while grid items added before the failure stay in items.
      adapter.notifyDataSetChanged();
      emptyView.setVisibility(View.VISIBLE);
      collapsingToolbar.setVisibility(View.GONE);
      e.printStackTrace();
      return ;
    }
    adapter.notifyDataSetChanged();
    // Scrolling up by a large fixed amount and expanding the app bar returns the view to the top
    // for the newly shown ranking.
    recyclerView.scrollBy(0, -10000);
    appBar.setExpanded(true);
  }

}
