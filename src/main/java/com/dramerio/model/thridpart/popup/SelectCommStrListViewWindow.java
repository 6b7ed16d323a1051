/*
 * Shows a bottom popup that lists the items in mList (SelectItemBean entries) in a ListView and
 * reports a tapped item through mCallback. initPopup inflates the layout and sizes the window to
 * the full screen width by the screen height minus the status bar. initViews finds the list and
 * the outside area, fillAdapter binds mList to an ItemAdapter, and registListener wires the taps.
 * mSelectItemBean is shared state: showPopupWindow sets it, and the adapter reads it to highlight
 * the matching row.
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

/**
 * 选择公用字符串，listView 显示
 */
public class SelectCommStrListViewWindow extends SelectCommBaseWindow implements View.OnClickListener {
    private ListView mListView;
    private TextView mTvOutSide;

    /**
     * Created in fillAdapter, so fillAdapter must have run before showPopupWindow refreshes it.
     */
    ItemAdapter adapter;

    public SelectCommStrListViewWindow(Context context, int type) {
        super(context, type);
    }

    @Override
    protected void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_select_comm_str_listview, null);
        makePopupWindow(ScreenUtils.getScreenWidth(mContext), (ScreenUtils.getScreenHeight(mContext) - getStatusBarHeight()), false, false);
    }

    @Override
    protected void initViews() {
        mListView = (ListView) mViewContent.findViewById(R.id.mlistview);
        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);
    }

    @Override
    protected void fillAdapter() {
        super.fillAdapter();

        ArrayList<String> mListStr = new ArrayList<>();
        for (SelectItemBean bean : mList) {
            mListStr.add(bean.showStr);
        }
        // The adapter is given mList itself rather than the string copy, so each row is a bean and
        // getItem returns a SelectItemBean.
        adapter = new ItemAdapter(mContext,R.layout.item_select_commstr_textview,R.id.tv_update_item,mList);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void registListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into mList because the adapter was built on that same
                // list.
                SelectItemBean mSelectItemBean = mList.get(position);
                mCallback.onPopupWheelResult(SelectCommStrListViewWindow.this, mSelectItemBean);
                // A tap both reports and closes the window; this list version has no separate
                // confirm step.
                hidePopupWindow();
            }
        });
        // Tapping the area outside the list closes the window without calling back.
        mTvOutSide.setOnClickListener(this);
    }

    public void showPopupWindow(SelectCommBaseWindow.SelectItemBean selectedBean) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            //默认选中
            if (selectedBean != null) {
                // A bean counts as the passed-in one only when both index and extra parameter
                // match; with no match the earlier mSelectItemBean is kept.
                for (SelectCommBaseWindow.SelectItemBean bean : mList) {
                    if (bean.index == selectedBean.index && bean.getExtraParam().equals(selectedBean.getExtraParam())) {
                        this.mSelectItemBean = bean;
                        break;
                    }
                }
            }
            if (mSelectItemBean != null) {
                // Redraws the rows so that getView applies the selected state to the matching row
                // again.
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
    }

    class ItemAdapter extends ArrayAdapter<SelectCommBaseWindow.SelectItemBean> {
        private int mResourceId;
        public ItemAdapter(Context context, int resource, int textViewResourceId, ArrayList<SelectCommBaseWindow.SelectItemBean> users){
            super(context,resource,textViewResourceId,users);
            mResourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectCommBaseWindow.SelectItemBean user = getItem(position);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // A new row is inflated on every call, so both branches below must set the selected
            // flag.
            View view = inflater.inflate(mResourceId,null);
            TextView text = (TextView) view.findViewById(R.id.tv_update_item);
            text.setText(user.showStr);
            // The highlight is matched on index alone; e.g. with mSelectItemBean.index 2, only the
            // row whose bean has index 2 is drawn as selected.
            if (mSelectItemBean != null && user.index == mSelectItemBean.index) {
                text.setSelected(true);
            }else{
                text.setSelected(false);
            }
            return view;
        }
    }
}
