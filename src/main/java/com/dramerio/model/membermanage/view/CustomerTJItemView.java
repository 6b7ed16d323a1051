/*
 * Builds a list row whose icon, name, two right-hand option labels and divider lines come from
 * CustomerItemView XML attributes. The two option labels work as a pair of exclusive toggles: the
 * first starts selected, and a tap selects one, clears the other and calls the matching method of
 * CustomerItemViewClicklistener. Callers read the choice through isLeftBtnSelect and
 * isRightBtnSelect and can replace the name text.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;

/**
 * 用户中心itemView
 */
public class CustomerTJItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvLineU;
    private TextView mTvLineD;
    private TextView rb_first;
    private TextView rb_last;

    public CustomerTJItemView(Context context) {
        this(context, null);
    }

    public CustomerTJItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * 初始化View
     *
     * @param context
     * @param attrs
     */
    private void initViews(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.itemview_customertj_item, this);

        mIvIcon = (ImageView) findViewById(R.id.iv_user_center_icon);
        mTvName = (TextView) findViewById(R.id.tv_user_center_name);
        mTvLineU = (TextView) findViewById(R.id.tv_user_center_line_up);
        mTvLineD = (TextView) findViewById(R.id.tv_user_center_line_down);
        rb_first = (TextView) findViewById(R.id.rb_first);
        rb_last = (TextView) findViewById(R.id.rb_last);

        // Each read falls back to a default when the attribute is absent: the loading drawable for
        // the icon, info_default for the texts, shown divider lines and a hidden left line.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerItemView);
        // 获取图片资源名
        int imageId = typedArray.getResourceId(R.styleable.CustomerItemView_cus_itemviewIcon, R.drawable.loading);
        mIvIcon.setImageResource(imageId);
        // 获取Item文字
        int titleId = typedArray.getResourceId(R.styleable.CustomerItemView_cus_name, R.string.info_default);
        mTvName.setText(titleId);
        // 获取是否显示上方分割线
        boolean isShowLineUp = typedArray.getBoolean(R.styleable.CustomerItemView_cus_line_up, true);
        // INVISIBLE rather than GONE keeps the space of a hidden line in the layout.
        mTvLineU.setVisibility(isShowLineUp ? VISIBLE : INVISIBLE);
        // 获取是否显示下方分割线
        boolean isShowLineDown = typedArray.getBoolean(R.styleable.CustomerItemView_cus_line_down, true);
        mTvLineD.setVisibility(isShowLineDown ? VISIBLE : INVISIBLE);
        // 设置右侧文字，...
        int rbFirstId = typedArray.getResourceId(R.styleable.CustomerItemView_cus_tv_right1, R.string.info_default);
        rb_first.setText(rbFirstId);
        int rbLastId = typedArray.getResourceId(R.styleable.CustomerItemView_cus_tv_right2, R.string.info_default);
        rb_last.setText(rbLastId);
        //是否显示左侧图片右边那根线

        boolean leftLineVisible = typedArray.getBoolean(R.styleable.CustomerItemView_cus_left_line_visible, false);//默认不可见
        // When set, the left line takes the icon's place, and the icon is removed from layout with
        // GONE.
        if(leftLineVisible){
            TextView left_line=(TextView)findViewById(R.id.iv_user_left_line_img);
            mIvIcon.setVisibility(View.GONE);
            left_line.setVisibility(View.VISIBLE);
        }
        // The first option starts selected so that exactly one option is selected before any tap.
        rb_first.setSelected(true);
        rb_first.setOnClickListener(this);
        rb_last.setOnClickListener(this);
        // Recycled only after every attribute read; the array must not be read after this call.
        typedArray.recycle();
    }

    public void setText(String str) {
        mTvName.setText(str);
    }

    public String getText() {
        return mTvName.getText().toString();
    }

    public interface CustomerItemViewClicklistener {
        void clickLeftBtn();

        void clickRightBtn();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_first) {
            // Selection changes even when no listener is set; only the callback is skipped.
            rb_first.setSelected(true);
            rb_last.setSelected(false);
            if (mCustomerItemViewClicklistener != null) {
                mCustomerItemViewClicklistener.clickLeftBtn();
            }
        } else if (id == R.id.rb_last) {
            rb_first.setSelected(false);
            rb_last.setSelected(true);
            if (mCustomerItemViewClicklistener != null) {
                mCustomerItemViewClicklistener.clickRightBtn();
            }
        }
    }

    public boolean isLeftBtnSelect() {
        return rb_first.isSelected();
    }

    public boolean isRightBtnSelect() {
        return rb_last.isSelected();
    }

    private CustomerItemViewClicklistener mCustomerItemViewClicklistener;

    public void setCustomerItemViewClicklistener(CustomerItemViewClicklistener customerItemViewClicklistener) {
        mCustomerItemViewClicklistener = customerItemViewClicklistener;
    }
}
