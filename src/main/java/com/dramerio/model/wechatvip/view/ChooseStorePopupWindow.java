/*
 * Shows stores in a popup as wide as the device and 150 dp tall, placed just below an anchor view.
 * It reports the tapped store's name and position to a listener. The constructor inflates the
 * layout and sizes the window. Each call to show wires a new adapter and click handler, then
 * places the window. The inner adapter copies the given list and reuses row views by keeping each
 * row's TextView in its tag.
 */
package com.dramerio.model.wechatvip.view;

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
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.wechatvip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店的弹出列表
 */

public class ChooseStorePopupWindow {
    /**
     * Receives the text shown in the tapped row and its position in the list passed to show.
     */
    public interface OnPopupClickListener {
        void onPopupStoreClick(String text, int position);
    }

    private Context mContext = null;
    private View mView = null;
    private PopupWindow popupWindow = null;
    private ListView mListView = null;
    private OnPopupClickListener mPopupListener = null;

    public ChooseStorePopupWindow(Context context, OnPopupClickListener popupListener) {
        super();
        mContext = context;
        mPopupListener = popupListener;
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_store_vip, null);
        // The width comes from the device through a cast to BaseActivity, so the context passed in
        // must be one.
        popupWindow = new PopupWindow(mView, DeviceUtils.getInstance().getWidth((BaseActivity) mContext),
                DPUtils.dp2px(mContext, 150));
    }

    public void show(final List<IStoreList> list, View view) {
        L.d("fanlin", "show----------------------");
        if (popupWindow == null || mView == null)
            return;
        // A background together with outside-touchable and focusable lets a tap outside the window
        // or the back key dismiss it.
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent_50));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        mListView = (ListView) mView.findViewById(R.id.lv_store_popup);
        ChooseStoreAdapter mAdapter = new ChooseStoreAdapter(mContext, list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.d("fanlin", "click item:" + position);
                if (null != popupWindow) {
                    // The popup is dismissed before the listener is called, so the listener runs
                    // with the popup already closed.
                    popupWindow.dismiss();
                }
                if (mPopupListener != null) {
                    // The name is read from the clicked row's TextView, not from the list itself.
                    mPopupListener.onPopupStoreClick("" + ((TextView) view.findViewById(R.id.store_name)).getText(), position);
                }
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x is 0, and y is the anchor's screen top plus its height plus 20 px. An anchor at 300 px
        // that is 100 px tall puts the popup top at 420 px.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight() + 20);
    }

    public class ChooseStoreAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private List<IStoreList> mListName = null;

        public ChooseStoreAdapter(Context context, List<IStoreList> listName) {
            mInflater = LayoutInflater.from(context);
            // Copying into a new list keeps later changes to the caller's list out of the adapter,
            // and a null list gives zero rows.
            mListName = new ArrayList<>();
            if (null != listName) {
                mListName.addAll(listName);
            }
        }

        @Override
        public int getCount() {
            return (mListName == null) ? 0 : mListName.size();
        }

        @Override
        public Object getItem(int position) {
            return mListName.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.storelist_item_vip, null);
                textView = (TextView) convertView.findViewById(R.id.store_name);
                // The row's TextView is kept as the tag so reused rows skip findViewById.
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            textView.setText(mListName.get(position).getStoreName());
            return convertView;
        }
    }
}
