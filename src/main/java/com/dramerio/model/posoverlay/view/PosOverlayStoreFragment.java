/*
 * Fragment showing one store's overlay count, its name and a horizontal strip of the cameras bound
 * to it. initUI finds the views, so it must run before setOverlayNum or setStore. setOverlayNum
 * stores the date and starts an async name lookup. setStore builds a new adapter and loads the
 * store's channels, keeps only those matching the binding entries, and lets a tap play the chosen
 * channel at the stored date. A tap that comes before setOverlayNum converts a null date.
 */
package com.dramerio.model.posoverlay.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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

public class PosOverlayStoreFragment extends BaseFragment {
    private HorizontalListView mListView;
    private TextView mTxtStore;
    private TextView mTxtCount;
    private PosOverlayStoreDeviceAdapter mAdapter;
    private IStoreList mStore;
    private PosOverlayStoreCameraAdapter mAdapterCamera;
    /**
     * Date set by setOverlayNum and read on each item click to pick the playback time.
     */
    private String mYMD;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_item_overlaystore;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mTxtStore = (TextView)v.findViewById(R.id.posoverlay_store_txt_store);
        mTxtCount = (TextView)v.findViewById(R.id.posoverlay_store_txt_count);
        mListView = (HorizontalListView)v.findViewById(R.id.posoverlay_store_listview);
    }

    public void setOverlayNum(String store_id, String num, String ymd) {
        mYMD = ymd;
        // Shows the count text before the lookup returns, so it appears even if the name lookup
        // fails.
        mTxtCount.setText(getResources().getString(R.string.str_posoverlay_22, num));
        // Only the first returned store's name is shown; on empty results or failure the label
        // keeps its previous text.
        CStoreManager.getInstance().queryStoreList(store_id, new IStoreListCallback<List<IStoreList>>(){
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                if (iStoreLists != null && iStoreLists.size() > 0) {
                    mTxtStore.setText(iStoreLists.get(0).getStoreName());
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    public void setStore(final PosOverlayBindEntity.Obj obj) {
        // A new adapter is built on every call, which drops any list shown earlier.
        mAdapter = new PosOverlayStoreDeviceAdapter(act);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // The tapped item comes from the adapter at the given position, so it follows
                // whatever list the adapter currently holds.
                IStoreChannel store_channel = (IStoreChannel)mAdapter.getItem(postion);

                new StorePlayerBuilder(act).putPlayType(StorePlayerBuilder.PlayType.PosOverlay)
                        .putPlaybackTime(DateUtils.getInstance().convertoDateYMD(mYMD))
                        .putPlayKey(store_channel)
                        .builder();
            }
        });
        // Channels load asynchronously; until success the strip stays empty, and on failure it
        // stays that way.
        CStoreManager.getInstance().requestStoreChannel(obj.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                List<IStoreChannel> tmpChannels = new ArrayList<IStoreChannel>();
                for (IStoreChannel channel : iStoreChannels) {
                    for (PosOverlayBindEntity.Bindings binding : obj.bindings) {
                        // A channel is kept only when both the device id and the channel id match
                        // one binding. With binding (d1, 1) and channels (d1, 1) and (d1, 2), only
                        // (d1, 1) is kept.
                        if (channel.getDeviceAutoId().equals(binding.camera_device_id)
                                && channel.getChannelID().equals(binding.channel_id)) {
                            tmpChannels.add(channel);
                            // The break stops after the first matching binding, so a channel that
                            // matches several bindings is still added once.
                            break;
                        }
                    }
                }
                // Kept channels stay in the order the service returned them and are wrapped as a
                // single store group for the adapter.
                mAdapter.updateAdapter(new StoreChannelExpandableList(obj.store_id, tmpChannels));
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
            }
        });
    }
}
