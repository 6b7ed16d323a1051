/*
 * Previews a captured photo with its address and optional store name. On the upload tap it runs a
 * three-step chain: make sure the UPYun settings are cached, upload the file, then register the
 * picture and its location with the server. Each failing step hides the loading view and shows a
 * toast. On success the activity returns the picture id and URL as its result; when opened from
 * the home page, it also posts them on EventBus before finishing.
 */
package com.dramerio.patrolshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PicAddEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuList;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.patrolshop.R;

/**
 * 巡店拍照：显示刚拍的照片和定位地址，上传到图库（又拍云 + /youxun/pic/add），
 * 把图片 id 和地址返回给调用方；从首页拍照时上传后切到图库页。
 */
public class PatrolPlanTakePhotoActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Path of the photo to show and upload. When it is empty, the preview stays blank and upload
     * is refused.
     */
    private String mCropPath;
    private String mLat;
    private String mLng;
    private String mAddress;
    private String mProvinces;
    private String mStoreId;
    /**
     * When true, a successful upload is also broadcast on EventBus as a gallery bean.
     */
    private boolean mFromHomepage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrolplan_take_photo);
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null and the home-page flag stays false, and the screen
        // still opens.
        if (bundle != null) {
            mCropPath = bundle.getString(PatrolShopMainActivity.KEY_CROP_PATH);
            mLat = bundle.getString(PatrolShopMainActivity.KEY_lat);
            mLng = bundle.getString(PatrolShopMainActivity.KEY_lng);
            mAddress = bundle.getString(PatrolShopMainActivity.KEY_address);
            mProvinces = bundle.getString(PatrolShopMainActivity.KEY_provinces);
            mStoreId = bundle.getString(PatrolShopMainActivity.KEY_storeid);
            mFromHomepage = bundle.getBoolean(PatrolShopMainActivity.KEY_FROM_HOMEPAGE, false);
        }
        ImageView iv_photo = (ImageView) findViewById(R.id.iv_take_photo);
        TextView tv_address = (TextView) findViewById(R.id.tv_take_photo_address);
        TextView tv_store = (TextView) findViewById(R.id.tv_take_photo_store);
        findViewById(R.id.tv_take_photo_upload).setOnClickListener(this);

        if (!TextUtils.isEmpty(mCropPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height (one sixteenth of the pixels) for the
            // preview only. The full file is what gets uploaded.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(mCropPath, options);
            // decodeFile returns null for a missing or unreadable file, which leaves the image
            // view empty.
            if (bitmap != null) {
                iv_photo.setImageBitmap(bitmap);
            }
        }
        tv_address.setText(TextUtils.isEmpty(mAddress) ? getString(R.string.patrolshop_take_photo_no_address) : mAddress);
        // The store name is not kept in a field, so it is read from the extras here; the null
        // check covers a launch without extras.
        String storeName = bundle == null ? null : bundle.getString(PatrolShopMainActivity.KEY_storename);
        // Without a store name the row is hidden, and setText with null then shows nothing.
        tv_store.setVisibility(TextUtils.isEmpty(storeName) ? View.GONE : View.VISIBLE);
        tv_store.setText(storeName);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.patrolshop_take_photo_title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_take_photo_upload) {
            uploadPicture();
        }
    }

    private void uploadPicture() {
        // The upload button works even without a photo, so the path is checked again here.
        if (TextUtils.isEmpty(mCropPath)) {
            Toast.makeText(this, R.string.patrolshop_take_photo_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading view stays until one of the callbacks below hides it: either a failure, or
        // the final pic-add response.
        showViewStubLoading();
        // 又拍云配置只取一次，缓存在 AppMgrUtils 里 (未取过时空间名为空)
        if (TextUtils.isEmpty(AppMgrUtils.getInstance().getUPYun().getBucketname())) {
            // Fetched settings are cached before uploading, so later uploads skip this request.
            CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                @Override
                public void onStoreDefaultSuccess(IUPYun upYun) {
                    AppMgrUtils.getInstance().setUPYun(upYun);
                    uploadToUPYun();
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                    // Loading must be hidden on this path too, because no upload follows.
                    hideViewStubLoading();
                    Toast.makeText(PatrolPlanTakePhotoActivity.this, R.string.patrolshop_take_photo_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            uploadToUPYun();
        }
    }

    private void uploadToUPYun() {
        // The name embeds the current time in milliseconds and is fixed before the upload, so the
        // success callback can build the URL from it.
        final String picName = "youxun_" + System.currentTimeMillis() + ".jpg";
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(mCropPath, picName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                // 私有云时 URL 即图片地址，否则为空间域名，需拼上文件名
                String url = OtherConfigUtils.getInstance().isPrivateCloud(PatrolPlanTakePhotoActivity.this) ? UPYunUtils.URL : UPYunUtils.URL + "/" + picName;
                // The URL passed on is only a fallback; the server's returned URL is used instead
                // when present.
                requestPicAdd(url);
            }

            @Override
            public void onFail() {
                hideViewStubLoading();
                Toast.makeText(PatrolPlanTakePhotoActivity.this, R.string.patrolshop_take_photo_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestPicAdd(final String url) {
        NameValueUtils params = new NameValueUtils();
        params.put("pic_url", url);
        // Location values are sent as they arrived in the extras, without checks.
        params.put("lat", mLat);
        params.put("lng", mLng);
        params.put("address", mAddress);
        params.put("provinces", mProvinces);
        // store_id is sent only when a store was supplied, so a photo without a store is posted
        // without that key.
        if (!TextUtils.isEmpty(mStoreId)) {
            params.put("store_id", mStoreId);
        }
        PatrolshopManager.getInstance().youxunPicAdd(params, new BaseIF<PicAddEntity>() {
            @Override
            public void onSuccess(PicAddEntity entity) {
                hideViewStubLoading();
                // A response without data gives a null id, and the locally built URL stands in for
                // a missing server URL.
                String picId = entity.data == null ? null : entity.data.pic_id;
                String picUrl = entity.data == null || TextUtils.isEmpty(entity.data.url) ? url : entity.data.url;
                Intent intent = new Intent();
                intent.putExtra(PatrolShopMainActivity.KEY_PIC_ID, picId);
                intent.putExtra(PatrolShopMainActivity.KEY_PIC_URL, picUrl);
                // The result is set before finish() so the caller receives the id and URL in
                // onActivityResult.
                setResult(RESULT_OK, intent);
                // Launches from the home page also publish the picture as a gallery bean to
                // EventBus subscribers.
                if (mFromHomepage) {
                    PlatrolPlanTukuList.PlatrolPlanTukuBean bean = new PlatrolPlanTukuList.PlatrolPlanTukuBean();
                    bean.pic_id = picId;
                    bean.url = picUrl;
                    EventBus.getDefault().post(bean);
                }
                Toast.makeText(PatrolPlanTakePhotoActivity.this, R.string.patrolshop_take_photo_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                // Shows the server's message when there is one, otherwise the generic failure
                // text.
                String msg = volleyEntity == null ? null : volleyEntity.getMsg();
                Toast.makeText(PatrolPlanTakePhotoActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.patrolshop_take_photo_failed) : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
