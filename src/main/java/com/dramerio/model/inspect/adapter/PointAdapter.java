/*
 * Lists points with a checkbox each and keeps the multi-selection in a map keyed by b_point_id.
 * Checkbox state is read from the map on every bind, and a tap on the checkbox or on the row
 * toggles the entry and redraws, so the map alone records what is selected. Callers read the live
 * map through getMutilChoose, seed it with the Map overload of updaterAdapter, fill it with
 * selectAllStore or empty it with cleanData.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectSearchConditionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointAdapter extends BaseAdapter {

    private Context mContext;
    private boolean isFirst;
    private List<InspectSearchConditionEntity.PointInfo> pointList;
    /**
     * Points that share a b_point_id share one entry, so checking one of them checks all.
     */
    private Map<String,InspectSearchConditionEntity.PointInfo> map;


    public PointAdapter(Context context, boolean isFirst) {
        mContext = context;
        pointList = new ArrayList<InspectSearchConditionEntity.PointInfo>();
        map = new HashMap<String, InspectSearchConditionEntity.PointInfo>();
        this.isFirst = isFirst;
    }

    /**
     * A null or empty list is ignored; a non-empty list replaces the rows but not the selection,
     * so selected points that are no longer listed stay in the map.
     */
    public void updaterAdapter(List<InspectSearchConditionEntity.PointInfo> list) {
        if (list != null && list.size() > 0) {
            pointList.clear();
            pointList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Entries are copied into the adapter's own map, so later edits to maps do not reach it; a
     * null argument leaves the selection empty, since this.map was just cleared.
     */
    public void updaterAdapter(Map<String,InspectSearchConditionEntity.PointInfo> maps) {
        map.clear();
        map.putAll(maps == null ? this.map : maps);
        notifyDataSetChanged();
    }

    /**
     * Does not redraw: checkboxes show the new selection only after the next notifyDataSetChanged
     * or rebind.
     */
    public void selectAllStore() {
        if (pointList != null) {
            for (InspectSearchConditionEntity.PointInfo item : pointList) {
                map.put(item.b_point_id, item);
            }
        }
    }

    /**
     * Empties the live map in place and, like selectAllStore, does not redraw.
     */
    public void cleanData() {
        if (getMutilChoose() != null) {
            getMutilChoose().clear();
        }

    }

    /**
     * Returns the adapter's own map, not a copy, so changes made through it change the selection.
     */
    public Map<String,InspectSearchConditionEntity.PointInfo> getMutilChoose() {
        return map;
    }

    @Override
    public int getCount() {
        return pointList != null ? pointList.size() : 0;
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
            convertView = View.inflate(mContext, R.layout.select_point_item, null);
            holder.name = (TextView) (convertView.findViewById(R.id.tvPoint));
            holder.check = (CheckBox) (convertView.findViewById(R.id.createCheck));
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InspectSearchConditionEntity.PointInfo pointInfo = pointList.get(position);
        if (pointInfo != null) {
            holder.name.setText(pointInfo.point_name);
            holder.check.setChecked(map.get(pointInfo.b_point_id) != null);
            holder.check.setOnClickListener(new CheckOnClick(pointInfo));
            holder.mLayout.setOnClickListener(new CheckOnClick(pointInfo));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mLayout;
    }

    private class CheckOnClick implements View.OnClickListener {
        private InspectSearchConditionEntity.PointInfo mPointInfo = null;

        public CheckOnClick(InspectSearchConditionEntity.PointInfo pointObj) {
            mPointInfo = pointObj;
        }

        @Override
        public void onClick(View arg0) {

            // The CheckBox has already toggled itself; toggling the map and then redrawing makes
            // getView set the box from the map, so box and map agree.
            InspectSearchConditionEntity.PointInfo tempObj = map.get(mPointInfo.b_point_id);
            if (tempObj == null) {
                map.put(mPointInfo.b_point_id, mPointInfo);
            } else {
                map.remove(mPointInfo.b_point_id);
            }
            notifyDataSetChanged();
        }
    }
}
