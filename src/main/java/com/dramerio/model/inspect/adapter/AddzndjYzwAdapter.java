/*
 * Binds each entry of a device's yzw list to a row with the entry's name, one block per template
 * (muxing) holding a grid of HH:mm times, and an add-template link. The adapter edits the device's
 * own yzwList in place. Times are added through a shared hour-minute popup after a server check by
 * InspectManager, and removed by tapping them. Templates are added, renamed or removed through two
 * SelectMuxingPopwindow instances. A time is offered only when isCanAdd finds it unused across
 * every template of the device, and a server refusal can be overridden by the activity's
 * isTimeInLoadedPlan. Changes also call the activity's refreshStoreRedCircle.
 */
package com.dramerio.model.inspect.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectChooseZndjDeviceActivity;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectMuxingBean;
import com.dramerio.model.inspect.bean.InspectTimeBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.inspect.pop.SelectMuxingPopwindow;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwTimeEntity;
import com.dramerio.model.thridpart.popup.SelectHourAndMinPopWindow;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;

public class AddzndjYzwAdapter extends BaseAdapter {
    /**
     * This is the same list object as device.yzwList, so rows added or removed here are also what
     * isCanAdd scans.
     */
    ArrayList<InspectYzwBean> list;
    private InspectChooseZndjDeviceActivity mContext;
    private UpdateOrDeleteYzwListener mlistener;
    InspectDeviceBean device;
    /**
     * The device must be non-null because its yzwList is read at once, and getCount later needs
     * that list to be non-null.
     */
    public AddzndjYzwAdapter(InspectChooseZndjDeviceActivity mcontext, InspectDeviceBean mdevice){
        this.mContext = mcontext;
        this.list = mdevice.yzwList;
        device = mdevice;
    }

    @Override
    public int getCount() {
            return list.size();
    }

    @Override
    public InspectYzwBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            // View-holder pattern: a recycled row keeps its looked-up child views in its tag, so
            // findViewById runs only when a new row is inflated.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.item_add_zndj_yzw, null);
                holder.tv_content = (TextView)view.findViewById(R.id.tv_content);
                holder.lay_all_muban = (LinearLayout)view.findViewById(R.id.lay_all_muban);
                holder.tv_add_muxing = (TextView)view.findViewById(R.id.tv_add_muxing);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final InspectYzwBean mYzwBean = list.get(i);
            holder.tv_content.setText(mYzwBean.name);
            // Only devices that support yzw get the right arrow and an enabled name. The else
            // branch clears the drawable so the row shows no arrow.
            if(device.isSupportYzw()){
                Drawable drawable_right = ContextCompat.getDrawable(mContext, R.mipmap.comm_icon_white_arrow);
                // setCompoundDrawables draws with the drawable's own bounds, so the intrinsic size
                // is set first; without it the arrow would have zero size.
                drawable_right.setBounds(0, 0, drawable_right.getIntrinsicWidth(), drawable_right.getIntrinsicHeight());
                holder.tv_content.setCompoundDrawables(null, null, drawable_right, null);
                holder.tv_content.setEnabled(true);
            }else{
                holder.tv_content.setCompoundDrawables(null, null, null, null);
                // A disabled TextView does not deliver clicks, so the name listener set below
                // fires only for yzw-capable devices.
                holder.tv_content.setEnabled(false);
            }


