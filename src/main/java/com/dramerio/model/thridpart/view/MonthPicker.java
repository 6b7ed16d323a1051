/*
 * Shows a year label over a 12-cell month grid and marks months outside a begin–end calendar range
 * as invalid. Tapping the year opens a popup of the years from end down to begin; picking one
 * changes mCurYear and rebuilds the grid through update. Tapping a valid month highlights that
 * cell and reports the year and the zero-based month index to the listener, while an invalid month
 * shows a toast. The range starts at about three years back from now, and setTimeInterval replaces
 * it and moves the shown year to the end year.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.adapter.MonthPickerAdapter;
import com.dramerio.model.thridpart.popup.YearPickerPopupWindow;
import com.dramerio.play.support.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月份选择器组件
 */
public class MonthPicker extends RelativeLayout {
    private Context mContext;
    private TextView mTxtYear;
    private GridView mGridView;
    private MonthPickerAdapter mAdapter;
    private Calendar mBeginCalendar;
    private Calendar mEndCalendar;
    /**
     * Only the YEAR field of this calendar is ever read. It starts at the current time and is
     * changed by the year popup and by setTimeInterval.
     */
    private Calendar mCurYear;

    public MonthPicker(Context context) {
        this(context, null);
    }

    public MonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.month_picker, this);
        mTxtYear = (TextView) findViewById(R.id.month_picker_year);
        mTxtYear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is in descending order, so if the shown year is not found the popup
                // opens at index 0, which is the end year.
                final List<Integer> list = getYearList();
                int position = 0;
                for(int i=0;i<list.size();i++){
                    if(mCurYear.get(Calendar.YEAR) == list.get(i)){
                        position = i;
                        break;
                    }
                }
                YearPickerPopupWindow popupWindow = new YearPickerPopupWindow(mContext, mTxtYear,
                        list, position);
                popupWindow.setOnItemClickListener(new YearPickerPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The same final list is used here, so a popup position always maps back
                        // to the year that was shown at that index.
                        mCurYear.set(Calendar.YEAR, list.get(position));
                        update();
                    }
                });
                popupWindow.showPopupWindow();
            }
        });

        mGridView = (GridView) findViewById(R.id.month_picker_month);
        mAdapter = new MonthPickerAdapter(mContext);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MonthPickerAdapter.Obj obj = (MonthPickerAdapter.Obj) parent.getItemAtPosition(position);
                // The valid flag was set by update for the shown year, so this check follows the
                // current range.
                if (obj.valid){
                    MonthPickerAdapter.ViewHolder holder = (MonthPickerAdapter.ViewHolder) view.getTag();
                    // Only the tapped cell's view is restyled, through the ViewHolder stored in
                    // its tag.
                    holder.txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_month_picker_select));
                    holder.txt.setTextColor(ContextCompat.getColor(mContext, R.color.yellowFF860D));
                    if (mListener != null){
                        // position is the zero-based month (0 is January), the same numbering as
                        // Calendar.MONTH. The callback is skipped when no listener is set.
                        mListener.onSelect(mCurYear.get(Calendar.YEAR), position);
                        L.d("_fanlin", "当前选择：" + mCurYear.get(Calendar.YEAR) + "-" + position);
                    }
                }else {
                    Toast.makeText(mContext,
                            R.string.str_thirdpart_str_32, Toast.LENGTH_SHORT).show();
                }
            }
        });

        initData();
    }

    /**
     * Years run from end down to begin, both included. For example, begin year B and end year B+3
     * give B+3, B+2, B+1, B. If begin is later than end, the list is empty.
     */
    private List<Integer> getYearList(){
        List<Integer> list = new ArrayList<>();
        int begin = mBeginCalendar.get(Calendar.YEAR);
        int end = mEndCalendar.get(Calendar.YEAR);
        while (end >= begin) {
            list.add(end--);
        }
        return list;
    }

    private void initData() {
        mEndCalendar = Calendar.getInstance();
        mBeginCalendar = Calendar.getInstance();
        mCurYear = Calendar.getInstance();
        // 默认起始时间为三年前（3 * 365 天）
        mBeginCalendar.setTimeInMillis(mEndCalendar.getTimeInMillis() - 94608000000L);
        // All three calendars start at now, so the first grid shows the end year.
        update();
    }

    /**
     * The caller's calendars are stored by reference, so changing them later changes the range.
     * mCurYear is already non-null because initData runs during construction.
     */
    public void setTimeInterval(Calendar beginCalendar, Calendar endCalendar){
        mEndCalendar = endCalendar;
        mBeginCalendar = beginCalendar;
        mCurYear.setTimeInMillis(mEndCalendar.getTimeInMillis());
        update();
    }

    private void update() {
        // The label is rebuilt on every update, so it always matches mCurYear after a popup pick
        // or setTimeInterval.
        mTxtYear.setText(getResources().getString(R.string.str_thirdpart_str_30, mCurYear.get(Calendar.YEAR)));
        SparseArray<MonthPickerAdapter.Obj> array = new SparseArray<>();
        // A fresh array of all 12 cells is built each time and replaces the adapter's data as a
        // whole.
        for (int i = 0; i < 12; i++) {
            MonthPickerAdapter.Obj obj = new MonthPickerAdapter.Obj();
            obj.valid = true;
            obj.txt = getResources().getString(R.string.str_thirdpart_str_31, i+1);
            // In years at or before the begin year, months before the begin month are disabled.
            // When that year is also the end year, months after the end month are disabled as well.
            if (mCurYear.get(Calendar.YEAR) <= mBeginCalendar.get(Calendar.YEAR)){
                // Example: the begin month index is 3 and the end month index is 9. If the shown
                // year equals both the begin year and the end year, indices 0–2 and 10–11 are
                // invalid and 3–9 stay valid.
                if (i < mBeginCalendar.get(Calendar.MONTH)
                        || (mCurYear.get(Calendar.YEAR) == mEndCalendar.get(Calendar.YEAR) && i > mEndCalendar.get(Calendar.MONTH))) {
                    obj.valid = false;
                }
            }else if (mCurYear.get(Calendar.YEAR) >= mEndCalendar.get(Calendar.YEAR)
                    && i > mEndCalendar.get(Calendar.MONTH)) {
                obj.valid = false;
            }
            array.put(i, obj);
        }
        mAdapter.updateArray(array);
    }

    /**
     * This may stay null; the grid click handler checks for that before calling it.
     */
    private OnSelectListener mListener;
    public void setListener(OnSelectListener listener){
        mListener = listener;
    }
    public interface OnSelectListener{
        void onSelect(int year,int month);
    }
}
