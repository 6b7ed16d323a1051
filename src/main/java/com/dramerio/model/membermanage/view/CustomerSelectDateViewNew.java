/*
 * Shows a date-range row and a store row for customer reports, and turns a chosen period code into
 * the dates, chart axis labels and prior-period range that a report needs. Clicks on either row
 * are only forwarded to a CusCallBackListener; the caller picks a period or stores and feeds the
 * result back through getDateArray and the setStoreNum overloads. getDateArray writes the range
 * into the two date labels and returns a ChooseDateInfo built from the static getAxisValues and
 * getLastSelectDayBean, which share the period codes 0 to 6. Codes outside that range keep the
 * no-argument createDateToYMD() value in both labels, with a null axis and a prior range whose
 * fields are null.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomerSelectDateViewNew extends LinearLayout implements View.OnClickListener{

    LinearLayout lay_selectdate;
    TextView tv_startdate;
    TextView tv_enddate;
    LinearLayout lay_selectstore;
    TextView tv_selectstore;
    TextView tv_storenum;

    /**
     * When true, the group lookup in setStoreNum(String) shows only the first store's name instead
     * of a count; it is false by default.
     */
    private boolean isStoreSingleChoose = false;

    public CustomerSelectDateViewNew(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view itself, but the child lookups happen later in
     * onFinishInflate, which the framework calls when this view is inflated from an XML layout;
     * until then every child-view field is null.
     */
    public CustomerSelectDateViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.itemview_cus_selectdate_new, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lay_selectdate = (LinearLayout) findViewById(R.id.lay_selectdate);
        tv_startdate = (TextView) findViewById(R.id.tv_startdate);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        tv_selectstore = (TextView) findViewById(R.id.tv_selectstore);
        lay_selectstore = (LinearLayout) findViewById(R.id.lay_selectstore);
        tv_storenum = (TextView) findViewById(R.id.tv_storenum);
        // Listeners are registered only after the lookups above, because registerListener
        // dereferences the two row fields.
        registerListener();
        // Starts with period code 1, the 7-entry range, so the labels are filled before any user
        // choice; the returned info is discarded.
        setDefaultDate(1);
        // The empty string selects the String overload, so this starts an asynchronous store
        // lookup with an empty group id rather than clearing the label.
        setStoreNum("");
    }

    public void setStoreSingleChoose(boolean isSingle) {
        isStoreSingleChoose = isSingle;
    }

    /**
     * Shows the store name when exactly one store is given, otherwise the repeatcustomer113
     * template filled with the count; an empty list and null both end up showing the count 0.
     */
    public void setStoreNum(List<FaceDeviceStoreEntity.FaceStoreBean> list){
        if(list != null){
            if(list.size() == 1){
                tv_storenum.setText(""+list.get(0).store_name);
            }else{
                tv_storenum.setText(String.format(getContext().getString(R.string.repeatcustomer113),""+list.size()));
            }
        }else {
            tv_storenum.setText(String.format(getContext().getString(R.string.repeatcustomer113),"0"));
        }
    }
    /**
     * Same display rule as setStoreNum(List), for the CusStoreList entity type.
     */
    public void setStoreNum2(List<CusStoreList> list){
        if(list != null){
            if(list.size() == 1){
                tv_storenum.setText(""+list.get(0).store_name);
            }else{
                tv_storenum.setText(String.format(getContext().getString(R.string.repeatcustomer113),""+list.size()));
            }
        }else {
            tv_storenum.setText(String.format(getContext().getString(R.string.repeatcustomer113),"0"));
        }
    }

    public void setStroreName(String name){
        tv_storenum.setText(name);
    }

    /**
     * Requests the store list for a group through CStoreManager and updates the label from its
     * callback, so the text changes only once the callback fires. With single choice on, a
     * non-empty result shows just the first store name even when several came back; a null or
     * empty result is turned into an empty list so the label reads the count 0.
     */
    public void setStoreNum(String groupid){
        CStoreManager.getInstance().deliveryFaceDBStoreList(null, groupid, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeen) {
                if(faceStoreBeen != null && faceStoreBeen.size() > 0){
                    if (isStoreSingleChoose) {
                        tv_storenum.setText(faceStoreBeen.get(0).store_name);
                    } else {
                        setStoreNum(faceStoreBeen);
                    }
                }else{
                    setStoreNum(new ArrayList<FaceDeviceStoreEntity.FaceStoreBean>());
                }
            }
        });


    }

    private void registerListener(){
        lay_selectdate.setOnClickListener(this);
        lay_selectstore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; each row only reports the click, and nothing happens
        // when no listener is set.
        int id = v.getId();
        if (id == R.id.lay_selectdate) {
            if(cusCallBackListener != null){
                cusCallBackListener.onclickDate();
            }
        } else if (id == R.id.lay_selectstore) {
            if(cusCallBackListener != null){
                cusCallBackListener.onclickStore();
            }
        }
    }

    private CusCallBackListener cusCallBackListener;

    public void setCusCallBackListener(CusCallBackListener cusCallBackListener) {
        this.cusCallBackListener = cusCallBackListener;
    }

    public interface CusCallBackListener{
        void onclickDate();
        void onclickStore();
    }

    /**
     * Wraps the code in an Intent so start-up goes through the same path as a result delivered
     * from a picker screen.
     */
    private void setDefaultDate(int defaultIndex) {
        Intent intent = new Intent();
        intent.putExtra("mIndex", defaultIndex);
        getDateArray(intent);
    }

    /**
     * Reads mIndex from the intent, defaulting to 1, and reads mDateStrStart and mDateStrEnd only
     * for code 4. Both array slots start with the no-argument createDateToYMD() value, so any code
     * outside 0 to 6 keeps it as both start and end.
     */
    public ChooseDateInfo getDateArray(Intent data) {
        String mDataStr = DateUtils.getInstance().createDateToYMD();
        String mDataStrEnd = DateUtils.getInstance().createDateToYMD();
        String[] mDataTimes = new String[]{mDataStr, mDataStr};

        final int mIndex = data.getIntExtra("mIndex", 1);
        if (data != null) {
            // Custom dates are used only when code 4 comes with both strings non-empty; with
            // either missing, code 4 falls back to the default value for start and end.
            if (mIndex == 4 && !TextUtils.isEmpty(data.getStringExtra("mDateStrStart"))
                    && !TextUtils.isEmpty(data.getStringExtra("mDateStrEnd"))) {
                mDataStr = data.getStringExtra("mDateStrStart");
                mDataStrEnd = data.getStringExtra("mDateStrEnd");
            }
            switch (mIndex) {
                case 0://时间轴1天
                    mDataTimes[0] = mDataStr;
                    mDataTimes[1] = mDataStr;
                    break;
                // Start offset 6 with the no-argument end pairs with the 7-entry axis of
                // getAxisValues code 1, whose offsets run from 6 down to 0; code 2 does the same
                // with 29 and 30 entries, code 5 with 89 and 90, and code 6 with 179 and 180.
                case 1:
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(6);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;
                case 2:
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(29);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;
                // Previous calendar month: step back one month and pin day 1 for the start; for
                // the end, set day 0 of the current month, which a lenient Calendar rolls to the
                // last day of the month before. In month M both ends fall in month M-1.
                case 3:
                    Calendar cal_1 = Calendar.getInstance();//获取当前日期
                    cal_1.add(Calendar.MONTH, -1);
                    cal_1.set(Calendar.DAY_OF_MONTH, 1);
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());
                    Calendar cal_2 = Calendar.getInstance();//获取当前日期
                    cal_2.set(Calendar.DAY_OF_MONTH, 0);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD(cal_2.getTime());
                    break;
                case 4://用户自己选择
                    mDataTimes[0] = mDataStr;
                    mDataTimes[1] = mDataStrEnd;
                    break;
                case 5:
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(89);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;
                case 6:
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(179);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;

            }
        }
        // Labels are updated before the info is built, so getStartDate and getEndDate already
        // return the new range when the caller reads this result.
        setText(mDataTimes);
        ChooseDateInfo bean = new ChooseDateInfo();
        bean.mDataStr = mDataTimes[0];
        bean.mDataStrEnd = mDataTimes[1];
        bean.mIndex = mIndex;
        // The axis and the prior range receive the resolved dates, which only code 4 uses; the
        // other codes ignore them.
        bean.axisValues = getAxisValues(mIndex, mDataTimes[0], mDataTimes[1]);
        bean.mLastSelectDayBean = getLastSelectDayBean(mIndex, mDataTimes[0], mDataTimes[1]);
        return bean;
    }


    /**
     * Previous-period range shown beside a report. toString joins start and end with a full-width
     * tilde, wraps them as title(range) when a title is set, and returns an empty string if either
     * date is empty or null.
     */
    public static class LastSelectDayBean {
        public String title;
        public String startdate;
        public String endDate;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            if (!TextUtils.isEmpty(startdate) && !TextUtils.isEmpty(endDate)) {
                String date = startdate + "～" + endDate;
                if (TextUtils.isEmpty(title)) {
                    sb.append(date);
                } else {
                    sb.append(title + "(" + date + ")");
                }
            }

            return sb.toString();
        }
    }

    /**
     * Maps a period code to the period just before it, keeping the same number of date offsets:
     * code 1 uses 13 to 7 against the current 6 to 0, code 2 uses 59 to 30 against 29 to 0, code 5
     * uses 179 to 90 against 89 to 0, code 6 uses 359 to 180 against 179 to 0, and code 0 uses
     * offset 1 for both ends. Codes outside 0 to 6 return a bean with all fields null.
     */
    public static LastSelectDayBean getLastSelectDayBean(int mIndex, String CUSTOM_Start, String CUSTOM_end) {
        LastSelectDayBean mLastSelectDayBean = new LastSelectDayBean();
        switch (mIndex) {
            case 0:
                mLastSelectDayBean.title = AppMgrUtils.getInstance().getContext().getString(R.string.repeatcustomer125);
                mLastSelectDayBean.startdate = DateUtils.getInstance().createDateToYMD(1);
                mLastSelectDayBean.endDate = DateUtils.getInstance().createDateToYMD(1);
                break;
            case 1:
                mLastSelectDayBean.title = AppMgrUtils.getInstance().getContext().getString(R.string.repeatcustomer126);
                mLastSelectDayBean.startdate = DateUtils.getInstance().createDateToYMD(13);
                mLastSelectDayBean.endDate = DateUtils.getInstance().createDateToYMD(7);
                break;
            case 2:
                mLastSelectDayBean.title = AppMgrUtils.getInstance().getContext().getString(R.string.repeatcustomer127);
                mLastSelectDayBean.startdate = DateUtils.getInstance().createDateToYMD(59);
                mLastSelectDayBean.endDate = DateUtils.getInstance().createDateToYMD(30);
                break;
            // Two months back: day 1 of the month two before the current one gives the start; for
            // the end, one month back and then day 0, which rolls to the last day of that same
            // earlier month. In month M the range covers all of month M-2.
            case 3:
                mLastSelectDayBean.title = AppMgrUtils.getInstance().getContext().getString(R.string.repeatcustomer128);
                Calendar cal_21 = Calendar.getInstance();//获取当前日期
                cal_21.add(Calendar.MONTH, -2);
                cal_21.set(Calendar.DAY_OF_MONTH, 1);
                mLastSelectDayBean.startdate = DateUtils.getInstance().createDateToYMD(cal_21.getTime());
                Calendar cal_22 = Calendar.getInstance();//获取当前日期
                cal_22.add(Calendar.MONTH, -1);
                cal_22.set(Calendar.DAY_OF_MONTH, 0);
                mLastSelectDayBean.endDate = DateUtils.getInstance().createDateToYMD(cal_22.getTime());
                break;
            // Custom code 4 starts with empty strings, so toString yields nothing unless both
            // custom dates are present. The number of dates in the custom range becomes the start
            // offset and 1 the end offset, both counted from CUSTOM_Start; a three-date range
            // gives offsets 3 and 1.
            case 4:
                mLastSelectDayBean.title = "";
                mLastSelectDayBean.startdate = "";
                mLastSelectDayBean.endDate = "";
                if (!TextUtils.isEmpty(CUSTOM_Start) && !TextUtils.isEmpty(CUSTOM_end)) {
                    String[] dates = DateUtils.getAllDateBetweenDate1AndDateYMD(CUSTOM_Start, CUSTOM_end);
                    mLastSelectDayBean.endDate = DateUtils.createDateToYMD(CUSTOM_Start, 1);
                    mLastSelectDayBean.startdate = DateUtils.createDateToYMD(CUSTOM_Start, dates.length);

                }
                break;
            case 5:
                mLastSelectDayBean.title = AppMgrUtils.getInstance().getContext().getString(R.string.repeatcustomer128_1);
                mLastSelectDayBean.startdate = DateUtils.getInstance().createDateToYMD(179);
                mLastSelectDayBean.endDate = DateUtils.getInstance().createDateToYMD(90);
                break;
            case 6:
                mLastSelectDayBean.title = AppMgrUtils.getInstance().getContext().getString(R.string.repeatcustomer128_2);
                mLastSelectDayBean.startdate = DateUtils.getInstance().createDateToYMD(359);
                mLastSelectDayBean.endDate = DateUtils.getInstance().createDateToYMD(180);
                break;
        }
        return mLastSelectDayBean;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing view; getDateArray creates it
     * and fills every field.
     */
    public class ChooseDateInfo {
        public String mDataStr;
        public String mDataStrEnd;
        public int mIndex;
        public String[] axisValues;//日期轴
        public LastSelectDayBean mLastSelectDayBean;//上一周期日期范围
    }

    /**
     * Builds chart labels for a period code, oldest first. Code 0 gives 24 hour labels from 00:00
     * to 23:00. Codes 1, 2, 5 and 6 give 7, 30, 90 and 180 entries, where index i uses offset
     * length-i-1; with 7 entries i=0 uses 6 and i=6 uses 0. Unknown codes, and code 4 with a
     * missing date, return null.
     */
    public static String[] getAxisValues(int mIndex, String CUSTOM_Start, String CUSTOM_end) {
        String[] axisValues = null;
        switch (mIndex) {
            case 0://时间轴1天
                axisValues = new String[24];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = String.format("%02d", i) + ":00";
                }
                break;
            case 1:
                axisValues = new String[7];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i - 1);
                }
                break;
            case 2:
                axisValues = new String[30];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i - 1);
                }
                break;
            // Stepping back one month clamps the day to that month's length, so the calendar stays
            // inside the previous month and its actual maximum sizes the array at 28, 29, 30 or 31
            // labels.
            case 3:
                Calendar calendar = Calendar.getInstance();//获取当前日期
                calendar.add(Calendar.MONTH, -1);//上一个月
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                axisValues = new String[maxDay];
                for (int i = 0; i < maxDay; i++) {
                    calendar.set(Calendar.DAY_OF_MONTH, i + 1);//i+1 因为是0-29
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(calendar.getTime());
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(CUSTOM_Start) && !TextUtils.isEmpty(CUSTOM_end)) {
                    // A single-day custom range is shown with the 24-hour axis of code 0.
                    if (CUSTOM_Start.equals(CUSTOM_end)) {
                        axisValues = getAxisValues(0, null, null);//天模式
                    } else {
                        axisValues = DateUtils.getAllDateBetweenDate1AndDateYMD(CUSTOM_Start, CUSTOM_end);
                    }
                }
                break;
            case 5:
                axisValues = new String[90];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i - 1);
                }
                break;
            case 6:
                axisValues = new String[180];
                for (int i = 0; i < axisValues.length; i++) {
                    axisValues[i] = DateUtils.getInstance().createDateToYMD(axisValues.length - i - 1);
                }
                break;
        }
        return axisValues;
    }


    /**
     * Ignores anything but a two-element array and leaves the labels unchanged in that case.
     */
    public void setText( String[] mDataTimes) {
            if (mDataTimes != null && mDataTimes.length == 2) {
                tv_startdate.setText(mDataTimes[0]);
                tv_enddate.setText(mDataTimes[1]);
            }
    }

    /**
     * Both getters read the label text, so they reflect the last range written by setText rather
     * than a stored field.
     */
    public String getStartDate(){
        return tv_startdate.getText().toString();
    }
    public String getEndDate(){
        return tv_enddate.getText().toString();

    }
}
