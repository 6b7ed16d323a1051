/*
 * A vertical picker drawn in onDraw: the current item sits in a middle band, and neighbours fade
 * with distance. Drags feed scroll, which adds to a pixel offset and turns each half-row crossing
 * into a setCurrentItem step. setCurrentItem alone updates the index and calls change listeners.
 * Releasing zeroes the offset, so the wheel snaps to the current item.
 */
package com.dramerio.model.thridpart.view.wheel;

import android.annotation.SuppressLint;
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

/**
 * 滚轮选择器：上下拖动切换当前项，松手时停在最近的一项；可循环
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    private boolean mIsCyclic = false;
    /** 拖动中当前项偏离中心的距离，向下为正 */
    private float mScrollingOffset = 0;
    private float mLastY;
    /**
     * Set on the first move and cleared on release, so the started and finished callbacks each
     * fire once per drag.
     */
    private boolean mIsScrolling = false;
    private final float mItemHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // For example, 18 sp at scaled density 2 is 36 px text, giving 72 px rows.
        mItemHeight = textSize * 2;
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        // Clears the offset but keeps mCurrentItem as it was.
        mScrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        mIsCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * animated is ignored; the index changes at once.
     */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    /**
     * 设置当前项：循环时越界的下标绕回，否则越界不变
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // An out-of-range index is dropped when the wheel is not cyclic, and wrapped otherwise.
        // With 10 items, -3 becomes 7 and 12 becomes 2.
        if (index < 0 || index >= count) {
            if (!mIsCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Listeners run only on a real change, after mCurrentItem holds the new value.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, mCurrentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * @return 第index项的文字；循环时下标绕回，越界为null
     */
    private CharSequence getText(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        // Uses the same wrap as setCurrentItem, so a cyclic wheel draws the last item above item
        // 0.
        if (mIsCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return mAdapter.getItemText(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 72 px rows times 5 gives 360 px, which resolveSize still fits to the
        // parent's limit.
        int height = (int) (mItemHeight * mVisibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // drawText takes a baseline, and ascent is negative. This offset moves the baseline so the
        // text centres on y.
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        // With 5 visible items, half is 3, so rows -3 to 3 are drawn. The extra row on each side
        // is ready to slide in during a drag.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            CharSequence text = getText(mCurrentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * mItemHeight + mScrollingOffset;
            // Distance from the centre as a fraction of half the view height, capped at 1.
            // Neighbour alpha falls from 255 to 76; halfway out gives 165.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            mPaint.setColor(i == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.argb((int) (255 * (1 - distance * 0.7f)), 0x99, 0x99, 0x99));
            canvas.drawText(text.toString(), getWidth() / 2f, y + textOffset, mPaint);
        }
        mPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);
    }

    /**
     * 拖动dy像素：每过一项高度当前项变一次（手指向上拖为下一项）
     */
    public void scroll(float dy) {
        mScrollingOffset += dy;
        int count = getItemsCount();
        // Loops so a large move advances several items. For example, with 72 px rows an offset of
        // 40 exceeds 36, so the item drops by one and the offset becomes -32, which leaves the
        // text where it was on screen.
        while (Math.abs(mScrollingOffset) > mItemHeight / 2 && count > 0) {
            int step = mScrollingOffset > 0 ? -1 : 1;
            int next = mCurrentItem + step;
            // At a non-cyclic end, the leftover offset is dropped and the wheel stops.
            if (!mIsCyclic && (next < 0 || next >= count)) {
                mScrollingOffset = 0;
                break;
            }
            mScrollingOffset += step * mItemHeight;
            setCurrentItem(next);
        }
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or empty, so the gesture is consumed and nothing behind
        // the wheel receives it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsScrolling) {
                    mIsScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scroll(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the offset snaps to the current item, with no animation.
                mScrollingOffset = 0;
                invalidate();
                if (mIsScrolling) {
                    mIsScrolling = false;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true after ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }
}
