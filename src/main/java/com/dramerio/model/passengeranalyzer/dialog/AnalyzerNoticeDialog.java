/*
 * Notice dialog with a single OK button, which the back key can also close. Tapping OK goes to an
 * optional OnOkClickListener.
 */
package com.dramerio.model.passengeranalyzer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;

/**
 * 客流数据说明
 */
public class AnalyzerNoticeDialog extends BaseDialog {
    private OnOkClickListener mOkClickListener;

    public AnalyzerNoticeDialog(Context context) {
        super(context, R.style.analyzerDialogStyle);
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_analyzer_notice);
        TextView tv_ok = (TextView) findViewById(R.id.tv_analyzer_notice_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, OK only calls it and does not dismiss, so the listener must
                // close the dialog itself. Without a listener, OK dismisses it.
                if (mOkClickListener != null) {
                    mOkClickListener.onOkClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOkClickListener(OnOkClickListener listener) {
        mOkClickListener = listener;
    }

    public interface OnOkClickListener {
        void onOkClick();
    }
}
