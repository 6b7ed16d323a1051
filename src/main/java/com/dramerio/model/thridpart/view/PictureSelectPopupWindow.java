/*
 * A bottom popup that lets a BaseActivity host pick a picture from the gallery or take one with
 * the camera. Construction inflates the content, sizes the popup to the screen width, fixes the
 * capture file and wires four text views to onClick. Every tap dismisses the popup, and the camera
 * and gallery taps first start an activity for result with request codes 4097 and 4098. The camera
 * writes to the file returned by getHeaderFile. Showing the popup dims the host window to half
 * opacity, and dismissing restores it.
 */
package com.dramerio.model.thridpart.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

import java.io.File;

public class PictureSelectPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private static final String DEFAULT_HEADER_NAME = "select_image.jpg";
    private TextView mTvPhoto;
    private TextView mTvCamera;
    private TextView mTvCancel;
    private TextView mTvOutside;

    private File mHeaderFile;
    int StatusHeight;

    public PictureSelectPopupWindow(BaseActivity context) {
        super(context);
        // initPopup must run before registListener, because it finds the views that registListener
        // wires up.
        initPopup(context);
        initHeaderFile();
        registListener();
    }

    private void initPopup(BaseActivity context) {
        mViewContent = View.inflate(mContext, R.layout.popup_view_select_picture, null);
        StatusHeight = context.getTitleStatusHeight();

        // The width comes from the host's mScreenWidth and the height fills the parent. The
        // boolean flags are interpreted by BasePopupWindow.
        makePopupWindow(context.mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT, false, false);
        mTvCancel = (TextView) mViewContent.findViewById(R.id.tv_modify_cancel);
        mTvCamera = (TextView) mViewContent.findViewById(R.id.tv_modify_camera);
        mTvPhoto = (TextView) mViewContent.findViewById(R.id.tv_modify_photo);
        mTvOutside = (TextView) mViewContent.findViewById(R.id.tv_modify_outside);

        // Opacity is restored on every dismiss, whether it came from a button, an outside tap or
        // back.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpaha(mContext, 1f);
            }
        });
    }

    private void registListener() {
        mTvCancel.setOnClickListener(this);
        mTvCamera.setOnClickListener(this);
        mTvPhoto.setOnClickListener(this);
        mTvOutside.setOnClickListener(this);
    }

    private void initHeaderFile() {
        // The file name is fixed, so each new capture overwrites the previous image.
        mHeaderFile = new File(F.getScreenShotFile(), DEFAULT_HEADER_NAME);
    }

    public File getHeaderFile() {
        return mHeaderFile;
    }

    private void executeToOpenPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            ((BaseActivity) mContext).startActivityForResult(intent, 4098);
        } catch (Exception e) {
            // Failures here are only logged; unlike the camera path, no toast is shown.
            e.printStackTrace();
        }
    }

    private void executeToOpenCamera() {
        try {
            // FileProviderUtils builds the capture intent that targets mHeaderFile, and the result
            // comes back with request code 4097.
            Intent floorIntent = FileProviderUtils.getImageCaptureIntent(mContext, mHeaderFile);
            ((BaseActivity) mContext).startActivityForResult(floorIntent, 4097);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "抱歉，无法打开相机", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showPopupWindow() {
        // The guard prevents showing the popup twice. The window is dimmed only when the popup is
        // actually shown, so every dim is paired with the restore on dismiss.
        if (null != mPopupWindow && !mPopupWindow.isShowing()) {
            backgroundAlpaha(mContext, 0.5f);
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and the outside area only dismiss. Camera and photo first launch their activity.
        if (id != R.id.tv_modify_cancel && id != R.id.tv_modify_outside) {
            if (id == R.id.tv_modify_camera) {
                executeToOpenCamera();
            } else if (id == R.id.tv_modify_photo) {
                executeToOpenPhoto();
            }
        }
        // This runs for every tapped view, so the popup closes after any choice.
        hidePopupWindow();
    }
}
