/*
 * A radio group built from a fixed left, center and right button layout, styled once during
 * construction, that reports user taps through a RadiogroupClickLis. initViews reads type and num,
 * sets the background selectors and the center button's visibility, and then gives each button two
 * listeners. The checked-change listener only recolors the text; the click listener calls the
 * matching lis method. Getters expose the left and right buttons so callers can work with them
 * directly.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dramerio.library.model.thridpart.R;

public class TabRadioGroup extends RadioGroup {
	private RadioButton radioLeft, radioRight, radioCenter;
	public int rectangle = 1; // 长方形
	public int circle = 2; // 圆形
	/**
	 * Only initViews reads type, and it runs inside the constructor, so changing type later leaves
	 * the backgrounds as they are.
	 */
	public int type = circle;
	private int num2 = 2; // 2个按钮
	private int num3 = 3; // 3个按钮
	/**
	 * By default num equals num2, which hides the center button. num is also read only during
	 * construction.
	 */
	private int num = num2;

	public TabRadioGroup(Context context) {
		super(context);
		initViews(context, null);
	}

	public TabRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(final Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.ulucuradiogroup, this);
		radioLeft = (RadioButton) findViewById(R.id.ulucuradiogroup_left);
		radioCenter = (RadioButton) findViewById(R.id.ulucuradiogroup_center);
		radioRight = (RadioButton) findViewById(R.id.ulucuradiogroup_right);

		// Both branches use the same center selector; only the left and right buttons switch
		// between the circle and rectangle selectors.
		if (type == circle) {
			radioLeft.setBackgroundResource(R.drawable.dramerio_ui_selector_radiogroup_left);
			radioCenter.setBackgroundResource(R.drawable.dramerio_ui_selector_radiogroup_center);
			radioRight.setBackgroundResource(R.drawable.dramerio_ui_selector_radiogroup_right);
		} else {
			radioLeft.setBackgroundResource(R.drawable.dramerio_ui_selector_radiogroup_rectangle_left);
			radioCenter.setBackgroundResource(R.drawable.dramerio_ui_selector_radiogroup_center);
			radioRight.setBackgroundResource(R.drawable.dramerio_ui_selector_radiogroup_rectangle_right);
		}
		if (num == num2) {
			radioCenter.setVisibility(View.GONE);
		} else {
			radioCenter.setVisibility(View.VISIBLE);
		}
		radioLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Text color here depends only on checked state; the selection callbacks are
				// handled by the click listeners below.
				if (isChecked) {
					radioLeft.setTextColor(context.getResources().getColor(R.color.ulu20_ffffff));
				} else {
					radioLeft.setTextColor(context.getResources().getColor(R.color.yellowFF8F2E));
				}
			}
		});
		// A click listener fires on every tap, even on a button that is already checked. It does
		// not fire when a button is checked from code, so lis hears only user taps.
		radioLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lis != null) {
					lis.onLeft();
				}
			}
		});

		radioCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioCenter.setTextColor(context.getResources().getColor(R.color.ulu20_ffffff));
				} else {
					radioCenter.setTextColor(context.getResources().getColor(R.color.yellowFF8F2E));
				}
			}
		});
		radioCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lis != null) {
					lis.onCenter();
				}
			}
		});

		radioRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioRight.setTextColor(context.getResources().getColor(R.color.ulu20_ffffff));
				} else {
					radioRight.setTextColor(context.getResources().getColor(R.color.yellowFF8F2E));
				}
			}
		});
		radioRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lis != null) {
					lis.onRight();
				}
			}
		});
	}

	/**
	 * Only the outer buttons are set. The center button keeps its text and stays hidden under the
	 * default num.
	 */
	public void setText(String txtLeft, String txtRight) {
		radioLeft.setText(txtLeft);
		radioRight.setText(txtRight);
	}

	public void setText(String txtLeft, String txtCenter, String txtRight) {
		radioLeft.setText(txtLeft);
		radioCenter.setText(txtCenter);
		radioRight.setText(txtRight);
	}

	/**
	 * The inflated button is returned directly. A caller's setChecked on it recolors the text but
	 * does not reach lis.
	 */
	public RadioButton getRadioLeft() {
		return radioLeft;
	}

	public RadioButton getRadioRight() {
		return radioRight;
	}

	public interface RadiogroupClickLis {
		void onLeft();

		void onCenter();

		void onRight();
	}

	private RadiogroupClickLis lis;

	public void setLis(RadiogroupClickLis lis) {
		this.lis = lis;
	}
}
