/*
 * List adapter for the flat receiver picker: it shows one checkable row per user and keeps the
 * selection in a map from user id to user. The list field is the caller's list, shown as is.
 * listAll is a private copy of all loaded users, used to refill the shown list when the search key
 * changes. Row and checkbox clicks toggle the map, and the activity reads the map on confirm.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IUserList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAllReceivePeopleAdapter extends BaseAdapter {
    private Context context;
    private SearchCallBack searchCallBack;
    /**
     * Held by reference: updateAdapter(String) clears and refills this same list object, so the
     * caller's list changes with each search.
     */
    private List<CUserList> list;
    private List<CUserList> listAll = new ArrayList<CUserList>();
    /**
     * Keyed by user id, so each user is selected at most once; a present key means the row is
     * checked.
     */
    private Map<String, IUserList> mChooseUser;

    public ChooseAllReceivePeopleAdapter(Context context) {
        this.context = context;
        mChooseUser = new HashMap<String, IUserList>();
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
     * Does nothing until a list has been set. A non-empty key keeps the users whose real name
     * contains it, case-sensitive: for names "Li Ming" and "Wang", the key "Li" keeps only the
     * first.
     */
    public void updateAdapter(String key) {
        if (null != list) {
            if (TextUtils.isEmpty(key)) {
                list.clear();
                list.addAll(listAll);
                this.notifyDataSetChanged();
            } else {
                list.clear();
                List<CUserList> mList = new ArrayList<CUserList>();
                for (CUserList adminUser : listAll) {
                    if (adminUser.getRealName().contains(key)) {
                        mList.add(adminUser);
                    }
                }
                list.addAll(mList);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * listAll is reset on each call to hold only the given users.
     */
    public void updateAdapter(List<CUserList> list) {
        this.list = list;
        listAll.clear();
        if (list != null) {
            listAll.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void updateAdapter(Map<String, IUserList> chooseUser) {
        this.mChooseUser = chooseUser;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike the single-list overload, list must not be null here, since addAll on null throws
     * NullPointerException.
     */
    public void updateAdapter(List<CUserList> list, Map<String, IUserList> chooseUser) {
        this.list = list;
        listAll.clear();
        listAll.addAll(list);
        this.mChooseUser = chooseUser;
        this.notifyDataSetChanged();
    }

    /**
     * Adds every user in the displayed list, which after a search holds only the matches; callers
     * must call notifyDataSetChanged themselves.
     */
    public void selectAllStore() {
        if (null != list) {
            for (IUserList user : list) {
                mChooseUser.put(user.getUserID(), user);
            }
        }
    }

    public void cleanData() {
        if (null != mChooseUser) {
            mChooseUser.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PositionViewHolder holder;
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = View.inflate(context, R.layout.chooseallpeople_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mRlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        CUserList userInfo = list.get(position);
        if (null != userInfo) {
            holder.name.setText(userInfo.getRealName());
            String userId = userInfo.getUserID();
            // Views are reused, so each bind sets the checked state from the map rather than
            // relying on the row's previous state.
            holder.check.setChecked(mChooseUser.get(userId) != null);
            holder.check.setOnClickListener(new CheckOnClick(userId, userInfo));
            holder.mRlClick.setOnClickListener(new CheckOnClick(userId, userInfo));
        }

        return convertView;
    }

    public class PositionViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mRlClick;
    }

    private class CheckOnClick implements View.OnClickListener {
        private String userId;
        private IUserList user;

        public CheckOnClick(String userId, IUserList user) {
            this.userId = userId;
            this.user = user;
        }

        /**
         * Toggles by id and redraws, so on the next bind the map's state replaces the checkbox's
         * own toggle.
         */
        @Override
        public void onClick(View v) {
            if (mChooseUser.get(userId) != null) {
                mChooseUser.remove(userId);
            } else {
                mChooseUser.put(userId, user);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live map, not a copy; changes to it change the selection.
     */
    public Map<String, IUserList> getChooseUser() {
        return mChooseUser;
    }

    public interface SearchCallBack {
        void searchResult(List<CUserList> list);
    }

    public void setSearchCallBack(SearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }
}
