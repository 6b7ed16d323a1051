/*
 * Shows a popup at the bottom of the screen with three choices: pick a picture from the gallery,
 * take one with the camera into a given file, or cancel. The constructor stores the context and
 * the target file, then inflates and sizes the window before it looks up and wires the three text
 * views, so initPopup must run before initViews. Results reach the host Activity's
 * onActivityResult under request code 1010 for the gallery and 1013 for the camera. The popup only
 * launches the intents and then dismisses itself.
 */
package com.dramerio.model.wechatvip.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.wechatvip.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

@SuppressLint("InflateParams")
public class SelectPictureOrCameraPopupWindow extends BasePopupWindow implements View.OnClickListener
{

    /**
     * Several methods cast this to Activity, so the context passed to the constructor must be an
     * Activity or a ClassCastException follows.
     */
    private Context mContext;
    private TextView mTxtAlbum;
    private TextView mTxtCamera;
    private TextView mTxtCancel;

    /**
     * 相机拍照时保存的头像文件
     */
    private File     mHeaderFile;

    public SelectPictureOrCameraPopupWindow(Context context, File file) {
        super(context);
        this.mContext = context;
        this.mHeaderFile = file;
        initPopup();
        initViews();
    }

    private void initPopup()
    {
        // The window height is the display height minus the status bar height, e.g. a 1920 px
        // display with a 60 px status bar gives 1860.
        mViewContent = LayoutInflater.from(mContext).inflate(
                R.layout.layout_select_picture_or_camera_vip, null);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        makePopupWindow(displayMetrics.widthPixels,
                displayMetrics.heightPixels - getStatusBarHeight(), false);
    }

    private void initViews()
    {
        mTxtAlbum = (TextView) mViewContent.findViewById(R.id.select_porc_vip_album);
        mTxtAlbum.setOnClickListener(this);

        mTxtCamera = (TextView) mViewContent.findViewById(R.id.select_porc_vip_camera);
        mTxtCamera.setOnClickListener(this);

        mTxtCancel = (TextView) mViewContent.findViewById(R.id.select_porc_vip_cancel);
        mTxtCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.select_porc_vip_album)
        {
            // 相册选取头像
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            // The pick is limited to images in external media, and the chosen item comes back to
            // the host under request code 1010.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ((Activity) mContext).startActivityForResult(intent, 1010);
        }
        else if (id == R.id.select_porc_vip_camera)
        {
            // 启动相机程序,选择头像
            Intent captureIntent = FileProviderUtils.getImageCaptureIntent(mContext, mHeaderFile);
            ((Activity) mContext).startActivityForResult(captureIntent, 1013);
        }
        // 任意点击（包括取消）后关闭弹窗
        mPopupWindow.dismiss();
    }

    @Override
    public void showPopupWindow()
    {
        // The isShowing check makes repeated calls harmless instead of showing the window twice.
        if (null != mPopupWindow && !mPopupWindow.isShowing())
        {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow()
    {
        if (null != mPopupWindow && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 图片转化成byte
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Compresses to JPEG at quality 100 in memory. When needRecycle is true the bitmap is
        // recycled after compressing, so the caller must not draw or reuse it afterwards.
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

}
