/*
 * Sends event-related HTTP calls through one shared request queue and routes each parsed response
 * back to the caller. Each method wraps the caller's listener in an HttpRequest.RequestListener,
 * gets a URL from the HttpUrlBuilder singleton, builds a Gson-parsed GET or POST request, tags it
 * with an integer and adds it to HttpManager's queue. Methods return once the request is queued,
 * and the response arrives later through the callbacks. Where a listener is used, the number
 * passed back to it equals the tag, such as 80 for all three list queries.
 * requestSeriousEventProperty and requestDelEvent post their outcome on the EventBus instead.
 */
package com.dramerio.model.event.http;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.http.entity.DelEventBean;
import com.dramerio.model.event.http.entity.EventCountEntity;
import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.event.http.entity.EventPropertyEntity;
import com.dramerio.model.event.http.entity.EventStoreEntity;
import com.dramerio.model.event.http.entity.SeriousEventPropertyEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.EventCreateEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so every call builds its own HttpRequest and parameter map and shares only the
 * HttpManager and HttpUrlBuilder singletons.
 */
public class IEventHttpImpl implements IEventHttpDao {
	/**
	 * Passes the code straight to HttpManager; the codes this class works with are the tag values
	 * it sets, for example 80, 81, 82, 83, 84, 85, 86 or 40.
	 */
	@Override
	public void cancelRequestCode(int code) {
		HttpManager manager = HttpManager.getInstance();
		manager.cancelRequestCode(code);
	}

	/**
	 * Fetches an event list by GET with eventFlag built into the URL by HttpUrlBuilder; it sends
	 * no body or form parameters. A null listener only suppresses the callback, since the request
	 * is still queued.
	 */
	@Override
	public void getEventList(int eventFlag, final OnRequestListener<EventListEntity> listener) {
		HttpRequest<EventListEntity> httpRequest = new HttpRequest<EventListEntity>(new HttpRequest.RequestListener<EventListEntity>() {
			@Override
			public void onRequestSuccess(EventListEntity result) {
				if (listener != null) {
					// The code 80 matches the tag set below and is shared with getEventListV2 and
					// getTimeOutEventList, so a listener serving all three cannot tell them apart
					// by code alone.
					listener.onRequestSuccess(80, result);
				}

			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				if (listener != null) {
					listener.onRequestFailed(80, volleyEntity);
				}
			}
		});

        String request_url = HttpUrlBuilder.getInstance().builderUrlEventList(eventFlag);
        // The anonymous TypeToken subclass keeps the generic type EventListEntity at runtime so
        // Gson can parse the response into it.
        Request<EventListEntity> request = httpRequest.createGsonRequestByGet(request_url, null, null, new TypeToken<EventListEntity>() {
        });
        request.setTag(80);
        HttpManager manager = HttpManager.getInstance();
        manager.getRequestQueue().add(request);
	}

