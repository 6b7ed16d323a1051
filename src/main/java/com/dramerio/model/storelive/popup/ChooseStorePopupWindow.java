/*
 * Shows a popup list of store names just below an anchor TextView. Tapping a row closes the popup
 * and reports that row's shown text and position to the listener. Each call to show binds a fresh
 * adapter over a copy of the given names, and the inner adapter reuses row views through a
 * tag-based holder.
 */
package com.dramerio.model.storelive.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.storelive.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseStorePopupWindow {
    private Context mContext;
    private View mView;
    private OnPopupClickListener mPopupListener;
    private PopupWindow popupWindow;
    private ListView mListView;
    private List<String> mList;


    public ChooseStorePopupWindow(Context context, OnPopupClickListener listener) {
        mList = new ArrayList<>();
        this.mContext = context;
        this.mPopupListener = listener;
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_store, null);
        // The context must be a BaseActivity or this cast throws. Width comes from DeviceUtils for
        // that activity, and height is a fixed 150 dp converted to pixels.
        popupWindow = new PopupWindow(mView, DeviceUtils.getInstance().getWidth((BaseActivity) mContext), DPUtils.dp2px(mContext, 150.0F));
    }

    public void show(List<String> stores, TextView mTextView) {
        if (popupWindow != null && mView != null) {
            // The background drawable, outside-touchable flag and focus together let a tap outside
            // the popup, or the back key, dismiss it.
            popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent_50));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            mListView = (ListView) mView.findViewById(R.id.lv_store_popup);
            // A new adapter copies stores on every show, so later changes to the caller's list
            // appear only on the next show.
            ChooseStoreAdapter mAdapter = new ChooseStoreAdapter(mContext, stores);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    L.d("devlog", "click item:" + position);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (mPopupListener != null) {
                        // The name is read from the tapped row's TextView, so it matches the
                        // displayed text; position indexes the stores list passed to show.
                        mPopupListener.onPopupStoreClick("" + ((TextView) view.findViewById(R.id.store_name)).getText(), position);
                    }
                }
            });
            // location[1] is the anchor's top edge on screen. With a top of 300 px and a height of
            // 48 px, the popup's y is 300 + 48 + 20 = 368, at x 0.
            int[] location = new int[2];
            mTextView.getLocationOnScreen(location);
            // place the popup just below the anchor text view
            popupWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, 0, location[1] + mTextView.getHeight() + 20);
        }
    }


    public class ChooseStoreAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<String> mListName;

        public ChooseStoreAdapter(Context ctx, List<String> listName) {
            mInflater = LayoutInflater.from(ctx);
            // Copying into a new list means a null listName simply gives an empty popup.
            mListName = new ArrayList<String>();
            if (listName != null)
                mListName.addAll(listName);
        }

        @Override
        public int getCount() {
            return mListName == null ? 0 : mListName.size();
        }

        @Override
        public Object getItem(int position) {
            return mListName.get(position);
        }

        @Override
        public long getItemId(int id) {
            // Row ids are just the positions.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView mName = null;
            // The first inflation stores the TextView as the row's tag, so recycled rows skip the
            // findViewById lookup.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.storelist_item, null);
                mName = (TextView) convertView.findViewById(R.id.store_name);
                convertView.setTag(mName);
            } else {
                mName = (TextView) convertView.getTag();
            }
            mName.setText(mListName.get(position));
            return convertView;
        }
    }

    public interface OnPopupClickListener {
        void onPopupStoreClick(String name, int position);
    }
}
