/*
 * Shows a popup at the bottom of the screen that shares an image to WeChat chat, WeChat Moments,
 * QQ or Qzone, or opens a QR-code web page built from the share URL. Each constructor runs the
 * same sequence: it inflates and sizes the window, looks up the buttons, sets this as their click
 * listener, then creates the QQ and WeChat SDK handles. A share click reports the target code to
 * the registered OnPopupWheelCallback and hides the popup. It then writes the optional bitmap to a
 * JPEG file through shotPic and passes that file to startShareTo, which builds the request for the
 * chosen target.
 */
package com.dramerio.model.wechatvip.view.popup;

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
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dramerio.model.thridpart.activity.H5Activity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.wheel.OnWheelScrollListener;
import com.dramerio.model.thridpart.view.wheel.WheelView;
import com.dramerio.model.wechatvip.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The int constants below are the codes handed to OnPopupWheelCallback and switched on in
 * startShareTo; each share button maps to exactly one of them.
 */
@SuppressLint("InflateParams")
public class SharePicturePopupWindow extends BasePopupWindow implements
        OnWheelScrollListener, View.OnClickListener {
	/**微信*/
	public final static int WX = 0;
	/**微信朋友圈*/
	public final static int WX_FRIEND = 1;
	/**QQ*/
	public final static int QQ = 2;
	/**QQ空间*/
	public final static int QZONE = 3;
	/**二维码*/
	public final static int QRCODE = 4;

	private Context mContext;
	private String mShareUrl = "";
	private String mStoreName = "";

	private OnPopupWheelCallback mCallback;

	private TextView mTvOutSide;

	private Button btn_popup_wheel_wx;
	private Button btn_popup_wheel_wxfriend;
	private Button btn_popup_wheel_qq;
	private Button btn_popup_wheel_qzone;
	private Button btn_popup_wheel_qrcode;
	private TextView tv_popup_wheel_cacel;
    Tencent mTencent;
	private IWXAPI api;
	String[] allMin = { "00", "10", "20", "30", "40", "50" };
    String filename = "wechatvip";
    /**
     * Only the three-argument constructor sets this. With the other constructors shotPic returns
     * null, so WeChat shares carry no image and QQ or Qzone shares show an error toast.
     */
    private  Bitmap mBitmap;
    /**
     * Holds the file last passed to startShareTo so that the QQ and Qzone branches can read its
     * absolute path.
     */
    File file;

	public SharePicturePopupWindow(Context context,String shareUrl) {
		super(context);
		this.mContext = context;
		this.mShareUrl = shareUrl;
		// Order matters: initPopup sets mViewContent, which initViews searches, and registListener
		// needs the views that initViews found.
		initPopup();
		initViews();
		fillAdapter();
		registListener();
		initQQ();
		initWX();
	}

	public SharePicturePopupWindow(Context context,String shareUrl, Bitmap mBitmap) {
		super(context);
		this.mContext = context;
		this.mShareUrl = shareUrl;
        this.mBitmap = mBitmap;
		initPopup();
		initViews();
		fillAdapter();
		registListener();
		initQQ();
		initWX();
	}

	public SharePicturePopupWindow(Context context,String shareUrl,String store_name,String snap_name) {
		super(context);
		this.mContext = context;
		this.mShareUrl = shareUrl;
		this.mStoreName = store_name;
		initPopup();
		initViews();
		fillAdapter();
		registListener();
		initQQ();
		initWX();
	}
	
    private void initWX() {
        // Both calls read the app id from the config key weixin_appId. isWXAppInstalled and
        // sendReq later use this registered instance.
        api = WXAPIFactory.createWXAPI(mContext, OtherConfigUtils.getInstance().getPropertyValueByKey(mContext,"weixin_appId"), false);
        api.registerApp(OtherConfigUtils.getInstance().getPropertyValueByKey(mContext,"weixin_appId"));
    }
    
	private void initQQ() {
		 // The app id comes from the config key qq_appid, and the instance is created with the
		 // application context rather than the Activity.
		 mTencent =Tencent.createInstance(OtherConfigUtils.getInstance().getPropertyValueByKey(mContext,"qq_appid"), mContext.getApplicationContext());
	}
	
	private void initPopup() {
		mViewContent = LayoutInflater.from(mContext).inflate(
				R.layout.layout_share_picture_wheelview_vip, null);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindow().getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);
		// As in the camera popup, the height excludes the status bar, e.g. 1920 minus 60 gives
		// 1860 px.
		makePopupWindow(displayMetrics.widthPixels, displayMetrics.heightPixels
				- getStatusBarHeight(), false);
	}
	
	private void initViews() {
		mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);
		tv_popup_wheel_cacel = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_cacel);
		btn_popup_wheel_wx = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_wx);
		btn_popup_wheel_wxfriend = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_wxfriend);
		btn_popup_wheel_qq = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_qq);
		btn_popup_wheel_qzone = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_qzone);

		btn_popup_wheel_qrcode = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_qrcode);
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
	
	/**
	 * Must be called before any share works, because startShare does nothing while mCallback is
	 * null.
	 */
	public void addCallback(OnPopupWheelCallback callback) {
		this.mCallback = callback;
	}

	@Override
	public void showPopupWindow() {
		if (null != mPopupWindow && !mPopupWindow.isShowing()) {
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
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Taps outside the panel and on cancel only hide the popup. The two WeChat targets first
		// check that the app is installed and show a toast otherwise, while QQ, Qzone and QR code
		// go straight to startShare.
		if (id == R.id.tv_popup_wheel_outside) {
			hidePopupWindow();
		} else if (id == R.id.btn_popup_wheel_wx) {
			// 分享微信，起用sdk API
			if(!api.isWXAppInstalled()){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare11), Toast.LENGTH_SHORT).show();
			}else{
				startShare(WX);
			}
		} else if (id == R.id.btn_popup_wheel_wxfriend) {
		    // 分享微信朋友圈，起用sdk API
			if(!api.isWXAppInstalled()){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare11), Toast.LENGTH_SHORT).show();
			}else{
				startShare(WX_FRIEND);
			}
		} else if (id == R.id.btn_popup_wheel_qq) {
		    // 分享QQ，起用sdk API
			startShare(QQ);
		} else if (id == R.id.btn_popup_wheel_qzone) {
		    // 分享QQ空间，起用sdk API
			startShare(QZONE);
		} else if (id == R.id.tv_popup_wheel_cacel) {
		    // 取消
			hidePopupWindow();
		} else if (id == R.id.btn_popup_wheel_qrcode) {
			startShare(QRCODE);
		}
	}
	
	private void startShare(int code) {
		// The callback sees the code before the popup hides and before the share request is built.
		if (null != mCallback) {
            mCallback.onPopupWheelResult(code);
            hidePopupWindow();
            startShareTo(code, shotPic());
		}
	}

    private File shotPic(){
        // Writes mBitmap as a quality-100 JPEG named wechatvip.jpg under F.getImageFile(). It
        // returns null when there is no bitmap or the write throws, and startShareTo treats that
        // as having no image.
        if (mBitmap == null)
            return null;
        File file = F.createNewFile(F.getImageFile(), filename + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (final IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 图片转化成byte
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Compresses to JPEG at quality 100 in memory. When needRecycle is true the source bitmap
        // is recycled afterwards, so the caller must not reuse it.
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

	private void startShareTo(int code, File file1) {
		file = file1;
		Bitmap bmp = null;
		String title = mContext.getResources().getString(R.string.device_thirdshare12);
		String shareText = mStoreName + mContext.getResources().getString(R.string.device_thirdshare13);
		// The file is decoded back to a bitmap only if it exists. Otherwise bmp stays null and the
		// WeChat message is still built around a null image.
		if (file != null && file.exists()) {
			bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		WXImageObject wxImageObject = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage(wxImageObject);

		if (bmp != null) {
			// The thumbnail is scaled to 60x60 and compressed. Passing true recycles only the
			// scaled thumbnail, not bmp.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
			msg.thumbData = bmpToByteArray(thumbBmp, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id tags each request with the current time, e.g. a time of 1234567890123
		// ms gives img1234567890123.
		req.transaction = "img" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		switch (code) {
		// Both WeChat targets send the same request and differ only in scene: the chat session for
		// WX and the timeline for WX_FRIEND.
		case WX:
			// 微信
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		    break;
		case WX_FRIEND:
			// 朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
			break;
		// QQ and Qzone both need the saved file path and stop with a toast when there is none.
		// Their bundles differ only in cflag, 2 here and 1 for Qzone, and both report back through
		// BaseUiListener.
		case QQ:
			// QQ
			if (file == null) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare7), Toast.LENGTH_SHORT).show();
				break;
			}
			Bundle params = new Bundle();
			params.putString("imageLocalUrl", file.getAbsolutePath());
			params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			params.putInt("cflag", 2);
			mTencent.shareToQQ((Activity)mContext, params, new BaseUiListener());
			break;
		case QZONE:
			// QQ空间
			if (file == null) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare7), Toast.LENGTH_SHORT).show();
				break;
			}
			Bundle params2 = new Bundle();
			params2.putString("imageLocalUrl", file.getAbsolutePath());
			params2.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			params2.putInt("cflag", 1);
			mTencent.shareToQQ((Activity)mContext, params2, new BaseUiListener());
			break;
		case QRCODE:
			// Opens the in-app web page at the share URL plus /qrcode, e.g. a share URL abc gives
			// abc/qrcode, with the title string read at the top of this method.
			Intent h5 = new Intent(mContext, H5Activity.class);
			h5.putExtra("h5_url",mShareUrl + "/qrcode");
            h5.putExtra("h5_title",title);
			mContext.startActivity(h5);
			break;
		default:
			break;
		}
	}  
	
    /**
     * Turns the QQ SDK outcome into an error, cancel or success toast. On error it also logs the
     * code, detail and message when the UiError is not null.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onError(UiError e) {
        	if(null != e) {
        		PringLog.print("lbinqqqqqq", e.errorCode + "," + e.errorDetail + "," + e.errorMessage);
        	}
        	Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare7), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel() {
        	Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare8), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onComplete(Object response) {
        	Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare9), Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * Receives one of WX, WX_FRIEND, QQ, QZONE or QRCODE each time a share button passes its
	 * checks, before the share is launched.
	 */
	public interface OnPopupWheelCallback {
		void onPopupWheelResult(int result);
	}
}
