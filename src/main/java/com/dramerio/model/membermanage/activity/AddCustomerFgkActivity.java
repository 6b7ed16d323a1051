/*
 * Shows a form for tagging a customer, passed in as a serialized bean, with an identity label, a
 * sex and an optional photo. initViews loads the customer's arrival image, saves a local copy into
 * filepath and presets the sex toggles. fillAdapter shows a grid of preset labels that copy into
 * the text field. A photo picked through the popup goes via MemeberCropActivity back into
 * filepath. The title bar's right button calls commitUserInfo, whose network callbacks post codes
 * to hander, which either finishes with an EventBus refresh event, shows a failure toast or opens
 * login.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

public class AddCustomerFgkActivity extends BaseTitleBarActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the customer bean. commitUserInfo reads customerBean.user_id, so
	 * submitting assumes this extra was supplied.
	 */
	public static final String KEYNAME = "customerbean";
	/**
	 * The three codes below are the message.what values that commitUserInfo's request callbacks
	 * send to hander.
	 */
	public static final int MODIFY_SUCCESS = 1;
	public static final int MODIFY_FAIL = 2;
	public static final int TOKEN_CAN_NOT_USE = 3;

	private ImageView img_select_photo;
	private ImageView img_photo;
	private ClearEditText edt_sf;

	private TextView tv_sex_boy;
	private TextView tv_sex_girl;

	/**
	 * Customer read from the intent in initViews; when it is null, all prefilling is skipped.
	 */
	FacereturnGetEntity.FacereturnCutomerBean customerBean;

	ModifyMemberHeaderPopupWindow mModifyPopupWindow;
	DisplayImageOptions options;

	/**
	 * Both values are sent as the sex argument; initViews compares the customer's sex only against
	 * GIRL.
	 */
	public final String BOY = "1";
	public final String GIRL = "0";

	/**
	 * Local image file sent with the request. It is set either to the saved copy of the arrival
	 * image or to the cropper's output, and stays null if neither happens.
	 */
	String filepath;

	MMBqGridViewAdapter mMMBqGridViewAdapter;

	private ComGridView mGridView;
	List<MemberBqBean> mMyList = new ArrayList<MemberBqBean>();

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * callback results are handled on the UI thread here.
	 */
	public Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MODIFY_SUCCESS:// 修改成功
				hideViewStubLoading();
				// Both image caches are cleared so that later loads of customer images are not
				// served stale copies of the old photo.
				ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).clearMemoryCache();
				ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).clearDiskCache();
				showContent(getString(R.string.info_module_name_membermanage66));
				// The posted event carries only a refresh flag and a minimal customer bean with
				// this user_id and the same "5" string that commitUserInfo passes to the request.
				MemberBean memberBean = new MemberBean();
				memberBean.isRefreshDdjlListView = true;
				FacereturnGetEntity.FacereturnCutomerBean mFacereturnCutomerBean = new FacereturnGetEntity.FacereturnCutomerBean();
				mFacereturnCutomerBean.user_isvip = "5";
				mFacereturnCutomerBean.user_id = customerBean.user_id;
				memberBean.mFacereturnCutomerBean = mFacereturnCutomerBean;
				EventBus.getDefault().post(memberBean);
				finish();
				break;
			case MODIFY_FAIL:// 请求失败
				hideViewStubLoading();
				showContent(getString(R.string.info_module_name_membermanage67));
				break;
			case TOKEN_CAN_NOT_USE:// token失效
				hideViewStubLoading();
				// The activity is not finished here; only login is started.
				new ActivityUtils().startToLoginActivity(
						AddCustomerFgkActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_customerclerk_fgk);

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
		// getSerializableExtra returns null when the extra is absent, which the check further down
		// handles.
		customerBean = (FacereturnGetEntity.FacereturnCutomerBean) this.getIntent().getSerializableExtra(KEYNAME);
		// Both memory and disk caching are on, and RGB_565 stores each pixel in 2 bytes.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		img_photo = (ImageView) findViewById(R.id.img_photo);// 头像
		img_select_photo = (ImageView) findViewById(R.id.img_select_photo); // 修改头像
		edt_sf = (ClearEditText) findViewById(R.id.edt_sf);
		tv_sex_boy = (TextView) findViewById(R.id.tv_sex_boy);
		tv_sex_girl = (TextView) findViewById(R.id.tv_sex_girl);

		mGridView = (ComGridView) findViewById(R.id.lv_grid);

		img_select_photo.setOnClickListener(this);
		tv_sex_boy.setOnClickListener(this);
		tv_sex_girl.setOnClickListener(this);

		edt_sf.addTextChangedListener(new MyTextWatcher());
		if (null != customerBean) {
			if (!TextUtils.isEmpty(customerBean.arrive_imgurl)) {
				img_photo.setVisibility(View.VISIBLE);
				ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage(
						customerBean.arrive_imgurl, img_photo, options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// Each load writes the downloaded bitmap to the same fixed file
								// name, so the existing photo can be uploaded even when the user
								// never picks a new one.
								if (null != loadedImage) {
									File file = F.createNewFile(F.getScreenShotFile(),
											"add_customer_clerk_user.jpg");
									BUtils.storePic(loadedImage, file.getAbsolutePath(), false);
									filepath = file.getAbsolutePath();
									PringLog.print("devlog", "filepath2:" + filepath);
								}
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			}

			// "0" selects girl, and any other non-empty value selects boy. An empty value leaves
			// both unselected, so the request sends a null sex unless one is tapped.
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
	 * The selected state is what commitUserInfo reads. Bounds must be set because
	 * setCompoundDrawables draws with the drawable's own bounds; here that is 12 by 12 dp
	 * converted to pixels.
	 */
	private void setBoySelect(boolean isSelect) {
		tv_sex_boy.setSelected(isSelect);
		if (isSelect) {
			Drawable drawableBoy = ContextCompat.getDrawable(AddCustomerFgkActivity.this, R.drawable.icon_man_select);
			drawableBoy.setBounds(0, 0, DPUtils.dip2px(AddCustomerFgkActivity.this, 12),
					DPUtils.dip2px(AddCustomerFgkActivity.this, 12));
			tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
		} else {
			Drawable drawableBoy = ContextCompat.getDrawable(AddCustomerFgkActivity.this, R.drawable.icon_man_unselect);
			drawableBoy.setBounds(0, 0, DPUtils.dip2px(AddCustomerFgkActivity.this, 12),
					DPUtils.dip2px(AddCustomerFgkActivity.this, 12));
			tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
		}
	}

	/**
	 * Same as setBoySelect, but the icon is 9 dp wide and 12 dp high.
	 */
	private void setGirlSelect(boolean isSelect) {
		tv_sex_girl.setSelected(isSelect);
		if (isSelect) {
			Drawable drawableGirl = ContextCompat.getDrawable(AddCustomerFgkActivity.this, R.drawable.icon_woman_select);
			drawableGirl.setBounds(0, 0, DPUtils.dip2px(AddCustomerFgkActivity.this, 9),
					DPUtils.dip2px(AddCustomerFgkActivity.this, 12));
			tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
		} else {
			Drawable drawableGirl = ContextCompat.getDrawable(AddCustomerFgkActivity.this,R.drawable.icon_woman_unselect);
			drawableGirl.setBounds(0, 0, DPUtils.dip2px(AddCustomerFgkActivity.this, 9),
					DPUtils.dip2px(AddCustomerFgkActivity.this, 12));
			tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
		}
	}
	@Override
	public void onClick(View v) {
		// The two sex views act as a radio pair: every tap selects one and clears the other.
		int id = v.getId();
		if (id == R.id.img_select_photo) {
			// The popup is created once and reused, so openHeaderImageCropper can ask that same
			// instance for the camera's header file.
			if (null == mModifyPopupWindow) {
				mModifyPopupWindow = new ModifyMemberHeaderPopupWindow(this);
			}
			mModifyPopupWindow.showPopupWindow();
			KeyBoardUtils.hideSoftInput(AddCustomerFgkActivity.this);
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
		// USER_PHOTO returns a content Uri in data, and USER_CAMERA means the photo was written to
		// the popup's header file. Both go to the cropper, which answers under USER_CROPPER with a
		// path in "crop_uri".
		if (requestCode == IntentAction.CODE.USER_PHOTO && resultCode == RESULT_OK) {
			openHeaderImageCropper(requestCode, data);
		} else if (requestCode == IntentAction.CODE.USER_CAMERA && resultCode == RESULT_OK) {
			openHeaderImageCropper(requestCode, data);
		} else if (requestCode == IntentAction.CODE.USER_CROPPER && resultCode == RESULT_OK) {
			editUserHeader(data.getStringExtra("crop_uri"));
		}
	}

	/**
	 * Adds three preset labels. Picking one replaces the whole text of edt_sf, and a tag with an
	 * empty name is ignored.
	 */
	private void fillAdapter() {

		mMyList.add(new MemberBqBean(getString(R.string.repeatcustomer278)));
		mMyList.add(new MemberBqBean(getString(R.string.repeatcustomer279)));
		mMyList.add(new MemberBqBean(getString(R.string.repeatcustomer280)));
		mMMBqGridViewAdapter = new MMBqGridViewAdapter(AddCustomerFgkActivity.this, mMyList);
		mGridView.setAdapter(mMMBqGridViewAdapter);
		mMMBqGridViewAdapter.setCallback(new MMBqGridViewAdapter.CallBackListener() {
			@Override
			public void callback(MemberBqBean mMemberBqBean) {
				if (null != mMemberBqBean && !TextUtils.isEmpty(mMemberBqBean.tag_name)) {
					edt_sf.setText(mMemberBqBean.tag_name);
				}
			}
		});
	}

	private void registListener() {

	}

	/**
	 * Turns the right title-bar button into the submit action handled by onTitleBarClickRight.
	 */
	@Override
	protected void onChangedTitleBarStyle(TextView barTitle, TextView barLeft, TextView barRight) {
		super.onChangedTitleBarStyle(barTitle, barLeft, barRight);
		barTitle.setText(R.string.repeatcustomer281);
		barRight.setText(R.string.info_module_name_membermanage18);
		barRight.setVisibility(View.VISIBLE);
	}// 设置标题栏的显示风格

	@Override
	public void onTitleBarClickRight(View view) {
		super.onTitleBarClickRight(view);
		commitUserInfo();
	}

	/**
	 * The original request code is passed as "crop_type". A gallery result passes its content Uri,
	 * while a camera result passes the popup's header file path. Any exception is printed, and in
	 * that case the cropper is not started.
	 */
	private void openHeaderImageCropper(int requestCode, Intent data) {
		try {
			Intent intent = new Intent(this, MemeberCropActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("crop_type", requestCode);
			if (requestCode == IntentAction.CODE.USER_PHOTO) {
				bundle.putParcelable("crop_uri", data.getData());
			} else if (requestCode == IntentAction.CODE.USER_CAMERA) {
				bundle.putString("crop_path", mModifyPopupWindow.getHeaderFile()
						.getAbsolutePath());
			}
			intent.putExtras(bundle);
			startActivityForResult(intent, IntentAction.CODE.USER_CROPPER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void editUserHeader(String path) {
		filepath = path;
		PringLog.print("devlog", "filepath:" + filepath);
		if (!TextUtils.isEmpty(filepath)) {

			// The caches are cleared first so the preview is not served a cached image for the
			// same path.
			ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).clearMemoryCache();
			ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).clearDiskCache();
			ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage("file://" + filepath,
					img_photo, options);
		}

	}

	/**
	 * Builds the request from the form. storeid and info are always null. An empty trimmed label
	 * shows a toast and sends nothing; otherwise the loading view is shown until hander gets a
	 * result code.
	 */
	@SuppressWarnings("static-access")
	private void commitUserInfo() {
		String info = null;
		String sex = null;
		if (tv_sex_boy.isSelected()) {
			sex = BOY;
		}
		// The girl check runs last, so it wins if both were somehow selected. If neither is
		// selected, sex stays null.
		if (tv_sex_girl.isSelected()) {
			sex = GIRL;
		}

		String shenfen = edt_sf.getText().toString().trim();

		String storeid = null;

		if (TextUtils.isEmpty(shenfen)) {
			Toast.makeText(this, getString(R.string.repeatcustomer215), Toast.LENGTH_SHORT).show();
		} else {
			showViewStubLoading();
			CMemberManageManager.getInstance().requestAddMemberInfo(customerBean.user_id, storeid, null, sex,
					info, filepath, "5", shenfen,  new MemberCallBackListener<MemeberBaseEntity>() {
						@Override
						public void onRequestSuccess(MemeberBaseEntity baseEntity) {
							// Code "0" counts as success and "701006" as an expired token. Any
							// other code, or a null entity, is reported as a failure.
							if (null != baseEntity && "0".equals(baseEntity.getCode())) {
								PringLog.print("devlog", baseEntity.getCode());
								Message message = new Message();
								message.what = MODIFY_SUCCESS;
								hander.sendMessage(message);
								// The usage report is sent only on the success path, after the
								// message has been queued.
								UploadReportLogUtils.getInstance().reportLog("1011", "1006");
							} else if (null != baseEntity && "701006".equals(baseEntity.getCode())) {// token失效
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
	 * Shows a short toast, used by the handler for its outcome messages.
	 */
	public void showContent(String text) {
		Toast.makeText(AddCustomerFgkActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the clear icon only while the field is focusable and holds at least one character.
	 */
	public class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (edt_sf.isFocusable()) {// 设置小删除图标出现的条件判断
				edt_sf.setClearIconVisible(s.length() > 0);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
}
