/*
 * Text view with the same visibility reporting: a window change to VISIBLE calls onCover(true),
 * and INVISIBLE or GONE calls onCover(false) only when isCover says the view is clipped or not
 * shown.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class KpFramentTextView extends TextView {

    public KpFramentTextView(Context context) {
        super(context);
    }

    public KpFramentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (lis != null) {
                lis.onCover(true);
            }
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            // isCover is evaluated first, so the visible rectangle is measured even when no
            // listener is set.
            if (isCover() && lis != null) {
                lis.onCover(false);
            }
        }
    }

    /**
     * Compares the clipped on-screen rectangle with the measured size. With a measured width of
     * 200 and a visible rectangle 120 wide, the result is true; a fully shown view returns false.
     */
    protected boolean isCover() {
        Rect r = new Rect();
        boolean isVis = getGlobalVisibleRect(r);

        if (!isVis || r.width() < getMeasuredWidth() || r.height() < getMeasuredHeight()) {
            return true;
        } else {
            return !isVis;
        }
    }

    private ICoverLis lis;

    public void setLis(ICoverLis lis) {
        this.lis = lis;
    }

    public interface ICoverLis {
        void onCover(boolean show);
    }

}
