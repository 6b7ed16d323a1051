/*
 * Constants for the message module's HTTP layer: request parameter names in KEY and host and path
 * strings in URL, with CODE and KEY also inheriting those of BaseParams. Interface fields are
 * implicitly public, static and final.
 */
package com.dramerio.model.message.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

	interface CODE extends BaseParams.CODE {
		
	}
	
	/**
	 * APP_KEY and REGISTRATION_ID name the bind and unbind body fields; MESSAGE_ID, WIDGET_ID and
	 * MESSAGE_SUB_TYPE name the state-update fields.
	 */
	interface KEY extends BaseParams.KEY {
		public final static String REGISTRATION_ID = "registration_id";
		public final static String APP_KEY = "app_key";
		public final static String CURSOR = "cursor";
		public final static String COUNT = "count";
		public final static String MESSAGE_ID = "message_id";
		public final static String WIDGET_ID= "widget_id";
		public final static String MESSAGE_SUB_TYPE = "sub_type";
		public final static String MESSAGE_GROUP_ID = "message_group_ids";
	}
	
	interface URL {
		public final static String HOSTURL_BASE = "http://base.service.example/";
        /**
         * Each path here ends in '?', so anything concatenated after it forms the query string.
         */
        public final static String URL_USER_BIND = "client/bind?";// 用户绑定
        public final static String URL_USER_UNBIND = "client/unbind?";// 用户解绑定
        public final static String HOSTURL_MESSAGE = "http://message.service.example/";
        public final static String URL_MESSAGE_FIRST = "user/message/first?";// 消息首页
        public final static String URL_MESSAGE = "user/message/cursor?";// 消息游标
        public final static String URL_MESSAGE_SETTINGS = "user/unpush_list?";//推送消息设置-获取
        public final static String URL_MESSAGE_SETTING_UPDATE = "user/unpush?";//推送消息设置-更改
        public final static String URL_MESSAGE_UPDATESTATE = "user/message/updateState?";//更新message状态
	}
}
