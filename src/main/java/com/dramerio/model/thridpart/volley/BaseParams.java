/*
 * Shared constants for the HTTP layer. They cover parameter names and fixed values for the query
 * that HttpUrlBaseBuilder builds, integer request codes, and body encodings that GsonRequest maps
 * to a Content-Type.
 */
package com.dramerio.model.thridpart.volley;

public interface BaseParams {
    /**
     * Request parameter names. HttpUrlBaseBuilder.addCommonParamsPairs appends the first five, in
     * the order channel, model, token, platform, av.
     */
    interface KEY{
        String COM_CHANNEL = "channel";
        String COM_MODEL = "model";
        String COM_TOKEN = "token";
        String COM_PLATFORM = "platform";
        /**
         * Two of the three addCommonParamsPairs overloads send VALUE.AV under this key; the
         * four-argument overload sends a version chosen by the caller instead.
         */
        String COM_AV = "av";
        String COM_TIME = "time";
        String DEVICE_AUTO_ID = "device_auto_id";
        String URL_PIC = "url";
        String BUCKET = "bucket";
        String ALIAS = "alias";
        String EVENT_ID = "event_id";
        String PIC_NAME = "pic_name";
        String STORE_ID = "store_id";
        String STORE_NAME = "store_name";
        String CHANNEL_ID = "channel_id";
        String MODULE_ID = "module_id";
        String MODULE_KEY = "module_key";
        String CAPACITY = "capacity";
        String OFFLINE_TIME = "offline_time";
        String LAST_UPTIME = "last_uptime";
        String PROPERTY_ID = "property_id";
        String PROPERTY_NAME = "property_name";
        String CHANNEL_ONLINE = "channel_online";
        String PIC_CLOUD_TYPE = "pic_cloud_type";
        String UPLOAD_RATE = "upload_rate";
    }

    /**
     * Fixed values for the common parameters: every addCommonParamsPairs overload sends
     * PLATFORM_ANDROID under platform, and AV is the default under av.
     */
    interface VALUE{
        String PLATFORM_ANDROID = "android";
        String AV = "1";
    }

