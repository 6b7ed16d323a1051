/*
 * Shows a grid of time entries whose last item may be an add button: tapping it opens an
 * hour-and-minute picker, and long-pressing any other item opens a delete popup. Neither action
 * changes the list here; both only report through CallBackListener, and the rows change only when
 * setTimeList is called again. timeList holds the caller's latest list for click lookups, while
 * the adapter renders its own copy of it.
 */
package com.dramerio.model.inspect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.SelectTimeBean;
import com.dramerio.model.inspect.dialog.ShowDeletePopWindow;
import com.dramerio.model.thridpart.popup.SelectHourAndMinPopWindow;
import com.dramerio.model.thridpart.view.ComGridView;

import java.util.ArrayList;
import java.util.List;

public class InspectGridView extends RelativeLayout implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    private int culnum;
    ComGridView gridview;

    List<SelectTimeBean> timeList = new ArrayList<>();
    private CallBackListener mCallBackListener;

    private SelectHourAndMinPopWindow mSelectHourAndMinPopWindow;

    public InspectGridView(Context context) {
        this(context, null);
    }

    public InspectGridView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_inspect_selecttime_gridview, this);
        gridview = (ComGridView) findViewById(R.id.id_gridview);
        gridview.setOnItemLongClickListener(this);
        gridview.setOnItemClickListener(this);
        fillAdapter();
    }


    private InspectGridAdapter adapter;

    private void fillAdapter() {
        // The adapter keeps this first list instance. upAdapter copies into it, so later edits to
        // a caller's list are not shown until setTimeList is called again.
        adapter = new InspectGridAdapter(getContext(), timeList);
        gridview.setAdapter(adapter);
    }

    public void setTimeList(List<SelectTimeBean> mList) {
        // With more than ten entries, a trailing add-button entry is removed from the caller's own
        // list, e.g. 11 items ending in the add button become 10 with no add button, so the grid
        // no longer offers adding.
        if (null != mList && mList.size() > 10) {
            if (mList.get(mList.size() - 1).addButtonFlag) {
                mList.remove(mList.size() - 1);
            }
        }

        // Both click handlers index into timeList, so it has to line up position by position with
        // the adapter's copy.
        timeList = mList;
        adapter.upAdapter(timeList);
    }


    public void setCulnum(int NumColumns) {
        culnum = NumColumns;
        gridview.setNumColumns(culnum);
        adapter.notifyDataSetChanged();
    }

    boolean canOnLongItemClickFlag = true;

    ShowDeletePopWindow pop;


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // CanOnLongItemClickFlag turns this off, and the add-button item never opens the delete
        // popup.
        if (canOnLongItemClickFlag) {
            if (!timeList.get(position).addButtonFlag) {
                // The popup and its listener are made once and reused; a long press while it is
                // showing dismisses it instead of moving it to the new item.
                if (pop == null) {
                    pop = new ShowDeletePopWindow(getContext());
                    pop.setCallBackListener(new ShowDeletePopWindow.PopClickListener() {
                        @Override
                        public void shanchu(SelectTimeBean bean) {
                            if (mCallBackListener != null)
                                mCallBackListener.removeItem(bean);
                        }
                    });
                }
                if (!pop.isShowing()) {
                    pop.setBean(timeList.get(position));
                    pop.showPopupWindow(view);

                } else {
                    pop.dismiss();
                }
            }

        }

        // Returning false leaves the long press unconsumed.
        return false;
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // Only the last position counts, and only when it carries the add-button flag.
        if (position == timeList.size() - 1) {
            if (timeList.get(position).addButtonFlag) {
                if (mSelectHourAndMinPopWindow == null) {
                    mSelectHourAndMinPopWindow = new SelectHourAndMinPopWindow(getContext());
                }
                // The listener is replaced on every tap, so the picker reports against the
                // position of the latest tap.
                mSelectHourAndMinPopWindow.addCallback(new SelectHourAndMinPopWindow.OnPopupWheelCallback() {
                    @Override
                    public void onPopupWheelResult(SelectHourAndMinPopWindow popup, int wheel1Position, int wheel2Position) {
                        if (mCallBackListener != null) {
                            // Both parts are zero-padded, e.g. wheel positions 7 and 5 give
                            // "07:05".
                            String format = String.format("%02d", wheel1Position) + ":" + String.format("%02d", wheel2Position);
                            // timeList and position are read when the wheel result arrives, not at
                            // click time.
                            mCallBackListener.addTime(popup, timeList.get(position), format);
                        }
                    }
                });
                mSelectHourAndMinPopWindow.showPopupWindow();
            }
        }

    }


    public void CanOnLongItemClickFlag(boolean flag) {
        canOnLongItemClickFlag = flag;
    }


    public void setCallBackListener(CallBackListener callBackListener) {
        this.mCallBackListener = callBackListener;
    }

    public interface CallBackListener {

        public void addTime(SelectHourAndMinPopWindow popup, SelectTimeBean bean, String time);

        public void removeItem(SelectTimeBean bean);
    }


    public class InspectGridAdapter extends BaseAdapter {
        private List<SelectTimeBean> list = new ArrayList<>();
        private Context mContext;

        public InspectGridAdapter(Context mContext, List<SelectTimeBean> list) {
            this.mContext = mContext;
            this.list = list;

        }

        /**
         * Copies into the list held since construction, so the adapter keeps the same instance; a
         * null list leaves the current rows as they are.
         */
        public void upAdapter(List<SelectTimeBean> newList) {
            if (newList == null) return;
            list.clear();
            list.addAll(newList);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public SelectTimeBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            SelectTimeBean item = getItem(position);


            View v = null;
            // Each row is inflated anew; the add layout is used only when the flagged item is
            // last, so a flagged item anywhere else shows as an ordinary time.
            if (position == list.size() - 1 && item.addButtonFlag) {
                v = View.inflate(mContext, R.layout.item_time_add, null);
            } else {

                v = View.inflate(mContext, R.layout.item_inspect_selecttime_gridview, null);
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                tv_content.setText(item.time);
            }

            return v;

        }


        private class ViewHolder {
            TextView tv_content;
        }

    }

}
