/*
 * Lets the user draw circles, boxes and lines on a bitmap handed over through AppMgrUtils, then
 * uploads the result and returns its details to the caller. The bitmap is taken from AppMgrUtils
 * in onWindowFocusChanged, and that slot is cleared. On a successful upload the edited bitmap is
 * put back into the same slot. Each tool button maps to a type index from 0 to 4, and
 * updateImageView uses that index both for the icon highlight and for the drawing type. Saving
 * writes a timestamped JPEG, uploads it, and finishes with RESULT_OK plus name, bucket, cloud type
 * and size extras.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.view.DrawImageView;

import java.io.File;

/**
 * @Description:图片编辑Activity
 */
public class EditPictureActivity extends BaseActivity implements View.OnClickListener {

    private DrawImageView mDrawImageView;
    /**
     * mIvDraws is ordered circle, box, line, previous, next, and the position of each button
     * equals the type index passed to changedType.
     */
    private ImageView mIvExit, mIvSave, mIvDraws[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictureedit);
        initViews();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change: it reads the shared bitmap, clears the slot and hands the
        // bitmap to the drawing view.
        Bitmap bitmap = AppMgrUtils.getInstance().getBitmap();
        AppMgrUtils.getInstance().addBitmap(null);
        mDrawImageView.addBitmap(bitmap);
    }

    private void initViews() {
        mIvExit = (ImageView) findViewById(R.id.iv_titlebar_left);
        mIvSave = (ImageView) findViewById(R.id.iv_titlebar_right);
        mDrawImageView = (DrawImageView) findViewById(R.id.div_edit_drawimageview);
        // updateImageView indexes this array by type, so the order here must match the type
        // numbers used in onClick.
        mIvDraws = new ImageView[]{
                (ImageView) findViewById(R.id.iv_edit_circle),
                (ImageView) findViewById(R.id.iv_edit_box),
                (ImageView) findViewById(R.id.iv_edit_line),
                (ImageView) findViewById(R.id.iv_edit_previous),
                (ImageView) findViewById(R.id.iv_edit_next)
        };
    }

    private void registListener() {
        mIvExit.setOnClickListener(this);
        mIvSave.setOnClickListener(this);
        for (ImageView mIvDraw : mIvDraws) {
            mIvDraw.setOnClickListener(this);
        }
    }

    /**
     * All five icons are reset to normal before one is marked pressed, so only one button is
     * highlighted at a time. For example, updateImageView(2) leaves circle and box normal,
     * highlights line and calls changedType(2). An index outside 0 to 4 leaves every icon normal
     * but is still passed on.
     */
    private void updateImageView(int currType) {
        mIvDraws[0].setImageResource(R.drawable.icon_picture_edit_circle_normal);
        mIvDraws[1].setImageResource(R.drawable.icon_picture_edit_box_normal);
        mIvDraws[2].setImageResource(R.drawable.icon_picture_edit_line_normal);
        mIvDraws[3].setImageResource(R.drawable.icon_picture_edit_previous_normal);
        mIvDraws[4].setImageResource(R.drawable.icon_picture_edit_next_normal);
        switch (currType) {
            case 0: {
                mIvDraws[0].setImageResource(R.drawable.icon_picture_edit_circle_pressed);
            }
            break;
            case 1: {
                mIvDraws[1].setImageResource(R.drawable.icon_picture_edit_box_pressed);
            }
            break;
            case 2: {
                mIvDraws[2].setImageResource(R.drawable.icon_picture_edit_line_pressed);
            }
            break;
            case 3: {
                mIvDraws[3].setImageResource(R.drawable.icon_picture_edit_previous_pressed);
            }
            break;
            case 4: {
                mIvDraws[4].setImageResource(R.drawable.icon_picture_edit_next_pressed);
            }
            break;
        }
        mDrawImageView.changedType(currType);
    }

    private void uploadPicToUPYun() {
        showViewStubLoading();
        // The name comes from the date helper plus ".jpg". The same name is used for the local
        // file in the screenshot directory and for the upload.
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        final Bitmap bitmap = mDrawImageView.getBitmap();
        // The edited bitmap is written to disk first, because the upload takes a file path.
        BUtils.storePic(bitmap, file.getAbsolutePath(), true);
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun())
                .uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
                    @Override
                    public void onSuccess() {
                        hideViewStubLoading();
                        // The edited bitmap is put back into AppMgrUtils so the calling screen can
                        // read it.
                        AppMgrUtils.getInstance().addBitmap(bitmap);
                        Intent data = new Intent();
                        // For private cloud, the bucket runs from after "//" through ".com", and
                        // pic_name is everything after the character that follows ".com". For
                        // example, with URL "//a.com/p", "//" is at 0 and ".com" at 3, so bucket =
                        // substring(2, 7) = "a.com" and pic_name = substring(8) = "p".
                        if (OtherConfigUtils.getInstance().isPrivateCloud(EditPictureActivity.this)) {
                            data.putExtra("pic_name", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));
                            data.putExtra("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                        } else {
                            // Otherwise the local file name is returned, and the bucket is
                            // everything after "//".
                            data.putExtra("pic_name", fileName);
                            data.putExtra("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                        }
                        data.putExtra("pic_cloud_type", "2");
                        // The size in bytes is read after storePic has written the file and is
                        // sent as a string.
                        data.putExtra("capacity", file.length() + "");
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFail() {
                        // On failure the activity stays open with the edits intact, so saving can
                        // be tried again.
                        hideViewStubLoading();
                        Toast.makeText(EditPictureActivity.this, R.string.event_editpic_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titlebar_left) {
            // Exit returns RESULT_CANCELED with no data and does not touch the shared bitmap slot.
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.iv_titlebar_right) {
            uploadPicToUPYun();
        } else if (id == R.id.iv_edit_circle) {
            updateImageView(0);
        } else if (id == R.id.iv_edit_box) {
            updateImageView(1);
        } else if (id == R.id.iv_edit_line) {
            updateImageView(2);
        } else if (id == R.id.iv_edit_previous) {
            updateImageView(3);
        } else if (id == R.id.iv_edit_next) {
            updateImageView(4);
        }
    }
}
