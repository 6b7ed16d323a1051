/*
 * Lets the user crop a captured or picked image and uploads the result. onCreate decodes the input
 * named by crop_type, which is either a content Uri (4) or a file path (5). The image is
 * subsampled to the screen, rotated by its EXIF orientation when it is a file, and shown in the
 * crop view. Commit saves the cropped bitmap under a timestamped .jpg name and uploads it through
 * UPYunUtils; on success the activity returns picPath and picUrl with RESULT_OK and closes, and
 * the back key returns RESULT_CANCELED. A decode failure shows a placeholder and disables commit.
 */
package com.dramerio.library.model.attendance.activity;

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
import com.dramerio.library.model.attendance.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.view.cropper1.CropImageView;

import java.io.File;
import java.io.InputStream;

public class AttendanceCropperActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private Button mBtnCommit;
    private CropImageView mCropImageView;
    private Bitmap mBitmap;
    /**
     * Set from EXIF only for file input; Uri input keeps 0, so no rotation is applied to it.
     */
    private int mDegree = 0;
    /**
     * The current time for camera input, or the media row's modified time for Uri input.
     */
    private String mPictureTime;
    /**
     * Open only while Uri input is decoded; the finally block in cropBitmap closes it.
     */
    private InputStream mInputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventcenter_cropper);
        // initViews must run first because cropBitmap uses the crop view and, on failure, the
        // commit button.
        initViews();
        cropBitmap();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(centerView, leftView, rightView);
        centerView.setText(R.string.attendan_dealPic);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // AttendanceActivity ignores any non-OK result, so its earlier photo stays.
            AttendanceCropperActivity.this.setResult(RESULT_CANCELED);
            AttendanceCropperActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        mBtnCommit = (Button) findViewById(R.id.btn_crop_commit);
        mCropImageView = (CropImageView) findViewById(R.id.civ_crop_cropimageview);
    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
    }

    private void cropBitmap() {
        try {
            String path = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight, not pixels, to choose
            // inSampleSize.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bundle bundle = this.getIntent().getExtras();
            switch (bundle.getInt("crop_type")) {
                case 4:
                    Uri uri = bundle.getParcelable("crop_uri");
                    try {
                        // A failed lookup leaves path null, but the Uri branch decodes from the
                        // stream and still works.
                        path = convertUriToPath(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mInputStream = getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(mInputStream, null, options);
                    break;
                case 5:
                    path = bundle.getString("crop_path");
                    BitmapFactory.decodeFile(path, options);
                    // readPictureDegree can throw on an unreadable file, which sends control to
                    // the catch.
                    mDegree = readPictureDegree(path);
                    // 相机拍照无法获得图片本身的时间,可以使用系统当前时间,使用户有水印时获取到拍照时间
                    mPictureTime = DateUtils.getInstance().createDate();
                    break;
            }
            // eitherSideFits is true unless the image exceeds the screen in both width and height. Only
            // then is it subsampled, by the larger integer ratio. For example, 4000x3000 on a
            // 1080x1920 screen gives max(3, 1) = 3.
            boolean eitherSideFits = (options.outWidth > mScreenWidth) && (options.outHeight > mScreenHeight) ? false : true;
            options.inSampleSize = eitherSideFits ? 1 : Math.max(options.outWidth / mScreenWidth, options.outHeight / mScreenHeight);
            options.inJustDecodeBounds = false;
            // Camera input decodes from its file path; gallery input decodes from a reopened
            // stream.
            if (null != mInputStream) {
                mInputStream.close();
                Uri cropUri = bundle.getParcelable("crop_uri");
                mInputStream = getContentResolver().openInputStream(cropUri);
                mBitmap = BitmapFactory.decodeStream(mInputStream, null, options);
            } else {
                mBitmap = BitmapFactory.decodeFile(path, options);
            }
            // A null bitmap from a failed decode throws inside rotateHeaderImage and falls into
            // the catch.
            mBitmap = rotateHeaderImage(mDegree, mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_default_picture_cache_big);
            // Disabled so that the placeholder cannot be uploaded as the attendance photo.
            mBtnCommit.setEnabled(false);
            Toast.makeText(this, R.string.event_cropper_failed, Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (null != mInputStream) {
                    mInputStream.close();
                }
            } catch (Exception e) {
            }
        }
        mCropImageView.setImageBitmap(mBitmap);
    }

    // 获取图片绝对路径
    private String convertUriToPath(Uri uri) throws Exception {
        String[] projects = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = getContentResolver().query(uri, projects, null, null, null);
        // A null cursor or an empty result throws here, and the caller catches it.
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String imagePath = cursor.getString(columnIndex);
        long times = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
        // DATE_MODIFIED is in seconds, so it is scaled to milliseconds; 1,500 becomes 1,500,000.
        mPictureTime = DateUtils.getInstance().createDate(times * 1000);
        cursor.close();
        return imagePath;
    }

    private Bitmap rotateHeaderImage(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // For 90 or 270 degrees the output swaps sides, so 4000x3000 becomes 3000x4000. Filtering
        // smooths the resampled pixels.
        matrix.postRotate(degree);
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotateBitmap;
    }

    // 获取照片的旋转角度
    private int readPictureDegree(String path) throws Exception {
        int degree = 0;
        if (!TextUtils.isEmpty(path)) {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to angles. Normal, flipped, transposed or missing
            // tags give 0.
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


    private void uploadPicToUPYun(final Bitmap bitmap) {
        showViewStubLoading();
        // The file name is a time string plus .jpg, used both for the local file and as the remote
        // name.
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                hideViewStubLoading();
                Intent intent = new Intent();
                String picUrl = "";//图片在云的地址
                // With a private cloud the URL stays empty, which the commit check in
                // AttendanceActivity rejects.
                if (!OtherConfigUtils.getInstance().isPrivateCloud(AttendanceCropperActivity.this)) {
                    picUrl = UPYunUtils.URL + "/" + fileName;
                }
                intent.putExtra("picPath", file.getAbsolutePath());//图片在本地的路径
                intent.putExtra("picUrl", picUrl);
                AttendanceCropperActivity.this.setResult(RESULT_OK, intent);
                AttendanceCropperActivity.this.finish();
                Toast.makeText(AttendanceCropperActivity.this, R.string.event_cropper_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail() {
                // The activity stays open with the crop intact, so the user can press commit
                // again.
                hideViewStubLoading();
                Toast.makeText(AttendanceCropperActivity.this, R.string.event_cropper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_crop_commit) {
            // The cropped bitmap is taken from the view as displayed, which is already rotated.
            mDegree = 0;
            uploadPicToUPYun(mCropImageView.getCroppedBitmap());
        }
    }

}
