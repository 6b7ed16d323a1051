/*
 * Shows a scanned goods record (store, commodity id, tread pattern and size taken from the
 * launching Intent) and lets the user attach up to two photos before submitting it. A photo picked
 * from the gallery or taken with the camera comes back through onActivityResult. It is decoded
 * down to about screen size, rotated from EXIF for camera shots, written to a file and uploaded to
 * UPYun, and the resulting URL is appended to imgs. imgs is the shared state: renderSelectPic
 * draws the thumbnail slots from it, the close buttons remove from it by the URL kept in each
 * thumbnail's tag, and getParam sends it with the submit request fired from the title bar's right
 * button.
 */
package com.dramerio.model.scanoverlay.activity;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.bean.Extra;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.view.PictureSelectPopupWindow;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class ScanResultActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private TextView tvGoodId;
    private TextView tvGoodName;
    private TextView tvGoodHuawen;
    private TextView tvGoodChicun;
    private TextView tvTip;
    private TextView tvStoreName;
    private TextView tvStoreId;

    private ImageView imgAdd;
    private RelativeLayout rlPic1,rlPic2;
    private ImageView imgClose1, imgPic1;
    private ImageView imgClose2,imgPic2;

    /**
     * Read once from the launching Intent in initIntentData; a missing extra stays null.
     */
    private String storeId;
    private String storeCode;
    private String storeName;
    private String commodity_id; // 商品ID
    private String patternName; // 花纹名称 tread_pattern
    private String sizeName; // 尺寸名称 tread_size
    private PictureSelectPopupWindow popupWindow;
    /**
     * Last decoded and rotated photo; it is only passed to the upload, while imgs holds what gets
     * submitted.
     */
    private Bitmap mBitmap;
    /**
     * Upload URLs of the attached photos in the order their uploads finished; index 0 fills slot 1
     * and index 1 fills slot 2 in renderSelectPic.
     */
    private ArrayList<String> imgs;

    /**
     * Thumbnail display options; built at the end of onCreate and first used when an upload
     * completes.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        imgs = new ArrayList<>();

        // Order matters: the extras must be read and the views found before renderData copies the
        // one into the other.
        initIntentData();
        initView();
        renderData();

        // RGB_565 with in-sample scaling keeps thumbnail bitmaps small, and EXIF is honoured so
        // loaded images show upright.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void renderData() {
        tvStoreName.setText(storeName);
        tvGoodChicun.setText(sizeName);
        tvGoodHuawen.setText(patternName);
        tvGoodId.setText(commodity_id);
        tvStoreId.setText(storeCode);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        storeId = intent.getStringExtra("storeId");
        storeCode = intent.getStringExtra("storeCode");
        storeName = intent.getStringExtra("storeName");
        commodity_id = intent.getStringExtra("commodity_id");
        patternName = intent.getStringExtra("patternName");
        sizeName = intent.getStringExtra("sizeName");
    }

    private void initView() {
        tvStoreName = findViewById(R.id.tv_store_name);
        tvStoreId = findViewById(R.id.tv_store_id);
        tvGoodId = findViewById(R.id.tv_good_id);
        tvGoodName = findViewById(R.id.tv_good_name);
        tvGoodHuawen = findViewById(R.id.tv_good_huawen);
        tvGoodChicun = findViewById(R.id.tv_good_chicun);
        tvTip = findViewById(R.id.tv_tip);

        imgAdd = findViewById(R.id.img_add);
        rlPic1 = findViewById(R.id.rl_pic1);
        imgClose1 = findViewById(R.id.img_close1);
        imgPic1 = findViewById(R.id.img_pic1);
        rlPic2 = findViewById(R.id.rl_pic2);
        imgClose2 = findViewById(R.id.img_close2);
        imgPic2 = findViewById(R.id.img_pic2);

        imgAdd.setOnClickListener(this);
        imgClose1.setOnClickListener(this);
        imgClose2.setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.scanoverlay_scan_result_title);
        right.setText(R.string.scanoverlay_str_submit);
        right.setTextColor(getResources().getColor(R.color.textcolorFF860D));
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(final View view) {
        super.onTitleBarClickRight(view);
        // The submit button stays disabled until one of the callbacks enables it again, so a
        // second tap cannot send a duplicate request while one is pending.
        view.setEnabled(false);
        showViewStubLoading();
        ScanManager.getInstance().requestAdd(getParam(), new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
                view.setEnabled(true);
                // Only code "0" counts as success and returns RESULT_OK to the caller; "3000000"
                // opens the dialog offering the store detail page, "3000001" shows a specific tip,
                // and any other code shows a generic error toast.
                if ("0".equals(baseEntity.getCode())) {
                    setResult(RESULT_OK);
                    finish();
                } else if ("3000000".equals(baseEntity.getCode())) {
                    showDialog();
                } else if ("3000001".equals(baseEntity.getCode())) {
                    Toast.makeText(ScanResultActivity.this, R.string.scanoverlay_capture_tip_2, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ScanResultActivity.this, R.string.scanoverlay_http_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                view.setEnabled(true);
                Toast.makeText(ScanResultActivity.this, volleyEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDialog() {
        // Cancel only dismisses; confirm dismisses and opens the store detail for storeId, leaving
        // this screen open underneath.
        final CustomDialogCommon dialog = new CustomDialogCommon(this);
        dialog.setMessage(getString(R.string.scanoverlay_submit_good_info_tip));
        dialog.setOnLeftClickListener(getString(R.string.scanoverlay_search_cancel), new CustomDialogCommon.OnLeftClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(getString(R.string.scanoverlay_submit_pop_confirm), new CustomDialogCommon.OnRightClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                ActivityRoute.getInstance().jumpToStoreDetail(storeId, storeName, ScanResultActivity.this, false);
            }
        });
        dialog.show();
    }

    private NameValueUtils getParam() {
        NameValueUtils params = new NameValueUtils();
        // Request body for the add call; commodity_name is always the fixed string resource, not a
        // value from the Intent.
        params.put("store_id", storeId);
        params.put("commodity_id", commodity_id);
        params.put("commodity_name", getString(R.string.scanoverlay_str_good_name));

        // Pattern and size travel together as one Gson-serialized Extra object under the extra
        // key.
        Extra extra = new Extra();
        extra.tread_pattern = patternName;
        extra.tread_size = sizeName;
        Gson gson = new Gson();
        params.put("extra", gson.toJson(extra));

        // The images key is left out when no photo is attached; otherwise it carries the URL list
        // as a JSON array.
        if (imgs != null && !imgs.isEmpty()) {
            params.put("images", gson.toJson(imgs));
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_add) {
            // The popup is created on first use and reused, so renderPicture reads the camera file
            // back from this same instance.
            if (popupWindow == null) {
                popupWindow = new PictureSelectPopupWindow(this);
            }
            popupWindow.showPopupWindow();
        } else if (id == R.id.img_close1) {
            // Each thumbnail's tag holds its URL (set in renderSelectPic), so removing by tag
            // drops the matching entry, and re-rendering shifts what remains into slot 1. Example:
            // imgs [A, B] and closing slot 1 leaves [B], shown in slot 1 with slot 2 hidden.
            rlPic1.setVisibility(View.GONE);
            imgs.remove(imgPic1.getTag().toString());
            renderSelectPic();
        } else if (id == R.id.img_close2) {
            rlPic2.setVisibility(View.GONE);
            imgs.remove(imgPic2.getTag().toString());
            renderSelectPic();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4098: picked from gallery, 4097: taken with camera
        if (requestCode == 4098 && resultCode == RESULT_OK) {
            renderPicture(requestCode, data);
        } else if (requestCode == 4097 && resultCode == RESULT_OK) {
            renderPicture(requestCode, data);
        }
    }

    private void renderPicture(int requestCode, Intent data) {
        // Two-pass decode: the first pass with inJustDecodeBounds only reads the image size, and
        // the second decodes the pixels with a sample size chosen from it. Any exception hides the
        // loading view and drops the photo without a message.
        showViewStubLoading();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("crop_type", requestCode);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            int mDegree = 0;
            String path = null;
            // Gallery images are read by their MediaStore file path, or by their content stream
            // when they have none, and keep degree 0. Only camera shots are rotated from their
            // EXIF tag.
            if (requestCode == 4098) {
                bundle.putParcelable("crop_uri", data.getData());
                Uri uri = (Uri) bundle.getParcelable("crop_uri");
                path = convertUriToPath(uri);
                InputStream is = getContentResolver().openInputStream(uri);
                try {
                    BitmapFactory.decodeStream(is, null, options);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            } else if (requestCode == 4097) {
                //将相机拍照后所保存的图片
                path = popupWindow.getHeaderFile().getAbsolutePath();
                BitmapFactory.decodeFile(path, options);
                mDegree = readPictureDegree(path);
            }
            // Sampling is skipped when either side already fits the screen. Example: a 4000x3000
            // photo on a 1080x1920 screen fits neither way, so inSampleSize = max(4000/1080,
            // 3000/1920) = max(3, 1) = 3; a 1000x3000 photo fits by width and is decoded at full
            // size.
            boolean fitsScreen = (options.outWidth <= mScreenWidth || options.outHeight <= mScreenHeight);
            options.inSampleSize = fitsScreen ? 1 : Math.max(options.outWidth / mScreenWidth, options.outHeight / mScreenHeight);
            options.inJustDecodeBounds = false;
            Bitmap decoded;
            // A null path here means the gallery Uri had no file path, so a new stream is opened,
            // because the bounds pass already read and closed the first one.
            if (path != null) {
                decoded = BitmapFactory.decodeFile(path, options);
            } else {
                try (InputStream is = getContentResolver().openInputStream(data.getData())) {
                    decoded = BitmapFactory.decodeStream(is, null, options);
                }
            }
            // With degree 0 the matrix is the identity and the size is unchanged; the result is
            // kept in mBitmap and uploaded.
            mBitmap = rotateHeaderImage(mDegree, decoded);
            uploadPicToUPYun(mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            hideViewStubLoading();
        }
    }

    /**
     * Finds the file path of a gallery image by a MediaStore query on its Uri, taking the DATA
     * column of the first row; managedQuery leaves the cursor to be managed by this activity.
     */
    private String convertUriToPath(Uri uri) throws Exception {
        String[] projects = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = managedQuery(uri, projects, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String imagePath = cursor.getString(columnIndex);
        int modifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
        cursor.getLong(modifiedColumn);
        return imagePath;
    }

    /**
     * Returns a bitmap turned clockwise by degree with filtering on; width and height swap for 90
     * and 270.
     */
    private Bitmap rotateHeaderImage(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取照片的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    private int readPictureDegree(String path) throws Exception {
        // Maps the EXIF orientation tag to 90, 180 or 270; an empty path, a missing tag and every
        // other orientation value, mirrored ones included, give 0.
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

    private void uploadPicToUPYun(Bitmap bitmap) {
        // The file name is a time-based string plus .jpg; the same name is passed to the upload
        // and, outside private cloud, appended to the saved URL.
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);
        // UPYun settings are fetched only when AppMgrUtils holds none, then cached there so later
        // photos skip the request. If fetching fails, the loading view is hidden, the failure
        // toast is shown and nothing is uploaded.
        if (AppMgrUtils.getInstance().getUPYun() == null) {
            CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                @Override
                public void onStoreDefaultSuccess(IUPYun t) {
                    AppMgrUtils.getInstance().setUPYun(t);
                    upload(file, fileName);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    Toast.makeText(ScanResultActivity.this, R.string.scanoverlay_kp_cropper_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            upload(file, fileName);
        }
    }

    private void upload(File file, final String fileName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                IShotPicture iShotPicture = new CShotPicture();
                String url;
                // In private cloud the saved URL is UPYunUtils.URL as is, and the picture path is
                // the text after "//" through ".com"; otherwise the path is everything after "//"
                // and the URL is URL + "/" + fileName.
                if(OtherConfigUtils.getInstance().isPrivateCloud(ScanResultActivity.this)){
                    iShotPicture.setPicPath(UPYunUtils.URL.substring( UPYunUtils.URL.indexOf("//")+2,
                            UPYunUtils.URL.indexOf(".com") +4));
                    url = UPYunUtils.URL;
                } else {
                    iShotPicture.setPicPath(UPYunUtils.URL.substring( UPYunUtils.URL.indexOf("//")+2));
                    url = UPYunUtils.URL + "/" + fileName;
                }
                // The URL must be added before renderSelectPic so the new thumbnail is drawn from
                // it.
                imgs.add(url);
                renderSelectPic();
                hideViewStubLoading();
                Toast.makeText(ScanResultActivity.this, R.string.scanoverlay_kp_cropper_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail() {
                hideViewStubLoading();
                Toast.makeText(ScanResultActivity.this, R.string.scanoverlay_kp_cropper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One item fills slot 1 and keeps the add button; two fill both slots and hide the add button,
     * which is what stops a third pick from the UI; any other size, zero included, hides both
     * slots and shows the add button.
     */
    private void renderSelectPic() {
        if (imgs.size() == 1) {
            rlPic1.setVisibility(View.VISIBLE);
            rlPic2.setVisibility(View.GONE);
            ImageLoaderUtils.getUniversalImageloader(getApplicationContext())
                    .displayImage(imgs.get(0), imgPic1, options);
            // The close handlers in onClick read this tag to know which URL to remove.
            imgPic1.setTag(imgs.get(0));
            imgAdd.setVisibility(View.VISIBLE);
        } else if (imgs.size() == 2) {
            rlPic1.setVisibility(View.VISIBLE);
            rlPic2.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getUniversalImageloader(getApplicationContext())
                    .displayImage(imgs.get(0), imgPic1, options);
            imgPic1.setTag(imgs.get(0));
            ImageLoaderUtils.getUniversalImageloader(getApplicationContext())
                    .displayImage(imgs.get(1), imgPic2, options);
            imgPic2.setTag(imgs.get(1));
            imgAdd.setVisibility(View.GONE);
        } else {
            rlPic1.setVisibility(View.GONE);
            rlPic2.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
        }
    }
}
