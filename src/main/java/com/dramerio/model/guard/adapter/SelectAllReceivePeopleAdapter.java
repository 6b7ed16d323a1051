/*
 * Shows a list of users, each row with a name and a checkbox, and keeps the selection in a map
 * keyed by user id that the caller passes in and can read back through getChooseUser. The
 * constructor copies the starting list once, and updateAdapter(String) rebuilds the shown list in
 * place from that copy by matching names, then redraws and reports the result to an optional
 * SearchCallBack. Tapping a row or its checkbox adds or removes that user in the map and redraws,
 * so the checked state always comes from the map and not from the recycled views.
 */
package com.dramerio.model.guard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.db.bean.UserListEntity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectAllReceivePeopleAdapter extends BaseAdapter {

    private Context context;
    /**
     * list is the caller's own list object, which the name search clears and refills in place;
     * listTemp is the unfiltered copy that every search starts from.
     */
    private List<User> list, listTemp;
    /**
     * A user counts as selected exactly when its user id is a key here; the reference is the
     * caller's map, so changes show up on both sides.
     */
    private Map<String, User> mChooseUser;
    private SearchCallBack searchCallBack;

    public SelectAllReceivePeopleAdapter(final Context context, List<User> list, Map<String, User> mChooseUser) {
        this.list = list;
        listTemp = new ArrayList<User>();
        // The copy is needed because filtering clears list, and without it the full set would be
        // lost after the first search; a null list throws here.
        listTemp.addAll(list);
        this.context = context;
        this.mChooseUser = mChooseUser;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A null or empty name brings back every user, in the constructor's order; otherwise only
     * users whose real name contains name are kept, case-sensitively, e.g. "Li" keeps "Li Wei" but
     * not "li na".
     */
    public void updateAdapter(String name) {
        if (list != null) {
            list.clear();
            if (TextUtils.isEmpty(name)) {
                list.addAll(listTemp);
            } else {
                List<User> mList = new ArrayList<User>();
                for (User userObj : listTemp) {
                    if (userObj.getReal_name().contains(name)) {
                        mList.add(userObj);
                    }
                }
                list.addAll(mList);
            }
            notifyDataSetChanged();
            // The callback receives the live list the adapter displays, not a copy.
            if (searchCallBack != null) {
                searchCallBack.searchResult(list);
            }
        }
    }

    /**
     * Swaps in a new list without touching listTemp, so a later name search still filters the
     * constructor's snapshot.
     */
    public void updateAdapter(List<User> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PositionViewHolder holder = null;
        if (null == convertView) {
            holder = new PositionViewHolder();
            convertView = View.inflate(context,
                    R.layout.layout_itemview_choosepeople_item, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.createPositionName);
            holder.check = (CheckBox) convertView
                    .findViewById(R.id.createCheck);
            holder.mRlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }

        // Every field is reset on each call because convertView may have been showing another
        // user.
        final User userInfo = list.get(position);
        if (userInfo != null) {
            holder.name.setText(userInfo.getReal_name());
            String user_id = userInfo.getUser_id();
            holder.check.setChecked(mChooseUser.get(user_id) != null);
            // New listeners are bound on each call so that a recycled row toggles the user it now
            // shows, not the one it was built for.
            holder.check.setOnClickListener(new CheckOnClick(user_id, userInfo));
            holder.mRlClick.setOnClickListener(new CheckOnClick(user_id, userInfo));
        }
        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener {

        private String userId;
        private User user;

        public CheckOnClick(String userId, User user) {
            this.userId = userId;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            // Toggles the entry, then redraws all rows so the checkbox matches the map.
            if (mChooseUser.get(userId) != null) {
                mChooseUser.remove(userId);
            } else {
                mChooseUser.put(userId, user);
            }
            notifyDataSetChanged();
        }
    }

    public class PositionViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mRlClick;
    }

    public Map<String, User> getChooseUser() {
        return mChooseUser;
    }

    public void setSearchCallBack(SearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    /**
     * Lets a screen react to the filtered list after each name search.
     */
    public static interface SearchCallBack {
        public void searchResult(List<User> list);
    }

}
