/*
 * Shows a progress dialog in a transparent style whose message can be given before or after the
 * dialog is created; the back key dismisses it.
 */
package com.dramerio.model.thridpart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class DialogProgress extends BaseDialog {
    private String text;

    public DialogProgress(Context context) {
        super(context, R.style.dialogStyleBgTransparent);
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        initViews();
    }

    private TextView dialog_progress_text;

    private void initViews() {
        dialog_progress_text = (TextView) findViewById(R.id.dialog_progress_text);
        // apply a message that was set before the view existed
        if (dialog_progress_text != null && text != null) {
            dialog_progress_text.setText(text);
        }
    }

    public void setMsg(String text) {
        // Once the view exists, the text is written straight to it; before that it is kept for
        // initViews. Passing null after creation only clears the stored copy and leaves the shown
        // message unchanged.
        if (dialog_progress_text != null && text != null) {
            dialog_progress_text.setText(text);
        } else {
            this.text = text;
        }
    }
}
