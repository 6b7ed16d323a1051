/*
 * Shows a bitmap full screen on a black background, with actions to close it, save it or share it.
 * Tapping the picture dismisses the popup. Download writes the bitmap as a JPEG into the download
 * directory, asks the media scanner to index it and shows a toast only on success. Share is
 * visible only when OtherConfigUtils allows it, and it opens a SharePicturePopupWindow for the
 * same bitmap. show(int) sets the visibility of the button row and then shows the popup centred on
 * the activity's decor view.
 */
package com.dramerio.view.view.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.util.SortLetterUtils;

import java.io.File;

public class PicturePopupWindow extends PopupWindow {
	private View mView;
	private ImageView mImgvPic;
	private ImageView mImgvDownload;
	private ImageView mImgvShare;
	private Activity mActivity;
	private View mParentView;

	public PicturePopupWindow(Activity c, final Bitmap bitmap, final String pic_name) {
		mActivity=c;
		mView = LayoutInflater.from(mActivity).inflate(R.layout.popup_view_picture, null);
		mImgvPic = (ImageView) mView.findViewById(R.id.picture_pop_pic);
		mImgvPic.setImageBitmap(bitmap);
		mImgvPic.setOnClickListener(new OnMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				PicturePopupWindow.this.dismiss();
			}
		});
		mImgvDownload = (ImageView) mView.findViewById(R.id.picture_pop_download);
		mImgvDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bitmap!=null){
					// The file name is the pinyin form of pic_name, an underscore, the time string
					// from DateUtils and ".jpg"; the time part keeps repeated saves of one picture
					// apart.
					String res_name=SortLetterUtils.getInstance().parserWordsToPinyin(pic_name,"default")+"_"+ DateUtils.getInstance().createTimeStr()+".jpg";
					File file=F.createNewFile(F.getDownloadFile(),res_name);
					// If the file cannot be created or storePic fails, nothing further happens and
					// the user gets no message.
					if(file!=null&&BUtils.storePic(bitmap,file.getAbsolutePath(),false)){
						// The scan broadcast makes the saved file show up in gallery apps.
						mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file)));
						Toast.makeText(mActivity,R.string.picture_preview_savetoalbum,Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		mImgvShare = (ImageView) mView.findViewById(R.id.picture_pop_share);
		// The share button is hidden, not disabled, when the store setting is off.
		if(!OtherConfigUtils.getInstance().hasStorePlayerShare(mActivity)){
			mImgvShare.setVisibility(View.GONE);
		}else{
			mImgvShare.setVisibility(View.VISIBLE);
		}
		mImgvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePicturePopupWindow sharePicturePopupWindow=new SharePicturePopupWindow(mActivity,"",bitmap);
				// The selected share position is ignored; the share popup does the work itself.
				sharePicturePopupWindow.addCallback(new SharePicturePopupWindow.OnPopupWheelCallback() {
					@Override
					public void onPopupWheelResult(int position) {

					}
				});
				sharePicturePopupWindow.showPopupWindow();
			}
		});
		this.setOutsideTouchable(true);
		this.setContentView(mView);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);// 整屏显示
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// Focus is needed for the back key to reach the popup.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xFF000000);
		// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);// 自定义动效
	}

	public void show() {
		// mActivity is only null if the constructor was given null; in that case nothing is shown
		// and only a log line is written.
		if (mActivity != null) {
			this.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}else{
			L.e("devlog", "哪里空了，好奇怪");
		}
	}

	public void show(int button_visibility) {
		// button_visibility is a View visibility constant such as View.GONE, applied to the
		// container of the buttons. Nothing resets it, so it also holds for later plain show()
		// calls.
		View v_ly=mView.findViewById(R.id.picture_pop_pic_ly);
		v_ly.setVisibility(button_visibility);
		show();
	}
}
