/*
 * Row cell with a name label and two value texts. Construction from XML inflates the layout and
 * sets the name from queryText, or from a default string. setValue and setOtherValue fill the
 * values and can strip their drawables.
 */
package com.dramerio.model.passengeranalyzer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;

public class AnalyzerRankTvRL extends RelativeLayout {
	private TextView analyzer_query_tv_name;
	private TextView analyzer_rank_tv_value;
	private TextView analyzer_rank_tv_othervalue;

	/**
	 * Builds no children, so the setters need an instance created from XML.
	 */
	public AnalyzerRankTvRL(Context context) {
		super(context);
	}

	public AnalyzerRankTvRL(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.passengeranalyzer_rank_tv_view, this);
		analyzer_query_tv_name = (TextView) findViewById(R.id.analyzer_query_tv_name);
		analyzer_rank_tv_value = (TextView) findViewById(R.id.analyzer_rank_tv_value);
		analyzer_rank_tv_othervalue = (TextView) findViewById(R.id.analyzer_rank_tv_othervalue);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.analyzerText);
		int queryText = ta.getResourceId(R.styleable.analyzerText_queryText, R.string.info_default);
		analyzer_query_tv_name.setText(queryText);
		ta.recycle();

	}

	/**
	 * With isShow false, all compound drawables are removed. Passing true later does not bring
	 * them back, since it only sets the text.
	 */
	public void setValue(String val, boolean isShow) {
		analyzer_rank_tv_value.setText(val);
		if (!isShow) {
			analyzer_rank_tv_value.setCompoundDrawables(null, null, null, null);
		}

	}

	public void setOtherValue(String val, boolean isShow) {
		analyzer_rank_tv_othervalue.setText(val);
		if (!isShow) {
			analyzer_rank_tv_othervalue.setCompoundDrawables(null, null, null, null);
		}
	}
}
