/*
 * Shows the live plans, one row each with store name, device alias, opening time and a started or
 * stopped state, plus a share button. updateAdapter replaces the whole list. The share button
 * builds a link from the ShareURL template using the plan's ID. It then opens a SharePopupWindow
 * with that link, the store name and the snapshot path of the plan's device channel.
 */
package com.dramerio.model.storelive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.storelive.R;
import com.dramerio.model.storelive.http.entity.StoreLiveListEntity;
import com.dramerio.model.storelive.popup.SharePopupWindow;
import com.dramerio.model.thridpart.utils.SnapUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreLiveListAdapter extends BaseAdapter {

    private Context mContext;                           //上下文
    private List<StoreLiveListEntity.StoreLive> mList;  //直播计划集合
    /**
     * Template whose plan_id_value text is replaced by a plan ID on each share; replace returns a
     * new string, so the field itself is never changed.
     */
    private String  ShareURL ="http://share.example/xd/wx.html?root=Live/11755/Discover&plan_id=plan_id_value&scene_from=2&from_share=1";

    public StoreLiveListAdapter(Context context){
        mContext = context;
        mList = new ArrayList<StoreLiveListEntity.StoreLive>();
    }

    public void updateAdapter(List<StoreLiveListEntity.StoreLive> pagedata){
        mList.clear();
        // A null page leaves the list empty, because the fallback copies the just-cleared list
        // into itself.
        mList.addAll(pagedata == null ? mList : pagedata);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.storelive_item, null);
            viewHolder.store = (TextView) convertView.findViewById(R.id.storelive_store);
            viewHolder.device = (TextView) convertView.findViewById(R.id.storelive_device);
            viewHolder.time = (TextView) convertView.findViewById(R.id.storelive_time);
            viewHolder.state = (TextView) convertView.findViewById(R.id.storelive_state);
            viewHolder.share = (ImageView) convertView.findViewById(R.id.storelive_share);
            // Set only when the row is inflated; no code hides it, so recycled rows keep the
            // button visible.
            viewHolder.share.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final StoreLiveListEntity.StoreLive storeLive = mList.get(position);
        viewHolder.store.setText(storeLive.store_name);
        viewHolder.device.setText(storeLive.alias);
        viewHolder.time.setText(storeLive.open_time);
        // Shown as started only when both the status and the plan status equal 1; for example,
        // status 1 with plan_status 0 shows the stopped text.
        viewHolder.state.setText(storeLive.status == 1 && storeLive.plan_status == 1 ? R.string.storelive_device_start : R.string.storelive_device_stop);
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot path is built from the store ID, device auto ID and channel ID of
                // this row's plan.
                String snap_name = SnapUtils.getSnapPicPath(storeLive.store_id, storeLive.device_auto_id, storeLive.channel_id);
                SharePopupWindow sharePopupWindow = new SharePopupWindow(mContext,
                        ShareURL.replace("plan_id_value",storeLive.id),
                        storeLive.store_name,
                        snap_name);
                // The item chosen in the popup is not acted on here, since this callback is empty.
                sharePopupWindow.addCallback(new SharePopupWindow.OnPopupWheelCallback() {
                    @Override
                    public void onPopupWheelResult(int which) {

                    }
                });
                sharePopupWindow.showPopupWindow();
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView store;       //门店
        TextView time;        //时间
        TextView device;      //设备别名
        TextView state;       //当前状态
        ImageView share;      //分享
    }

}
