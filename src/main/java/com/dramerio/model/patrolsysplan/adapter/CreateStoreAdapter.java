/*
 * Lists stores in a flat list with a check box on each row and keeps the checked stores in a map
 * keyed by store ID. The constructor asks the store factory from PlanMgrUtils for the store list
 * and passes itself as the callback, so rows appear once onDeliveryStoreList supplies data. A tap
 * on a row or its check box adds or removes that store and redraws. updateAdapter can preset the
 * selection, and getChoose hands the live map to the caller.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建方案门店选择Adapter
 */
@SuppressLint("InflateParams")
public class CreateStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>> {

    /** 转换器 **/
    private LayoutInflater mInflater;
    /** 选中集合 **/
    private Map<String, IStoreList> mChoose;

    private List<IStoreList> mList = new ArrayList<IStoreList>();

    public CreateStoreAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mChoose = new HashMap<String, IStoreList>();
        // Rows stay empty until this request answers through onDeliveryStoreList.
        PlanMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null,this);

    }

    /**
     * 更新Adapter
     * @param choose 选中集合
     */
    public void updateAdapter(Map<String, IStoreList> choose) {
        mChoose.clear();
        // A null map leaves the selection empty, because the old entries are cleared before
        // anything is added.
        mChoose.putAll(choose == null ? mChoose : choose);
        notifyDataSetChanged();
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> data) {
        // Replaces the whole list; null data leaves it empty.
        mList.clear();
        mList.addAll(data == null ? mList : data);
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
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_itemview_createstore_view, null);

            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IStoreList storeBean = mList.get(position);
        holder.name.setText(storeBean.getStoreName());
        // The check state depends only on whether the store's ID is a key in mChoose, so two
        // entries with the same ID share one check state.
        holder.check.setChecked(mChoose.get(storeBean.getStoreId()) != null);
        // New listeners are attached on every bind so that a recycled row toggles the store it
        // currently shows.
        holder.check.setOnClickListener(new CheckOnClick(storeBean));
        holder.mLayout.setOnClickListener(new CheckOnClick(storeBean));
        return convertView;
    }

    /**
     * CheckBox点击事件
     */
    private class CheckOnClick implements View.OnClickListener {

        private IStoreList mIStoreList;

        public CheckOnClick(IStoreList storeBean) {
            mIStoreList = storeBean;
        }

        @Override
        public void onClick(View v) {
            // Absent ID adds the store and present ID removes it; the redraw updates every visible
            // check box to match the map.
            IStoreList temp = mChoose.get(mIStoreList.getStoreId());
            if (temp == null) {
                mChoose.put(mIStoreList.getStoreId(), mIStoreList);
            } else {
                mChoose.remove(mIStoreList.getStoreId());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * ViewHolder类
     */
    private class ViewHolder {

        /** 名称 **/
        TextView name;
        /** 选中 **/
        CheckBox check;
        RelativeLayout mLayout;
    }

    /**
     * 获取选中后集合
     */
    public Map<String, IStoreList> getChoose() {
        return mChoose;
    }
}
