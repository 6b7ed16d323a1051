/*
 * Screen for searching vehicle plate records and opening camera playback for a chosen record. It
 * starts in a history state built from saved searches. Tapping the tip opens the editor, and the
 * IME action or a history tap runs search. search tags each request with its query so only the
 * latest response reaches mPlateResponseBaseIF. That callback swaps in the results list or the
 * empty text and records the query in history. Tapping a result asks for the device's store
 * channel and launches playback when the channel is bound and published. mIsCouldSearchClick keeps
 * a second tap from starting another request while one is pending.
 */
package com.dramerio.model.traffic.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.Plate;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.PlateResponse;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficStoreChannelReponse;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.adapter.SearchHistoryAdapter;
import com.dramerio.model.traffic.adapter.SearchPlateAdapter;
import com.dramerio.model.traffic.adapter.SpaceItemDecoration;
import com.dramerio.model.traffic.utils.SharedPreferencesUtil;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;

public class LicensePlateRecordActivity extends BaseTitleBarActivity implements View.OnClickListener,SearchHistoryAdapter.HistoryItemClickListener,SearchPlateAdapter.SearchItemClickListener{

    /**
     * Cap applied by save. With [A,B,C,D,E], saving F removes index 4 (E) and inserts at the
     * front, giving [F,A,B,C,D].
     */
    private final static int MAX_HISTORY_NUM = 5;

    private RelativeLayout rlEdit;
    private ClearEditText etPlate;
    private TextView tvCancel;
    private TextView tvTip;
    private TextView tvEmpty;

    private RecyclerView rvSearchList;
    private SearchPlateAdapter mPlateAdapter;

    private LinearLayout llHistory;
    private TextView tvHistoryEmpty;
    private RecyclerView rvHistory;
    private SearchHistoryAdapter historyAdapter;
    private ArrayList<String> history;

    private String mSearchStr;

    /**
     * Cleared when a result tap sends its channel request. It is set true again on every path that
     * does not launch playback, in search, and in onResume, so after a launch further taps are
     * ignored until the screen resumes.
     */
    private boolean mIsCouldSearchClick;

