/*
 * Builds a compound view of four metric tiles, each showing a current value and its percent change
 * from an earlier period. The value and change views are filled by setDataXffx from two beans.
 * Clicks on the four tiles send indexes 0 to 3 to a registered OnclickCallBackListener and leave
 * only the clicked tile selected. A separate image forwards its click to a second listener. The
 * tiles start disabled, so setCanClick(true) must run before clicks reach onClick. A period label
 * is set from a LastSelectDayBean, either passed in or computed from a default index.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysGkZhlBean;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.Locale;

public class CustomerHbView2 extends RelativeLayout implements View.OnClickListener{
    public CustomerHbView2(Context context) {
        this(context,null);
    }

    @Override
    public void onClick(View v) {
        // Index 0 to 3 follows tile order. The listener is called before the selection is reset,
        // and the selection only changes when a listener is registered.
        int id = v.getId();
        if(id==R.id.lay_compare_hb_1){
            if(mOnclickCallBackListener!=null){
                mOnclickCallBackListener.callback(0);
                setAllLayUnSelect();
                lay_compare_hb_1.setSelected(true);
            }
        }else if(id==R.id.lay_compare_hb_2){
            if(mOnclickCallBackListener!=null){
                mOnclickCallBackListener.callback(1);
                setAllLayUnSelect();
                lay_compare_hb_2.setSelected(true);
            }
        }else if(id==R.id.lay_compare_hb_3){
            if(mOnclickCallBackListener!=null){
                mOnclickCallBackListener.callback(2);
                setAllLayUnSelect();
                lay_compare_hb_3.setSelected(true);
            }
        }else if(id==R.id.lay_compare_hb_4){
            if(mOnclickCallBackListener!=null){
                mOnclickCallBackListener.callback(3);
                setAllLayUnSelect();
                lay_compare_hb_4.setSelected(true);
            }
        }else if (id==R.id.img_nopos){
            if(mOnclickNoPosCallBackListener!=null){
                mOnclickNoPosCallBackListener.callback(v);
            }
        }
    }

    /**
     * Marks the first tile without clearing the others and without calling the listener, so it
     * only suits the initial state when nothing else is selected.
     */
    public void initSelectPosition(){
        lay_compare_hb_1.setSelected(true);
    }

    /**
     * Clearing all four before selecting one keeps exactly one tile selected after each click.
     */
    private void setAllLayUnSelect(){
        lay_compare_hb_1.setSelected(false);
        lay_compare_hb_2.setSelected(false);
        lay_compare_hb_3.setSelected(false);
        lay_compare_hb_4.setSelected(false);
    }

    public interface OnclickCallBackListener{
        void callback(int index);
    }

    public interface OnclickNoPosCallBackListener{
        void callback(View v);
    }

    public CustomerHbView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }

    /**
     * tv_compare* show the change badges, tv_compare_hb_* show the current values, and
     * lay_compare_hb_* are the clickable tiles that wrap them.
     */
    CompareTextView tv_compare1,tv_compare2,tv_compare3,tv_compare4;
    CompareTextView2 tv_compare_hb_1,tv_compare_hb_2,tv_compare_hb_3,tv_compare_hb_4;
    LinearLayout lay_compare_hb_1,lay_compare_hb_2,lay_compare_hb_3,lay_compare_hb_4;
    TextView tv_compare_hb_title_1,tv_compare_hb_title_2,tv_compare_hb_title_3,tv_compare_hb_title_4;
    ImageView img_nopos;
    LinearLayout lay_compare_hb_nopos;
    TextView tv_compare_last;
    private OnclickNoPosCallBackListener mOnclickNoPosCallBackListener;
    private OnclickCallBackListener mOnclickCallBackListener;
    /**
     * Inflating with this view as parent attaches the layout here, so the findViewById lookups
     * below resolve, and each cast expects the matching type in that layout. Disabling the tiles
     * at the end means no click is delivered until setCanClick(true).
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.fragment_cus_hb2, this);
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
        lay_compare_hb_nopos = (LinearLayout) findViewById(R.id.lay_compare_hb_nopos);
        img_nopos = (ImageView) findViewById(R.id.img_nopos);
        lay_compare_hb_1.setOnClickListener(this);
        lay_compare_hb_2.setOnClickListener(this);
        lay_compare_hb_3.setOnClickListener(this);
        lay_compare_hb_4.setOnClickListener(this);
        img_nopos.setOnClickListener(this);
        setCanClick(false);
    }

    /**
     * Written only by setDataXffx, after its null check passes.
     */
    FaceCustomerRanalysGkZhlBean lastXffxInfo,nowXffxInfo;
    boolean isCanClick;

    CustomerSelectDateViewNew.LastSelectDayBean mLastSelectDayBean;

    /**
     * The stored bean is what getLastSelectDayInfo returns. A null bean falls back to a fixed
     * string resource for the label.
     */
    public void setLastSelectDayInfo(CustomerSelectDateViewNew.LastSelectDayBean mLastSelectDayBean) {
        this.mLastSelectDayBean = mLastSelectDayBean;
        if(mLastSelectDayBean!=null){
            tv_compare_last.setText(mLastSelectDayBean.toString());
        }else {
            tv_compare_last.setText(getContext().getString(R.string.repeatcustomer5));
        }

    }
    /**
     * A temporary CustomerSelectDateViewNew is created only to compute the bean for the given
     * index, with null for its other two arguments.
     */
    public void setDefaultDate(int indexDefault) {
        CustomerSelectDateViewNew selectDateView = new CustomerSelectDateViewNew(getContext());
        CustomerSelectDateViewNew.LastSelectDayBean lastSelectDayBean = selectDateView.getLastSelectDayBean(indexDefault,null,null);
        setLastSelectDayInfo(lastSelectDayBean);
    }

    public CustomerSelectDateViewNew.LastSelectDayBean getLastSelectDayInfo(){
        return mLastSelectDayBean;
    }

    public void setOnclickCallBackListener(OnclickCallBackListener mOnclickCallBackListener){
        this.mOnclickCallBackListener = mOnclickCallBackListener;
    }

    public void setOnclickNoPosCallBackListener(OnclickNoPosCallBackListener mOnclickNoPosCallBackListener){
        this.mOnclickNoPosCallBackListener = mOnclickNoPosCallBackListener;
    }

    /**
     * Only a true argument has an effect: it shows the no-pos block and hides the second tile.
     * False leaves visibility as it was.
     */
    public void setPosViewVisible(boolean isNoPos){
        if(isNoPos){
            lay_compare_hb_nopos.setVisibility(View.VISIBLE);
            lay_compare_hb_2.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables all four tiles together. A disabled tile delivers no click to onClick.
     */
    public void setCanClick(boolean isCanClick){
        this.isCanClick = isCanClick;
        if(!isCanClick){
            lay_compare_hb_1.setEnabled(false);
            lay_compare_hb_2.setEnabled(false);
            lay_compare_hb_3.setEnabled(false);
            lay_compare_hb_4.setEnabled(false);
        }else {
            lay_compare_hb_1.setEnabled(true);
            lay_compare_hb_2.setEnabled(true);
            lay_compare_hb_3.setEnabled(true);
            lay_compare_hb_4.setEnabled(true);
        }
    }

    /**
     * Applies default period index 1 and the four fixed tile titles. It leaves the values and
     * change badges untouched.
     */
    public void setXffxData(){
        setDefaultDate(1);
        tv_compare_hb_title_1.setText(getContext().getString(R.string.repeatcustomer143));
        tv_compare_hb_title_2.setText(getContext().getString(R.string.repeatcustomer144));
        tv_compare_hb_title_3.setText(getContext().getString(R.string.repeatcustomer145));
        tv_compare_hb_title_4.setText(getContext().getString(R.string.repeatcustomer146));
    }
    /**
     * If either bean is null, nothing changes and the earlier values stay on screen. Each field is
     * passed through StringUtils.getIntStr before parsing, so the parse calls depend on what that
     * helper returns.
     */
    public void setDataXffx(FaceCustomerRanalysGkZhlBean lastbean, FaceCustomerRanalysGkZhlBean nowBean){
        if(lastbean==null||nowBean==null){
            return;
        }
        this.nowXffxInfo = nowBean;
        this.lastXffxInfo = lastbean;
        long nowAll = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.all));
        long nowTrade_count = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.trade_count));
        // total_account is divided by 100 as a double before any use, so every amount below is
        // already scaled.
        double nowTotal_account = Double.parseDouble(StringUtils.getIntStr(nowXffxInfo.total_account))/100;
        long nowCommodity_count = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.commodity_count));
        // The guard avoids dividing by zero. For example, trade_count 50 over all 200 gives 25 for
        // the format resource, and an empty period shows "0".
        if(nowAll>0){
            tv_compare_hb_1.setText(String.format(getContext().getString(R.string.repeatcustomer102),nowTrade_count*100f/nowAll),"%");
        }else {
            tv_compare_hb_1.setText("0","%");
        }
        // Average per trade: total_account 150000 scales to 1500, and over 30 trades that gives
        // 50.
        if(nowTrade_count>0){
            tv_compare_hb_2.setText(String.format(getContext().getString(R.string.repeatcustomer102),nowTotal_account*1f/nowTrade_count),getContext().getString(R.string.repeatcustomer191));
        }else {
            tv_compare_hb_2.setText("0",getContext().getString(R.string.repeatcustomer191));
        }
        if(nowTrade_count>0){
            // Items per trade is guarded by trade_count in the same way as the average.
            tv_compare_hb_3.setText(String.format(getContext().getString(R.string.repeatcustomer102),nowCommodity_count*1f/nowTrade_count),"");
        }else {
            tv_compare_hb_3.setText("0","");
        }
        // The total needs no guard because nothing is divided.
        tv_compare_hb_4.setText(""+String.format(getContext().getString(R.string.repeatcustomer102),nowTotal_account),getContext().getString(R.string.repeatcustomer191));

        long lastAll = Long.parseLong(StringUtils.getIntStr(lastXffxInfo.all));
        long lastTrade_count = Long.parseLong(StringUtils.getIntStr(lastXffxInfo.trade_count));
        double lastTotal_account = Double.parseDouble(StringUtils.getIntStr(lastXffxInfo.total_account))/100;
        long lastCommodity_count = Long.parseLong(StringUtils.getIntStr(lastXffxInfo.commodity_count));


        // Each change block follows the same cases. With no usable base period the badge shows
        // "--". With a base but no current data it shows "-100%". Otherwise it shows the relative
        // change of the ratio. Example: now 50/200 = 25 and last 20/100 = 20 give (25-20)*100/20 =
        // 25, a positive badge.
        if(lastAll>0&&lastTrade_count>0){
            if(nowAll>0&&nowTrade_count>0){
                float nowFloat = nowTrade_count*100f/nowAll;
                float lastFloat = lastTrade_count*100f/lastAll;
                // Formatting with Locale.US keeps a decimal point that Float.parseFloat accepts.
                // The sign test uses this formatted value, so a change the format rounds to zero
                // shows "0%".
                String nowStr = String.format(Locale.US,getContext().getString(R.string.repeatcustomer102),(nowFloat-lastFloat)*100/lastFloat);
                float nowChange = Float.parseFloat(nowStr);
                if(nowChange>0){
                    tv_compare1.setText(true,String.format(getContext().getString(R.string.repeatcustomer118),nowStr));
                }else if(nowChange==0){
                    tv_compare1.setDefaultText("0%");
                }else {
                    tv_compare1.setText(false,String.format(getContext().getString(R.string.repeatcustomer118),nowStr));
                }
            }else {
                // The base period had data but the current one has none, so a fixed full decline
                // is shown.
                tv_compare1.setText(false,"-100%");
            }
        }else {
            tv_compare1.setDefaultText("--");
        }
        // Compares the average amount per trade, with the same cases as the conversion block. Both
        // periods need trades and a positive amount.
        if(lastTrade_count>0&&lastTotal_account>0){
            if(nowTrade_count>0&&nowTotal_account>0){
                double nowFloat = nowTotal_account*1f/nowTrade_count;
                double lastFloat = lastTotal_account*1f/lastTrade_count;
                String nowStr = String.format(Locale.US,getContext().getString(R.string.repeatcustomer102),(nowFloat-lastFloat)*100/lastFloat);
                float nowChange = Float.parseFloat(nowStr);
                if(nowChange>0){
                    tv_compare2.setText(true,String.format(getContext().getString(R.string.repeatcustomer118),nowStr));
                }else if(nowChange==0){
                    tv_compare2.setDefaultText("0%");
                }else {
                    tv_compare2.setText(false,String.format(getContext().getString(R.string.repeatcustomer118),nowStr));
                }
            }else {
                tv_compare2.setText(false,"-100%");
            }
        }else {
            tv_compare2.setDefaultText("--");
        }

        // Compares items per trade. The current period needs both trades and items, or the badge
        // shows "-100%".
        if(lastCommodity_count>0&&lastTrade_count>0){
            if(nowTrade_count>0&&nowCommodity_count>0){
                float nowFloat = nowCommodity_count*1f/nowTrade_count;
                float lastFloat = lastCommodity_count*1f/lastTrade_count;
                String nowStr = String.format(Locale.US,getContext().getString(R.string.repeatcustomer102),(nowFloat-lastFloat)*100/lastFloat);
                float nowChange = Float.parseFloat(nowStr);
                if(nowChange>0){
                    tv_compare3.setText(true,String.format(getContext().getString(R.string.repeatcustomer118),nowStr));
                }else if(nowChange==0){
                    tv_compare3.setDefaultText("0%");
                }else {
                    tv_compare3.setText(false,String.format(getContext().getString(R.string.repeatcustomer118),nowStr));
                }
            }else {
                tv_compare3.setText(false,"-100%");
            }
        }else {
            tv_compare3.setDefaultText("--");
        }

        // Compares total amounts directly. Only the earlier total has to be positive to serve as
        // the base.
        if(lastTotal_account>0){
            if(nowTotal_account>0){
                String nowStr = String.format(Locale.US,getContext().getString(R.string.repeatcustomer102),(nowTotal_account-lastTotal_account)*100/lastTotal_account);
                float nowChange = Float.parseFloat(nowStr);
                if(nowChange>0){
                    tv_compare4.setText(true,String.format(getContext().getString(R.string.repeatcustomer118),nowStr));
                }else if(nowChange==0){
                    tv_compare4.setDefaultText("0%");
                }else {
                    tv_compare4.setText(false,String.format(getContext().getString(R.string.repeatcustomer118),nowStr));
                }
            }else {
                tv_compare4.setText(false,"-100%");
            }
        }else {
            tv_compare4.setDefaultText("--");
        }
    }
}
