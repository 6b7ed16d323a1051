/*
 * Shows a full-screen popup for drawing circles, boxes and lines on a bitmap, then uploads the
 * result and passes it to a callback. The constructor inflates the layout, sizes the window, binds
 * the views and attaches click listeners, in that order, because each step uses fields set by the
 * one before. showPopupWindow(Bitmap) loads the image into the drawing view. The save button
 * uploads only when the drawing view reports a change, and otherwise just closes. After a
 * successful upload the popup is dismissed and the callback gets the bitmap with a map describing
 * the stored picture.
 */
package com.dramerio.model.inspect.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.view.DrawImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EditPicturePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private IEditPictureCallback mCallback;
    private ImageView            mIvExit;
    private ImageView            mIvSave;
    private ImageView[]          mIvDraws;
    private DrawImageView        mDrawImageView;
    private View                 mViewLoading;

    public EditPicturePopupWindow(Context context) {
        super(context);
        initPopup();
        initViews();
        registListener();
    }

    private void initPopup() {
        // mContext must be an Activity, since its window is used to read the display size; the
        // popup takes the full width and the height minus the status bar.
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_edit_picture, null);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        makePopupWindow(dm.widthPixels, dm.heightPixels - getStatusBarHeight(), false);
    }

    private void initViews() {
        mIvExit = (ImageView) mViewContent.findViewById(R.id.iv_titlebar_left);
        mIvSave = (ImageView) mViewContent.findViewById(R.id.iv_titlebar_right);
        mDrawImageView = (DrawImageView) mViewContent.findViewById(R.id.div_edit_drawimageview);
        // Array order matters: indices 0 to 2 are the shape buttons that updateImageView
        // highlights, and the same numbers are the type codes passed to changedType.
        mIvDraws = new ImageView[]{(ImageView) mViewContent.findViewById(R.id.iv_edit_circle), (ImageView) mViewContent.findViewById(R.id.iv_edit_box), (ImageView) mViewContent.findViewById(R.id.iv_edit_line), (ImageView) mViewContent.findViewById(R.id.iv_edit_previous), (ImageView) mViewContent.findViewById(R.id.iv_edit_next)};
    }

    private void registListener() {
        mIvExit.setOnClickListener(this);
        mIvSave.setOnClickListener(this);
        for (ImageView imageView : mIvDraws) {
            imageView.setOnClickListener(this);
        }
    }

    /**
     * All three shape icons are reset to normal first, so only the chosen one appears pressed; any
     * type outside 0 to 2 leaves all three normal.
     */
    private void updateImageView(int type) {
        mIvDraws[0].setImageResource(R.drawable.icon_picture_edit_circle_normal);
        mIvDraws[1].setImageResource(R.drawable.icon_picture_edit_box_normal);
        mIvDraws[2].setImageResource(R.drawable.icon_picture_edit_line_normal);
        switch (type) {
            case 0:
                mIvDraws[0].setImageResource(R.drawable.icon_picture_edit_circle_pressed);
                break;
            case 1:
                mIvDraws[1].setImageResource(R.drawable.icon_picture_edit_box_pressed);
                break;
            case 2:
                mIvDraws[2].setImageResource(R.drawable.icon_picture_edit_line_pressed);
                break;
            default:
                break;
        }
    }

    private void showViewStubLoading() {
        if (mViewLoading == null) {
            // A ViewStub can be inflated only once, so the inflated view is cached and later calls
            // only toggle its visibility.
            mViewLoading = ((ViewStub) mViewContent.findViewById(R.id.viewstub_common_loading)).inflate();
            // Setting a null click listener still marks the overlay clickable, so touches on it do
            // not reach the views beneath while loading.
            mViewLoading.findViewById(R.id.rl_viewstub_common_loading).setOnClickListener(null);
        }
        mViewLoading.setVisibility(View.VISIBLE);
    }

    private void hideViewStubLoading() {
        if (mViewLoading != null) {
            mViewLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 上传图片到又拍云
     */
    private void uploadPicToUPYun() {
        showViewStubLoading();
        // The image is written to a file in the screenshot folder, named from DateUtils' time
        // string, before the upload starts; the upload reads it back by path.
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        final Bitmap bitmap = mDrawImageView.getBitmap();
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                hidePopupWindow();
                hideViewStubLoading();

                Map<String, String> picMap = new HashMap<String, String>();
                OtherConfigUtils.getInstance();
                // For a private cloud, both the name and the bucket are cut from UPYunUtils.URL:
                // the name is everything from five characters past where ".com" begins, and the
                // bucket runs from just after "//" through the end of ".com". Otherwise the
                // generated file name is used and the bucket is all text after "//".
                if (OtherConfigUtils.isPrivateCloud(mContext)) {
                    picMap.put("pic_name", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));
                    picMap.put("pic_bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                } else {
                    picMap.put("pic_name", fileName);
                    picMap.put("pic_bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                }
                picMap.put("pic_cloud_type", "2");
                // Size in whole kilobytes by integer division, e.g. a 2047-byte file gives "1".
                picMap.put("pic_capacity", file.length() / 1024 + "");
                if (mCallback != null)
                    mCallback.onEditPictureResult(bitmap, picMap);
            }

            @Override
            public void onFail() {
                // On failure the popup stays open with the drawing intact, so save can be pressed
                // again.
                hideViewStubLoading();
                Toast.makeText(mContext, R.string.picture_edit_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 添加处理回调 */
    public void addCallback(IEditPictureCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titlebar_left) {
            hidePopupWindow();
        } else if (id == R.id.iv_titlebar_right) {
            if (mDrawImageView.isChangedBitmap()) {
                uploadPicToUPYun();
            } else
                hidePopupWindow();
        } else if (id == R.id.iv_edit_circle) {
            updateImageView(0);
            mDrawImageView.changedType(0);
        } else if (id == R.id.iv_edit_box) {
            updateImageView(1);
            mDrawImageView.changedType(1);
        } else if (id == R.id.iv_edit_line) {
            updateImageView(2);
            mDrawImageView.changedType(2);
        } else if (id == R.id.iv_edit_previous) {
            // Previous and next send codes 3 and 4 without changing the shape icons.
            mDrawImageView.changedType(3);
        } else if (id == R.id.iv_edit_next) {
            mDrawImageView.changedType(4);
        }

    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing())
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The bitmap is added even when the popup is already showing.
     */
    public void showPopupWindow(Bitmap bitmap) {
        if (mPopupWindow != null && !mPopupWindow.isShowing())
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mDrawImageView.addBitmap(bitmap);
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    public static interface IEditPictureCallback {
        /**
         * 图片编辑完成回调
         * 
         * @param bitmap
         * @param picMap
         */
        public void onEditPictureResult(Bitmap bitmap, Map<String, String> picMap);
    }
}
