/*
 * Title row for a home-screen module. It inflates a fixed layout and takes its name, info text,
 * info colour and arrow icon from the UserItemView attributes. The same attributes control the
 * visibility of the top line, the bottom line and the arrow. From code, only the name text and the
 * bottom line can be changed afterwards. measureLayoutHeight switches the icon and the row to the
 * larger dimension resources.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class HomeModuleItemTitleView extends RelativeLayout {
    private TextView mTvName;
    private TextView mTvInfo;
    private TextView mTvLineU;
    private TextView mTvLineD;
    private RelativeLayout mRlIcon;
    private RelativeLayout mRlLayout;
    private ImageView mTvArrow;

    public HomeModuleItemTitleView(Context context) {
        this(context, null);
    }

    public HomeModuleItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_home_module_title, this);
        mTvName = (TextView) findViewById(R.id.tv_user_center_name);
        mTvInfo = (TextView) findViewById(R.id.tv_user_center_info);
        mTvLineU = (TextView) findViewById(R.id.tv_user_center_line_up);
        mTvLineD = (TextView) findViewById(R.id.tv_user_center_line_down);
        mRlLayout = (RelativeLayout) findViewById(R.id.rl_user_center_layout);
        mRlIcon = (RelativeLayout) findViewById(R.id.rl_user_center_icon);
        mTvArrow = (ImageView) findViewById(R.id.iv_user_center_allow);

        // Missing texts fall back to a default string, and the lines and the arrow are shown
        // unless their attribute is false.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
        mTvName.setText(array.getResourceId(R.styleable.UserItemView_name, R.string.info_default));
        mTvInfo.setText(array.getResourceId(R.styleable.UserItemView_info, R.string.info_default));
        // Hidden lines use INVISIBLE, so they still take up their space.
        mTvLineU.setVisibility(array.getBoolean(R.styleable.UserItemView_line_up,true) ? VISIBLE : INVISIBLE);
        mTvLineD.setVisibility(array.getBoolean(R.styleable.UserItemView_line_down,true) ? VISIBLE : INVISIBLE);
        mTvArrow.setVisibility(array.getBoolean(R.styleable.UserItemView_item_allow,true) ? VISIBLE : INVISIBLE);
        mTvInfo.setTextColor(array.getColor(R.styleable.UserItemView_info_color,Color.parseColor("#8e8e8e")));
        mTvArrow.setImageResource(array.getResourceId(R.styleable.UserItemView_arrow_icon, R.drawable.icon_user_center_allow));
        array.recycle();
    }

    /**
     * Makes the icon container square at the big icon size and gives the row a fixed big height
     * with full parent width.
     */
    public void measureLayoutHeight(){
        //处理icon高度
        try{
            // If a step throws, for instance when the icon's params are not RelativeLayout params,
            // the exception is ignored and the steps after it are skipped.
            LayoutParams params_point = (LayoutParams) mRlIcon.getLayoutParams();
            params_point.width = (int) getResources().getDimension(R.dimen.find_module_height_icon_big);
            params_point.height = params_point.width;
            mRlIcon.setLayoutParams(params_point);
            //处理容器高度
            float height = getResources().getDimension(R.dimen.find_module_height_big);
            // The row gets fresh params, so any margins or layout rules it had in XML are not
            // kept.
            mRlLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int)height));
        }catch (Exception e){
        }
    }

    public void showDownLine(boolean visible){
        mTvLineD.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setText(String text){
        mTvName.setText(text);
    }

    /**
     * Returns the name as currently shown, which is the XML text if setText was never called.
     */
    public String getText(){
        return mTvName.getText().toString();
    }
}
