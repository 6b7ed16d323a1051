/*
 * A radio group built from a fixed layout of left, center and right radio buttons, styled once
 * when it is constructed, that reports each newly checked button to a RadiogroupClickLis. Both
 * constructors run initViews, which reads type and num, picks the background selectors, hides or
 * shows the center button and then attaches a checked-change listener to each button. Those
 * listeners recolor the button text and call the matching lis method. setLis may be called at any
 * time, because the listeners read lis only when they fire.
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

// 左右按钮布局
public class DramerioRadioGroup extends RadioGroup {
	private RadioButton radioLeft, radioRight, radioCenter;
	public int rectangle = 1; // 长方形
	public int circle = 2; // 圆形
	/**
	 * Only initViews reads type, and initViews runs inside the constructor, so assigning type
	 * later does not change the backgrounds.
	 */
	public int type = circle;
	private int num2 = 2; // 2个按钮
	private int num3 = 3; // 3个按钮
	/**
	 * With the default num2 the center button is hidden. Like type, num is read only during
	 * construction.
	 */
	private int num = num2;

	public DramerioRadioGroup(Context context) {
		super(context);
		initViews(context, null);
	}

	public DramerioRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(final Context context, AttributeSet attrs) {
		// Inflating with this as the root attaches the layout's views to the group, which is what
		// lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.ulucuradiogroup, this);
		radioLeft = (RadioButton) findViewById(R.id.ulucuradiogroup_left);
		radioCenter = (RadioButton) findViewById(R.id.ulucuradiogroup_center);
		radioRight = (RadioButton) findViewById(R.id.ulucuradiogroup_right);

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
				// This fires on every change of checked state, including a check made from code.
				// Tapping a button that is already checked does not fire it, so onLeft is not
				// repeated.
				if (isChecked) {
					radioLeft.setTextColor(context.getResources().getColor(R.color.ulu20_ffffff));
					if (lis != null) {
						lis.onLeft();
					}
				} else {
					radioLeft.setTextColor(context.getResources().getColor(R.color.yellowFF8F2E));
				}
			}
		});

		radioCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioCenter.setTextColor(context.getResources().getColor(R.color.ulu20_ffffff));
					if (lis != null) {
						lis.onCenter();
					}
				} else {
					radioCenter.setTextColor(context.getResources().getColor(R.color.yellowFF8F2E));
				}
			}
		});

		radioRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioRight.setTextColor(context.getResources().getColor(R.color.ulu20_ffffff));
					if (lis != null) {
						lis.onRight();
					}
				} else {
					radioRight.setTextColor(context.getResources().getColor(R.color.yellowFF8F2E));
				}
			}
		});
	}

	/**
	 * The center button is left untouched, and it stays hidden under the default num.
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
