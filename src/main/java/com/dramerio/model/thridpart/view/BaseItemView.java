/*
 * Abstract LinearLayout for list items: construction builds the child views through prepareViews,
 * then callers bind data with showItemView.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseItemView extends LinearLayout {

	public BaseItemView(Context context) {
		this(context, null);
	}
	public BaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs inside the superclass constructor, so subclass field initializers have not run yet
		// when prepareViews executes.
		prepareViews(context);
	}

	public abstract void prepareViews(Context context);

	public abstract void showItemView(Object itemData, boolean isFirstLead);

	protected View createViewFormXml(Context context, int resId, ViewGroup viewGroup) {
		return LayoutInflater.from(context).inflate(resId, viewGroup);
	}
}
