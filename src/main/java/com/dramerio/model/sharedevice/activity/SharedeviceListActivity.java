/*
 * Lists the user's shared devices, fetched through CShareDeviceManager, and keeps them in the
 * public static sharedevices together with the selected index pos. The detail and accredit screens
 * read and change both fields. The first window focus starts an automatic refresh. A reply with
 * code "0" replaces the static list and the adapter content. Tapping a row stores pos and opens
 * the detail screen for a result. On RESULT_OK, a device whose application list has become empty
 * is removed.
 */
package com.dramerio.model.sharedevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.adapter.SharedeviceListAdapter;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.sharedevice.utils.SharedeviceMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class SharedeviceListActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnRefreshDistanceListener {

    private PullToRefreshListView mRefreshListView;
    private SharedeviceListAdapter mListAdapter;
    /**
     * Stays true until onRefresh runs, so every focus change before then calls autoRefresh again.
     */
    private boolean mIsFirst = true;
    /**
     * Shared with the detail and accredit screens; it is null until the first successful reply.
     */
    public static List<SharedeviceListEntity.Sharedevice> sharedevices;
    /**
     * Row index into sharedevices; it is written before the detail screen starts, and that screen
     * depends on it.
     */
    public static int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_list);

        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        String moduleName = SharedeviceMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = getString(R.string.index_item_shareDevice);
        }
        center.setText(moduleName);
        right.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // onWindowFocusChanged fires on both gaining and losing focus, so the flag is what stops
        // repeated refreshes after the first one.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    private void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.sharedevicelist);
        mRefreshListView.setCanPullUpAndDowm(true, false);
    }

    private void fillAdapter() {
        mListAdapter = new SharedeviceListAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshDistanceListener(this);
    }

    // Finish state: 0 for success, 1 for failure
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        CShareDeviceManager.getInstance().requestSharedeviceList(new OnRequestListener<SharedeviceListEntity>() {

            @Override
            public void onRequestSuccess(int requestCode, SharedeviceListEntity t) {
                // Any code other than "0" keeps the previous list and adapter content and ends the
                // refresh as failed.
                if (t.getCode().equals("0")) {
                    sharedevices = t.getData();
                    mListAdapter.updateAdapter(sharedevices);
                    onFinishRefreshOrLoad(true, true);
                } else {
                    onFinishRefreshOrLoad(true, false);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                // A request failure empties the displayed list but leaves the static sharedevices
                // unchanged, so pos-based reads still see the old data.
                mListAdapter.updateAdapter(null);
                onFinishRefreshOrLoad(true, false);
            }
        });


    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {


    }

    @Override
    public void onRefreshDistance(float distance) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Must be set before the start call, because the detail screen reads pos in onCreate.
        pos = position;
        // The detail screen is opened by action string, with the package set by
        // ActivityStackUtils, rather than by class.
        Intent intent = new Intent("com.dramerio.model.sharedevice.activity.SharedeviceDetailActivity");
        intent = ActivityStackUtils.setPackageName(intent, this);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Example: deleting the only application of a device leaves size 0, so the device row
            // disappears here. A device that still has applications is kept and only redrawn.
            if (sharedevices.get(pos).getApply().size() == 0)
                sharedevices.remove(pos);
            mListAdapter.updateAdapter(sharedevices);
        }
    }
}
