/*
 * Shows a full-screen share sheet and sends a store link to a WeChat chat, the WeChat timeline,
 * QQ, QQ zone, or a QR-code screen. Each constructor inflates the layout, sizes the popup, binds
 * the views and the click listener, then creates the QQ and WeChat API clients from app ids read
 * through OtherConfigUtils. A button click goes from onClick to startShare. startShare reports the
 * chosen index to the registered callback, hides the popup and writes a JPEG thumbnail with
 * shotPic, then startShareTo builds and sends the request for that platform. Until addCallback has
 * been called, a share button click does nothing beyond the WeChat install check.
 */
package com.dramerio.model.storelive.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dramerio.model.storelive.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.wheel.OnWheelScrollListener;
import com.dramerio.model.thridpart.view.wheel.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 分享页面
 */
@SuppressLint("InflateParams")
public class SharePopupWindow extends BasePopupWindow implements
		OnWheelScrollListener, View.OnClickListener {

	private TextView mTvOutSide, tv_popup_wheel_cacel;
	private Button btn_popup_wheel_wx, btn_popup_wheel_wxfriend,
			btn_popup_wheel_qq, btn_popup_wheel_qzone, btn_popup_wheel_qrcode;

	/**
	 * Set by addCallback; startShare returns at once while this is null, so no share is sent.
	 */
	private OnPopupWheelCallback mCallback;
	/**
	 * The empty defaults stay in place with the two-argument constructor. The description is then
	 * only the suffix string, and mSnapName names no file, so shotPic falls back to the default
	 * image.
	 */
	private String mShareUrl = "";
	private String mStoreName = "";
	private String mSnapName = "";
	private Context mContext;
	private IWXAPI api;
	Tencent mTencent;
	/**
	 * Share target codes: onClick maps each button to one of them, the callback receives it and
	 * startShareTo switches on it.
	 */
	public static final int WX = 0; // 微信
	public static final int WX_FRIEND = 1;// 微信朋友圈
	public static final int QQ = 2;// QQ
	public static final int QZONE = 3;// qq空间
	public static final int QRCODE = 4;// 生成二维码分享

	public SharePopupWindow(Context context, String shareUrl) {
		super(context);
		mContext = context;
		mShareUrl = shareUrl;
		// The order matters: initViews needs the mViewContent set by initPopup, and registListener
		// needs the views that initViews found.
		initPopup();
		initViews();
		fillAdapter();
		registListener();
		initQQ();
		initWX();
	}

	public SharePopupWindow(Context context, String shareUrl,
			String store_name, String snap_name) {
		super(context);
		mContext = context;
		mShareUrl = shareUrl;
		mStoreName = store_name;
		mSnapName = snap_name;
		initPopup();
		initViews();
		fillAdapter();
		registListener();
		initQQ();
		initWX();
	}

	/**
	 * The same weixin_appId value is used to create the client and to register the app. api must
	 * exist before any WeChat button click, because onClick calls isWXAppInstalled on it.
	 */
	private void initWX() {
		api = WXAPIFactory
				.createWXAPI(mContext,
						OtherConfigUtils.getInstance().getPropertyValueByKey(
								mContext, "weixin_appId"), false);
		api.registerApp(OtherConfigUtils.getInstance().getPropertyValueByKey(
				mContext, "weixin_appId"));
	}

	private void initQQ() {
		// The QQ instance is created with the application context rather than mContext.
		mTencent = Tencent.createInstance(OtherConfigUtils.getInstance().getPropertyValueByKey(
				mContext, "qq_appid"), mContext
				.getApplicationContext());
	}

	private void initPopup() {
		mViewContent = LayoutInflater.from(mContext).inflate(
				R.layout.layout_share_wheelview, null);

		// mContext is cast to Activity here, so both constructors need an Activity. The popup
		// spans the screen width and the height minus getStatusBarHeight(); for example, a
		// 1080x1920 display with a 60 px bar gives 1080x1860.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindow().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		makePopupWindow(dm.widthPixels, dm.heightPixels - getStatusBarHeight(),
				false);
	}

	private void initViews() {
		mTvOutSide = (TextView) mViewContent
				.findViewById(R.id.tv_popup_wheel_outside);
		tv_popup_wheel_cacel = (TextView) mViewContent
				.findViewById(R.id.tv_popup_wheel_cacel);
		btn_popup_wheel_wx = (Button) mViewContent
				.findViewById(R.id.btn_popup_wheel_wx);
		btn_popup_wheel_wxfriend = (Button) mViewContent
				.findViewById(R.id.btn_popup_wheel_wxfriend);
		btn_popup_wheel_qq = (Button) mViewContent
				.findViewById(R.id.btn_popup_wheel_qq);
		btn_popup_wheel_qzone = (Button) mViewContent
				.findViewById(R.id.btn_popup_wheel_qzone);
		btn_popup_wheel_qrcode = (Button) mViewContent
				.findViewById(R.id.btn_popup_wheel_qrcode);
	}

	private void fillAdapter() {
	}

	private void registListener() {
		mTvOutSide.setOnClickListener(this);
		tv_popup_wheel_cacel.setOnClickListener(this);
		btn_popup_wheel_wx.setOnClickListener(this);
		btn_popup_wheel_wxfriend.setOnClickListener(this);
		btn_popup_wheel_qq.setOnClickListener(this);
		btn_popup_wheel_qzone.setOnClickListener(this);
		btn_popup_wheel_qrcode.setOnClickListener(this);
	}

	public void addCallback(OnPopupWheelCallback callback) {
		mCallback = callback;
	}

	public interface OnPopupWheelCallback {
		public void onPopupWheelResult(int index);
	}

	@Override
	public void showPopupWindow() {
		// A second call while the popup is already visible is ignored.
		if (null != mPopupWindow && !mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void hidePopupWindow() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {

	}

	@Override
	public void onClick(View v) {
		// The outside area and tv_popup_wheel_cacel only hide the popup. Both WeChat targets first
		// check that the app is installed and show device_thirdshare11 if it is not. QQ, QZONE and
		// QRCODE go straight to startShare.
		int id = v.getId();
		if (id == R.id.tv_popup_wheel_outside) {
			hidePopupWindow();

		} else if (id == R.id.btn_popup_wheel_wx) {
			if (api.isWXAppInstalled()) {
				startShare(WX);
			} else {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.device_thirdshare11),
						Toast.LENGTH_SHORT).show();
			}

		} else if (id == R.id.btn_popup_wheel_wxfriend) {
			if (api.isWXAppInstalled()) {
				startShare(WX_FRIEND);
			} else {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.device_thirdshare11),
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.btn_popup_wheel_qq) {
			startShare(QQ);
		} else if (id == R.id.btn_popup_wheel_qzone) {
			startShare(QZONE);
		} else if (id == R.id.tv_popup_wheel_cacel) {
			hidePopupWindow();
		} else if (id == R.id.btn_popup_wheel_qrcode) {
			startShare(QRCODE);
		}
	}

	private void startShare(int index) {
		// The callback is told the index before anything is sent. The popup is hidden before the
		// thumbnail is written, and startShareTo reads that file back from disk.
		if (mCallback != null) {
			mCallback.onPopupWheelResult(index);
			hidePopupWindow();
			File file = shotPic();
			startShareTo(index, file);
		}
	}

	/**
	 * 把快照图片(没有时用默认图)存成 jpg 文件，用作分享缩略图
	 */
	private File shotPic() {
		// The file name comes from the package name, so every share writes to the same JPEG name
		// in F.getImageFile().
		String filename = mContext.getApplicationInfo().packageName + ".jpg";
		File bmpFile = F.createNewFile(F.getImageFile(), filename);
		// decodeFile gives null when mSnapName names no decodable image, and that picks the
		// bundled def_share_no drawable instead.
		Bitmap screenshot = BitmapFactory.decodeFile(mSnapName);
		if (null == screenshot) {
			Bitmap defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.def_share_no);
			try {
				FileOutputStream out = new FileOutputStream(bmpFile);
				// A write failure is only printed, and the file is still returned; startShareTo
				// attaches it whenever it exists.
				defaultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				FileOutputStream out = new FileOutputStream(bmpFile);
				screenshot.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bmpFile == null ? null : bmpFile;
	}

	/**
	 * Compresses bmp to a JPEG at quality 100 and returns the bytes. With needRecycle true the
	 * bitmap is recycled right after compression, so the caller must not use it afterwards.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private void startShareTo(int index, File imageUrl) {
		Bundle params = new Bundle();
		final String title = mContext.getResources().getString(
				R.string.device_thirdshare12);
		// title and neirong are shared by every target; neirong is mStoreName followed by
		// device_thirdshare13.
		final String neirong = mStoreName
				+ mContext.getResources().getString(R.string.device_thirdshare13);
		switch (index) {
		case WX:
			// 微信
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = mShareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = neirong;
			// A thumbnail is attached only when the file exists and decodes. It is scaled to 60x60
			// pixels, turned into JPEG bytes, and the scaled copy is recycled.
			if (null != imageUrl && null != imageUrl.getAbsolutePath()
					&& imageUrl.exists()) {
				Bitmap bmp = BitmapFactory
						.decodeFile(imageUrl.getAbsolutePath());
				if (null != bmp) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60,
							true);
					msg.thumbData = bmpToByteArray(thumbBmp, true);
				}
			}
			SendMessageToWX.Req reqwx = new SendMessageToWX.Req();
			// The fixed prefix plus the current time in milliseconds gives each request its own
			// transaction value.
			reqwx.transaction = "webpage" + System.currentTimeMillis();
			reqwx.message = msg;
			// WXSceneSession sends to a chat; WX_FRIEND below builds the same message but uses
			// WXSceneTimeline.
			reqwx.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(reqwx);
			break;
		case WX_FRIEND:
			WXWebpageObject webpage2 = new WXWebpageObject();
			webpage2.webpageUrl = mShareUrl;
			WXMediaMessage msg2 = new WXMediaMessage(webpage2);
			msg2.title = title;
			msg2.description = neirong;
			if (null != imageUrl && null != imageUrl.getAbsolutePath()
					&& imageUrl.exists()) {
				Bitmap bmp = BitmapFactory
						.decodeFile(imageUrl.getAbsolutePath());
				if (null != bmp) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60,
							true);
					msg2.thumbData = bmpToByteArray(thumbBmp, true);
				}
			}
			SendMessageToWX.Req reqwx2 = new SendMessageToWX.Req();
			reqwx2.transaction = "webpage" + System.currentTimeMillis();
			reqwx2.message = msg2;
			reqwx2.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(reqwx2);
			break;
		case QQ:
			// QQ takes the local image path as a single string, while QZONE below wraps it in an
			// ArrayList under the same key.
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", neirong);
			params.putString("targetUrl", mShareUrl);
			if (null != imageUrl && null != imageUrl.getAbsolutePath()
					&& imageUrl.exists()) {
				params.putString("imageUrl", imageUrl.getAbsolutePath());
			}
			// Both QQ paths cast mContext to Activity and report the outcome through a new
			// BaseUiListener.
			mTencent.shareToQQ((Activity) mContext, params,
					new BaseUiListener());
			break;
		case QZONE:
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", neirong);
			params.putString("targetUrl", mShareUrl);
			if (null != imageUrl && null != imageUrl.getAbsolutePath()
					&& imageUrl.exists()) {
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(imageUrl.getAbsolutePath());
				params.putStringArrayList("imageUrl", imageUrls);
			}
			mTencent.shareToQzone((Activity) mContext, params,
					new BaseUiListener());
			break;
		case QRCODE:
			// Opens another screen by action string with the URL and title as extras; the intent
			// goes through ActivityStackUtils.setPackageName before it starts. The thumbnail file
			// is not used on this path.
			Intent intent_qr = new Intent("com.dramerio.view.activity.action.ShareQrCodeActivity");
			intent_qr.putExtra("share_url", mShareUrl);
			intent_qr.putExtra("share_title", title);
			mContext.startActivity(ActivityStackUtils.setPackageName(intent_qr,
					mContext));
			break;
		}
	}

	/**
	 * Turns QQ share results into short toasts: device_thirdshare9 on completion,
	 * device_thirdshare7 on error and device_thirdshare8 on cancel. On error it also logs the
	 * code, detail and message when the error object is present.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object arg0) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.device_thirdshare9),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
			if (null != e) {
				PringLog.print("lbinqqqqqq", e.errorCode + "," + e.errorDetail
						+ "," + e.errorMessage);
			}
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.device_thirdshare7),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.device_thirdshare8),
					Toast.LENGTH_SHORT).show();
		}
	}

}
