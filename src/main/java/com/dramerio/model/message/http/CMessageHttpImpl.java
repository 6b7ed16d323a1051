/*
 * Sends the message module's requests through a shared Volley queue. Each method wraps the
 * caller's listener in an HttpRequest listener that forwards success or failure with a fixed code,
 * gets its URL from the HttpUrlBuilder singleton, builds a Gson request for the response type,
 * tags it with the same code and adds it to HttpManager's queue. The methods return once the
 * request is queued, and results arrive later through the listener. Because tag and callback code
 * match, cancelRequestCode with a code reaches the requests of that kind.
 */
package com.dramerio.model.message.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.message.http.ComParams.KEY;
import com.dramerio.model.message.http.entity.MessageFirstEntity;
import com.dramerio.model.message.http.entity.MessageHomepageFirstEntity;
import com.dramerio.model.message.http.entity.MessageItemEntity;
import com.dramerio.model.message.http.entity.MessageSettingsEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

public class CMessageHttpImpl implements IMessageHttpDao {

	/**
	 * Reports code 64; messageHomePageFirst uses 64 too, so the two cannot be told apart by code,
	 * and cancelling 64 covers both.
	 */
	@Override
	public void messageFirst(final OnRequestListener<MessageFirstEntity> listener) {
		HttpRequest<MessageFirstEntity> mHttpRequest = new HttpRequest<MessageFirstEntity>(new HttpRequest.RequestListener<MessageFirstEntity>() {

			@Override
			public void onRequestSuccess(MessageFirstEntity response) {
				// A null listener is allowed: the request still runs and its result is dropped.
				if (listener != null) {
					listener.onRequestSuccess(64, response);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity response) {
				if (listener != null) {
					listener.onRequestFailed(64, response);
				}
			}
		});
		String url = HttpUrlBuilder.getInstance().builderUrlMessageFirst();
		// The anonymous TypeToken subclass keeps the generic type at runtime so Gson can build a
		// MessageFirstEntity from the reply.
		Request<MessageFirstEntity> request = mHttpRequest.createGsonRequestByGet(url, null, null, new TypeToken<MessageFirstEntity>() {
		});
		// The tag must equal the code passed to the listener, or cancelRequestCode with that code
		// would miss this request.
		request.setTag(64);
		// Adding to the queue starts the request; nothing here waits for it.
		HttpManager.getInstance().getRequestQueue().add(request);
	}

    @Override
    public void messageHomePageFirst(final OnRequestListener<MessageHomepageFirstEntity> listener) {
        HttpRequest<MessageHomepageFirstEntity> mHttpRequest = new HttpRequest<>(new HttpRequest.RequestListener<MessageHomepageFirstEntity>() {

            @Override
            public void onRequestSuccess(MessageHomepageFirstEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(64, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity response) {
                if (listener != null) {
                    listener.onRequestFailed(64, response);
                }
            }
        });
        // Requests the same URL as messageFirst, but parses the reply as
        // MessageHomepageFirstEntity.
        String url = HttpUrlBuilder.getInstance().builderUrlMessageFirst();
        Request<MessageHomepageFirstEntity> request = mHttpRequest.createGsonRequestByGet(url, null, null, new TypeToken<MessageHomepageFirstEntity>() {
        });
        request.setTag(64);
        HttpManager.getInstance().getRequestQueue().add(request);
    }
	
	/**
	 * cursor, count and type reach the server only through the URL builder; the reply is parsed as
	 * MessageItemEntity under code 67.
	 */
	@Override
	public void messageItemList(String cursor, int count, String type, final OnRequestListener<MessageItemEntity> listener) {
		HttpRequest<MessageItemEntity> mHttpRequest = new HttpRequest<MessageItemEntity>(new HttpRequest.RequestListener<MessageItemEntity>() {

			@Override
			public void onRequestSuccess(MessageItemEntity response) {
				if (listener != null) {
					listener.onRequestSuccess(67, response);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity response) {
				if (listener != null) {
					listener.onRequestFailed(67, response);
				}
			}
		});
		String url = HttpUrlBuilder.getInstance().builderUrlMessageItem(cursor, count, type);
		Request<MessageItemEntity> request = mHttpRequest.createGsonRequestByGet(url, null, null, new TypeToken<MessageItemEntity>() {
		});
		request.setTag(67);
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void userBind(String registration_id, final OnRequestListener<BaseEntity> listener) {
		HttpRequest<BaseEntity> mHttpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(BaseEntity response) {
				if (listener != null) {
					listener.onRequestSuccess(65, response);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity response) {
				if (listener != null) {
					listener.onRequestFailed(65, response);
				}
			}
		});
		// registration_id is passed to the URL builder and also sent as a POST field below.
		String url = HttpUrlBuilder.getInstance().builderUrlUserBind(registration_id);
		Map<String, String> values = new HashMap<String, String>();
		// If either private-cloud check is true the key comes from getUpushKey; getAliPushKey is
		// sent only when both are false.
		if (OtherConfigUtils.getInstance().isPrivateCloud(AppMgrUtils.getInstance().getContext()) || OtherConfigUtils.getInstance().isDxPrivateCloud(AppMgrUtils.getInstance().getContext())) {
			values.put(KEY.APP_KEY, AppMgrUtils.getInstance().getUpushKey());
		} else {
			values.put(KEY.APP_KEY, AppMgrUtils.getInstance().getAliPushKey());
		}
		values.put(KEY.REGISTRATION_ID, registration_id);
		Request<BaseEntity> request = mHttpRequest.createGsonRequestByPost(url, values, null, new TypeToken<BaseEntity>() {
		});
 		request.setTag(65);
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Builds the same app_key and registration_id body as userBind, reports code 66, and passes
	 * one more argument, true, to createGsonRequestByPost.
	 */
	@Override
	public void userUnbind(String registration_id, final OnRequestListener<BaseEntity> listener) {
		HttpRequest<BaseEntity> mHttpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(BaseEntity response) {
				if (listener != null) {
					listener.onRequestSuccess(66, response);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity response) {
				if (listener != null) {
					listener.onRequestFailed(66, response);
				}
			}
		});
		String url = HttpUrlBuilder.getInstance().builderUrlUserUnbind(registration_id);
		Map<String, String> values = new HashMap<String, String>();
		if (OtherConfigUtils.getInstance().isPrivateCloud(AppMgrUtils.getInstance().getContext()) || OtherConfigUtils.getInstance().isDxPrivateCloud(AppMgrUtils.getInstance().getContext())) {
			values.put(KEY.APP_KEY, AppMgrUtils.getInstance().getUpushKey());
		} else {
			values.put(KEY.APP_KEY, AppMgrUtils.getInstance().getAliPushKey());
		}
		values.put(KEY.REGISTRATION_ID, registration_id);
		Request<BaseEntity> request = mHttpRequest.createGsonRequestByPost(url, values, null, new TypeToken<BaseEntity>() {
		}, true);
		request.setTag(66);
		HttpManager.getInstance().getRequestQueue().add(request);
	}


	/**
	 * A GET with no parameters beyond the URL, reported under code 68.
	 */
	@Override
	public void loadMessageSettings(final OnRequestListener<MessageSettingsEntity> listener) {
		HttpRequest<MessageSettingsEntity> mHttpRequest = new HttpRequest<MessageSettingsEntity>(new HttpRequest.RequestListener<MessageSettingsEntity>() {

			@Override
			public void onRequestSuccess(MessageSettingsEntity response) {
				if (listener != null) {
					listener.onRequestSuccess(68, response);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity response) {
				if (listener != null) {
					listener.onRequestFailed(68, response);
				}
			}
		});
		String url = HttpUrlBuilder.getInstance().builderUrlMessageSettings();
		Request<MessageSettingsEntity> request = mHttpRequest.createGsonRequestByGet(url, null, null, new TypeToken<MessageSettingsEntity>() {
		});
		request.setTag(68);
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * select_groups goes into the URL of a GET rather than a request body; results report code 69.
	 */
	@Override
	public void updateMessageSetting(String select_groups, final OnRequestListener<BaseEntity> listener) {
		HttpRequest<BaseEntity> mHttpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(BaseEntity response) {
				if (listener != null) {
					listener.onRequestSuccess(69, response);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity response) {
				if (listener != null) {
					listener.onRequestFailed(69, response);
				}
			}
		});
		String url = HttpUrlBuilder.getInstance().builderUrlMessageSettingUpdate(select_groups);
		Request<BaseEntity> request = mHttpRequest.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
		});
		request.setTag(69);
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void requestUpdateMessageState(String message_id,int sub_type,String widget_id, final OnRequestListener<BaseEntity> listener) {
		HttpRequest<BaseEntity> mHttpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
			
			@Override
			public void onRequestSuccess(BaseEntity response) {
				if (listener != null) {
					listener.onRequestSuccess(70, response);
				}
			}
			
			@Override
			public void onRequestFailed(VolleyEntity response) {
				if (listener != null) {
					listener.onRequestFailed(70, response);
				}
			}
		});
		String url = HttpUrlBuilder.getInstance().builderUrlUpdateMessageState();
		Map<String, String> params = new HashMap<String, String>();
		params.put(KEY.MESSAGE_ID, message_id);
		// Concatenation turns the int into its decimal string, so 2 is sent as "2".
		params.put(KEY.MESSAGE_SUB_TYPE, sub_type + "");
		params.put(KEY.WIDGET_ID, widget_id);
		Request<BaseEntity> request = mHttpRequest.createGsonRequestByPost(url, params, null,  new TypeToken<BaseEntity>() {
		});
		request.setTag(70);
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	
	/**
	 * The codes set by setTag in this class run from 64 to 70, one per request kind.
	 */
	@Override
	public void cancelRequestCode(int code) {
		// Volley's cancelAll compares tags by identity, under which a code above 127 boxes to a new
		// object and cancels nothing, so HttpManager matches the tags set earlier by value.
		HttpManager.getInstance().cancelRequestCode(code);
	}
}
