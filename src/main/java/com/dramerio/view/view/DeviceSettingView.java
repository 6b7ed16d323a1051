/*
 * A settings row that inflates a name, an info text and a bottom line into itself and fills them
 * from XML attributes. changedText later replaces the info text.
 */
package com.dramerio.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;

public class DeviceSettingView extends RelativeLayout {

    private TextView mTvName, mTvInfo, mTvLine;

    public DeviceSettingView(Context context) {
        this(context, null);
    }

    public DeviceSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_device_settings_changed, this);
        mTvName = findViewById(R.id.tv_settings_name);
        mTvInfo = findViewById(R.id.tv_settings_info);
        mTvLine = findViewById(R.id.tv_settings_line);

        // Missing name or info falls back to info_default. line_down defaults to showing the line;
        // false makes it invisible while it still takes space.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
        mTvName.setText(typedArray.getResourceId(R.styleable.UserItemView_name,R.string.info_default));
        mTvInfo.setText(typedArray.getResourceId(R.styleable.UserItemView_info,R.string.info_default));
        mTvLine.setVisibility(typedArray.getBoolean(R.styleable.UserItemView_line_down,true) ? View.VISIBLE :View.INVISIBLE);
        typedArray.recycle();
    }

    public void changedText(String strText){
        mTvInfo.setText(strText);
    }

    /**
     * GONE, unlike the INVISIBLE that the attribute sets, also frees the line's space in layout.
     */
    public void hideBottomLine() {
        mTvLine.setVisibility(View.GONE);
    }
}
