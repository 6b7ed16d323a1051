/*
 * Lists draft evaluations and resumes a draft on tap; each row shows only a kp_cntinueevaluation
 * button. BntClickLis first checks the mCanClickStatus latch and the optional swipe-menu hook. It
 * then either reopens KpStartActivity for a result, or, when the draft has a usable screenshot
 * channel, asks CStoreManager for the store's channels and starts StorePlayerBuilder playback on
 * the matching channel. A tap clears the latch, and only updateAdapter, a failed channel request
 * or a tap swallowed by an open swipe menu sets it again. So the host must reload data before
 * another draft can be opened.
 */
package com.dramerio.evaluation.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;
import java.util.List;

public class KpManaFramennt4ListAdapter extends BaseAdapter {

    private KPManagerActivity con;
    private List<KpManaFragBean.KpManaFragBeanData> mList;
    private int type = 9;

    public KpManaFramennt4ListAdapter(KPManagerActivity context, int type) {
        con = context;
        this.type = type;
        mList = new ArrayList<>();
        // Starts armed so the first tap is accepted.
        mCanClickStatus = true;
    }

    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list) {
        if (mList == null || list == null) {
            return;
        }
        mList.addAll(list == null ? mList : list);
        // Re-arms taps; after a draft is opened, the rows respond again only once data is reloaded
        // through here or the replacing overload.
        mCanClickStatus = true;
        notifyDataSetChanged();
    }

    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list, boolean isRefresh) {
        if (mList == null || list == null) {
            return;
        }
        // Replaces the contents and re-arms taps; a null list leaves both the rows and the latch
        // as they are.
        mList.clear();
        mList.addAll(list == null ? mList : list);
        mCanClickStatus = true;
        notifyDataSetChanged();
    }

    /**
     * Unlike the update methods, this leaves mCanClickStatus unchanged.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KpManaFragBean.KpManaFragBeanData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.kpmanafragmentitem, null);
            holder.name = (TextView) convertView.findViewById(R.id.kpmanagerfrag_Name);
            holder.time = (TextView) convertView.findViewById(R.id.kpmanagerfrag_Time);
            holder.kpmanagerfrag_cb = (CheckBox) convertView.findViewById(R.id.kpmanagerfrag_cb);
            holder.kpmanagerfrag_bnt = (Button) convertView.findViewById(R.id.kpmanagerfrag_bnt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KpManaFragBean.KpManaFragBeanData kp = mList.get(position);
//        草稿---继续评定
        holder.kpmanagerfrag_bnt.setText(con.getString(R.string.kp_cntinueevaluation));
        // Every draft row shows the button and hides the badge; the row and the button each get a
        // listener for this position on every bind.
        holder.kpmanagerfrag_cb.setVisibility(View.GONE);
        holder.kpmanagerfrag_bnt.setVisibility(View.VISIBLE);
        holder.kpmanagerfrag_bnt.setOnClickListener(new BntClickLis(position));
        holder.name.setText(kp.name);
        holder.time.setText(DateUtils.getInstance().createDate(kp.time));
        convertView.setOnClickListener(new BntClickLis(position));
        // Makes the row long-clickable but returns false and takes no action on a long press.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        //        店名
        TextView name;
        //          时间
        TextView time;
        //        勾号确定
        CheckBox kpmanagerfrag_cb;
        //      评定按钮
        Button kpmanagerfrag_bnt;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Tap latch shared by all rows: true means the next tap is acted on, false means taps are
     * dropped.
     */
    private boolean mCanClickStatus;

    // 查询与截图设备和通道都匹配的channel
    private IStoreChannel getStoreChannel(List<IStoreChannel> list, EvaluationManagerDraftEntity.Screenshot item) {
        // Linear search that returns the first channel whose device auto id and channel id both
        // equal the screenshot's. It returns null for a null or empty list or when nothing
        // matches, and that result goes straight to putPlayKey.
        if (null == list || 0 == list.size()) {
            return null;
        }
        IStoreChannel mCahe = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDeviceAutoId().equals(item.device_auto_id)
                    && list.get(i).getChannelID().equals(item.channel_id)) {
                mCahe = list.get(i);
                break;
            }
        }
        return mCahe;
    }

    SwipemenuListViewIsOpen openLis;

    public void setOpenLis(SwipemenuListViewIsOpen openLis) {
        this.openLis = openLis;
    }

    public interface SwipemenuListViewIsOpen {
        boolean isOpen();
    }

    public class BntClickLis implements View.OnClickListener {
        private int pos;

        BntClickLis(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // The record is fetched by the bound position at tap time, before the latch is
            // checked.
            final KpManaFragBean.KpManaFragBeanData item = mList.get(pos);
            // 防止重复点击
            if (mCanClickStatus) {
                // Cleared before any work, so a second tap while a channel request is pending is
                // dropped.
                mCanClickStatus = false;
                // A tap while the swipe menu is open is ignored, and the latch is re-armed at
                // once.
                if (openLis != null && openLis.isOpen()) {
                    mCanClickStatus = true;
                } else {
                    // Takes the form path unless the screenshot has a channel id that is neither
                    // empty nor "0" and scene_from is "0". Example: channel_id "5" with scene_from
                    // "0" goes to playback. Channel_id "0", or scene_from "1", opens
                    // KpStartActivity with dataType 18, positionType 21 and request code 4.
                    if (item.screenshot == null || item.screenshot.channel_id == null || item.screenshot.channel_id.length() == 0 || item.screenshot.channel_id.equals("0") || !item.scene_from.equals("0")) {
                        Intent it = new Intent(con, KpStartActivity.class);
                        it.putExtra("id", mList.get(pos).id);
                        it.putExtra("kpType", item.kpType);
                        it.putExtra("dataType", 18);
                        it.putExtra("storeName", mList.get(pos).name);
                        it.putExtra("positionType", 21);
                        con.startActivityForResult(it, 4);
                    } else {
                        // 获取门店通道后进入播放
                        CStoreManager.getInstance().requestStoreChannel(item.storeId, new IStoreChannelCallback<List<IStoreChannel>>() {

                            @Override
                            public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                                // Playback carries the same id, kpType and dataType 18 as the form
                                // path, plus storeId and positionType 22; the latch stays cleared.
                                new StorePlayerBuilder(con).putPlayType(StorePlayerBuilder.PlayType.Appraisals)
                                        .putString("id", item.id)
                                        .putPlayKey(getStoreChannel(iStoreChannels, item.screenshot))
                                        .putString("storeId", item.storeId)
                                        .putString("storeName", item.name)
                                        .putInt("positionType", 22)
                                        .putInt("dataType", 18)
                                        .putInt("kpType", item.kpType)
                                        .builder();
                            }

                            @Override
                            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                                // On failure, shows kp_playfail and re-arms the latch so the user
                                // can tap again to retry.
                                Toast.makeText(con, R.string.kp_playfail, Toast.LENGTH_SHORT).show();
                                mCanClickStatus = true;
                            }
                        });
                    }
                }
            }

        }
    }
}
