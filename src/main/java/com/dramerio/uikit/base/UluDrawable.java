/*
 * Builds two-image StateListDrawables from asset files loaded through AssetsConverter.toDrawable:
 * getSelector swaps images on the pressed state and getChecked on the checked state. Each call
 * loads both files again and returns a new drawable.
 */
package com.dramerio.uikit.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class UluDrawable {
    /**
     * Platform state attribute ids; a negated id in a state set means that state must be absent
     * for the entry to match.
     */
    private static final int windowfocused = android.R.attr.state_window_focused;
    private static final int enabled = android.R.attr.state_enabled;
    private static final int pressed = android.R.attr.state_pressed;
    private static final int select = android.R.attr.state_selected;
    private static final int checked = android.R.attr.state_checked;
    private static final int statefoucesd = android.R.attr.state_focused;

    public static StateListDrawable getSelector
    (Context context, String normal_filename, String pressed_filename) {
        Drawable drawable_normal = AssetsConverter.toDrawable(context, normal_filename);
        Drawable drawable_pressed = AssetsConverter.toDrawable(context, pressed_filename);
        StateListDrawable statelistDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry; both entries here require window focus,
        // so while the window is unfocused neither matches and no image is shown.
        statelistDrawable.addState(new int[]{pressed, windowfocused}, drawable_pressed);
        statelistDrawable.addState(new int[]{-pressed, windowfocused}, drawable_normal);
        return statelistDrawable;
    }

    public static StateListDrawable getChecked(Context context, String normal_filename, String pressed_filename) {
        Drawable drawable_normal = AssetsConverter.toDrawable(context, normal_filename);
        Drawable drawable_pressed = AssetsConverter.toDrawable(context, pressed_filename);
        StateListDrawable statelistDrawable = new StateListDrawable();
        // The pressed_filename image serves the checked state; the two entries are mutually
        // exclusive, so their order does not change the result.
        statelistDrawable.addState(new int[]{checked}, drawable_pressed);
        statelistDrawable.addState(new int[]{-checked}, drawable_normal);
        return statelistDrawable;
    }
}
