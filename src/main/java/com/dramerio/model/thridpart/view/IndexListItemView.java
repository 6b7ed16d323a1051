/*
 * List row showing an icon, a name, a count badge over a point image, a time, a text line and an
 * optional bottom divider. The XML attributes set the initial icon, name, point image, count text
 * and text line. The setters then update single parts, and setIndexNumber keeps the point image
 * and the count text in step.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class IndexListItemView extends RelativeLayout {
    public static final int POINT_TYPE_BIG = 0;
    public static final int POINT_TYPE_SMALL = 1;

    private ImageView mIvIcon;
    private ImageView mIvPoint;
    private TextView mTvNums;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvText;
    private TextView mTvLine;

    public IndexListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.itemview_index_list_item, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_index_item_icon);
        mIvPoint = (ImageView) findViewById(R.id.iv_index_item_point);
        mTvNums = (TextView) findViewById(R.id.tv_index_item_number);
        mTvName = (TextView) findViewById(R.id.tv_index_item_name);
        mTvTime = (TextView) findViewById(R.id.tv_index_item_time);
        mTvText = (TextView) findViewById(R.id.tv_index_item_text);
        mTvLine = (TextView) findViewById(R.id.tv_index_item_line);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexListItem);
        // Icon and count have no fallback; name, text and point fall back to default resources.
        mIvIcon.setImageResource(typedArray.getResourceId(R.styleable.IndexListItem_extraIcon, 0));
        mTvName.setText(typedArray.getResourceId(R.styleable.IndexListItem_extraName, R.string.item_default));
        mIvPoint.setImageResource(typedArray.getResourceId(R.styleable.IndexListItem_extraPoint, R.drawable.icon_index_item_point_big));
        mTvNums.setText(typedArray.getString(R.styleable.IndexListItem_extraNums));
        mTvText.setText(typedArray.getResourceId(R.styleable.IndexListItem_extraText, R.string.item_default));
        // The divider is shown unless hasLine is false, and GONE also removes its space.
        mTvLine.setVisibility(typedArray.getBoolean(R.styleable.IndexListItem_hasLine,true) ? VISIBLE : GONE);
        typedArray.recycle();
    }

    //设置时间
    public void setIndexTime(String time) {
        mTvTime.setText(time);
    }

    //设置数量
    public void setIndexText(int text) {
        // Zero clears the text; any other value is formatted into the item_deftext string.
        mTvText.setText(text == 0 ? "" : getResources().getString(R.string.item_deftext, text));
    }

    //设置点
    public void setPointVisitity(int visitity) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        mIvPoint.setVisibility(visitity);
    }

    //设置文本消息数量
    public void setIndexNumber(int number) {
        // Zero hides the point and clears the count, and other numbers show the point. Example: 5
        // gives "5", while 100 or 150 give "99+".
        mIvPoint.setVisibility(number == 0 ? View.INVISIBLE : View.VISIBLE);
        String text = number == 0 ? "" : number >= 100 ? "99+" : number + "";
        mTvNums.setText(text);
    }

    //是否显示底部分割线
    public void showDownLine(boolean visibility){
        mTvLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setText(String text){
        // Null or empty text is ignored, so the name keeps its current value.
        if(!TextUtils.isEmpty(text)) {
            mTvName.setText(text);
        }
    }
}