	/**
	 * Posts the list filters as form parameters to the V2_1 list URL and reports back with code
	 * 80, like getEventList.
	 */
	@Override
	public void getEventListV2(QueryEventListParameterBean listParameterBean, final OnRequestListener<EventListEntity> listener) {
		HttpRequest<EventListEntity> httpRequest = new HttpRequest<EventListEntity>(new HttpRequest.RequestListener<EventListEntity>() {
			@Override
			public void onRequestSuccess(EventListEntity result) {
				if (listener != null) {
					listener.onRequestSuccess(80, result);
				}

			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				if (listener != null) {
					listener.onRequestFailed(80, volleyEntity);
				}
			}
		});
		// type and count are always sent, turned into text by string concatenation; the remaining
		// filters are optional.
		NameValueUtils nameValueUtils = new NameValueUtils();
		nameValueUtils.params.put("type", listParameterBean.type+"");
		nameValueUtils.params.put("count", listParameterBean.count+"");
		// TextUtils.isEmpty is true for null and for "", so an unset filter leaves its key out
		// entirely; with cursor null and start_time "" neither key is sent.
		if(!TextUtils.isEmpty(listParameterBean.cursor))nameValueUtils.params.put("cursor", listParameterBean.cursor);
		if(!TextUtils.isEmpty(listParameterBean.start_time))nameValueUtils.params.put("start_time", listParameterBean.start_time);
		if(!TextUtils.isEmpty(listParameterBean.end_time))nameValueUtils.params.put("end_time", listParameterBean.end_time);
		// The Java field handleStatus is sent under the key handle_status.
		if(!TextUtils.isEmpty(listParameterBean.handleStatus))nameValueUtils.params.put("handle_status", listParameterBean.handleStatus);
		if(!TextUtils.isEmpty(listParameterBean.store_ids))nameValueUtils.params.put("store_ids", listParameterBean.store_ids);
		if(!TextUtils.isEmpty(listParameterBean.event_type_ids))nameValueUtils.params.put("event_type_ids", listParameterBean.event_type_ids);
		if(!TextUtils.isEmpty(listParameterBean.handler_name))nameValueUtils.params.put("handler_name", listParameterBean.handler_name);
		if(!TextUtils.isEmpty(listParameterBean.property_ids))nameValueUtils.params.put("property_ids", listParameterBean.property_ids);
		if(!TextUtils.isEmpty(listParameterBean.pic_id))nameValueUtils.params.put("pic_id", listParameterBean.pic_id);
		String requestUrl = HttpUrlBuilder.getInstance().builderUrlEventListV2_1();
		Request<EventListEntity> request = httpRequest.createGsonRequestByPost(requestUrl, nameValueUtils.params, null, new TypeToken<EventListEntity>() {
		});
		request.setTag(80);
		HttpManager manager = HttpManager.getInstance();
		manager.getRequestQueue().add(request);
	}

	/**
	 * Takes the same filters as getEventListV2 but posts them to the timeout-event URL, and marks
	 * the parsed result as a timeout list before passing it on.
	 */
	@Override
	public void getTimeOutEventList(QueryEventListParameterBean listParameterBean, final OnRequestListener<EventListEntity> listener) {
		HttpRequest<EventListEntity> httpRequest = new HttpRequest<EventListEntity>(new HttpRequest.RequestListener<EventListEntity>() {
			@Override
			public void onRequestSuccess(EventListEntity result) {
				if (listener != null) {
					// The flag is set only when a listener exists, because that is the only
					// consumer of the result; callers use it to tell this response from an
					// ordinary list response, since both carry code 80.
					result.setTimeOutEvent(true);
					listener.onRequestSuccess(80, result);
				}

			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				if (listener != null) {
					listener.onRequestFailed(80, volleyEntity);
				}
			}
		});
		NameValueUtils nameValueUtils = new NameValueUtils();
		nameValueUtils.params.put("type", listParameterBean.type+"");
		nameValueUtils.params.put("count", listParameterBean.count+"");
		if(!TextUtils.isEmpty(listParameterBean.cursor))nameValueUtils.params.put("cursor", listParameterBean.cursor);
		if(!TextUtils.isEmpty(listParameterBean.start_time))nameValueUtils.params.put("start_time", listParameterBean.start_time);
		if(!TextUtils.isEmpty(listParameterBean.end_time))nameValueUtils.params.put("end_time", listParameterBean.end_time);
		// Both handle_status here and handleStatus below write the same key. By the Map.put
		// contract the later value replaces the earlier, so with handle_status "1" and
		// handleStatus "2" the request sends "2".
		if(!TextUtils.isEmpty(listParameterBean.handle_status))nameValueUtils.params.put("handle_status", listParameterBean.handle_status);
		if(!TextUtils.isEmpty(listParameterBean.store_ids))nameValueUtils.params.put("store_ids", listParameterBean.store_ids);
		if(!TextUtils.isEmpty(listParameterBean.event_type_ids))nameValueUtils.params.put("event_type_ids", listParameterBean.event_type_ids);
		if(!TextUtils.isEmpty(listParameterBean.handler_name))nameValueUtils.params.put("handler_name", listParameterBean.handler_name);
		if(!TextUtils.isEmpty(listParameterBean.property_ids))nameValueUtils.params.put("property_ids", listParameterBean.property_ids);
		if(!TextUtils.isEmpty(listParameterBean.pic_id))nameValueUtils.params.put("pic_id", listParameterBean.pic_id);
		if(!TextUtils.isEmpty(listParameterBean.handleStatus))nameValueUtils.params.put("handle_status", listParameterBean.handleStatus);
		String requestUrl = HttpUrlBuilder.getInstance().builderTimeOutEventURL_V2();
		Request<EventListEntity> request = httpRequest.createGsonRequestByPost(requestUrl, nameValueUtils.params, null, new TypeToken<EventListEntity>() {
		});
		request.setTag(80);
		HttpManager manager = HttpManager.getInstance();
		manager.getRequestQueue().add(request);
	}

