/*
 * Compound label view with a name text and a value text, set up from XML attributes. The
 * two-argument constructor inflates the layout and sets the name from queryText. It applies the
 * optional color and size to both texts. setName and setValue change the texts later.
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

public class AnalyzerQueryTvRL extends RelativeLayout {
	private TextView analyzer_query_tv_name;
	private TextView analyzer_query_tv_value;

	/**
	 * Nothing is inflated here, so setName and setValue would find null fields. Only XML-inflated
	 * instances are usable.
	 */
	public AnalyzerQueryTvRL(Context context) {
		super(context);
	}

	public AnalyzerQueryTvRL(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.passengeranalyzer_query_tv_view, this);
		analyzer_query_tv_name = (TextView) findViewById(R.id.analyzer_query_tv_name);
		analyzer_query_tv_value = (TextView) findViewById(R.id.analyzer_query_tv_value);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.analyzerText);
		int queryText = ta.getResourceId(R.styleable.analyzerText_queryText, R.string.info_default);
		analyzer_query_tv_name.setText(queryText);
		// -1 serves as the not-set marker for both color and size, which leaves the layout's own
		// values in place.
		int textcolor = ta.getColor(R.styleable.analyzerText_queryTextColor, -1);
		float queryTextSize = ta.getDimension(R.styleable.analyzerText_queryTextSize, -1);
		if (textcolor != -1) {
			analyzer_query_tv_name.setTextColor(textcolor);
			analyzer_query_tv_value.setTextColor(textcolor);

		}
		if (queryTextSize != -1) {
			// getDimension already returns pixels, so the size is applied in PX units and a 14sp
			// attribute is not scaled a second time.
			analyzer_query_tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, queryTextSize);
			analyzer_query_tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, queryTextSize);
		}
		ta.recycle();
	}

	public void setName(String name) {
		analyzer_query_tv_name.setText(name);
	}

	public void setValue(String val) {
		analyzer_query_tv_value.setText(val);

	}
}
