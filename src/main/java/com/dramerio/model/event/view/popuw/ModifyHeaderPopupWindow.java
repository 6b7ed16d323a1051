/*
 * Shows a bottom popup that lets the user pick a header image from the camera or the gallery. The
 * constructor inflates the layout, sizes the window and finds the four text views, then attaches
 * this class as their click listener. onClick starts the chosen activity for a result on the
 * hosting BaseActivity and then hides the popup. The camera target file has to be given through
 * setmHeaderFile before the camera option is tapped.
 */
package com.dramerio.model.event.view.popuw;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

import java.io.File;

public class ModifyHeaderPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private TextView mTvCancel;
    private TextView mTvCamera;
    private TextView mTvPhoto;
    private TextView mTvOutside;

    /**
     * Read only when the camera option is tapped, so it can be set or replaced at any time before
     * that tap.
     */
    private File mHeaderFile;

    public void setmHeaderFile(File mHeaderFile) {
        this.mHeaderFile = mHeaderFile;
    }

    public ModifyHeaderPopupWindow(BaseActivity context) {
        super(context);
        initPopup(context);
        // Has to run after initPopup, because the listeners are attached to the views that
        // initPopup looks up.
        registListener();
    }

    private void initPopup(BaseActivity context) {
        mViewContent = View.inflate(mContext, R.layout.popup_camear_photo, null);
        // The height is the screen height plus the title/status height, so the window spans the
        // whole display.
        makePopupWindow(context.mScreenWidth, context.mScreenHeight + context.getTitleStatusHeight(), false);
        mTvCancel = (TextView) mViewContent.findViewById(R.id.tv_modify_cancel);
        mTvCamera = (TextView) mViewContent.findViewById(R.id.tv_modify_camera);
        mTvPhoto = (TextView) mViewContent.findViewById(R.id.tv_modify_photo);
        mTvOutside = (TextView) mViewContent.findViewById(R.id.tv_modify_outside);
    }

    private void registListener() {
        mTvCancel.setOnClickListener(this);
        mTvCamera.setOnClickListener(this);
        mTvPhoto.setOnClickListener(this);
        mTvOutside.setOnClickListener(this);
    }

    private void executeToOpenPhoto() {
        try {
            // The picked image comes back to the host activity's onActivityResult with request
            // code 4.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            ((BaseActivity) mContext).startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void executeToOpenCamera() {
        try {
            // The captured photo's result reaches the host activity with request code 5.
            Intent intent = FileProviderUtils.getImageCaptureIntent(mContext, mHeaderFile);
            ((BaseActivity) mContext).startActivityForResult(intent, 5);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "抱歉，无法打开相机", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void showPopupWindow() {
        // The isShowing check stops a second showAtLocation call on a popup that is already
        // visible.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        // Dismissal happens only while the popup is visible, so calling this on a hidden popup
        // does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_modify_camera) {
            executeToOpenCamera();
        } else if (id == R.id.tv_modify_photo) {
            executeToOpenPhoto();
        }
        // Runs after every tap, including cancel and the outside area, so any choice closes the
        // popup; a gallery that fails to start is only logged, a camera that fails to start shows
        // a toast, and the popup still closes.
        hidePopupWindow();
    }
}
