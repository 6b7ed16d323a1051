/*
 * Shows a list of users, each row with a name and a check box, and keeps the checked users in a
 * map keyed by user_id. The list comes in through updaterAdapter(List), and the checked set
 * through updaterAdapter(Map), selectAllStore or row clicks. getView reads the map to set each
 * check box, and a click on either the box or the row toggles the entry and redraws the list.
 * getMutilChoose hands out the live map, so callers read and change the same selection the rows
 * display.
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
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectSearchConditionEntity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserInfo> userList;
    /**
     * Checked users keyed by user_id; a row is checked exactly when its user_id is a key here, so
     * two listed users with the same user_id share one check state.
     */
    private Map<String, UserInfo> map;
    private boolean isFirst;

    public UserAdapter(Context context, boolean isFirst) {
        mContext = context;
        userList = new ArrayList<UserInfo>();
        map = new HashMap<>();
        this.isFirst = isFirst;
    }

    public void updaterAdapter(List<UserInfo> list) {
        // A null or empty list is ignored and the previous rows stay, so this method cannot be
        // used to empty the list.
        if (list != null && list.size() > 0) {
            userList.clear();
            userList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void updaterAdapter(Map<String, UserInfo> map) {
        this.map.clear();
        // With a null argument the map has just been cleared, so putting it into itself leaves the
        // selection empty; a non-null map has its entries copied in, and the map object itself is
        // not kept.
        this.map.putAll(map == null ? this.map : map);
        notifyDataSetChanged();
    }

    /**
     * Adds every listed user to the selection without calling notifyDataSetChanged, so rows show
     * the change only at the next redraw.
     */
    public void selectAllStore() {
        if (userList != null) {
            for (UserInfo userInfo : userList) {
                map.put(userInfo.user_id, userInfo);
            }
        }
    }

    public void cleanData() {
        if (getMutilChoose() != null) {
            getMutilChoose().clear();
        }
    }

    public Map<String, UserInfo> getMutilChoose() {
        return map;
    }


    @Override
    public int getCount() {
        return (userList != null) ? userList.size() : 0;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.select_user_item, null);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.tvUser);
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserInfo userInfo = userList.get(position);
        if (userInfo != null) {
            viewHolder.name.setText(userInfo.real_name);
            viewHolder.check.setChecked((map.get(userInfo.user_id) != null) ? true : false);
            // The box and the whole row get the same toggle, so tapping either flips the
            // selection; the redraw then sets the box from the map.
            viewHolder.check.setOnClickListener(new CheckOnClick(userInfo));
            viewHolder.mLayout.setOnClickListener(new CheckOnClick(userInfo));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mLayout;
    }


    private class CheckOnClick implements View.OnClickListener {
        private UserInfo mUserInfo = null;

        public CheckOnClick(UserInfo data) {
            mUserInfo = data;
        }

        @Override
        public void onClick(View v) {
            // Toggles by presence of user_id: if absent this user is put, if present it is
            // removed; notifyDataSetChanged then redraws so every check box matches the map.
            UserInfo userInfo = map.get(mUserInfo.user_id);
            if (userInfo == null) {
                map.put(mUserInfo.user_id, mUserInfo);
            } else {
                map.remove(mUserInfo.user_id);
            }

            notifyDataSetChanged();
        }
    }

}
