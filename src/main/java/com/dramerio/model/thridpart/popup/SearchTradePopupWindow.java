/*
 * Presents a right-aligned search popup for a trade number or, in scan mode, a good code, and
 * keeps a short search history for each mode. The constructor sizes the window, binds the views
 * and loads the history into the list, in an order where each step depends on the one before.
 * Typing non-empty text passes it to the adapter and hides the history label, while clearing the
 * box shows the stored history again. Submitting from the keyboard saves the keyword and hands it
 * to the listener; tapping a list entry hands it over without saving. Both paths dismiss the
 * window.
 */
package com.dramerio.model.thridpart.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.adapter.SearchTradeAdapter;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;
import java.util.Arrays;

//交易搜索弹窗
public class SearchTradePopupWindow extends BasePopupWindow {
    /**
     * Receives the chosen keyword when a search is submitted or a list entry is tapped.
     */
    public static interface OnPopupClickListener {
        public void onSearchKey(String keyword);
    }

    private EditText mEdtSearch;
    private TextView mTxtCancel;
    private TextView mTxtHistory;
    private ListView mListView;
    private SearchTradeAdapter mAdapter;
    /**
     * Picks the history store. POS-overlay types use "_history_search_trade", ScanOverlay uses
     * "_history_search_scan", and any other type reads and writes no history.
     */
    private int mPlayType;// 订单和扫码共用一个弹窗

    private OnPopupClickListener mPopupListener;

    public SearchTradePopupWindow(Context context,int play_type) {
        super(context);
        mPlayType = play_type;
        // initPopup creates the mViewContent that initViews reads, and initViews finds the
        // mListView that initData gives the adapter. mAdapter is only created in initData, which
        // works because the text watcher fires only on later edits.
        initPopup();
        initViews();
        initData();
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.thrid_search_trade_popupwindow, null);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // mContext must be an Activity or the cast above throws. The height leaves room for the
        // status bar: for example, a 1920 px screen with a 60 px bar gives 1860.
        makePopupWindow(dm.widthPixels, dm.heightPixels - getStatusBarHeight(), false, false);
    }
    private void initViews() {
        mEdtSearch = (EditText) mViewContent.findViewById(R.id.thrid_search_trade_popupwindow_edit);
        // ScanOverlay looks up a scanned good by its code, the POS types a trade by its number.
        mEdtSearch.setHint(mPlayType == StorePlayerBuilder.PlayType.ScanOverlay ? R.string.scanoverlay_scan_good_input_hint : R.string.lbl_core_trade_no);
        mEdtSearch.addTextChangedListener(new TextWatcher() {//动态监听搜索框文字改变事件
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                L.d("fanlin", "搜索框文字变化啦：" + s);
                // Empty text reloads the history from storage each time, so the list reflects what
                // is currently saved.
                if (!TextUtils.isEmpty(s)) {
                    requestStore(s.toString());
                    mTxtHistory.setVisibility(View.GONE);
                } else {
                    // 搜索框为空，需要显示历史搜索
                    mAdapter.updateAdapter(requestHistory(), "");
                    mTxtHistory.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {//软键盘的点击“搜索”事件 监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. The key may be empty: updateHistory then
                // stores nothing, but the listener still gets an empty string.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    L.d("fanlin", "当前搜索的订单关键词：" + key);
                    //将关键词保存到历史搜索记录
                    updateHistory(key);
                    if(mPopupListener != null) {
                        mPopupListener.onSearchKey(key);
                    }
                    mPopupWindow.dismiss();
                }
                // Returning false lets the default editor action handling run as well.
                return false;
            }
        });
        mTxtCancel = (TextView) mViewContent.findViewById(R.id.thrid_search_trade_popupwindow_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mTxtHistory = (TextView) mViewContent.findViewById(R.id.thrid_search_trade_popupwindow_history);
        mListView = (ListView) mViewContent.findViewById(R.id.thrid_search_trade_popupwindow_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The key comes from the adapter's current list, which holds history or search
                // results depending on the box contents; this path does not add it to history.
                String key = mAdapter.mList.get(position);
                L.d("fanlin", "当前搜索的订单关键词：" + key);
                if(mPopupListener != null) {
                    mPopupListener.onSearchKey(key);
                }
                mPopupWindow.dismiss();
            }
        });
    }
    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // A call while the window is already visible is ignored.
            mPopupWindow.showAtLocation(mViewContent, Gravity.RIGHT, 0, 0);
        }
    }
    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    public void setOnPopupClickListener(OnPopupClickListener listener) {
        mPopupListener = listener;
    }

    private void initData() {
        mAdapter = new SearchTradeAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mAdapter.updateAdapter(requestHistory(), "");
        // setSoftInputMode holds a single value, so the second call replaces the first and the
        // window ends with SOFT_INPUT_ADJUST_RESIZE.
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

   private void requestStore(String searchKey) {
       mAdapter.updateAdapter(searchKey);
   }

   /**
    * 订单/扫码，有不同的SPF存储的key
    */
   private ArrayList<String> requestHistory() {
       String history = "";
       if(StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
           history = SharedUtils.getInstance(NewBaseApplication.getAppContext()).getString("_history_search_trade", "");
       } else if(mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
           history = SharedUtils.getInstance(NewBaseApplication.getAppContext()).getString("_history_search_scan", "");
       }
       ArrayList<String> list;
       if(TextUtils.isEmpty(history)) {
           list = new ArrayList<>();
       } else {
           L.d("fanlin", "历史搜索记录：" + history);
           // Copied into an ArrayList because Arrays.asList is fixed-size and updateHistory
           // inserts and removes entries. Example: "a,b,c" gives [a, b, c].
           list = new ArrayList<String>(Arrays.asList(history.split(",")));
       }
       return list;
   }

    /**
     * 保持最多5个历史记录
     */
   private void updateHistory(String historyKey) {
       // Commas are rejected because the history is stored comma-separated, and such a key would
       // split into several entries.
       if(TextUtils.isEmpty(historyKey) || historyKey.contains(",")) {
           return;
       }

       String history = "";
       ArrayList<String> list = requestHistory();
       for(String _history : list) {
           // A key that is already present returns without being moved to the front.
           if(_history.equals(historyKey)) {
               L.d("fanlin", "关键词存在不更新");
               return;
           }
       }

       // Keeps at most five entries, newest first: [e,d,c,b,a] plus f drops a and becomes
       // [f,e,d,c,b].
       if(list.size() > 4) {
           list.remove(4);
       }
       list.add(0, historyKey);

       for(String _history : list) {
           // Each entry gets a leading comma, e.g. ",f,e", and replaceFirst below removes the
           // first one to give "f,e".
           history += "," + _history;
       }

       L.d("fanlin", "更新历史搜索记录：" + history);
       // Written under the same key that requestHistory reads for this play type.
       if(StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
           SharedUtils.getInstance(NewBaseApplication.getAppContext()).putString("_history_search_trade", history.replaceFirst(",", ""));
       } else if(mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
           SharedUtils.getInstance(NewBaseApplication.getAppContext()).putString("_history_search_scan", history.replaceFirst(",", ""));
       }
   }

}
