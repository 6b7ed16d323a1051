/*
 * Shows a bottom share sheet sized to the display width and to the height minus the status bar. A
 * tapped button maps to an int code; startShare hands the code to the registered callback, hides
 * the sheet, then runs startShareTo. startShareTo writes mBitmap to a JPEG, reloads it, and sends
 * it as an image to a WeChat chat or timeline or to QQ or Qzone, or instead opens H5Activity on a
 * QR page. The QQ and WeChat SDK handles are built in every constructor from app IDs read through
 * OtherConfigUtils. Nothing is shared until addCallback has been called. The wheel scroll
 * callbacks do nothing.
 */
package com.dramerio.view.view.popup;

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
import com.frame.lib.log.L;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.H5Activity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.wheel.OnWheelScrollListener;
import com.dramerio.model.thridpart.view.wheel.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lint is suppressed because the layout is inflated with a null parent.
 */
@SuppressLint("InflateParams")
public class SharePicturePopupWindow extends BasePopupWindow implements OnWheelScrollListener, View.OnClickListener {

    private OnPopupWheelCallback mCallback;
    private TextView mTvOutSide;
    private TextView tv_popup_wheel_cacel;
    private Button btn_popup_wheel_wx;
    private Button btn_popup_wheel_wxfriend;
    private Button btn_popup_wheel_qq;
    private Button btn_popup_wheel_qrcode;
    private Button btn_popup_wheel_qzone;

    private Context mContext;
    private Bitmap mBitmap;

    private IWXAPI api;
    private String mShareUrl = "";
    private String mH5Title = "";

    private String mStoreName="";
    private String mSnapName="";

    /**
     * These codes are what the callback receives and what startShareTo switches on.
     */
    public static final int WX = 0;
    public static final int WX_FRIEND = 1;
    public static final int QQ = 2;
    public static final int QZONE = 3;
    public static final int QRCODE = 4;

    /**
     * The call order matters: initPopup sets mViewContent, initViews finds views in it, and
     * registListener uses those views. mContext must be an Activity, since initPopup and the QQ
     * share cast it to one.
     */
    public SharePicturePopupWindow(Context ctx, String shareUrl) {
        super(ctx);
        this.mContext = ctx;
        this.mShareUrl = shareUrl;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
        initQQ();
        initWX();

    }

    /**
     * mStoreName is used as the prefix of the share text built in startShareTo.
     */
    public SharePicturePopupWindow(Context ctx, String shareUrl, String store_name, String snap_name) {
        super(ctx);
        this.mContext = ctx;
        this.mShareUrl = shareUrl;
        this.mStoreName = store_name;
        this.mSnapName = snap_name;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
        initQQ();
        initWX();

    }

    /**
     * This is the only constructor that sets mBitmap, the image that shotPic compresses to disk.
     */
    public SharePicturePopupWindow(Context ctx, String shareUrl, Bitmap getBitmap) {
        super(ctx);
        this.mContext = ctx;
        this.mShareUrl = shareUrl;
        this.mBitmap = getBitmap;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
        initQQ();
        initWX();

    }

    /**
     * The same WeChat app ID is read twice: once to create the API without signature checking, and
     * once to register the app.
     */
    private void initWX() {
        api = WXAPIFactory.createWXAPI(mContext, OtherConfigUtils.getInstance().getPropertyValueByKey(mContext,"weixin_appId"), false);
        api.registerApp(OtherConfigUtils.getInstance().getPropertyValueByKey(mContext,"weixin_appId"));
    }

    Tencent mTencent;

    private void initQQ() {
        // The QQ SDK instance gets the application context rather than the activity.
        mTencent = Tencent.createInstance(OtherConfigUtils.getInstance().getPropertyValueByKey(mContext,"qq_appid"), mContext.getApplicationContext());

    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(
                R.layout.layout_share_picture_wheelview, null);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // For example, a 1080×2340 display with a 63 px status bar gives a 1080×2277 window.
        makePopupWindow(dm.widthPixels, dm.heightPixels - getStatusBarHeight(), false);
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

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(int which);
    }

    public void addCallback(OnPopupWheelCallback cb) {
        mCallback = cb;
    }

