/*
 * Bottom popup that offers taking a photo with the camera or picking one from the gallery. Both
 * choices start an activity for result from the hosting BaseActivity, using REQUEST_EVENT_CAMERA
 * and REQUEST_EVENT_PHOTO, so the result arrives in that activity, not here. The camera path
 * writes into the file given to setmHeaderFile, which the activity can read back with
 * getHeaderFile once the result comes in.
 */
package com.dramerio.evaluation.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.evaluation.utils.IntentAction;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

import java.io.File;

public class ChoosePicWindow extends BasePopupWindow implements View.OnClickListener {

    private TextView mTvCancel;
    private TextView mTvCamera;
    private TextView mTvPhoto;
    private TextView mTvOutside;
    private final static String DEFAULT_HEADER_NAME = "event_detail.jpg";
    private File mHeaderFile;

    /**
     * Must be set before the camera option is tapped, since the capture intent is built from this
     * file.
     */
    public void setmHeaderFile(File headerFile) {
        this.mHeaderFile = headerFile;
    }

    public ChoosePicWindow(BaseActivity activity) {
        super(activity);
        initPopup(activity);
        registListener();
    }

    private void initPopup(BaseActivity activity) {
        mViewContent = View.inflate(mContext, R.layout.kp_choosepic, null);
        // The popup fills the screen width and the screen height minus the status and title bar
        // heights.
        int height = activity.getTitleStatusHeight() + activity.getTitleBarHeight();
        makePopupWindow(activity.mScreenWidth, activity.mScreenHeight - height, false);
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

    public File getHeaderFile() {
        return mHeaderFile;
    }

    private void executeToOpenPhoto() {
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
            photoPickerIntent.setType("image/*");
            ((BaseActivity) mContext).startActivityForResult(photoPickerIntent,
                    IntentAction.CODE.REQUEST_EVENT_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void executeToOpenCamera() {
        // Exceptions from building or starting either intent are only printed, and the popup still
        // closes afterwards.
        try {
            Intent intent = FileProviderUtils.getImageCaptureIntent(mContext, mHeaderFile);
            ((BaseActivity) mContext).startActivityForResult(intent,
                    IntentAction.CODE.REQUEST_EVENT_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPopupWindow() {
        // Does nothing if the popup was never created or is already showing.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // cancel and outside only close the popup
        if (id != R.id.tv_modify_cancel && id != R.id.tv_modify_outside) {
            if (id == R.id.tv_modify_camera) {
                executeToOpenCamera();
            } else if (id == R.id.tv_modify_photo) {
                executeToOpenPhoto();
            }
        }
        // Runs for every tap, so the popup closes after each choice, including after the camera or
        // gallery has been started.
        hidePopupWindow();
    }
}