    /**
     * Integer codes that identify API requests. OnRequestListener receives one with each callback,
     * and HttpManager.cancelRequestCode cancels queued requests whose tag equals one. Values are
     * unique but not contiguous and not declared in numeric order, so check the whole list before
     * adding a code.
     */
    interface CODE{
        int REQUEST_LOGIN = 1;								//登录
        int REQUEST_LOGOUT = 2;								//退出登录
        int REQUEST_STOREALL = 3;							//获取所有门店信息
        int REQUEST_STOREDETAIL = 4;						//获取门店信息详情
        int REQUEST_STOREGROUP = 5;							//获取组织架构树状图
        int REQUEST_STOREBRANCH = 6;						//获取树状图子节点
        int REQUEST_STORECOLLECT = 7;						//获取门店收藏列表
        int REQUEST_STORECOLLECT_ADD = 8;					//添加门店收藏
        int REQUEST_STORECOLLECT_DEL = 9;					//删除门店收藏
        int REQUEST_STORECAMERA = 10;						//获取门店摄像头信息
        int REQUEST_STOREDEVICE = 11;						//获取门店设备信息
        int REQUEST_STORECHANNEL = 12;						//获取门店设备所有通道信息
        int REQUEST_STOREPROPERTY = 13;						//获取门店属性
        int REQUEST_DEVICEPLAY = 14;						//获取设备播放地址
        int REQUEST_DEVICEPLAYBACK = 15;					//获取设备录像播放地址
        int REQUEST_STOREAREA = 16;							//获取门店区域属性信息
        int REQUEST_USERINFO = 17;							//获取用户详细信息
        int REQUEST_APPUPGRADE = 18;						// 检测版本更新信息
        int REQUEST_FEEDBACK = 19;							// 反馈
        int REQUEST_DEVICETOKEN = 20;						// 设备点播获取token事件
        int REQUEST_STOREPICTURE = 21;
        int REQUEST_STORECHANGES = 22;						// 异常事件统计表
        int REQUEST_ACTIVITE = 23;                            //获取设备静默参数
        int REQUEST_FEEDBACK_LIST = 24;                            //反馈列表
        int REQUEST_USERLIST = 25;                            //获取用户列表
        int REQUEST_ROLELIST = 26;                            //用户角色列表
        int REQUEST_REGISTER_CODE = 27;                        //注册验证码获取
        int REQUEST_REGISTER = 28;                            //注册
        int REQUEST_FORGETPWD_CODE = 29;                    //忘记密码
        int REQUEST_FORGETPWD = 30;                            //忘记密码
        /**
         * Value 31 is unused; the numbering resumes at 32 here.
         */
        int REQUEST_PLAN_ADD = 32;                            //计划添加
        /**
         * This is distinct from REQUEST_ROLELIST, which is 26. The two names differ only by an
         * underscore, so match codes by value, not by name.
         */
        int REQUEST_ROLE_LIST = 33;
        int REQUEST_ATTR_LIST = 34;                            //账号属性列表
        int REQUEST_PLAN_LIST = 35;                            //计划列表
        int REQUEST_PICS_LIST = 36;                            //基础快照列表
        int REQUEST_PLAN_START = 37;                        //计划启用
        int REQUEST_PLAN_CLOSE = 38;                        //计划关闭
        int REQUEST_PLAN_DELETE = 39;                        //计划删除
        int REQUEST_EVENT_ADD = 40;                        //异常事件添加
        int REQUEST_PICS_EVENT = 41;                        //异常事件快照列表
        /**
         * Values 42 to 47 are unused; the numbering continues at 48.
         */
        int REQUEST_PASSENGER_INTO = 48;                    //进出人次
        int REQUEST_PASSENGER_SIDE = 49;                    //侧面人数
        int REQUEST_PASSENGER_DATA = 50;                    //图表
        /**
         * The 80 block is declared before the 96 to 98 codes and the 64 to 70 block, so source
         * order does not follow numeric order.
         */
        int REQUEST_EVENT_LIST = 80;                        //异常事件
        int REQUEST_EVENT_DETAIL = 81;                        //异常事件详情
        int REQUEST_EVENT_DEAL = 82;                        //异常事件处理
        int REQUEST_EVENT_STORE = 83;                        //异常事件门店列表
        int REQUEST_EVENT_COUNT = 84;                            //异常事件数量
        int REQUEST_EVENT_COMMENT = 85;                            //异常事件评论
        int REQUEST_EVENT_PROPERTY = 86;                        //异常事件基础对象列表

        /**
         * REQUEST_MODULE_LIST, REQUEST_FUNCTION_LIST and REQUEST_WIDGET_LIST take 96 to 98 and
         * carry no description.
         */
        int REQUEST_MODULE_LIST = 96;


        int REQUEST_FUNCTION_LIST = 97;

        int REQUEST_WIDGET_LIST = 98;

        /**
         * Declared after 96 to 98 although its value is lower; 71 to 79 stay free.
         */
        int REQUEST_MESSAGE_SYSTEM = 64;                    //系统消息列表
        int REQUEST_MESSAGE_BIND = 65;                      //绑定用户消息服务
        int REQUEST_MESSAGE_UNBIND = 66;                    //解绑定用户消息服务
        int REQUEST_MESSAGE_ITEMLIST = 67;                    //用户消息列表
        int REQUEST_MESSAGE_SETTINGS = 68;                //用户消息设置列表
        int REQUEST_MESSAGE_SETTING_UPDATE = 69;                //用户消息设置更新
        int REQUEST_MESSAGE_STATE = 70;                //用户消息状态

        /**
         * The codes from here through 126 form one run with no gaps, starting at 112.
         */
        int REQUEST_DEVICE_PICTURE = 112;                        //设备抓拍

        int REQUEST_PIC_UPLOAD = 113;                        //图片上传

        int REQUEST_PIC_LIST = 114;                        //图片列表

        int REQUEST_GUARD_LIST = 115;                        //安防列表

        int REQUEST_GUARD_PICS = 116;                       //安防快照列表

