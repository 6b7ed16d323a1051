/*
 * Binds one device's preset list; each row shows a name and a nested grid of times whose last cell
 * is an add marker. Tapping the marker opens a shared hour-minute picker; the chosen time is
 * checked for duplicates across every preset of the device, then sent to InspectManager, and if
 * accepted is inserted before the marker, after which the activity refreshes its red-circle state.
 * Tapping any other cell removes that time, and tapping the name forwards the device and preset to
 * an optional UpdateOrDeleteYzwListener. Edits go straight into the device's own lists, since the
 * adapter holds the same list object.
 */
package com.dramerio.model.inspect.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectChooseZndjDeviceActivity;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectTimeBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwTimeEntity;
import com.dramerio.model.thridpart.popup.SelectHourAndMinPopWindow;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;

public class AddptdjYzwAdapter extends BaseAdapter{
    ArrayList<InspectYzwBean> list;
    private InspectChooseZndjDeviceActivity mContext;
    /**
     * Created on first use and shared by every row; a new callback is added to it each time an add
     * cell is tapped.
     */
    SelectHourAndMinPopWindow mSelectHourAndMinPopWindow;
    interface UpdateOrDeleteYzwListener {
     public void updateordeleteYzw(InspectDeviceBean device, InspectYzwBean yzwBean, View v);
    }
    private UpdateOrDeleteYzwListener mlistener;
    InspectDeviceBean device;

