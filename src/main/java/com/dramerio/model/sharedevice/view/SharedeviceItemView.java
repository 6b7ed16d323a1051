/*
 * A settings-style row with an icon, a name, top and bottom divider lines, a "new" badge, and a
 * right-hand slot for an arrow, an image or text. The initial icon, name and bottom line come from
 * the UserItemView styleable attributes on the XML tag, and the setters change them afterwards.
 * Showing a right-hand image or text removes the arrow view, and setAllowVisibility controls that
 * arrow directly.
 */
package com.dramerio.model.sharedevice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;

public class SharedeviceItemView extends RelativeLayout {
    private ImageView mIvIcon;
    private ImageView sharedeviceItem_new;
    private ImageView iv_user_center_allow_iv;
    private TextView iv_user_center_allow_tv;
    private ImageView iv_user_center_allow;
    private RelativeLayout mRlLayout;
    private TextView mTvName;
    private TextView mTvLineU;
    private TextView mTvLineD;

    public SharedeviceItemView(Context context) {
        this(context, null);
    }

    public SharedeviceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_user_center_item, this);
        mIvIcon = (ImageView) findViewById(R.id.shareview_icon);
        mTvName = (TextView) findViewById(R.id.shareview_name);
        mTvLineU = (TextView) findViewById(R.id.shareview_line_up);
        mTvLineD = (TextView) findViewById(R.id.shareview_line_down);
        sharedeviceItem_new = (ImageView) findViewById(R.id.shareview_new);
        iv_user_center_allow_iv = (ImageView) findViewById(R.id.shareview_allow_iv);
        iv_user_center_allow_tv = (TextView) findViewById(R.id.shareview_allow_tv);
        iv_user_center_allow = (ImageView) findViewById(R.id.shareview_allow);
        // Reads the attributes from the XML tag; when the view is built in code, attrs is null and
        // every default below applies.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.UserItemView);
        // Falls back to the loading drawable when no itemviewIcon attribute is given.
        mIvIcon.setImageResource(ta.getResourceId(
                R.styleable.UserItemView_itemviewIcon, R.drawable.loading));
        // name is read as a string resource ID, so a literal string written in the XML yields no
        // ID and the default text info_default is shown instead.
        mTvName.setText(ta.getResourceId(R.styleable.UserItemView_name, R.string.info_default));
        // The bottom line is shown unless line_down is false. INVISIBLE, rather than GONE, keeps
        // the line's space in the layout.
        mTvLineD.setVisibility(ta.getBoolean(R.styleable.UserItemView_line_down, true) ? VISIBLE : INVISIBLE);
        // The TypedArray must be recycled once all values are read, and must not be used
        // afterwards.
        ta.recycle();
    }

    public void measureLayoutHeight() {
    }

    public void measureLayoutHeightSmall() {
    }

    public void showDownLine(boolean flag) {
        mTvLineD.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    public void setText(String name) {
        mTvName.setText(name);
    }

    /**
     * Returns whatever text is showing, whether it came from the XML attribute, setText or
     * setTvName.
     */
    public String getText() {
        return mTvName.getText().toString();
    }

    public void setTvName(String str) {
        mTvName.setText(str);
    }

    public void setImg_right(int img) {
        iv_user_center_allow_iv.setVisibility(View.VISIBLE);
        iv_user_center_allow_iv.setImageResource(img);
        // The image and the arrow share the right-hand slot, so the arrow is taken out of layout
        // with GONE.
        iv_user_center_allow.setVisibility(View.GONE);
    }

    public void setImg_new(int img) {
        // The value goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or
        // GONE rather than a drawable.
        sharedeviceItem_new.setVisibility(img);
    }


    public void setTv_right(String content) {
        iv_user_center_allow_tv.setVisibility(View.VISIBLE);
        iv_user_center_allow_tv.setText(content);
        // As with setImg_right, the text replaces the arrow, so the arrow is set to GONE.
        iv_user_center_allow.setVisibility(View.GONE);
    }

    public void setAllowVisibility(int visibility) {
        iv_user_center_allow.setVisibility(visibility);
    }
}
