/*
 * Shows a list of users, each row with a name and a checkbox, and keeps the user's picks in a map
 * keyed by user_id that the caller supplies and can read back through getChooseUser. Searching
 * filters a copy of the list taken at construction and writes the matches into the displayed list
 * in place. After each search the matches also go to an optional SearchCallBack. Ticking a row
 * only changes the map. Each redraw sets every checkbox from the map, so the map is the one source
 * of selection state.
 */
package com.dramerio.model.leavepost.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.db.bean.UserListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectAllReceivePeopleAdapter extends BaseAdapter {

    /**
     * Owned by the caller and changed in place: the key is user_id, and a key is present exactly
     * when that user is ticked.
     */
    private Map<String, UserListEntity.User> mChooseUser;
    /**
     * The list being displayed. It is the caller's own list object, so a search clears and refills
     * the caller's list as well.
     */
    private List<UserListEntity.User> list;
    /**
     * Snapshot of all users taken at construction. Every search filters this list, so text typed
     * later never narrows an earlier result.
     */
    private List<UserListEntity.User> listTemp;
    private Context context;

    private SearchCallBack searchCallBack;

    /**
     * The list must not be null here, because copying it into listTemp would throw; getCount's
     * null check only guards a later updateAdapter(List) that sets the list to null.
     */
    public SelectAllReceivePeopleAdapter(Context context, List<UserListEntity.User> list, Map<String, UserListEntity.User> mChooseUser) {
        this.list = list;
        listTemp = new ArrayList<>();
        listTemp.addAll(list);
        this.context = context;
        this.mChooseUser = mChooseUser;
    }

    @Override
    public int getCount() {
        return null != list ? list.size() : 0;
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
     * A null or empty query restores the full snapshot. Otherwise matching is a case-sensitive
     * substring test on username: "Li" keeps "Lily" and "Ali" but drops "lily". Nothing happens if
     * the displayed list is null.
     */
    public void updateAdapter(String userName) {
        if (list != null) {
            list.clear();
            if (TextUtils.isEmpty(userName)) {
                list.addAll(listTemp);
            } else {
                List<UserListEntity.User> mList = new ArrayList<>();
                for (UserListEntity.User userObj : listTemp) {
                    if (userObj.username.contains(userName)) {
                        mList.add(userObj);
                    }
                }
                list.addAll(mList);
            }
            notifyDataSetChanged();
            if (searchCallBack != null) {
                // The callback gets the displayed list itself, not a copy, so the next search
                // changes what it holds.
                searchCallBack.searchResult(list);
            }
        }
    }

    /**
     * Swaps the displayed list but leaves listTemp alone. A later search therefore filters the
     * constructor's users, and clears this new list before refilling it.
     */
    public void updateAdapter(List<UserListEntity.User> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PositionViewHolder holder = null;
        // View-holder pattern: the row is inflated and its views looked up once, then reused
        // through the tag when the list recycles the row.
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = View.inflate(context, R.layout.layout_itemview_choosepeople_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mRlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        final UserListEntity.User userInfo = list.get(position);
        if (userInfo != null) {
            holder.name.setText(userInfo.username);
            String userId = userInfo.user_id;
            // The checkbox state is set on every bind because a recycled row still shows the
            // previous user's state.
            holder.check.setChecked(mChooseUser.get(userId) != null);
            // Listeners are replaced on each bind so a recycled row toggles the user it now shows.
            // The checkbox and the whole row area toggle the same entry.
            holder.check.setOnClickListener(new CheckOnClick(userId, userInfo));
            holder.mRlClick.setOnClickListener(new CheckOnClick(userId, userInfo));
        }
        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener {

        private String userId;
        private UserListEntity.User user;

        public CheckOnClick(String userId, UserListEntity.User user) {
            this.userId = userId;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            // Flips membership in the shared map. The redraw that follows resets the checkbox from
            // the map, which overrides the CheckBox's own click toggle.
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

    /**
     * Returns the live map, not a copy, so later clicks keep changing what the caller holds.
     */
    public Map<String, UserListEntity.User> getChooseUser() {
        return mChooseUser;
    }

    public void setSearchCallBack(SearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    public interface SearchCallBack {
        void searchResult(List<UserListEntity.User> list);
    }
}