            ArrayList<InspectMuxingBean> mList = mYzwBean.mubanlist;
            // A recycled row still holds the template blocks of the entry it showed before, so
            // they are cleared before this entry's blocks are built.
            holder.lay_all_muban.removeAllViews();
            for(final InspectMuxingBean m : mList){
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_addd_inspect_muxing, null);
                final TextView  tv_muxing = (TextView) view2.findViewById(R.id.tv_muxingname);
                tv_muxing.setText(m.model_name);
                ComGridView gridview = (ComGridView) view2.findViewById(R.id.gridview);
                // A new grid adapter is made for each template on every bind. The grid click
                // listener below captures this instance together with template m.
                final InspectGridTimeAdapter  adapter = new InspectGridTimeAdapter(mContext);
                gridview.setAdapter(adapter);
                // m.times is expected to end with an entry whose addButtonFlag is set; the grid
                // click logic treats that last cell as the add button.
                adapter.upAdapter(m.times);
                holder.lay_all_muban.addView(view2);

                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // the last cell is the "add" button; any other cell removes its time
                        if(position == m.times.size() - 1 && m.times.get(position).addButtonFlag) {
                            // The popup is created once and shared by every row and template. Each
                            // tap on an add cell registers a callback bound to this template m and
                            // its grid adapter.
                            if (mSelectHourAndMinPopWindow == null) {
                                mSelectHourAndMinPopWindow = new SelectHourAndMinPopWindow(mContext, 1);
                             
                            }
                            mSelectHourAndMinPopWindow.addCallback(new SelectHourAndMinPopWindow.OnPopupWheelCallback() {
                                @Override
                                public void onPopupWheelResult(final SelectHourAndMinPopWindow popWindow, int hour, int min) {
                                    // Hour and minute are zero-padded, so hour 9 and minute 5 give
                                    // "09:05", the same form that isCanAdd compares against.
                                    final String hourAddMinTime = String.format("%02d", hour) + ":" + String.format("%02d", min);
                                        // The local duplicate check runs first, so the server is
                                        // asked only about times no template of this device
                                        // already uses.
                                        if(isCanAdd(hourAddMinTime)){
                                            // The progress indicator stays up until onSuccess or
                                            // onFailed hides it.
                                            mSelectHourAndMinPopWindow.showProgress();
                                            // The device key joins auto id and channel with an
                                            // underscore; for example, auto id 12 and channel 3
                                            // give "12_3".
                                            String devices = device.device_auto_id + "_" + device.channel_id;
                                            InspectManager.getInstance().requestInspectYzwAllTime(devices, mContext.startdate, mContext.enddate, mContext.weeks,
                                                    hourAddMinTime, new BaseIF<InspectDeviceYzwTimeEntity>() {
                                                        @Override
                                                        public void onSuccess(InspectDeviceYzwTimeEntity entity) {
                                                            mSelectHourAndMinPopWindow.hidePregress();
                                                            // A server code of "0" allows the time. If the
                                                            // server refuses, the activity's isTimeInLoadedPlan
                                                            // is asked and may still allow it.
                                                            boolean isCanAdd = (entity != null && "0".equals(entity.getCode()));
                                                        if( ! isCanAdd && mContext.isTimeInLoadedPlan(hourAddMinTime, device.device_auto_id, device.channel_id)){
                                                            isCanAdd = true;
                                                        }
                                                            if (isCanAdd) {
                                                                // Inserting at size - 1 keeps the add button last;
                                                                // for example, [08:00, add] becomes [08:00, 09:05,
                                                                // add].
                                                                m.times.add(m.times.size() - 1, new InspectTimeBean(hourAddMinTime));
                                                                // The grid adapter's notify does not pass through
                                                                // this class's override, so the activity's indicator
                                                                // is refreshed directly.
                                                                adapter.notifyDataSetChanged();
                                                                mContext.refreshStoreRedCircle();
                                                                if(popWindow != null) {
                                                                    popWindow.hidePopupWindow();
                                                                }
                                                            } else {
                                                                Toast.makeText(mContext, "该时间不能添加，请重新选择", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailed(VolleyEntity volleyEntity) {
                                                            mSelectHourAndMinPopWindow.hidePregress();
                                                            Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();

                                                        }
                                                    });

                                        }else{
                                            // Shown when isCanAdd finds the time already used by a
                                            // template of this device; no request is sent.
                                            Toast.makeText(mContext, R.string.inspect_new65, Toast.LENGTH_SHORT).show();
                                        }
                                }
                            });

        	mSelectHourAndMinPopWindow.showPopupWindow();

                        }else{
                            ((ArrayList)m.times).remove(position);
                            // Any cell other than a trailing add button removes its time. As with
                            // adding, the indicator refresh is called directly because this is the
                            // grid adapter's notify.
                            adapter.notifyDataSetChanged();
                            mContext.refreshStoreRedCircle();
                        }
                    }
                });