        int REQUEST_GUARD_ADD = 117;                       //安防添加

        int REQUEST_GUARD_DEL = 118;                            //安防设备删除

        int REQUEST_GUARD_OPEN = 119;           //安防布防

        int REQUEST_GUARD_CLOSE = 120;               //安防撤防

        int REQUEST_GUARD_RECEIVER = 121;           //接收人

        int REQUEST_GUARD_EDIT = 122;               //安防编辑

        int REQUEST_INTELLIGENT_SET = 123;          //智能提醒设置

        int REQUEST_INTELLIGENT_LIST = 124;          //所有智能提醒

        /**
         * No description is given; it takes 125, between REQUEST_INTELLIGENT_LIST and
         * REQUEST_LOGGER_JSON.
         */
        int REQUEST_EDIT_SELF = 125;

        int REQUEST_LOGGER_JSON = 126;          //日志文件

        // tim 请求
        int REQUEST_TIM_USERSIG = 128;               //获取用户sig

        /**
         * Value 127 is unused, so REQUEST_TIM_USERSIG starts a new run at 128.
         */
        int REQUEST_TIM_USERLIST = 129;               //获取Tim用户列表

        int REQUEST_TIM_GROUPLIST = 130;               //获取Tim用户组列表

        // 设备

        int REQUEST_DEVICE_ADD = 131;               //设备添加

        int REQUEST_DEVICE_ACTIVATE = 132;               //设备激活

        int REQUEST_DEVICE_EDITIPC = 133;               //编辑ipc，dvr设备

        int REQUEST_DEVICE_VAILD = 134;               //校验接口是否合法

        int REQUEST_VIRTUAL_DEVICE = 135;              //生成虚拟设备nvr

        int REQUEST_VIRTUAL_CHANNEL = 136;            //生成虚拟通道

        int REQUEST_DEVICE_NVR = 137;            //获取nvr设备的接口信息

        /**
         * Values 138 to 143 are unused; this run starts at 144 and ends with 148.
         */
        int REQUEST_SHARE_CHECK_DEVICE = 144;            //校验分享设备

        int REQUEST_SHARE_DEVICE_ADD = 145;            //添加分享设备

        int REQUEST_VIDEO_SHARE_TOKEN = 146;            //获取视频分享刷新token

        int REQUEST_WIDGET_LIST_ORDER = 147;            //模块排序

        int REQUEST_STOREALL_HAS_PERMISSION = 148;              //带权限的组织列表

        //直播设备接口
        int REQUEST_STORELIVE_LIST = 160;             //获取直播设备列表

        int REQUEST_STORELIVE_ADD = 161;              //添加直播设备

        int REQUEST_STORELIVE_EDIT = 162;              //编辑直播设备

        int REQUEST_STORELIVE_DEL = 163;             //删除直播设备

        int REQUEST_STORELIVE_SHARE = 164;             //获取视频分享加密串

        /**
         * Values 165 and 166 are unused between REQUEST_STORELIVE_SHARE and this code.
         */
        int REQUEST_PHONELIVE_CREATE_SN = 167;       //获取扫码 sn

        int REQUEST_PHONELIVE_BIND_STATUS = 168;       //获取扫码 是否已绑定

        int REQUEST_PHONELIVE_PHONE_INFO = 169;       //获取当前手机直播信息

        int REQUEST_PHONELIVE_PHONE_LIST = 170;       //获取直播列表

    }

    /**
     * Body encodings for GsonRequest. TYPE_DEFAULT sends the params map form-urlencoded, and
     * TYPE_JSON sends a JSON string as the body while ignoring the params and headers maps. Any
     * value not listed here falls back to the form-urlencoded content type.
     */
    interface CONTENTTYPE{
        int TYPE_DEFAULT = 0;
        /**
         * Only the Content-Type changes to multipart/form-data; the body is still built by Volley
         * from the params map.
         */
        int TYPE_DATA = 1;
        /**
         * Only this type makes GsonRequest.getBody add the JSON string; if the string is not
         * JSON-shaped, "{}" is sent instead.
         */
        int TYPE_JSON= 2;
    }
}
