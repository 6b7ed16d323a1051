/*
 * Wraps the event-related HTTP endpoints behind one lazily created singleton. Each public method
 * builds an HttpRequest with an anonymous listener and turns it into a Gson-parsed Volley request:
 * a POST with the caller's params, or a GET with the params appended to the URL. It adds that
 * request to the shared queue from HttpManager, so every call returns before the server answers.
 * In the replies, a code of "0" counts as success and anything else as failure. Most methods then
 * post a typed entity with isSuccess set on the default EventBus, so subscribers tell endpoints
 * apart by entity class, while getEventCountInfo reports to a caller-supplied BaseIF instead.
 */
package com.dramerio.model.thridpart.http.manager.event;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CameraAuditEntity;
import com.dramerio.model.thridpart.http.entity.CreateEventCommentEntity;
import com.dramerio.model.thridpart.http.entity.EventSourceEntity;
import com.dramerio.model.thridpart.http.entity.PriorityEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.CountEventV3_1;
import com.dramerio.model.thridpart.http.manager.event.entity.EventDetailUserInfoEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.EventSendPushMsgEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.EventTempInfoEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.MyHandleUserEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.StoreEventCountthEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.TempInfoEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.WaitHandlEventCountEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Keeps no per-request state; each listener and request is created inside the method call that
 * sends it, so overlapping calls do not share listener fields.
 */
public class CEventManager {
	private static CEventManager instance;

	private CEventManager() {
	}

