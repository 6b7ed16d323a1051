/*
 * Lets the user take a photo or pick one from the gallery, then reduces it to roughly screen size,
 * applies camera EXIF rotation, re-encodes it to a new JPEG, uploads it to UPYun storage and
 * returns the picture's details to the caller. onClick names a target file in mHeaderFile and
 * launches the camera or picker. onActivityResult passes OK results to openChooseStoreToEvent,
 * which decodes and rotates the image. uploadPicToUPYun then fetches the storage config if none is
 * cached, and upload finishes with RESULT_OK. A loading overlay covers the screen meanwhile and is
 * hidden on each failure path.
 */
package com.dramerio.evaluation.activity;

import android.app.Activity;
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
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.evaluation.utils.IntentAction;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.File;
import java.io.InputStream;

public class ChoosePicActivity extends Activity implements View.OnClickListener {

    private TextView mTvCancel, mTvCamera, mTvPhoto,mTvOutside;
    private RelativeLayout mLayoutLoading;
    /**
     * Capture target; onClick assigns it before either source is launched, and it is saved and
     * restored across recreation because the camera branch reads it after the camera returns.
     */
    private File mHeaderFile;
    /**
     * Screen size in pixels, read once in onCreate and used to choose the decode sample size.
     */
    public int mScreenWidth, mScreenHeight;
    private Bitmap mBitmap;
    /**
     * Creation time sent with the upload; only the camera branch sets it, so a gallery pick sends
     * whatever value an earlier capture left, or null.
     */
    private String mPictureTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kp_choosepic);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        initView();
        registListener();
        // Restores the capture path saved by onSaveInstanceState, so a camera result delivered to
        // a recreated activity still finds the photo.
        if (savedInstanceState != null && savedInstanceState.getString("header_file") != null) {
            mHeaderFile = new File(savedInstanceState.getString("header_file"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mHeaderFile != null) {
            outState.putString("header_file", mHeaderFile.getAbsolutePath());
        }
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_modify_cancel);
        mTvCamera = (TextView) findViewById(R.id.tv_modify_camera);
        mTvPhoto = (TextView) findViewById(R.id.tv_modify_photo);
        mTvOutside = (TextView) findViewById(R.id.tv_modify_outside);
    }

    private void registListener() {
        mTvCancel.setOnClickListener(this);
        mTvCamera.setOnClickListener(this);
        mTvPhoto.setOnClickListener(this);
        mTvOutside.setOnClickListener(this);
    }

    public File getHeaderFile() {
        return mHeaderFile;
    }

    private void executeToOpenPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            startActivityForResult(intent, IntentAction.CODE.REQUEST_EVENT_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void executeToOpenCamera() {
        try {
            // The helper builds a capture intent that writes into mHeaderFile; if no camera can be
            // started the user gets a toast and the chooser stays open.
            Intent intent = FileProviderUtils.getImageCaptureIntent(this, mHeaderFile);
            startActivityForResult(intent, IntentAction.CODE.REQUEST_EVENT_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ChoosePicActivity.this, "抱歉，无法打开相机", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_modify_camera) {
            // Each launch gets a fresh timestamped name, with spaces turned into dashes and
            // "choose.jpg" appended, inside the screenshot directory.
            mHeaderFile = new File(F.getScreenShotFile(), DateUtils.getInstance().createDateToYMDHMSV2().replace(" ", "-") + "choose.jpg");
            executeToOpenCamera();
        } else if (id == R.id.tv_modify_photo) {
            mHeaderFile = new File(F.getScreenShotFile(), DateUtils.getInstance().createDateToYMDHMSV2().replace(" ", "-") + "choose.jpg");
            executeToOpenPhoto();
        } else {
            setResult(0);
            finish();
        }
    }

    public void showViewStubLoading() {
        if (mLayoutLoading == null) {
            mLayoutLoading = (RelativeLayout) findViewById(R.id.choosepic_loading_rl);
            // Setting even a null click listener marks the overlay clickable, so while it is
            // visible it takes taps aimed at the buttons beneath it.
            mLayoutLoading.setOnClickListener(null);
        }
        mLayoutLoading.setVisibility(View.VISIBLE);
    }

    public void hideViewStubLoading() {
        // Does nothing when the overlay was never shown.
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as backing out of the camera or picker, are ignored and the chooser
        // stays on screen.
        if (requestCode == IntentAction.CODE.REQUEST_EVENT_CAMERA && resultCode == RESULT_OK) {
            openChooseStoreToEvent(requestCode, data);
        } else if (requestCode == IntentAction.CODE.REQUEST_EVENT_PHOTO && resultCode == RESULT_OK) {
            openChooseStoreToEvent(requestCode, data);
        }
    }

    private void openChooseStoreToEvent(int requestCode, Intent data) {
        // Shows the overlay before decoding; every exception below ends in the catch, which hides
        // it again.
        showViewStubLoading();
        try {
            String fPath = null;
            int mDegree = 0;
            Intent event = new Intent(ChoosePicActivity.this, KpLoactionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("crop_type", requestCode);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this first pass only fills outWidth and outHeight and
            // allocates no pixels.
            newOpts.inJustDecodeBounds = true;
            newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (requestCode == IntentAction.CODE.REQUEST_EVENT_PHOTO) {
                Uri mImageCaptureUri = data.getData();
                bundle.putParcelable("crop_uri", mImageCaptureUri);
                Uri uri = bundle.getParcelable("crop_uri");
                // Resolves the content URI to a file path through MediaStore so the second pass
                // can decode by path; the path can come back null, which the stream fallback below
                // handles.
                fPath = convertUriToPath(uri);
                InputStream is = getContentResolver().openInputStream(uri);
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(is, null, newOpts);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            } else if (requestCode == IntentAction.CODE.REQUEST_EVENT_CAMERA) {
                L.i("dev", "当前照片路径：" + mHeaderFile.getAbsolutePath());
                L.i("dev", "是否存在：" + mHeaderFile.exists());
                // Camera images are decoded from the capture file and their EXIF orientation is
                // read; gallery images keep mDegree at 0 and are never rotated.
                fPath = mHeaderFile.getAbsolutePath();
                Bitmap bitmap = BitmapFactory.decodeFile(fPath, newOpts);
                mDegree = readPictureDegree(fPath);
                mPictureTime = DateUtils.getInstance().createDate();
            }
            // eitherSideFits is true unless both sides exceed the screen, and then the sample size stays
            // 1. Example: 4000x3000 on a 1080x1920 screen gives max(3, 1) = 3, which the decoder
            // rounds down to 2.
            boolean eitherSideFits = newOpts.outWidth > mScreenWidth && newOpts.outHeight > mScreenHeight ? false : true;
            //计算缩放比
            newOpts.inSampleSize = (eitherSideFits ? 1 : Math.max(newOpts.outWidth / mScreenWidth, newOpts.outHeight / mScreenHeight));
            // Clearing the flag makes the second pass decode real pixels at the chosen sample
            // size.
            newOpts.inJustDecodeBounds = false;

            // Both sources are decoded from fPath; a gallery item with no file path is decoded
            // from its content stream instead.
            Bitmap bitmap;
            if (fPath != null) {
                bitmap = BitmapFactory.decodeFile(fPath, newOpts);
            } else {
                try (InputStream is = getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(is, null, newOpts);
                }
            }
            //旋转角度
            bitmap = rotateHeaderImage(mDegree, bitmap);
            // The rotated bitmap, with width and height swapped for 90 or 270 degrees, is kept in
            // mBitmap and handed to the upload.
            mBitmap = bitmap;
            uploadPicToUPYun(bitmap);
        } catch (Exception e) {
            // Any failure, such as a missing result Uri or an unreadable file, hides the overlay
            // and shows the failure toast instead of finishing.
            e.printStackTrace();
            hideViewStubLoading();
            Toast.makeText(ChoosePicActivity.this, R.string.kp_cropper_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private String convertUriToPath(Uri mUri) throws Exception {
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED};
        // Queries the DATA column, which holds the file path; a null or empty cursor makes the
        // following calls throw, and the caller's catch turns that into the failure toast.
        Cursor cursor = managedQuery(mUri, proj, null, null, null);
        cursor.moveToFirst();

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int column_index_dateaddd = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);

        String fPath = cursor.getString(column_index);
        long dateTime = cursor.getLong(column_index_dateaddd);//获取上次修改时间
        cursor.close();
        return fPath;
    }

    private Bitmap rotateHeaderImage(int mDegree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A rotation of 0 leaves the pixels in place; the filter flag smooths the resampled output
        // when the image is turned.
        matrix.postRotate(mDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, missing or mirrored
     * orientations and an empty path all give 0.
     */
    private int readPictureDegree(String mPath) throws Exception {
        int degree = 0;
        if (!TextUtils.isEmpty(mPath)) {
            ExifInterface exifInterface = new ExifInterface(mPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
                default:
                    break;
            }
        }
        return degree;
    }

    private void uploadPicToUPYun(Bitmap mBitmap) {
        showViewStubLoading();
        // The upload gets its own timestamp-based .jpg name, separate from mHeaderFile, and the
        // processed bitmap is re-encoded into that file before sending.
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        BUtils.storePic(mBitmap, file.getAbsolutePath(), false);
        // The storage config is fetched once and cached in AppMgrUtils, so later uploads go
        // straight to upload; a failed fetch hides the overlay and shows the failure toast.
        if (AppMgrUtils.getInstance().getUPYun() == null) {
            CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                @Override
                public void onStoreDefaultSuccess(IUPYun o) {
                    AppMgrUtils.getInstance().setUPYun(o);
                    upload(file, fileName);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    Toast.makeText(ChoosePicActivity.this, R.string.kp_cropper_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            upload(file, fileName);
        }
    }

    private void upload(final File file, final String fileName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                hideViewStubLoading();
                // The caller's own launch intent is reused as the result, so any extras it carried
                // come back with the picture data.
                Intent data = getIntent();
                IShotPicture shotpic = new CShotPicture();
                String mUrl = null;
                if (OtherConfigUtils.getInstance().isPrivateCloud(ChoosePicActivity.this)) {
                    // For private cloud the path is only the host, from after "//" through ".com",
                    // and the URL is the base URL alone; otherwise the path is everything after
                    // "//" and the URL gets "/" plus the file name.
                    shotpic.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                    mUrl = UPYunUtils.URL;
                } else {
                    shotpic.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                    mUrl = UPYunUtils.URL + "/" + fileName;
                }
                shotpic.setUrl(mUrl);
                shotpic.setCloudType("2");
                // Capacity is the file size in whole KiB as text, e.g. 250000 bytes gives 250000 /
                // 1024 = "244".
                shotpic.setCapacity(file.length() / 1024 + "");
                shotpic.setCreateTime(mPictureTime);
                shotpic.setPicType("8");
                Bundle bundle = new Bundle();
                // The caller receives the picture under "jump_extra" and the URL again under
                // "url".
                bundle.putParcelable("jump_extra", shotpic);
                hideViewStubLoading();
                data.putExtras(bundle);
                data.putExtra("url", mUrl);
                setResult(RESULT_OK, data);
                finish();
                Toast.makeText(ChoosePicActivity.this, R.string.kp_cropper_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail() {
                hideViewStubLoading();
                Toast.makeText(ChoosePicActivity.this, R.string.kp_cropper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
