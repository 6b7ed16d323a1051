/*
 * Groups images by inspection object: each row shows a title and a grid whose own
 * InspectGridItemAdapter is fed that object's piclist. The ClickListener and isUseHandleTime held
 * here are passed to every grid adapter, and ClickListener takes the PicImgInfo of a single
 * picture. Rows enter only through updateAdapter and are removed by cleanData.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.NotInspectDeviceImageEntity;

import java.util.ArrayList;
import java.util.List;

public class NotInspectListGroupAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private Resources mResources;
    private List<NotInspectDeviceImageEntity.InspectObj> listData;
    private ClickListener clickListener;
    /**
     * Fixed at construction and handed unchanged to each grid adapter built in getView.
     */
    private boolean isUseHandleTime;

    public NotInspectListGroupAdapter(Context context,boolean isUseHandleTime) {
        super();
        mContext = context;
        this.isUseHandleTime = isUseHandleTime;
        mResources = mContext.getResources();
        mInflater = LayoutInflater.from(context);
        listData = new ArrayList<NotInspectDeviceImageEntity.InspectObj>();
    }

    /**
     * The listener is handed to grid adapters at bind time, so rows already drawn keep the
     * listener they were built with until they are bound again.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null or empty list is ignored and the old rows stay; a non-empty list replaces them rather
     * than appending.
     */
    public void updateAdapter(List<NotInspectDeviceImageEntity.InspectObj> list) {
        if (list != null && list.size() > 0) {
            listData.clear();
            listData.addAll(list);
            notifyDataSetChanged();
        }

    }

    public void cleanData() {
        if (listData != null) {
            listData.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.detail_group_layout, null);
            holder.layMain = convertView.findViewById(R.id.layMain);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.gridView = convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NotInspectDeviceImageEntity.InspectObj inspectObj = listData.get(position);
        if (inspectObj != null) {
            // Title falls back from b_point_name to store_name to user_name. If all three are
            // empty, the title is cleared.
            if (!TextUtils.isEmpty(inspectObj.b_point_name)) {
                holder.tvTitle.setText(inspectObj.b_point_name);
            } else if (!TextUtils.isEmpty(inspectObj.store_name)) {
                holder.tvTitle.setText(inspectObj.store_name);
            } else if (!TextUtils.isEmpty(inspectObj.user_name)) {
                holder.tvTitle.setText(inspectObj.user_name);
            } else {
                holder.tvTitle.setText("");
            }
            // A new grid adapter is built on every bind, recycled views included, so each grid
            // shows only the current object's pictures and carries no state from the row it showed
            // before.
            InspectGridItemAdapter inspectGridItemAdapter = new InspectGridItemAdapter(mContext, clickListener,isUseHandleTime);
            holder.gridView.setAdapter(inspectGridItemAdapter);
            inspectGridItemAdapter.updateAdapter(inspectObj.piclist);

        }
        return convertView;
    }

    private class ViewHolder {
        public LinearLayout layMain;
        public ComGridView gridView;
        public TextView tvTitle;
    }

    public interface ClickListener {
        public void itemOnClick(NotInspectDeviceImageEntity.InspectObj.PicImgInfo picImgInfo);
    }
}
