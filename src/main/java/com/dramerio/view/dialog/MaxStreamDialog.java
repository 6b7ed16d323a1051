/*
 * Informational dialog whose text is filled in by updateRate; both the close icon and the commit
 * button simply dismiss it.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;

public class MaxStreamDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener {

    private TextView mTxtInfo;
    private Context mContext;

    public MaxStreamDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        this.mContext = context;
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_maxstream);
        findViewById(R.id.c4player_iv_max_stream_exit).setOnClickListener(this);
        findViewById(R.id.c4player_btn_max_stream_commit).setOnClickListener(this);
        mTxtInfo = (TextView) findViewById(R.id.c4player_txt_max_stream_text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The two branches are identical; any other view ID is ignored.
        if (id == R.id.c4player_iv_max_stream_exit) {
            dismiss();
        } else if (id == R.id.c4player_btn_max_stream_commit) {
            dismiss();
        }

    }

    /**
     * Formats the string resource with rate as its single argument. mTxtInfo is bound in onCreate,
     * so call this only after the dialog is shown, and call it again for each new value.
     */
    public void updateRate(String rate) {
        Object[] strings = {rate};
        mTxtInfo.setText(mContext.getString(R.string.c4player_max_stream_num, strings));
    }
}
