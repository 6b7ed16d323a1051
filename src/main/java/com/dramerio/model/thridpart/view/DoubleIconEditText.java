/*
 * Composite input row. It inflates a layout holding a left icon, a centre EditText and a right
 * icon, and fills the hint and both images from XML attributes. Taps on either icon go to a single
 * registered IDoubleIconCallback. Callers read or change the typed text through getEditText.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramerio.library.model.thridpart.R;

public class DoubleIconEditText extends RelativeLayout implements View.OnClickListener {

    private ImageView mIvLeft;
    private ImageView mIvRight;
    private EditText mEtCenter;
    private IDoubleIconCallback mCallback;

    public interface IDoubleIconCallback {

        /**
         * Both methods receive the view whose icon was tapped, so one handler can serve several
         * instances.
         */
        void onDoubleIconLeft(DoubleIconEditText iconEditText);

        void onDoubleIconRight(DoubleIconEditText iconEditText);

    }

    public DoubleIconEditText(Context context) {
        this(context, null);
    }

    public DoubleIconEditText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DoubleIconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.layout_view_doubleicon_edittext, this);
        mIvLeft = findViewById(R.id.iv_edittext_icon_left);
        mIvRight = findViewById(R.id.iv_edittext_icon_right);
        mEtCenter = findViewById(R.id.et_edittext_text_center);
        //hint_center,icon_left,icon_right

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleIconEditText);
        // Attribute values are resource ids; the hint falls back to a default string and each icon
        // to 0 when its attribute is absent.
        mEtCenter.setHint(mTypedArray.getResourceId(R.styleable.DoubleIconEditText_hint_center, R.string.info_default));
        mIvLeft.setImageResource(mTypedArray.getResourceId(R.styleable.DoubleIconEditText_icon_left, 0));
        mIvRight.setImageResource(mTypedArray.getResourceId(R.styleable.DoubleIconEditText_icon_right, 0));
        mTypedArray.recycle();

        // Both icons report to onClick here, which tells them apart by view id.
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);

    }

    /**
     * Holds a single callback; a later call replaces the earlier one, and null stops the
     * forwarding.
     */
    public void addIconCallback(IDoubleIconCallback icallback) {
        this.mCallback = icallback;
    }

    public EditText getEditText() {
        return mEtCenter;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_edittext_icon_left) {
            // Taps are dropped while no callback is set.
            if (mCallback != null) mCallback.onDoubleIconLeft(this);

        } else if (i == R.id.iv_edittext_icon_right) {
            if (mCallback != null) mCallback.onDoubleIconRight(this);

        }

    }

}
