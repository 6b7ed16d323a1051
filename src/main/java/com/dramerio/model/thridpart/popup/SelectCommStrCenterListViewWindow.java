/*
 * Shows the base class's option list as a ListView in a popup the width of the screen, with one
 * remembered item drawn as selected. The base constructor calls initPopup, initViews, fillAdapter
 * and registListener here in order, so the layout is inflated and the ListView found before the
 * adapter is attached. Tapping a row passes that item to the callback and closes the popup;
 * tapping either outside view only closes it. showPopupWindow(m) opens the popup and moves the
 * highlight to the entry matching m.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.ScreenUtils;

import java.util.ArrayList;

public class SelectCommStrCenterListViewWindow extends SelectCommBaseWindow implements View.OnClickListener {

    /**
     * These fields are assigned during the base constructor's hooks and have no initializers, so
     * those assignments survive.
     */
    private ListView mListView;
    private TextView mTvOutSide, mTvOutSide2;
    ItemAdapter adapter;

    public SelectCommStrCenterListViewWindow(Context ctx,int type) {
        super(ctx,type);
    }

    @Override
    protected void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(
                R.layout.layout_select_comm_str_center_listview, null);
        // The height is the screen height minus the status bar, so the content fills the area
        // below it.
        makePopupWindow(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext) - getStatusBarHeight(), false, false);
    }

    @Override
    protected void initViews() {
        mListView = (ListView) mViewContent.findViewById(R.id.mlistview);
        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);
        mTvOutSide2 = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside2);
    }

    @Override
    protected void fillAdapter() {
        super.fillAdapter();
        ArrayList<String> mListStr = new ArrayList<>();
        for(SelectItemBean mItem : mList){
            mListStr.add(mItem.showStr);
        }
        // The adapter wraps mList itself, so row order follows mList and a row position is also an
        // mList index.
        adapter = new ItemAdapter(mContext, R.layout.item_select_commstr_textview, R.id.tv_update_item, mList);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void registListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mCallback is called without a null check, so addCallback must have been called
                // before any row is tapped.
                SelectItemBean selectItemBean = mList.get(position);
                mCallback.onPopupWheelResult(SelectCommStrCenterListViewWindow.this, selectItemBean);
                hidePopupWindow();
            }
        });
        mTvOutSide.setOnClickListener(this);
        mTvOutSide2.setOnClickListener(this);
    }

    public void showPopupWindow(SelectItemBean m) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(
                    mViewContent,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    0);
            if (m != null) {
                for (SelectItemBean bean : mList) {
                    // A match needs both index and code. For example, m = getWoMan (index 2, code
                    // "0") matches the third TYPE_SEX row. If nothing matches, the earlier
                    // selection is kept.
                    if (bean.index == m.index && bean.getExtraParam().equals(m.getExtraParam())) {
                        mSelectItemBean = bean;
                        break;
                    }
                }
            }
            if (mSelectItemBean != null) {
                // Redraws the rows so getView applies the highlight again.
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_popup_wheel_outside) {
            hidePopupWindow();
        }
        else if (id == R.id.tv_popup_wheel_outside2) {
            hidePopupWindow();
        }
    }

    class ItemAdapter extends ArrayAdapter<SelectItemBean> {

        private int mResourceId;

        public ItemAdapter(Context context, int resource, int textViewResourceId, ArrayList<SelectItemBean> users) {
            super(context, resource, textViewResourceId, users);
            this.mResourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectItemBean user = getItem(position);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view;
            // Inflates a fresh row on every call and fills it from the item at this position.
            view = inflater.inflate(mResourceId, null);
            TextView text = (TextView) view.findViewById(R.id.tv_update_item);
            text.setText(user.showStr);
            if (mSelectItemBean != null) {
                // The highlight compares index only, whereas showPopupWindow compares both index
                // and code.
                if (user.index == mSelectItemBean.index) {
                    text.setSelected(true);
                } else {
                    text.setSelected(false);
                }
            } else {
                text.setSelected(false);
            }
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            return view;
        }
    }
}
