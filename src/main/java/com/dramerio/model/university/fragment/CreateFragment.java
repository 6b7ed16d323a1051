/*
 * Collects a course form (cover image, title, description, teacher, start time and who may watch)
 * and enables the confirm button only while enable() holds. The cover is taken by camera or
 * gallery, cropped into a fixed external file, stored again under a timestamped name and uploaded;
 * its URL becomes coverUrl. Confirming posts the course, then runs a chain of server callbacks.
 * The chain gets or reuses a camera device, checks whether it is bound, binds it to a store when
 * needed, sets up cloud storage and a token, and then resets the form and switches to the course
 * page. mCourseId, mDeviceSN, mDeviceAutoId and mStoreId carry state between these steps, and most
 * failed steps end in onCreateChainFailed.
 */
package com.dramerio.model.university.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.frame.lib.utils.FileProviderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.mobile.live.api.Live;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorStoreIdsActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.phonelive.PhoneLiveManager;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneBindStatus;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneLiveCreateEntity;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.CloudInfoEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseAddResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseInvalidstoreEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.activity.TeacherLivingCourseActivity;
import com.dramerio.model.university.listener.FragmentChangeListener;
import com.dramerio.model.university.utils.UniversityUtils;
import com.dramerio.model.university.view.TimePopupWindow;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.play.support.L;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The suppression covers the constructor that takes a listener. A fragment rebuilt by the system
 * goes through the empty constructor, so mListener is then null; each use of it below is guarded.
 */
@SuppressLint("ValidFragment")
public class CreateFragment extends Fragment implements View.OnClickListener {

    // 获取图片参数
    private final static int REQUEST_EVENT_PHOTO = 4;
    /**
     * Request codes that onActivityResult dispatches on. Camera and gallery results both lead to
     * the crop step, the crop result leads to renderPicture, and the chooser result fills the
     * visible-user list.
     */
    private final static int REQUEST_EVENT_CAMERA = 5;
    private final static int REQUEST_EVENT_CROP = 6;
    private final static int REQUEST_EVENT_CHOOSE = 7;
    /**
     * Built anew on each tap of rl_camera and kept so its option handlers can dismiss it.
     */
    private PopupWindow photoPopupWindow;
    /**
     * The screen size is used as the popup size, so the popup covers the whole screen and a tap on
     * its root background closes it.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private RelativeLayout rlCamera;
    private ImageView ivCover;
    private LinearLayout llTip;
    private EditText etTitle;
    private EditText etDesc;
    private EditText etPerson;
    private RadioButton rbNow;
    private RadioButton rbSelect;
    private TextView tvSelectTime, tvWho;
    private Button btnOk;
    private RadioButton all_VisibleUser, select_VisibleUser;
    private FragmentChangeListener mListener;
    /**
     * Decoded cropped image, handed to uploadPicToUPYunNew.
     */
    private Bitmap mBitmap;
    /**
     * Stays null or empty until an upload succeeds. enable() requires it, and createCourse sends
     * it as cover_url.
     */
    private String coverUrl;
    private IStoreChannel mIStoreChannel;

    /**
     * Selected viewers. It is passed to the chooser as EXTRA_LIST and replaced by the chooser's
     * result, which can make it null.
     */
    private ArrayList<TreeBean> userlist = new ArrayList<>();
    /**
     * Comma-joined ids and names of the selected viewers, kept in the same order. mChooseIDS is
     * sent as visible_user when only some users may watch.
     */
    private String mChooseIDS, mChooseNames;

    /**
     * Target file for the camera capture; openImageCropper hands it to the crop step.
     */
    private File mHeaderFile;
    /**
     * Chosen start in the form "date HH:mm:00", or null when the course starts now.
     */
    private String selectTime;
    private TimePopupWindow timePopupWindow;
    /**
     * One watcher shared by the title, description and teacher fields.
     */
    private TextWatcher mTextWatcher;


    /**
     * 是否是门店
     */
    private final static String IS_STORE = "1";// 选择的是门店
    // 门店状态：已删除
    private final static String STATUS_DELETED = "2";
    //状态
    private final static String ACK_OK = "0";
    //可用状态
    private final static String STATUS_ENABLE = "1";

