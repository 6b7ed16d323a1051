/*
 * Compound view that shows a name, two number fields and a change value with an arrow icon. The
 * constructor inflates the layout and fills the texts from XML attributes. Callers then update the
 * count with setNums and the change with setChange. setChange chooses the colour and icon from the
 * text itself, and compares it against the zero-percent string that formatZeroPercent builds with
 * the same NumberFormat settings.
 */
package com.dramerio.model.posoverlay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.ulucu.com.posoverlay.R;

import java.text.NumberFormat;

public class FormsBar extends RelativeLayout {
    private TextView mTvChange;
    private TextView mTvName;
    private TextView mTvNums;
    private TextView mTvNums1;
    /**
     * Both arrows are loaded once in init and reused on every setChange call.
     */
    public Drawable mDrawableUp;
    public Drawable mDrawableDown;

    public FormsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        mDrawableUp = getResources().getDrawable(R.drawable.icon_arrow_up);
        // setCompoundDrawables draws a drawable only inside its bounds, so the intrinsic size must
        // be set before either arrow is attached.
        mDrawableUp.setBounds(0, 0, mDrawableUp.getIntrinsicWidth(), mDrawableUp.getIntrinsicHeight());
        mDrawableDown = getResources().getDrawable(R.drawable.icon_arrow_down);
        mDrawableDown.setBounds(0, 0, mDrawableDown.getIntrinsicWidth(), mDrawableDown.getIntrinsicHeight());
        // Inflation must come before the findViewById lookups, which search the children it adds.
        View.inflate(context, R.layout.item_formsbar, this);
        mTvName = (TextView) findViewById(R.id.po_formsbar_name);
        mTvNums = (TextView) findViewById(R.id.po_formsbar_nums);
        mTvNums1 = (TextView) findViewById(R.id.po_formsbar_nums1);
        mTvChange = (TextView) findViewById(R.id.po_formsbar_change);
        // Attributes that are absent come back as null, which leaves the matching TextView empty.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FormsBar);
        String name = typedArray.getString(R.styleable.FormsBar_formsbarName);
        mTvName.setText(name);
        String nums = typedArray.getString(R.styleable.FormsBar_formsbarNums);
        mTvNums.setText(nums);
        String nums1 = typedArray.getString(R.styleable.FormsBar_formsbarNums1);
        mTvNums1.setText(nums1);
        String change = typedArray.getString(R.styleable.FormsBar_formsbarChange);
        mTvChange.setText(change);
        // The up arrow is the default until setChange picks an icon.
        mTvChange.setCompoundDrawables(null, null, mDrawableUp, null);
        // The TypedArray is recycled once its values are read, as the attribute API requires.
        typedArray.recycle();
    }

    public void setNums(int nums) {
        mTvNums.setText(String.valueOf(nums));
    }

    public void setChange(String change) {
        mTvChange.setText(change);
        // Any minus sign counts as a drop and is tested first, so "-0.00%" takes this branch and
        // not the zero branch. A null argument throws here after the text has been set.
        if (change.indexOf("-") >= 0) {
            mTvChange.setTextColor(Color.parseColor("#ff00cc00"));
            mTvChange.setCompoundDrawables(null, null, mDrawableDown, null);
            mTvChange.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.textsize_dp_2));
        } else if (change.equals("0%") || change.equals(formatZeroPercent()) || change.equals(getResources().getString(R.string.str_posoverlay_31))) {
            mTvChange.setTextColor(Color.parseColor("#ff00cc00"));
            mTvChange.setCompoundDrawables(null, null, null, null);
            mTvChange.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.textsize_dp_2));
        } else {
            mTvChange.setTextColor(getResources().getColor(R.color.ulured_f03a3a));
            mTvChange.setCompoundDrawables(null, null, mDrawableUp, null);
            mTvChange.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.textsize_dp_2));
        }
    }

    /**
     * An unchanged count as PosOverlayMainActivity formats a change, with two fraction digits.
     */
    public static String formatZeroPercent() {
        // The percent format is locale-dependent, so the result can differ by device language, and
        // setChange matches against it on the same device.
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMaximumFractionDigits(2);
        nt.setMinimumFractionDigits(2);
        return nt.format(0);
    }
}
