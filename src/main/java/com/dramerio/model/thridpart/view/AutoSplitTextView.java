/*
 * TextView that breaks lines at characters instead of words. After each layout it re-wraps the
 * text itself, inserting a newline wherever the next character would overflow the content width,
 * and sets the result back only if it differs. The flag keeps the setText from re-splitting while
 * it is being applied.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按字符换行的TextView：不按单词断行，每行排满为止
 */
public class AutoSplitTextView extends TextView {

    private boolean mIsSplitting = false;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Width is 0 or less until the view is measured, so nothing is split before the view has a
        // size.
        if (!mIsSplitting && width > 0) {
            String split = splitText(getText().toString(), getPaint(), width);
            // The comparison ends the cycle: setText asks for another layout, and on that pass
            // every line already fits, so the text is equal and left alone.
            if (!split.equals(getText().toString())) {
                mIsSplitting = true;
                setText(split);
                mIsSplitting = false;
            }
        }
    }

    private String splitText(String raw, TextPaint paint, float width) {
        StringBuilder sb = new StringBuilder();
        // Carriage returns are dropped and the existing line breaks are kept as line boundaries.
        String[] lines = raw.replaceAll("\r", "").split("\n");
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            if (paint.measureText(line) <= width) {
                sb.append(line);
            } else {
                float lineWidth = 0;
                for (int i = 0; i < line.length(); i++) {
                    char ch = line.charAt(i);
                    float cw = paint.measureText(String.valueOf(ch));
                    // lineWidth == 0 forces at least one character onto each line, even one wider
                    // than the view, so the loop always moves forward.
                    if (lineWidth + cw <= width || lineWidth == 0) {
                        sb.append(ch);
                        lineWidth += cw;
                    } else {
                        sb.append("\n");
                        lineWidth = 0;
                        // The same character is retried on the new line; for example, with width
                        // 100 and 40-pixel characters, "abc" becomes "ab\nc".
                        i--;
                    }
                }
            }
            if (l < lines.length - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
