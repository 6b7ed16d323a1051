/*
 * Shows the string from the "text" extra in one text view and closes the screen when that view is
 * tapped; an absent extra leaves the view empty.
 */
package com.dramerio.model.thridpart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class MultiTextViewActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multitextviewa);

        String str = getIntent().getStringExtra("text");
        ((TextView) findViewById(R.id.multiTextView)).setText(str);

        ((TextView) findViewById(R.id.multiTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
