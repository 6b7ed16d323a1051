/*
 * Fragment comparing two stores side by side, a "more" panel and a "less" panel, each with a name,
 * a count and a strip of bound cameras. initUI binds the views and wires the link to the full
 * store list, so it must run first. setOverlayNum sets both counts, stores the date and looks up
 * both names. setStoreMore and setStoreLess each build a new adapter and load and filter their
 * store's channels asynchronously. A tap on a camera plays it at the stored date. The fragment
 * must sit in PosOverlayMainActivity, because the store-list link reads that activity's chosen
 * stores.
 */
package com.dramerio.model.posoverlay.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.model.posoverlay.activity.PosOverlayMainActivity;
import com.dramerio.model.posoverlay.activity.PosOverlayStoresActivity;
import com.dramerio.model.posoverlay.adapter.PosOverlayStoreCameraAdapter;
import com.dramerio.model.posoverlay.adapter.PosOverlayStoreDeviceAdapter;
import com.dramerio.model.posoverlay.utils.StoreChannelExpandableList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.HorizontalListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.List;

public class PosOverlayStoresFragment extends BaseFragment {
    private TextView mTxtStoreMore;
    private TextView mTxtCountMore;
    private TextView mTxtStoreLess;
    private TextView mTxtCountLess;
    private HorizontalListView mListViewMore;
    private HorizontalListView mListViewLess;
    private PosOverlayStoreDeviceAdapter mAdapterMore;
    private PosOverlayStoreDeviceAdapter mAdapterLess;
    private PosOverlayStoreCameraAdapter mAdapterCameraMore;
    private PosOverlayStoreCameraAdapter mAdapterCameraLess;
    private IStoreList mStoreMore;
    private IStoreList mStoreLess;
    private TextView mTxtMoreStore;
    /**
     * Date shared by both panels; set in setOverlayNum and used for playback and for the
     * store-list screen.
     */
    private String mYMD;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_item_overlaystores;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mTxtStoreMore = (TextView)v.findViewById(R.id.posoverlay_stores_txt_store1);
        mTxtCountMore = (TextView)v.findViewById(R.id.posoverlay_stores_txt_count1);
        mTxtStoreLess = (TextView)v.findViewById(R.id.posoverlay_stores_txt_store2);
        mTxtCountLess = (TextView)v.findViewById(R.id.posoverlay_stores_txt_count2);
        mListViewMore = (HorizontalListView)v.findViewById(R.id.posoverlay_stores_listview1);
        mListViewLess = (HorizontalListView)v.findViewById(R.id.posoverlay_stores_listview2);
        mTxtMoreStore = (TextView)v.findViewById(R.id.posoverlay_stores_txt_morestores);
        // The link opens the full store list with the current date and selection.
        mTxtMoreStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpStoresActivity();
            }
        });
    }

    /**
     * Both counts are set at once, while each name arrives later from its own lookup, so the two
     * names can appear in either order.
     */
    public void setOverlayNum(String store_id_more, String num_more, String store_id_less, String num_less, String ymd) {
        mYMD = ymd;
        mTxtCountMore.setText(getResources().getString(R.string.str_posoverlay_22, num_more));
        mTxtCountLess.setText(getResources().getString(R.string.str_posoverlay_22, num_less));
        // Only the first result's name is used; empty results or a failure leave the label
        // unchanged.
        CStoreManager.getInstance().queryStoreList(store_id_more, new IStoreListCallback<List<IStoreList>>(){
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                if (iStoreLists != null && iStoreLists.size() > 0) {
                    mTxtStoreMore.setText(iStoreLists.get(0).getStoreName());
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
            }
        });
        // Same lookup as for the upper panel, filling the lower panel's name.
        CStoreManager.getInstance().queryStoreList(store_id_less, new IStoreListCallback<List<IStoreList>>(){
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                if (iStoreLists != null && iStoreLists.size() > 0) {
                    mTxtStoreLess.setText(iStoreLists.get(0).getStoreName());
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    public void setStoreMore(final PosOverlayBindEntity.Obj obj) {
        // Each call replaces the upper panel's adapter, so repeated calls do not stack lists.
        mAdapterMore = new PosOverlayStoreDeviceAdapter(act);
        mListViewMore.setAdapter(mAdapterMore);
        mListViewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // The position indexes the channels of the adapter's first group. A tap therefore
                // needs the channel load to have finished, or the list lookup can fail.
                new StorePlayerBuilder(act).putPlayType(StorePlayerBuilder.PlayType.PosOverlay)
                        .putPlaybackTime(DateUtils.getInstance().convertoDateYMD(mYMD))
                        .putPlayKey(mAdapterMore.mList.get(0).channels.get(postion))
                        .builder();
            }
        });
        // Channels load asynchronously; on failure the upper strip stays empty.
        CStoreManager.getInstance().requestStoreChannel(obj.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                List<IStoreChannel> tmpChannels = new ArrayList<IStoreChannel>();
                for (IStoreChannel channel : iStoreChannels) {
                    for (PosOverlayBindEntity.Bindings binding : obj.bindings) {
                        // A channel is kept only when its device id and channel id both match one
                        // binding, and the break adds it at most once. For example, with binding
                        // (d2, 3) and channels (d2, 3) and (d2, 4), only (d2, 3) is kept.
                        if (channel.getDeviceAutoId().equals(binding.camera_device_id)
                                && channel.getChannelID().equals(binding.channel_id)) {
                            tmpChannels.add(channel);
                            break;
                        }
                    }
                }
                // The filtered channels become the adapter's only group, which is the group the
                // click handler reads.
                mAdapterMore.updateAdapter(new StoreChannelExpandableList(obj.store_id, tmpChannels));
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    public void setStoreLess(final PosOverlayBindEntity.Obj obj) {
        // Mirrors setStoreMore for the lower panel, with its own adapter, list and filtering.
        mAdapterLess = new PosOverlayStoreDeviceAdapter(act);
        mListViewLess.setAdapter(mAdapterLess);
        mListViewLess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // Like the upper panel, this reads the tapped channel from the first group of the
                // lower adapter, so it depends on that adapter's load having finished.
                new StorePlayerBuilder(act).putPlayType(StorePlayerBuilder.PlayType.PosOverlay)
                        .putPlaybackTime(DateUtils.getInstance().convertoDateYMD(mYMD))
                        .putPlayKey(mAdapterLess.mList.get(0).channels.get(postion))
                        .builder();
            }
        });
        CStoreManager.getInstance().requestStoreChannel(obj.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                List<IStoreChannel> tmpChannels = new ArrayList<IStoreChannel>();
                for (IStoreChannel channel : iStoreChannels) {
                    for (PosOverlayBindEntity.Bindings binding : obj.bindings) {
                        // Same rule as the upper panel: both ids must match one binding, and the
                        // break adds a channel only once.
                        if (channel.getDeviceAutoId().equals(binding.camera_device_id)
                                && channel.getChannelID().equals(binding.channel_id)) {
                            tmpChannels.add(channel);
                            break;
                        }
                    }
                }
                // Stores the filtered channels as the lower adapter's single group.
                mAdapterLess.updateAdapter(new StoreChannelExpandableList(obj.store_id, tmpChannels));
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    private void jumpStoresActivity() {
        // The list screen receives the stored date, which is null if setOverlayNum has not run
        // yet.
        Intent intent = new Intent(act, PosOverlayStoresActivity.class);
        intent.putExtra("choose_date", mYMD);
        // The cast throws ClassCastException if the hosting activity is not
        // PosOverlayMainActivity; the selected stores are read from that activity's field.
        intent.putStringArrayListExtra("choose_stores", ((PosOverlayMainActivity)act).mChooseStores);
        startActivity(intent);
    }
}