    @Override
    public void showPopupWindow() {
        // Shows only when the window exists and is not already showing, so repeated calls do not
        // show it twice. It is pinned to the bottom centre with no offset.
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

    String[] allMin = {"00","10", "20", "30", "40", "50"};

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_popup_wheel_outside) {
            hidePopupWindow();
        } else if (id == R.id.btn_popup_wheel_wx) {

            // Only the two WeChat buttons check that the app is installed. If it is missing, a
            // toast appears and the sheet stays open; the QQ buttons share without any check.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare11), Toast.LENGTH_SHORT).show();
            } else {
                startShare(WX);
            }

        } else if (id == R.id.btn_popup_wheel_wxfriend) {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare11), Toast.LENGTH_SHORT).show();
            } else {
                startShare(WX_FRIEND);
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

    private void startShare(int which) {
        // Without a callback, the tap does nothing: the sheet stays open and nothing is shared.
        // The callback runs before the sheet is hidden and the share begins.
        if (null != mCallback) {
            mCallback.onPopupWheelResult(which);
            hidePopupWindow();
            startShareTo(which);
        }


    }



    String alias;
    String channel_id;
    String device_auto_id;
    String filename = "figurewarming";

    /**
     * 截图
     */
    private File shotPic() {
        // The file name is the same on every call.
        String caption = filename + ".jpg";
        File filePath = F.getImageFile();
        File file = F.createNewFile(filePath, caption);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The bitmap is written as a JPEG at quality 100. The stream is closed only on the
            // success path.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The method returns the same File object whether or not writing succeeded; it is null
        // only if createNewFile returned null.
        if (file != null) {
            return file;
        }
        return null;
    }

    // 转换为字节数组

    public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The bitmap is compressed before any recycle, because the pixels must still be valid
        // while compressing. The bytes are taken from the in-memory stream.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = null;
        result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    File file;

    private void startShareTo(int which) {

        // The returned file is kept in the field, and the QQ and Qzone branches read its absolute
        // path.
        file = shotPic();

        String title = mContext.getResources().getString(R.string.device_thirdshare12);
        String text = mStoreName+mContext.getResources().getString(R.string.device_thirdshare13);
        Bitmap bmp = null;
        if (file != null && file.exists()) {
            // The image is reloaded from disk. If the file does not exist, bmp stays null, and
            // WXImageObject and the message are built without image data or a thumbnail.
            bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        WXImageObject imgObj = new WXImageObject(bmp);



        //微信
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        if (bmp != null) {
            // A 60×60 thumbnail is made. It is recycled during conversion because it is needed
            // only as bytes.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
            msg.thumbData =  bmpToByteArray(thumbBmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the current milliseconds, so each request gets a
        // distinct id.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        switch (which) {
            case WX:
                // The WeChat request is built for every code, but it is only sent here for the
                // chat scene and in the next case for the timeline scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
            case WX_FRIEND:

                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);

                break;
            case QQ:

                Bundle params = new Bundle();
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getAbsolutePath());
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                // The QQ and Qzone cases send the same local-image parameters. They differ only in
                // this flag: one hides the Qzone item, the other opens Qzone automatically.
                params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                mTencent.shareToQQ((Activity) mContext, params, new BaseUiListener());

                break;
            case QZONE:

                Bundle params1 = new Bundle();
                params1.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getAbsolutePath());
                params1.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params1.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
                mTencent.shareToQQ((Activity) mContext, params1, new BaseUiListener());
                break;
            case QRCODE:
                Intent intent = new Intent(mContext, H5Activity.class);
                // The QR page URL is the share URL plus "/qrcode", so a base of "base" becomes
                // "base/qrcode". The title comes from the string resource loaded above.
                intent.putExtra("h5_url", mShareUrl + "/" + "qrcode");
                intent.putExtra("h5_title", title);
                mContext.startActivity(intent);
                break;


        }

    }

    /**
     * Shows a toast for each QQ share outcome: error, cancel or complete.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onError(UiError ui) {
            // Logs the message, the detail if it is present, and then the code after a comma. It
            // logs an empty string when ui is null.
            L.i("lbin6666", ui != null ? (ui.errorMessage + (ui.errorDetail != null ? ui.errorDetail : "") + "," + ui.errorCode) : "");
            Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare7), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare8), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.device_thirdshare9), Toast.LENGTH_SHORT).show();
        }
    }


}
