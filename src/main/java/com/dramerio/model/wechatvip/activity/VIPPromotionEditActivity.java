/*
 * Lets the user create or edit a promotion with a title, a note, a date range, one picture and a
 * set of stores, then saves it in two steps. The title-bar right button checks the inputs, then
 * uploadPicToUPYun writes the picture to a file and uploads it, and only on success does
 * requestWechatVipPromotionEdit send the form with the uploaded URL. The result comes back through
 * EventBus: a BaseEntity closes the screen with RESULT_OK and a VolleyEntity shows an error. When
 * a "promotion_info" extra is present, initData fills the form from it and the request carries
 * that promotion's id; without it the id is "0". The picture grid, the store picker (request code
 * 1011) and the picture results (1010 and 1013) all share mBitmaps and the mIsDefaultImage flag.
 */
package com.dramerio.model.wechatvip.activity;

import android.app.Activity;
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
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotionDetailEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.view.doubledateselector.DoubleDateSelector;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.PictureGridAdapter;
import com.dramerio.model.wechatvip.http.entity.ChooseListEntity;
import com.dramerio.model.wechatvip.view.popup.SelectPictureOrCameraPopupWindow;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VIPPromotionEditActivity extends BaseTitleBarActivity {

    private Context mContext;

    private EditText mEdtPromotionTitle;
    private EditText mEdtPromotionNote;
    private GridView mGridView;
    private TextView mTxtPromotionStore;
    private TextView mTxtPromotionTime;
    /**
     * Grid contents. initData seeds it with the placeholder bitmap, and every picture path
     * replaces its last item, so it normally holds exactly one bitmap. The upload reads index 0.
     */
    private List<Bitmap> mBitmaps = new ArrayList<>();
    private PictureGridAdapter mGridAdapter;
    private DoubleDateSelector mDateeSelector;
    /**
     * Left and right hold the chosen range and are both posted by the save request. Start and end
     * are set up in initData and passed to the date selector together with the current selection.
     */
    private Calendar mLeftSelectCalender, mRightSelectCalender, mEndCalendar, mStartCalendar;
    /**
     * Message code the date selector callback sends to mHandler so the time label is refreshed
     * through the Handler.
     */
    private static final int date_update = 1;

    private File mHeaderFile;//头像文件，拍照后保存到这个文件下


    private Bitmap mBitmapDefaultAdd;
    private ChooseListEntity mChooseListEntity;
    /**
     * Comma-joined store ids, for example "12,34". It is sent as fit_store_group_id and handed to
     * the store picker so it can show the current choice.
     */
    private String mStoreIds = "";

    private WechatVipPromotionDetailEntity mPromotion;
    /**
     * Filled only in the upload success callback, right before the save request reads it.
     */
    private String mPictureUrl = "";
    private String mPromotionId = "";

    /**
     * True while the grid shows the placeholder rather than a real picture. It decides whether a
     * grid tap opens the picture chooser or the delete dialog, and it blocks saving.
     */
    private boolean mIsDefaultImage = true;
    /**
     * Guards against double submission. It is set when the upload starts and cleared on upload
     * failure or on a VolleyEntity event; on success the activity finishes instead.
     */
    private boolean mIsUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_promotion_edit);
        initViews();
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice when the activity resumes again without having been
        // stopped. Events posted after onStop are not delivered until the next onResume.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus routes by parameter type, so this handler receives the VolleyEntity posted for a
     * failed save request and re-enables the save button.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("vipdev", "查询失败，" + entity.getMsg());
        showToast(R.string.str_vip_61);
        mIsUpdate = false;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.str_vip_3));
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.str_vip_51);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Checks run in this order and only the first failing one is shown. A placeholder picture
        // counts as missing, and an empty time or store label counts as not chosen.
        if(mEdtPromotionTitle.getText().toString().isEmpty()){
            showToast(R.string.str_vip_52);
        } else if(mEdtPromotionNote.getText().toString().isEmpty()){
            showToast(R.string.str_vip_53);
        } else if(mIsDefaultImage){
            showToast(R.string.str_vip_54);
        } else if(mTxtPromotionTime.getText().toString().isEmpty()){
            showToast(R.string.str_vip_55);
        } else if(mTxtPromotionStore.getText().toString().isEmpty()){
            showToast(R.string.str_vip_56);
        } else {
            // The flow continues only when no save is already running: the upload goes first and
            // the edit request is sent from its success callback.
            if(!mIsUpdate){
                mIsUpdate = true;
                uploadPicToUPYun(mBitmaps.get(0));
            }
        }
    }


    private void initViews() {
        mEdtPromotionTitle = (EditText) findViewById(R.id.edt_vip_promotion_edit_title);
        mEdtPromotionNote = (EditText) findViewById(R.id.edt_vip_promotion_edit_note);
        mTxtPromotionTime = (TextView) findViewById(R.id.txt_vip_promotion_edit_time);
        // Each tap builds a new selector seeded with the last chosen range, so reopening it shows
        // the previous selection.
        mTxtPromotionTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateeSelector = new DoubleDateSelector(mContext, new DoubleDateSelector.ResultHandler() {
                    @Override
                    public void handle(String left_time, String right_time) {

                    }

                    @Override
                    public void handle(Calendar left_time, Calendar right_time) {
                        mLeftSelectCalender = left_time;
                        mRightSelectCalender = right_time;
                        // The label is updated through mHandler rather than directly, so
                        // updateTextDate runs on the looper the Handler was created on, which is
                        // the main thread for this field.
                        mHandler.sendEmptyMessage(date_update);
                    }
                }, mStartCalendar, mEndCalendar, mLeftSelectCalender, mRightSelectCalender);
                // The range is capped at 366 days in milliseconds, which is 31,622,400,000. The L
                // suffix keeps the product a long; as an int it would exceed 2^31 and overflow.
                mDateeSelector.MaxTimeDifference = 366 * 24 * 60 * 60 * 1000L;
                mDateeSelector.show();
            }
        });
        mTxtPromotionStore = (TextView) findViewById(R.id.txt_vip_promotion_edit_store);
        mTxtPromotionStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSelectorPromotionStoreActivity();
            }
        });
        mGridView = (GridView) findViewById(R.id.grid_vip_promotion);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // With a real picture, tapping offers deletion. With the placeholder, it prepares
                // an empty capture file and opens the camera or gallery popup.
                if (mBitmaps.size() >= 2) {
                    showToast(R.string.str_vip_46);
                } else {
                    if (!mIsDefaultImage) {
                        dialog(position);
                    } else {
                        // The soft keyboard from the title or note field is hidden before the
                        // popup appears.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                        // The capture file is always the same name in the external cache. Deleting
                        // it and creating it again leaves an empty file for the camera to write;
                        // the 1013 result branch later decodes this same mHeaderFile.
                        mHeaderFile = new File(mContext.getExternalCacheDir(), "wechatvip_camera_output_image.jpg");
                        try {
                            if (mHeaderFile.exists()) {
                                mHeaderFile.delete();
                            }
                            mHeaderFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SelectPictureOrCameraPopupWindow popupWindow = new SelectPictureOrCameraPopupWindow(mContext, mHeaderFile);
                        popupWindow.showPopupWindow();
                    }
                }
            }
        });
        // A long press opens the delete dialog even on the placeholder, which would replace the
        // placeholder with another placeholder.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dialog(position);
                return true;
            }
        });
    }

    /**
     * Sets the picture and date state, then, when an existing promotion is passed in, fills the
     * form and starts two asynchronous loads: the store names and the picture.
     */
    private void initData() {
        mEndCalendar = Calendar.getInstance();
        mStartCalendar = Calendar.getInstance();
        // End bound for the selectable range. mStartCalendar stays at the current time.
        mEndCalendar.set(2099, Calendar.DECEMBER, 31);
        mRightSelectCalender = Calendar.getInstance();
        mLeftSelectCalender = Calendar.getInstance();
        // The "add" placeholder is kept in a field so that deleting a picture can put the same
        // bitmap back.
        mBitmapDefaultAdd = BitmapFactory.decodeResource(getResources(), R.drawable.bg_wechatvip_promotion_edit_image_add);
        mBitmaps.add(mBitmapDefaultAdd);
        mIsDefaultImage = true;
        mGridAdapter = new PictureGridAdapter(this, mGridView);
        mGridView.setAdapter(mGridAdapter);
        mGridAdapter.updateAdapter(mBitmaps);

        // Any editing data comes only from this serializable extra; without it the screen starts
        // empty as a new promotion.
        mPromotion = (WechatVipPromotionDetailEntity) getIntent().getSerializableExtra("promotion_info");
        if (mPromotion != null) {
            mEdtPromotionTitle.setText(mPromotion.data.activity_name);
            mEdtPromotionNote.setText(mPromotion.data.text);
            mLeftSelectCalender.setTimeInMillis(DateUtils.getInstance().convertoDate(mPromotion.data.start_datetime));
            mRightSelectCalender.setTimeInMillis(DateUtils.getInstance().convertoDate(mPromotion.data.end_datetime));
            updateTextDate();
            // Ids are joined with a leading comma and the first comma is then removed. For
            // ["12","34"] this gives ",12,34" and then "12,34"; an empty list stays "".
            mStoreIds = "";
            for (String obj : mPromotion.data.fit_group_id) {
                mStoreIds += "," + obj;
            }
            mStoreIds = mStoreIds.replaceFirst(",", "");

            // Store names are not in the promotion data, so the full store list is queried to turn
            // each id into a name. If the query fails, the store label stays empty and saving is
            // refused until stores are picked again.
            CStoreManager.getInstance().queryStoreList(null, new IStoreListCallback<List<IStoreList>>() {
                @Override
                public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                    L.d("vipdev", "获取店铺列表成功");
                    String storenames = "";
                    // Names follow the order of the promotion's ids. An id with no matching store
                    // is skipped, and the inner break keeps only the first match.
                    for(String id : mPromotion.data.fit_group_id){
                        for(IStoreList store : iStoreLists){
                            if(id.equals(store.getStoreId())){
                                storenames += "," + store.getStoreName();
                                break;
                            }
                        }
                    }
                    storenames = storenames.replaceFirst(",", "");
                    mTxtPromotionStore.setText(storenames);
                }

                @Override
                public void onStoreListFailed(VolleyEntity volleyEntity) {
                    L.d("vipdev", "获取店铺列表失败");
                }
            });
            // If loading fails or is cancelled, the placeholder stays and mIsDefaultImage remains
            // true, so the user has to choose a picture before saving.
            ImageLoaderUtils.getUniversalImageloader(mContext).loadImage(Uri.parse(mPromotion.data.activity_img_url).toString(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        // The downloaded picture replaces the last item, which is the placeholder
                        // at this point.
                        mBitmaps.remove(mBitmaps.size() - 1);
                        mBitmaps.add(bitmap);
                        mIsDefaultImage = false;
                        mGridAdapter.updateAdapter(mBitmaps);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    private void showToast(@StringRes int resId){
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }


    private void showToast(CharSequence text){
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation. The right button removes the bitmap at the tapped position and
     * appends the placeholder, so the grid keeps the same size and returns to the "add" state.
     */
    protected void dialog(final int position) {
        final CustomDialogAlert dialog = new CustomDialogAlert(mContext);
        dialog.setMessage(getString(R.string.str_vip_57));
        dialog.setOnLeftClickListener(getString(R.string.str_vip_58), new CustomDialogAlert.OnLeftClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(getString(R.string.str_vip_59), new CustomDialogAlert.OnRightClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                mBitmaps.remove(position);
                mBitmaps.add(mBitmapDefaultAdd);
                mIsDefaultImage = true;
                mGridAdapter.updateAdapter(mBitmaps);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled capture or picker, leaves the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // This result reads the picture from mHeaderFile rather than from the Intent. The
                // first decode only reads the size, then the EXIF rotation is read and the image
                // is decoded again, downsampled.
                case 1013:
                    try {
                        Bundle extras = new Bundle();
                        extras.putInt("crop_type", requestCode);
                        BitmapFactory.Options outBounds = new BitmapFactory.Options();
                        outBounds.inJustDecodeBounds = true;
                        outBounds.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        String path = mHeaderFile.getAbsolutePath();
                        BitmapFactory.decodeFile(path, outBounds);
                        int mDegree = readPictureDegree(path);
                        // Downsampling applies only when both sides exceed the screen size. For a
                        // 4000x3000 photo on a 1080x1920 screen it is max(4000/1080, 3000/1920) =
                        // max(3, 1) = 3 using integer division; BitmapFactory then rounds this
                        // down to a power of two, so 2. A 3000x1000 photo gives 1, which is full
                        // size.
                        outBounds.inSampleSize = (outBounds.outWidth > mScreenWidth && outBounds.outHeight > mScreenHeight) ?
                                Math.max(outBounds.outWidth / mScreenWidth, outBounds.outHeight / mScreenHeight) : 1;
                        outBounds.inJustDecodeBounds = false;
                        // Any exception in this branch is printed and the grid keeps its previous
                        // content.
                        Bitmap mBitmap = rotateHeaderImage(mDegree, BitmapFactory.decodeFile(path, outBounds));
                        if (mBitmap != null) {
                            mBitmaps.remove(mBitmaps.size() - 1);
                            mBitmaps.add(mBitmap);
                            mIsDefaultImage = false;
                            mGridAdapter.updateAdapter(mBitmaps);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Result from the store picker. Names and ids are rebuilt together from the
                // returned list, so the label and mStoreIds always come from the same selection.
                case 1011:
                    mChooseListEntity = (ChooseListEntity) data.getSerializableExtra("promotion_store_select");
                    String storenames = "";
                    mStoreIds = "";
                    // Same leading-comma join as in initData. Picking stores [{alias "A", id 5},
                    // {alias "B", id 7}] gives the label "A,B" and the ids "5,7".
                    for (ChooseListEntity.Obj obj : mChooseListEntity.list) {
                        storenames += ("," + obj.alias);
                        mStoreIds += ("," + obj.id);
                    }
                    storenames = storenames.replaceFirst(",", "");
                    mStoreIds = mStoreIds.replaceFirst(",", "");
                    mTxtPromotionStore.setText(storenames);
                    break;
                // This result carries the picked image as a content Uri in the Intent's data. A
                // null Intent leaves the form unchanged.
                case 1010:
                    if (data != null) {
                        int mDegree = 0;
                        try {
                            Bundle extras = new Bundle();
                            extras.putInt("crop_type", requestCode);
                            BitmapFactory.Options outBounds = new BitmapFactory.Options();
                            outBounds.inJustDecodeBounds = true;
                            outBounds.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // The Uri goes through a Bundle and is read straight back out, so mUri
                            // is the same Uri that data.getData() returned.
                            extras.putParcelable("crop_uri", data.getData());
                            Uri mUri = extras.getParcelable("crop_uri");
                            String path = convertUriToPath(mUri);
                            try (InputStream is = getContentResolver().openInputStream(mUri)) {
                                BitmapFactory.decodeStream(is, null, outBounds);
                            }
                            // This is the same sampling rule as the 1013 branch. The bounds come
                            // from the content stream, and the full decode reads the file path
                            // from convertUriToPath, or the content stream again when the item has
                            // no path. mDegree stays 0, so EXIF orientation is not applied on this
                            // path.
                            outBounds.inSampleSize = (outBounds.outWidth > mScreenWidth && outBounds.outHeight > mScreenHeight) ?
                                    Math.max(outBounds.outWidth / mScreenWidth, outBounds.outHeight / mScreenHeight) : 1;
                            outBounds.inJustDecodeBounds = false;
                            Bitmap decoded;
                            if (path != null) {
                                decoded = BitmapFactory.decodeFile(path, outBounds);
                            } else {
                                try (InputStream is = getContentResolver().openInputStream(mUri)) {
                                    decoded = BitmapFactory.decodeStream(is, null, outBounds);
                                }
                            }
                            Bitmap mBitmap = rotateHeaderImage(mDegree, decoded);
                            // The decoded picture replaces the last grid item, just as in the 1013
                            // branch.
                            mBitmaps.remove(mBitmaps.size() - 1);
                            mBitmaps.add(mBitmap);
                            mIsDefaultImage = false;
                            mGridAdapter.updateAdapter(mBitmaps);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes the current ids so the picker can start from them; the result comes back to
     * onActivityResult under 1011.
     */
    private void jumpSelectorPromotionStoreActivity() {
        Intent intent = new Intent(mContext, SelectorPromotionStoreActivity.class);
        intent.putExtra("store_ids", mStoreIds);
        startActivityForResult(intent, 1011);
    }

    /**
     * Formats both calendars through getYMD into the str_vip_35 template, so the label shows the
     * same dates the save request sends.
     */
    private void updateTextDate() {
        mTxtPromotionTime.setText(getString(R.string.str_vip_35, getYMD(mLeftSelectCalender), getYMD(mRightSelectCalender)));
    }

    /**
     * Handles date_update messages from the date selector callback. Other codes are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case date_update:
                    updateTextDate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Formats the time through DateUtils.createDateToYMD. The same text fills the date label and
     * the start_datetime and end_datetime fields.
     */
    private String getYMD(Calendar calendar) {
        return DateUtils.getInstance().createDateToYMD(calendar.getTimeInMillis());
    }

    /**
     * Writes the bitmap to a new local file, uploads that file under the same name and builds the
     * public URL from it, so the local file name and the remote name always match.
     */
    private void uploadPicToUPYun(Bitmap bitmap) {
        // The name includes DateUtils.createTimeStr, so each save creates a separate file rather
        // than overwriting an earlier upload.
        final String fileName = "ulu_android_" + DateUtils.getInstance().createTimeStr() + ".jpg";
        File pictureFile = F.createNewFile(F.getScreenShotFile(), fileName);
        BUtils.storePic(bitmap, pictureFile.getAbsolutePath(), false);
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(pictureFile.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                // The URL is UPYunUtils.URL, then "/", then the name the picture was uploaded
                // under.
                mPictureUrl = UPYunUtils.URL + "/" + fileName;
                L.d("vipdev", "picture url = " + mPictureUrl);
                // An existing promotion is saved under its own id; a new one is sent with "0".
                if(mPromotion != null){
                    requestWechatVipPromotionEdit(mPromotion.data.id);
                }else{
                    requestWechatVipPromotionEdit("0");
                }
            }

            @Override
            public void onFail() {
                showToast(R.string.str_vip_60);
                mIsUpdate = false;
            }
        });
    }

    /**
     * Builds the form from the current field values, with the picture URL that was just uploaded,
     * and sends it. The outcome arrives later as an EventBus event.
     */
    private void requestWechatVipPromotionEdit(String activity_id) {
        L.d("vipdev", "修改活动");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("activity_name", mEdtPromotionTitle.getText().toString());
        nameValueUtils.put("text", mEdtPromotionNote.getText().toString());
        nameValueUtils.put("fit_store_group_id", mStoreIds);
        nameValueUtils.put("activity_img_url", mPictureUrl);
        nameValueUtils.put("start_datetime", getYMD(mLeftSelectCalender));
        nameValueUtils.put("end_datetime", getYMD(mRightSelectCalender));
        // The note text is sent twice, as text and as short_text.
        nameValueUtils.put("short_text", mEdtPromotionNote.getText().toString());
        nameValueUtils.put("activity_id", activity_id);
        WechatVipManager.getInstance().requestWechatVipPromotionEdit(nameValueUtils);
    }

    /**
     * A BaseEntity event means the save succeeded. The caller gets RESULT_OK and this screen
     * closes.
     */
    public void onEventMainThread(BaseEntity entity) {
        L.d("vipdev", "修改活动成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Queries the content Uri for its DATA column and returns that file path from the first row. A
     * missing column throws, and the 1010 branch catches the exception.
     */
    private String convertUriToPath(Uri uri) throws Exception {
        String[] projects = {MediaStore.MediaColumns.DATA, "date_modified"};
        Cursor cursor = managedQuery(uri, projects, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        String imagePath = cursor.getString(columnIndex);
        cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
        return imagePath;
    }


    /**
     * Returns a new bitmap rotated by mDegree around the origin, with filtering turned on. For 90
     * degrees a 400x300 bitmap comes out as 300x400.
     */
    private Bitmap rotateHeaderImage(int mDegree, Bitmap mBitmap) {
        Matrix mMatrix = new Matrix();
        mMatrix.postRotate(mDegree);
        Bitmap mRotatedBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mMatrix, true);
        return mRotatedBitmap;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other value, a missing tag or
     * an empty path gives 0; reading the EXIF data can throw, and the caller catches it.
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
}
