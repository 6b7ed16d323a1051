/*
 * Notice dialog with an image and up to three lines of text, closed by a close text or a close
 * icon. show(int, String, String, String) stores the image resource and the texts and then shows
 * the dialog. initViews, called from onCreate, copies them into the views. An empty first or
 * second text leaves the layout's own text in place, and an empty third text hides its line.
 */
package com.dramerio.model.membermanage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;

public class NoFaceDeviceDialog extends BaseDialog implements View.OnClickListener {


    TextView tv_close, tv_content1, tv_content2, tv_content3;

    ImageView img_close, img_facelogo;

    LinearLayout lay_nodivicepop;

    /**
     * Image used when the plain show() is called without first setting a resource.
     */
    private int drawableRes = R.drawable.icon_cus_nodevice;

    private String content1;
    private String content2;
    private String content3;

    public NoFaceDeviceDialog(Context context) {
        super(context, R.style.memeberManageDialogStyle);
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_facedevice);
        // The stored texts and image are read only here, during creation, so they must be set
        // before the dialog is first shown.
        initViews();
        registListener();
    }

    private void registListener() {
        tv_close.setOnClickListener(this);
        img_close.setOnClickListener(this);
        // The popup layout is registered for clicks, but onClick takes no action for its id.
        lay_nodivicepop.setOnClickListener(this);
    }

    private void initViews() {
        tv_close = (TextView) findViewById(R.id.tv_close);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_facelogo = (ImageView) findViewById(R.id.img_facelogo);
        lay_nodivicepop = (LinearLayout) findViewById(R.id.lay_nodivicepop);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_content3 = (TextView) findViewById(R.id.tv_content3);

        if (!TextUtils.isEmpty(content1) && tv_content1 != null) {
            tv_content1.setText(content1);
        }

        if (!TextUtils.isEmpty(content2) && tv_content2 != null) {
            tv_content2.setText(content2);
        }

        if (!TextUtils.isEmpty(content3) && tv_content3 != null) {
            tv_content3.setText(content3);
            tv_content3.setVisibility(View.VISIBLE);
        } else {
            // Hides the third line when content3 is empty.
            tv_content3.setVisibility(View.GONE);
        }

        img_facelogo.setImageResource(drawableRes);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close || id == R.id.tv_close) {
            dismiss();
        }
    }

    /**
     * Stores all four values before calling show(), because onCreate reads them while the dialog
     * is being shown.
     */
    public void show(int drawableRes, String content1, String content2, String content3) {
        this.drawableRes = drawableRes;
        this.content1 = content1;
        this.content2 = content2;
        this.content3 = content3;

        show();
    }
}