                tv_muxing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a template's name opens the picker that either replaces this
                        // template or, when closed, deletes it.
                        updateOrDeleteMuxingPopWindow(device,mYzwBean,v,m);

                    }
                });

            }
            holder.tv_add_muxing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMuxingPopWindow(device,mYzwBean,v);
                }
            });

            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mlistener != null){
                        // The listener is optional and is set through
                        // setUpdateOrDeleteYzwListener; without it, tapping the name does nothing.
                        mlistener.updateordeleteYzw(device,mYzwBean,v);
                    }
                }
            });
            return view;
        }
    public void setUpdateOrDeleteYzwListener(UpdateOrDeleteYzwListener listener){
        this.mlistener = listener;
    }
        private class ViewHolder {
            TextView tv_content;
            LinearLayout lay_all_muban;
            TextView  tv_add_muxing;
        }

    /**
     * The add and update flows use separate picker instances, so each keeps its own callback and
     * anchor.
     */
    SelectMuxingPopwindow mSelectMuxingPopwindow;
    SelectHourAndMinPopWindow mSelectHourAndMinPopWindow;
    SelectMuxingPopwindow mUpdateMuxingPopwindow;

    /**
     * Opens the template picker under v and loads its choices for this yzw entry. On a pick, it
     * builds the new template's first time list from the activity's times, and those must also
     * pass the server check.
     */
    private void addMuxingPopWindow(final InspectDeviceBean device, final InspectYzwBean mInspectYzwBean, View v){
        if(mSelectMuxingPopwindow == null){
           mSelectMuxingPopwindow = new SelectMuxingPopwindow(mContext);
        }
        mSelectMuxingPopwindow.showPopupWindow(v);
        mSelectMuxingPopwindow.requestMuxing(mInspectYzwBean);
        mSelectMuxingPopwindow.setmCallback(new SelectMuxingPopwindow.CallBackListener() {
            @Override
            public void callBack(final InspectMuxingBean mInspectMuxingBean) {
                // isExit marks a template that is already present; the picker stays open so
                // another can be chosen.
                if(mInspectMuxingBean.isExit ){
                    Toast.makeText(mContext,"已经存在该模型了",Toast.LENGTH_SHORT).show();
                }else{
                    mSelectMuxingPopwindow.hidePopupWindow();
                    StringBuilder timessb = new StringBuilder();
                    // Joins the activity's real times with commas, skipping add-button and empty
                    // entries; for example, 08:00 and 12:30 give "08:00,12:30".
                    for(InspectTimeBean time : mContext.times){
                        if(!time.addButtonFlag && time != null && !"".equals(time.name)){
                            timessb.append(time.name+",");
                        }
                    }
                    if(!TextUtils.isEmpty(timessb) && timessb.lastIndexOf(",") == timessb.length() - 1){
                        timessb.deleteCharAt(timessb.length() - 1);
                    }

                    // With no times selected in the activity, the template starts with only the
                    // add button and no request is made.
                    if(TextUtils.isEmpty(timessb.toString())){
                        ArrayList<InspectTimeBean> tlist = new ArrayList<>();
                        InspectTimeBean t = new InspectTimeBean();
                        t.addButtonFlag = true;
                        tlist.add(t);
                        mInspectMuxingBean.times = tlist;
                        mInspectYzwBean.mubanlist.add(mInspectMuxingBean);
                        notifyDataSetChanged();

                    }else{
                        String devicessb = device.device_auto_id + "_" + device.channel_id;
                        // All candidate times go to the server in one comma-joined request for
                        // this device and date range.
                        InspectManager.getInstance().requestInspectYzwAllTime(devicessb.toString(), mContext.startdate, mContext.enddate,
                                mContext.weeks, timessb.toString(), new BaseIF<InspectDeviceYzwTimeEntity>() {
                                    @Override
                                    public void onSuccess(InspectDeviceYzwTimeEntity entity) {
                                        // A null entity adds nothing and shows no message.
                                        if(entity != null) {
                                            ArrayList<InspectTimeBean> tlist = new ArrayList<>();
                                            for(InspectTimeBean yzw : mContext.times){
                                                // Times already used elsewhere on this device are
                                                // dropped. The rest are kept and marked with isOk,
                                                // either from the server or from the
                                                // isTimeInLoadedPlan override.
                                                if(!yzw.addButtonFlag && !TextUtils.isEmpty(yzw.name) && isCanAdd(yzw.name)){
                                                    InspectTimeBean y = new InspectTimeBean();
                                                    y.name = yzw.name;
                                                    y.isOk = entity.isOk(yzw.name,device.device_auto_id, device.channel_id);
                                                    if( ! y.isOk && mContext.isTimeInLoadedPlan(y.name,device.device_auto_id, device.channel_id)){
                                                        y.isOk =  true;
                                                    }
                                                    tlist.add(y);
                                                }
                                            }
                                            // The add button is appended last, which the grid
                                            // click logic relies on.
                                            InspectTimeBean t = new InspectTimeBean();
                                            t.addButtonFlag = true;
                                            tlist.add(t);
                                            mInspectMuxingBean.times = tlist;
                                            mInspectYzwBean.mubanlist.add(mInspectMuxingBean);
                                            notifyDataSetChanged();
                                        }

                                    }

                                    @Override
                                    public void onFailed(VolleyEntity volleyEntity) {
                                        // On failure the template is not added to the yzw entry.
                                        Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    }

                }
            }
            @Override
            public void callBackColse() {
                // Closing this picker only hides it; the yzw entry is left unchanged.
                mSelectMuxingPopwindow.hidePopupWindow();
            }
        });
    }

    /**
     * Every full-list refresh from the picker callbacks also updates the activity's indicator
     * through this override.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mContext.refreshStoreRedCircle();
    }

    /**
     * Reuses the template picker for an existing template. A pick replaces its name and id in
     * place, and closing the picker deletes the template.
     */
    private void updateOrDeleteMuxingPopWindow( final InspectDeviceBean device,final InspectYzwBean mInspectYzwBean, View v, final InspectMuxingBean muxingBean){
        if(mUpdateMuxingPopwindow == null){
            mUpdateMuxingPopwindow = new SelectMuxingPopwindow(mContext);
        }
        mUpdateMuxingPopwindow.showPopupWindow(v);
        mUpdateMuxingPopwindow.requestMuxing(mInspectYzwBean);

        mUpdateMuxingPopwindow.setmCallback(new SelectMuxingPopwindow.CallBackListener() {
            @Override
            public void callBack(final InspectMuxingBean mInspectMuxingBean) {
                if(mInspectMuxingBean.isExit ){
                    Toast.makeText(mContext,"已经存在该模型了",Toast.LENGTH_SHORT).show();
                }else{
                    mUpdateMuxingPopwindow.hidePopupWindow();
                    // Only the name and id are replaced, so the template keeps its existing times.
                    muxingBean.model_name = mInspectMuxingBean.model_name;
                    muxingBean.model_id = mInspectMuxingBean.model_id;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void callBackColse() {
                if(mInspectYzwBean != null){
                    // The first template whose name and id both match muxingBean is removed. The
                    // break ends the for-each right after remove, so the iterator never advances
                    // over the changed list.
                    for(InspectMuxingBean y : mInspectYzwBean.mubanlist){
                        if(y.model_name.equals(muxingBean.model_name) && y.model_id.equals(muxingBean.model_id)){
                            mInspectYzwBean.mubanlist.remove(y);
                            break;
                        }
                    }
                }
                notifyDataSetChanged();
                mUpdateMuxingPopwindow.hidePopupWindow();

            }
        });
    }

    /**
     * Collects the times of every template of every yzw entry on the device and rejects a name
     * that matches any entry other than an add button. With a null device it always returns true.
     */
    private boolean isCanAdd(String hourAddMinTime){
        ArrayList<InspectTimeBean> timeList = new ArrayList<>();

        if(device != null) {
            for (InspectYzwBean y : device.yzwList) {
                for (InspectMuxingBean m : y.mubanlist) {
                    timeList.addAll(m.times);
                }
            }

            // Add-button entries are skipped by their flag.
            for (int i = 0; i < timeList.size(); i++) {
                InspectTimeBean bean = timeList.get(i);
                // For example, if templates hold [08:00, add] and [12:30, add], then "12:30" gives
                // false and "09:05" gives true.
                if (!bean.addButtonFlag && hourAddMinTime.equals(bean.name)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The callback receives the device, the tapped yzw entry and the tapped name view.
     */
    interface UpdateOrDeleteYzwListener{
        void updateordeleteYzw(InspectDeviceBean device,InspectYzwBean yzwBean, View v);
    }
}
