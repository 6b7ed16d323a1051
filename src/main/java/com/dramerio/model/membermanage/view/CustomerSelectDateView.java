/*
 * A header bar that shows a start and end date plus a store selector, and turns a chosen date
 * preset into concrete dates and axis labels. getDateArray reads a preset index and optional
 * custom dates from an Intent, writes both dates into the TextViews through setText, and returns a
 * ChooseDateInfo whose axisValues come from the static getAxisValues. Taps on the date area or the
 * store label are passed on to a CusCallBackListener. setStoreNum() fetches the store list and,
 * following the single-choose flag set beforehand, shows either one store's name or the store
 * count.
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
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.Calendar;
import java.util.List;

public class CustomerSelectDateView extends LinearLayout  implements View.OnClickListener{
    TextView tv_date1;
    TextView tv_date2;
    TextView tv_line;
    LinearLayout lay_more_store_select;
    LinearLayout lay_selectdate;
    TextView tv_startdate;
    TextView tv_enddate;
    TextView tv_selectstore;
    LinearLayout lay_selectstore;
    TextView tv_storenum;
    LinearLayout lay_single_store_select;
    /**
     * Read inside the store-list callbacks, so set it through setStoreSingleChoose before calling
     * setStoreNum().
     */
    private boolean isStoreSingleChoose = false;
    /**
     * May stay null; taps are then ignored.
     */
    private CusCallBackListener cusCallBackListener;
    TextView tv_storename;
    public CustomerSelectDateView(Context context) {
        this(context, null);
    }

    public CustomerSelectDateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout with this view as parent, attaching its children; the child lookups
        // happen later, in onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.itemview_cus_selectdate, this);
    }

    @Override
    protected void onFinishInflate() {
        // Android calls this only when the view itself comes from an XML layout; built with new,
        // the child fields stay null and later calls that use them throw.
        super.onFinishInflate();
        lay_selectdate = (LinearLayout) findViewById(R.id.lay_selectdate);
        tv_startdate = (TextView) findViewById(R.id.tv_startdate);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        tv_date1=(TextView) findViewById(R.id.tv_date1);
        tv_date2=(TextView) findViewById(R.id.tv_date2);
        tv_line = (TextView) findViewById(R.id.tv_line);
        tv_selectstore=(TextView) findViewById(R.id.tv_selectstore);
        lay_selectstore=(LinearLayout) findViewById(R.id.lay_selectstore);
        tv_storenum=(TextView)findViewById(R.id.tv_storenum);
        lay_more_store_select=(LinearLayout)findViewById(R.id.lay_more_store_select);
        lay_single_store_select=(LinearLayout)findViewById(R.id.lay_single_store_select);
        tv_storename=(TextView)findViewById(R.id.tv_storename);
        // Starts in multi-store mode, matching the default flag value false.
        lay_more_store_select.setVisibility(View.VISIBLE);
        lay_single_store_select.setVisibility(View.GONE);
        registerListener();
        // Index 1 shows the last-7-days preset as soon as the view is ready.
        setDefaultDate(1);
    }

    public void setStoreSingleChoose(boolean isStoreSingleChoose) {
        this.isStoreSingleChoose = isStoreSingleChoose;
    }

    public void setSingleStoreName(String name) {
        // A null or empty name leaves the previous text in place.
        if (!TextUtils.isEmpty(name)) {
            tv_storename.setText(name);
        }
    }

    public void setStoreNum(int num) {
        // Concatenating with an empty string turns the int into text, e.g. 12 becomes "12".
        tv_storenum.setText(num + "");
    }

    public void setStoreNum() {
        // Passes null and an anonymous callback to deliveryStoreList; the callbacks read
        // isStoreSingleChoose when they run, not when this method is called.
        CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> beanList) {
                // A null or empty list changes nothing; otherwise single mode shows the first
                // store's group_name and multi mode shows the count, e.g. 5 stores show "5".
                if (null != beanList && beanList.size() > 0) {
                    if (isStoreSingleChoose) {
                        lay_more_store_select.setVisibility(GONE);
                        lay_single_store_select.setVisibility(VISIBLE);
                        setSingleStoreName(beanList.get(0).group_name);
                    } else {
                        lay_more_store_select.setVisibility(VISIBLE);
                        lay_single_store_select.setVisibility(GONE);
                        setStoreNum(beanList.size());

                    }
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity object) {
                // On failure only panel visibility follows the flag; no name or count text is
                // written.
                if (isStoreSingleChoose) {
                    lay_more_store_select.setVisibility(GONE);
                    lay_single_store_select.setVisibility(VISIBLE);

                } else {
                    lay_more_store_select.setVisibility(VISIBLE);
                    lay_single_store_select.setVisibility(GONE);
                }


            }

        });


    }
    private void registerListener() {
        lay_selectdate.setOnClickListener(this);
        tv_selectstore.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {

        int viewId =view.getId() ;
       // With no listener registered, taps on either target do nothing.
       if (viewId== R.id.lay_selectdate) {
            if (null != cusCallBackListener) {
                cusCallBackListener.onclickDate();
            }

        } else if (viewId ==R.id.tv_selectstore) {
            if (null != cusCallBackListener) {
                cusCallBackListener.onclickStore();
            }

        }
    }

    public void setSelectStoreVisible(boolean visible) {
        // Only hides; passing true does not make a hidden selector or tv_line visible again.
        if (!visible ) {
            lay_selectstore.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);

        }
    }
    public  void setCusCallBackListener(CusCallBackListener cusCallBackListener) {
        this.cusCallBackListener = cusCallBackListener;
    }

    private void setDefaultDate(int index) {
        // Wraps the index in an Intent so the same parsing in getDateArray is reused; the returned
        // ChooseDateInfo is dropped and only the TextView update remains.
        Intent intent = new Intent();
        intent.putExtra("mIndex", index);
        getDateArray(intent);
    }

    // mIndex: 0 today, 1 last 7 days, 2 last 30 days, 3 previous month, 4 custom range
    public ChooseDateInfo getDateArray(Intent data) {

        // Both dates start as today; they stay so for preset 0, for an unmatched index, and for
        // preset 4 without both custom extras.
        String mDataStr = DateUtils.getInstance().createDateToYMD();
        String mDataStrEnd = DateUtils.getInstance().createDateToYMD();
        String[] mDataTimes = {mDataStr, mDataStr};
        // A missing extra defaults to 1, but a null intent also skips the switch below, leaving
        // both dates at today while mIndex reports 1 and seven axis labels are built.
        int mIndex = null != data ? data.getIntExtra("mIndex", 1) : 1;

        if (null != data) {
            // Custom dates are taken only when both extras are non-empty; otherwise preset 4 falls
            // back to today-to-today.
            if ((mIndex == 4) && !TextUtils.isEmpty(data.getStringExtra("mDateStrStart"))
                    && !TextUtils.isEmpty(data.getStringExtra("mDateStrEnd"))) {
                mDataStr = data.getStringExtra("mDateStrStart");
                mDataStrEnd = data.getStringExtra("mDateStrEnd");
            }

            switch (mIndex) {
                case 0:
                    mDataTimes[0] = mDataStr;
                    mDataTimes[1] = mDataStr;
                    break;
                case 1:
                    // Start comes from createDateToYMD(6) and end is today; getAxisValues case 1
                    // uses the same offsets, 6 down to 0, for its seven labels.
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(6);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;
                case 2:
                    // Same pattern with offset 29, matching the thirty labels of getAxisValues
                    // case 2.
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(29);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                    break;

                case 4:
                    mDataTimes[0] = mDataStr;
                    mDataTimes[1] = mDataStrEnd;
                    break;
                case 3:
                    // Stepping back a month before setting day 1 gives the first of last month; on
                    // March 31 the month step clamps to the end of February, then day 1 gives
                    // February 1.
                    Calendar calendar_start = Calendar.getInstance();
                    calendar_start.add(Calendar.MONTH, -1);
                    calendar_start.set(Calendar.DAY_OF_MONTH, 1);
                    mDataTimes[0] = DateUtils.getInstance().createDateToYMD(calendar_start.getTime());

                    Calendar calendar_end = Calendar.getInstance();
                    // Lenient Calendar reads day 0 as the last day of the previous month, e.g. on
                    // March 15 of a non-leap year it becomes February 28.
                    calendar_end.set(Calendar.DAY_OF_MONTH, 0);
                    mDataTimes[1] = DateUtils.getInstance().createDateToYMD(calendar_end.getTime());

                    break;
            }
        }
        // The TextViews are written before the result is built, so getStartDate and getEndDate
        // already match the returned bean.
        setText(mDataTimes);
        ChooseDateInfo bean = new ChooseDateInfo();
        bean.mDataStr = mDataTimes[0];
        bean.mDataStrEnd = mDataTimes[1];
        bean.mIndex = mIndex;
        // Labels come from the resolved index and dates; an index outside 0 to 4 gives null.
        bean.axisValues = getAxisValues(mIndex, mDataTimes[0], mDataTimes[1]);
        return bean;
    }
    /**
     * Non-static inner class, so instances exist only through a CustomerSelectDateView; mIndex
     * lets callers tell presets apart.
     */
    public class ChooseDateInfo {
        public String mDataStr;
        public String mDataStrEnd;
        public String[] axisValues;
        public int mIndex;
    }
    /**
     * Static, so labels can be built without a view; returns null for an unknown index or for
     * preset 4 with an empty date.
     */
    public static String[] getAxisValues(int mIndex, String CUSTOM_Start, String CUSTOM_end) {
        String[] axisValues = null;
        switch (mIndex) {
            case 0:
                axisValues = new String[24];
                for (int index = 0; index < axisValues.length; index++) {
                    // Labels run from "01:00" at index 0 to "24:00" at index 23, since index + 1
                    // is zero-padded to two digits.
                    axisValues[index] = String.format("%02d", (index + 1)) + ":00";
                }
                break;
            case 1:
                axisValues = new String[7];
                for (int index = 0; index < axisValues.length; index++) {
                    // The offset counts down, so index 0 gets offset 6 and index 6 gets 0, putting
                    // the oldest date first.
                    String beforeStr = DateUtils.getInstance().createDateToYMD((axisValues.length - index - 1));
                    axisValues[index] = beforeStr;
                }

                break;
            case 2:
                axisValues = new String[30];
                for (int index = 0; index < axisValues.length; index++) {
                    // Index 0 gets offset 29 and the last index gets 0, again oldest first.
                    String beforeStr = DateUtils.getInstance().createDateToYMD((axisValues.length - index - 1));
                    axisValues[index] = beforeStr;
                }
                break;
            case 3:
                Calendar calendar_start = Calendar.getInstance();
                calendar_start.add(Calendar.MONTH, -1);
                // Length equals the number of days in last month, e.g. 28 when run in March of a
                // non-leap year; set(DATE) then walks day 1 up to that maximum.
                int month = calendar_start.getActualMaximum(Calendar.DATE);
                axisValues = new String[month];
                for (int index = 0; index < axisValues.length; index++) {
                    calendar_start.set(Calendar.DATE, index + 1);
                    String beforeStr = DateUtils.getInstance().createDateToYMD(calendar_start.getTime());
                    axisValues[index] = beforeStr;
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(CUSTOM_Start) && !TextUtils.isEmpty(CUSTOM_end)) {
                    // A single-day custom range reuses the 24 hourly labels of preset 0; otherwise
                    // DateUtils supplies the dates between the two ends.
                    if (CUSTOM_Start.equals(CUSTOM_end)) {
                       axisValues = getAxisValues(0, null, null);
                    } else {
                        axisValues = DateUtils.getAllDateBetweenDate1AndDateYMD(CUSTOM_Start, CUSTOM_end);
                    }
                }
                break;
        }

        return axisValues;
    }

    public void setText(String[] mDataTimes) {

        // Acts only on exactly two entries; both must be non-null because equals is called on
        // them.
        if (null != mDataTimes && mDataTimes.length == 2) {
            tv_startdate.setText(mDataTimes[0]);
            tv_enddate.setText(mDataTimes[1]);


            // tv_date1 is shown only when the start date equals today's formatted date, and
            // tv_date2 likewise for the end; INVISIBLE rather than GONE keeps their space so the
            // layout does not shift.
            if (mDataTimes[0].equals(DateUtils.getInstance().createDateToYMD())) {
                tv_date1.setVisibility(VISIBLE);
            } else {
                tv_date1.setVisibility(INVISIBLE);
            }

            if (mDataTimes[1].equals(DateUtils.getInstance().createDateToYMD())) {
                tv_date2.setVisibility(VISIBLE);
            } else {
                tv_date2.setVisibility(INVISIBLE);
            }
        }
    }

    public String getStartDate() {
        // Reads back whatever setText last wrote; no separate date state is kept.
        return  tv_startdate.getText().toString();
    }
    public String  getEndDate() {
        return  tv_enddate.getText().toString();
    }

    /**
     * Implemented by the host to react to taps on the date area and the store label.
     */
    public interface CusCallBackListener {
        public void onclickDate();

        public void onclickStore();
    }
}
