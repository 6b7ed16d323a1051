/*
 * Thin subclass that adds no behavior; both constructors delegate, and the AttributeSet one is the
 * one layout inflation uses.
 */
package com.dramerio.evaluation.dialog;

import android.content.Context;
import android.util.AttributeSet;

import com.dramerio.model.thridpart.view.CalendarChooseView;

/**
 * 考评选日期用的月历（即CalendarChooseView）
 */
public class CalendarView extends CalendarChooseView {

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
