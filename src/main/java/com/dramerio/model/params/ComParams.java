/*
 * Holds the string constants the app uses to talk to its HTTP services: base hosts, relative
 * endpoint paths, field keys for requests and responses, and a few coded values. The nested
 * interfaces only group names. Every field is implicitly public static final, so each is a
 * compile-time constant that gets copied into the code that uses it. Changing a value therefore
 * needs that code rebuilt. KEY and CODE extend the matching interfaces in BaseParams, so the
 * constants they inherit can also be reached through ComParams.KEY and ComParams.CODE.
 */
package com.dramerio.model.params;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

	/**
	 * Each host ends in a slash and no path below starts with one, so joining a host and a path
	 * gives exactly one separator. Nothing here pairs a path with its host; that pairing is chosen
	 * wherever a request is built.
	 */
	interface URL {

		String HOSTURL_PATROLSYS = "http://inspect.api.example/"; // 用于巡店系统

		// 正式
		String HOSTURL_UPGRADE = "http://update.api.example/"; // 用于APP升级
		String HOSTURL_AUTH = "http://auth.api.example/"; // 用户模块
		String HOSTURL_BASE = "http://base.api.example/"; // 基础模块
		String HOSTURL_STORE = "http://client.api.example/"; // 用于店铺模块
		/**
		 * HOSTURL_FACE and HOSTURL_WEBSITE hold the same value, so pointing one at a different
		 * server leaves the other where it was.
		 */
		String HOSTURL_FACE = "http://website.api.example/"; // 用于人脸抓拍
		String HOSTURL_WEBSITE = "http://website.api.example/"; // 生成二维码
		String HOSTURL_VideoShareUrl = "http://admin.portal.example/";
		String HOSTURL_LOGGER = "http://stats.api.example/";

		/** getvailno 发送验证码 */
		String URL_USER_REGISTER_CODE = "sms/getvailno";

		/** get_verify_code 忘记密码验证码 */
		String URL_USER_FORGETPWD_CODE = "retrieve/get_verify_code";

		/** modify_ps 忘记密码 */
		String URL_USER_FORGETPWD = "retrieve/modify_ps";

		/**
		 * Paths ending in '?' can take a query string appended as is. Some do not end in '?',
		 * among them the SMS, password, registration, edit_self, store_intelligent_set_status and
		 * upai_config paths. Code that adds query parameters must check which form a path has.
		 */
		String URL_USER_LOGIN = "access/login?";// 用户登录
		String URL_USER_LOGOUT = "access/logout?";// 用户注销

		// 用户列表
		String USERLIST = "user/user_list2?";

		/** user_account_register 用户账号注册 */
		String URL_USER_REGISTER = "user/register"; // user/register

		/** user_my_infor 用户信息获取 */
		String URL_USER_INFO = "user/userinfor?";
		/** user自己编辑信息 */
		String URL_EDIT_SELF = "user/edit_self";
		/** user_获取店铺列表 */
		String URL_STORE_LIST = "store/visible_stores?";
		/** user_获取售后用户列表 */
		String URL_STORE_USER = "store/user_list?";

		/** 获取售后用户列表 */
		String URL_USER_LIST = "user/user_list?";
		/**** 获取售后用户组列表 */
		String URL_USER_GROUP = "store/user_groups?";
		/** access_login_active 用户登录激活设备 */
		String URL_USER_ACTIVITE = "access/login_active?";
		/** store_changes_store 店铺切换 */
		String URL_STORE_CHANGES = "store/changes_store?";

		/** query last version of APP and it is published time */
		/** upgrade APP */
		String URL_APP_UPGRADE = "app/upgrade?";

		/** feedback APP */
		String URL_APP_FEEDBACK = "other/add_feedback?";

		/** feedback NEW */
		String URL_APP_FEEDBACK_NEW = "form/add?";

		/** feedback LIST */
		String URL_APP_FEEDBACK_LIST = "other/feedback_list?";

		/** 查询所有的模块 */
		String URL_MODULE_LIST = "common/all_module?";

		/** 查询用户所有的组件 */
		String URL_WIDGET_LIST = "role/user_widget_list?";

		/** 绑定组件的顺序 */
		String URL_MODULE_LIST_ORDER = "widget/b_widget_list?";

		/** 查询用户组 */
		String URL_STORE_GROUP = "store/all_group?";

		/** 查询区域 */
		String URL_STORE_AREA = "common/area_list?";

		/** 查询机构 */
		String URL_STORE_BRANCH = "modules/group/all_branch?";

		/** 查询店铺属性 */
		String URL_STORE_PROPERTY = "common/all_property?";

		/** 查询收藏店铺列表 */
		String URL_STORE_COLLECT = "collect/all?";

		/** 收藏店铺 */
		String URL_STORE_COLLECT_ADD = "collect/collect_store?";

		/** 删除收藏店铺 */
		String URL_STORE_COLLECT_DEL = "collect/uncollect_store?";

		/** 查询智能配置列表 */
		String URL_INTELLIGENT_SET = "plan/store_intelligent_set?";

		/** 修改智能配置状态 */
		String URL_INTELLIGENT_STATUS = "plan/store_intelligent_set_status";

		/** 查询智能配置图片 */
		String URL_STORE_PICTURE = "plan/store_plan_pic?";

		/** 查询店铺摄像头 */
		String URL_STORE_CAMERA = "modules/store/all_m_count?";

		// 获取照片
		String URL_VIEW_UPLOADPIC = "picture/printscreen_upload?";

		// 查询照片
		String URL_VIEW_LISTPIC = "picture/printscreen_list?";

		// 删除照片
		String URL_USER_PICTURE_DEL = "picture/printscreen_del_many?";

		// 上传图片得到信息
		String URL_VIEW_UPYUN = "other/upai_config";

		/** into side mark */
		String URL_LOGGER_INFO = "act/add?";

		/** STORE */
		// 获取店铺设备列表
		String URL_STORE_DEVICE = "device/device_list?";
		// 设备激活
		String URL_DEVICE_ACTIVITE = "device/device_sn_infor?";
		// 设备序列号是否合法
		String URL_DEVICE_VAILD = "device/sn_vaild?";
		// 绑定设备
		String URL_DEVICE_ADD = "device/add?";
		// 重置设备信息
		String URL_DEVICE_EDITIPC = "device/edit_ipc?";
		// 取消绑定变成永不过期的过期设备
		String URL_DEVICE_BIND = "device/force_bind_channel?";
		// 查询设备状态
		String URL_DEVICE_STATUS = "device/device_status?";
		// 查询设备状态 参数发生变化
		String URL_DEVICE_LIST_STATUS = "device/store_device_list_with_status?";
		// 获取店铺所有设备
		String URL_STORE_DEVICE_LIST = "device/store_device_list?";
		// 获取设备所有的NVR
		String URL_DEVICE_NVR_LIST = "device/device_channel_list?";
		// 重新绑定设备
		String URL_DEVICE_UNBIND = "device/unbind_device_channel?";
		// 解除某个店铺以前绑定过的所有nvr信息
		String URL_DEVICE_UNUSED = "device/unbind_device_store?";
		// 查询所有需要配置的摄像头列表
		String URL_EDIT_CHANNEL = "device/channel_edit?";
		// 添加摄像头
		String URL_PUBLISH_SET = "device/channel_add?";
		// 播放摄像头获取token
		String URL_DEVICE_TOKEN = "play/play_token?";
		// 播放设备获取token
		String URL_DEVICE_PLAY = "play/device_token?";
		// 播放设备回放获取token
		String URL_DEVICE_PLAYBACK = "play/playback_token?";
		// 卸载摄像头
		String URL_UNPUBLISH = "device/unpublish?";
		// 修改密码
		String URL_EDIT_PWD = "user/change_pwd";

		/** 查询设备图片 */
		String URL_DEVICE_PICTURE = "device/get_device_pic?";

		/** 店铺详情 */
		String URL_STORE_DETAIL = "store/store_detail?";

		/** MOVEMENT */
		// 获取通道列表
		String URL_STORE_CHANNEL = "device/channel_list?";

		/** PLAY 获取功能列表 */
		String URL_FUNCTION_LIST = "role/user_permissions_functional_list?";

		/** PLAY 支持功能列表 */
		String URL_DeviceFunction = "device/device_model_list?";

		/*********
		 * 视频分享
		 */
		String URL_video_share_token = "video/video_share?";

		/**
		 * The paths from here to the end of URL all keep the trailing '?' form.
		 */
		String URL_ROLE_LIST = "role/roles?";
		// 未认证人脸
		String URL_FACE_STORE = "face/managestore?";


		/***************** 人流在线 ******************/

		// 店铺在线率
		String STORE_ONLINE_RATE = "store/online_rate?";

	}

	/**
	 * Several constants share one value: status, widget_status and STATUS are all "status";
	 * GROUP_ID and FACE_DEVICE_GROUP_ID are "group_id"; DEVICE_ID and device_id are "device_id";
	 * widget_id and WIDGET_ID are "widget_id". Because they are equal strings, a map filled with
	 * one of them and read with another still matches. Any field declared here with the same name
	 * as one in BaseParams.KEY hides the inherited one.
	 */
	interface KEY extends BaseParams.KEY {
		/** 首DATA */
		String DATA = "data";

		/** 错误信息 */
		String CODE = "code";

		/** 设备状态信息 */
		String status = "status";

		/** 截屏 图片路径 */
		String picPath = "picPath";

		/** 是否直播 */
		String realPlay = "realPlay";

		/**** 开启状态 */
		String widget_status = "status";

		/**** 是否隐藏 */
		String widget_hide = "hide";

		/********* 视频分享截止日期 ***********/
		String deadline = "deadline";

		/***** 序列号 ********/
		String order = "number";
		/**
		 * The order constant just above maps to "number", not to its own name, so a lookup written
		 * with the literal "order" would miss.
		 */
		String widget_type_id = "widget_type_id";
		String widget_type_name = "widget_type_name";
		String widget_id = "widget_id";
		String widget_e_name = "widget_e_name";
		String widget_recommend = "recommend";
		String widget_open = "open";
		String widget_reg_status = "reg_status";

		/**
		 * REALNAME and REAL_NAME differ in value ("realname" and "real_name"), so they address two
		 * separate fields and cannot stand in for each other.
		 */
		String REALNAME = "realname";
		String REAL_NAME = "real_name";
		/*******************************************/

		/** payDataKey中 */

		String channel = "channel";

		String rate = "rate";

		String STORE_NAME = "store_name";

		String STORE_CODE = "store_code";

		String PARENT_CODE = "parent_code";

		String LEVEL = "level";

		String STATUS = "status";

		String UPLOAD_RATE = "upload_rate";

		String PHONE = "phone";
		String MOBILE = "mobile";
		String EMAIL = "email";

		String ALIAS = "alias";
		String USER_PWD = "pwd";
		String USER_STATE = "login_state";
		String USER_ACCOUNT = "account";
		String ROLE_NAME = "role_name";
		String PARENT_ID = "parent_id"; // 用户ID
		/**
		 * These two carry the generic values "page" and "limit", not names specific to pictures.
		 */
		String PIC_PAGE = "page";
		String PIC_LIMIT = "limit";
		String SHOPOWNER = "shopowner"; // 店主
		String SHOPOWNERPHONE = "shopowner_phone"; // 电话
		String MORE_PHONE = "more_phone"; // 电话

		/** device_main and device_detail and device_header and sub_device_detail */

		String BRANCH_CODE = "branch_code"; // 机构ID

		String DEVICE_AUTO_ID = "device_auto_id"; // 设备id

		String DEVICE_ID = "device_id"; // 设备sn

		String NVR_ID = "nvr_id"; // nvr_id

		String DEVICE_FLAG = "device_flag"; // 设备类型 1.NVR

		String B_AUTO_ID = "b_auto_id";

		String USER_NAME = "username";

		String USER_TIME = "lasttime";

		String USER_ID = "user_id";

		String TYPE_ID = "type_id";

		String ROLE_ID = "role_id";

		/** head@real_device */
		String CHANNEL_ID = "channel_id";

		String STORE_ID = "store_id";

		String CONTENT = "content";

		String STORE_IDS = "store_ids";

		String GROUP_ID = "group_id";

		/** Platte@mall_info */

		String DEVICE_ORDER = "device_order";

		String CITY = "city";

		String PROV = "prov";

		String AREA = "area";

		/** content @ picture */

		String time = "time";

		String storeID = "storeID";

		String device_id = "device_id";

		String deviceAutoID = "deviceAutoID";

		String widget = "widget";

		/** tab@main功能切换 */

		String TYPE = "type";

		/** 掌上365 */
		String CHANNEL_ONLINE = "channel_online";

		/** name为已存在 */
		String NAME = "name";

		String AVATAR = "avatar";

		String GROUP_NAME = "group_name";

		String STORE_REMARKS = "store_remarks";

		String DEVICE_PIC = "device_pic";

		/** station_main@calendar_subcribe */
		String PLAN_ID = "plan_id";

		/*
		 * 跳转相册更改截屏列表
		 */
		String PIC_IDS = "pic_ids";

		String PIC_ID = "pic_id";

		/**** 活账单 ******/
		String DEPTH = "depth";

		/**** 离线时间 **/
		String OFFLINE_TIME = "offline_time";

		/* 功能模块权限 */
		String WIDGET_ID = "widget_id";

		/**
		 * Unlike the snake_case values around it, this value is upper case and equal to the
		 * constant's own name, so it only matches a key spelled exactly that way.
		 */
		String PLAY_TIME = "PLAY_TIME";

		// 离线时间
		String LAST_SAVETIME = "last_savetime";
		String LAST_UPTIME = "last_uptime";

		/** 添加新设备自动创建组信息 */
		String FACE_DEVICE_GROUP_ID = "group_id";
		String FACE_DEVICE_GROUP_TYPE = "group_type";
		// 更改月份
		String MEASURE = "measure";

		String SN = "sn";

		String ONLINE_COUNT = "online_count";

		String OFFLINE_COUNT = "offline_count";

		String MSG_FLAG = "message_flag";

		String SORT_LETTER = "sort_letter";

		/*** 接口新增字段 ****/
		// 是否为区域
		String IS_STORE = "is_store";
		// 是否有其他信息
		String UNBIND_DEVICE_STORE = "unbind_device_store";
		// map id值
		String AREA_ID = "area_id";
		String AREA_NAME = "area_name";
		String PARENT_AREA_ID = "parent_area_id";
		// 人脸抓拍分str
		String PROPERTY_ID = "property_id";
		String PROPERTY_NAME = "property_name";
		// 自定义店铺模块增加信息
		String STORE_KEY = "store_key";
		String STORE_PHONE = "store_phone";
		String STORE_STATUS = "store_status";
		String STORE_PICTURE = "store_picture"; // 图片ID
		String STORE_ADDR = "store_detailed_addr";
		String STORE_COLLECT = "store_collect";
		String STORE_SEARCH = "store_search";
		String NO_STORE = "no_store";

		/**** 用于接口增加 ****/
		String SHAREDEVICE_FLAG = "sharedevice_flag";
		String PLAY_TYPE = "play_type";

		/***** 版本管理 *****/
		String APP_VERSION = "version";
		String APP_BUILD = "build";
		String APP_STRATEGY = "strategy";
		String PACKAGE_NAME = "package_name";

		String CREATE_TIME = "create_time";
	}

	/**
	 * Holds plain values, not keys. STORETYPE_LAST is a non-ASCII character, so the source must be
	 * compiled with the encoding it was saved in, or the constant's value changes.
	 */
	interface VALUE {
		/** 键入key */
		String STORE_KEY_CHANGES = "store_changes";
		
		/**最后**/
		String STORETYPE_LAST = "★";
	}

	/**
	 * Declares nothing of its own and only exposes BaseParams.CODE's constants under the ComParams
	 * name.
	 */
	interface CODE extends BaseParams.CODE {
	}

	interface SEX_TYPE {
//		0：女孩；1：男孩
		String GIRL = "0";
		/**
		 * Sex codes are strings, not ints, so compare them with equals against the string form,
		 * for example "1" rather than 1.
		 */
		String BOY = "1";
	}

	interface CUSTOMER_TYPE {

//		FGK-非购客

		String PTGK = "0";
		/**
		 * Customer type codes run from "0" to "5" as strings, one per constant, and no two
		 * constants share a value.
		 */
		String HY = "1";
		String DY = "2";
		String YG = "3";
		String HMD = "4";
		String FGK = "5";
	}
}
