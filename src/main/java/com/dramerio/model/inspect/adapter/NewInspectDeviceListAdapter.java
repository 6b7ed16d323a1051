/*
 * Shows the devices of one store for an InspectChooseZndjDeviceActivity, one row per device, each
 * with a delete action and a nested list of yzw entries. isZndjType picks which nested section a
 * row uses: AddzndjYzwAdapter or AddptdjYzwAdapter. Adding an entry goes through one shared
 * SelectYzwPopwindow, and editing goes through a second one. In the non-zndj case, an add also
 * asks InspectManager which times apply and rebuilds the new entry's timelist. Each refresh also
 * calls the activity's refreshStoreRedCircle, and edits change the store's own beans because mList
 * is the store's devices list.
 */
package com.dramerio.model.inspect.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectChooseZndjDeviceActivity;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectStoreBean;
import com.dramerio.model.inspect.bean.InspectTimeBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.inspect.pop.SelectYzwPopwindow;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwTimeEntity;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class NewInspectDeviceListAdapter extends BaseAdapter {
    /**
     * Starts empty, then is replaced by updateAdapter with the store's devices list itself, not a
     * copy, so removals and yzwList edits write through to the store bean.
     */
    private List<InspectDeviceBean> mList = new ArrayList<InspectDeviceBean>();
    private InspectChooseZndjDeviceActivity mContext;
    private CallBackListener mCallBackListener;
    /**
     * Both popups are created on first use and reused for every row, and each show replaces the
     * callback, so only the latest row's device and entry are acted on.
     */
    SelectYzwPopwindow mSelectYzwPopwindow;
    SelectYzwPopwindow mUpdateYzwPopwindow;

    /**
     * Fixed at construction; every row shows the same section, either zndj or pt.
     */
    boolean isZndjType = false;

    public NewInspectDeviceListAdapter(InspectChooseZndjDeviceActivity activity, boolean isZndjType, boolean isFromInspectDetail) {
        this.mContext = activity;
        this.isZndjType = isZndjType;
        this.isFromInspectDetail = isFromInspectDetail;
    }

    @Override
    public int getCount() {
        return mList.size();

    }

    @Override
    public InspectDeviceBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When true, each row is covered by rel_bg_touming, which blocks edits to the row.
     */
    boolean isFromInspectDetail = false;

    /**
     * Rows are recycled through the ViewHolder tag, so every visibility, listener and nested
     * adapter is set again on each bind rather than only on inflate.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_new_inspect_devicelist,

                    null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);

            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);


            holder.rel_bg = (LinearLayout) convertView.findViewById(R.id.rel_bg);
            holder.rel_bg_touming = (LinearLayout) convertView.findViewById(R.id.rel_bg_touming);

            // 自能定检
            holder.lay_zndj_yzw = (LinearLayout) convertView.findViewById(R.id.lay_zndj_yzw);
            holder.lv_zndj_yzw = (ComListView) convertView.findViewById(R.id.lv_zndj_yzw);
            holder.tv_zndj_addyzw = (TextView) convertView.findViewById(R.id.tv_zndj_addyzw);

            // 普通定检
            holder.lay_pt_yzw = (LinearLayout) convertView.findViewById(R.id.lay_pt_yzw);
            holder.tv_pt_addyzw = (TextView) convertView.findViewById(R.id.tv_pt_addyzw);
            holder.id_yzw_pt_title = (TextView) convertView.findViewById(R.id.id_yzw_pt_title);

            holder.lay_pt_addyzw = (LinearLayout) convertView.findViewById(R.id.lay_pt_addyzw);
            holder.lv_ptdj_yzw = (ComListView) convertView.findViewById(R.id.lv_ptdj_yzw);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InspectDeviceBean device = mList.get(position);
        holder.name.setText(device.device_alias);
        // The listener captures this bind's position and only reports it; removing the row is left
        // to the callback owner, which can call removeDevice.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackListener != null)
                    mCallBackListener.delete(position);
            }
        });
        holder.rel_bg_touming.setVisibility(isFromInspectDetail ? View.VISIBLE : View.GONE);
        if (isFromInspectDetail) {
            // Swallows clicks so the item underneath cannot be edited
            holder.rel_bg_touming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Clears the click-swallowing listener that a recycled row may still carry from a
            // detail-mode bind.
            holder.rel_bg_touming.setOnClickListener(null);
        }
        if (isZndjType) {
            holder.lay_zndj_yzw.setVisibility(View.VISIBLE);
            holder.lay_pt_yzw.setVisibility(View.GONE);
            if (device.isSupportYzw()) {
                holder.tv_zndj_addyzw.setVisibility(View.VISIBLE);
            } else {
                holder.tv_zndj_addyzw.setVisibility(View.GONE);
            }
            // A new nested adapter is built from this row's device on every bind, and its update
            // or delete requests open the update popup for that device.
            AddzndjYzwAdapter zndjyzwAdapter = new AddzndjYzwAdapter(mContext, device);
            holder.lv_zndj_yzw.setAdapter(zndjyzwAdapter);
            zndjyzwAdapter.setUpdateOrDeleteYzwListener(new AddzndjYzwAdapter.UpdateOrDeleteYzwListener() {
                @Override
                public void updateordeleteYzw(InspectDeviceBean device, InspectYzwBean mYzwBean, View v) {
                    showUpdateYzw(device, mYzwBean, v);
                }
            });
            holder.tv_zndj_addyzw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddYzwPopWindow(device, v, true);
                }
            });
        } else {
            holder.lay_zndj_yzw.setVisibility(View.GONE);
            holder.lay_pt_yzw.setVisibility(View.VISIBLE);
            //普通定检的添加预置位
            if (device.isSupportYzw()) {
                holder.lay_pt_addyzw.setVisibility(View.VISIBLE);
                holder.id_yzw_pt_title.setVisibility(View.VISIBLE);
            } else {
                holder.lay_pt_addyzw.setVisibility(View.GONE);
                // INVISIBLE keeps the title's space in the layout while the add section is removed
                // entirely with GONE.
                holder.id_yzw_pt_title.setVisibility(View.INVISIBLE);
            }
            holder.tv_pt_addyzw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddYzwPopWindow(device, v, false);
                }
            });
            AddptdjYzwAdapter ptyzwAdapter = new AddptdjYzwAdapter(mContext, device);
            holder.lv_ptdj_yzw.setAdapter(ptyzwAdapter);
            ptyzwAdapter.setUpdateOrDeleteYzwListener(new AddptdjYzwAdapter.UpdateOrDeleteYzwListener() {
                @Override
                public void updateordeleteYzw(InspectDeviceBean device, InspectYzwBean mYzwBean, View v) {
                    showUpdateYzw(device, mYzwBean, v);
                }
            });
        }
        return convertView;
    }

    /**
     * A null store empties the list. Otherwise the adapter shares store.devices, and the refresh
     * also updates the activity's red circle.
     */
    public void updateAdapter(InspectStoreBean store) {
        if (store != null) {
            mList = store.devices;
        } else {
            mList = new ArrayList<InspectDeviceBean>();
        }
        NewInspectDeviceListAdapter.this.notifyDataSetChanged();
    }

    public void removeDevice(int position) {
        if (mList != null && mList.size() > 0) {
            InspectDeviceBean device = mList.get(position);
            // The device's yzwList is emptied before the device leaves the shared list, so the
            // bean no longer carries any entries.
            device.yzwList.clear();
            mList.remove(position);
            NewInspectDeviceListAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Every refresh, whether it comes from updateAdapter, removeDevice or a popup callback, also
     * lets the activity update its store red circle.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mContext.refreshStoreRedCircle();
    }

    private class ViewHolder {
        TextView name;
        LinearLayout rel_bg;
        LinearLayout rel_bg_touming;
        TextView tv_delete;
        //自能定检
        LinearLayout lay_zndj_yzw;
        ComListView lv_zndj_yzw;
        TextView tv_zndj_addyzw;
        TextView tv_pt_addyzw;
        LinearLayout lay_pt_addyzw;
        ComListView lv_ptdj_yzw;
        //普通定检
        LinearLayout lay_pt_yzw;
        TextView id_yzw_pt_title;

    }

    public interface CallBackListener {
        void delete(int position);
    }

    public void setCallBackListener(CallBackListener mCallBackListener) {
        this.mCallBackListener = mCallBackListener;
    }

    /**
     * Devices without yzw support get a toast and no popup. Otherwise the popup is shown first,
     * then given the device and a new callback.
     */
    private void showAddYzwPopWindow(final InspectDeviceBean device, View v, final boolean isZndjType) {
        if (!device.isSupportYzw()) {
            Toast.makeText(mContext, R.string.inspect_new64, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSelectYzwPopwindow == null) {
            mSelectYzwPopwindow = new SelectYzwPopwindow(mContext);
        }
        mSelectYzwPopwindow.showPopupWindow(v);
        mSelectYzwPopwindow.setDevice(device);
        mSelectYzwPopwindow.setmCallback(new SelectYzwPopwindow.CallBackListener() {
            @Override
            public void callBack(final InspectYzwBean mInspectYzwBean) {
                // An entry already marked isExit is rejected with a toast, and the popup stays
                // open.
                if (mInspectYzwBean.isExit) {
                    Toast.makeText(mContext, "已经存在该预置位了", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removes only the first entry whose name equals string inspect_new61 before
                // adding. The break is needed because continuing a for-each after remove would
                // throw ConcurrentModificationException.
                if (device.isSupportYzw()) {
                    for (InspectYzwBean yzw : device.yzwList) {
                        if (yzw.name.equals(mContext.getString(R.string.inspect_new61))) {
                            device.yzwList.remove(yzw);
                            break;
                        }
                    }
                }
                mSelectYzwPopwindow.hidePopupWindow();
                //自能定检
                if (isZndjType) {
                    // For zndj the entry is only appended. Times are not fetched.
                    device.yzwList.add(mInspectYzwBean);
                    NewInspectDeviceListAdapter.this.notifyDataSetChanged();
                } else {
                    //普通定检
                    device.yzwList.add(mInspectYzwBean);
                    NewInspectDeviceListAdapter.this.notifyDataSetChanged();
                    // Joins the activity's time names, skipping add-button entries and empty
                    // names. For example, times "A", "B" and an add button give "A,B," and then
                    // "A,B" after the trailing comma is cut.
                    StringBuilder timessb = new StringBuilder();
                    for (InspectTimeBean time : mContext.times) {
                        if (time.addButtonFlag != true && time != null && !"".equals(time.name)) {
                            timessb.append(time.name + ",");
                        }
                    }
                    if (!TextUtils.isEmpty(timessb) && timessb.lastIndexOf(",") == timessb.length() - 1) {
                        timessb.deleteCharAt(timessb.length() - 1);
                    }
                    // With no usable time names, no request is sent and the new entry's timelist
                    // is left as it was.
                    if (!TextUtils.isEmpty(timessb.toString())) {
                        // The device key joins device_auto_id and channel_id with "_", so "12" and
                        // "3" give "12_3". The activity's startdate, enddate and weeks go along
                        // with it.
                        String devicessb = device.device_auto_id + "_" + device.channel_id;
                        InspectManager.getInstance().requestInspectYzwAllTime(devicessb.toString(), mContext.startdate, mContext.enddate, mContext.weeks, timessb.toString(), new BaseIF<InspectDeviceYzwTimeEntity>() {
                            @Override
                            public void onSuccess(InspectDeviceYzwTimeEntity entity) {
                                if (entity == null) {
                                } else {
                                    // Rebuilds the new entry's timelist with only the times that
                                    // isCanAddPtdjTyTime allows for this device. Each is marked
                                    // isOk from the response or from isTimeInLoadedPlan, and one
                                    // add-button entry is always placed last. A null entity or a
                                    // failed request leaves timelist as it was.
                                    mInspectYzwBean.timelist.clear();
                                    ArrayList<InspectTimeBean> tlist = new ArrayList<InspectTimeBean>();
                                    // The loop variable is named yzw but iterates the activity's
                                    // times. Add-button entries and empty names are skipped as in
                                    // the joined string.
                                    for (InspectTimeBean yzw : mContext.times) {
                                        if (yzw.addButtonFlag == true || TextUtils.isEmpty(yzw.name)) {
                                            continue;
                                        }
                                        if (mContext.isCanAddPtdjTyTime(yzw.name, device)) {
                                            InspectTimeBean y = new InspectTimeBean();
                                            y.isOk = entity.isOk(yzw.name, device.device_auto_id, device.channel_id);
                                            y.name = yzw.name;
                                            // A time that the response marks as not ok counts as
                                            // ok when the activity finds it in the loaded plan.
                                            if (!y.isOk && mContext.isTimeInLoadedPlan(y.name, device.device_auto_id, device.channel_id)) {
                                                y.isOk = true;
                                            }
                                            tlist.add(y);
                                        }
                                    }
                                    InspectTimeBean t = new InspectTimeBean();
                                    t.addButtonFlag = true;
                                    tlist.add(t);

                                    mInspectYzwBean.timelist.addAll(tlist);
                                    NewInspectDeviceListAdapter.this.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                            }
                        });
                    }
                }
            }

            @Override
            public void callBackColseYzw() {
                mSelectYzwPopwindow.hidePopupWindow();
            }
        });
    }

    /**
     * Uses its own popup so that renaming an entry does not disturb the add popup's state. Picking
     * a new name renames currentyzw in place.
     */
    private void showUpdateYzw(final InspectDeviceBean device, @NonNull final InspectYzwBean currentyzw, View v) {
        if (mUpdateYzwPopwindow == null) {
            mUpdateYzwPopwindow = new SelectYzwPopwindow(mContext);
        }
        mUpdateYzwPopwindow.showPopupWindow(v);
        mUpdateYzwPopwindow.setDevice(device);
        mUpdateYzwPopwindow.setmCallback(new SelectYzwPopwindow.CallBackListener() {
            @Override
            public void callBack(final InspectYzwBean mInspectYzwBean) {
                // A duplicate pick shows a toast and keeps the popup open, and the name is not
                // changed.
                if (mInspectYzwBean.isExit) {
                    Toast.makeText(mContext, "已经存在该预置位了", Toast.LENGTH_SHORT).show();
                } else {
                    currentyzw.name = mInspectYzwBean.name;
                    NewInspectDeviceListAdapter.this.notifyDataSetChanged();
                    mUpdateYzwPopwindow.hidePopupWindow();
                }
            }

            @Override
            public void callBackColseYzw() {
                // Closing this popup acts as delete: it removes the first entry in the device's
                // yzwList with the same name as currentyzw. The break avoids
                // ConcurrentModificationException.
                if (currentyzw != null) {
                    for (InspectYzwBean y : device.yzwList) {
                        if (y.name.equals(currentyzw.name)) {
                            device.yzwList.remove(y);
                            break;
                        }
                    }
                }
                NewInspectDeviceListAdapter.this.notifyDataSetChanged();
                mUpdateYzwPopwindow.hidePopupWindow();
            }
        });
    }
}
