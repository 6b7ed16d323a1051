/*
 * Shows recently used users from CUserManager as rows with a name, a delete icon and a divider.
 * Taps on the name or the delete icon are passed to the single callback set through addCallback.
 * Taps are ignored while no callback is set.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.CUserManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseUserAdapter extends BaseAdapter {

    private List<IUser> mList;
    private Context mContext;
    private IChooseUserCallback mCallback;

    public ChooseUserAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Reloads from CUserManager on each call instead of taking a list, replacing all current rows
     * before the redraw.
     */
    public void updateAdapter() {
        mList.clear();
        mList.addAll(CUserManager.getInstance(mContext).getUserLast(null));
        notifyDataSetChanged();
    }

    /**
     * Holds one callback; a later call replaces the earlier one.
     */
    public void addCallback(IChooseUserCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.layout_itemview_chooseuser, null);
            holder.mTvName = (TextView) view.findViewById(R.id.tv_choose_user_name);
            holder.mIvDelete = (ImageView) view.findViewById(R.id.iv_choose_user_delete);
            holder.mTvLine = (TextView) view.findViewById(R.id.tv_choose_user_line);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        final IUser iUser = mList.get(position);
        holder.mTvName.setText(iUser.getUserName());
        // Hides the divider only on the last row; with three users, only position 2 has no line.
        holder.mTvLine.setVisibility(mList.size() - 1 == position ? View.GONE : View.VISIBLE);

        // Listeners are recreated on each bind so they capture the user of the row as it is shown
        // now, not the row's earlier user.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onChooseUserResult(iUser);
            }
        });

        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onChooseUserDelete(iUser);
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView mTvName;
        ImageView mIvDelete;
        TextView mTvLine;
    }

    public interface IChooseUserCallback {
        public void onChooseUserResult(IUser iUser);

        public void onChooseUserDelete(IUser iUser);
    }

}
