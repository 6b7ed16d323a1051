/*
 * Lets the user edit one member passed in through the launching intent and sends the changes
 * through CMemberManageManager. initPageData fills the form from the MemberBean extra. onClick
 * checks the name and phone, builds a new MemberBean with the extra's id and the last cropped
 * image path, and sends a modify request whose callback shows a toast; on code "0" it also posts a
 * MemberBean on the EventBus and finishes. Gallery and camera results go to MemeberCropActivity,
 * and editUserHeader uploads the cropped path at once, reporting back through the handler.
 * filepath is shared between that avatar upload and any later form submit.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.AlertDialogShareTime;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.dialog.AlertTimeDialog;
import com.dramerio.model.membermanage.dialog.CanlendarDialog;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.ModifyMemberHeaderPopupWindow;
import com.dramerio.model.membermanage.view.ModifySexPopupWindow;
import com.dramerio.model.membermanage.util.IntentAction;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberDetailModifyActivity extends BaseViewStubActivity implements View.OnClickListener {

	ImageView iv_back;
	Button createCommit;
	TextView tv_birthday, tv_sex;
	EditText tv_name, tv_phone, tv_card, tv_beizhu;
	DisplayImageOptions options;
	private ImageView mImageView;
	MemberBean extrabean;
	/**
	 * Intent key under which the launcher must put a serializable MemberBean; without it extrabean
	 * stays null and the form starts empty.
	 */
	public static final String EXTRA_bean = "extra_bean";

	/**
	 * These are the `what` codes handled by hander; editUserHeader sends MODIFY_IMAGE_SUCCESS,
	 * MODIFY_IMAGE_FAIL or TOKEN_CAN_NOT_USE depending on the upload result.
	 */
	public final int MODIFY_IMAGE_SUCCESS = 1;
	public final int MODIFY_IMAGE_FAIL = 0;
	public final int MODIFY_SUCCESS = 2;
	public final int MODIFY_FAIL = 3;
	public final int TOKEN_CAN_NOT_USE = 4;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity; the upload callbacks post here to do their view work on that thread.
	 */
	public Handler hander = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MODIFY_IMAGE_FAIL:
				hideViewStubLoading();
				showContent(getString(R.string.info_module_name_membermanage69));
				break;
			case MODIFY_IMAGE_SUCCESS:
				hideViewStubLoading();
				// filepath was set by editUserHeader before the upload. Both ImageLoader caches
				// are cleared so the new local file is decoded instead of an avatar cached
				// earlier.
				if (!TextUtils.isEmpty(filepath)) {
					Log.i("volley", "头像修改成功：" + filepath);
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiskCache();
					ImageLoader.getInstance().displayImage("file://" + filepath, mImageView, options);
				}
				showContent(getString(R.string.info_module_name_membermanage68));
				break;
			case MODIFY_SUCCESS:
				hideViewStubLoading();
				finish();
				showContent(getString(R.string.info_module_name_membermanage66));
				break;
			case MODIFY_FAIL:
				hideViewStubLoading();
				showContent(getString(R.string.info_module_name_membermanage67));
				break;
			case TOKEN_CAN_NOT_USE:
				hideViewStubLoading();
				// The app-wide isShowDialog flag makes sure only one relogin screen is started,
				// even if several requests report an expired token; it is set to true before the
				// screen starts.
				if (!AppMgrUtils.getInstance().isShowDialog()) {
					// 移除home键监听
					HomeReceiverUtils.getInstance().unregistHomeWatcherReceiver(null);
					AppMgrUtils.getInstance().setShowDialog(true);
					Intent intent = new Intent("com.dramerio.view.activity.action.ReloginActivity");
					intent = ActivityStackUtils.setPackageName(intent, MemberDetailModifyActivity.this);
					startActivity(intent.setPackage(getPackageName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberdeetailmodify);
		initViews();
		fillAdapter();
		registListener();
	}

	private void registListener() {
		iv_back.setOnClickListener(this);
		createCommit.setOnClickListener(this);
		tv_birthday.setOnClickListener(this);
		tv_sex.setOnClickListener(this);
		mImageView.setOnClickListener(this);
	}

	private void fillAdapter() {

	}

	private void initViews() {
		// Avatar display options: cached in memory and on disk, drawn as a circle, decoded as
		// RGB_565.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer()).build();
		tv_name = (EditText) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_card = (EditText) findViewById(R.id.tv_card);
		tv_beizhu = (EditText) findViewById(R.id.tv_beizhu);
		mImageView = (ImageView) findViewById(R.id.civ_user_center_pic);
		iv_head_bg = (ImageView) findViewById(R.id.iv_head_bg);
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.img_photo_bg, iv_head_bg);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_modify = (ImageView) findViewById(R.id.iv_modify);
		// The modify icon is not used on this screen, so it is hidden.
		iv_modify.setVisibility(View.GONE);
		createCommit = (Button) findViewById(R.id.createCommit);
		// Runs last because it writes into the views found above.
		initPageData();
	}

	private void initPageData() {
		extrabean = (MemberBean) getIntent().getSerializableExtra(EXTRA_bean);
		Log.i("volley", String.valueOf(extrabean));
		if (extrabean != null) {
			tv_name.setText(getTheString(extrabean.realname));
			tv_phone.setText(getTheString(extrabean.mobile));
			tv_beizhu.setText(getTheString(extrabean.info));
			tv_card.setText(getTheString(extrabean.vipcard));
			// Stored sex code "0" shows string 50 and "1" shows string 49; any other value leaves
			// tv_sex at its layout text.
			if ("0".equals(getTheString(extrabean.sex))) {
				tv_sex.setText(getString(R.string.info_module_name_membermanage50));
			} else if ("1".equals(getTheString(extrabean.sex))) {
				tv_sex.setText(getString(R.string.info_module_name_membermanage49));
			}
			// Keeps only the text before the first space, so "1990-05-01 00:00:00" shows as
			// "1990-05-01"; a null birthday becomes "" and still splits safely.
			tv_birthday.setText(getTheString(extrabean.birthday).split(" ")[0]);
			String imageUrl = getTheString(extrabean.imgurl);
			if (!TextUtils.isEmpty(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
			}else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_default_picture_circle, mImageView, options);
			}

		}
	}

	/**
	 * Turns null into "" so the setText and split calls above never receive null.
	 */
	private String getTheString(String extraName) {
		String str = "";
		if (extraName != null) {
			str = extraName;
		}
		return str;
	}

	/**
	 * matches() must cover the whole input: a "1" followed by exactly ten digits, eleven
	 * characters in all. "13800138000" passes; "1380013800" (ten digits) and "+8613800138000"
	 * fail.
	 */
	private boolean isCellphone(String phone) {
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The soft keyboard is hidden before any click is handled, including clicks that open a
		// popup or dialog.
		hideSoftInput(this);
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.createCommit) {
			String name = tv_name.getText().toString().trim();
			String phone = tv_phone.getText().toString().trim();
			String card = tv_card.getText().toString().trim();
			String beizhu = tv_beizhu.getText().toString().trim();
			String sex = tv_sex.getText().toString().trim();
			String birth = tv_birthday.getText().toString().trim();

			// Checks run in order (name empty, phone empty, phone format); only the first failure
			// is shown, and no request is sent.
			if (TextUtils.isEmpty(name)) {
				showContent(MemberDetailModifyActivity.this.getString(R.string.info_module_name_membermanage70));
			} else if (TextUtils.isEmpty(phone)) {
				showContent(MemberDetailModifyActivity.this.getString(R.string.info_module_name_membermanage74));
			} else if (!isCellphone(phone)) {
				showContent(MemberDetailModifyActivity.this.getString(R.string.info_module_name_membermanage98));
			} else {
				MemberBean bean = new MemberBean();
				bean.realname = name;
				bean.mobile = phone;
				// Reverse of the mapping in initPageData: the string 50 text maps to "0", the string
				// 49 text to "1", and anything else keeps the stored value.
				bean.sex = MemberDetailModifyActivity.this.getString(R.string.info_module_name_membermanage50).equals(sex) ? "0"
						: MemberDetailModifyActivity.this.getString(R.string.info_module_name_membermanage49).equals(sex) ? "1" : extrabean.sex;
				bean.birthday = birth;
				bean.info = beizhu;
				bean.vipcard = card;
				// The id and the fallback sex come from extrabean, so submitting depends on the
				// screen having been opened with EXTRA_bean.
				bean.id = extrabean.id;
				// Null unless an avatar was cropped earlier on this screen; otherwise it is the
				// path already uploaded by editUserHeader.
				bean.filepath = filepath;
				showViewStubLoading();
				CMemberManageManager.getInstance().requestModifyMemberInfo(bean, new MemberCallBackListener<BaseEntity>() {
					@Override
					public void onRequestSuccess(BaseEntity baseEntity) {
						// On code "0" the screen shows a toast and closes, and "706009" gets its
						// own message; a null entity or any other code only hides the loading
						// view, with no toast.
						if (baseEntity != null && "0".equals(baseEntity.getCode())) {
							showContent(MemberDetailModifyActivity.this.getString(R.string.info_module_name_membermanage66));
							// An empty MemberBean is posted as a change signal for EventBus
							// subscribers.
							EventBus.getDefault().post(new MemberBean());
							finish();
						} else if (baseEntity != null && "706009".equals(baseEntity.getCode())) {
							showContent(MemberDetailModifyActivity.this.getString(R.string.info_module_name_membermanage75));
						}
						hideViewStubLoading();

					}

					@Override
					public void onRequestFailed(VolleyEntity volleyEntity) {
						showContent(MemberDetailModifyActivity.this.getString(R.string.info_module_name_membermanage67));
						hideViewStubLoading();
					}
				});
			}
		} else if (id == R.id.tv_birthday) {
			showTimeDialog2();
		} else if (id == R.id.tv_sex) {
			// The popup is created once and reused, but its sex listener is set again on every
			// tap.
			if (mModifySexPopupWindow == null) {
				mModifySexPopupWindow = new ModifySexPopupWindow(MemberDetailModifyActivity.this);
			}
			mModifySexPopupWindow.setmSexCallbackListener(new ModifySexPopupWindow.SexCallbackListener() {
				@Override
				public void callback(int sex) {
					if (sex == ModifySexPopupWindow.BOY) {
						tv_sex.setText(R.string.info_module_name_membermanage49);
					} else if (sex == ModifySexPopupWindow.GIRL) {
						tv_sex.setText(getString(R.string.info_module_name_membermanage50));
					}
				}
			});
			mModifySexPopupWindow.showPopupWindow();
		} else if (id == R.id.civ_user_center_pic) {
			// Kept in a field because openHeaderImageCropper later reads this popup's header file
			// for camera results.
			if (mModifyPopupWindow == null) {
				mModifyPopupWindow = new ModifyMemberHeaderPopupWindow(MemberDetailModifyActivity.this);
			}
			mModifyPopupWindow.showPopupWindow();
		}

	}

	AlertDialogShareTime shareTime = new AlertDialogShareTime();
	AlertTimeDialog timeDialog;
	CanlendarDialog mCanlendarDialog;
	ModifyMemberHeaderPopupWindow mModifyPopupWindow;
	ImageView iv_modify;
	private ImageView iv_head_bg;
	String filepath;
	ModifySexPopupWindow mModifySexPopupWindow;

	public void showTimeDialog1() {

	}

	public void showTimeDialog2() {
		// A new dialog is built only when none is showing, so repeated taps do not stack dialogs;
		// the last chosen shareTime is passed to it.
		if (timeDialog == null || !timeDialog.isShowing()) {
			timeDialog = new AlertTimeDialog(MemberDetailModifyActivity.this, shareTime);
			timeDialog.setCompleteListener(new AlertTimeDialog.ShareCompleteListener() {
				@Override
				public void timeComplete(AlertDialogShareTime shareTime) {
					// Stores the picked value so the next dialog receives it.
					MemberDetailModifyActivity.this.shareTime = shareTime;
					tv_birthday.setText(shareTime.getTime());
					timeDialog.dismiss();
				}
			});
			timeDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// USER_PHOTO: picked from gallery, USER_CAMERA: taken with camera, USER_CROPPER: cropped result
		if (requestCode == IntentAction.CODE.USER_PHOTO && resultCode == RESULT_OK) {
			openHeaderImageCropper(requestCode, data);
		} else if (requestCode == IntentAction.CODE.USER_CAMERA && resultCode == RESULT_OK) {
			openHeaderImageCropper(requestCode, data);
		} else if (requestCode == IntentAction.CODE.USER_CROPPER && resultCode == RESULT_OK) {
			// The crop screen returns its result as the string extra "crop_uri", which is uploaded
			// at once.
			editUserHeader(data.getStringExtra("crop_uri"));
		}

	}

	/**
	 * A gallery result passes the picked Uri as "crop_uri", while a camera result passes the
	 * popup's header file path as "crop_path"; "crop_type" tells the crop screen which one it got.
	 * Any exception is only printed, and the avatar stays as it was.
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

	/**
	 * Uploads only the id and the image path. The path is kept in filepath so the success handler
	 * can show it and a later form submit sends it again.
	 */
	private void editUserHeader(String path) {
		filepath = path;
		Log.i("volley", filepath);
		MemberBean bean = new MemberBean();
		bean.filepath = filepath;
		bean.id = extrabean.id;
		showViewStubLoading();
		CMemberManageManager.getInstance().requestModifyImage(bean, new MemberCallBackListener<BaseEntity>() {
			@Override
			public void onRequestSuccess(BaseEntity baseEntity) {
				if (baseEntity != null && "0".equals(baseEntity.getCode())) {
					Log.i("volley", "modify image success");
					EventBus.getDefault().post(new MemberBean());
					// Both callbacks hand results to hander instead of touching views directly.
					Message message = new Message();
					message.what = MODIFY_IMAGE_SUCCESS;
					hander.sendMessage(message);
				} else if (null != baseEntity && "701006".equals(baseEntity.getCode())) {
					Log.i("volley", "token shixiao");
					Message message = new Message();
					message.what = TOKEN_CAN_NOT_USE;
					hander.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = MODIFY_IMAGE_FAIL;
					hander.sendMessage(message);
				}

			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				Message message = new Message();
				message.what = MODIFY_IMAGE_FAIL;
				hander.sendMessage(message);
			}
		});
	}

	public void showContent(String text) {
		Toast.makeText(MemberDetailModifyActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hides the keyboard only when the input method is active and some view has focus.
	 */
	protected void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View focusView = activity.getCurrentFocus();
			if (null != focusView && null != imm) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}

}
