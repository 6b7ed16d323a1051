/*
 * Shows a confirm/cancel dialog with a text message and passes the pressed button to an optional
 * DialogIF callback, then dismisses. The message is copied into the view only in onCreate, so
 * setDialogText must run before the first show.
 */
package com.dramerio.model.thridpart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class CommonDialog extends BaseDialog implements View.OnClickListener {
    private TextView dialogText;
    private String text;
    private DialogIF mCallback;

    public CommonDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        setBackKeyToDismiss(true);
    }

    public void addCallback(DialogIF dialogIF) {
        mCallback = dialogIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commondialog);
        dialogText = (TextView) findViewById(R.id.dialogText);
        dialogText.setText(text);
        findViewById(R.id.dialogConfirm).setOnClickListener(this);
        findViewById(R.id.dialogCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialogConfirm) {
            if (mCallback != null) {
                // The callback runs before dismiss, so it still sees the dialog showing.
                mCallback.onConfirm();
            }
            dismiss();
        } else if (id == R.id.dialogCancel) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            dismiss();
        }
    }

    public void setDialogText(String text) {
        // Only stores the text; a dialog that is already created keeps its old message.
        this.text = text;
    }

    /**
     * Callers must implement onConfirm; onCancel does nothing unless overridden.
     */
    public abstract static class DialogIF {
        public abstract void onConfirm();

        public void onCancel() {
        }
    }

}
