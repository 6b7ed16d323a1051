// Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework:WheelPicker), not served by Maven:
// a wheel that draws its items around the selected one, scrolls by dragging, snaps to the nearest
// item and reports the selected index to its OnItemSelectListener.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex = 0;
    private boolean mCycleDisable = false;
    private int mTextColorNormal = Color.GRAY;
    private int mTextColorFocus = Color.BLACK;
    private float mTextSizePx;
    private DividerConfig mDividerConfig = new DividerConfig();
    private OnItemSelectListener mOnItemSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownY;
    private float mOffsetY;

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public static class DividerConfig {
        protected int color = 0xFF83CDE6;
        protected int alpha = 220;
        protected float ratio = 0.1f;
        protected float thick = 2f;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    }

    public void setItems(List<?> items, int index) {
        mItems.clear();
        for (Object item : items) {
            mItems.add(String.valueOf(item));
        }
        setSelectedIndex(index);
    }

    public void setSelectedIndex(int index) {
        if (mItems.isEmpty()) {
            mSelectedIndex = 0;
        } else {
            mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
        }
        mOffsetY = 0;
        invalidate();
    }

    public void setTextColor(int colorNormal, int colorFocus) {
        mTextColorNormal = colorNormal;
        mTextColorFocus = colorFocus;
        invalidate();
    }

    public void setTextSize(float sp) {
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setDividerConfig(DividerConfig config) {
        mDividerConfig = config;
        invalidate();
    }

    public void setCycleDisable(boolean cycleDisable) {
        mCycleDisable = cycleDisable;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    private float itemHeight() {
        return mTextSizePx * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        mPaint.setTextSize(mTextSizePx);
        mPaint.setTextAlign(Paint.Align.CENTER);
        int size = mItems.size();
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && size > 0; i++) {
            int index = mSelectedIndex + i;
            if (mCycleDisable) {
                if (index < 0 || index >= size) {
                    continue;
                }
            } else {
                index = ((index % size) + size) % size;
            }
            float y = centerY + i * itemH + mOffsetY;
            mPaint.setColor(i == 0 ? mTextColorFocus : mTextColorNormal);
            canvas.drawText(mItems.get(index), getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
        if (mDividerConfig != null) {
            mPaint.setColor(mDividerConfig.color);
            mPaint.setAlpha(mDividerConfig.alpha);
            mPaint.setStrokeWidth(mDividerConfig.thick);
            float inset = getWidth() * mDividerConfig.ratio;
            canvas.drawLine(inset, centerY - itemH / 2, getWidth() - inset, centerY - itemH / 2, mPaint);
            canvas.drawLine(inset, centerY + itemH / 2, getWidth() - inset, centerY + itemH / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffsetY = event.getY() - mDownY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // snaps to the item nearest to the centre line
                int steps = Math.round(-(event.getY() - mDownY) / itemHeight());
                // On release the wheel jumps straight to the nearest item, with no fling or scroll
                // animation, unlike AndroidPicker's WheelView, which flings and eases into place.
                moveBy(steps);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(int steps) {
        mOffsetY = 0;
        int size = mItems.size();
        if (size == 0) {
            return;
        }
        int index = mSelectedIndex + steps;
        index = mCycleDisable ? Math.max(0, Math.min(index, size - 1)) : ((index % size) + size) % size;
        mSelectedIndex = index;
        invalidate();
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onSelected(mSelectedIndex);
        }
    }
}