    public AddptdjYzwAdapter(InspectChooseZndjDeviceActivity mcontext,InspectDeviceBean device){
        mContext = mcontext;
        // Same list object as device.yzwList, not a copy, so times added or removed here change
        // the device's data directly.
        list = device.yzwList;
        this.device = device;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InspectYzwBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_add_ptdj_yzw, null);
            holder.tv_yzwname = (TextView) convertView.findViewById(R.id.tv_yzwname);
            holder.gridview = (ComGridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InspectYzwBean mYzwBean = list.get(position);
        holder.tv_yzwname.setText(mYzwBean.name);

        // Only devices that support presets get the arrow and an enabled name view; a disabled
        // view delivers no clicks, so the name listener below does nothing for the others.
        if(device.isSupportYzw()) {
            //编辑和添加预置位名字
            Drawable drawable = ContextCompat.getDrawable(
                    mContext,
                    R.mipmap.comm_icon_black_arrow);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.tv_yzwname.setCompoundDrawables(null,null, drawable, null);
            holder.tv_yzwname.setEnabled(true);
        }else{
            holder.tv_yzwname.setCompoundDrawables(null, null, null, null);
            holder.tv_yzwname.setEnabled(false);
        }


        //每个预制位里面，需要判断一下，是否有自定义添加，如果没有，默认需要加入一个添加标识
        final ArrayList<InspectTimeBean> times = mYzwBean.timelist;
        boolean hasAdd = false;

        // Only the last element is checked, so rebinding the same row never stacks a second
        // marker; the marker is written into the bean's own timelist and stays there.
        if(times.size()>0) {
            hasAdd =  times.get(times.size()-1).addButtonFlag;
        }
        if(!hasAdd){
            InspectTimeBean t = new InspectTimeBean();
            t.addButtonFlag = true;
            times.add(t);
        }

        // A new grid adapter is made on each bind and fed the same times list the click handler
        // edits, so notifyDataSetChanged on it shows those edits.
        final InspectGridTimeAdapter adapter = new InspectGridTimeAdapter(mContext);
        holder.gridview.setAdapter(adapter);
        adapter.upAdapter(times);
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The marker sits at index size-1: with times [08:00, 12:30, marker] only position
                // 2 opens the picker, and positions 0 and 1 fall through to removal.
                if((position==times.size()-1)&&(times.get(position).addButtonFlag)){
                        if(mSelectHourAndMinPopWindow==null){
                            mSelectHourAndMinPopWindow = new SelectHourAndMinPopWindow(mContext,1);
                        }
                        mSelectHourAndMinPopWindow.addCallback(new SelectHourAndMinPopWindow.OnPopupWheelCallback() {
                            @Override
                            public void onPopupWheelResult(final SelectHourAndMinPopWindow popWindow, int hour, int minute) {
                                // Zero-pads both parts, so hour 9 and minute 5 give "09:05"; this
                                // string is checked, sent to the server and stored in the new
                                // bean.
                                final String hourAddMinTime = String.format("%02d",hour)+":"+ String.format("%02d",minute);
                                if(isCanAdd(hourAddMinTime)){
                                    mSelectHourAndMinPopWindow.showProgress();
                                    // The device key is the auto id and channel id joined by an
                                    // underscore, e.g. 15 and 2 give "15_2"; the date range and
                                    // weeks come from the hosting activity.
                                    String devices = device.device_auto_id+"_"+device.channel_id;
                                    InspectManager.getInstance().requestInspectYzwAllTime(devices, mContext.startdate,mContext.enddate,mContext.weeks,hourAddMinTime, new BaseIF<InspectDeviceYzwTimeEntity>() {
                                        @Override
                                        public void onSuccess(InspectDeviceYzwTimeEntity entity) {
                                            mSelectHourAndMinPopWindow.hidePregress();
                                            boolean isCanAdd = false;
                                            if(entity!=null) {
                                                // A response code of "0" accepts the time. Otherwise
                                                // the time is still accepted if isTimeInLoadedPlan
                                                // returns true.
                                                if("0".equals(entity.getCode()))
                                                    isCanAdd = true;
                                            }
                                            if(!isCanAdd) {
                                                if(mContext.isTimeInLoadedPlan(hourAddMinTime,device.device_auto_id,device.channel_id)){
                                                    isCanAdd = true;
                                                }
                                            }
                                            if (isCanAdd) {
                                                // Inserting at size-1 puts the new time just before
                                                // the marker, keeping the marker last as the click
                                                // check expects.
                                                times.add(times.size() - 1, new InspectTimeBean(hourAddMinTime));
                                                adapter.notifyDataSetChanged();
                                                mContext.refreshStoreRedCircle();
                                                if (popWindow != null) {
                                                    popWindow.hidePopupWindow();
                                                }
                                            } else {
                                                Toast.makeText(mContext, "该时间不能添加，请重新选择", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailed(VolleyEntity volleyEntity) {
                                            // Only the progress indicator is hidden; the picker
                                            // stays open so another time can be chosen.
                                            mSelectHourAndMinPopWindow.hidePregress();
                                            Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }else{
                                    // A time already present locally is rejected here without any
                                    // server request.
                                    Toast.makeText(mContext, R.string.inspect_new65, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        mSelectHourAndMinPopWindow.showPopupWindow();
                }
                else {
                        // Any non-marker cell is removed at once, with no confirmation or server
                        // call.
                        times.remove(position);
                        adapter.notifyDataSetChanged();
                        mContext.refreshStoreRedCircle();
                }
            }
        });

        holder.tv_yzwname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mlistener!=null){
                    mlistener.updateordeleteYzw(device, mYzwBean,v);
                }
            }
        });

        return convertView;
    }


    /**
     * Collects the times of every preset of the device and returns false if any non-marker entry
     * already has this name, so one time cannot appear twice across presets; marker entries are
     * skipped, and a null device returns true.
     */
    private boolean isCanAdd(String hourAddMinTime) {
        ArrayList<InspectTimeBean> timeList = new ArrayList<>();

        if(device!=null){
            for(InspectYzwBean y : device.yzwList){
                timeList.addAll(y.timelist);
            }
        }else{
            return true;
        }
        //判断是否存在这个时间
        for (int i = 0; i <timeList.size() ; i++) {
            InspectTimeBean bean = timeList.get(i);
            if(!bean.addButtonFlag && (hourAddMinTime.equals(bean.name))){
                return false;
            }
        }
        return true;
    }

    /**
     * With no listener set, taps on a preset name do nothing.
     */
    public void setUpdateOrDeleteYzwListener(UpdateOrDeleteYzwListener l){
        mlistener = l;
    }

    private class ViewHolder {
        TextView tv_yzwname;
        ComGridView gridview;
    }
}
