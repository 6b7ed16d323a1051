/*
 * Lets the user pick camera positions from stores and returns the choice to the caller as three
 * comma-separated extras. An earlier choice arrives through the same extras and preselects
 * positions. The search bar filters the adapter by alias, and the title bar's right button
 * confirms. Store positions and the list of bound cameras are requested together, and positions
 * whose device is already bound are dropped before the adapter is filled. As the adapter's
 * StoreListener, the activity re-expands all groups after every adapter change.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.phonelive.PhoneLiveManager;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneLiveBindCameraEntity;
import com.dramerio.model.thridpart.module.bean.CStoreProperty;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePostionActivity extends BaseTitleBarActivity implements ChoosePositionAdapter.StoreListener, ExpandableListView.OnGroupClickListener, IStoreCallback<List<IStoreList>> {

    private ChoosePositionAdapter mAdapter;
    private TextView tv_select_all;
    String storeid = "";
    private ClearEditText commSearchbar;
    private InputMethodManager mInputMethodManager;
    private TextView commSearchbar_cancel;

    private ExpandableListView create_list;

    private boolean all_choose_flag = false;

    private List<String> deviceAuidList;
    private List<IStoreList> storeLists;
    private boolean requestChannelIsSuccess = false;
    private boolean requestLivePlayerDeviceIsSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before initData starts the bound-camera request, whose result comes back
        // through onEventMainThread; onDestroy unregisters.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.store_chooseposition);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The order matters. initViews finds the list that fillAdapter sets the adapter on, and
        // the listener must be set before updateAdapter, because every adapter update calls it.
        initViews();
        fillAdapter();
        registListener();
        updateAdapter();
        initData();
        searchBar();
    }

    private void searchBar() {
        commSearchbar = (ClearEditText) findViewById(R.id.commSearchbar);
        commSearchbar.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commSearchbar != null && commSearchbar.isFocusable()) {
                    commSearchbar.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    // An empty box hides the cancel button and restores the unfiltered list.
                    commSearchbar_cancel.setVisibility(View.GONE);
                    mAdapter.updateAdapter("");
                } else {
                    commSearchbar_cancel.setVisibility(View.VISIBLE);
                    mAdapter.updateAdapter(s.toString());
                }
            }
        });
        commSearchbar.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                commSearchbar_cancel.setVisibility(View.GONE);
                // Setting empty text fires afterTextChanged, which resets the filter.
                commSearchbar.setText("");
            }
        });
        mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(), 0);
        // This is assigned after the watchers are attached; they only read it when the text
        // changes later.
        commSearchbar_cancel = (TextView) findViewById(R.id.commSearchbar_cancel);
        commSearchbar_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputMethodManager.hideSoftInputFromWindow(
                        commSearchbar.getWindowToken(), 0);
                // The filter is reset here directly, and again through afterTextChanged when the
                // text is cleared on the next line.
                mAdapter.updateAdapter("");
                commSearchbar.setText("");
                commSearchbar_cancel.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Two requests run at once. The bound camera list arrives through EventBus, and the store
     * positions arrive through onDeliveryStoreList. filterData runs once both have arrived and
     * the store list succeeded, whichever comes last.
     */
    private void initData() {
        showViewStubLoading();
        PhoneLiveManager.getInstance().getBindCamera(new NameValueUtils());
        AppMgrUtils.getInstance().getStoreFactory().deliveryStoreProperty(storeid, this);
    }


    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.choose_position);
        right.setText(R.string.confirm);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        rightOnClick();
    }

    private void initViews() {
        create_list = (ExpandableListView) findViewById(R.id.create_list);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // all_choose_flag holds the button's mode. It is not updated when the user ticks
                // positions by hand.
                if (!all_choose_flag) {
                    tv_select_all.setText(R.string.comm_select_week3);
                    all_choose_flag = true;
                    mAdapter.selectAll();
                } else {
                    tv_select_all.setText(R.string.comm_select_week2);
                    all_choose_flag = false;
                    mAdapter.cancelAll();
                }
            }
        });
    }

    private void fillAdapter() {
        Intent intent = getIntent();
        // This store ID is passed to the adapter and used for the store property request in
        // initData.
        storeid = intent.getStringExtra("position_storeids");
        mAdapter = new ChoosePositionAdapter(ChoosePostionActivity.this, storeid);
        create_list.setAdapter(mAdapter);
        create_list.setGroupIndicator(null);
    }

    private void registListener() {
        mAdapter.setStoreListener(this);
        create_list.setOnGroupClickListener(this);
    }

    /**
     * Restores an earlier choice from three parallel comma-separated extras. For ids "d1,d2",
     * names "Door,Hall" and channels "1,2", the keys "d11" and "d22" are preselected. A blank
     * extra or a length mismatch leaves nothing preselected.
     */
    private void updateAdapter() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("position_ids");
        String name = intent.getStringExtra("position_name");
        String channel = intent.getStringExtra("position_channel");
        if (isTestEmpty(id) || isTestEmpty(name) || isTestEmpty(channel))
            return;
        String[] ids = id.split(",");
        String[] names = name.split(",");
        String[] channels = channel.split(",");
        if (ids.length != names.length || channels.length != names.length)
            return;
        Map<String, IStoreProperty> map_property = new HashMap<String, IStoreProperty>();
        for (int i = 0; i < ids.length; i++) {
            // The key joins ID and channel exactly as the adapter builds its keys, so these
            // entries match the rows.
            map_property.put(ids[i] + channels[i], new CStoreProperty(ids[i], names[i], channels[i]));
        }
        mAdapter.updateAdapter(map_property);
    }

    private boolean isTestEmpty(String name) {
        return name == null || name.trim().length() == 0;
    }

    /**
     * Joins the chosen positions into three strings. They stay aligned because each loop step
     * appends one field of the same entry to each, and their order follows the map's iteration.
     */
    private void rightOnClick() {
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        StringBuilder sbChannel = new StringBuilder();
        for (Map.Entry<String, IStoreProperty> entry:mAdapter.getChoose().entrySet()) {
            IStoreProperty property = entry.getValue();
            sbID.append(",").append(property.getDeviceID());
            sbName.append(",").append(property.getAlias());
            sbChannel.append(",").append(property.getChannelID());
        }
        // All three builders are empty together only when nothing is chosen; the toast is shown
        // and the screen stays open.
        if (sbID.length() == 0 || sbName.length() == 0 || sbChannel.length() == 0) {
            Toast.makeText(ChoosePostionActivity.this, R.string.choose_position_null, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // Every value was prefixed with a comma, so removing the first one turns ",d1,d2" into
        // "d1,d2".
        intent.putExtra("position_ids", sbID.toString().replaceFirst(",", ""));
        intent.putExtra("position_name", sbName.toString().replaceFirst(",", ""));
        intent.putExtra("position_channel", sbChannel.toString().replaceFirst(",", ""));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStoreExpandGroup(boolean store) {
        if (store) {
            // Runs after each adapter change and expands every group, so all positions stay in
            // view after filtering or selecting.
            for (int j = 0; j < mAdapter.getGroupCount(); j++) {
                create_list.expandGroup(j);
            }
        }

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Log.i("devlog666666", "group " + groupPosition);
        // Returning false lets the list handle the click itself, toggling the group's expansion.
        return false;
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> list) {

        // A null or empty store list hides the loading view and leaves requestChannelIsSuccess
        // false, so filterData never runs and the list stays empty.
        if (list != null && list.size() > 0) {
            storeLists = list;
            requestChannelIsSuccess = true;
            // The bound-camera flag makes filtering wait until both results are in, whichever
            // arrives second.
            if (requestChannelIsSuccess && requestLivePlayerDeviceIsSuccess) {
                filterData(deviceAuidList, storeLists);
            }
        } else {
            hideViewStubLoading();
        }
    }

    public void onEventMainThread(PhoneLiveBindCameraEntity phoneLiveBindCameraEntity) {
        // A null or failed result counts as no bound cameras, so the positions are shown unfiltered.
        requestLivePlayerDeviceIsSuccess = true;
        if (phoneLiveBindCameraEntity != null && phoneLiveBindCameraEntity.isSuccess) {
            deviceAuidList = phoneLiveBindCameraEntity.data;
        } else {
            deviceAuidList = new ArrayList<String>();
        }
        if (requestChannelIsSuccess && requestLivePlayerDeviceIsSuccess) {
            filterData(deviceAuidList, storeLists);
        } else {
            // If this arrives before the store list, the loading view is hidden here.
            // The list is filled once onDeliveryStoreList succeeds.
            hideViewStubLoading();
        }
    }


    /**
     * Removes, in place from each store, every position whose device ID is in the bound list, then
     * hands the trimmed stores to the adapter. With bound ["d1"] and a store holding d1 and d2,
     * only d2 remains. A store whose positions are all bound stays as an empty group.
     */
    private void filterData(List<String> deviceAuIdList, List<IStoreList> storeLists) {
        hideViewStubLoading();
        if (deviceAuIdList == null || storeLists == null) {
            return;
        }
        for (IStoreList iStoreList1 : storeLists) {
            List<IStoreProperty> propertyList = new ArrayList<IStoreProperty>();
            for (IStoreProperty iStoreProperty1 : iStoreList1.getPropertyList()) {
                if (!deviceAuIdList.contains(iStoreProperty1.getDeviceID())) {
                    propertyList.add(iStoreProperty1);
                }
            }
            // The existing property list is emptied and refilled instead of being swapped out, so
            // the IStoreList objects passed to the adapter carry the trimmed lists.
            iStoreList1.getPropertyList().clear();
            iStoreList1.getPropertyList().addAll(propertyList);
        }
        mAdapter.updaterData(ChoosePostionActivity.this.storeLists);

    }
}
