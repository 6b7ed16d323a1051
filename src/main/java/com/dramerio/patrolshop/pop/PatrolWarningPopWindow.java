/*
 * Full-screen popup that fetches and lists patrol-shop warnings, and is dismissed by tapping the
 * backdrop or either acknowledge button. initPop inflates the layout into mViewContent, and
 * initView looks up the child views there and binds the list adapter. Each showPopupWindow call
 * resets the shared list and hides both result panels. It then starts an asynchronous request for
 * the first page and shows the window at once. When the response arrives, the callback refills the
 * list and picks which panel to show.
 */
package com.dramerio.patrolshop.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopWarningEntity;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.adapter.WarningPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class PatrolWarningPopWindow extends BaseAllScreenPopwindow implements
        View.OnClickListener {

    ImageView popCloseIv;
    ComListView warningLv;
    RelativeLayout lay_root, lay_content;
    TextView iKnowTv, warning_title_tv, iKnowContentTv;
    WarningPopAdapter popAdapter;
    /**
     * Backing list shared with popAdapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    List<PatrolShopWarningEntity.WarningItem> mListData;

    /**
     * One of two alternate panels toggled by updateHasWarning; initData hides both, so neither
     * shows until a response is handled.
     */
    RelativeLayout has_warning_content_rl;
    RelativeLayout no_warning_content_rl;
    ProgressBar pb_viewstub_common_loading;

    /**
     * Request parameters: only page 1 with five items is ever fetched, since neither value changes
     * in this class.
     */
    int mDefaultPage = 1;
    int mDefaultPageSize = 5;

    public PatrolWarningPopWindow(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        lay_root = (RelativeLayout) mViewContent.findViewById(R.id.lay_rl);
        lay_content = (RelativeLayout) mViewContent.findViewById(R.id.pop_content_rl);
        popCloseIv = (ImageView) mViewContent.findViewById(R.id.pop_close_iv);
        warningLv = (ComListView) mViewContent.findViewById(R.id.warning_lv);
        iKnowTv = (TextView) mViewContent.findViewById(R.id.i_know_btn);
        iKnowContentTv = (TextView) mViewContent.findViewById(R.id.i_know_content_btn);
        warning_title_tv = (TextView) mViewContent.findViewById(R.id.warning_title_tv);

        has_warning_content_rl = (RelativeLayout) mViewContent.findViewById(R.id.has_warning_content_rl);
        no_warning_content_rl = (RelativeLayout) mViewContent.findViewById(R.id.no_warning_content_rl);
        // The list and adapter must exist before initData runs, because it clears the list and
        // notifies the adapter.
        mListData = new ArrayList<PatrolShopWarningEntity.WarningItem>();
        popAdapter = new WarningPopAdapter(mContext, mListData);
        warningLv.setAdapter(popAdapter);
        initData();
        pb_viewstub_common_loading = (ProgressBar) mViewContent.findViewById(R.id.pb_viewstub_common_loading);
    }

    private void initData() {
        mListData.clear();
        popAdapter.notifyDataSetChanged();
        no_warning_content_rl.setVisibility(View.GONE);
        has_warning_content_rl.setVisibility(View.GONE);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(
                R.layout.patrol_warning_pop_layout, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void registListener() {
        lay_root.setOnClickListener(this);
        // The content panel has a listener but no branch in onClick, so taps inside the content
        // are consumed there instead of reaching lay_rl, whose click dismisses.
        lay_content.setOnClickListener(this);
        iKnowTv.setOnClickListener(this);
        iKnowContentTv.setOnClickListener(this);
    }

    /**
     * Shows exactly one panel: no_warning when isHas is false, has_warning when it is true.
     */
    private void updateHasWarning(boolean isHas){
        no_warning_content_rl.setVisibility(!isHas ? View.VISIBLE : View.GONE);
        has_warning_content_rl.setVisibility(isHas ? View.VISIBLE : View.GONE);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_rl) {
            dismiss();
        } else if (id == R.id.i_know_btn) {
            dismiss();
        }else if(id == R.id.i_know_content_btn){
            dismiss();
        }
    }

    private void requestWarningList() {
        pb_viewstub_common_loading.setVisibility(View.VISIBLE);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("page", mDefaultPage);
        nameValueUtils.put("page_size", mDefaultPageSize);
        PatrolshopManager.getInstance().youxunWarningList(nameValueUtils, new BaseIF<PatrolShopWarningEntity>() {
            @Override
            public void onSuccess(PatrolShopWarningEntity warningEntity) {
                pb_viewstub_common_loading.setVisibility(View.GONE);
                // A response without data or list hides the spinner but leaves both panels GONE
                // and the list as initData left it.
                if (warningEntity.data == null || warningEntity.data.list == null) {
                    return;
                }
                mListData.clear();
                mListData.addAll(warningEntity.data.list);
                popAdapter.notifyDataSetChanged();
                updateHasWarning(mListData.size() > 0);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // Uses whatever the list already holds; because showPopupWindow clears it before
                // each request, a failure shows the no-warning panel unless data was loaded
                // meanwhile.
                updateHasWarning(mListData.size() > 0);
                pb_viewstub_common_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The request is sent before the window is shown, and its callback updates the views in place
     * whenever it returns, possibly after the popup is visible.
     */
    public void showPopupWindow(View relatedView) {
        initData();
        requestWarningList();
        super.showPopupWindow(relatedView);
    }

}
