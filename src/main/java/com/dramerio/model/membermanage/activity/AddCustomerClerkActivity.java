/*
 * Screen that turns an existing customer, passed in through the intent, into a store clerk record,
 * with the form prefilled from that customer's details. The store and the bound account come back
 * from chooser activities through onActivityResult. Age, sex and the guider flag are picked in
 * popup windows. A head photo is picked or taken, cropped, then uploaded, and the returned URL is
 * kept in imageUrl. Submitting checks the form, first updates the member with isvip "2", and only
 * if that returns code "0" sends the guider record. On success it posts an EventBus refresh and
 * closes.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.ModifyMemberHeaderPopupWindow;
import com.dramerio.model.membermanage.util.IntentAction;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideDetailEntity;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrCenterListViewWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;
import com.dramerio.model.view.treeview.bean.TreeBean;

/**
 * The selectStoreId, imageUrl, bind_account and mSelect* fields are shared form state: click
 * handlers and activity results write them, and onTitleBarClickRight and committ read them when
 * submitting.
 */
public class AddCustomerClerkActivity extends BaseTitleBarActivity implements View.OnClickListener{

    public static final int REQUESTCODE_STORE = 1;
    public static final int REQUESTCODE_ACCOUNT = 2;
    public static final String EXTRA_USER_CUSTOMER_BEAN = "extra_user_customer_bean";
    public static final String KEYNAME = "customerbean";
    /**
     * An empty string means no store is chosen yet. Both submitting and opening the bound-account
     * chooser refuse to go on while it stays empty.
     */
    private String selectStoreId = "";
    private String selectStoreName = "";
    private RelativeLayout rel_storename;
    private TextView tv_storename;
    private RelativeLayout rel_photo;
    private ImageView img_photo;
    private RelativeLayout rel_age;
    private TextView tv_age;
    private RelativeLayout rel_sex;
    private TextView tv_sex;
    private RelativeLayout rel_binderuser;
    private TextView tv_binderuser;
    private EditText tv_name;
    private EditText tv_phone;
    private EditText tv_info;
    String imageUrl;
    /**
     * The customer being edited, read from EXTRA_USER_CUSTOMER_BEAN in onCreate; its user_id is
     * sent with both submit requests.
     */
    GuideDetailEntity.GuiderDetailBean customerBean;
    /**
     * Account picked for the guider; it is cleared whenever a different store is chosen, because
     * the account chooser only lists accounts of the chosen store.
     */
    String bind_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guider);
        customerBean = (GuideDetailEntity.GuiderDetailBean)getIntent().getSerializableExtra(EXTRA_USER_CUSTOMER_BEAN);
        // The views must be bound before initData runs, because initData writes the prefilled
        // values straight into them.
        initViews();
        initListener();
        initData();
    }
    private void initData(){
        if(customerBean != null) {
            if (!TextUtils.isEmpty(customerBean.img_url)) {
                imageUrl = customerBean.img_url;
            }
            // Runs even when the bean has no image, in which case imageUrl keeps whatever it held
            // before (null on first entry).
            ImageLoaderUtils.loadImageViewLoading(getApplicationContext(), imageUrl, img_photo);

            selectStoreId = customerBean.store_id;
            if (!TextUtils.isEmpty(customerBean.store_name)){
                tv_storename.setText(customerBean.store_name);
            }
            if (!TextUtils.isEmpty(customerBean.name)) {
                tv_name.setText(customerBean.name);
            }
            if (!TextUtils.isEmpty(customerBean.mobile)) {
                tv_phone.setText(customerBean.mobile);
            }
            if (!TextUtils.isEmpty(customerBean.mark)) {
                tv_info.setText(customerBean.mark);
            }

            if (!TextUtils.isEmpty(customerBean.bind_account)){
                bind_account = customerBean.bind_account;
                tv_binderuser.setText(customerBean.bind_account);
            }

            // Age text such as "30" becomes an item with index 30, extra param "30" and display
            // "30" plus the age suffix string. committ later sends the extra param, so the value
            // round-trips unchanged.
            if (!TextUtils.isEmpty(customerBean.age)) {
                int age = Integer.parseInt(customerBean.age);
                mSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(age, String.valueOf(age),
                        age + getString(R.string.comm_select_age));
                tv_age.setText(mSelectAgeBean.showStr);
            }
            // A stored sex of "1" maps to list position 0 with extra param "1". Any other number,
            // for example "0" or "2", maps to position 1 with extra param "0". The extra param is
            // what committ later sends as "sex".
            if (!TextUtils.isEmpty(customerBean.sex)) {
                int sex = Integer.parseInt(customerBean.sex);
                if (sex == 1) {
                    mSelectSexBean = new SelectCommBaseWindow.SelectItemBean(0, "1",
                            getString(R.string.comm_select_filter_2));
                } else {
                    mSelectSexBean = new SelectCommBaseWindow.SelectItemBean(1, "0",
                            getString(R.string.comm_select_filter_3));
                }
                tv_sex.setText(mSelectSexBean.showStr);
            }

            // Defaults the guider choice to the first entry of the guider-type list;
            // setDaogouyuanText then shows or hides the bound-account row to match it.
            mSelectisdaogouyuanBean = SelectCommBaseWindow.getALl_TYPE_IS_DAO_GOU_YUAN(this).get(0);
            setDaogouyuanText(mSelectisdaogouyuanBean);
        }


    }
    private void initViews(){
        rel_storename = (RelativeLayout) findViewById(R.id.rel_storename);
        tv_storename = (TextView) findViewById(R.id.tv_storename);
        rel_photo = (RelativeLayout) findViewById(R.id.rel_photo);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        rel_age = (RelativeLayout) findViewById(R.id.rel_age);
        tv_age = (TextView) findViewById(R.id.tv_age);
        rel_sex = (RelativeLayout) findViewById(R.id.rel_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_binderuser = (TextView) findViewById(R.id.tv_binderuser);
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_info = (EditText) findViewById(R.id.tv_info);
        rel_binderuser = (RelativeLayout) findViewById(R.id.rel_binderuser);
        rel_isdaogouyuan = (RelativeLayout) findViewById(R.id.rel_isdaogouyuan);
        tv_isdaogouyuan = (TextView) findViewById(R.id.tv_isdaogouyuan);
        // The guider row is forced visible on this screen, since the shared layout is used by
        // other screens as well.
        rel_isdaogouyuan.setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.tv_photo_left_up);
        tv.setText(R.string.repeatcustomerfaceshop16_1);
    }

    private void initListener(){
        rel_storename.setOnClickListener(this);
        rel_photo.setOnClickListener(this);
        rel_age.setOnClickListener(this);
        rel_sex.setOnClickListener(this);
        rel_binderuser.setOnClickListener(this);
        rel_isdaogouyuan.setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        right.setText(R.string.repeatcustomerfaceshop14);
        right.setVisibility(View.VISIBLE);
        center.setText(R.string.repeatcustomerfaceshop380);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        // Each check shows a short message and stops at the first missing item. The order is user
        // id, store, uploaded photo, name, sex and age. An upload still in progress counts as a
        // missing photo, because editUserHeader clears imageUrl before uploading.
        if(TextUtils.isEmpty(customerBean.user_id)){
            showContent(this, "userid为空");
            return;
        }
        if(TextUtils.isEmpty(selectStoreId)){
            showContent(this,"请选择门店");
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            showContent(this, "请上传头像");
            return;
        }
        String name = tv_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showContent(this,"请输入姓名");
            return;
        }
        if (mSelectSexBean == null) {
            showContent(this,"请选择性别");
            return;
        }
        if (mSelectAgeBean == null) {
            showContent(this,"请选择年龄");
            return;
        }
        // First mark the member as a clerk (isvip "2"), then create the guider record
        MemberBean member = new MemberBean();
        member.isvip = "2";
        member.id = customerBean.user_id;
        // The loading view stays up across both requests. It is hidden here only if the member
        // update fails or does not return code "0"; otherwise committ hides it when addGuider
        // finishes.
        showViewStubLoading();
        CMemberManageManager.getInstance().requestModifyMemberInfo(member, new MemberCallBackListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if(entity != null && "0".equals(entity.getCode())){
                    committ();
                }else{
                    hideViewStubLoading();
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });

    }

    /**
     * Second step of submitting, called only after the member update returned code "0". It rereads
     * the text fields, so edits made while the first request was running are included.
     */
    private void committ(){
        String mobile = tv_phone.getText().toString().trim();
        String mark = tv_info.getText().toString().trim();
        String name = tv_name.getText().toString().trim();
        NameValueUtils param = new NameValueUtils();
        param.put("customer_id", customerBean.user_id);
        param.put("store_id", selectStoreId);
        param.put("img_url", imageUrl);
        param.put("name", name);
        param.put("sex", mSelectSexBean.getExtraParam());
        param.put("age", mSelectAgeBean.getExtraParam());
        // Mobile and mark are optional and left out of the request when blank, unlike name, sex
        // and age, which the submit checks have already required.
        if (!TextUtils.isEmpty(mobile)) {
            param.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(mark)) {
            param.put("mark", mark);
        }
        // The bound account is sent only for a guider choice whose extra param is "1" and only
        // when an account was picked. is_guider itself is sent whenever the choice has a non-empty
        // extra param.
        if (mSelectisdaogouyuanBean != null && "1".equals(mSelectisdaogouyuanBean.getExtraParam())&& !TextUtils.isEmpty(bind_account)) {
            param.put("bind_account", bind_account);
        }
        if (mSelectisdaogouyuanBean != null && !TextUtils.isEmpty(mSelectisdaogouyuanBean.getExtraParam())) {
            param.put("is_guider", mSelectisdaogouyuanBean.getExtraParam());
        }
        CustomerManager.getInstance().addGuider(param, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity member) {
                hideViewStubLoading();
                showContent(AddCustomerClerkActivity.this, "添加成功");
                // The posted bean asks listeners to refresh their list and carries this customer's
                // id with user_isvip "2", so other screens can show the new clerk status without
                // reloading.
                MemberBean memberBean = new MemberBean();
                memberBean.isRefreshDdjlListView = true;
                FacereturnGetEntity.FacereturnCutomerBean mFacereturnCutomerBean = new FacereturnGetEntity.FacereturnCutomerBean();
                mFacereturnCutomerBean.user_isvip = "2";
                mFacereturnCutomerBean.user_id = customerBean.user_id;
                memberBean.mFacereturnCutomerBean = mFacereturnCutomerBean;
                EventBus.getDefault().post(memberBean);
                finish();
                UploadReportLogUtils.getInstance().reportLog("1011","1003");
            }
            @Override
            public void onFailed(VolleyEntity entity) {
                hideViewStubLoading();
                // Code 711115 means the chosen account is already bound to another guider. Any
                // other failure gets the generic failure message.
                if (entity != null && "711115".equals(entity.getCode())){
                    showContent(AddCustomerClerkActivity.this, "账号"+bind_account+"已被其他导购绑定");
                }else {
                    showContent(AddCustomerClerkActivity.this, "添加失败");
                }
            }
        });
    }

    boolean isAddDy;
    SelectCommBaseWindow.SelectItemBean mSelectAgeBean;
    SelectCommBaseWindow.SelectItemBean mSelectSexBean;
    SelectCommStrWindow mSelectAgePopWindow;
    SelectCommStrCenterListViewWindow mSelectSexPopWindow;
    private RelativeLayout rel_isdaogouyuan;
    private TextView tv_isdaogouyuan;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_storename) {
            // The current store id is passed so the chooser can mark it, and multi-store selection
            // is turned off, so one id comes back under "choose_store_id".
            Intent intent = new Intent(this, CommChooseStoreActivity.class);
            intent.putExtra("choose_store_id", selectStoreId);
            intent.putExtra("issupportmorestore", false);
            startActivityForResult(intent, REQUESTCODE_STORE);
        } else if (id == R.id.rel_photo) {
            // The popup is created once and then reused. openHeaderImageCropper later asks this
            // same instance for the camera file, so the camera path depends on it existing.
            if (mModifyPopupWindow == null) {
                mModifyPopupWindow = new ModifyMemberHeaderPopupWindow(this);
            }
            mModifyPopupWindow.showPopupWindow();
            KeyBoardUtils.hideSoftInput(this);
        } else if (id == R.id.rel_age) {
            if (mSelectAgePopWindow == null) {
                // Each popup is created lazily once and then reused. Its callback copies the
                // chosen item into the matching field and shows its display text, and the current
                // selection is passed in so it opens on it.
                mSelectAgePopWindow = new SelectCommStrWindow(this, 5);
            }
            mSelectAgePopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectAgeBean = mSelectItemBean;
                    tv_age.setText(mSelectAgeBean.showStr);
                }
            });
            mSelectAgePopWindow.showPopupWindow(mSelectAgeBean);
            KeyBoardUtils.hideSoftInput(this);
        } else if (id == R.id.rel_sex) {
            if (mSelectSexPopWindow == null) {
                mSelectSexPopWindow = new SelectCommStrCenterListViewWindow(this, 18);
            }
            mSelectSexPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectSexBean = mSelectItemBean;
                    tv_sex.setText(mSelectSexBean.showStr);
                }
            });
            mSelectSexPopWindow.showPopupWindow(mSelectSexBean);
            KeyBoardUtils.hideSoftInput(this);
        } else if (id == R.id.rel_isdaogouyuan) {
            if (mSelectisdaogouyuanPopWindow == null) {
                mSelectisdaogouyuanPopWindow = new SelectCommStrCenterListViewWindow(this, 20);
            }
            mSelectisdaogouyuanPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectisdaogouyuanBean = mSelectItemBean;
                    setDaogouyuanText(mSelectisdaogouyuanBean);
                }
            });
            mSelectisdaogouyuanPopWindow.showPopupWindow(mSelectisdaogouyuanBean);
            KeyBoardUtils.hideSoftInput(this);
        } else if (id == R.id.rel_binderuser) {
            // The account chooser is scoped to a store through EXTRA_STORE_ID, so a store has to
            // be chosen first.
            if(TextUtils.isEmpty(selectStoreId)){
                showContent(this,"请先选择门店");
                return;
            }
            Intent intentacc = new Intent(this, CommChooseAssignorActivity.class);
            intentacc.putExtra("EXTRA_more_choose", false);
            intentacc.putExtra("EXTRA_STORE_ID", selectStoreId);
            intentacc.putExtra("EXTRA_IS_CHOOSE_ACOOUNT", true);
            startActivityForResult(intentacc,REQUESTCODE_ACCOUNT);
        }
    }

    SelectCommStrCenterListViewWindow mSelectisdaogouyuanPopWindow;
    SelectCommBaseWindow.SelectItemBean mSelectisdaogouyuanBean;
    /**
     * Extra param "1" shows the bound-account row and any other value hides it. bind_account is
     * not cleared when the row is hidden, but committ ignores it unless the choice is "1".
     */
    private void setDaogouyuanText(SelectCommBaseWindow.SelectItemBean mSelectisdaogouyuanBean){
        tv_isdaogouyuan.setText(mSelectisdaogouyuanBean.showStr);
        // The bound account row only applies to clerks that are guiders
        if ("1".equals(mSelectisdaogouyuanBean.getExtraParam())) {
            rel_binderuser.setVisibility(View.VISIBLE);
        } else {
            rel_binderuser.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_STORE && data != null) {
            String storeid = data.getStringExtra("choose_store_id");
            // If the user picks a different store, the account bound under the old store no longer
            // fits, so it is cleared from both the field and the label. Picking the same store
            // again keeps it.
            if (!TextUtils.equals(storeid, selectStoreId)){
                bind_account ="";
                tv_binderuser.setText(bind_account);
            }
            selectStoreId = storeid;
            selectStoreName = data.getStringExtra("choose_store_name");
            tv_storename.setText(selectStoreName);
        }else if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_ACCOUNT && data != null) {
            TreeBean user = (TreeBean)data.getSerializableExtra("EXTRA_LIST");
            // The chosen account is the getObject1 value of the returned tree node. If that fails,
            // for example when the node is missing or holds a non-String, the account falls back
            // to empty.
            try {
                bind_account = (String) user.getObject1();
            } catch (Exception e) {
                bind_account = "";
            }

            tv_binderuser.setText(bind_account);

        }else if (resultCode == Activity.RESULT_OK && requestCode == IntentAction.CODE.USER_PHOTO && data != null) {
            // picked image, crop it
            openHeaderImageCropper(requestCode, data);
        }else if (resultCode == Activity.RESULT_OK && requestCode == IntentAction.CODE.USER_CAMERA) {
            // taken photo, crop it
            openHeaderImageCropper(requestCode, data);
        }else if (resultCode == Activity.RESULT_OK && requestCode == IntentAction.CODE.USER_CROPPER && data != null) {
            // cropped header image ready for upload
            String path = data.getStringExtra("crop_uri");
            editUserHeader(path);
        }
    }

    ModifyMemberHeaderPopupWindow mModifyPopupWindow;

    /**
     * The cropper gets the request code as crop_type. For a gallery pick it also gets the picked
     * content Uri; for a camera shot it gets the absolute path of the popup's header file. Its
     * result comes back as USER_CROPPER with the cropped path in "crop_uri". Any exception here is
     * printed and the crop is skipped.
     */
    private void openHeaderImageCropper(int requestCode, Intent data) {
        try {
            Intent intent = new Intent(this, MemeberCropActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("crop_type", requestCode);
            if (requestCode == IntentAction.CODE.USER_PHOTO) {
                bundle.putParcelable("crop_uri", data.getData());
            } else if (requestCode == IntentAction.CODE.USER_CAMERA) {
                bundle.putString("crop_path", mModifyPopupWindow.getHeaderFile().getAbsolutePath());
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, IntentAction.CODE.USER_CROPPER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editUserHeader(String path) {

        // imageUrl is cleared before the upload starts, so the photo check on submit fails until a
        // new URL arrives. If the upload fails, it stays empty and the user has to pick a photo
        // again.
        imageUrl = "";
        final String filepath = path;
        PringLog.print("upload", "filepath:" + filepath);
        DeviceManager.getInstance().uploadImage(filepath, new BaseIF<String>() {
            @Override
            public void onSuccess(String url) {
                // The URL is stored right away, but the image load is handed to the main-looper
                // handler so the ImageView is updated on the UI thread.
                imageUrl = url;
                Message message = new Message();
                message.what = REFRESH_BITMAP;
                mHandler.sendMessage(message);
            }
            @Override
            public void onFailed(VolleyEntity entity) {
                showContent(AddCustomerClerkActivity.this,"图片上传失败");
            }
        });
    }

    /**
     * Bound to the main looper, so messages from upload callbacks are handled on the UI thread.
     * REFRESH_BITMAP reloads img_photo from the current imageUrl.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_BITMAP:

                    ImageLoaderUtils.loadImageViewLoading(getApplicationContext(),
                            imageUrl, img_photo);
                    break;

            }
            super.handleMessage(msg);
        }
    };
    static final int REFRESH_BITMAP = 1;
}