    /**
     * Output file of the crop step, which renderPicture reads back.
     */
    private Uri imageCropUri;

    public CreateFragment() {
    }

    public CreateFragment(FragmentChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_university_create, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fixed name, so each capture overwrites the previous one.
        mHeaderFile = new File(F.getScreenShotFile(), "course_temp_cover.jpg");
        mScreenWidth = DeviceUtils.getInstance().getWidth(getActivity());
        mScreenHeight = DeviceUtils.getInstance().getHeight(getActivity());
        rlCamera = view.findViewById(R.id.rl_camera);
        ivCover = view.findViewById(R.id.iv_cover);
        llTip = view.findViewById(R.id.ll_tip);
        etTitle = view.findViewById(R.id.et_title);
        etDesc = view.findViewById(R.id.et_desc);
        etPerson = view.findViewById(R.id.et_person);
        rbNow = view.findViewById(R.id.rb_now);
        rbSelect = view.findViewById(R.id.rb_select);
        tvSelectTime = view.findViewById(R.id.tv_select_time);
        tvWho = view.findViewById(R.id.tv_who);
        btnOk = view.findViewById(R.id.btn_ok);
        all_VisibleUser = view.findViewById(R.id.all_visible_user);
        select_VisibleUser = view.findViewById(R.id.select_visible_user);

        all_VisibleUser.setOnClickListener(this);
        select_VisibleUser.setOnClickListener(this);
        rlCamera.setOnClickListener(this);
        rbNow.setOnClickListener(this);
        rbSelect.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // The watcher re-evaluates enable() after every edit of the three text fields.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnOk.setEnabled(enable());
            }
        };
        etDesc.addTextChangedListener(mTextWatcher);
        etPerson.addTextChangedListener(mTextWatcher);
        etTitle.addTextChangedListener(mTextWatcher);
        // Computed once per created view. getUri also removes any crop file left from earlier.
        imageCropUri = getUri();
    }

    private Uri getUri() {
        final File tmpDir = new File(Environment.getExternalStorageDirectory() + "/image/");
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }

        final File img = new File(tmpDir.getAbsolutePath() + "/pic.jpeg");
        if (img.exists()) {
            img.delete();
        }
        return Uri.fromFile(img);
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any click is handled, so popups and new screens are
        // not covered by it.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        int vId = v.getId();
        if (vId == R.id.rl_camera) {// 设置相册
            showPhotoPopupWindow();
        } else if (vId == R.id.rb_now) {// 立即上课
            // Clearing selectTime makes enable() ignore it and hides the shown time; createCourse
            // then uses the current time.
            selectTime = null;
            tvSelectTime.setVisibility(View.GONE);
            btnOk.setEnabled(enable());
        } else if (vId == R.id.rb_select) {// 选择上课时间
            // The button state is updated from the wheel callbacks rather than here.
            showTimePopupWindow();
        } else if (vId == R.id.all_visible_user) {// 全员可看
            tvWho.setText(R.string.university_string_create_all_watch_hint);
            btnOk.setEnabled(enable());
        } else if (vId == R.id.select_visible_user) {// 可看人
            tvWho.setText(R.string.university_string_create_who_hint);
            btnOk.setEnabled(enable());
            // Rebuilds userlist from the saved strings so the chooser opens with the current
            // selection. Ids and names are paired by index, and a missing name becomes "".
            // Example: ids "a,b,c" with names "x,y" give (a,x), (b,y) and (c,""). With no saved
            // ids, userlist is passed on as it is.
            if (mChooseIDS != null && mChooseIDS.length() > 0
                    && mChooseNames != null && mChooseNames.length() > 0) {
                userlist.clear();
                String[] receiverIds = mChooseIDS.split(",");
                String[] receiverNames = mChooseNames.split(",");
                int len = receiverNames.length;
                TreeBean tree;
                for (int i = 0; i < receiverIds.length; i++) {

                    String name = "";
                    // 如果name的长度>0 则取name 其他情况去空
                    if (len > i) {
                        name = receiverNames[i];
                    }
                    // 组装
                    tree = new TreeBean(receiverIds[i], name);
                    userlist.add(tree);
                }
            }
            Intent intent = new Intent(getActivity(), CommChooseAssignorStoreIdsActivity.class);
            intent.putExtra("title", getString(R.string.university_string_create_who));
            intent.putExtra("EXTRA_LIST", userlist);
            // The result returns through onActivityResult with REQUEST_EVENT_CHOOSE.
            startActivityForResult(intent, REQUEST_EVENT_CHOOSE);
        } else if (vId == R.id.btn_ok) {// 确定
            createCourse();
        }
    }

    /**
     * Shows loading and posts the form with a fixed type of 2. is_public is 1 when all users may
     * watch; otherwise it is 2, together with the chosen ids. The start time is either now or the
     * picked selectTime. The reply goes to mAddCallBack, which starts the device chain.
     */
    private void createCourse() {
        if (mListener != null) {
            mListener.showLoading();
        }

        NameValueUtils params = new NameValueUtils();
        params.put("title", etTitle.getText().toString());
        params.put("teacher_name", etPerson.getText().toString());// 授课老师
        params.put("type", 2);// 课程类型
        if (all_VisibleUser.isChecked()) {// 可看人
            params.put("is_public", 1);// 全员可看
        } else {
            params.put("is_public", 2);// 部分可看
            params.put("visible_user", mChooseIDS);
        }

        params.put("cover_url", coverUrl);
        params.put("intro", etDesc.getText().toString());
        if (rbNow.isChecked()) {
            params.put("start_time", DateUtils.getInstance().createDateToYMDHMS()); // 开始时间
        } else {
            params.put("start_time", selectTime); // 开始时间
        }

        UniversityManager.getInstance().requestCourseAdd(params, mAddCallBack);
    }

    /**
     * Filled step by step along the creation chain. mStoreId comes from either the bind status or
     * the invalid-store lookup.
     */
    private String mStoreId = "", mDeviceSN = "", mDeviceAutoId = "", mCourseId = "";
    /**
     * First step after the course is posted; mCourseId is kept for the live screen opened at the
     * end.
     */
    private BaseIF<CourseAddResponse> mAddCallBack = new BaseIF<CourseAddResponse>() {
        @Override
        public void onSuccess(CourseAddResponse response) {
            if (response != null && response.getData() != null) {
                mCourseId = response.getData().id;
                // The course now exists on the server, and the loading indicator stays up until
                // CreateCourseFinishAction or a failed step. If a device was stored by an earlier
                // course, it is reused. Otherwise a camera SN is requested first.
                if (UniversityUtils.getInstance().isSetSn()) {
                    mDeviceSN = UniversityUtils.getInstance().getDevice_sn();
                    mDeviceAutoId = UniversityUtils.getInstance().getDevice_auto_id();
                    // A stored device without an auto id is treated as no stored device.
                    if (!TextUtils.isEmpty(UniversityUtils.getInstance().getDevice_auto_id())) {
                        getPhoneBindStatus(UniversityUtils.getInstance().getDevice_auto_id());
                    } else {
                        gotoCreateCourse();
                    }
                } else {
                    gotoCreateCourse();
                }
            } else {
                // A reply without data counts as a failure.
                onCreateChainFailed();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            onCreateChainFailed();
        }
    };

    /**
     * Ends the chain on a failed step: the loading indicator goes and an error is shown, unless the
     * fragment has left its activity.
     */
    private void onCreateChainFailed() {
        if (mListener != null) {
            mListener.hideLoading();
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The live screen is opened only for an immediate course, before switching to the course page.
     * The form is reset even when there is no listener. Nothing is done once the fragment has left
     * its activity, as when the screen is closed during the 3 s wait of an immediate course.
     */
    private void CreateCourseFinishAction() {
        if (getActivity() == null) {
            return;
        }
        if (mListener != null) {
            mListener.hideLoading();
            if (rbNow.isChecked()) {// 立即上课
                Intent intent = new Intent(getActivity(), TeacherLivingCourseActivity.class);
                intent.putExtra("course_id", mCourseId);
                getActivity().startActivity(intent);
            }
            mListener.toCoursePage(true);
        }
        resetForm();
    }


    /** 还原输入框状态 */
    private void resetForm() {
        etTitle.setText("");
        etDesc.setText("");
        etPerson.setText("");
        // performClick runs onClick for rb_now. That clears selectTime, hides the time label and
        // recomputes the button state. The keyboard is also hidden.
        rbNow.performClick();
        // userlist can be null here, because a chooser result without a list sets it to null.
        if (userlist != null) {
            userlist.clear();
        }
        mChooseIDS = "";
        mChooseNames = "";
        coverUrl = "";
        ivCover.setImageBitmap(null);
        // Puts back the viewer hint and the cover tip shown before any upload.
        tvWho.setText(R.string.university_string_create_who_hint);
        tvWho.setTextColor(Color.parseColor("#c9c9c9"));
        llTip.setVisibility(View.VISIBLE);
    }

    /**
     * A new wheel popup opens at the current hour and minute each time.
     */
    private void showTimePopupWindow() {
        timePopupWindow = new TimePopupWindow(getActivity());
        timePopupWindow.addCallback(new TimePopupWindow.OnPopupWheelCallback() {
            @Override
            public void onPopupWheelResult(String date, int hour, int minute) {
                // Example: hour 9 and minute 5 give "<date> 09:05:00".
                selectTime = String.format("%s %02d:%02d:00", date, hour, minute);
                tvSelectTime.setVisibility(View.VISIBLE);
                tvSelectTime.setText(selectTime);
                btnOk.setEnabled(enable());
            }

            @Override
            public void onPopupWheelCancel() {
                // On cancel with rb_select checked and no earlier time, selectTime is still null,
                // so enable() returns false.
                btnOk.setEnabled(enable());
            }
        });

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        timePopupWindow.showPopupWindow(hour, min);
    }

    private void showPhotoPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.select_photo_camera, null);
        RelativeLayout relRoot = (RelativeLayout) view.findViewById(R.id.relRoot);
        relRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoPopupWindow != null && photoPopupWindow.isShowing()) {
                    photoPopupWindow.dismiss();
                }
            }
        });

        // 打开照相机
        RelativeLayout relCamera = (RelativeLayout) view.findViewById(R.id.relCamera);
        relCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                executeToOpenCamera();
                if (photoPopupWindow != null && photoPopupWindow.isShowing()) {
                    photoPopupWindow.dismiss();
                }
            }
        });

        // 打开相册
        RelativeLayout relPhotoList = (RelativeLayout) view.findViewById(R.id.relPhotoList);
        relPhotoList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                executeToOpenPhoto();
                if (photoPopupWindow != null && photoPopupWindow.isShowing()) {
                    photoPopupWindow.dismiss();
                }
            }
        });

        // 取消
        RelativeLayout relCancel = (RelativeLayout) view.findViewById(R.id.relCancel);
        relCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (photoPopupWindow != null && photoPopupWindow.isShowing()) {
                    photoPopupWindow.dismiss();
                }
            }
        });

        // setFocusable and setOutsideTouchable together with a background drawable let touches
        // outside the popup and the back key dismiss it.
        photoPopupWindow = new PopupWindow(view, mScreenWidth, mScreenHeight);
        photoPopupWindow.setFocusable(true);
        photoPopupWindow.setOutsideTouchable(true);
        photoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        photoPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 打开相册
     */
    private void executeToOpenPhoto() {
        // Lets any app that handles ACTION_PICK for images return one. A failure to start, such as
        // no matching app, is only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_EVENT_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开摄像机拍摄
     */
    private void executeToOpenCamera() {
        // The capture app writes the photo into mHeaderFile; the result intent itself is not read
        // later.
        try {
            Intent intent = FileProviderUtils.getImageCaptureIntent(getActivity(), mHeaderFile);
            startActivityForResult(intent, REQUEST_EVENT_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对图片进行裁剪
     */
    private void executeToCorp(Uri uri) {
        // Asks for a 2:1 crop scaled to 750 by 380, written as JPEG to imageCropUri instead of
        // being returned in the intent. The read and write grants let the crop app reach a content
        // Uri. A failure to start is only logged.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 750);
            intent.putExtra("outputY", 380);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, REQUEST_EVENT_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled pick, are ignored.
        if (requestCode == REQUEST_EVENT_CAMERA && resultCode == Activity.RESULT_OK) {
            openImageCropper(requestCode, data);
        } else if (requestCode == REQUEST_EVENT_PHOTO && resultCode == Activity.RESULT_OK) {
            openImageCropper(requestCode, data);
        } else if (requestCode == REQUEST_EVENT_CROP && resultCode == Activity.RESULT_OK) {
            renderPicture(requestCode, data);
        } else if (requestCode == REQUEST_EVENT_CHOOSE && resultCode == Activity.RESULT_OK) {
            // The chooser's list replaces userlist even when it is empty or missing.
            userlist = (ArrayList<TreeBean>) data.getSerializableExtra("EXTRA_LIST");
            // An empty or missing list leaves mChooseIDS, mChooseNames and tvWho unchanged.
            if (userlist != null && !userlist.isEmpty()) {
                StringBuilder sb_ids = new StringBuilder();
                StringBuilder sb_names = new StringBuilder();
                for (TreeBean tree : userlist) {
                    sb_ids.append(",").append(tree.itemId);
                    sb_names.append(",").append(tree.itemtitle);
                }
                // Each item adds a leading comma, and the first one is removed here. Example: ids
                // 3 and 8 build ",3,8", which becomes "3,8".
                mChooseIDS = sb_ids.toString().replaceFirst(",", "");
                mChooseNames = sb_names.toString().replaceFirst(",", "");
                tvWho.setText(String.format(getString(R.string.university_string_course_person_num), userlist.size()));
                btnOk.setEnabled(enable());
            }
        }
    }

    /**
     * A gallery result is resolved to a file path first. From Android N on, that path is wrapped
     * into a provider Uri, as the camera file always is. Any exception shows a failure toast.
     */
    private void openImageCropper(int requestCode, Intent data) {
        try {
            if (requestCode == REQUEST_EVENT_PHOTO) {
                Uri newUri = Uri.parse(FileProviderUtils.getPath(getActivity(), data.getData()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    newUri = FileProviderUtils.getFileForUri(getActivity(), new File(newUri.getPath()));
                }
                executeToCorp(newUri);
            } else if (requestCode == REQUEST_EVENT_CAMERA) {
                executeToCorp(FileProviderUtils.getFileForUri(getActivity(), mHeaderFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the crop from imageCropUri rather than from the result intent. try-with-resources
     * closes the stream. A stream that cannot be decoded shows a toast; other exceptions are only
     * logged.
     */
    private void renderPicture(int requestCode, Intent data) {
        try (InputStream is = getActivity().getContentResolver().openInputStream(imageCropUri)) {
            mBitmap = BitmapFactory.decodeStream(is);
            if (mBitmap == null) {
                Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
            } else {
                uploadPicToUPYunNew(mBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void uploadPicToUPYunNew(final Bitmap bitmap) {
        // The timestamped name is also the remote name and is used to build coverUrl.
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        // The bitmap is written to a local file because the uploader takes a file path.
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);
        // The upload config is fetched once and cached in AppMgrUtils for later uploads. If that
        // fetch fails, no upload happens: the local copy is deleted and an error is shown.
        if (AppMgrUtils.getInstance().getUPYun() == null) {
            CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                @Override
                public void onStoreDefaultSuccess(IUPYun t) {
                    AppMgrUtils.getInstance().setUPYun(t);
                    upload(file, fileName);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                    if (file.exists()) {
                        file.delete();
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            upload(file, fileName);
        }
    }

    /**
     * Uploads with the cached config. Each outcome deletes the local copy, so nothing is left
     * behind in the screenshot folder.
     */
    private void upload(final File file, final String fileName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                // A screen closed during the upload shows nothing; the local copy still goes.
                if (getActivity() == null) {
                    file.delete();
                    return;
                }
                // 更新封面url
                if (OtherConfigUtils.getInstance().isPrivateCloud(getActivity())) {
                    coverUrl = UPYunUtils.URL;
                } else {
                    coverUrl = UPYunUtils.URL + "/" + fileName;
                }
                ImageLoaderUtils.getUniversalImageloader(getActivity()).displayImage(coverUrl, ivCover, options);
                llTip.setVisibility(View.GONE);// 上传成功后
                // Rechecked because coverUrl has just been set.
                btnOk.setEnabled(enable());
                if (file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onFail() {
                if (file.exists()) {
                    file.delete();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The same placeholder is shown while loading, for an empty URL and on failure. RGB_565 uses
     * two bytes per pixel.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R
            .drawable.image_default_picture_cache_big).showImageForEmptyUri(R.drawable.image_default_picture_cache_big).showImageOnFail(R.drawable.image_default_picture_cache_big)
            // 设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            // 设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams
                    (true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Since && binds tighter than ||, the time rule reads: rbNow, or rbSelect together with a
     * non-empty selectTime. Example: rbSelect checked with selectTime null gives false even when
     * every field is filled. After that, all-visible passes at once, and select-visible needs at
     * least one chosen id.
     */
    private boolean enable() {
        if (!TextUtils.isEmpty(coverUrl) && !TextUtils.isEmpty(etTitle.getText()) && !TextUtils
                .isEmpty(etPerson.getText()) && !TextUtils.isEmpty(etDesc.getText()) && (rbNow
                .isChecked() || rbSelect.isChecked() && !TextUtils.isEmpty(selectTime))) {
            // 全员可看，或选中可看人并且选中相应人员时可点击
            return all_VisibleUser.isChecked() ? true : !TextUtils.isEmpty(mChooseIDS);
        }
        return false;
    }

    /**
     * 检测设备定时云存功能
     */
    private void requestCloudInfo() {
        UniversityManager.getInstance().requestCloudInfo(mDeviceAutoId, new BaseIF<CloudInfoEntity>() {


            @Override
            public void onSuccess(CloudInfoEntity cloudInfoEntity) {
                if (cloudInfoEntity == null || cloudInfoEntity.data == null) {
                    setDeviceCloud();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * 设置设备定时云存
     */
    private void setDeviceCloud() {
        // Cloud storage runs from now until one year later, with a playback cycle of 180 days in
        // seconds. On success the device token is set next. A failure finishes for the code
        // handled below; any other failure ends the chain with an error.
        String start_time = "";
        String end_time = "";
        int cycle;
        // Both times use this pattern, and end_time is the same moment one calendar year later.
        SimpleDateFormat t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 设置云存储时间是当前时间,结束时间为一年后
        long current = System.currentTimeMillis();
        start_time = t.format(new Date(System.currentTimeMillis()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        calendar.add(Calendar.YEAR, 1);//把日期往后增加一年.整数往后推,负数往前移动
        Date date = new Date(calendar.getTimeInMillis());    //这个时间就是日期往后推一年的结果
        end_time = t.format(date);
        // 每次回放时间，回放周期为半年 15552000
        cycle = 60 * 60 * 24 * 30 * 6;
        // A success moves on to the token step.
        UniversityManager.getInstance().setDeviceCloud(mDeviceAutoId, start_time, end_time, cycle, 0, 1, "", "", new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                setDeviceCloudtoken();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if ("100003".equals(volleyEntity.getCode())) {// 已经存在了超时;说明设备已配置过,直接下一步
                    prepareFinishAction();
                } else {
                    onCreateChainFailed();
                }
            }
        });
    }

    /**
     * 激活设备视频
     */
    private void setDeviceCloudtoken() {
        // Success and failure both continue to prepareFinishAction, so a failed token request does
        // not stop the course from being created.
        UniversityManager.getInstance().setDeviceCloudToken(mDeviceSN, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                L.d("_fanlin", ">>>>>>>setDeviceCloudtoken>>>>>>onSuccess>>");
                prepareFinishAction();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                L.d("_fanlin", ">>>>>>>setDeviceCloudtoken>>>>>>onFailed>>");
                prepareFinishAction();
            }
        });
    }


    /**
     * An immediate course waits 3000 ms before finishing; a scheduled one finishes at once. The
     * Handler posts to the looper of the thread that calls this method.
     */
    private void prepareFinishAction() {
        if (rbNow.isChecked()) {// 立即直播
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CreateCourseFinishAction();
                }
            }, 3000);
        } else {
            CreateCourseFinishAction();
        }
    }

    /**
     * 第一次创建：设置设备
     */
    private void gotoCreateCourse() {
        // Gets a new camera SN and auto id for a first course. Both are saved in UniversityUtils
        // along with the set flag, so later courses reuse them. An empty auto id ends the chain
        // with an error.
        PhoneLiveManager.getInstance().requestPhoneLiveCameraSn(new BaseIF<PhoneLiveCreateEntity>() {
            @Override
            public void onSuccess(PhoneLiveCreateEntity createEntity) {
                if (createEntity != null && createEntity.data != null) {
                    mDeviceSN = createEntity.data.sn;
                    mDeviceAutoId = createEntity.data.device_auto_id;
                    UniversityUtils.getInstance().setSetSn(true);
                    UniversityUtils.getInstance().setDevice_sn(createEntity.data.sn);
                    UniversityUtils.getInstance().setDevice_auto_id(createEntity.data.device_auto_id);
                    if (!TextUtils.isEmpty(mDeviceAutoId)) {
                        getPhoneBindStatus(mDeviceAutoId);
                    } else {
                        onCreateChainFailed();
                    }
                } else {
                    onCreateChainFailed();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                onCreateChainFailed();
            }
        });
    }


    /**
     * 查询设备绑定状态
     */
    private void getPhoneBindStatus(String device_auto_id) {
        // A bound device gives its store id and goes straight to cloud setup. An unbound device,
        // or a reply without data, leads to the invalid-store lookup and then to binding.
        PhoneLiveManager.getInstance().requestPhoneBindStatus(device_auto_id, new BaseIF<PhoneBindStatus>() {
            @Override
            public void onSuccess(PhoneBindStatus phoneBindStatus) {
                if (phoneBindStatus != null && phoneBindStatus.data != null && phoneBindStatus.getBindState()) {
                    mStoreId = phoneBindStatus.data.store_id;
                    setDeviceCloud();
                } else {
                    getInvalidStoreId();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                onCreateChainFailed();
            }
        });
    }

    /**
     * 查询无效的门店
     */
    private void getInvalidStoreId() {
        UniversityManager.getInstance().requestGetInvalidstore(new BaseIF<CourseInvalidstoreEntity>() {
            @Override
            public void onSuccess(CourseInvalidstoreEntity entity) {
                // Only a group that is a store (IS_STORE) and in deleted status (STATUS_DELETED)
                // is used for binding. Any other answer ends the chain here with an error.
                if (entity != null && entity.data != null && IS_STORE.equals(entity.data.is_store) && STATUS_DELETED.equals(entity.data.group_status)) {
                    mStoreId = entity.data.group_id;
                    bindPhoneLive(mStoreId);

                } else {
                    onCreateChainFailed();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                onCreateChainFailed();
            }
        });
    }

    /**
     * 设备绑定
     */
    private void bindPhoneLive(String storeId) {
        // Adds the device to the found store, named after the course title and using
        // Live.DefaultUploadRate as a string. Success continues with cloud setup.
        CStoreManager.getInstance().requestDeviceAdd(storeId, mDeviceSN, etTitle.getText().toString(), String.valueOf(Live.DefaultUploadRate), new IStoreDefaultCallback<Void>() {
            @Override
            public void onStoreDefaultSuccess(Void aVoid) {
                L.d("_fanlin", "设备添加成功。");
                setDeviceCloud();
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                onCreateChainFailed();
            }
        });
    }

    /**
     * Sends status "1" for the course with the device SN and auto id, then finishes. An empty
     * course id sends nothing, and a failed request does nothing.
     */
    private void updateCourseStatus() {
        if (!TextUtil.isEmpty(mCourseId)) {
            UniversityManager.getInstance().requestUpdateCourseStatus(mCourseId, "1", mDeviceSN, mDeviceAutoId, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    CreateCourseFinishAction();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {

                }
            });
        }
    }
}
