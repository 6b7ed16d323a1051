/*
 * Shows an image handed over in the intent extras and lets the user crop it, then uploads the
 * result and returns its URL to the caller. A URI (crop_type 8) or a file path (crop_type 9) is
 * decoded into mBitmap by createBitmap. For a path, the image is also rotated by its EXIF
 * orientation. Images with both sides over 320 go into the cropping view, driven by mCropImage.
 * Smaller ones are only displayed, and mCropImage stays null. On commit, the 320x320 crop (or the
 * whole bitmap) is saved as a JPEG and uploaded. Success finishes with RESULT_OK and a "crop_uri"
 * extra; back finishes with RESULT_CANCELED.
 */
package com.dramerio.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.view.cropper.CropImage;
import com.dramerio.model.thridpart.view.cropper.CropImageView;

import java.io.File;
import java.io.InputStream;

public class UserCropperActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private ImageView mIvImage = null;
    private CropImageView mCropImageView = null;
    private Button mBtnCommit = null;

    /**
     * Decoded and rotated source image, or null when decoding failed, in which case the screen
     * closes at once.
     */
    private Bitmap mBitmap = null;
    private InputStream mInputStream = null;
    /**
     * Set only in crop mode; onClick uses its null state to decide between cropping and sending
     * the whole bitmap.
     */
    private CropImage mCropImage = null;
    /**
     * EXIF rotation in degrees, read only for file paths, so URI images keep 0.
     */
    private int mDegree = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cropper);
        initViews();
        // Must run after initViews, because it switches the visibility of the views found there.
        cropBitmap();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvBarTitle, TextView tvBarLeft, TextView tvBarRight) {
        super.onChangedTitleBarStyle(tvBarTitle, tvBarLeft, tvBarRight);
        tvBarTitle.setText(R.string.user_modify_cropper);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels, even while an upload is in progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        mBtnCommit = (Button) findViewById(R.id.btn_crop_commit);
        mIvImage = (ImageView) findViewById(R.id.iv_crop_imageview);
        mCropImageView = (CropImageView) findViewById(R.id.civ_crop_cropimageview);
    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
    }

    private void cropBitmap() {
        // createBitmap fills mBitmap as a side effect, so the null check below relies on this call
        // running first.
        boolean isCropImage = createBitmap();
        if (mBitmap == null) {
            //退出界面
            finish();
            return;
        }
        if (isCropImage) {
            mIvImage.setVisibility(View.GONE);
            mCropImageView.setVisibility(View.VISIBLE);
            mCropImageView.clear();
            mCropImageView.setImageBitmap(mBitmap);
            mCropImageView.setImageBitmapResetBase(mBitmap, true);
            mCropImage = new CropImage(UserCropperActivity.this, mCropImageView, mHandler);
            // The crop width matches the 320 threshold in createBitmap and the 320x320 output
            // requested in onClick.
            mCropImage.setCropWidth(320);
            mCropImage.crop(mBitmap);
        } else {
            mIvImage.setVisibility(View.VISIBLE);
            mCropImageView.setVisibility(View.GONE);
            mIvImage.setImageBitmap(mBitmap);
        }
    }

    /**
     * Uses two decoding passes. The first reads only the bounds, which sets the sample size and
     * the crop decision. The second decodes the pixels. Any exception, including missing extras or
     * a null decode result reaching rotateHeaderImage, leaves mBitmap null and returns false.
     */
    private boolean createBitmap() {
        boolean isCropImage = false;
        BitmapFactory.Options bitmapOpts = null;
        int originalWidth;
        int originalHeight;
        try {
            String filepath = null;
            bitmapOpts = new BitmapFactory.Options();
            bitmapOpts.inJustDecodeBounds = true;
            bitmapOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bundle bd = getIntent().getExtras();
            int type = bd.getInt("crop_type");
            Uri uri = null;
            switch (type) {
                case 8:
                    uri = bd.getParcelable("crop_uri");
                    // For a URI the stream is used only to read the bounds; the pixels are decoded
                    // later from the file path, or from the URI again when it has no resolvable
                    // path.
                    filepath = getRealFilePath(this, uri);
                    mInputStream = getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(mInputStream, null, bitmapOpts);
                    break;
                case 9:
                    filepath = bd.getString("crop_path");
                    BitmapFactory.decodeFile(filepath, bitmapOpts);
                    mDegree = readPictureDegree(filepath);
                    break;
            }

            // When the type is neither 8 nor 9, both bounds stay 0 and the image counts as small.
            originalWidth = bitmapOpts.outWidth;
            originalHeight = bitmapOpts.outHeight;
            // images larger than 320 are cropped; those larger than the screen are downsampled first
            if (originalWidth > 320 && originalHeight > 320) {
                int sampleSize = 1;
                // Downsampling happens only when both sides exceed the screen. For example,
                // 4000x3000 on a 1080x1920 screen gives max(4000/1080, 3000/1920) = max(3, 1) = 3.
                // A 4000x1000 image stays at 1.
                if (originalWidth > mScreenWidth && originalHeight > mScreenHeight) {
                    sampleSize = Math.max(originalWidth / mScreenWidth, originalHeight / mScreenHeight);
                }
                bitmapOpts.inSampleSize = sampleSize;

                isCropImage = true;
            } else {
                bitmapOpts.inSampleSize = 1;
                isCropImage = false;
            }
            // The decode after this returns real pixels instead of only filling the bounds.
            bitmapOpts.inJustDecodeBounds = false;
            if (filepath != null) {
                mBitmap = BitmapFactory.decodeFile(filepath, bitmapOpts);
            } else {
                // Reopened here because the first stream was already read to the end by the bounds
                // pass.
                try (InputStream is = getContentResolver().openInputStream(uri)) {
                    mBitmap = BitmapFactory.decodeStream(is, null, bitmapOpts);
                }
            }
            // With mDegree 0, the bitmap is redrawn through an identity matrix.
            mBitmap = rotateHeaderImage(mDegree, mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            mBitmap = null;
            isCropImage = false;
        } finally {
            try {
                // Closes the bounds stream on every outcome; a failure while closing is ignored.
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (Exception e) {

            }
        }
        return isCropImage;
    }

    /**
     * Paths come straight from the URI for file URIs or URIs without a scheme. For content URIs,
     * the first row's MediaStore DATA column is used. Any other scheme, a null URI, an empty
     * cursor or a missing column returns null, and createBitmap then decodes from the stream.
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals(scheme) )
        {
            data = uri.getPath();
        }
        else if ( ContentResolver.SCHEME_CONTENT.equals(scheme) )
        {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor )
            {
                if ( cursor.moveToFirst() )
                {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if ( index > -1 )
                    {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        Log.i("aaaa", "filepath:"+data);
        return data;
    }

    private String convertUriToPath(Uri uri) throws Exception {
        String imagePath = null;
        String[] projects = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projects, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        imagePath = cursor.getString(index);
        cursor.close();
        return imagePath;
    }

    /**
     * Rotates around the origin, and filtering is enabled. The returned bitmap replaces mBitmap.
     */
    private Bitmap rotateHeaderImage(int degree, Bitmap bm) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * Orientation 90, 180 or 270 maps to the same degrees. Any other EXIF value, and an empty
     * path, gives 0. An unreadable file throws.
     */
    private int readPictureDegree(String path) throws Exception {
        int degree = 0;
        if (!TextUtils.isEmpty(path)) {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        }
        return degree;

    }

    //上传upyun
    private void uploadPicToUPYun(Bitmap bm) {
        showViewStubLoading();
        // The file name comes from the current time, and the same name is reused for the public
        // URL on success.
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        File file = F.createNewFile(F.getScreenShotFile(),fileName);
        BUtils.storePic(bm,file.getAbsolutePath(),false);

        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(),fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                hideViewStubLoading();
                String changedPicUrl = null;
                // In private cloud mode, the returned URL is the base URL alone, without the file
                // name.
                if(OtherConfigUtils.getInstance().isPrivateCloud(UserCropperActivity.this)){
                    changedPicUrl = UPYunUtils.URL;
                }else {
                    changedPicUrl = UPYunUtils.URL + "/" + fileName;
                }
                // The caller reads this back from the "crop_uri" extra, the same key the input URI
                // came in under.
                setResult(Activity.RESULT_OK, new Intent().putExtra("crop_uri",changedPicUrl));
                finish();
            }

            @Override
            public void onFail() {
               // The activity stays open, so the user can press commit again to retry.
               hideViewStubLoading();
               Toast.makeText(UserCropperActivity.this,R.string.user_cropper_failed,Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Passed to CropImage; any message it receives is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_crop_commit) {
            mDegree = 0;
            Bitmap uploadBitmap = null;
            if (mCropImage != null) {
                // The crop region is scaled to a 320x320 bitmap.
                uploadBitmap = mCropImage.cropAndSave(320, 320);
            } else {
                uploadBitmap = mBitmap;
            }
            //上传
            uploadPicToUPYun(uploadBitmap);
        }
    }
}
