/*
 * Holds process-wide app state in one lazily created singleton: the logged-in user and user info,
 * the foreground activity, a bitmap handed between screens, screen size, a set-once store factory
 * and several flags. When no user is set, user getters return empty values and user setters do
 * nothing. Push keys are read from manifest meta-data and cached once non-empty. The host app can
 * override resource IDs; an ID of 0 means not set, and most getters then return a library default.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.frame.lib.utils.SPUtils;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.bean.CUPYun;
import com.dramerio.model.thridpart.module.bean.IBaseUser;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;

public class AppMgrUtils {
	private static AppMgrUtils instance;

	private AppMgrUtils() {
	}

	public static AppMgrUtils getInstance() {
		if (instance == null) {
			instance = new AppMgrUtils();
		}
		return instance;
	}

	/**
	 * Static, so it is shared by every caller. initContext sets it; otherwise getContext fills it
	 * lazily from the application instance.
	 */
	private static Context mContext;
	private IBaseUser mIUser;
	private IUserInfo mIUserInfo;
	private BaseActivity mTopActivity;
	private Bitmap mBitmapEdit;
	private int mScreenWidth;
	private int mScreenHeight;
	private boolean mIsShowDialog;
	private String mJPushAppKey = null, mUPushAppKey = null, mTPushAppKey = null;
	private int aboutUsResID;
	private int ic_launcherResID;

	private int mLogoResID;
	private int mHeaderSystem;
	private int mHeaderUser;
	private int mVersionInfo;
	private int mNoneLogoResID;
	private int mAppStartLogoID;
	private int mCacheCircle;
	private int mCachePicture;
	private int mCachePictureBig;
	private int mCachePictureIM;
    int mtab1selector;

    private boolean mHasDislogin = false;

	public void initContext(Context mContext) {
		AppMgrUtils.mContext = mContext;
	}

	public void initScreenSize(int screenWidth, int screenHeight) {
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	/**
	 * The push key getters read mContext directly, not through this method, so initContext or an
	 * earlier getContext call is needed before them.
	 */
	public Context getContext() {
		if (mContext == null)
			mContext = NewBaseApplication.getInstance();
		return mContext;
	}

	/**
	 * 登录的用户信息，用于模块通信
	 *
	 * @param user
	 */
	public void setUser(IBaseUser user) {
		mIUser = user;
	}

	/**
	 * 登录的用户信息，用于模块通信
	 */
	public IBaseUser getUser() {
		return mIUser;
	}

	public String getToken() {
		// With no user object, the token is read from preferences under userToken, so it is
		// available before the user is set. Both null and empty come back as "".
		String token=mIUser == null ? SPUtils.getStringValue("userToken"):mIUser.getToken();
		return token==null || token.length() == 0 ? "" : token;
	}

	/**
	 * Updates only the in-memory user and does nothing when none is set. Nothing is written to the
	 * userToken preference that getToken falls back on.
	 */
	public void setToken(String token) {
		if (mIUser != null) {
			mIUser.setToken(token);
		}
	}

	public void setAccount(String account) {
		if (mIUser != null) {
			mIUser.setUserName(account);
		}
	}

	public String getAccount() {
		return mIUser == null ? "" : mIUser.getUserName();
	}

	public void setPassword(String passwork) {
		if (mIUser != null) {
			mIUser.setPassWord(passwork);
		}
	}

	public String getPassword() {
		return mIUser == null ? "" : mIUser.getPassWord();
	}

	public String getLoginState() {
		return mIUser == null ? "" : mIUser.getState();
	}

	public void setAvatar(String avatar) {
		if (mIUser != null) {
			mIUser.setAvatar(avatar);
		}
	}

	public String getAvatar() {
		return mIUser == null ? "" : mIUser.getAvatar();
	}

	public void setUPYun(IUPYun mUPYun) {
		// Each field is saved only when non-empty, so an empty field leaves the previously stored
		// value in place. A null argument saves nothing.
		if (mUPYun != null && !TextUtils.isEmpty(mUPYun.getDomian())) {
			SharedPreferencesUtils.saveData(NewBaseApplication.getInstance(), "dramerio_upyun_Domian", mUPYun.getDomian());
		}
		if (mUPYun != null && !TextUtils.isEmpty(mUPYun.getBucketname())) {
			SharedPreferencesUtils.saveData(NewBaseApplication.getInstance(), "dramerio_upyun_Bucketname", mUPYun.getBucketname());
		}
		if (mUPYun != null && !TextUtils.isEmpty(mUPYun.getUsername())) {
			SharedPreferencesUtils.saveData(NewBaseApplication.getInstance(), "dramerio_upyun_Username", mUPYun.getUsername());
		}
		if (mUPYun != null && !TextUtils.isEmpty(mUPYun.getPassword())) {
			SharedPreferencesUtils.saveData(NewBaseApplication.getInstance(), "dramerio_upyun_Password", mUPYun.getPassword());
		}
	}

	public IUPYun getUPYun() {
		// Builds a new object from preferences on each call; fields never saved come back as empty
		// strings.
		IUPYun mUPYun = new CUPYun();
		mUPYun.setDomian((String) SharedPreferencesUtils.getData(NewBaseApplication.getInstance(), "dramerio_upyun_Domian", ""));
		mUPYun.setBucketname((String) SharedPreferencesUtils.getData(NewBaseApplication.getInstance(), "dramerio_upyun_Bucketname", ""));
		mUPYun.setUsername((String) SharedPreferencesUtils.getData(NewBaseApplication.getInstance(), "dramerio_upyun_Username", ""));
		mUPYun.setPassword((String) SharedPreferencesUtils.getData(NewBaseApplication.getInstance(), "dramerio_upyun_Password", ""));
		return mUPYun;
	}

	/***************************** 登录的用户信息，用于模块通信 *******************************/

	public void setUserInfo(IUserInfo iUserInfo) {
		mIUserInfo = iUserInfo;
	}

	public IUserInfo getUserInfo() {
		return mIUserInfo;
	}

	public String getBAutoID() {
		return mIUserInfo == null ? "" : mIUserInfo.getBAutoId();
	}

	public String getUserID() {
		// Unlike the other getters, the default when no user info is set is "0" rather than an
		// empty string.
		return mIUserInfo == null ? "0" : mIUserInfo.getUserId();
	}

	/**
	 * 设置当前前置的Activity,用于处理全局弹窗
	 *
	 * @param mTopActivity
	 */
	public void setTopActivity(BaseActivity mTopActivity) {
		this.mTopActivity = mTopActivity;
	}

	public BaseActivity getTopActivity() {
		return mTopActivity;
	}

	public void addBitmap(Bitmap mBitmap) {
		// Holds one bitmap at a time; each call replaces the previous reference.
		this.mBitmapEdit = mBitmap;
	}

	public Bitmap getBitmap() {
		return mBitmapEdit;
	}

	public void setShowDialog(boolean isShowDialog) {
		this.mIsShowDialog = isShowDialog;
	}

	public boolean isShowDialog() {
		return mIsShowDialog;
	}

	public String getAliPushKey() {
		// An empty or null cached value is read again on every call, so a failed read is retried
		// next time. The key is stored in meta-data as an integer and turned into text, so 12345
		// becomes "12345". A missing entry reads as 0 and yields "0".
		if (mJPushAppKey == null || mJPushAppKey.trim().length() == 0) {
			ApplicationInfo appInfo;
			try {
				appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				mJPushAppKey = "" + appInfo.metaData.getInt("com.alibaba.app.appkey");
			} catch (Exception e) {
				e.printStackTrace();
				mJPushAppKey = "";
			}
		}
		return mJPushAppKey;
	}

	public String getTengxunPushKey() {
		if (mTPushAppKey == null || mTPushAppKey.trim().length() == 0) {
			ApplicationInfo appInfo;
			try {
				appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				// getString gives null for a missing entry; that null is returned to the caller
				// and the read is repeated on the next call.
				mTPushAppKey = appInfo.metaData.getString("com.tengxunpush.app.appkey");
			} catch (Exception e) {
				e.printStackTrace();
				mTPushAppKey = "";
			}
		}
		return mTPushAppKey;
	}

	public String getUpushKey() {
		if (mUPushAppKey == null || mUPushAppKey.trim().length() == 0) {
			ApplicationInfo appInfo;
			try {
				appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				// Read as a string like the Tencent key, with the same retry rule.
				mUPushAppKey = appInfo.metaData.getString("UPUSH_APPKEY");
			} catch (Exception e) {
				e.printStackTrace();
				mUPushAppKey = "";
			}
		}
		return mUPushAppKey;
	}

	public void addLogoResID(int logoResID) {
		this.mLogoResID = logoResID;
	}

	public int getLogoResID() {
		// 0 means no override was registered, so the library's login logo is used; any non-zero ID
		// wins.
		return mLogoResID == 0 ? R.drawable.icon_user_login_logo : mLogoResID;
	}

	public void addAboutUsResID(int aboutUsResID) {
		this.aboutUsResID = aboutUsResID;
	}

	public int getAboutUsResID() {
		// Falls back to the same login logo drawable as getLogoResID when unset.
		return aboutUsResID == 0 ? R.drawable.icon_user_login_logo : aboutUsResID;
	}

	public void addIcLauncherResID(int iclauncherResID) {
		this.ic_launcherResID = iclauncherResID;
	}

	public int getIcLauncherResID() {
		// Has no library default: it returns 0 until addIcLauncherResID is called, so callers must
		// handle 0.
		return ic_launcherResID;
	}

	public void addHeaderSystem(int mHeaderSystem) {
		this.mHeaderSystem = mHeaderSystem;
	}

	public int getHeaderSystem() {
		return mHeaderSystem == 0 ? R.drawable.icon_user_feedback_system : mHeaderSystem;
	}

	public void addHeaderUser(int mHeaderUser) {
		this.mHeaderUser = mHeaderUser;
	}

	public int getHeaderUser() {
		return mHeaderUser == 0 ? R.drawable.icon_user_feedback_user : mHeaderUser;
	}

	public void addNoneLogoID(int resID) {
		this.mNoneLogoResID = resID;
	}

	public int getNoneLogoID() {
		return mNoneLogoResID == 0 ? R.drawable.icon_none_logo : mNoneLogoResID;
	}

	public void addAppStartLogoID(int resID) {
		this.mAppStartLogoID = resID;
	}

	public int getAppStartLogoID() {
		return mAppStartLogoID == 0 ? R.drawable.bg_dramerio_loading : mAppStartLogoID;
	}

	public void addCacheCircle(int circleID) {
		this.mCacheCircle = circleID;
	}

	public int getCacheCircle() {
		return mCacheCircle == 0 ? R.drawable.image_default_picture_circle : mCacheCircle;
	}

	public void addCachePicture(int pictureID) {
		this.mCachePicture = pictureID;
	}

	public int getCachePicture() {
		return mCachePicture == 0 ? R.drawable.image_default_picture_cache : mCachePicture;
	}

	public void addCachePictureBig(int pictureID) {
		this.mCachePictureBig = pictureID;
	}

	public int getCachePictureBig() {
		return mCachePictureBig == 0 ? R.drawable.image_default_picture_cache_big : mCachePictureBig;
	}

	public void addCachePictureIM(int pictureID) {
		this.mCachePictureIM = pictureID;
	}

	public int getCachePictureIM() {
		return mCachePictureIM == 0 ? R.drawable.image_default_picture_im : mCachePictureIM;
	}
	public void addHomeTab1Icon(int selector){
	    this.mtab1selector = selector;
    }
    public int getHomeTab1Icon(){
	    // Like the launcher icon, this is 0 until set.
	    return mtab1selector;
    }

    public void addVersionInfo(int versionInfo) {
		this.mVersionInfo = versionInfo;
	}

	public int getVersionInfo() {
		// Returns a string resource, not a drawable, and defaults to the library's version
		// introduction text.
		return mVersionInfo == 0 ? R.string.user_version_introductions : mVersionInfo;
	}

    public void addHasDislogin(boolean hasDislogin){
        this.mHasDislogin = hasDislogin;
    }
    public boolean hasDislogin(){
        return mHasDislogin;
    }

    private IStoreFactory storeFactory;
	public void setStoreFactory(IStoreFactory iStoreFactory){
	    // Only the first non-null factory is kept and later calls are ignored. A null argument
	    // leaves the slot open for the next call.
	    if(null == storeFactory)
		    storeFactory = iStoreFactory;
	}
	public IStoreFactory getStoreFactory(){
	    return storeFactory;
    }

    private boolean mSafeSenior;

    public boolean isSafeSenior() {
        return mSafeSenior;
    }

    public void setSafeSenior(boolean safeSenior) {
        this.mSafeSenior = safeSenior;
    }
}
