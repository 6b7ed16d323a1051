/*
 * Shows a role list with single-choice checkboxes. updateAdapter appends roles after dropping the
 * one whose role_id is "101". setSelectRoleId marks a preselected role, and a click on a row or
 * its checkbox replaces the choice. The current choice lives in the public mChooseMap keyed by
 * role_id, which getView reads to set each checkbox.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.RoleInfo;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<RoleInfo> data;
    private String selectRoleId;

    public Map<String, RoleInfo> mChooseMap;

    public RoleListAdapter(Context context) {
        mContext = context;
        data = new ArrayList<>();
        mChooseMap = new HashMap<>();
    }

    /**
     * Appends rather than replaces, so calling it twice with the same roles shows them twice; it
     * does not notify, so the list refreshes on the next notifyDataSetChanged.
     */
    public void updateAdapter(List<RoleInfo> roleList) {
        if (roleList == null || roleList.size() == 0)
            return;

        removeObj(roleList);
        data.addAll(roleList);
    }


    /**
     * Removes the first entry whose role_id is "101" from the caller's own list, so the caller
     * sees that change too.
     */
    private void removeObj(List<RoleInfo> roleList) {
        if (roleList == null || roleList.size() == 0)
            return;

        RoleInfo tempObj = null;
        for (RoleInfo item : roleList) {
            if(item.role_id.equals("101")) {
                tempObj = item;
                break;
            }
        }

        roleList.remove(tempObj);
    }

    public void setSelectRoleId(String roleId) {
        if (TextUtil.isEmpty(roleId))
            return;

        this.selectRoleId = roleId;
        setChecked(roleId);
    }

    /**
     * Looks the id up in data, so call it after updateAdapter. If no role matches, the id maps to
     * null, which getView treats as unchecked. Unlike a click, it adds to mChooseMap without
     * clearing it.
     */
    private void setChecked(String roleId) {
        if (TextUtil.isEmpty(roleId))
            return;

        RoleInfo tempObj = null;
        for (RoleInfo item : data) {
            if (item.role_id.equals(roleId)) {
                tempObj = item;
                break;
            }
        }

        mChooseMap.put(roleId, tempObj);
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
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
            convertView = View.inflate(mContext, R.layout.role_item_layout, null);
            holder.tvRoleName = (TextView) convertView.findViewById(R.id.tvRoleName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.relItem = (RelativeLayout) convertView.findViewById(R.id.relItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RoleInfo tempObj = data.get(position);

        if (tempObj != null) {
            holder.tvRoleName.setText(tempObj.roles_name);
            // A row is checked when mChooseMap holds a non-null entry for its role_id.
            holder.check.setChecked(mChooseMap.get(tempObj.role_id) != null);
            // New listeners are bound on every call, so a recycled row always acts on the role it
            // currently shows.
            holder.check.setOnClickListener(new CheckOnClick(tempObj));
            holder.relItem.setOnClickListener(new CheckOnClick(tempObj));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvRoleName;
        CheckBox check;
        RelativeLayout relItem;
    }

    /**
     * Keeps the choice single: the map is cleared so it holds only the clicked role, and then
     * every row redraws.
     */
    private class CheckOnClick implements View.OnClickListener {

        private RoleInfo currentRoleInfo;

        public CheckOnClick(RoleInfo roleInfo) {
            this.currentRoleInfo = roleInfo;
        }

        @Override
        public void onClick(View view) {
            mChooseMap.clear();
            mChooseMap.put(currentRoleInfo.role_id, currentRoleInfo);
            notifyDataSetChanged();
        }
    }
}
