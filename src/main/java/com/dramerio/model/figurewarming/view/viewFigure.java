/*
 * Reusable compound view showing an image, a number and a name, all read from custom XML
 * attributes at construction. Afterwards only the number can be changed, through setText.
 */
package com.dramerio.model.figurewarming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;

public class viewFigure extends LinearLayout {
    private TextView viewfigure_num;
    private TextView viewfigure_name;
    private ImageView viewfigure_im;

    /**
     * Code-only construction passes null attributes, so the image falls back to R.drawable.loading
     * and both texts receive null.
     */
    public viewFigure(Context context) {
        this(context, null);
    }

    public viewFigure(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context mcontent, AttributeSet attrs) {
        LayoutInflater.from(mcontent).inflate(R.layout.view_figure, this);
        viewfigure_im = (ImageView) findViewById(R.id.viewfigure_im);
        viewfigure_num = (TextView) findViewById(R.id.viewfigure_num);
        viewfigure_name = (TextView) findViewById(R.id.viewfigure_name);
        TypedArray typedArray = mcontent.obtainStyledAttributes(attrs, R.styleable.viewfigure);
        viewfigure_im.setImageResource(typedArray.getResourceId(R.styleable.viewfigure_figureimg, R.drawable.loading));
        viewfigure_num.setText(typedArray.getString(R.styleable.viewfigure_figurenum));
        viewfigure_name.setText(typedArray.getString(R.styleable.viewfigure_figurename));
        // Recycling hands the TypedArray back for reuse, so it must come after the last read
        // above.
        typedArray.recycle();
    }

    public void setText(String value) {
        viewfigure_num.setText(value);
    }
}
