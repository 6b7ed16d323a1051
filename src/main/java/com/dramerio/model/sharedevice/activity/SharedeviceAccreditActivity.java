/*
 * Shows the applications attached to the device picked on the list screen and lets the user delete
 * one by swiping its row. It reads that device from the static list and index in
 * SharedeviceListActivity, so that screen must have loaded the list and set pos before this one
 * starts. Each row gets a single red delete item that opens a confirmation dialog. When the dialog
 * reports success, the entry is removed from the shared list itself, the adapter is redrawn, and
 * RESULT_OK is set so the detail screen recounts.
 */
package com.dramerio.model.sharedevice.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.adapter.SharedeviceAccreditAdapter;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.view.DeleteSharedeviceDialog;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class SharedeviceAccreditActivity extends BaseTitleBarActivity implements SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

    private PullToRefreshListView mRefreshListView;
    private SharedeviceAccreditAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_accredit);

        // Order matters: fillAdapter needs mRefreshListView from initViews, and initData needs
        // mListAdapter from fillAdapter.
        initViews();
        fillAdapter();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.sharedevice_accredit);
        right.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.accredit_list);
        mRefreshListView.setCanPullUpAndDowm(false, false, false, false);
        // This activity is both the menu creator and the click listener, so every row gets the
        // same one-item menu below.
        mRefreshListView.setSwipeMenuCreator(this);
        mRefreshListView.setOnMenuItemClickListener(this);
    }

    private void fillAdapter() {
        mListAdapter = new SharedeviceAccreditAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void initData() {
        // The adapter is given the list returned by getApply, the same list that onSuccess later
        // edits by row position.
        List<SharedeviceListEntity.Apply> applys = SharedeviceListActivity.sharedevices.get(SharedeviceListActivity.pos).getApply();
        mListAdapter.updateAdapter(applys);
    }

    @Override
    public void onCreateSwipeMenu(SwipeMenu menu) {
        SwipeMenuItem delete = new SwipeMenuItem(this);
        delete.setBackground(new ColorDrawable(Color.RED));
        delete.setTitle(R.string.sharedevice_delete);
        // Converts 90 dp to pixels through the list view, so the button width scales with screen
        // density.
        delete.setWidth(mRefreshListView.getListView().dp2px(90));
        delete.setTitleSize(18);
        delete.setTitleColor(Color.WHITE);
        menu.addMenuItem(delete);
    }

    @Override
    public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // index is not read because the menu holds one item, so any click is a delete of the row
        // at position.
        SharedeviceListEntity.Apply apply = mListAdapter.getItem(position);
        DeleteSharedeviceDialog dialog = new DeleteSharedeviceDialog(this, apply.getId(), 2, getString(R.string.sharedevice_accredit_deleteshareinfo),
                new BaseIF<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity t) {
                        List<SharedeviceListEntity.Apply> applys = SharedeviceListActivity.sharedevices.get(SharedeviceListActivity.pos).getApply();
                        // Removing from the shared device's own list lets the detail and list
                        // screens see the change without a new request.
                        applys.remove(position);
                        mListAdapter.updateAdapter(applys);
                        // Tells SharedeviceDetailActivity to recompute its counts; the result
                        // stays set even if more rows are deleted afterwards.
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {

                    }
                });
        dialog.addCallback(new DeleteSharedeviceDialog.IDialogCallback() {
            @Override
            public void onDialogStart() {

            }

            @Override
            public void onDialogCancel() {

            }
        });
        dialog.show();
    }

}
