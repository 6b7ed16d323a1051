/*
 * Pages a ViewPager through screens of up to four live video panes, one page per entry in a map
 * from page index to its list of IStoreToken. instantiateItem inflates the four-pane layout for a
 * page and records its players, name labels, loading views, rows and pane containers in a
 * PlayView, stored in playViewHashMap under that page index. zoom later reshapes a built page to
 * show either one pane full size or all four in two rows of two, by resizing rows and panes
 * through their layout params. Because getItemPosition always returns POSITION_NONE, a data change
 * makes the pager rebuild its pages.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.play.UluPlayerView;
import com.dramerio.uikit.VideoPlayLoadView;

import java.util.HashMap;
import java.util.List;

public class ViewPagerFourChannelRealTimeAdapter extends PagerAdapter {

    /**
     * Page index to that page's channel tokens; pages are looked up by position, so keys are
     * expected to run from 0 to size minus one.
     */
    private HashMap<Integer,List<IStoreToken>> hashMap;
    private LayoutInflater layoutInflater;

    /**
     * Public, so code outside the adapter reads a page's players and overlays from it.
     */
    public HashMap<Integer,PlayView> playViewHashMap;
    private final int SIZE = 4;


    public ViewPagerFourChannelRealTimeAdapter(HashMap<Integer,List<IStoreToken>> hashMap, Context context) {
        this.hashMap = hashMap;
        playViewHashMap = new HashMap<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty map yields no pages.
        return hashMap != null && hashMap.size() > 0  ? hashMap.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key object, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page whose token list is missing or empty gets no view, and nothing is added to the
        // container.
        View view = getView(hashMap.get(position),position);
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public int getItemPosition (Object object) {
        // Reporting every page as changed makes notifyDataSetChanged destroy and re-instantiate
        // all pages, rebuilding their PlayView entries.
        return POSITION_NONE;
    }

    private View getView(List<IStoreToken> list,int index) {

        if ( list == null || list.size() == 0) return null;
        PlayView playView = new PlayView();
        View view;
        // Inflated without a parent; instantiateItem adds it to the pager container.
        view = layoutInflater.inflate(R.layout.four_play_layout, null);
        playView.surface[0] = (UluPlayerView) view.findViewById(R.id.surfaceView1);
        playView.surface[1] = (UluPlayerView) view.findViewById(R.id.surfaceView2);
        playView.surface[2] = (UluPlayerView) view.findViewById(R.id.surfaceView3);
        playView.surface[3] = (UluPlayerView) view.findViewById(R.id.surfaceView4);

        playView.cameraName[0] = (TextView) view.findViewById(R.id.cameraName1);
        playView.cameraName[1] = (TextView) view.findViewById(R.id.cameraName2);
        playView.cameraName[2] = (TextView) view.findViewById(R.id.cameraName3);
        playView.cameraName[3] = (TextView) view.findViewById(R.id.cameraName4);

        playView.loadView[0] = (VideoPlayLoadView) view.findViewById(R.id.vplv_video_play_loading_1);
        playView.loadView[0].clearLoadingText();
        playView.loadView[1] = (VideoPlayLoadView) view.findViewById(R.id.vplv_video_play_loading_2);
        playView.loadView[1].clearLoadingText();
        playView.loadView[2] = (VideoPlayLoadView) view.findViewById(R.id.vplv_video_play_loading_3);
        playView.loadView[2].clearLoadingText();
        playView.loadView[3] = (VideoPlayLoadView) view.findViewById(R.id.vplv_video_play_loading_4);
        playView.loadView[3].clearLoadingText();

        playView.llView[0] = view.findViewById(R.id.layLine1);
        playView.llView[1] = view.findViewById(R.id.layLine2);
        playView.view[0] = view.findViewById(R.id.relVideo1);
        playView.view[1] = view.findViewById(R.id.relVideo2);
        playView.view[2] = view.findViewById(R.id.relVideo3);
        playView.view[3] = view.findViewById(R.id.relVideo4);

        // The channel count comes from the token list, while the layout always holds four panes.
        playView.playChannelCount = list.size();
        // Replaces any PlayView kept for the same index, so re-instantiating a page refreshes its
        // entry.
        playViewHashMap.put(index,playView);
        return view;
    }

    /**
     *
     * @param pos  左右滑动第几个 屏
     * @param i  分屏的第几个频道
     */



    public void zoom(int pos ,int i) {
        // pos must be a page already built by instantiateItem, since its PlayView is taken from
        // playViewHashMap.
        PlayView playView = playViewHashMap.get(pos);

        LinearLayout.LayoutParams llp_empty = new LinearLayout.LayoutParams(0, 0);
        // Weight 1 makes the two rows share the height equally when both are
        // shown.
        LinearLayout.LayoutParams llp_match = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llp_match.weight = 1;
        RelativeLayout.LayoutParams rlp_empty = new RelativeLayout.LayoutParams(0, 0);
        RelativeLayout.LayoutParams rlp_match = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Both rows are collapsed first and each case restores only the row holding the chosen
        // channel; cases 1 and 2 use the top row, 3 and 4 the bottom row, and each collapses the
        // other pane of that row, so i = 2 keeps row 0 and collapses pane 0, leaving pane 1 to
        // fill the page.
        playView.llView[0].setLayoutParams(llp_empty);
        playView.llView[1].setLayoutParams(llp_empty);
        // Only the default branch re-expands panes, so a pane collapsed by an earlier zoom stays
        // collapsed; moving from one channel to another needs a default call, such as i = 0, in
        // between.
        switch (i) {
            case 1:
                playView.llView[0].setLayoutParams(llp_match);
                changRelativeLayoutLp(playView.view[1], false);
                playView.cameraName[1].setVisibility(View.GONE);

                break;
            case 2:
                playView.llView[0].setLayoutParams(llp_match);
                changRelativeLayoutLp(playView.view[0], false);
                playView.cameraName[0].setVisibility(View.GONE);
                playView.loadView[0].setVisibility(View.GONE);
                break;
            case 3:
                playView.llView[1].setLayoutParams(llp_match);
                changRelativeLayoutLp(playView.view[3], false);
                playView.cameraName[3].setVisibility(View.GONE);
                break;
            case 4:
                playView.llView[1].setLayoutParams(llp_match);
                changRelativeLayoutLp(playView.view[2], false);
                playView.cameraName[2].setVisibility(View.GONE);
                playView.loadView[2].setVisibility(View.GONE);
                break;
            default:
                // Any other i shows both rows with weight 1 and restores all four panes and their
                // names.
                playView.llView[0].setLayoutParams(llp_match);
                playView.llView[1].setLayoutParams(llp_match);
                changRelativeLayoutLp(playView.view[0], true);
                changRelativeLayoutLp(playView.view[1], true);
                changRelativeLayoutLp(playView.view[2], true);
                changRelativeLayoutLp(playView.view[3], true);

                playView.cameraName[0].setVisibility(View.VISIBLE);
                playView.cameraName[1].setVisibility(View.VISIBLE);
                playView.cameraName[2].setVisibility(View.VISIBLE);
                playView.cameraName[3].setVisibility(View.VISIBLE);

                break;
        }
    }

    private void changRelativeLayoutLp(View view, boolean isVisible) {
        // The cast requires each pane's parent to be a LinearLayout; the pane's own params are
        // changed in place and set back so the layout is redone.
        LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (isVisible) {
            rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            rlp.width = 0;
            rlp.height = 0;
        }
        view.setLayoutParams(rlp);
    }

    public class PlayView {
        /**
         * SIZE gives four slots per array, indexed 0 to 3 for the channels zoom numbers 1 to 4.
         */
        public UluPlayerView[] surface = new UluPlayerView[SIZE];
        public TextView[] cameraName = new TextView[SIZE];
        public VideoPlayLoadView[] loadView = new VideoPlayLoadView[SIZE];
        public int playChannelCount = 0;
        /**
         * The two rows: index 0 holds panes 0 and 1, index 1 holds panes 2 and 3, as zoom's cases
         * treat them.
         */
        public View[] llView = new View[2];
        public View[] view = new View[SIZE];
    }
}
