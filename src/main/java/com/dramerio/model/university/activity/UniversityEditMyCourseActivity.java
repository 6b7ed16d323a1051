/*
 * Lets the user edit an existing course: it loads the course by the id passed in the launching
 * Intent, fills the form with it, and sends the edited fields back through UniversityManager. The
 * cover can be replaced by taking a photo or picking one from the gallery. The image is then
 * cropped, saved to a temporary file and uploaded through UPYunUtils, and the resulting URL goes
 * into coverUrl. Visibility is either public or limited to users chosen in
 * CommChooseAssignorStoreIdsActivity. All four external flows return through onActivityResult,
 * keyed by request code. The form state lives in fields shared by those flows: coverUrl,
 * selectTime, the joined ids and names, and mVisitorList.
 */
package com.dramerio.model.university.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.frame.lib.utils.FileProviderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorStoreIdsActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseAddResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseDetailsEntity;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.EditSelectVisibleUserAdapter;
import com.dramerio.model.university.view.ScrollableGridView;
import com.dramerio.model.university.view.TimePopupWindow;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles clicks for every form control itself. Each startActivityForResult call uses its own
 * request code, so onActivityResult can tell which flow has finished.
 */
public class UniversityEditMyCourseActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Intent extra key that carries the course id into this screen. The same key passes the id on
     * to TeacherLivingCourseActivity after a save.
     */
    public static final String COURSE_ID = "course_id";

    /**
     * The four request codes must stay distinct, because onActivityResult routes each result only
     * by comparing against them.
     */
    private static final int REQUEST_EVENT_PHOTO = 4;
    private static final int REQUEST_EVENT_CAMERA = 5;
    private static final int REQUEST_EVENT_CROP = 6;
    private static final int REQUEST_EVENT_CHOOSE = 7;
    /**
     * Target file for the crop app's output; renderPicture decodes the new cover from this Uri.
     */
    private Uri imageCropUri;
    private PopupWindow photoPopupWindow;
    private RelativeLayout rlCamera;
    /**
     * The camera writes its full-size photo into this file, which is then handed to the cropper.
     */
    private File mHeaderFile;
    private int mScreenWidth;
    private int mScreenHeight;
    private TextWatcher mTextWatcher;
    private ImageView ivCover;
    private LinearLayout llTip;
    private EditText etTitle;
    private EditText etDesc;
    private EditText etPerson;
    private RadioButton rbNow;
    private RadioButton rbSelect;
    private TextView tvSelectTime;
    private TextView tvWho;
    private Button btnOk;
    private TimePopupWindow timePopupWindow;
    private ScrollView root_scrollview;
    private RadioButton select_VisibleUser;
    private RadioButton all_VisibleUser;
    /**
     * Backs the grid adapter. It is cleared and refilled in place rather than replaced, so the
     * adapter keeps pointing at the same list and notifyDataSetChanged is enough to refresh it.
     */
    List<CourseDetailsEntity.DetailVisibleUser> mVisitorList = new ArrayList<CourseDetailsEntity.DetailVisibleUser>();
    private ScrollableGridView select_watcher_gv;
    private EditSelectVisibleUserAdapter mVisibleUserAdapter;
    /**
     * Current selection handed to the chooser screen, and replaced by the list the chooser
     * returns.
     */
    private ArrayList<TreeBean> userlist = new ArrayList<TreeBean>();
    /**
     * Comma-joined user ids with no leading comma. It is sent as visible_user, and its order
     * matches mChooseNames.
     */
    private String mChooseIDS;
    private String mChooseNames;
    /**
     * The cover sent on submit. It starts as the stored cover and changes only after an upload
     * succeeds, so submitting during an upload sends the old cover.
     */
    private String coverUrl;
    /**
     * Chosen start time in the form "date HH:mm:00", or null after "now" is tapped.
     */
    private String selectTime;
    private String mCourseId;
    /**
     * Uses the same placeholder while loading, for an empty URI and on failure. RGB_565 stores 2
     * bytes per pixel instead of the 4 used by ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_default_picture_cache_big)
            .showImageForEmptyUri(R.drawable.image_default_picture_cache_big)
            .showImageOnFail(R.drawable.image_default_picture_cache_big)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_my_course_layout);
        // initView must run first, because the details request writes into the views and the
        // adapter that it creates.
        initView();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.university_string_edit_course);
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        super.onTitleBarClickLeft(view);
        finish();
    }

    private void initView() {
        // Temporary file for the camera photo, placed in the app's screenshot directory from F.
        mHeaderFile = new File(F.getScreenShotFile(), "course_temp_cover.jpg");
        mScreenWidth = DeviceUtils.getInstance().getWidth(this);
        mScreenHeight = DeviceUtils.getInstance().getHeight(this);
        rlCamera = findViewById(R.id.rl_camera);
        ivCover = findViewById(R.id.iv_cover);
        llTip = findViewById(R.id.ll_tip);
        etTitle = findViewById(R.id.et_title);
        etDesc = findViewById(R.id.et_desc);
        etPerson = findViewById(R.id.et_person);
        rbNow = findViewById(R.id.rb_now);
        rbSelect = findViewById(R.id.rb_select);
        tvSelectTime = findViewById(R.id.tv_select_time);
        tvWho = findViewById(R.id.tv_who);
        btnOk = findViewById(R.id.btn_ok);
        // The tip is hidden from the start, and upload success hides it again.
        llTip.setVisibility(View.GONE);

        root_scrollview = findViewById(R.id.root_scrollview);
        all_VisibleUser = findViewById(R.id.all_visible_user);
        select_VisibleUser = findViewById(R.id.select_visible_user);
        select_watcher_gv = findViewById(R.id.select_watcher_gv);
        select_watcher_gv.setParentScrollView(root_scrollview);
        mVisibleUserAdapter = new EditSelectVisibleUserAdapter(this, mVisitorList);
        select_watcher_gv.setAdapter(mVisibleUserAdapter);
        all_VisibleUser.setOnClickListener(this);
        select_VisibleUser.setOnClickListener(this);

        rlCamera.setOnClickListener(this);
        rbNow.setOnClickListener(this);
        rbSelect.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etDesc.addTextChangedListener(mTextWatcher);
        etPerson.addTextChangedListener(mTextWatcher);
        etTitle.addTextChangedListener(mTextWatcher);

        // Computed once per screen. getUri also deletes any image already left at that path.
        imageCropUri = getUri();
    }

    private void initData() {
        // The id is passed on as read, so it is null when the extra was not supplied.
        mCourseId = getIntent().getStringExtra(COURSE_ID);
        requestCourseDetails();
    }

    private void requestCourseDetails() {
        UniversityManager.getInstance().requestCollegeDetails(mCourseId, new BaseIF<CourseDetailsEntity>() {
            @Override
            public void onSuccess(CourseDetailsEntity detailsEntity) {
                // A null response or payload leaves the form empty while the screen stays open.
                if (detailsEntity != null && detailsEntity.data != null)
                    updateEditView(detailsEntity.data);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // Without the stored course the form would submit empty fields over it, so the
                // screen closes.
                Toast.makeText(UniversityEditMyCourseActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Copies the stored course into the form. The time is always shown as an explicit selection of
     * the stored start, because rbSelect is checked regardless. The id and name strings are built
     * with a leading comma, which replaceFirst strips: users (7,"Ann") and (9,"Bo") give ",7,9",
     * which becomes "7,9". An empty list yields "".
     */
    private void updateEditView(CourseDetailsEntity.CourseDetailData data) {
        ImageLoaderUtils.getUniversalImageloader(this).displayImage(data.cover_url, ivCover, options);
        etTitle.setText(data.title);
        etDesc.setText(data.intro);
        etPerson.setText(data.teacher_name);
        rbSelect.setChecked(true);
        tvSelectTime.setText(data.start_time);
        tvSelectTime.setVisibility(View.VISIBLE);
        mVisitorList.clear();
        mVisitorList.addAll(data.visible_user);
        // Only the string "1" counts as public; any other value shows the selected-users grid.
        // editCourse sends 1 or 2 accordingly.
        if ("1".equals(data.is_public)) {
            all_VisibleUser.setChecked(true);
            tvWho.setText(R.string.university_string_create_all_watch_hint);
            select_watcher_gv.setVisibility(View.GONE);
        } else {
            select_VisibleUser.setChecked(true);
            tvWho.setText(String.format(getString(R.string.university_string_course_person_num), mVisitorList.size()));
            select_watcher_gv.setVisibility(View.VISIBLE);
        }
        mVisibleUserAdapter.notifyDataSetChanged();

        StringBuilder stringIdsBuilder = new StringBuilder();
        StringBuilder stringNameBuilder = new StringBuilder();
        for (CourseDetailsEntity.DetailVisibleUser user : mVisitorList) {
            stringIdsBuilder.append(",").append(user.user_id);
            stringNameBuilder.append(",").append(user.real_name);
        }
        mChooseIDS = stringIdsBuilder.toString().replaceFirst(",", "");
        mChooseNames = stringNameBuilder.toString().replaceFirst(",", "");

        // Kept so that a save without a new upload or a new time resends the stored values.
        coverUrl = data.cover_url;
        selectTime = data.start_time;
    }

    /**
     * Creates an "image" directory under the external storage root if it is missing. It removes
     * any earlier pic.jpeg there and returns a file-scheme Uri for that path, not a content Uri.
     */
    private Uri getUri() {
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/image/");
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        File img = new File(tmpDir.getAbsolutePath() + "/pic.jpeg");
        if (img.exists()) {
            img.delete();
        }
        return Uri.fromFile(img);
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard on every handled click, before the click is dispatched.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    0);
        }
        int vId = v.getId();
        if (vId == R.id.rl_camera) {
            showPhotoPopupWindow();
        }
        if (vId == R.id.rb_now) {
            // Clears the picked time; editCourse then sends the current time instead.
            selectTime = null;
            tvSelectTime.setVisibility(View.GONE);
        }
        if (vId == R.id.rb_select) {
            // Opens a fresh time picker. Cancelling it leaves selectTime as it was.
            showTimePopupWindow();
        }
        if (vId == R.id.all_visible_user) {
            tvWho.setText(R.string.university_string_create_all_watch_hint);
            select_watcher_gv.setVisibility(View.GONE);
            //展开/隐藏 成员视图
        } else if (vId == R.id.select_visible_user) {
            tvWho.setText(String.format(getString(R.string.university_string_course_person_num), mVisitorList.size()));
            select_watcher_gv.setVisibility(View.VISIBLE);
            // Rebuilds the chooser input from the joined strings, padding any missing names with
            // "". Because String.split drops trailing empty strings, ids "7,9" with names "Ann,"
            // give ["Ann"], which yields (7,"Ann") and (9,"").
            if (mChooseIDS != null && mChooseIDS.length() > 0 && mChooseNames != null && mChooseNames.length() > 0) {
                userlist.clear();
                String receiverIds[] = mChooseIDS.split(",");
                String receiverNames[] = mChooseNames.split(",");
                int len = receiverNames.length;
                for (int i = 0; i < receiverIds.length; i++) {
                    String name;
                    if (len > i) {
                        name = receiverNames[i];
                    } else {
                        name = "";
                    }
                    TreeBean tree = new TreeBean(receiverIds[i], name);
                    userlist.add(tree);
                }
            }
            // The chooser opens even when nothing is selected yet, in which case userlist holds
            // whatever it held before.
            Intent intent = new Intent(this, CommChooseAssignorStoreIdsActivity.class);
            intent.putExtra("title", getString(R.string.university_string_create_who));
            intent.putExtra("EXTRA_LIST", userlist);
            startActivityForResult(intent, REQUEST_EVENT_CHOOSE);
        }
        if (vId == R.id.btn_ok) {
            editCourse();
        }
    }

    /**
     * Submits the form without validating it. The loading overlay is shown only if it is not
     * already visible, so repeated taps do not stack overlays.
     */
    private void editCourse() {
        if (!isLoadingShow()) {
            showViewStubLoading();
        }
        NameValueUtils params = new NameValueUtils();
        params.put("id", mCourseId);
        params.put("title", etTitle.getText().toString());
        params.put("teacher_name", etPerson.getText().toString());
        // Public courses send is_public 1 with no visible_user. Otherwise is_public 2 is sent
        // together with the joined ids, which may be null if none were ever set.
        if (all_VisibleUser.isChecked()) {
            params.put("is_public", 1);
        } else {
            params.put("is_public", 2);
            params.put("visible_user", mChooseIDS);
        }
        // type is always sent as 2 from this screen.
        params.put("type", 2);
        params.put("cover_url", coverUrl);
        params.put("intro", etDesc.getText().toString());
        if (rbNow.isChecked()) {
            // "Now" is resolved at the moment of submission, not when the radio button was tapped.
            params.put("start_time", DateUtils.getInstance().createDateToYMDHMS());
        } else {
            params.put("start_time", selectTime);
        }

        UniversityManager.getInstance().requestCourseEdit(params, mEditCallBack);
    }

    /**
     * On success, hides the loading overlay and opens the live course screen when "now" is
     * checked, then closes this screen. On failure, it only hides the overlay and shows a toast,
     * so the user can try again.
     */
    private BaseIF<CourseAddResponse> mEditCallBack = new BaseIF<CourseAddResponse>() {
        @Override
        public void onSuccess(CourseAddResponse addResponse) {
            if (null != addResponse && null != addResponse.getData()) {
            }
            if (isLoadingShow()) {
                hideViewStubLoading();
            }

            if (rbNow.isChecked()) {
                Intent intent = new Intent(UniversityEditMyCourseActivity.this, TeacherLivingCourseActivity.class);
                intent.putExtra(COURSE_ID, mCourseId);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            if (isLoadingShow()) {
                hideViewStubLoading();
            }
            Toast.makeText(UniversityEditMyCourseActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Builds a new picker on every call, with its wheels set to the current hour and minute. With
     * hour 9 and minute 5, the result reads as the picked date followed by " 09:05:00".
     */
    private void showTimePopupWindow() {
        timePopupWindow = new TimePopupWindow(this);
        timePopupWindow.addCallback(new TimePopupWindow.OnPopupWheelCallback() {
            @Override
            public void onPopupWheelResult(String date, int hour, int minute) {
                selectTime = String.format("%s %02d:%02d:00", date, hour, minute);
                tvSelectTime.setVisibility(View.VISIBLE);
                tvSelectTime.setText(selectTime);
            }

            @Override
            public void onPopupWheelCancel() {

            }
        });

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        timePopupWindow.showPopupWindow(hour, min);
    }

    /**
     * Shows a full-screen bottom sheet with camera, gallery and cancel choices. Tapping the root
     * background dismisses it. The camera and gallery choices start their activity first and then
     * dismiss the sheet.
     */
    private void showPhotoPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        RelativeLayout relCamera = (RelativeLayout) view.findViewById(R.id.relCamera);
        relCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeToOpenCamera();
                if (photoPopupWindow != null && photoPopupWindow.isShowing()) {
                    photoPopupWindow.dismiss();
                }
            }
        });

        RelativeLayout relPhotoList = (RelativeLayout) view.findViewById(R.id.relPhotoList);
        relPhotoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeToOpenPhoto();
                if (photoPopupWindow != null && photoPopupWindow.isShowing()) {
                    photoPopupWindow.dismiss();
                }
            }
        });

        RelativeLayout relCancel = (RelativeLayout) view.findViewById(R.id.relCancel);
        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoPopupWindow != null && photoPopupWindow.isShowing()) {
                    photoPopupWindow.dismiss();
                }
            }
        });

        photoPopupWindow = new PopupWindow(view, mScreenWidth, mScreenHeight);
        photoPopupWindow.setFocusable(true);
        photoPopupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it.
        photoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        photoPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Asks any gallery app for one image. A failure to start it, such as no matching app, is only
     * printed.
     */
    private void executeToOpenPhoto() {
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
     * FileProviderUtils builds the capture intent so that the camera writes into mHeaderFile.
     */
    private void executeToOpenCamera() {
        try {
            Intent intent = FileProviderUtils.getImageCaptureIntent(this, mHeaderFile);
            startActivityForResult(intent, REQUEST_EVENT_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a 2:1 crop scaled to 750 by 380. With return-data false the result is written to
     * imageCropUri instead of being returned in the Intent, so renderPicture reads it from there.
     */
    private void executeToCorp(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // The source is a content Uri on newer platforms, so the crop app needs explicit
            // permission grants to read it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 750);
            intent.putExtra("outputY", 380);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", imageCropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, REQUEST_EVENT_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for all four request codes. Camera and
        // gallery results both go to the cropper, and the crop result is decoded and uploaded.
        if (requestCode == REQUEST_EVENT_CAMERA && resultCode == Activity.RESULT_OK) {
            openImageCropper(requestCode, data);
        } else if (requestCode == REQUEST_EVENT_PHOTO && resultCode == Activity.RESULT_OK) {
            openImageCropper(requestCode, data);
        } else if (requestCode == REQUEST_EVENT_CROP && resultCode == Activity.RESULT_OK) {
            renderPicture(requestCode, data);
        } else if (requestCode == REQUEST_EVENT_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Only a non-empty returned list rebuilds the joined strings, the grid and the count
            // label. mVisitorList is cleared in every case.
            userlist = (ArrayList<TreeBean>) data.getSerializableExtra("EXTRA_LIST");
            mVisitorList.clear();
            if (userlist != null && !userlist.isEmpty()) {
                StringBuilder sb_ids = new StringBuilder();
                StringBuilder sb_names = new StringBuilder();
                for (TreeBean tree : userlist) {
                    // DetailVisibleUser is an inner class, so an enclosing CourseDetailsEntity
                    // instance is needed to construct one.
                    CourseDetailsEntity.DetailVisibleUser visibleUser = new CourseDetailsEntity().new DetailVisibleUser();
                    sb_ids.append(",").append(tree.itemId);
                    sb_names.append(",").append(tree.itemtitle);
                    visibleUser.user_id = tree.itemId;
                    visibleUser.real_name = tree.itemtitle;
                    mVisitorList.add(visibleUser);
                }
                mChooseIDS = sb_ids.toString().replaceFirst(",", "");
                mChooseNames = sb_names.toString().replaceFirst(",", "");
                mVisibleUserAdapter.notifyDataSetChanged();
                tvWho.setText(String.format(getString(R.string.university_string_course_person_num),userlist.size()));
            }
        }
    }

    /**
     * A gallery Uri is turned into a file path first. From API 24 a file-scheme Uri passed to
     * another app throws FileUriExposedException, so it is wrapped through FileProviderUtils. A
     * camera result always uses the provider Uri of mHeaderFile. Any failure shows a toast and no
     * crop happens.
     */
    private void openImageCropper(int requestCode, Intent data) {
        try {
            if (requestCode == REQUEST_EVENT_PHOTO) {
                Uri newUri = Uri.parse(FileProviderUtils.getPath(this, data.getData()));
                if (Build.VERSION.SDK_INT >= 24) {
                    newUri = FileProviderUtils.getFileForUri(this, new File(newUri.getPath()));
                }
                executeToCorp(newUri);
            } else if (requestCode == REQUEST_EVENT_CAMERA) {
                executeToCorp(FileProviderUtils.getFileForUri(this, mHeaderFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the cropped image from imageCropUri and closes the stream via try-with-resources. A
     * null decode shows a failure toast; exceptions are only printed.
     */
    private void renderPicture(int requestCode, Intent data) {
        try (InputStream is = getContentResolver().openInputStream(imageCropUri)) {
            mBitmap = BitmapFactory.decodeStream(is);
            if (mBitmap == null) {
                Toast.makeText(this, R.string.fail, Toast.LENGTH_SHORT).show();
            } else {
                uploadPicToUPYunNew(mBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the most recently decoded cover; it is used only to hand the image to the upload.
     */
    private Bitmap mBitmap;
    /**
     * Saves the bitmap to a file with a timestamp name. Upload credentials cached in AppMgrUtils
     * are fetched first only when missing, and they are stored before uploading so later uploads
     * skip the request.
     */
    private void uploadPicToUPYunNew(Bitmap bitmap) {
        final String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);
        if (AppMgrUtils.getInstance().getUPYun() == null) {
            CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                @Override
                public void onStoreDefaultSuccess(IUPYun iUPYun) {
                    AppMgrUtils.getInstance().setUPYun(iUPYun);
                    upload(file, fileName);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                    // The saved copy exists only for uploading, so it is removed when credentials
                    // cannot be obtained.
                    if (file.exists()) {
                        file.delete();
                    }
                    Toast.makeText(UniversityEditMyCourseActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            upload(file, fileName);
        }
    }

    /**
     * Uploads under fileName and deletes the local file on both success and failure. On success it
     * updates coverUrl and refreshes the preview.
     */
    private void upload(final File file, final String fileName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                // In private-cloud mode UPYunUtils.URL is used as is. Otherwise the file name is
                // appended, so "x.jpg" becomes URL + "/x.jpg".
                if (OtherConfigUtils.getInstance().isPrivateCloud(UniversityEditMyCourseActivity.this)) {
                    coverUrl = UPYunUtils.URL;
                }else {
                    coverUrl = UPYunUtils.URL + "/" + fileName;
                }
                ImageLoaderUtils.getUniversalImageloader(UniversityEditMyCourseActivity.this).displayImage(coverUrl, ivCover, options);
                llTip.setVisibility(View.GONE);
                if (file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onFail() {
                if (file.exists()) {
                    file.delete();
                }
                Toast.makeText(UniversityEditMyCourseActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
