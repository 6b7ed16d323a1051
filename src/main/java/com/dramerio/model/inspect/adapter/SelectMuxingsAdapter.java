/*
 * Lists InspectMuxingBean templates to pick from for one yzw entry. Templates already in that
 * entry's mubanlist are drawn grey and the rest dark. While drawing a row, it also writes the
 * match result onto the bean's isExit flag, so callers can read it after the row is shown.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.InspectMuxingBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;

import java.util.ArrayList;
import java.util.List;

public class SelectMuxingsAdapter extends BaseAdapter {
    private List<InspectMuxingBean> mList = new ArrayList<InspectMuxingBean>();
    private Context mContext;
    /**
     * The entry whose mubanlist is compared. When it is null, no template is greyed and isExit is
     * set to false.
     */
    InspectYzwBean currentSelectYzw;

    public SelectMuxingsAdapter(Context activity) {
        this.mContext = activity;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InspectMuxingBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_select_devices,
                    null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.rel_bg = (LinearLayout) convertView.findViewById(R.id.rel_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InspectMuxingBean m = mList.get(position);
        holder.name.setText(m.model_name);
        if (isAdd(m)) {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor999999));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor333333));
        }
        return convertView;
    }

    /**
     * A template matches only when both model_id and model_name equal those of some mubanlist
     * entry. Because isExit is written here, it is current only for rows drawn since the last
     * update.
     */
    private boolean isAdd(InspectMuxingBean m) {
        boolean isExit = false;
        if (m != null && currentSelectYzw != null) {
            for (InspectMuxingBean d : currentSelectYzw.mubanlist) {
                if (m.model_id.equals(d.model_id) && m.model_name.equals(d.model_name)) {
                    isExit = true;
                    break;
                }
            }
        }
        m.isExit = isExit;
        return isExit;
    }


    /**
     * Copies the elements of the given list, and the beans' isExit flags are recomputed only as
     * rows are drawn after the refresh.
     */
    public void updateAdapter(List<InspectMuxingBean> list, InspectYzwBean currentYzw) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        this.currentSelectYzw = currentYzw;
        SelectMuxingsAdapter.this.notifyDataSetChanged();
    }


    private class ViewHolder {
        TextView name;
        LinearLayout rel_bg;
    }
}
