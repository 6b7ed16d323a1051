/*
 * A horizontally scrolling row of four customer metric cells: total, one-time and repeat counts,
 * and the repeat share. Above them sit four labels for the change against a previous period, plus
 * a label naming that period. initViews binds the views, sizes the cells and leaves them disabled.
 * setDefaultDate or setLastSelectDayInfo fills the period label, and setDataHtkfx fills the values
 * and changes from one DataBean. After setCanClick(true), tapping a cell reports its index 0–3 to
 * the registered listener and marks only that cell as selected.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerInfoEntity;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.ScreenUtil;

public class CustomerHbView extends RelativeLayout implements View.OnClickListener {
    /**
     * Its horizontal scroll bar is hidden in initViews; it holds the cell row, which is wider than
     * the screen.
     */
    ComHorizontalScrollView scrollview;
    TextView tv_compare_last;
    /**
     * Filled by setDataHtkfx with the change against the previous period: 1 for total, 2 for
     * one-time, 3 for repeat and 4 for repeat share.
     */
    CompareTextView tv_compare1;
    CompareTextView tv_compare2;
    CompareTextView tv_compare3;
    CompareTextView tv_compare4;

    /**
     * Filled by setDataHtkfx with the current value and a unit suffix, in the same order as
     * tv_compare1–4.
     */
    CompareTextView2 tv_compare_hb_1;
    CompareTextView2 tv_compare_hb_2;
    CompareTextView2 tv_compare_hb_3;
    CompareTextView2 tv_compare_hb_4;

    /**
     * Tappable cell containers; their ids drive the index dispatch in onClick.
     */
    LinearLayout lay_compare_hb_1;
    LinearLayout lay_compare_hb_2;
    LinearLayout lay_compare_hb_3;
    LinearLayout lay_compare_hb_4;
    /**
     * Cell captions, set by setDefaultDataHtkfx.
     */
    TextView tv_compare_hb_title_1;
    TextView tv_compare_hb_title_2;
    TextView tv_compare_hb_title_3;
    TextView tv_compare_hb_title_4;

    private OnclickCallBackListener mOnclickCallBackListener;
    /**
     * Last bean passed to setLastSelectDayInfo; it may be null.
     */
    CustomerSelectDateViewNew.LastSelectDayBean mLastSelectDayBean;


    public CustomerHbView(Context context) {
        this(context, null);
    }

    public CustomerHbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        // Inflating with this as root attaches the layout's children here, which lets the
        // findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.fragment_cus_hb, this);
        scrollview = (ComHorizontalScrollView) findViewById(R.id.scrollview);
        scrollview.setHorizontalScrollBarEnabled(false);

        tv_compare_last = (TextView) findViewById(R.id.tv_compare_last);

        tv_compare1 = (CompareTextView) findViewById(R.id.tv_compare1);
        tv_compare2 = (CompareTextView) findViewById(R.id.tv_compare2);
        tv_compare3 = (CompareTextView) findViewById(R.id.tv_compare3);
        tv_compare4 = (CompareTextView) findViewById(R.id.tv_compare4);

        tv_compare_hb_1 = (CompareTextView2) findViewById(R.id.tv_compare_hb_1);
        tv_compare_hb_2 = (CompareTextView2) findViewById(R.id.tv_compare_hb_2);
        tv_compare_hb_3 = (CompareTextView2) findViewById(R.id.tv_compare_hb_3);
        tv_compare_hb_4 = (CompareTextView2) findViewById(R.id.tv_compare_hb_4);

        lay_compare_hb_1 = (LinearLayout) findViewById(R.id.lay_compare_hb_1);
        lay_compare_hb_2 = (LinearLayout) findViewById(R.id.lay_compare_hb_2);
        lay_compare_hb_3 = (LinearLayout) findViewById(R.id.lay_compare_hb_3);
        lay_compare_hb_4 = (LinearLayout) findViewById(R.id.lay_compare_hb_4);
        tv_compare_hb_title_1 = (TextView) findViewById(R.id.tv_compare_hb_title_1);
        tv_compare_hb_title_2 = (TextView) findViewById(R.id.tv_compare_hb_title_2);
        tv_compare_hb_title_3 = (TextView) findViewById(R.id.tv_compare_hb_title_3);
        tv_compare_hb_title_4 = (TextView) findViewById(R.id.tv_compare_hb_title_4);

        lay_compare_hb_1.setOnClickListener(this);
        lay_compare_hb_2.setOnClickListener(this);
        lay_compare_hb_3.setOnClickListener(this);
        lay_compare_hb_4.setOnClickListener(this);

        // Cells start disabled, so no tap reaches onClick until setCanClick(true) is called.
        setCanClick(false);

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) lay_compare_hb_1.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) lay_compare_hb_2.getLayoutParams();
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) lay_compare_hb_3.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) lay_compare_hb_4.getLayoutParams();

        // Integer math truncates: on a 1080 px screen, 1080*2/7 = 308, so four cells take 1232 px
        // and the row has to scroll.
        lp1.width = ScreenUtil.getInstance(getContext()).getScreenWidth() * 2 / 7;
        lp2.width = ScreenUtil.getInstance(getContext()).getScreenWidth() * 2 / 7;
        lp3.width = ScreenUtil.getInstance(getContext()).getScreenWidth() * 2 / 7;
        lp4.width = ScreenUtil.getInstance(getContext()).getScreenWidth() * 2 / 7;

        // Setting the modified params back on each view is what requests a new layout with the new
        // width.
        lay_compare_hb_1.setLayoutParams(lp1);
        lay_compare_hb_2.setLayoutParams(lp2);
        lay_compare_hb_3.setLayoutParams(lp3);
        lay_compare_hb_4.setLayoutParams(lp4);
    }

    @Override
    public void onClick(View v) {
        // Each cell id maps to a fixed index: hb_1→0, hb_2→1, hb_3→2, hb_4→3.
        int i = v.getId();
        if (i == R.id.lay_compare_hb_1) {
            // With no listener a tap does nothing, not even change selection; the listener runs
            // before the selection moves, so the previous cell is still selected during the
            // callback.
            if (mOnclickCallBackListener != null) {
                mOnclickCallBackListener.callback(0);
                setAllLayUnSelect();
                lay_compare_hb_1.setSelected(true);
            }
        } else if (i == R.id.lay_compare_hb_2) {
            if (mOnclickCallBackListener != null) {
                mOnclickCallBackListener.callback(1);
                setAllLayUnSelect();
                lay_compare_hb_2.setSelected(true);
            }
        } else if (i == R.id.lay_compare_hb_3) {
            if (mOnclickCallBackListener != null) {
                mOnclickCallBackListener.callback(2);
                setAllLayUnSelect();
                lay_compare_hb_3.setSelected(true);
            }
        } else if (i == R.id.lay_compare_hb_4) {
            if (mOnclickCallBackListener != null) {
                mOnclickCallBackListener.callback(3);
                setAllLayUnSelect();
                lay_compare_hb_4.setSelected(true);
            }
        }
    }

    /**
     * Clearing all four before selecting one keeps at most one cell selected.
     */
    private void setAllLayUnSelect() {
        lay_compare_hb_1.setSelected(false);
        lay_compare_hb_2.setSelected(false);
        lay_compare_hb_3.setSelected(false);
        lay_compare_hb_4.setSelected(false);
    }

    /**
     * A null bean is stored as-is and the label falls back to a fixed string resource; otherwise
     * the label shows the bean's toString().
     */
    public void setLastSelectDayInfo(CustomerSelectDateViewNew.LastSelectDayBean entity) {

        mLastSelectDayBean = entity;

        if (mLastSelectDayBean != null) {
            tv_compare_last.setText(mLastSelectDayBean.toString());
        } else {
            tv_compare_last.setText(getContext().getString(R.string.repeatcustomer5));
        }
    }

    /**
     * A temporary CustomerSelectDateViewNew is created only to compute the bean for the given
     * index, with null for the two other arguments.
     */
    public void setDefaultDate(int indexDefault) {
        CustomerSelectDateViewNew selectDateViewNew = new CustomerSelectDateViewNew(getContext());

        CustomerSelectDateViewNew.LastSelectDayBean lastSelectDayInfo = selectDateViewNew.getLastSelectDayBean(indexDefault, null, null);

        setLastSelectDayInfo(lastSelectDayInfo);
    }

    public CustomerSelectDateViewNew.LastSelectDayBean getLastSelectDayInfo() {
        return mLastSelectDayBean;
    }

    public void setOnclickCallBackListener(OnclickCallBackListener l) {
        mOnclickCallBackListener = l;
    }

    boolean isCanClick;

    /**
     * Disabled views receive no clicks, so this gates every path into onClick.
     */
    public void setCanClick(boolean canClick) {
        isCanClick = canClick;

        if (!canClick) {
            lay_compare_hb_1.setEnabled(false);
            lay_compare_hb_2.setEnabled(false);
            lay_compare_hb_3.setEnabled(false);
            lay_compare_hb_4.setEnabled(false);
        } else {
            lay_compare_hb_1.setEnabled(true);
            lay_compare_hb_2.setEnabled(true);
            lay_compare_hb_3.setEnabled(true);
            lay_compare_hb_4.setEnabled(true);
        }
    }

    /**
     * Uses period index 1 as the default and sets the four cell captions.
     */
    public void setDefaultDataHtkfx() {
        setDefaultDate(1);
        tv_compare_hb_title_1.setText(getContext().getString(R.string.repeatcustomer114));
        tv_compare_hb_title_2.setText(getContext().getString(R.string.repeatcustomer116));
        tv_compare_hb_title_3.setText(getContext().getString(R.string.repeatcustomer117));
        tv_compare_hb_title_4.setText(getContext().getString(R.string.repeatcustomer21));
    }

    ReturnCustomerInfoEntity.DataBean mDataBean;

    /**
     * A null bean changes nothing, so earlier values stay on screen.
     */
    public void setDataHtkfx(ReturnCustomerInfoEntity.DataBean bean) {
        if (bean != null) {
            mDataBean = bean;

            long one = Long.parseLong(StringUtils.getIntStr(bean.one));
            long more = Long.parseLong(StringUtils.getIntStr(bean.more));
            long total = Long.parseLong(StringUtils.getIntStr(bean.total));

            tv_compare_hb_1.setText(String.valueOf(total), getContext().getString(R.string.repeat_hometab_tv6));
            // The share is only computed for a positive total, which avoids dividing by zero. For
            // example, total 200 and more 50 gives 50*100f/200 = 25.0, formatted by
            // repeatcustomer102.
            if (total > 0) {
                tv_compare_hb_2.setText(String.valueOf(one), getContext().getString(R.string.repeat_hometab_tv6));
                tv_compare_hb_3.setText(String.valueOf(more), getContext().getString(R.string.repeat_hometab_tv6));
                tv_compare_hb_4.setText(String.format(getContext().getString(R.string.repeatcustomer102), (more * 100f / total)), "%");
            } else {
                tv_compare_hb_2.setText("0", getContext().getString(R.string.repeat_hometab_tv6));
                tv_compare_hb_3.setText("0", getContext().getString(R.string.repeat_hometab_tv6));
                tv_compare_hb_4.setText("0", "%");
            }

            // Previous-period counts, used as the base of each change below.
            long one_ = Long.parseLong(StringUtils.getIntStr(bean.last_one));
            long more_ = Long.parseLong(StringUtils.getIntStr(bean.last_more));
            long total_ = Long.parseLong(StringUtils.getIntStr(bean.last_total));

            // With no previous total there is no base, so "--" is shown; a positive base with a
            // current total of zero is shown as a fixed -100%.
            if (total_ > 0) {
                if (total <= 0) {
                    tv_compare1.setText(false, "-100%");
                } else {
                    // Example: total 120 against total_ 100 gives 100f*20/100 = 20.0. The sign is
                    // tested on the formatted, rounded text, so a change that rounds to zero shows
                    // "0%".
                    String percent = (String.format(getContext().getString(R.string.repeatcustomer102), 100f * (total - total_) / total_));
                    // The formatted text may use a comma as the decimal separator, which
                    // Float.parseFloat rejects; swapping it for a dot lets the text be parsed.
                    float v = Float.parseFloat(percent.replace(',', '.'));
                    if (v > 0) {
                        tv_compare1.setText(true, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                    } else if (v == 0) {
                        tv_compare1.setDefaultText("0%");
                    } else {
                        tv_compare1.setText(false, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                    }
                }
            } else {
                tv_compare1.setDefaultText("--");
            }

            // Same rule for the one-time count: "--" with no previous base, -100% when the current
            // count is zero.
            if (one_ > 0) {
                if (one <= 0) {
                    tv_compare2.setText(false, "-100%");
                } else {
                    String percent = (String.format(getContext().getString(R.string.repeatcustomer102), 100f * (one - one_) / one_));
                    float v = Float.parseFloat(percent.replace(',', '.'));
                    if (v > 0) {
                        tv_compare2.setText(true, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                    } else if (v == 0) {
                        tv_compare2.setDefaultText("0%");
                    } else {
                        tv_compare2.setText(false, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                    }
                }
            } else {
                tv_compare2.setDefaultText("--");
            }

            // Same rule for the repeat count, with the current-positive case tested first.
            if (more_ > 0) {
                if (more > 0) {
                    String percent = (String.format(getContext().getString(R.string.repeatcustomer102), 100f * (more - more_) / more_));
                    float v = Float.parseFloat(percent.replace(',', '.'));
                    if (v > 0) {
                        tv_compare3.setText(true, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                    } else if (v == 0) {
                        tv_compare3.setDefaultText("0%");
                    } else {
                        tv_compare3.setText(false, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                    }
                } else {
                    tv_compare3.setText(false, "-100%");
                }
            } else {
                tv_compare3.setDefaultText("--");
            }

            // Change of the returning-customer share against the previous period
            boolean canDevision = false;
            // Both previous counts must be positive because lastShare becomes the
            // divisor below.
            if (total_ > 0 && more_ > 0) {
                canDevision = true;
            }
            if (canDevision) {
                // If either current count is zero the share cannot be compared, so a fixed -100%
                // is shown.
                if (total > 0 && more > 0) {
                    // Example: more_ 30 of total_ 100 gives lastShare 30; more 50 of total 200
                    // gives share 25; the change is 100*(25-30)/30 = -16.67, which takes the
                    // negative branch.
                    float lastShare = 100f * more_ / total_;
                    float share = 100f * more / total;
                    String percent = (String.format(getContext().getString(R.string.repeatcustomer102), 100f * (share - lastShare) / lastShare));
                    float v = Float.parseFloat(percent.replace(',', '.'));
                    if (v > 0) {
                        tv_compare4.setText(true, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                    } else if (v == 0) {
                        tv_compare4.setDefaultText("0%");
                    } else {
                        tv_compare4.setText(false, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                    }
                } else {
                    tv_compare4.setText(false, "-100%");
                }
            } else {
                tv_compare4.setDefaultText("--");
            }
        }
    }


    /**
     * Receives the tapped cell's index, 0 to 3, from onClick.
     */
    public interface OnclickCallBackListener {

        void callback(int index);
    }
}
