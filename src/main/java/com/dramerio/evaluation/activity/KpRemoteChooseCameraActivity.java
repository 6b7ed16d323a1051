/*
 * Shows the stores that have camera channels in an expandable list and opens a player for a
 * store's first channel when its row is tapped. The store list comes from one of two places. With
 * no "missionId" extra, CStoreManager hands back the permitted stores through a callback.
 * Otherwise EvaluationManager.kpMissionStore is called and the stores arrive as an
 * EvaluationStoreEntity event on the main thread. Either way the store ids are joined and channels
 * are requested with this activity as the callback, and onStoreChannelSuccess pairs channels with
 * stores for the adapter. The stores field must be set before that callback, since it loops over
 * stores.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.dramerio.evaluation.adapter.KpRemoteChooseCameraExpandableAdapter;
import com.dramerio.evaluation.bean.CStoreList;
import com.dramerio.evaluation.bean.StoreWithChannel;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationStoreEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;
import java.util.List;

public class KpRemoteChooseCameraActivity extends BaseViewStubActivity implements ExpandableListView.OnGroupClickListener, IStoreChannelCallback<List<IStoreChannel>>, TextWatcher, SearchEditText.OnEditClickListener {

    private ExpandableListView kpremotecamera_expandlistview;
    private List<IStoreList> stores;
    private KpRemoteChooseCameraExpandableAdapter adapter;
    private InputMethodManager mInputMethodManager;
    private TextView etSearchKey,commonSearch_cancel;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpremotechoosecamera);
        // Registration has to come before initData, because on the mission path the store list
        // only arrives as an event; onStart checks isRegistered so it does not register a second
        // time.
        EventBus.getDefault().register(this);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViews();
        fillAdapter();
        initData();
    }

    private void initViews() {
        kpremotecamera_expandlistview = (ExpandableListView) findViewById(R.id.kpremotecamera_expandlistview);
        kpremotecamera_expandlistview.setOnGroupClickListener(this);
        kpremotecamera_expandlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the default handling; the player is only
                // opened from a group click.
                return false;
            }
        });

        etSearchKey = (TextView) findViewById(R.id.kpremote_commsearch).findViewById(R.id.commonSearch_tv);
        etSearchKey.addTextChangedListener(this);
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
        commonSearch_cancel = (TextView) findViewById(R.id.commonSearch_cancel);
        commonSearch_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which resets the adapter filter before
                // the screen closes.
                etSearchKey.setText("");
                finish();

            }
        });

    }

    private void fillAdapter() {
        adapter = new KpRemoteChooseCameraExpandableAdapter(this);
        kpremotecamera_expandlistview.setAdapter(adapter);
        // A null indicator removes the default expand arrow from group rows.
        kpremotecamera_expandlistview.setGroupIndicator(null);
    }
    private void initData() {
        // The loading view stays up until one of the result, failure or empty-list handlers calls
        // hideViewStubLoading.
        showViewStubLoading();
        String missionId = getIntent().getStringExtra("missionId");
        // A null or empty missionId takes the permitted-store path; any other value loads that
        // mission's stores.
        if (missionId == null || missionId.length() == 0) {
            CStoreManager.getInstance().deliveryStoreListHasPermission(null, new IStoreCallback<List<IStoreList>>() {
                @Override
                public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                    stores = iStoreLists;
                    // With no stores no channel request is made, so the list stays empty.
                    if (stores == null || stores.size() <= 0) {
                        hideViewStubLoading();
                        return;
                    }
                    StringBuffer sb = new StringBuffer();
                    for (IStoreList store : iStoreLists) {
                        sb.append(store.getStoreId() + ",");
                    }
                    // Drops the trailing comma, e.g. ids "a" and "b" build "a,b," and become
                    // "a,b"; the early return above keeps sb from being empty here.
                    String storeIds = sb.toString().substring(0, sb.length() - 1);
                    CStoreManager.getInstance().requestStoreChannel(storeIds, KpRemoteChooseCameraActivity.this);
                }
            });
        }else {
            NameValueUtils name = new NameValueUtils();
            name.put("mission_id", missionId);
            // Nothing is returned here; the stores are handled in
            // onEventMainThread(EvaluationStoreEntity).
            EvaluationManager.getInstance().kpMissionStore(name);
        }
    }

    /**
     * Turns each mission item into a CStoreList, replaces the stores field and then requests
     * channels in the same way as the permitted-store path.
     */
    public void onEventMainThread(EvaluationStoreEntity entity) {
        hideViewStubLoading();
        if (entity.data == null || entity.data.items == null || entity.data.items.size() <= 0) {
            hideViewStubLoading();
            return;
        }
        List<IStoreList> stores = new ArrayList<IStoreList>();
        for (EvaluationStoreEntity.Item item : entity.data.items) {
            IStoreList store = new CStoreList(item.store_id, item.store_name);
            stores.add(store);
        }
        this.stores = stores;
        StringBuffer sb = new StringBuffer();
        for (IStoreList store : stores) {
            sb.append(store.getStoreId() + ",");
        }

        // Same trimming as in initData; the size check above means at least one id and one comma
        // were appended.
        String storeIds = sb.toString().substring(0, sb.length() - 1);
        CStoreManager.getInstance().requestStoreChannel(storeIds, KpRemoteChooseCameraActivity.this);
    }
    public void onEventMainThread(Volley entity) {
        hideViewStubLoading();

    }

    public void onEventMainThread(VolleyEntity entity) {
        hideViewStubLoading();
    }

    @Override
    public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
        hideViewStubLoading();
        List<StoreWithChannel> storeWithChannels = new ArrayList<StoreWithChannel>();
        for (IStoreList store : stores) {
            StoreWithChannel storeWithChannel = new StoreWithChannel();
            storeWithChannel.storeId = store.getStoreId();
            storeWithChannel.storeName = store.getStoreName();
            for (IStoreChannel channel : iStoreChannels) {
                if (channel.getStoreId().equals(store.getStoreId())) {
                    storeWithChannel.channels.add(channel);
                }
            }
            if (storeWithChannel.channels != null && storeWithChannel.channels.size() > 0) {
                storeWithChannels.add(storeWithChannel);
            }
        }
        adapter.updateAdapter(storeWithChannels);
        kpremotecamera_expandlistview.getCount();
    }

    @Override
    public void onStoreChannelFailed(VolleyEntity error) {
        hideViewStubLoading();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit passes the full current text to the adapter, which filters the groups.
        adapter.updateAdapter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditSearch(View view, String value) {

    }

    @Override
    public void onEditDelete(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private long lastClickTime;
    /**
     * Minimum gap in milliseconds between two accepted group clicks.
     */
    private final int MIN_CLICK_DELAY_TIME = 2000;
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Clicks that come too soon after the last accepted one are ignored, e.g. last accepted at
        // 10000 ms and a new click at 11500 ms gives 1500, which is not above 2000.
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            if (adapter.getChildrenCount(groupPosition) > 0) {
                // Only the first channel of the tapped store is played.
                IStoreChannel channel = adapter.getChild(groupPosition, 0);
                String missionId = getIntent().getStringExtra("missionId");
                if (missionId != null && missionId.length() > 0) {
                    int kpType;
                    // Mission "0" gives kpType 20 and any other non-empty mission gives 19; only
                    // the mission path adds missionId, dataType and kpType.
                    if (missionId.equals("0")) {
                        kpType = 20;
                    } else {
                        kpType = 19;
                    }
                    new StorePlayerBuilder(this)
                            .putPlayType(StorePlayerBuilder.PlayType.Appraisals)
                            .putExchangeCameraStatus(true)
                            .putPlayKey(channel)
                            .putString("storeId",channel.getStoreId())
                            .putString("storeName",channel.getStoreName())
                            .putInt("positionType",22)
                            .putString("missionId",missionId)
                            .putInt("dataType",23)
                            .putInt("kpType",kpType)
                            .builder();
                }else {
                    new StorePlayerBuilder(this)
                            .putPlayType(StorePlayerBuilder.PlayType.Appraisals)
                            .putExchangeCameraStatus(true)
                            .putPlayKey(channel)
                            .putString("storeId",channel.getStoreId())
                            .putString("storeName",channel.getStoreName())
                            .putInt("positionType",22)
                            .builder();
                }
            }
        }
        // Returning true consumes every group click, so tapping never expands or collapses a
        // group.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop unregisters, so coming back to the foreground has to register again to receive
        // events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
