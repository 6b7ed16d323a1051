/*
 * Provides one screen that either creates a guider record or edits an existing one, chosen by the
 * boolean EXTRA_IS_EDIT extra. In edit mode it first fetches the record by user id and fills the
 * form. The user then picks a store, an account within that store, an avatar, an age and a sex
 * through child activities and popups, whose results land in shared fields. The avatar passes
 * through a crop step and an upload before its URL is kept. Tapping the title bar's right button
 * checks those fields, sends an add or update request, and on success posts a GuiderBean on
 * EventBus and closes the screen.
 */
package com.dramerio.model.membermanage.activity;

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
import com.dramerio.model.membermanage.view.ModifyMemberHeaderPopupWindow;
import com.dramerio.model.membermanage.util.IntentAction;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideDetailEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;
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
 * Form state lives in the fields below and is read only when saving, so every picker and callback
 * writes its result into a field rather than returning it.
 */
public class GuiderEditActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private RelativeLayout rel_storename;
    private TextView tv_storename;
    private RelativeLayout rel_photo;
    private ImageView img_photo;
    private RelativeLayout rel_age;
    private TextView tv_age;
    private RelativeLayout rel_sex;
    private TextView tv_sex;
    private TextView tv_binderuser;
    private EditText tv_name;
    private EditText tv_phone;
    private EditText tv_info;
    private RelativeLayout rel_binderuser;
    /**
     * Starts as an empty string, so the save and account-picker checks treat "no store chosen yet"
     * the same as an empty id from the server.
     */
    private String selectStoreId ="";
    private String selectStoreName ="";
    /**
     * Set from the server record or the account picker. It is cleared when a different store is
     * chosen, and sent only when non-empty.
     */
    String bind_account;
    /**
     * Holds the uploaded avatar URL, not a local path. Saving is refused while it is empty,
     * including while an upload is still in flight.
     */
    String imageUrl;

    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_IS_EDIT = "extra_is_edit";
    /**
     * Request codes for the store and account pickers. Photo, camera and crop results use codes
     * from IntentAction.CODE, which onActivityResult tells apart from these.
     */
    public static final int REQUESTCODE_STORE = 0x01;
    public static final int REQUESTCODE_ACCOUNT = 0x02;

    String userid;
    /**
     * These two beans hold the current age and sex choices. Their extra params are the exact
     * strings sent as "age" and "sex" when saving.
     */
    SelectCommBaseWindow.SelectItemBean mSelectAgeBean;
    SelectCommBaseWindow.SelectItemBean mSelectSexBean;
    SelectCommStrWindow mSelectAgePopWindow;
    SelectCommStrCenterListViewWindow mSelectSexPopWindow;
    ModifyMemberHeaderPopupWindow mModifyPopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners are attached and before the edit-mode request starts,
        // because both the listeners and the response callback write into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guider);
        userid = getIntent().getStringExtra(EXTRA_USER_ID);
        initViews();
        initListener();
        initData();
    }

    private void initData() {
        // In add mode nothing is loaded and the form starts empty. Only edit mode fetches the
        // existing record.
        boolean isEdit = getIntent().getBooleanExtra(EXTRA_IS_EDIT,false);
        if (isEdit){
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        // With no user id the request is skipped silently. The save path in edit mode then stops
        // at its own user-id check.
        if (!TextUtils.isEmpty(userid)){
            showViewStubLoading();
            NameValueUtils param = new NameValueUtils();
            param.put("user_id",userid);
            CustomerManager.getInstance().getGuideDetail(param, new BaseIF<GuideDetailEntity>() {
                @Override
                public void onSuccess(GuideDetailEntity entity) {
                    hideViewStubLoading();
                    // Each text field is overwritten only when the server value is non-empty, so
                    // blank values leave the view as it is. The store id is the one value copied
                    // unconditionally.
                    if (entity!=null && entity.data!=null){
                        if (!TextUtils.isEmpty(entity.data.img_url)){
                            imageUrl = entity.data.img_url;
                        }
                        // Runs even when the server gives no img_url. In that case imageUrl keeps
                        // whatever it held before.
                        ImageLoaderUtils.loadImageViewLoading(getApplicationContext(),imageUrl,img_photo);

                        selectStoreId = entity.data.store_id;
                        if (!TextUtils.isEmpty(entity.data.store_name)){
                            selectStoreName = entity.data.store_name;
                            tv_storename.setText(entity.data.store_name);
                        }
                        if (!TextUtils.isEmpty(entity.data.name)){
                            tv_name.setText(entity.data.name);
                        }
                        if (!TextUtils.isEmpty(entity.data.mobile)){
                            tv_phone.setText(entity.data.mobile);
                        }
                        if (!TextUtils.isEmpty(entity.data.mark)){
                            tv_info.setText(entity.data.mark);
                        }
                        if (!TextUtils.isEmpty(entity.data.bind_account)){
                            bind_account = entity.data.bind_account;
                            tv_binderuser.setText(entity.data.bind_account);
                        }
                        if (!TextUtils.isEmpty(entity.data.age)){
                            // The server sends age as a string. For example, "25" becomes a bean
                            // with first argument 25, extra param "25", and display text "25"
                            // followed by the age suffix string.
                            int age  = Integer.parseInt(entity.data.age);
                            mSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(age,String.valueOf(age),age+getString(R.string.comm_select_age));
                            tv_age.setText(mSelectAgeBean.showStr);
                        }
                        if (!TextUtils.isEmpty(entity.data.sex)){
                            // Server sex "1" maps to a bean with index 0 and extra param "1". Any
                            // other number maps to index 1 and extra param "0". The extra param is
                            // what gets sent back on save.
                            int sex = Integer.parseInt(entity.data.sex);
                            if (sex==1){
                                mSelectSexBean = new SelectCommBaseWindow.SelectItemBean(0,"1",getString(R.string.comm_select_filter_2));
                            }else {
                                mSelectSexBean = new SelectCommBaseWindow.SelectItemBean(1,"0",getString(R.string.comm_select_filter_3));
                            }
                            tv_sex.setText(mSelectSexBean.showStr);
                        }
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    // On failure the loading view is hidden and the form keeps its defaults. No
                    // message is shown.
                    hideViewStubLoading();
                }
            });
        }
    }

    private void initViews() {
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
    }

    private void initListener() {
        rel_storename.setOnClickListener(this);
        rel_photo.setOnClickListener(this);
        rel_age.setOnClickListener(this);
        rel_sex.setOnClickListener(this);
        rel_binderuser.setOnClickListener(this);
    }



    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // The right button is always shown and triggers onTitleBarClickRight. Only the centre
        // title text depends on the edit flag.
        right.setText(R.string.repeatcustomerfaceshop14);
        right.setVisibility(View.VISIBLE);
        boolean isEdit = getIntent().getBooleanExtra(EXTRA_IS_EDIT,false);
        if (isEdit){
            center.setText(R.string.repeatcustomerfaceshop24);
        } else {
            center.setText(R.string.repeatcustomerfaceshop13);
        }
    }

    @Override
    public void onTitleBarClickRight(View view) {
        // Both branches run their checks in a fixed order. The first check that fails shows its
        // message and returns, so at most one message appears per tap.
        boolean isEdit = getIntent().getBooleanExtra(EXTRA_IS_EDIT,false);
        if (isEdit){
            if (TextUtils.isEmpty(userid)){
                showContent(this,"用户id为空");
                return;
            }
            if (TextUtils.isEmpty(selectStoreId)){
                showContent(this,"请选择门店");
                return;
            }
            if (TextUtils.isEmpty(imageUrl)){
                showContent(this,"请上传头像");
                return;
            }
            final String name = tv_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)){
                showContent(this,"请输入姓名");
                return;
            }
            if (mSelectSexBean==null){
                showContent(this,"请选择性别");
                return;
            }
            if (mSelectAgeBean==null){
                showContent(this,"请选择年龄");
                return;
            }
            // This is still needed even though the age popup rejects "0": an age of 0 loaded from
            // the server builds a bean with extra param "0" that never passed through the popup.
            if ("0".equals(mSelectAgeBean.getExtraParam())){
                showContent(this,"导购年龄必须大于0");
                return;
            }
            String mobile = tv_phone.getText().toString().trim();
            String mark = tv_info.getText().toString().trim();

            // gBean copies what was sent (store, image, name and the optional fields). Subscribers
            // receive it through EventBus with isEditSuccess set once the update succeeds.
            final GuiderBean gBean = new GuiderBean();
            gBean.user_id = userid;
            gBean.store_id = selectStoreId;
            gBean.store_name = selectStoreName;
            gBean.img_url = imageUrl;
            gBean.name = name;

            NameValueUtils param = new NameValueUtils();
            // Unlike the add request, the update request carries user_id so the server knows which
            // record to change.
            param.put("user_id" , userid);
            param.put("store_id" , selectStoreId);
            param.put("img_url" , imageUrl);
            param.put("name" , name);
            param.put("sex" , mSelectSexBean.getExtraParam());
            param.put("age" , mSelectAgeBean.getExtraParam());
            // Mobile, mark and bind_account are optional. Each is added to the request, and to
            // gBean, only when non-empty.
            if (!TextUtils.isEmpty(mobile)){
                param.put("mobile" , mobile);
                gBean.mobile = mobile;
            }
            if (!TextUtils.isEmpty(mark)){
                param.put("mark" , mark);
                gBean.mark = mark;
            }
            if (!TextUtils.isEmpty(bind_account)){
                param.put("bind_account" , bind_account);
                gBean.bind_account = bind_account;
            }
            showViewStubLoading();
            CustomerManager.getInstance().updateGuider(param, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    showContent(GuiderEditActivity.this,"修改成功");
                    gBean.isEditSuccess = true;
                    EventBus.getDefault().post(gBean);
                    finish();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    if (volleyEntity != null){
                        // Server code 711115 gets a message that includes the chosen bind_account.
                        // Any other code, or a null entity, gets the generic failure message.
                        if ("711115".equals(volleyEntity.getCode())){
                            showContent(GuiderEditActivity.this,"账号"+bind_account+"已被其他导购绑定");
                        } else {
                            showContent(GuiderEditActivity.this,"修改失败");
                        }
                    }else{
                        showContent(GuiderEditActivity.this,"修改失败");
                    }
                }
            });
        } else {
            // The add branch repeats the edit checks except the user-id check, since a new record
            // has no id yet.
            if (TextUtils.isEmpty(selectStoreId)){
                showContent(this,"请选择门店");
                return;
            }
            if (TextUtils.isEmpty(imageUrl)){
                showContent(this,"请上传头像");
                return;
            }
            String name = tv_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)){
                showContent(this,"请输入姓名");
                return;
            }
            if (mSelectSexBean==null){
                showContent(this,"请选择性别");
                return;
            }
            if (mSelectAgeBean==null){
                showContent(this,"请选择年龄");
                return;
            }
            if ("0".equals(mSelectAgeBean.getExtraParam())){
                showContent(this,"导购年龄必须大于0");
                return;
            }
            String mobile = tv_phone.getText().toString().trim();
            String mark = tv_info.getText().toString().trim();

            // Same request fields as the update branch, minus user_id. No GuiderBean is built up
            // front because subscribers are only told that an add happened.
            NameValueUtils param = new NameValueUtils();
            param.put("store_id" , selectStoreId);
            param.put("img_url" , imageUrl);
            param.put("name" , name);
            param.put("sex" , mSelectSexBean.getExtraParam());
            param.put("age" , mSelectAgeBean.getExtraParam());
            if (!TextUtils.isEmpty(mobile)){
                param.put("mobile" , mobile);
            }
            if (!TextUtils.isEmpty(mark)){
                param.put("mark" , mark);
            }
            if (!TextUtils.isEmpty(bind_account)){
                param.put("bind_account" , bind_account);
            }


            showViewStubLoading();
            CustomerManager.getInstance().addGuider(param, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    showContent(GuiderEditActivity.this,"添加成功");
                    // A fresh bean with only isAddSuccess set is posted. Its other fields stay at
                    // their defaults.
                    GuiderBean bBean = new GuiderBean();
                    bBean.isAddSuccess = true;
                    EventBus.getDefault().post(bBean);
                    finish();
                    // The report log is sent after finish() is called, and runs whether or not the
                    // activity has already gone.
                    UploadReportLogUtils.getInstance().reportLog("1002","1003");
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    if (volleyEntity != null){
                        if ("711115".equals(volleyEntity.getCode())){
                            showContent(GuiderEditActivity.this,"账号"+bind_account+"已被其他导购绑定");
                        } else {
                            showContent(GuiderEditActivity.this,"添加失败");
                        }
                    }else{
                        showContent(GuiderEditActivity.this,"添加失败");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_storename) {
            Intent intent = new Intent(this, CommChooseStoreActivity.class);
            // Passes the current store id so the picker can show it as selected. The false flag
            // asks for a single store rather than several.
            intent.putExtra("choose_store_id" , selectStoreId);
            intent.putExtra("issupportmorestore",false);
            startActivityForResult(intent, REQUESTCODE_STORE);
        } else if (id == R.id.rel_photo) {
            // The header popup is created once and reused. onActivityResult later reads its header
            // file for camera results, so this same instance must still be held then.
            if (mModifyPopupWindow==null){
                mModifyPopupWindow = new ModifyMemberHeaderPopupWindow(this);
            }
            mModifyPopupWindow.showPopupWindow();
            KeyBoardUtils.hideSoftInput(this);
        } else if (id == R.id.rel_age) {
            if (mSelectAgePopWindow==null){
                mSelectAgePopWindow = new SelectCommStrWindow(this, 5);
            }
            // Because of this flag, this callback decides when to close the window: it hides the
            // popup only when the picked age is accepted.
            mSelectAgePopWindow.setClickSureBtnHidePop(false);
            mSelectAgePopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow,  SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    // Picking "0" shows the age message and leaves mSelectAgeBean and the popup
                    // unchanged.
                    if (mSelectItemBean!=null && "0".equals(mSelectItemBean.getExtraParam())){
                        showContent(GuiderEditActivity.this,"导购年龄必须大于0");
                    } else {
                        mSelectAgeBean = mSelectItemBean;
                        tv_age.setText(mSelectAgeBean.showStr);
                        powindow.hidePopupWindow();
                    }
                }
            });
            // The popup opens with the current choice, which may be null before any age is picked
            // or loaded.
            mSelectAgePopWindow.showPopupWindow(mSelectAgeBean);
            KeyBoardUtils.hideSoftInput(this);
        } else if (id == R.id.rel_sex) {
            if (mSelectSexPopWindow==null){
                // Unlike the age window, the sex callback accepts any selection as it is and does
                // not hide the popup itself.
                mSelectSexPopWindow = new SelectCommStrCenterListViewWindow(this, 18);
            }
            mSelectSexPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow,   SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectSexBean = mSelectItemBean;
                    tv_sex.setText(mSelectSexBean.showStr);
                }
            });
            mSelectSexPopWindow.showPopupWindow(mSelectSexBean);
            KeyBoardUtils.hideSoftInput(this);
        } else if (id == R.id.rel_binderuser) {
            // The account picker is limited to the chosen store through EXTRA_STORE_ID, so a store
            // must be chosen first.
            if (TextUtils.isEmpty(selectStoreId)){
                showContent(this,"请先选择门店");
            } else {
                Intent intent = new Intent(this, CommChooseAssignorActivity.class);
                intent.putExtra("EXTRA_more_choose", false);
                intent.putExtra("EXTRA_STORE_ID", selectStoreId);
                intent.putExtra("EXTRA_IS_CHOOSE_ACOOUNT", true);
                startActivityForResult(intent, REQUESTCODE_ACCOUNT);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK and its own request code. Cancelled or unknown results
        // fall through and change nothing.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_STORE&& data!=null) {
            String storeid = data.getStringExtra("choose_store_id");
            // Accounts are picked per store, so choosing a different store clears any bound
            // account. Choosing the same store again keeps it.
            if (!storeid.equals(selectStoreId)){
                bind_account="";
                tv_binderuser.setText(bind_account);
            }
            selectStoreId = storeid;
            selectStoreName = data.getStringExtra("choose_store_name");
            tv_storename.setText(selectStoreName);
        } else if (resultCode == RESULT_OK && requestCode == REQUESTCODE_ACCOUNT&& data!=null) {
            TreeBean user = (TreeBean) data.getSerializableExtra("EXTRA_LIST");
            // If the picker returns no TreeBean, or its first object is not a String, the
            // exception is caught and the account becomes empty rather than crashing.
            try {
                bind_account = (String) user.getObject1();
            } catch (Exception e) {
                bind_account = "";
            }
            tv_binderuser.setText(bind_account);
        } else if (resultCode == RESULT_OK && requestCode == IntentAction.CODE.USER_PHOTO&& data!=null){
            openHeaderImageCropper(requestCode, data);
        } else if(resultCode == RESULT_OK && requestCode == IntentAction.CODE.USER_CAMERA){
            openHeaderImageCropper(requestCode, data);
        } else if (resultCode == RESULT_OK && requestCode == IntentAction.CODE.USER_CROPPER&& data!=null){
            String filepath = data.getStringExtra("crop_uri");
            editUserHeader(filepath);
        }

    }
    // 8: picked from album, 9: taken with camera
    private void openHeaderImageCropper(int requestCode, Intent data){
        try {
            // The request code is passed on as crop_type so the cropper knows whether it received
            // a content URI (album) or a file path (camera).
            Intent intent = new Intent(this, MemeberCropActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("crop_type",requestCode);
            if(requestCode == IntentAction.CODE.USER_PHOTO){
                bundle.putParcelable("crop_uri",data.getData());
            } else if(requestCode == IntentAction.CODE.USER_CAMERA){
                // The camera path comes from mModifyPopupWindow, which must still hold the file it
                // opened the camera with. Any exception here is only printed, and no crop starts.
                bundle.putString("crop_path",mModifyPopupWindow.getHeaderFile().getAbsolutePath());
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, IntentAction.CODE.USER_CROPPER);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
    private void editUserHeader(String path) {
        // Clearing first means a save attempted during the upload, or after a failed upload, stops
        // at the empty-avatar check instead of sending the old image.
        imageUrl = "";
        final String filepath = path;
        PringLog.print("guider", "filepath:" + filepath);
        DeviceManager.getInstance().uploadImage(filepath, new BaseIF<String>() {  //修改头像
            @Override
            public void onSuccess(String url) {
                // The URL is stored right away, but the image view is updated through mHandler. On
                // failure imageUrl stays empty and only a message is shown.
                imageUrl = url;
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                showContent(GuiderEditActivity.this,"图片上传失败");
            }
        });
    }

    /**
     * The handler is bound to the main looper, so the image load runs on the UI thread whichever
     * thread delivers the upload callback.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // What 1 is the only message handled: it reloads img_photo from imageUrl after an
                // upload succeeds.
                case 1:
                    ImageLoaderUtils.loadImageViewLoading(getApplicationContext(),imageUrl,img_photo);
                    break;
            }
            super.handleMessage(msg);
        }
    };


}
