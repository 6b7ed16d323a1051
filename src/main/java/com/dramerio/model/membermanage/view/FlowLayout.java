/*
 * Lays out label TextViews left to right and wraps them onto new rows; addBqList builds the labels
 * from a MemberBqBean list. onMeasure and onLayout use the same wrap test, so rows match between
 * the two passes. Measuring also counts every row to toggle the optional expand view, and layout
 * collapses children past the row cap to an empty rectangle. The style setters apply only to tags
 * built by later addBqList calls.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.util.DPUtils;

import java.util.List;

/**
 * 标签流式布局：一行放不下就换行，最多显示 mRows 行（setNoXZ 后不限行数）；
 * 内容超过限制行数时才显示“展开更多”
 */
public class FlowLayout extends ViewGroup {

    private int mRows = Integer.MAX_VALUE;
    private int mLayoutBg = R.drawable.img_bq_bg2;
    private int mTextColor = Color.parseColor("#666666");
    /**
     * Gap in pixels, 8dp, reserved after each tag horizontally and below each row.
     */
    private int mSpace;
    private LinearLayout mLayZhangkai;
    /**
     * Row count above which the expand view is shown; it is compared with the count of all rows,
     * not with mRows.
     */
    private int mZhangkaiRows;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = DPUtils.dip2px(context, 8);
    }

    public void setRows(int rows) {
        this.mRows = rows;
        requestLayout();
    }

    /**
     * 不限制行数
     */
    public void setNoXZ() {
        setRows(Integer.MAX_VALUE);
    }

    /**
     * Like setTextColor, this only affects tags created by later addBqList calls; existing tags
     * keep their look, and no relayout is requested.
     */
    public void setLayoutBg(int resId) {
        this.mLayoutBg = resId;
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
    }

    /**
     * “展开更多”按钮，在标签超过 rows 行时显示
     */
    public void setLayZhangkaiView(LinearLayout layout, int rows) {
        // Visibility is only updated during the next measure pass, and only while mRows is not
        // Integer.MAX_VALUE.
        this.mLayZhangkai = layout;
        this.mZhangkaiRows = rows;
    }

    public void addBqList(List<MemberBqBean> list) {
        addBqList(list, false);
    }

    /**
     * @param lastIsAdd 最后一项为“添加”按钮时返回它的 View，否则返回 null
     */
    public View addBqList(List<MemberBqBean> list, boolean lastIsAdd) {
        // Old tags are cleared before the null check, so a null list leaves the layout empty and
        // returns null.
        removeAllViews();
        View last = null;
        if (list == null) {
            return null;
        }
        for (MemberBqBean bean : list) {
            TextView tv = new TextView(getContext());
            tv.setText(bean.tag_name);
            tv.setTextColor(mTextColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setBackgroundResource(mLayoutBg);
            // p is 6dp in pixels; horizontal padding is 2p and vertical padding is p/2, e.g. 24px
            // and 6px at density 2.
            int p = DPUtils.dip2px(getContext(), 6);
            tv.setPadding(2 * p, p / 2, 2 * p, p / 2);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            last = tv;
        }
        // Returns the last tag created, or null for an empty list or when lastIsAdd is false.
        return lastIsAdd ? last : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec size whatever the mode, so the measured width is always the full offered
        // width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int lineWidth = 0, lineHeight = 0, height = 0, rows = 1, allRows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Both sizes include mSpace, so each tag reserves its trailing gap and each row its
            // bottom gap.
            int cw = child.getMeasuredWidth() + mSpace;
            int ch = child.getMeasuredHeight() + mSpace;
            // Wraps when a tag would overflow a row that already holds something; a tag wider than
            // the whole width still goes on a row by itself.
            if (lineWidth + cw > width && lineWidth > 0) {
                allRows++;
                // Only rows within mRows add height, while allRows keeps counting every row for
                // the expand view.
                if (rows < mRows) {
                    height += lineHeight;
                    rows++;
                }
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last row's height is added after the loop; e.g. mRows = 2 with three 30px rows gives
        // 30 + 30 = 60.
        height += lineHeight;
        // Applies only when an expand view is set and rows are capped; e.g. mZhangkaiRows = 2 with
        // three rows makes it VISIBLE.
        if (mLayZhangkai != null && mRows != Integer.MAX_VALUE) {
            mLayZhangkai.setVisibility(allRows > mZhangkaiRows ? VISIBLE : GONE);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, lineHeight = 0, rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same test as in onMeasure, since x here equals the lineWidth accumulated there, so
            // both passes break rows at the same tags.
            if (x + cw + mSpace > width && x > 0) {
                rows++;
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            // Tags past the row cap stay attached but get a zero-size rectangle, so they take up
            // no space.
            if (rows > mRows) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mSpace;
            // Row height includes mSpace, which gives the vertical gap before the next row starts.
            lineHeight = Math.max(lineHeight, ch + mSpace);
        }
    }
}
