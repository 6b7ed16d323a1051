/*
 * Builds the full request URLs for the event service as strings. One shared instance holds an
 * inherited list of name/value pairs. Each method that builds its own URL follows the same order:
 * clear the list, add its own parameters, add the common parameters with the current user token
 * from CEventManager, then join host, path and encoded query through buildRequestUrl. The V2 and
 * count methods return URLs from Common unchanged.
 */
package com.dramerio.model.event.http;

import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {
	/**
	 * Created on the first getInstance call and reused after that, so every caller shares one pair
	 * list.
	 */
	private static HttpUrlBuilder instance = null;

	public static synchronized HttpUrlBuilder getInstance() {
		if (instance == null) {
			instance = new HttpUrlBuilder();
		}
		return instance;
	}

	private HttpUrlBuilder() {
	}

	//异常列表接口
	public String builderUrlEventList(int type) {
		// Clears the pairs left by the previous build; without this, parameters from an earlier
		// request would be encoded into this URL.
		this.clearBasicNameValuePairs();
		// Type 1 adds wait=1, type 2 adds mine=1, and any other value adds no filter; e.g. type 2
		// gives event/all? with mine=1 plus the token parameters.
		switch (type) {
		case 1: {
			addBasicNameValuePairs(ComParams.KEY.EVENT_WAIT, "1");
		}
			break;
		case 2: {
			addBasicNameValuePairs(ComParams.KEY.EVENT_MINE, "1");
		}
			break;
		default:
			break;
		}
		addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
		// Only this builder passes true to encodeParamsToUrl; every other builder here passes
		// false.
		return buildRequestUrl(ComParams.URL.HOSTURL_EVENT
				+ ComParams.URL.URL_EVENT_LIST,
				this.encodeParamsToUrl(true).toString());
	}

	public String builderUrlEventListV2_1() {
		return Common.eventList();
	}

	public String builderTimeOutEventURL_V2() {
		return Common.timeoutEventUrl();
	}

	//异常列表-店铺事件接口
	public String builderUrlEventStore(String storeID) {
		this.clearBasicNameValuePairs();
		// store_id is sent only for a non-null, non-blank id; e.g. "  " trims to length 0 and is
		// skipped, so the URL then carries only the common parameters.
		if (storeID!= null && storeID.trim().length() != 0) {
			addBasicNameValuePairs(ComParams.KEY.STORE_ID, storeID);
		}
		addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
		return buildRequestUrl(ComParams.URL.HOSTURL_EVENT
				+ ComParams.URL.URL_EVENT_STORE,
				this.encodeParamsToUrl(false).toString());
	}

	//异常列表-异常统计接口
	public String builderUrlEventCountV2_1() {
		return Common.eventCount();
	}

	////异常列表-现场处理进度汇报-处理按钮
	public String builderUrlEventDeal( ) {
		// The deal, comment and delete URLs carry only the common parameters; the event-specific
		// fields are not placed in the URL built here.
		this.clearBasicNameValuePairs();
		addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
		return buildRequestUrl(ComParams.URL.HOSTURL_EVENT
				+ ComParams.URL.URL_EVENT_DEAL,
				this.encodeParamsToUrl(false).toString());
	}

	////异常列表-现场处理进度汇报-评论按钮
	public String builderUrlEventComment() {
		this.clearBasicNameValuePairs();
		addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
		return buildRequestUrl(ComParams.URL.HOSTURL_EVENT
				+ ComParams.URL.URL_EVENT_COMMENT,
				this.encodeParamsToUrl(false).toString());
	}

	/*GET /event/detail?event_id=&user_token= 获取异常事件详情*/
	public String builderUrlEventDetail(String eventID) {
		this.clearBasicNameValuePairs();
		// The id is added as given, with no blank check, unlike builderUrlEventStore.
		addBasicNameValuePairs("event_id", eventID);
		addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
		return buildRequestUrl(ComParams.URL.HOSTURL_EVENT
				+ ComParams.URL.URL_EVENT_DETAIL,
				this.encodeParamsToUrl(false).toString());
	}

	/*GET /property/all?user_token=获取异常类型*/
	public String builderUrlEventProperty(String propertyIDs) {
		this.clearBasicNameValuePairs();
		addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
		return buildRequestUrl(ComParams.URL.HOSTURL_EVENT
				+ ComParams.URL.URL_EVENT_PROPERTY,
				this.encodeParamsToUrl(false).toString());
	}

	/**
	 * 重大事件
	 */
	public String builderUrlSeriousEventProperty(String propertyIDs) {
		this.clearBasicNameValuePairs();
		// Calls the four-argument addCommonParamsPairs with an extra "2"; only this method and
		// builderUrlEventCreate do so.
		addCommonParamsPairs("", "", "2",CEventManager.getInstance().getUserToken());
		return buildRequestUrl(ComParams.URL.HOSTURL_EVENT
				+ ComParams.URL.URL_SERIOUS_EVENT_PROPERTY,
				this.encodeParamsToUrl(false).toString());
	}

	 /*POST /event/add 新增异常*/
	public String builderUrlEventCreate() {
		this.clearBasicNameValuePairs();
		addCommonParamsPairs("", "", "2",CEventManager.getInstance().getUserToken());
		return buildRequestUrl(ComParams.URL.HOSTURL_EVENT
						+ ComParams.URL.URL_EVENT_CREATE,
				this.encodeParamsToUrl(false).toString());
	}
	public String builderUrlEventDel() {
		this.clearBasicNameValuePairs();
		addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
		return buildRequestUrl(ComParams.URL.HOSTURL_EVENT
						+ ComParams.URL.URL_DEL_EVENT,
				this.encodeParamsToUrl(false).toString());
	}

}
