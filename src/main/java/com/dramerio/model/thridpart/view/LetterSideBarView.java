/*
 * Vertical letter index bar. It draws a list of labels in equal slots down the view and reports
 * the label under the finger to an OnTouchLetterListener. The view is split into as many slots as
 * DEFAULT_SORT_LETTER has entries (28), and mIndexOffset shifts a shorter list down so it sits in
 * the middle. Touch handling and updateSortLetterCircle share mIndexClick, the highlighted
 * position within mList.
 */
package com.dramerio.model.thridpart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramerio.library.model.thridpart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LetterSideBarView extends View {
    public static final String DEFAULT_SORT_LETTER[] = {"★","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","#"};

    private static final String SORT_LETTER_ALLLIST[] = {"#","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private List<String> mList;
    private float mSingleHeight;
    private float mSingleWidth;
    private Paint mPaint;
    private Resources mResources;
    private int mIndexClick = 0;
    private int mIndexOffset = 0;
    private OnTouchLetterListener mListener;

    public LetterSideBarView(Context context) {
        this(context, null);
    }

    public LetterSideBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        mList = new ArrayList<>();
        mResources = context.getResources();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mResources.getDimension(R.dimen.textsize_dp_12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mList.size() == 0) return;

        mSingleWidth = getWidth();
        // Slot height divides the whole view by 28, whatever the list length. Example: a 560 px
        // view gives 20 px slots.
        mSingleHeight = getHeight() / DEFAULT_SORT_LETTER.length;

        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Baseline offset inside a slot that centres the text vertically; each row adds
        // mSingleHeight times its slot number.
        float y = (metrics.descent - metrics.ascent) / 2 + mSingleHeight / 2 - metrics.bottom;

        for (int i = 0; i < mList.size(); i++) {
            float widthText = mPaint.measureText(mList.get(i));
            float x = mSingleWidth / 2 - widthText / 2;
            if(i == mIndexClick){
                mPaint.setColor( Color.parseColor("#ffFF860D"));
            }else{
                mPaint.setColor(Color.parseColor("#ff999999"));
            }
            // Row i is drawn in slot i + mIndexOffset.
            canvas.drawText(mList.get(i), x, y + mSingleHeight * (i + mIndexOffset), mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Maps the finger to a slot, then removes the offset. Example: 20 px slots, offset
                // 1 and y = 55 give slot 2 and index 1, which is "A" in the full list. Indexes
                // outside the list or equal to the current one are ignored.
                int index = (int) (event.getY() / mSingleHeight);
                index -= mIndexOffset;
                //this judge for debounce
                if (mIndexClick != index && index >= 0 && index < mList.size()) {
                    mIndexClick = index;
                    invalidate();
                    if (mListener != null) {
                        //this func must at bottom for invalidate
                        mListener.onTouchLetterChanged(mList.get(index));
                    }
                }
                // Down, move and up are consumed every time, even when nothing changed.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    //更新要字母排序
    public void updateSortLetterList(List<String> sortLetterList) {
        // A null argument leaves the list empty, since addAll then adds the just-cleared mList.
        mList.clear();
        mList.addAll(sortLetterList == null ? mList : sortLetterList);
        // Centres the list in the 28 slots: 27 labels give (28 + 1 - 27) / 2 = 1, and five labels
        // give 12.
        mIndexOffset = (DEFAULT_SORT_LETTER.length + 1 - mList.size()) / 2;
        invalidate();
    }

    //更新要字母排序
    public void updateSortLetterList(boolean isShow) {
        setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Loads the 27-entry list that starts with "#" and has no star entry, whether the bar is
        // shown or hidden.
        updateSortLetterList(Arrays.asList(SORT_LETTER_ALLLIST));
    }

    /**
     * Moves the highlight to the first entry equal to letter without calling the listener; an
     * unknown letter changes nothing.
     */
    public void updateSortLetterCircle(String letter){
        for(int i = 0;i < mList.size();i++){
            if(TextUtils.equals(mList.get(i),letter)){
                mIndexClick = i;
                invalidate();
                break;
            }
        }
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        mListener = listener;
    }

    public interface OnTouchLetterListener {
        void onTouchLetterChanged(String letter);
    }
}
