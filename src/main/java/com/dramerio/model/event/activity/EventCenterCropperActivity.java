/*
 * Loads one picture named by the intent extras, either a content URI (crop_type 4) or a file path
 * (crop_type 5), and shows it in a CropImageView. The picture is decoded in two passes: first its
 * size is read, then it is decoded with a sample size fitted to the screen and rotated by its EXIF
 * angle. Pressing commit writes the cropped bitmap to a JPEG file and uploads it through
 * UPYunUtils; on success the caller gets a CShotPicture under "jump_extra" with RESULT_OK. The
 * back key returns RESULT_CANCELED instead. mPictureTime is filled while loading and read later in
 * the upload callback.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.view.cropper1.CropImageView;

import java.io.File;
import java.io.InputStream;

/**
 * @描述: 事件中心图片裁剪
 */
public class EventCenterCropperActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Rotation in degrees, one of 0, 90, 180 or 270; only the file-path case reads it from EXIF,
     * so URI input stays at 0.
     */
    private int mDegree = 0;
    private Button mBtnCommit;
    /**
     * Non-null only in the URI case; cropBitmap checks it to decide whether the second decode
     * reads the stream or the file path.
     */
    private InputStream mInputStream;

    private Bitmap mBitmap;
    private CropImageView mCropImageView;
    /**
     * Creation time put into the result; from the media store's DATE_MODIFIED for URI input, or
     * from DateUtils.createDate() with no argument for path input.
     */
    private String mPictureTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventcenter_cropper);
        initViews();
        // Must follow initViews: its failure path disables mBtnCommit and its last step fills
        // mCropImageView.
        cropBitmap();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvcenter, TextView tvleft, TextView tvright) {
        super.onChangedTitleBarStyle(tvcenter, tvleft, tvright);
        tvcenter.setText(R.string.event_cropper_title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rt = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            rt = true;
        } else {
            rt = super.onKeyDown(keyCode, event);
        }
        return rt;
    }

    private void initViews() {
        mBtnCommit = (Button) findViewById(R.id.btn_crop_commit);
        mCropImageView = (CropImageView) findViewById(R.id.civ_crop_cropimageview);
    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
    }

    /**
     * @描述 加载待裁剪的图片
     */
    private void cropBitmap() {
        // Reads only the bounds first, so a sample size can be chosen before any pixels are
        // allocated.
        BitmapFactory.Options opts = null;
        try {
            int inSampleSize = 1; // 默认不压缩

            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            String path = null;

            Bundle opt = getIntent().getExtras();
            // A missing extras bundle throws here and ends in the catch block, which shows the
            // placeholder.
            switch (opt.getInt("crop_type")) {
                case 4:
                    Uri uri = opt.getParcelable("crop_uri");
                    try {
                        // A failure here is ignored, because the URI case decodes from the stream;
                        // the query matters mainly because it sets mPictureTime.
                        path = convertUriToPath(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This stream is used up by the bounds pass and cannot be rewound, so it is
                    // closed and reopened before the real decode.
                    mInputStream = getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(mInputStream, null, opts);
                    break;
                case 5:
                    path = opt.getString("crop_path");
                    BitmapFactory.decodeFile(path, opts);
                    mDegree = readPictureDegree(path);
                    mPictureTime = DateUtils.getInstance().createDate();
                    break;
            }

            // Subsampling happens only when both sides exceed the screen. Example: a 4000x3000
            // image on a 1080x1920 screen gives max(4000/1080, 3000/1920) = max(3, 1) = 3, which
            // BitmapFactory rounds down to a power of two, 2, giving about 2000x1500. A 1500x2500
            // image gives max(1, 1) = 1, so no reduction.
            boolean eitherSideFits = opts.outWidth > mScreenWidth && opts.outHeight > mScreenHeight ? false : true;
            inSampleSize = eitherSideFits ? inSampleSize : Math.max(opts.outWidth / mScreenWidth, opts.outHeight / mScreenHeight);

            opts.inSampleSize = inSampleSize;
            opts.inJustDecodeBounds = false;

            // Camera input decodes from its file path; gallery input decodes from a reopened
            // stream.
            if (null != mInputStream) {
                mInputStream.close();
                Uri cropUri = opt.getParcelable("crop_uri");
                mInputStream = getContentResolver().openInputStream(cropUri);
                mBitmap = BitmapFactory.decodeStream(mInputStream, null, opts);
            } else {
                mBitmap = BitmapFactory.decodeFile(path, opts);
            }

            // A null bitmap from either decode throws in rotateHeaderImage and is handled by the
            // catch block.
            mBitmap = rotateHeaderImage(mDegree, mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            // 图片解析失败
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_default_picture_cache_big);
            mBtnCommit.setEnabled(false);
            Toast.makeText(this, R.string.event_cropper_failed, Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // Closes whichever stream is still open, including the one reopened for the second
                // decode.
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (Exception e2) {
            }
        }
        mCropImageView.setImageBitmap(mBitmap);
    }

    private String convertUriToPath(Uri uri) throws Exception {
        String path = null;
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED};
        // A null cursor also throws at moveToFirst, and the caller swallows it.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        // If the query returns no rows, the getString below throws. cropBitmap then still decodes
        // the picture from its stream.
        cursor.moveToFirst();
        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        long addTimeLong = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
        // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to get milliseconds.
        mPictureTime = DateUtils.getInstance().createDate(addTimeLong * 1000);
        cursor.close();
        return path;
    }

    /**
     * 旋转图片
     *
     * @param degree
     * @param bitmap
     */
    private Bitmap rotateHeaderImage(int degree, Bitmap bitmap) {
        // For 90 or 270 degrees the result swaps width and height, for example 4000x3000 becomes
        // 3000x4000; the true flag filters the pixels while transforming.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * @描述 描述 readPictureDegree 读取图片属性：旋转的角度
     */
    private int readPictureDegree(String path) throws Exception {
        int degree = 0;
        // An empty path returns 0 without reading EXIF; an unreadable file throws and sends
        // cropBitmap to its catch block.
        if (!TextUtils.isEmpty(path)) {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; a missing tag, the normal orientation and
            // any flipped orientation all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * @描述 描述 uploadPicToUPYun 上传截取图片UPYun
     */
    private void uploadPicToUPYun(Bitmap mBitmap) {
        // The parameter hides the field of the same name, so the cropped bitmap is what gets saved
        // and uploaded. The loading view stays up until one of the two callbacks hides it.
        showViewStubLoading();
        String picName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        File file = F.createNewFile(F.getScreenShotFile(), picName);
        BUtils.storePic(mBitmap, file.getAbsolutePath(), false);
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), picName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                hideViewStubLoading();
                Intent intent = new Intent();
                IShotPicture mPicture = new CShotPicture();
                String cloud_url = "";
                if (OtherConfigUtils.getInstance().isPrivateCloud(EventCenterCropperActivity.this)) {
                    // With a private cloud the path is the text after "//" up to and including
                    // ".com", and the URL is UPYunUtils.URL alone. Otherwise the path is
                    // everything after "//", and the URL has "/" plus the file name appended.
                    mPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                    cloud_url = UPYunUtils.URL;
                } else {
                    mPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                    cloud_url = UPYunUtils.URL + "/" + picName;
                }
                mPicture.setUrl(cloud_url);
                mPicture.setCloudType("2");
                // Size in whole kilobytes by integer division: a 150000-byte file gives "146".
                mPicture.setCapacity(file.length() / 1024 + "");
                mPicture.setCreateTime(mPictureTime);
                mPicture.setPicType("8");

                Bundle bundle = new Bundle();
                bundle.putParcelable("jump_extra", mPicture);
                intent.putExtras(bundle);
                // The result is set before finish so that the caller receives it.
                setResult(RESULT_OK, intent);

                EventCenterCropperActivity.this.finish();
                Toast.makeText(EventCenterCropperActivity.this, R.string.event_cropper_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail() {
                hideViewStubLoading();
                // On failure the screen stays open with commit still enabled, so the upload can be
                // retried.
                Toast.makeText(EventCenterCropperActivity.this, R.string.event_cropper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_commit) {
            mDegree = 0;
            // The cropped bitmap comes from the view that holds the downsampled, rotated picture,
            // so the upload uses that scale.
            uploadPicToUPYun(mCropImageView.getCroppedBitmap());
        }
    }
}