	/**
	 * Creates the instance on first use. The outer null check skips locking once the instance
	 * exists, and the inner check under the class lock stops two threads that race through the
	 * first call from each building their own.
	 */
	public static CEventManager getInstance() {
		if (instance == null) {
			synchronized (CEventManager.class) {
				if (instance == null) {
					instance = new CEventManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Sends the caller's params to the handle-status endpoint. Unlike most methods here, success
	 * posts the raw BaseEntity and failure posts a VolleyEntity, so subscribers must listen for
	 * both types.
	 */
	public void handleEventDetailAcceptStatus(NameValueUtils nameValueUtils) {
		HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(BaseEntity response) {
				if (response.getCode().equals("0")) {
					EventBus.getDefault().post(response);
				} else {
					// Turns a server-side rejection into the same VolleyEntity shape as a network
					// failure, carrying the server's code and message, so one subscriber handles
					// both.
					onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				EventBus.getDefault().post(volleyEntity);
			}
		});

		// The anonymous TypeToken subclass keeps the generic type at runtime so Gson can parse the
		// body into BaseEntity.
		Request<BaseEntity> request = httpRequest.createGsonRequestByPost(Common.urlPostEventHandleStatus(), nameValueUtils.params, null,
				new TypeToken<BaseEntity>() {
				});

		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Sends the params to the camera audit endpoint. The outcome always arrives as a
	 * CameraAuditEntity on the EventBus, and isSuccess tells success from failure.
	 */
	public void cameraAuditEvent(NameValueUtils nameValueUtils) {
		HttpRequest<CameraAuditEntity> httpRequest = new HttpRequest<CameraAuditEntity>(new HttpRequest.RequestListener<CameraAuditEntity>() {
			// Holds the entity posted on failure; it belongs to this one listener, so no other
			// request ever sees it.
			CameraAuditEntity errorResponse;

			@Override
			public void onRequestSuccess(CameraAuditEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					// Reuses a non-"0" reply as the failure entity, so subscribers still receive
					// the server's code and message.
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				// Posts an empty entity on a transport failure. The VolleyEntity details are
				// dropped, so subscribers only see isSuccess false.
				errorResponse = new CameraAuditEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<CameraAuditEntity> request = httpRequest.createGsonRequestByPost(Common.urlPostCameraAuditEvent(), nameValueUtils.params, null,
				new TypeToken<CameraAuditEntity>() {
				});

		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Follows the same pattern as cameraAuditEvent, but targets the create-comment endpoint and
	 * posts a CreateEventCommentEntity.
	 */
	public void createEventComment(NameValueUtils nameValueUtils) {
		HttpRequest<CreateEventCommentEntity> httpRequest = new HttpRequest<CreateEventCommentEntity>(new HttpRequest.RequestListener<CreateEventCommentEntity>() {
			CreateEventCommentEntity errorResponse;

			@Override
			public void onRequestSuccess(CreateEventCommentEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new CreateEventCommentEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<CreateEventCommentEntity> request = httpRequest.createGsonRequestByPost(Common.urlPostCreateEventComment(), nameValueUtils.params, null,
				new TypeToken<CreateEventCommentEntity>() {
				});

		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Takes no parameters, fetches the priorities with a plain GET and posts a PriorityEntity.
	 */
	public void queryPriority() {
		HttpRequest<PriorityEntity> httpRequest = new HttpRequest<PriorityEntity>(new HttpRequest.RequestListener<PriorityEntity>() {
			PriorityEntity errorResponse;

			@Override
			public void onRequestSuccess(PriorityEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new PriorityEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<PriorityEntity> request = httpRequest.createGsonRequestByGet(Common.urlGetPriority(), new TypeToken<PriorityEntity>() {
		});

		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Sends the filters in the query string rather than in a request body.
	 */
	public void getEventSourceList(NameValueUtils nameValueUtils) {
		HttpRequest<EventSourceEntity> httpRequest = new HttpRequest<EventSourceEntity>(new HttpRequest.RequestListener<EventSourceEntity>() {
			EventSourceEntity errorResponse;

			@Override
			public void onRequestSuccess(EventSourceEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new EventSourceEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		// Concatenates the params rendered by toString(false) straight onto the base URL; no
		// separator is added here.
		Request<EventSourceEntity> request = httpRequest.createGsonRequestByGet(Common.urlGetEventSource() + nameValueUtils.toString(false), new TypeToken<EventSourceEntity>() {
		});
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Unlike the other methods, reports through a caller-supplied listener instead of the
	 * EventBus, so only that caller hears the result. onSuccess receives the parsed entity, and
	 * onFailed receives a VolleyEntity or null.
	 */
	public void getEventCountInfo(NameValueUtils nameValueUtils, BaseIF<EventCountEntity> listener) {
		HttpRequest<EventCountEntity> httpRequest = new HttpRequest<EventCountEntity>(new HttpRequest.RequestListener<EventCountEntity>() {

			@Override
			public void onRequestSuccess(EventCountEntity response) {
				// Treats a null parse result as a failure rather than passing it to onSuccess.
				if (response != null) {
					if (response.getCode().equals("0")) {
						listener.onSuccess(response);
					} else {
						onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
					}
				} else {
					// Passes null to the listener because there is no response code or message to
					// wrap, so onFailed must handle a null argument.
					onRequestFailed(null);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				listener.onFailed(volleyEntity);
			}
		});

		Request<EventCountEntity> request = httpRequest.createGsonRequestByPost(Common.urlGetEventCount(), nameValueUtils.params, null,
				new TypeToken<EventCountEntity>() {
				});

		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Sends the params to the send-push-message endpoint and posts an EventSendPushMsgEntity with
	 * isSuccess set.
	 */
	public void getEventSendAndPush(NameValueUtils nameValueUtils) {
		HttpRequest<EventSendPushMsgEntity> httpRequest = new HttpRequest<EventSendPushMsgEntity>(new HttpRequest.RequestListener<EventSendPushMsgEntity>() {
			EventSendPushMsgEntity errorResponse;

			@Override
			public void onRequestSuccess(EventSendPushMsgEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new EventSendPushMsgEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<EventSendPushMsgEntity> request = httpRequest.createGsonRequestByPost(Common.urlGetSendPushMsg(), nameValueUtils.params, null,
				new TypeToken<EventSendPushMsgEntity>() {
				});

		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Sends a GET with query params and posts a MyHandleUserEntity.
	 */
	public void getMyHandUser(NameValueUtils nameValueUtils) {
		HttpRequest<MyHandleUserEntity> httpRequest = new HttpRequest<MyHandleUserEntity>(new HttpRequest.RequestListener<MyHandleUserEntity>() {
			MyHandleUserEntity errorResponse;

			@Override
			public void onRequestSuccess(MyHandleUserEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new MyHandleUserEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<MyHandleUserEntity> request = httpRequest.createGsonRequestByGet(Common.urlMyHandle() + nameValueUtils.toString(false), new TypeToken<MyHandleUserEntity>() {
		});

		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Sends a GET with query params to the event user list URL and posts an
	 * EventDetailUserInfoEntity.
	 */
	public void getEventPushUserList(NameValueUtils nameValueUtils) {
		HttpRequest<EventDetailUserInfoEntity> httpRequest = new HttpRequest<EventDetailUserInfoEntity>(new HttpRequest.RequestListener<EventDetailUserInfoEntity>() {
			EventDetailUserInfoEntity errorResponse;

			@Override
			public void onRequestSuccess(EventDetailUserInfoEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new EventDetailUserInfoEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<EventDetailUserInfoEntity> request = httpRequest.createGsonRequestByGet(Common.urlGetEventUserList() + nameValueUtils.toString(false), new TypeToken<EventDetailUserInfoEntity>() {
		});
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Sends a GET with query params to the store event count URL and posts a
	 * StoreEventCountthEntity.
	 */
	public void getStoreEventCountInfo(NameValueUtils nameValueUtils) {
		HttpRequest<StoreEventCountthEntity> httpRequest = new HttpRequest<StoreEventCountthEntity>(new HttpRequest.RequestListener<StoreEventCountthEntity>() {
			StoreEventCountthEntity errorResponse;

			@Override
			public void onRequestSuccess(StoreEventCountthEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new StoreEventCountthEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<StoreEventCountthEntity> request = httpRequest.createGsonRequestByGet(Common.getCountStoreEventNumUrl() + nameValueUtils.toString(false), new TypeToken<StoreEventCountthEntity>() {
		});
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Fetches every template with a GET. On success it fills in parent ids and depths before
	 * posting the TempInfoEntity.
	 */
	public void getAllTemplate() {
		HttpRequest<TempInfoEntity> httpRequest = new HttpRequest<TempInfoEntity>(new HttpRequest.RequestListener<TempInfoEntity>() {
			TempInfoEntity errorResponse;

			@Override
			public void onRequestSuccess(TempInfoEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					// Must run after isSuccess is set, because convertData leaves the entity
					// unchanged unless isSuccess is true. Subscribers then receive the annotated
					// tree.
					convertData(response);
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new TempInfoEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<TempInfoEntity> request = httpRequest.createGsonRequestByGet(Common.getAllTemplateUrl(), new TypeToken<TempInfoEntity>() {
		});
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	// Sets parent id and tree depth on templates, categories and items
	private void convertData(TempInfoEntity response) {
		// Skips all work for a null, unsuccessful or data-less reply and leaves it as parsed.
		if (response != null && response.isSuccess) {
			if (response.data != null && response.data.items != null) {
				// Builds a three-level tree: templates at depth 1 under parent 0, categories at
				// depth 2 under their template id, and items at depth 3 under their category id.
				// For example, template "12" holding category "5" with two items gives the
				// category parentId 12 and depth 2, and gives both items parentId 5 and depth 3.
				for (TempInfoEntity.ItemArrayInfo itemArrayInfo : response.data.items) {
					itemArrayInfo.parentId = 0;
					itemArrayInfo.depth = 1;
					if (itemArrayInfo.content != null) {
						for (TempInfoEntity.CategoriesContentInfo categoriesContentInfo : itemArrayInfo.content) {
							// Breaks at the first category when templates_id is empty, because
							// that id is the same for every category of the template. None of its
							// categories or items then get a parent or depth, and the outer loop
							// moves on to the next template.
							if (!TextUtils.isEmpty(itemArrayInfo.templates_id)) {
								// Requires the id to be a decimal integer string; otherwise
								// parseInt throws NumberFormatException and the reply is never
								// posted.
								categoriesContentInfo.parentId = Integer.parseInt(itemArrayInfo.templates_id);
								categoriesContentInfo.depth = 2;
								if (categoriesContentInfo.items != null) {
									for (TempInfoEntity.ItemInfo itemInfo : categoriesContentInfo.items) {
										if (!TextUtils.isEmpty(categoriesContentInfo.categories_id)) {
											itemInfo.parentId = Integer.parseInt(categoriesContentInfo.categories_id);
											itemInfo.depth = 3;
										} else {
											// Leaves every item of the category unset when the
											// category id is empty, in the same way as the
											// template check.
											break;
										}
									}
								}
							} else {
								break;
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Works like getAllTemplate but for event templates, whose reply data field is itself the list
	 * of templates.
	 */
	public void getAllEventTemplate() {
		HttpRequest<EventTempInfoEntity> httpRequest = new HttpRequest<EventTempInfoEntity>(new HttpRequest.RequestListener<EventTempInfoEntity>() {
			EventTempInfoEntity errorResponse;

			@Override
			public void onRequestSuccess(EventTempInfoEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					// Follows the isSuccess assignment for the same reason as in getAllTemplate:
					// convertDataEvent only acts on successful entities.
					convertDataEvent(response);
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new EventTempInfoEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<EventTempInfoEntity> request = httpRequest.createGsonRequestByGet(Common.getAllEventTemplateUrl(), new TypeToken<EventTempInfoEntity>() {
		});
		HttpManager.getInstance().getRequestQueue().add(request);
	}

	// Sets parent id and tree depth on event templates, categories and items
	private void convertDataEvent(EventTempInfoEntity response) {
		if (response != null && response.isSuccess) {
			if (response.data != null && response.data != null) {
				// Applies the same parent and depth scheme as convertData, including the early
				// breaks on an empty templates_id or categories_id and the integer-string
				// requirement on both ids.
				for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : response.data) {
					itemArrayInfo.parentId = 0;
					itemArrayInfo.depth = 1;
					if (itemArrayInfo.content != null) {
						for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : itemArrayInfo.content) {
							if (!TextUtils.isEmpty(itemArrayInfo.templates_id)) {
								categoriesContentInfo.parentId = Integer.parseInt(itemArrayInfo.templates_id);
								categoriesContentInfo.depth = 2;
								if (categoriesContentInfo.items != null) {
									for (EventTempInfoEntity.ItemInfo itemInfo : categoriesContentInfo.items) {
										if (!TextUtils.isEmpty(categoriesContentInfo.categories_id)) {
											itemInfo.parentId = Integer.parseInt(categoriesContentInfo.categories_id);
											itemInfo.depth = 3;
										} else {
											break;
										}
									}
								}
							} else {
								break;
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Sends the params by POST and posts a WaitHandlEventCountEntity with isSuccess set.
	 */
	public void getWaitHandleUserList(NameValueUtils nameValueUtils) {
		HttpRequest<WaitHandlEventCountEntity> httpRequest = new HttpRequest<WaitHandlEventCountEntity>(new HttpRequest.RequestListener<WaitHandlEventCountEntity>() {
			WaitHandlEventCountEntity errorResponse;
			@Override
			public void onRequestSuccess(WaitHandlEventCountEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new WaitHandlEventCountEntity();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<WaitHandlEventCountEntity> request = httpRequest.createGsonRequestByPost(Common.getWaitHandleUserList(), nameValueUtils.params, null,
				new TypeToken<WaitHandlEventCountEntity>() {
				});

		HttpManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Sends the params by POST to the V3_1 event count endpoint and posts a CountEventV3_1 with
	 * isSuccess set.
	 */
	public void getEventCountV3_1(NameValueUtils nameValueUtils) {
		HttpRequest<CountEventV3_1> httpRequest = new HttpRequest<CountEventV3_1>(new HttpRequest.RequestListener<CountEventV3_1>() {
			CountEventV3_1 errorResponse;

			@Override
			public void onRequestSuccess(CountEventV3_1 response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					errorResponse = response;
					errorResponse.isSuccess = false;
					EventBus.getDefault().post(errorResponse);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				errorResponse = new CountEventV3_1();
				errorResponse.isSuccess = false;
				EventBus.getDefault().post(errorResponse);
			}
		});

		Request<CountEventV3_1> request = httpRequest.createGsonRequestByPost(Common.getEventCountV3_1(), nameValueUtils.params, null,
				new TypeToken<CountEventV3_1>() {
				});

		HttpManager.getInstance().getRequestQueue().add(request);
	}
}
