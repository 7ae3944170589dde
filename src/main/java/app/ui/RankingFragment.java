/*
 * Ranking screen that shows tabbed ranking lists in a pager under a collapsible app bar. The first
 * load runs only after both the view exists and the fragment becomes visible, tracked by
 * viewCreated and pendingLoad, and is triggered by whichever event comes second. loadRankings
 * starts a RankingLoader thread behind the loading flag, which RankingResponseHandler clears. The
 * switch button flips rankType between 0 and 1 and reloads, and tapping the failure view retries.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlerel.R;
import com.zenlerel.ui.MyViewPager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

public class RankingFragment extends Fragment {

    public View v;

    /**
     * Set when a load thread starts and cleared by RankingResponseHandler on the UI thread, so
     * taps during a request start no second thread.
     */
    public boolean loading = false;
    /**
     * Either 0 or 1; RankingLoader picks its request name from it, and RankingResponseHandler
     * passes it to every tab.
     */
    public int rankType = 0;
    public LinearLayout loadFailedView;
    public XTabLayout tabLayout;
    public MyViewPager viewPager;
    public AppBarLayout appBarLayout;
    /**
     * Maps tab position to list fragment. It is filled on the first successful load, and later
     * loads push new data into these fragments instead of rebuilding the pager.
     */
    public HashMap<Integer, RankingListFragment> tabFragments;
    public LinearLayout typeSwitchView;
    public AppCompatTextView typeSwitchText;

    public boolean viewCreated;
    public boolean pendingLoad;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager.setScrollable(true);

        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        loadFailedView.setOnClickListener(new RankingReloadClickListener(this));

        viewCreated = true;
        // Visibility arrived before the view, so load now and reset both flags so this first load
        // does not run again.
        if (pendingLoad) {
            loadRankings();
            viewCreated = false;
            pendingLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pendingLoad = true;
            if (viewCreated) {
                this.loadRankings();
                this.viewCreated = false;
                this.pendingLoad = false;
            }
        } else {
            pendingLoad = false;
        }
    }

    public void loadRankings() {
        // Returns without action while a request is in flight, so a reload tap or type switch made
        // during loading starts nothing.
        if (!loading) {
            loading = true;
            new Thread(new RankingLoader(this)).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reset on each view creation so a new view starts at type 0 with an empty tab map, which
        // makes the next reply build a fresh adapter.
        rankType = 0;
        tabFragments = new HashMap<>();

        v = inflater.inflate(R.layout.fragment_ranking, container, false);
        loadFailedView = (LinearLayout) v.findViewById(R.id.首页排行视图加载失败);
        tabLayout = (XTabLayout) v.findViewById(R.id.首页排行视图索引);
        viewPager = (MyViewPager) v.findViewById(R.id.首页排行视图索引容器);
        appBarLayout = (AppBarLayout) v.findViewById(R.id.首页排行视图顶部栏);
        typeSwitchView = (LinearLayout) v.findViewById(R.id.首页排行视图类型切换);
        typeSwitchText = (AppCompatTextView) v.findViewById(R.id.首页排行视图类型切换文本);

        typeSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1, updates the label and requests the other ranking.
                if (rankType == 0){
                    rankType = 1;
                    typeSwitchText.setText("");
                    loadRankings();
                } else {
                    rankType = 0;
                    typeSwitchText.setText("");
                    loadRankings();
                }
            }
        });

        loading = false;
        return v;
    }


}
