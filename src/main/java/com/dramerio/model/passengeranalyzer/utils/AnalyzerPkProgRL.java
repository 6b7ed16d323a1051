/*
 * Custom RelativeLayout that shows two values side by side, each as a text label and a progress
 * bar, under a centred name. initView, which the XML constructor calls, inflates the layout, binds
 * the child views and reads the nameText attribute for the name. Callers then set a shared maximum
 * with setMax and each side's value with setValue0 and setValue1, and bar positions are rounded up
 * to whole units.
 */
package com.dramerio.model.passengeranalyzer.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.utils.JUtils;
import com.dramerio.library.model.passengeranalyzer.R;

public class AnalyzerPkProgRL extends RelativeLayout {
	private TextView analyzerPk_prog_nameCenter;
	private TextView analyzerPkProg_value1;
	private TextView analyzerPkProg_value2;
	private ProgressBar analyzerPk_prog1;
	private ProgressBar analyzerPk_prog2;
	
	/**
	 * This constructor does not call initView, so the child views stay unbound until initView is
	 * called explicitly.
	 */
	public AnalyzerPkProgRL(Context context) {
		super(context);
	}

	public AnalyzerPkProgRL(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.passengeranalyzer_pk_prog, this);
		analyzerPk_prog_nameCenter = (TextView) findViewById(R.id.analyzerPk_prog_nameCenter);
		analyzerPkProg_value1 = (TextView) findViewById(R.id.analyzerPkProg_value1);
		analyzerPkProg_value2 = (TextView) findViewById(R.id.analyzerPkProg_value2);
		analyzerPk_prog1 = (ProgressBar) findViewById(R.id.analyzerPk_prog1);
		analyzerPk_prog2 = (ProgressBar) findViewById(R.id.analyzerPk_prog2);
		
		// Both bars start empty until a value is set.
		analyzerPk_prog1.setProgress(0);
		analyzerPk_prog2.setProgress(0);
		
		// nameText falls back to R.string.info_default when the attribute is absent; the
		// TypedArray is recycled once read, as Android requires.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.analyzer);
		//控件的名称设置
		analyzerPk_prog_nameCenter.setText(array.getResourceId(R.styleable.analyzer_nameText, R.string.info_default));
		
		array.recycle();
	}
	
	/**
	 * A max of zero or less is ignored and the bars keep their previous maximum. Otherwise it is
	 * rounded up, so 12.3 gives 13 on both bars.
	 */
	public void setMax(float max) {
		if (max > 0) {
			analyzerPk_prog1.setMax((int) Math.ceil(max));
			analyzerPk_prog2.setMax((int) Math.ceil(max));
		}
	}

	/**
	 * The bar takes the value rounded up, so 4.2 fills 5 units, while the label shows
	 * JUtils.dataUnit of the raw value.
	 */
	public void setValue0(float val) {
		analyzerPkProg_value1.setText(JUtils.dataUnit(val) + "" );
		analyzerPk_prog1.setProgress((int) Math.ceil(val));
	}
	
	/**
	 * Same as the overload above, but appends symbol to the label.
	 */
	public void setValue0(float val, String symbol) {
		analyzerPkProg_value1.setText(JUtils.dataUnit(val) + symbol);
		analyzerPk_prog1.setProgress((int) Math.ceil(val));
	}

	public void setValue1(float val) {
		analyzerPkProg_value2.setText(JUtils.dataUnit(val) + "");
		analyzerPk_prog2.setProgress((int) Math.ceil(val));
	}
	
	public void setValue1(float val, String symbol) {
		analyzerPkProg_value2.setText(JUtils.dataUnit(val) + symbol);
		analyzerPk_prog2.setProgress((int) Math.ceil(val));
	}
	
	public void setName(String name) {
		analyzerPk_prog_nameCenter.setText(name);
	}
}
