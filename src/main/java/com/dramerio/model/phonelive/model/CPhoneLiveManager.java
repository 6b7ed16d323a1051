/*
 * Process-wide singleton that wraps CPhoneLiveHttpImpl and turns its raw request results into
 * typed phone-live callbacks. Each public request method hands the HTTP object an anonymous
 * OnRequestListener. On success that listener checks the response code and payload, and either
 * reports success or reroutes to its own onRequestFailed, so the caller's failure method receives
 * a VolleyEntity. All methods share the one HTTP object built in the constructor, and init does
 * nothing, so the shown code needs no call order beyond getInstance.
 */
package com.dramerio.model.phonelive.model;

import android.content.Context;

import com.dramerio.model.phonelive.http.CPhoneLiveHttpImpl;
import com.dramerio.model.phonelive.http.entity.PhoneBindStatus;
import com.dramerio.model.phonelive.http.entity.PhoneInfoEntity;
import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.http.entity.PhoneSNEntity;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveBindStatusCallback;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveCreateSNCallback;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveListCallback;
import com.dramerio.model.phonelive.model.interf.IPhoneLivePhoneInfoCallback;
import com.dramerio.model.thridpart.base.module.ModelBaseManager;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CPhoneLiveManager extends ModelBaseManager {

	/**
	 * Volatile so the double-checked locking in getInstance sees a fully constructed manager from
	 * any thread.
	 */
	private static volatile CPhoneLiveManager instance = null;

	/**
	 * Creates the instance lazily; the second null check inside the class lock stops two threads
	 * that both passed the first check from each building one.
	 */
	public static CPhoneLiveManager getInstance() {
		if (instance == null) {
			synchronized (CPhoneLiveManager.class) {
				if (instance == null)
					instance = new CPhoneLiveManager();
			}
		}
		return instance;
	}

	/**
	 * The body is empty, so calling it has no effect on later requests.
	 */
	public void init(Context context, String userName) {
	}

	/**
	 * Created once in the private constructor and shared by every request method.
	 */
	private CPhoneLiveHttpImpl mIPhoneLiveHttpDao;

	private CPhoneLiveManager() {
		mIPhoneLiveHttpDao = new CPhoneLiveHttpImpl();
	}

	/**
	 * Asks the server for a phone SN; if callback is null, results are simply not delivered.
	 */
	public void requestPhoneCreateSN(
			final IPhoneLiveCreateSNCallback<PhoneSNEntity> callback) {
		mIPhoneLiveHttpDao
				.requestPhoneCreateSN(new OnRequestListener<PhoneSNEntity>() {

					@Override
					public void onRequestSuccess(int requestCode,
							PhoneSNEntity entity) {
						// Any code other than "0" counts as failure: the server's code and message
						// are wrapped and passed to this listener's onRequestFailed, so the caller
						// sees the same path as a network error.
						if (!"0".equals(entity.getCode())) {
							onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
							return;
						}
						// Even with code "0", a response without a data object is reported as a
						// failure rather than a success.
						if (entity != null && entity.data != null) {
							if (callback != null) {
								callback.onPhoneLiveCreateSNHTTPSuccess(entity);
							}
						} else {
							onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
						}
					}

					@Override
					public void onRequestFailed(int requestCode, VolleyEntity error) {
						if (callback != null) {
							callback.onPhoneLiveCreateSNHTTPFailed(error);
						}
					}
				});
	}
    
	/**
	 * Applies the same code-then-data checks to the bind status of the given device ID; on success
	 * the caller can read PhoneBindStatus.getBindState.
	 */
	public void requestPhoneBindStatus(String device_auto_id,
			final IPhoneLiveBindStatusCallback<PhoneBindStatus> callback) {
		mIPhoneLiveHttpDao.requestPhoneBindStatus(device_auto_id,
				new OnRequestListener<PhoneBindStatus>() {

					@Override
					public void onRequestSuccess(int requestCode,
							PhoneBindStatus entity) {
						if (!"0".equals(entity.getCode())) {
							onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
							return;
						}
						if (entity != null && entity.data != null) {
							if (callback != null) {
								callback.onPhoneLiveBindStatusHTTPSuccess(entity);
							}
						} else {
							onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
						}
					}

					@Override
					public void onRequestFailed(int requestCode, VolleyEntity error) {
						if (callback != null) {
							callback.onPhoneLiveBindStatusHTTPFailed(error);
						}
					}
				});
	}
	
	/**
	 * Fetches info for one device ID with the same success and failure routing.
	 */
	public void requestPhoneInfo(String device_auto_id,
			final IPhoneLivePhoneInfoCallback<PhoneInfoEntity> callback) {
		mIPhoneLiveHttpDao.requestPhoneInfo(device_auto_id,
				new OnRequestListener<PhoneInfoEntity>() {

					@Override
					public void onRequestSuccess(int requestCode,
							PhoneInfoEntity entity) {
						if (!"0".equals(entity.getCode())) {
							onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
							return;
						}
						if (entity != null && entity.data != null) {
							if (callback != null) {
								callback.onPhoneLivePhoneInfoHTTPSuccess(entity);
							}
						} else {
							onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
						}
					}

					@Override
					public void onRequestFailed(int requestCode, VolleyEntity error) {
						if (callback != null) {
							callback.onPhoneLivePhoneInfoHTTPFailed(error);
						}
					}
				});
	}
	
	public void requestPhoneList(
			final IPhoneLiveListCallback<PhoneListEntity> callback) {
		// Passes an empty device ID; unlike the overload below, a null entity here reaches neither
		// callback method.
		mIPhoneLiveHttpDao.requestPhoneList("",
				new OnRequestListener<PhoneListEntity>() {
					@Override
					public void onRequestSuccess(int requestCode,
							PhoneListEntity entity) {
						if (entity != null) {
							if (!"0".equals(entity.getCode())) {
								onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
								return;
							}
							if (entity != null && entity.data != null) {
								if (callback != null) {
									callback.onPhoneLiveListHTTPSuccess(entity);
								}
							} else {
								onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
							}
						}
					}

					@Override
					public void onRequestFailed(int requestCode, VolleyEntity error) {
						if (callback != null) {
							callback.onPhoneLiveListHTTPFailed(error);
						}
					}
				});
	}
	
	/**
	 * Passes the given device ID and reports through the same IPhoneLiveListCallback methods as
	 * the no-argument overload.
	 */
	public void requestPhoneList(String phone_device_auto_id,
			final IPhoneLiveListCallback<PhoneListEntity> callback) {
		mIPhoneLiveHttpDao.requestPhoneList(phone_device_auto_id,
				new OnRequestListener<PhoneListEntity>() {

					@Override
					public void onRequestSuccess(int requestCode,
							PhoneListEntity entity) {
						if (!"0".equals(entity.getCode())) {
							onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
							return;
						}
						if (entity != null && entity.data != null) {
							if (callback != null) {
								callback.onPhoneLiveListHTTPSuccess(entity);
							}
						} else {
							onRequestFailed(requestCode, new VolleyEntity(entity.getCode(), entity.getMsg()));
						}
					}

					@Override
					public void onRequestFailed(int requestCode, VolleyEntity error) {
						if (callback != null) {
							callback.onPhoneLiveListHTTPFailed(error);
						}
					}
				});
	}
}
