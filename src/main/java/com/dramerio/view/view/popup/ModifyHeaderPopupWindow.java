/*
 * Shows a bottom sheet that lets the user either take a header photo with the camera or pick one
 * from the gallery. The constructor inflates the layout, sizes the popup to the screen width and
 * wires every option to onClick. While the sheet is shown, the host activity is dimmed; the
 * dismiss listener restores it. The camera writes to one fixed file that callers read through
 * getHeaderFile. Both launches go through the hosting BaseActivity, so its onActivityResult must
 * handle request code 9 for the camera and 8 for the gallery.
 */
package com.dramerio.view.view.popup;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

import java.io.File;

public class ModifyHeaderPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	/**
	 * Only the camera and photo views start an activity; cancel and outside fall through onClick
	 * to hidePopupWindow.
	 */
	private TextView mTvCancel, mTvCamera, mTvPhoto, mTvOutside;

	/**
	 * Built once in the constructor, so every capture reuses the same path under the screenshot
	 * directory.
	 */
	private File mHeaderFile;
	private static final String DEFAULT_HEADER_NAME = "user_head_image.jpg";

	int StatusHeight;

	/**
	 * Order matters: initPopup must run before registListener, because the text views are looked
	 * up there, and mHeaderFile must exist before the camera option can be clicked.
	 */
	public ModifyHeaderPopupWindow(BaseActivity context) {
		super(context);
		initPopup(context);
		initHeaderFile();
		registListener();
	}

	private void initPopup(BaseActivity context) {
		mViewContent = View.inflate(mContext, R.layout.popup_view_modifyheader,
				null);
		StatusHeight = context.getTitleStatusHeight();
		// The -1 passed as height is the value of LayoutParams.MATCH_PARENT.
		makePopupWindow(context.mScreenWidth, -1, false, false);
		mTvCancel = (TextView) mViewContent
				.findViewById(R.id.tv_modify_cancel);
		mTvCamera = (TextView) mViewContent
				.findViewById(R.id.tv_modify_camera);
		mTvPhoto = (TextView) mViewContent
				.findViewById(R.id.tv_modify_photo);
		mTvOutside = (TextView) mViewContent
				.findViewById(R.id.tv_modify_outside);
		// Restoring alpha here rather than in hidePopupWindow covers every way the popup closes,
		// including back and outside touches.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpaha(mContext, 1.0f);
				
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
		mHeaderFile = new File(F.getScreenShotFile(),
				DEFAULT_HEADER_NAME);
	}

	public File getHeaderFile() {
		return mHeaderFile;
	}

	private void executeToOpenPhoto() {
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			((BaseActivity) mContext).startActivityForResult(intent,
					8);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void executeToOpenCamera() {
		Intent cameraIntent;
		try {
			// The capture intent is built for mHeaderFile and launched with request code 9. Any
			// exception while building or starting it shows a toast.
			cameraIntent = FileProviderUtils.getImageCaptureIntent(mContext, mHeaderFile);		
			((BaseActivity) mContext).startActivityForResult(cameraIntent,
					9);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "抱歉，无法打开相机", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void showPopupWindow() {
		// The isShowing guard stops a second call from dimming again or showing twice.
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			backgroundAlpaha(mContext, 0.5f);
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
		int id = v.getId();
		// After the chosen activity is launched, the sheet hides in every case.
		if (id == R.id.tv_modify_camera) {
			executeToOpenCamera();
		} else if (id == R.id.tv_modify_photo) {
			executeToOpenPhoto();
		}
		hidePopupWindow();
	}

}
