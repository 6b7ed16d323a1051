/*
 * Runs the filter screen for a passenger-flow query. It reads the current store and device IDs,
 * date range and its index, start and end times, a weidu bean and the chosen chart data items from
 * the launching intent, and shows each in a row. The user changes stores, dates and chart data in
 * other activities that report back through onActivityResult, and changes times and weidu in
 * popups whose callbacks write straight into the fields. Tapping the title bar's right button puts
 * every value back under the same keys it was read from, so the caller can pass the result in
 * unchanged next time.
 */
package com.dramerio.model.passengeranalyzer.activity.klcx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.PassengerSelectDeviceActivity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.popup.SelectStartAndEndTimePopWindow;
import com.dramerio.model.thridpart.popup.SelectWeiduPopWindow;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnalyzerKlcxFilterActivity extends BaseTitleBarActivity implements View.OnClickListener{

    RelativeLayout rel_selectstore_left, rel_riqi_left, rel_shijian_left, rel_weidu_left, rel_chartdata_left;
    TextView tv_selectstore, tv_riqi, tv_weidu, tv_shijian, tv_chartdata;

    private SelectStartAndEndTimePopWindow mSelectStartAndEndTimePopWindow;
    /**
     * Chart data items chosen so far. initData replaces it with the intent's list, and the
     * KlcxSelectDataActivity result refills it in place.
     */
    private List<KlcxSelectDataActivity.SelectDataBean> mSelectDataList = new ArrayList<KlcxSelectDataActivity.SelectDataBean>();

    /**
     * These keys are used for the incoming intent and for the result intent. The store and device
     * keys are also used to talk to PassengerSelectDeviceActivity.
     */
    public static final String EXTRA_SELECTSTOREIDS = "extra_selectstoreids";
    public static final String EXTRA_SELECTDEVICEIDS = "extra_selectdevices";
    public static final String EXTRA_DATE_INDEX = "extra_date_index";
    public static final String EXTRA_STARTDATE = "extra_startdate";
    public static final String EXTRA_ENDDATE = "extra_enddate";
    public static final String EXTRA_STARTTIME = "extra_starttime";
    public static final String EXTRA_ENDTIME = "extra_endtime";
    public static final String EXTRA_WEIDU = "extra_weidu";
    public ArrayList<String> selectStoreIds = new ArrayList<String>();
    public ArrayList<String> selectDeviceIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyzer_klcx_filter);
        initViews();
        initData();
    }

    private void initData(){
        // Each read replaces the field's initializer. Only mIndex has a fallback (1), so the
        // caller must supply the other extras: startTime, endTime, the store list and the data
        // list are dereferenced just below.
        mIndex = getIntent().getIntExtra(EXTRA_DATE_INDEX, 1);
        startDate = getIntent().getStringExtra(EXTRA_STARTDATE);
        endDate = getIntent().getStringExtra(EXTRA_ENDDATE);
        startTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) getIntent().getSerializableExtra(EXTRA_STARTTIME);
        endTime = (SelectStartAndEndTimePopWindow.SelectTimeBean)getIntent().getSerializableExtra(EXTRA_ENDTIME);
        mSelectWdBean = (SelectWeiduPopWindow.SelectWdBean)getIntent().getSerializableExtra(EXTRA_WEIDU);
        selectStoreIds = getIntent().getStringArrayListExtra(EXTRA_SELECTSTOREIDS);
        selectDeviceIds = getIntent().getStringArrayListExtra(EXTRA_SELECTDEVICEIDS);
        mSelectDataList = (List<KlcxSelectDataActivity.SelectDataBean>) getIntent().getSerializableExtra(KlcxSelectDataActivity.EXTRA_SELECT_DATA_LIST);
        // Shows the count of selected stores, so the store ID extra must hold a list.
        setStoreNum();
        tv_riqi.setText(startDate + "-" + endDate);
        tv_shijian.setText(startTime.timestr + "-" + endTime.timestr);
        setWeiduText(mSelectWdBean);
        setSelectDataText();

    }

    private void setSelectDataText() {
        tv_chartdata.setText(getChartSelectData());
    }

    /**
     * Joins item names with a full-width comma and drops the trailing one. For example, names "A"
     * and "B" give "A，B", and an empty list gives "".
     */
    private String getChartSelectData() {
        StringBuilder sb = new StringBuilder();
        for(KlcxSelectDataActivity.SelectDataBean bean : mSelectDataList){
            sb.append(bean.name).append("，");
        }
        if(sb.length() > 0){
            sb.deleteCharAt(sb.toString().length()-1);
        }
        return sb.toString();
    }

    private void initViews() {
        rel_selectstore_left = (RelativeLayout) findViewById(R.id.rel_selectstore_left);
        rel_riqi_left = (RelativeLayout) findViewById(R.id.rel_riqi_left);
        rel_shijian_left = (RelativeLayout) findViewById(R.id.rel_shijian_left);
        rel_weidu_left = (RelativeLayout) findViewById(R.id.rel_weidu_left);
        rel_chartdata_left = (RelativeLayout) findViewById(R.id.rel_chartdata_left);
        
        tv_selectstore = (TextView) findViewById(R.id.tv_selectstore);
        tv_riqi = (TextView) findViewById(R.id.tv_riqi);
        tv_weidu = (TextView) findViewById(R.id.tv_weidu);
        tv_shijian = (TextView) findViewById(R.id.tv_shijian);
        tv_chartdata = (TextView) findViewById(R.id.tv_chartdata);

        rel_selectstore_left.setOnClickListener(this);
        rel_riqi_left.setOnClickListener(this);
        rel_shijian_left.setOnClickListener(this);
        rel_weidu_left.setOnClickListener(this);
        rel_chartdata_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Passes the current IDs so they can be shown as chosen on the device screen. The new IDs
        // come back under SELECT_STORE.
        if (id == R.id.rel_selectstore_left) {// 选择门店
            Intent intent = new Intent(AnalyzerKlcxFilterActivity.this, PassengerSelectDeviceActivity.class);
            intent.putExtra(EXTRA_SELECTSTOREIDS, selectStoreIds);
            intent.putExtra(EXTRA_SELECTDEVICEIDS, selectDeviceIds);
            startActivityForResult(intent, SELECT_STORE);
        } else if (id == R.id.rel_riqi_left) {// 选择日期
            // ChooseDateActivity reads these literal keys. Its answer is handled under request
            // code 256 in onActivityResult.
            Intent intent = new Intent(this, ChooseDateActivity.class);
            intent.putExtra("mIndex", mIndex);
            intent.putExtra("mDateStrStart", startDate);
            intent.putExtra("mDateStrEnd", endDate);
            this.startActivityForResult(intent, 256);
        } else if (id == R.id.rel_shijian_left) {
            // The popup is created once and reused on later clicks. The callback writes the picked
            // times into the fields that the result intent sends back.
            if(mSelectStartAndEndTimePopWindow == null){
                mSelectStartAndEndTimePopWindow = new SelectStartAndEndTimePopWindow(AnalyzerKlcxFilterActivity.this);
            }
            mSelectStartAndEndTimePopWindow.addCallback(new SelectStartAndEndTimePopWindow.OnPopupWheelCallback() {

                @Override
                public void onPopupWheelResult(SelectStartAndEndTimePopWindow powindow, SelectStartAndEndTimePopWindow.SelectTimeBean start, SelectStartAndEndTimePopWindow.SelectTimeBean end) {

                    startTime = start;
                    endTime = end;
                    tv_shijian.setText(startTime.timestr + "-" + endTime.timestr);
                }
            });
            mSelectStartAndEndTimePopWindow.showPopupWindow(startTime, endTime);
        } else if (id == R.id.rel_weidu_left) {
            if(mSelectWeiduPopWindow == null){
                mSelectWeiduPopWindow = new SelectWeiduPopWindow(AnalyzerKlcxFilterActivity.this);
            }
            mSelectWeiduPopWindow.addCallback(new SelectWeiduPopWindow.OnPopupWheelCallback() {

                @Override
                public void onPopupWheelResult(SelectWeiduPopWindow powindow, SelectWeiduPopWindow.SelectWdBean wdBean) {

                    setWeiduText(wdBean);
                }
            });
            // The weidu popup's options are built from the dates between startDate and endDate,
            // together with the current bean.
            DateUtils.getInstance();
            String[] datas = DateUtils.getAllDateBetweenDate1AndDateYMD(startDate, endDate);
            mSelectWeiduPopWindow.setType(datas, mSelectWdBean);
            mSelectWeiduPopWindow.showPopupWindow();
        } else if (id == R.id.rel_chartdata_left) {
            // Sends the current list. KlcxSelectDataActivity marks items whose id matches as
            // chosen.
            Intent intent = new Intent(this, KlcxSelectDataActivity.class);
            intent.putExtra(KlcxSelectDataActivity.EXTRA_SELECT_DATA_LIST, (Serializable)mSelectDataList);
            startActivityForResult(intent, SELECT_SEARCH_DATA);
        }
    }

    /**
     * These defaults hold only until initData overwrites them from the intent.
     */
    private int mIndex = 1;
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();
    SelectStartAndEndTimePopWindow.SelectTimeBean startTime = SelectStartAndEndTimePopWindow.getStartTimeBean();
    SelectStartAndEndTimePopWindow.SelectTimeBean endTime = SelectStartAndEndTimePopWindow.getEndTimeBean();
    /**
     * Null until it is set from the intent or by a non-null bean passed to setWeiduText.
     */
    SelectWeiduPopWindow.SelectWdBean mSelectWdBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK, such as a cancelled picker, leave every field unchanged.
        if (RESULT_OK == resultCode) {
            if (SELECT_STORE == requestCode) {
                selectStoreIds = data.getStringArrayListExtra(EXTRA_SELECTSTOREIDS);
                selectDeviceIds = data.getStringArrayListExtra(EXTRA_SELECTDEVICEIDS);
                setStoreNum();
            } else if (256 == requestCode) {
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                mIndex = bean.mIndex;
                startDate = bean.mDataStr;
                endDate = bean.mDataStrEnd;
                tv_riqi.setText(startDate + "-" + endDate);
                // Resets weidu to the popup's default bean, because the weidu options depend on
                // the date range that just changed.
                setWeiduText(SelectWeiduPopWindow.getDefaultBean(AnalyzerKlcxFilterActivity.this));
            }
            // This is a separate if rather than else-if. The request codes 1, 2 and 256 are
            // distinct, so only one branch runs. If the returned list is null, the list stays
            // empty and the label is not redrawn.
            if (SELECT_SEARCH_DATA == requestCode){
                mSelectDataList.clear();
                List<KlcxSelectDataActivity.SelectDataBean> list = (List<KlcxSelectDataActivity.SelectDataBean>) data.getSerializableExtra(KlcxSelectDataActivity.EXTRA_SELECT_DATA_LIST);
                if(list != null){
                    mSelectDataList.addAll(list);
                    setSelectDataText();
                }
            }
        }
    }

    private void setStoreNum() {
        // Formats the resource string with the number of selected store IDs.
        tv_selectstore.setText(getResources().getString(R.string.analyzer_klcx18, selectStoreIds.size()));
    }

    private void setWeiduText(SelectWeiduPopWindow.SelectWdBean defaultBean) {
        // A null bean is ignored, so the previous weidu choice and its label stay.
        if(defaultBean != null){
            mSelectWdBean = defaultBean;
            tv_weidu.setText(defaultBean.type_name);
        }
    }

    /**
     * Joins IDs with commas. For example, ["3","7"] gives "3,7"; a null or empty list gives "".
     */
    public String getStoreIds() {
        if (selectStoreIds != null && !selectStoreIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String id : selectStoreIds) {
                sb.append(id + ",");
            }
            if (sb.toString().length() > 0) {
                sb.deleteCharAt(sb.toString().length() - 1);
            }
            return sb.toString();
        }
        return "";
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_head_center, TextView tv_head_left, TextView tv_head_right) {
        super.onChangedTitleBarStyle(tv_head_center, tv_head_left, tv_head_right);
        // The right title button is made visible here, which makes it the only way to send this
        // screen's choices back.
        tv_head_center.setText(R.string.analyzer_klcx8);
        tv_head_right.setText(getString(R.string.analyzer_klcx9));
        tv_head_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        // Packs every current selection under the keys initData reads, then returns it with
        // RESULT_OK and closes.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATE_INDEX, mIndex);
        intent.putExtra(EXTRA_STARTDATE, startDate);
        intent.putExtra(EXTRA_ENDDATE, endDate);
        intent.putExtra(EXTRA_STARTTIME, startTime);
        intent.putExtra(EXTRA_ENDTIME, endTime);
        intent.putExtra(EXTRA_WEIDU, mSelectWdBean);
        intent.putExtra(EXTRA_SELECTSTOREIDS, selectStoreIds);
        intent.putExtra(EXTRA_SELECTDEVICEIDS, selectDeviceIds);
        intent.putExtra(KlcxSelectDataActivity.EXTRA_SELECT_DATA_LIST, (Serializable)mSelectDataList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private SelectWeiduPopWindow mSelectWeiduPopWindow;

    /**
     * Request codes for the store and chart data pickers. The date picker uses the literal 256.
     */
    public static final int SELECT_STORE = 1;
    public static final int SELECT_SEARCH_DATA = 2;
}
