/*
 * Lets the user add a label entry, with a photo and a sex choice, for a customer passed in through
 * the intent, then submits it with that customer's user id through CMemberManageManager. The photo
 * path in filepath is shared state set by one of two routes: the customer's arrival image, written
 * to a local file once it loads, or the image returned by the gallery or camera and then crop
 * activity chain. The request callback never touches views itself; it only posts a Message to
 * hander. Hander then toasts and finishes with an EventBus refresh event on success, toasts on
 * failure, or opens the login screen when the token cannot be used.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MMBqGridViewAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.ActivityUtils;
import com.dramerio.model.membermanage.util.DPUtils;
import com.dramerio.model.membermanage.view.ClearEditText;
import com.dramerio.model.membermanage.view.ModifyMemberHeaderPopupWindow;
import com.dramerio.model.membermanage.util.IntentAction;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddHmdCustomerClerkActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Intent extra key for a serialized FacereturnCutomerBean read in initViews; if the extra is
     * absent customerBean stays null and no fields are prefilled.
     */
    public static final String KEYNAME = "customerbean";
    /**
     * Message.what codes that commitUserInfo posts and hander switches on; each needs a distinct
     * value so exactly one case runs.
     */
    public static final int MODIFY_SUCCESS = 1;
    public static final int MODIFY_FAIL = 2;
    public static final int TOKEN_CAN_NOT_USE = 3;
    /**
     * Sex codes sent on commit; a prefilled sex equal to GIRL selects girl, and any other
     * non-empty value selects boy.
     */
    public final String BOY = "1";
    public final String GIRL = "0";

    private ImageView img_photo, img_select_photo;
    private ClearEditText edt_sf;
    private TextView tv_sex_boy, tv_sex_girl;
    private ComGridView mGridView;
    private TextView tv_info;

    /**
     * Created lazily on the first photo tap and then reused; the camera branch of
     * openHeaderImageCropper reads its header file, so that branch depends on the popup having
     * been shown first.
     */
    ModifyMemberHeaderPopupWindow mModifyPopupWindow;

    DisplayImageOptions options;
    /**
     * Customer from the intent; its user_id is sent on commit and copied into the success event.
     */
    FacereturnGetEntity.FacereturnCutomerBean customerBean;
    /**
     * Local photo file uploaded on commit; it stays null until the arrival image is saved or a
     * cropped image returns, and whichever is set later wins.
     */
    String filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customerclerk_hmd);
        // initViews must run before fillAdapter because it looks up mGridView, which fillAdapter
        // sets the adapter on.
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {

        customerBean = (FacereturnGetEntity.FacereturnCutomerBean) getIntent().getSerializableExtra(KEYNAME);
        // Images are cached in memory and on disk, stretched to fill the view exactly, rotated per
        // EXIF data, and decoded as RGB_565 at 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        img_photo = (ImageView) findViewById(R.id.img_photo);
        img_select_photo = (ImageView) findViewById(R.id.img_select_photo);
        edt_sf = (ClearEditText) findViewById(R.id.edt_sf);
        tv_info = (TextView) findViewById(R.id.tv_info);

        tv_sex_boy = (TextView) findViewById(R.id.tv_sex_boy);
        tv_sex_girl = (TextView) findViewById(R.id.tv_sex_girl);
        mGridView = (ComGridView) findViewById(R.id.lv_grid);

        img_select_photo.setOnClickListener(this);
        tv_sex_boy.setOnClickListener(this);
        tv_sex_girl.setOnClickListener(this);

        edt_sf.addTextChangedListener(new MyTextWatcher());

        if (customerBean != null) {
            // img_photo is made visible only when an arrival image URL exists; otherwise it keeps
            // its layout visibility.
            if (!TextUtils.isEmpty(customerBean.arrive_imgurl)) {
                img_photo.setVisibility(View.VISIBLE);
                ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage(customerBean.arrive_imgurl, img_photo, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The downloaded bitmap is written to the fixed name
                        // add_customer_clerk_user.jpg, overwriting any earlier copy, so commit has
                        // a file to upload even if the user never picks a new photo.
                        if (bitmap != null) {
                            File file = F.createNewFile(F.getScreenShotFile(), "add_customer_clerk_user.jpg");
                            BUtils.storePic(bitmap, file.getAbsolutePath(), false);
                            filepath = file.getAbsolutePath();
                            PringLog.print("lbin", "filepath2:" + filepath);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            // An empty sex leaves both options unselected, and commit then sends a null sex unless
            // the user taps one; for example "0" selects girl while "1" selects boy.
            if (!TextUtils.isEmpty(customerBean.sex)) {
                if (GIRL.equals(customerBean.sex)) {
                    setBoySelect(false);
                    setGirlSelect(true);
                } else {
                    setBoySelect(true);
                    setGirlSelect(false);
                }
            }
        }
    }

    /**
     * Sets the selected state and swaps the icon; setCompoundDrawables draws using the drawable's
     * own bounds, so the bounds are set explicitly, here to 12 by 12 dp.
     */
    private void setBoySelect(boolean isSelect) {
        tv_sex_boy.setSelected(isSelect);
        if (isSelect) {
            Drawable drawableBoy = ContextCompat.getDrawable(this, R.drawable.icon_man_select);
            drawableBoy.setBounds(0, 0, DPUtils.dip2px(this, 12), DPUtils.dip2px(this, 12));
            tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
        } else {
            Drawable drawableBoy = ContextCompat.getDrawable(this, R.drawable.icon_man_unselect);
            drawableBoy.setBounds(0, 0, DPUtils.dip2px(this, 12), DPUtils.dip2px(this, 12));
            tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
        }
    }

    /**
     * Same as setBoySelect, but the girl icon is bounded to 9 dp wide by 12 dp high.
     */
    private void setGirlSelect(boolean isSelect) {
        tv_sex_girl.setSelected(isSelect);
        if (isSelect) {
            Drawable drawableGirl = ContextCompat.getDrawable(this, R.drawable.icon_woman_select);
            drawableGirl.setBounds(0, 0, DPUtils.dip2px(this, 9), DPUtils.dip2px(this, 12));
            tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
        } else {
            Drawable drawableGirl = ContextCompat.getDrawable(this, R.drawable.icon_woman_unselect);
            drawableGirl.setBounds(0, 0, DPUtils.dip2px(this, 9), DPUtils.dip2px(this, 12));
            tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_select_photo) {
            if (mModifyPopupWindow == null) {
                mModifyPopupWindow = new ModifyMemberHeaderPopupWindow(this);
            }
            mModifyPopupWindow.showPopupWindow();
            // The keyboard is hidden so it does not sit over the popup.
            KeyBoardUtils.hideSoftInput(AddHmdCustomerClerkActivity.this);
        } else if (id == R.id.tv_sex_boy) {
            setBoySelect(true);
            setGirlSelect(false);
        } else if (id == R.id.tv_sex_girl) {
            setBoySelect(false);
            setGirlSelect(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results both go to the cropper, and the cropper's "crop_uri" string
        // becomes the new photo; results other than RESULT_OK fall through and leave filepath
        // unchanged.
        if (requestCode == IntentAction.CODE.USER_PHOTO && resultCode == RESULT_OK) {
            openHeaderImageCropper(requestCode, data);
        } else if (requestCode == IntentAction.CODE.USER_CAMERA && resultCode == RESULT_OK) {
            openHeaderImageCropper(requestCode, data);
        } else if (requestCode == IntentAction.CODE.USER_CROPPER && resultCode == RESULT_OK) {
            String crop_uri = data.getStringExtra("crop_uri");
            editUserHeader(crop_uri);
        }
    }

    private void fillAdapter() {
        // Four fixed tag choices; tapping one copies its tag_name into edt_sf, replacing whatever
        // was typed.
        mMyList.add(new MemberBqBean(getString(R.string.repeatcustomer218)));
        mMyList.add(new MemberBqBean(getString(R.string.repeatcustomer219)));
        mMyList.add(new MemberBqBean(getString(R.string.repeatcustomer220)));
        mMyList.add(new MemberBqBean(getString(R.string.repeatcustomer221)));
        mMMBqGridViewAdapter = new MMBqGridViewAdapter(AddHmdCustomerClerkActivity.this, mMyList);
        mGridView.setAdapter(mMMBqGridViewAdapter);

        mMMBqGridViewAdapter.setCallback(new MMBqGridViewAdapter.CallBackListener() {
            @Override
            public void callback(MemberBqBean mMemberBqBean) {
                // Entries with a null bean or an empty name are ignored.
                if (mMemberBqBean != null && !TextUtils.isEmpty(mMemberBqBean.tag_name)) {
                    edt_sf.setText(mMemberBqBean.tag_name);
                }
            }
        });
    }

    private void registListener() {

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // The right title button is the submit action, handled in onTitleBarClickRight.
        center.setText(R.string.repeatcustomer212);
        right.setText(R.string.info_module_name_membermanage18);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        commitUserInfo();
    }

    /**
     * crop_type carries the original request code so the cropper knows the source: gallery results
     * pass the content Uri, and camera results pass the popup's header file path. Any exception is
     * printed and no crop starts.
     */
    private void openHeaderImageCropper(int requestCode, Intent data) {
        try {
            Intent intent = new Intent(AddHmdCustomerClerkActivity.this, MemeberCropActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("crop_type", requestCode);
            if (requestCode == IntentAction.CODE.USER_PHOTO) {
                Uri uri = data.getData();
                bundle.putParcelable("crop_uri", uri);
            } else if (requestCode == IntentAction.CODE.USER_CAMERA) {
                bundle.putString("crop_path", mModifyPopupWindow.getHeaderFile().getAbsolutePath());
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, IntentAction.CODE.USER_CROPPER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * filepath is overwritten before the empty check, so an empty crop result clears the earlier
     * photo.
     */
    private void editUserHeader(String path) {
        filepath = path;
        PringLog.print("lbin", "filepath:" + filepath);
        if (!TextUtils.isEmpty(filepath)) {
            // Both caches are cleared so that a file at a previously shown path is decoded afresh
            // rather than served from cache.
            ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).clearMemoryCache();
            ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).clearDiskCache();
            ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage("file://" + filepath, img_photo, options);
        }
    }

    /**
     * Backing list for the tag grid, filled once in fillAdapter.
     */
    List<MemberBqBean> mMyList = new ArrayList<MemberBqBean>();
    MMBqGridViewAdapter mMMBqGridViewAdapter;

    /**
     * birthday and storeid are always sent as null, and sex comes from whichever option is
     * selected. The label text is required: if it is empty after trimming, a toast is shown and no
     * request is made.
     */
    private void commitUserInfo() {
        String birthday = null;
        String sex = null;
        if (tv_sex_boy.isSelected())
            sex = BOY;
        if (tv_sex_girl.isSelected())
            sex = GIRL;
        String shenfen = edt_sf.getText().toString().trim();
        String info = tv_info.getText().toString().trim();
        String storeid = null;

        if (TextUtils.isEmpty(shenfen)) {
            Toast.makeText(this, getString(R.string.repeatcustomer215), Toast.LENGTH_SHORT).show();
        } else {
            // The loading view is shown before the request, and every hander case hides it again.
            showViewStubLoading();
            CMemberManageManager.getInstance().requestAddMemberInfo(customerBean.user_id, storeid, birthday, sex, info, filepath, "4", shenfen,
                    new MemberCallBackListener<MemeberBaseEntity>() {
                        @Override
                        public void onRequestSuccess(MemeberBaseEntity baseEntity) {
                            // Code "0" counts as success and also reports a log event, "701006"
                            // routes to login, and anything else, including a null entity, is a
                            // failure.
                            if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                                PringLog.print("lbin", baseEntity.getCode());
                                Message message = new Message();
                                message.what = MODIFY_SUCCESS;
                                hander.sendMessage(message);
                                UploadReportLogUtils.getInstance().reportLog("1011", "1005");
                            } else if (baseEntity != null && "701006".equals(baseEntity.getCode())) {
                                Message message = new Message();
                                message.what = TOKEN_CAN_NOT_USE;
                                hander.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MODIFY_FAIL;
                                hander.sendMessage(message);
                            }
                        }

                        @Override
                        public void onRequestFailed(VolleyEntity volleyEntity) {
                            Message message = new Message();
                            message.what = MODIFY_FAIL;
                            hander.sendMessage(message);
                        }
                    });
        }
    }

    /**
     * The handler is created during activity construction without a Looper argument, so it is
     * bound to the main thread's looper and handleMessage updates views on the UI thread whichever
     * thread the callback ran on.
     */
    public Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MODIFY_SUCCESS:
                    hideViewStubLoading();

                    ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).clearMemoryCache();
                    ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).clearDiskCache();

                    showContent(getString(R.string.info_module_name_membermanage66));
                    // The refresh event carries a minimal customer bean holding only user_id and
                    // the same "4" sent in the request as user_isvip. It is posted before finish
                    // so subscribers can update their lists.
                    MemberBean memberBean = new MemberBean();
                    memberBean.isRefreshDdjlListView = true;
                    FacereturnGetEntity.FacereturnCutomerBean mFacereturnCutomerBean = new FacereturnGetEntity.FacereturnCutomerBean();
                    mFacereturnCutomerBean.user_isvip = "4";
                    mFacereturnCutomerBean.user_id = customerBean.user_id;
                    memberBean.mFacereturnCutomerBean = mFacereturnCutomerBean;
                    EventBus.getDefault().post(memberBean);
                    finish();
                    break;
                case MODIFY_FAIL:
                    hideViewStubLoading();
                    showContent(getString(R.string.info_module_name_membermanage67));
                    break;
                case TOKEN_CAN_NOT_USE:
                    hideViewStubLoading();
                    // The login screen is started, but this activity is not finished here.
                    new ActivityUtils().startToLoginActivity(AddHmdCustomerClerkActivity.this);
                    break;
            }
        }
    };

    public void showContent(String str) {
        Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
    }

    /**
     * The clear icon is shown only while the field has text, and only when the field is focusable.
     */
    public class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edt_sf.isFocusable()) {
                edt_sf.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
