/*
 * A compound row view that inflates an icon, a name and an info line, then fills them from the
 * UserItemView styleable attributes when it is built. The info line is shown or hidden once,
 * depending on whether its resolved text is empty. setTvName lets callers replace the name
 * afterwards.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class ModuleFindView extends LinearLayout {
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView tv_user_center_info;

    public ModuleFindView(Context context) {
        this(context, null);
    }

    public ModuleFindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleFindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below only work after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_view_module_find, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_user_center_icon);
        mTvName = (TextView) findViewById(R.id.tv_user_center_name);
        tv_user_center_info = (TextView) findViewById(R.id.tv_user_center_info);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
        // Each attribute falls back to a default resource when it is absent. The icon goes in as
        // the background, not as the image source.
        mIvIcon.setBackgroundResource(typedArray.getResourceId(R.styleable.UserItemView_itemviewIcon, R.drawable.loading));
        mTvName.setText(typedArray.getResourceId(R.styleable.UserItemView_name, R.string.info_default));
        tv_user_center_info.setText(typedArray.getResourceId(R.styleable.UserItemView_info, R.string.info_default));

        // Visibility is decided only here, from the text resolved at construction. Later text
        // changes to the info view do not re-run this check.
        if (!TextUtils.isEmpty(tv_user_center_info.getText().toString())) {
            tv_user_center_info.setVisibility(VISIBLE);
        } else {
            tv_user_center_info.setVisibility(GONE);
        }

        // Recycling has to come after every attribute read above, because the TypedArray must not
        // be used once recycled.
        typedArray.recycle();
    }

    public void setTvName(String tvName) {
        // A null or empty name is ignored, so the current text stays as it is.
        if (!TextUtils.isEmpty(tvName)) {
            mTvName.setText(tvName);
        }
    }
}
