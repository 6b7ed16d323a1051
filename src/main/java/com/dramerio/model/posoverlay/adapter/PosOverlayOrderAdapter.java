/*
 * Backs a list of POS trades in which each row shows the trade number, the trade time and a
 * store/device label. Store names are copied onto each trade object during updateAdapter from
 * whatever store list updateStoreList last supplied, so updateStoreList should run first or rows
 * show the raw store ID. Tapping a row's play button fetches the store's POS overlay bindings and
 * then the store's camera channels. It keeps the channels bound to the trade's POS device. With no
 * channel it shows a toast, with one it starts playback at the trade time, and with several it
 * opens a camera selector screen.
 */
package com.dramerio.model.posoverlay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.posoverlay.activity.PosOverlaySelectorTradeCameraActivity;
import com.dramerio.model.posoverlay.utils.SelectorTradeCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.List;

public class PosOverlayOrderAdapter extends BaseAdapter {

    private Context        mContext;
    private LayoutInflater mInflater;

    public List<PosTrade> mList;

    /**
     * Used only to turn store IDs into names. Names are resolved when trades are added, so
     * replacing this list does not rename rows already shown until the next updateAdapter call.
     */
    private List<IStoreList> mStoreList                    = new ArrayList<>();
    /**
     * Shared by all rows and overwritten by every successful bind-list request, so the latest
     * response wins.
     */
    private PosOverlayBindEntity mBindListEntity;

