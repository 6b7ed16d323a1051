/*
 * Holds an optional CheckBox and forwards clickable, checked, drawable-state and background calls
 * to it when one has been set, doing nothing otherwise; setCheckBox can swap or clear the target
 * at any time.
 */
package com.dramerio.uikit;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

public class CustomCheckBox {
    public CheckBox mCheckBox = null;

    public CustomCheckBox() {

    }

    public void setCheckBox(CheckBox checkBox) {
        mCheckBox = checkBox;
    }

    public void setClickable(boolean bClick) {
        if (null != mCheckBox) {
            mCheckBox.setClickable(bClick);
        }
    }

    public void setChecked(boolean bCheck) {
        if (null != mCheckBox) {
            mCheckBox.setChecked(bCheck);
        }
    }

    public void refreshDrawableState() {
        if (null != mCheckBox) {
            mCheckBox.refreshDrawableState();
        }
    }

    /**
     * Reports false while no CheckBox is attached, so callers cannot tell an unset box from an
     * unchecked one.
     */
    public boolean isChecked() {
        if (null != mCheckBox) {
            return mCheckBox.isChecked();
        }

        return false;
    }

    public void setBackground(Drawable drawable) {
        if (null != mCheckBox) {
            mCheckBox.setBackground(drawable);
        }
    }
}
