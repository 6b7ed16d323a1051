/*
 * Shows three comparison tabs, each with a title and a value view, and reports which tab was
 * tapped. The tabs start disabled and respond only after setCanClick(true); a tap then passes
 * position 0, 1 or 2 to the OnclickCallBackListener and moves the selected state to that tab.
 * setXffxData sets the three titles, and setDataXffx parses figures from a
 * FaceCustomerRanalysGkZhlBean into the value views.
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
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysGkZhlBean;
import com.dramerio.model.membermanage.util.StringUtils;

/**
 * 操作按钮区域
 */
public class CustomerShopTitleView extends RelativeLayout implements View.OnClickListener {
    CompareTextView2 tv_compare_hb_1;
    CompareTextView2 tv_compare_hb_2;
    CompareTextView2 tv_compare_hb_3;

    LinearLayout lay_compare_hb_1;
    LinearLayout lay_compare_hb_2;
    LinearLayout lay_compare_hb_3;

    TextView tv_compare_hb_title_1;
    TextView tv_compare_hb_title_2;
    TextView tv_compare_hb_title_3;


    /**
     * Holds the last setCanClick value; clicks are blocked by the enabled state of the three tab
     * layouts, not by this flag.
     */
    boolean isCanClick;

    public CustomerShopTitleView(Context context) {
        this(context, null);
    }

    public CustomerShopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Last bean passed to setDataXffx; a null argument leaves both this field and the shown values
     * unchanged.
     */
    FaceCustomerRanalysGkZhlBean nowXffxInfo;

    /**
     * 初始化View
     *
     * @param context
     * @param attrs
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_shop_title_view, this);
        tv_compare_hb_1 = (CompareTextView2)findViewById(R.id.tv_compare_hb_1);
        tv_compare_hb_2 = (CompareTextView2)findViewById(R.id.tv_compare_hb_2);
        tv_compare_hb_3 = (CompareTextView2)findViewById(R.id.tv_compare_hb_3);

        lay_compare_hb_1 = (LinearLayout) findViewById(R.id.lay_compare_hb_1);
        lay_compare_hb_2 = (LinearLayout) findViewById(R.id.lay_compare_hb_2);
        lay_compare_hb_3 = (LinearLayout) findViewById(R.id.lay_compare_hb_3);


        tv_compare_hb_title_1 = (TextView)findViewById(R.id.tv_compare_hb_title_1);
        tv_compare_hb_title_2 = (TextView)findViewById(R.id.tv_compare_hb_title_2);
        tv_compare_hb_title_3 = (TextView)findViewById(R.id.tv_compare_hb_title_3);

        lay_compare_hb_1.setOnClickListener(this);
        lay_compare_hb_2.setOnClickListener(this);
        lay_compare_hb_3.setOnClickListener(this);

        // Disabled views deliver no clicks, so no callback fires until a caller enables the tabs.
        setCanClick(false);//默认不可以点击
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_compare_hb_1) {
            // Selection moves only when a listener is set: the callback runs first, then all tabs
            // are cleared and the tapped one is selected, which keeps exactly one tab selected.
            if (mOnclickCallBackListener != null) {
                mOnclickCallBackListener.callback(0);
                setAllLayUnSelect();
                lay_compare_hb_1.setSelected(true);
            }
        } else if (id == R.id.lay_compare_hb_2) {
            if (mOnclickCallBackListener != null) {
                mOnclickCallBackListener.callback(1);
                setAllLayUnSelect();
                lay_compare_hb_2.setSelected(true);

            }
        } else if (id == R.id.lay_compare_hb_3) {
            if (mOnclickCallBackListener != null) {
                mOnclickCallBackListener.callback(2);
                setAllLayUnSelect();
                lay_compare_hb_3.setSelected(true);
            }
        }
    }
    /**
     * Marks the first tab selected without clearing the others or firing the callback, so it suits
     * the initial state where no tab is selected yet.
     */
    public void initSelectPosition(){
        lay_compare_hb_1.setSelected(true);
    }

    private void setAllLayUnSelect(){
        lay_compare_hb_1.setSelected(false);
        lay_compare_hb_2.setSelected(false);
        lay_compare_hb_3.setSelected(false);
    }

    private OnclickCallBackListener mOnclickCallBackListener;

    public interface OnclickCallBackListener {
        void callback(int position);
    }

    public void setOnclickCallBackListener(OnclickCallBackListener onclickCallBackListener) {
        mOnclickCallBackListener = onclickCallBackListener;
    }

    /**
     * Enables or disables all three tabs together.
     */
    public void setCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
        if (!isCanClick) {
            lay_compare_hb_1.setEnabled(false);
            lay_compare_hb_2.setEnabled(false);
            lay_compare_hb_3.setEnabled(false);
        } else {
            lay_compare_hb_1.setEnabled(true);
            lay_compare_hb_2.setEnabled(true);
            lay_compare_hb_3.setEnabled(true);
        }
    }
    public void setXffxData(){
        tv_compare_hb_title_1.setText(getContext().getString(R.string.repeatcustomer149));
        tv_compare_hb_title_2.setText(getContext().getString(R.string.repeatcustomer150));
        tv_compare_hb_title_3.setText(getContext().getString(R.string.repeatcustomer151));
    }

    /**
     * Each field goes through StringUtils.getIntStr before Long.parseLong. Tab 1 shows
     * trade_count, tab 2 commodity_type_count and tab 3 commodity_count, each as a decimal string
     * with an empty second argument.
     */
    public void setDataXffx(FaceCustomerRanalysGkZhlBean nowBean) {
        if (nowBean != null) {
            this.nowXffxInfo = nowBean;

            long keLiu = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.all));
            long xinKe = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.first));
            long laoKe = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.firstplus));

            long chenGao = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.trade_count));
            long shuLiang = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.total_account));

            long zhongLei = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.commodity_count));
            long zhongLei1 = Long.parseLong(StringUtils.getIntStr(nowXffxInfo.commodity_type_count));
            tv_compare_hb_1.setText(chenGao+"","");
            tv_compare_hb_2.setText(zhongLei1+"","");
            tv_compare_hb_3.setText(zhongLei+"","");
        }
    }

}