    public PosOverlayOrderAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<>();
    }

    /**
     * Replaces all rows. store_name is written onto the passed trade objects themselves, not onto
     * copies.
     */
    public void updateAdapter(List<PosTrade> list) {
        this.mList.clear();
        this.mList.addAll(list);
        for (PosTrade trade : mList) {
            trade.store_name = getStoreName(trade.store_id);
        }
        notifyDataSetChanged();
    }

    /**
     * With isFirst false the new trades are appended, and the loop resolves names again for every
     * row. Appending 10 trades to 20 re-resolves all 30.
     */
    public void updateAdapter(List<PosTrade> list, boolean isFirst) {
        L.d("fanlin", "更新列表，是否首次：" + isFirst);
        if (isFirst) {
            this.mList.clear();
        }
        this.mList.addAll(list);
        for (PosTrade trade : mList) {
            trade.store_name = getStoreName(trade.store_id);
        }
        notifyDataSetChanged();
    }

    public void updateStoreList(List<IStoreList> list) {
        this.mStoreList.clear();
        this.mStoreList.addAll(list);
    }

    public void updateBindList(PosOverlayBindEntity list) {
        this.mBindListEntity = list;
    }

    public void clear() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();

            // Inflated without a parent, so the row is not attached here; the ListView attaches
            // it.
            convertView = mInflater.inflate(R.layout.item_listview_order, null);
            vh.mTxtOrderNum = convertView.findViewById(R.id.posoverlay_item_lv_order_num);
            vh.mTxtOrderTime = convertView.findViewById(R.id.posoverlay_item_lv_order_time);
            vh.mTxtOrderDevice = convertView.findViewById(R.id.posoverlay_item_lv_order_device);
            vh.mBtnPlay = convertView.findViewById(R.id.posoverlay_item_lv_order_play);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener captures this row's trade. The listener is replaced on every
        // bind, so a recycled view always plays the trade it currently shows.
        final PosTrade trade = (PosTrade) getItem(position);

        vh.mTxtOrderNum.setText(trade.trade_no);
        vh.mTxtOrderTime.setText(trade.trade_time);
        vh.mTxtOrderDevice.setText(mContext.getString(R.string.str_posoverlay_38, trade.store_name, trade.alias));
        vh.mBtnPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The bind list is requested per store on each tap rather than cached, so each tap
                // sees the current bindings.
                NameValueUtils nameValueUtils = new NameValueUtils();
                nameValueUtils.put("store_id", trade.store_id);
                PosManager.getInstance().requestPosQueryOverlayBindList(nameValueUtils, new BaseIF<PosOverlayBindEntity>() {
                    @Override
                    public void onSuccess(PosOverlayBindEntity entity) {
                        // The field is set before the query because queryCameraDeviceAndPlay reads
                        // it and takes its own snapshot.
                        updateBindList(entity);
                        queryCameraDeviceAndPlay(trade);
                    }

                    @Override
                    public void onFailed(VolleyEntity error) {
                        Toast.makeText(mContext, mContext.getString(R.string.str_posoverlay_45), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * Returns the first store whose ID matches. Without a match it returns the ID itself, so
     * store_id "12" with no entry is shown as "12".
     */
    private String getStoreName(String store_id) {
        String ret = store_id;

        for (IStoreList store : mStoreList) {
            if (store.getStoreId().equals(store_id)) {
                ret = store.getStoreName();
                break;
            }
        }

        return ret;
    }

    /**
     * Matches in two steps: first the bindings of the trade's store whose POS device is the
     * trade's device, then the store channels that those bindings name by camera device ID and
     * channel ID.
     */
    private void queryCameraDeviceAndPlay(final PosTrade trade) {
        // Copied into a local so that a bind response arriving later for another row cannot change
        // the bindings this query uses.
        final PosOverlayBindEntity bindListEntity = mBindListEntity;
        CStoreManager.getInstance().requestStoreChannel(trade.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> channels) {
                // A success callback that delivers a null entity gets the same toast as a failed
                // bind-list request.
                if (bindListEntity == null) {
                    Toast toast = new Toast(mContext);
                    toast.makeText(mContext, mContext.getString(R.string.str_posoverlay_45), Toast.LENGTH_LONG).show();
                } else {
                    List<PosOverlayBindEntity.Bindings> bindins = new ArrayList<>();
                    for (PosOverlayBindEntity.Obj obj : bindListEntity.data) {
                        if (obj.store_id.equals(trade.store_id)) {
                            for (PosOverlayBindEntity.Bindings binding : obj.bindings) {
                                if (binding.pos_device_id.equals(trade.device_auto_id)) {
                                    bindins.add(binding);
                                }
                            }
                        }
                    }

                    // A channel must match both the camera device ID and the channel ID. A channel
                    // named by two bindings is added twice and counts as two.
                    List<IStoreChannel> tmpChannels = new ArrayList<>();
                    for (PosOverlayBindEntity.Bindings binding : bindins) {
                        for (IStoreChannel channel : channels) {
                            if (channel.getDeviceAutoId().equals(binding.camera_device_id) && channel.getChannelID().equals(binding.channel_id)) {
                                tmpChannels.add(channel);
                            }
                        }
                    }

                    // The count picks the action. For example, 0 channels shows a toast, 1 channel
                    // starts playback directly, and 2 or more open the selector with the matching
                    // channels and the trade.
                    switch (tmpChannels.size()) {
                        case 0:
                            L.w("fanlin", "此门店找不到此POS设备");
                            Toast.makeText(mContext, mContext.getString(R.string.str_posoverlay_46), Toast.LENGTH_LONG).show();
                            break;
                        case 1:
                            L.d("fanlin", "此门店绑定了一台POS设备");
                            // The cast requires the adapter's context to be an Activity. Playback
                            // starts at trade_time after DateUtils converts it to a date.
                            new StorePlayerBuilder((Activity) mContext).putPlayType(StorePlayerBuilder.PlayType.PosOverlay_Back).putPlaybackTime(DateUtils.getInstance().convertoDate(trade.trade_time)).putPlayKey(tmpChannels.get(0)).builder();
                            break;
                        default:
                            L.d("fanlin", "此门店绑定了多台POS设备:" + tmpChannels.size());
                            Intent intent = new Intent(mContext, PosOverlaySelectorTradeCameraActivity.class);
                            intent.putExtra("bind_camera_list", new SelectorTradeCameraEntity(tmpChannels, trade));
                            mContext.startActivity(intent);
                            break;
                    }
                }
            }

            // On a channel-request failure nothing is shown to the user.
            @Override
            public void onStoreChannelFailed(VolleyEntity error) {
            }
        });
    }


    private class ViewHolder {
        TextView mTxtOrderNum;
        TextView mTxtOrderTime;
        TextView mTxtOrderDevice;
        Button   mBtnPlay;
    }
}
