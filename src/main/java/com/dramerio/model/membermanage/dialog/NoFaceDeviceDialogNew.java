/*
 * Shows a dialog built from the dialog_no_facedevice_new layout, which closes on its close text,
 * its close image, or a tap outside. onCreate sets the content, then looks up the views, then
 * registers this class as their click handler, so each view exists before it gets a listener.
 */
package com.dramerio.model.membermanage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;

public class NoFaceDeviceDialogNew extends BaseDialog implements View.OnClickListener {

    TextView tv_close;
    ImageView img_close;
    LinearLayout lay_nodivicepop;

    public NoFaceDeviceDialogNew(Context context) {
        super(context, R.style.memeberManageDialogStyle);
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_facedevice_new);
        initViews();
        registListener();
    }

    private void registListener() {
        tv_close.setOnClickListener(this);
        img_close.setOnClickListener(this);
        lay_nodivicepop.setOnClickListener(this);
    }

    private void initViews() {
        tv_close = findViewById(R.id.tv_close);
        img_close = findViewById(R.id.img_close);
        lay_nodivicepop = findViewById(R.id.lay_nodivicepop);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The panel lay_nodivicepop also sends its clicks here but matches neither id, so a tap on
        // it is absorbed without closing the dialog.
        if (id == R.id.img_close || id == R.id.tv_close) {
            dismiss();
        }
    }

}