    private BaseIF<PlateResponse> mPlateResponseBaseIF = new BaseIF<PlateResponse>() {
        @Override
        public void onSuccess(PlateResponse response) {
            hideViewStubLoading();
            // A null envelope, null list or empty list all show the empty text. History is hidden
            // in both branches, so the history state returns only through the cancel button.
            if (response.getData() == null || response.getData().getData() == null || response.getData().getData().isEmpty()){
                rvSearchList.setVisibility(View.GONE);
                llHistory.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }else {
                rvSearchList.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
                // Saves mSearchStr; responses to older searches are dropped in search(), so this
                // is the query this response belongs to.
                save(mSearchStr);
                mPlateAdapter.refreshData(response.getData().getData());
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // On failure the views are left as they were; only a toast is shown.
            hideViewStubLoading();
            Toast.makeText(LicensePlateRecordActivity.this, R.string.traffic_plate_seach_error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_plate_record);
        initView();
    }


    private void initView(){
        rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        etPlate = (ClearEditText) findViewById(R.id.et_plate);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvTip = (TextView) findViewById(R.id.tv_tip);

        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        llHistory = (LinearLayout)findViewById(R.id.ll_history);
        tvHistoryEmpty = (TextView) findViewById(R.id.tv_history_empty);
        rvHistory = (RecyclerView) findViewById(R.id.rv_history);
        rvSearchList = (RecyclerView) findViewById(R.id.rv_search_list);

        rvHistory.setLayoutManager(new LinearLayoutManager(this));

        rvHistory.addItemDecoration(new SpaceItemDecoration(0, DPUtils.dp2px(this,13f)));

        historyAdapter = new SearchHistoryAdapter(this,this);
        rvHistory.setAdapter(historyAdapter);

        rvSearchList.setLayoutManager(new LinearLayoutManager(this));
        rvSearchList.addItemDecoration(new SpaceItemDecoration(0, DPUtils.dp2px(this, 20f)));
        mPlateAdapter = new SearchPlateAdapter(this,this);
        rvSearchList.setAdapter(mPlateAdapter);

        // Loaded once here; the cancel branch of onClick reloads it because save may have changed
        // the stored list since.
        history = SharedPreferencesUtil.getSearchHistory(this);
        if (history == null||history.isEmpty()){
            rvHistory.setVisibility(View.GONE);
            tvHistoryEmpty.setVisibility(View.VISIBLE);
        }else {
            tvHistoryEmpty.setVisibility(View.GONE);
            rvHistory.setVisibility(View.VISIBLE);
            historyAdapter.refreshData(history);
        }

        etPlate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etPlate != null){
                    // The clear icon shows only while the field is focusable and holds text.
                    if (etPlate.isFocusable()){
                        etPlate.setClearIconVisible(s.length() > 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPlate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // IME actions arrive with a null event, so the key-code check applies only to a
                // hardware Enter key-down.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Queries shorter than 3 characters, e.g. "AB", only show a tip. The event is
                    // still consumed, so the keyboard does not act on it.
                    if (etPlate.getText().length() < 3) {
                        Toast.makeText(LicensePlateRecordActivity.this,R.string.traffic_plate_tip,Toast.LENGTH_SHORT).show();
                        flag = true;
                    } else {
                        String keyWord = etPlate.getText().toString();
                        // The query moves from text to hint so the field still shows it while
                        // empty. The focus listener below moves it back into the text when the
                        // field is focused again.
                        etPlate.setText("");
                        etPlate.setHint(keyWord);
                        clearFocus();
                        search(keyWord);
                        flag = true;
                    }
                }
                return flag;
            }
        });

        etPlate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && etPlate.getHint() != null && etPlate.getHint().length() > 0){
                    etPlate.setText(etPlate.getHint());
                    etPlate.setHint("");
                    // Puts the cursor after the restored query so typing continues at its end.
                    etPlate.setSelection(etPlate.getText().length());
                }
            }
        });

        tvCancel.setOnClickListener(this);
        tvTip.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsCouldSearchClick = true;
    }

    private void search(String str){
        mSearchStr = str;
        // Re-enables result taps for the new list, even if a channel request from the previous
        // list is still pending.
        mIsCouldSearchClick = true;
        showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        // Asks for up to 100 records matching the plate, ordered by leave time descending.
        params.put("limit", 100);
        params.put("szCarPlate", str);
        params.put("leaveTimeOrder", "desc");
        // Captured per request. If "ABC" is searched and then "ABD", a late "ABC" response finds
        // mSearchStr equal to "ABD" and is dropped.
        final String query = str;
        ScanManager.getInstance().requestPlate(params, new BaseIF<PlateResponse>() {
            @Override
            public void onSuccess(PlateResponse response) {
                if (query.equals(mSearchStr)) {
                    mPlateResponseBaseIF.onSuccess(response);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (query.equals(mSearchStr)) {
                    mPlateResponseBaseIF.onFailed(volleyEntity);
                }
            }
        });
    }

    private void save(String str){
        // A repeated query moves to the front instead of being added twice, so the list keeps no
        // duplicates from this method.
        if (history.contains(str)){
            history.remove(str);
            history.add(0,str);
        }else if (history.size() < MAX_HISTORY_NUM) {
            history.add(0, str);
        }else {
            history.remove(MAX_HISTORY_NUM - 1);
            history.add(0, str);
        }
        // Persisted on every successful search, so the cancel branch of onClick shows the updated
        // order.
        SharedPreferencesUtil.saveSearchHistory(this,history);
    }


    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        center.setText(R.string.traffic_licence_record);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Returns to the history state: it hides results and the empty text, reloads history, and
        // collapses the editor back to the tip.
        if (i == R.id.tv_cancel) {
            //返回搜索历史状态
            rvSearchList.setVisibility(View.GONE);
            llHistory.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            history = SharedPreferencesUtil.getSearchHistory(this);
            if (history == null || history.isEmpty()) {
                rvHistory.setVisibility(View.GONE);
                tvHistoryEmpty.setVisibility(View.VISIBLE);
            } else {
                tvHistoryEmpty.setVisibility(View.GONE);
                rvHistory.setVisibility(View.VISIBLE);
                historyAdapter.refreshData(history);
            }
            rlEdit.setBackgroundResource(R.drawable.bg_license_plate_input);
            tvTip.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            etPlate.setVisibility(View.GONE);
            etPlate.setText("");
            etPlate.setHint("");
            clearFocus();
        } else if (i == R.id.tv_tip) {
            // Opens the editor: it drops the input background, shows cancel and the field, focuses
            // it and toggles the soft keyboard.
            rlEdit.setBackground(null);
            tvTip.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            etPlate.setVisibility(View.VISIBLE);
            etPlate.requestFocus();
            InputMethodManager imm = (InputMethodManager) etPlate.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onItemClick(String str) {
        // Sets up the same view state as a typed search, with the query held in the hint, then
        // runs it.
        rlEdit.setBackground(null);
        tvTip.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
        etPlate.setVisibility(View.VISIBLE);
        etPlate.setText("");
        etPlate.setHint(str);
        clearFocus();
        search(str);
    }

    private void clearFocus(){
        InputMethodManager imm = (InputMethodManager)etPlate.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etPlate.getWindowToken(), 0);
        }
        // Makes the container able to take focus, giving focus a place to land when the field's
        // focus is cleared.
        rlEdit.setFocusableInTouchMode(true);
        etPlate.clearFocus();
    }

    @Override
    public void onSearchItemClick(Plate plate) {
        // A record with no device ID only gets a toast; no request is sent and the click flag is
        // left as it is.
        if (TextUtil.isEmpty(plate.getSDeviceID())) {
            showToast(R.string.traffic_ipc_devcie_error);
        } else {
            if (mIsCouldSearchClick) {
                mIsCouldSearchClick = false;
                String storeId = plate.getStore_id();
                long backtime = DateUtils.getInstance().convertoDate(plate.getSzPassTime());
                long leavetime;
                // The all-zero timestamp is passed as 0 rather than converted; any other leave
                // time is converted like the pass time.
                if("0000-00-00 00:00:00".equals(plate.getLeaveTime())){
                    leavetime = 0;
                }else{
                    leavetime = DateUtils.getInstance().convertoDate(plate.getLeaveTime());
                }
                // Times and stay time are worked out before the request so the callback can use
                // them as captured locals.
                int staytime = Integer.parseInt(plate.getStay_time());
                TrafficManager.getInstance().requestStoreChannel(plate.getSDeviceID(), new   BaseIF<TrafficStoreChannelReponse>() {
                    @Override
                    public void onSuccess(TrafficStoreChannelReponse reponse) {
                        // A reply with no data re-enables taps without any message.
                        if (reponse.getData() == null) {
                            mIsCouldSearchClick = true;
                        } else {
                            // Playback starts only when both flags equal "1". The return skips the
                            // re-enable below, so the flag stays false until onResume.
                            if ("1".equals(reponse.getData().getIs_bind_channel())) {
                                if ("1".equals(reponse.getData().getIs_publish())) {
                                    new StorePlayerBuilder(LicensePlateRecordActivity.this)
                                            .putPlayType(StorePlayerBuilder.PlayType.Traffic)
                                            .putPlayDeviceAutoId(storeId, reponse.getData().getNvr_device_auto_id(), reponse.getData().getChannel_id())
                                            .putPlaybackTime(backtime).putIpcDeviceAutoId(reponse.getData().getIpc_device_auto_id()).putLeaveTime(leavetime).putStayTime(staytime).builder();
                                    return;
                                } else {
                                    showToast(R.string.traffic_ipc_bind_not_publish);
                                }
                            } else {
                                showToast(R.string.traffic_ipc_not_bind);
                            }
                            // Reached after either refusal toast, so the user can pick another
                            // record.
                            mIsCouldSearchClick = true;
                        }

                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {
                        // A failed channel request re-enables taps without showing a message.
                        mIsCouldSearchClick = true;
                    }
                });

            }
        }
    }

    private void showToast(int str_id) {
        Toast.makeText(this, str_id, Toast.LENGTH_SHORT).show();
    }

}
