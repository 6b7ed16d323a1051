/*
 * Group of name, value and symbol texts configured from the analyzer styleable. Name and value
 * fall back to a default string. The symbol, the value color and the three text sizes are applied
 * only when their attribute is present. setValue later replaces just the value text.
 */
package com.dramerio.model.passengeranalyzer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;

public class AnalyzerTvLL extends RelativeLayout {
	private TextView name;
	private TextView value;
	private TextView symbol;

	public AnalyzerTvLL(Context context) {
		super(context);
	}

	public AnalyzerTvLL(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.passengeranalyzer_tv_view, this);
		name = (TextView) findViewById(R.id.analyzer_tv_name);
		value = (TextView) findViewById(R.id.analyzer_tv_value);
		symbol = (TextView) findViewById(R.id.analyzer_tv_symbol);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.analyzer);
		int queryText = ta.getResourceId(R.styleable.analyzer_nameText, R.string.info_default);
		name.setText(queryText);
		int queryText1 = ta.getResourceId(R.styleable.analyzer_valueText, R.string.info_default);
		value.setText(queryText1);
		// -1 marks an absent symbol, so the symbol text keeps whatever the layout gives it.
		int symbol1 = ta.getResourceId(R.styleable.analyzer_symbolText, -1);
		if (symbol1 != -1) {
			symbol.setText(symbol1);
		}
		int valuecolor = ta.getColor(R.styleable.analyzer_valueTextColor, -1);
		if (valuecolor != -1) {
			value.setTextColor(valuecolor);
		}
		// Sizes come back in pixels and are applied as PX, so an 18sp attribute is not scaled
		// twice; -1 means not set.
		float namesize = ta.getDimension(R.styleable.analyzer_nameTextSize, -1);
		float valuesize = ta.getDimension(R.styleable.analyzer_valueTextSize, -1);
		float sybmolsize = ta.getDimension(R.styleable.analyzer_sybmolTextSize, -1);
		if (namesize != -1) {
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, namesize);
		}
		if (valuesize != -1) {
			value.setTextSize(TypedValue.COMPLEX_UNIT_PX, valuesize);
		}
		if (sybmolsize != -1) {
			symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, sybmolsize);
		}
		// The TypedArray is recycled only after the last read, because it must not be used once it
		// has been returned.
		ta.recycle();
	}

	public void setValue(String val) {
		value.setText(val);

	}
}
