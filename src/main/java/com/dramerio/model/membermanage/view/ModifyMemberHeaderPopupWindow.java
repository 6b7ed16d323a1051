/*
 * Any tap inside the popup closes it, after the camera or gallery launch if one was chosen. The
 * camera's target file is fixed at construction, so the host finds each capture at the same path.
 */
package com.dramerio.model.membermanage.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.util.IntentAction;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

import java.io.File;

/**
 * Bottom popup that opens the camera or the gallery for a member header image. Results reach the
 * host activity with request code USER_PHOTO for the gallery and USER_CAMERA for the camera.
 */
public class ModifyMemberHeaderPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private TextView mTvCancel;
    private TextView mTvCamera;
    private TextView mTvPhoto;
    private TextView mTvOutside;

    private File mHeaderFile;
    /**
     * Fixed name, so every camera capture replaces the previous one in the same directory.
     */
    private static final String DEFAULT_HEADER_NAME = "member_user_head_image.jpg";
    /**
     * initPopup has to run before registListener, since it creates the views the listeners are set
     * on.
     */
    public ModifyMemberHeaderPopupWindow(BaseActivity activity){
        super(activity);
        initPopup(activity);
        initHeaderFile();
        registListener();
    }

    private void initPopup(BaseActivity activity) {
        mViewContent = View.inflate(mContext, R.layout.member_view_modifyheader, null);
        // The popup is as tall as the screen minus the title and status bar height; for example,
        // 1920 - 210 gives 1710 pixels.
        int height = activity.getTitleStatusHeight();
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

    /**
     * The directory comes from F.getScreenShotFile(); only the path is built here, and no file is
     * created.
     */
    private void initHeaderFile() {
        mHeaderFile = new File(F.getScreenShotFile() , DEFAULT_HEADER_NAME);
    }

    /**
     * Lets the host find the camera image after USER_CAMERA returns.
     */
    public File getHeaderFile() {
        return mHeaderFile;
    }

    private void executeToOpenPhoto() {
        try {
            // USER_PHOTO must match what the host's result handling expects; mContext is cast
            // to BaseActivity.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            // Limits the picker to images of any format.
            intent.setType("image/*");
            ((BaseActivity) mContext).startActivityForResult(intent, IntentAction.CODE.USER_PHOTO);
        } catch (Exception e) {
            // Unlike the camera path, a failure here is only printed, with no message to the user.
            e.printStackTrace();
        }
    }

    private void executeToOpenCamera() {
        try {
            // The camera writes into mHeaderFile; request code USER_CAMERA. A failure shows a toast.
            Intent intent = FileProviderUtils.getImageCaptureIntent(mContext, mHeaderFile);
            ((BaseActivity) mContext).startActivityForResult(intent, IntentAction.CODE.USER_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "抱歉，无法打开相机", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The isShowing check keeps a second call from showing the popup twice; it is anchored
     * bottom-centre.
     */
    @Override
    public void showPopupWindow() {
        if(mPopupWindow != null && !mPopupWindow.isShowing())
            mPopupWindow.showAtLocation(mViewContent,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void hidePopupWindow() {
        if(mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    /**
     * Cancel and the outside area have no action of their own; every tap, those included, ends in
     * hidePopupWindow.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_modify_camera) {
            executeToOpenCamera();
        } else if (id == R.id.tv_modify_photo) {
            executeToOpenPhoto();
        }

        hidePopupWindow();
    }
}