    /**
     * GETs data for one store, with storeID placed in the URL, and reports with code 83.
     */
    @Override
    public void reuqestEventStore(String storeID, final OnRequestListener<EventStoreEntity> listener) {
        HttpRequest<EventStoreEntity> httpRequest = new HttpRequest<EventStoreEntity>(new HttpRequest.RequestListener<EventStoreEntity>() {
            @Override
            public void onRequestSuccess(EventStoreEntity result) {
                if (listener != null) {
                    listener.onRequestSuccess(83, result);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(83, volleyEntity);
                }
            }
        });

        String request_url = HttpUrlBuilder.getInstance().builderUrlEventStore(storeID);
        Request<EventStoreEntity> request = httpRequest.createGsonRequestByGet(request_url, null, null, new TypeToken<EventStoreEntity>() {
        });
        request.setTag(83);
        HttpManager manager = HttpManager.getInstance();
        manager.getRequestQueue().add(request);
    }

	/**
	 * Asks for event counts under the same optional filters as getEventListV2 and reports with
	 * code 84.
	 */
	@Override
	public void requestEventCount(QueryEventListParameterBean listParameterBean, final OnRequestListener<EventCountEntity> listener) {
		HttpRequest<EventCountEntity> httpRequest = new HttpRequest<EventCountEntity>(new HttpRequest.RequestListener<EventCountEntity>() {
			@Override
			public void onRequestSuccess(EventCountEntity result) {
				if (listener != null) {
					listener.onRequestSuccess(84, result);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				if (listener != null) {
					listener.onRequestFailed(84, volleyEntity);
				}
			}
		});

        NameValueUtils nameValueUtils = new NameValueUtils();
		// Unlike the list queries, no count parameter is sent here; only type is mandatory.
		nameValueUtils.params.put("type", listParameterBean.type+"");
		if(!TextUtils.isEmpty(listParameterBean.cursor))nameValueUtils.params.put("cursor", listParameterBean.cursor);
		if(!TextUtils.isEmpty(listParameterBean.start_time))nameValueUtils.params.put("start_time", listParameterBean.start_time);
		if(!TextUtils.isEmpty(listParameterBean.end_time))nameValueUtils.params.put("end_time", listParameterBean.end_time);
		if(!TextUtils.isEmpty(listParameterBean.handleStatus))nameValueUtils.params.put("handle_status", listParameterBean.handleStatus);
		if(!TextUtils.isEmpty(listParameterBean.store_ids))nameValueUtils.params.put("store_ids", listParameterBean.store_ids);
		if(!TextUtils.isEmpty(listParameterBean.event_type_ids))nameValueUtils.params.put("event_type_ids", listParameterBean.event_type_ids);
		if(!TextUtils.isEmpty(listParameterBean.handler_name))nameValueUtils.params.put("handler_name", listParameterBean.handler_name);
		if(!TextUtils.isEmpty(listParameterBean.property_ids))nameValueUtils.params.put("property_ids", listParameterBean.property_ids);
		if(!TextUtils.isEmpty(listParameterBean.pic_id))nameValueUtils.params.put("pic_id", listParameterBean.pic_id);
		String requestUrl = HttpUrlBuilder.getInstance().builderUrlEventCountV2_1();
		Request<EventCountEntity> request = httpRequest.createGsonRequestByPost(requestUrl, nameValueUtils.params, null, new TypeToken<EventCountEntity>() {
		});
        request.setTag(84);
        HttpManager manager = HttpManager.getInstance();
        manager.getRequestQueue().add(request);
	}

    /**
     * Posts how an event was handled: eventID, deal and remark go under event_id, handle_result
     * and handle_conclusion. Values are put as given, with no empty check, and the result comes
     * back with code 82.
     */
    @Override
    public void requestEventDeal(String eventID, String deal, String remark, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity result) {
                if (listener != null) {
                    listener.onRequestSuccess(82, result);
                }

            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(82, volleyEntity);
                }
            }
        });

        // A plain HashMap is used here instead of NameValueUtils; both end up as the params map of
        // the POST request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", eventID);
        params.put("handle_result", deal);
        params.put("handle_conclusion", remark);

        String request_url = HttpUrlBuilder.getInstance().builderUrlEventDeal();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(request_url, params, null, new TypeToken<BaseEntity>() {
        });
        request.setTag(82);
        HttpManager manager = HttpManager.getInstance();
        manager.getRequestQueue().add(request);
    }

    /**
     * Posts a text comment on an event as event_id and content and reports with code 85.
     */
    @Override
    public void requestEventComment(String eventID, String content, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity result) {
                if (listener != null) {
                    listener.onRequestSuccess(85, result);
                }

            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(85, volleyEntity);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", eventID);
        params.put("content", content);

        String request_url = HttpUrlBuilder.getInstance().builderUrlEventComment();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(request_url, params, null, new TypeToken<BaseEntity>() {
        });
        request.setTag(85);
        HttpManager manager = HttpManager.getInstance();
        manager.getRequestQueue().add(request);
    }

    /**
     * GETs one event's details with eventID built into the URL and reports with code 81.
     */
    @Override
    public void requestEventDetail(String eventID, final OnRequestListener<EventDetailEntity> listener) {
        HttpRequest<EventDetailEntity> httpRequest = new HttpRequest<EventDetailEntity>(new HttpRequest.RequestListener<EventDetailEntity>() {
            @Override
            public void onRequestSuccess(EventDetailEntity result) {
                if (listener != null) {
                    listener.onRequestSuccess(81, result);
                }

            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(81, volleyEntity);
                }

            }
        });

        // The URL alone identifies the event, so the GET request below is created with no
        // parameter map.
        String request_url = HttpUrlBuilder.getInstance().builderUrlEventDetail(eventID);

        Request<EventDetailEntity> request = httpRequest.createGsonRequestByGet(request_url, null, null, new TypeToken<EventDetailEntity>() {
        });
        request.setTag(81);
        HttpManager manager = HttpManager.getInstance();
        manager.getRequestQueue().add(request);
    }

    /**
     * GETs properties for the given propertyIds, as encoded into the URL by HttpUrlBuilder, and
     * reports with code 86.
     */
    @Override
    public void requestEventProperty(String propertyIds, final OnRequestListener<EventPropertyEntity> listener) {
        HttpRequest<EventPropertyEntity> httpRequest = new HttpRequest<EventPropertyEntity>(new HttpRequest.RequestListener<EventPropertyEntity>() {
            @Override
            public void onRequestSuccess(EventPropertyEntity result) {
                if (listener != null) {
                    listener.onRequestSuccess(86, result);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(86, volleyEntity);
                }
            }
        });

        String request_url = HttpUrlBuilder.getInstance().builderUrlEventProperty(propertyIds);
        Request<EventPropertyEntity> request = httpRequest.createGsonRequestByGet(request_url, null, null, new TypeToken<EventPropertyEntity>() {
        });
        request.setTag(86);
        HttpManager manager = HttpManager.getInstance();
        manager.getRequestQueue().add(request);
    }

    /**
     * Fetches serious-event properties like requestEventProperty, but both outcomes are delivered
     * as a SeriousEventPropertyEntity posted on the default EventBus instead of through the
     * listener argument.
     */
    @Override
    public void requestSeriousEventProperty(String propertyIds, final OnRequestListener<SeriousEventPropertyEntity> listener) {
        HttpRequest<SeriousEventPropertyEntity> httpRequest = new HttpRequest<SeriousEventPropertyEntity>(new HttpRequest.RequestListener<SeriousEventPropertyEntity>() {
            @Override
            public void onRequestSuccess(SeriousEventPropertyEntity result) {
                // A null result posts nothing, so subscribers then receive no event for this call.
                if (result!=null){
                    result.isSuccess = true;
                    EventBus.getDefault().post(result);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // A new entity carries the failure so subscribers get one event type either way
                // and check isSuccess, then errorCode and errorMsg.
                SeriousEventPropertyEntity seriousEventPropertyEntity = new SeriousEventPropertyEntity();
                seriousEventPropertyEntity.isSuccess = false;
                seriousEventPropertyEntity.errorCode = volleyEntity.getCode();
                seriousEventPropertyEntity.errorMsg = volleyEntity.getMsg();
                EventBus.getDefault().post(seriousEventPropertyEntity);
            }
        });

        String request_url = HttpUrlBuilder.getInstance().builderUrlSeriousEventProperty(propertyIds);
        Request<SeriousEventPropertyEntity> request = httpRequest.createGsonRequestByGet(request_url, null, null, new TypeToken<SeriousEventPropertyEntity>() {
        });
        // This request shares tag 86 with requestEventProperty.
        request.setTag(86);
        HttpManager manager = HttpManager.getInstance();
        manager.getRequestQueue().add(request);
    }

	/**
	 * Posts the caller's params map as is, with no keys added or checked here, and reports with
	 * code 40.
	 */
	@Override
	public void requestEventCreate(Map<String, String> params, final OnRequestListener<EventCreateEntity> listener) {
		HttpRequest<EventCreateEntity> httpRequest = new HttpRequest<EventCreateEntity>(new HttpRequest.RequestListener<EventCreateEntity>() {
			@Override
			public void onRequestSuccess(EventCreateEntity result) {
				if (listener != null) {
					listener.onRequestSuccess(40, result);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				if (listener != null) {
					listener.onRequestFailed(40, volleyEntity);
				}
			}
		});

		String requestUrl = HttpUrlBuilder.getInstance().builderUrlEventCreate();
		// The response is parsed as EventCreateEntity, a type from the inspect module's entity
		// package.
		Request<EventCreateEntity> request = httpRequest.createGsonRequestByPost(requestUrl, params, null, new TypeToken<EventCreateEntity>() {});
		request.setTag(40);
		HttpManager manager = HttpManager.getInstance();
		manager.getRequestQueue().add(request);

	}

	/**
	 * Deletes an event with no listener; the outcome goes out on the EventBus as a DelEventBean.
	 */
	@Override
	public void requestDelEvent(String eventId) {
		// One bean is created before the request and captured by both callbacks, which fill in
		// isSuccess, code and msg and post it on the EventBus.
		final DelEventBean delEventBean = new DelEventBean();
		HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
			@Override
			public void onRequestSuccess(BaseEntity result) {
				delEventBean.isSuccess = true;
				// On success the code and message come from the parsed BaseEntity, so subscribers
				// read code and msg the same way for success and failure.
				delEventBean.code = result.getCode();
				delEventBean.msg = result.getMsg();
				EventBus.getDefault().post(delEventBean);
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				delEventBean.isSuccess = false;
				delEventBean.code = volleyEntity.getCode();
				delEventBean.msg = volleyEntity.getMsg();
				EventBus.getDefault().post(delEventBean);
			}
		});

		// Only event_id is sent.
		Map<String, String> params = new HashMap<>();
		params.put("event_id", eventId);

		String request_url = HttpUrlBuilder.getInstance().builderUrlEventDel();
		Request<BaseEntity> request = httpRequest.createGsonRequestByPost(request_url, params, null, new TypeToken<BaseEntity>() {
		});
		// Unlike the other requests in this class, no tag is set before this one is queued.
		HttpManager manager = HttpManager.getInstance();
		manager.getRequestQueue().add(request);
	}

}
