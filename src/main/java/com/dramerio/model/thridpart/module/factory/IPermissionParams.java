/*
 * Permission and widget codes are built by appending digits to the root CODE_BASE, "1000". A
 * first-level code such as CODE_BASE_PLAYER is "10001004", and a player action below it adds four
 * more digits, so CODE_PLAYER_LIVE is "100010041000". Most widget codes add three digits instead,
 * giving seven-digit strings such as "1000058". The PACKAGE_CLASS values are fully qualified class
 * names kept only as strings. All fields are implicitly public static final compile-time
 * constants, so callers embed the values and must be recompiled when one changes.
 */
package com.dramerio.model.thridpart.module.factory;

public interface IPermissionParams {
    /**
     * 首页一级
     */
    String CODE_BASE = "1000";
    /**门店管理*/
    String CODE_BASE_STORE = CODE_BASE + "1000";
    /**角色管理*/
    String CODE_BASE_ROLE = CODE_BASE + "1002";
    /**事件管理*/
    String CODE_BASE_EVENT = CODE_BASE + "1003";
    /**播放器管理*/
    String CODE_BASE_PLAYER = CODE_BASE + "1004";
    /**创建告警*/
    String CODE_BASE_CREATEEVENT = CODE_BASE + "1005";
    /**设备管理*/
    String CODE_BASE_DEVICE = CODE_BASE + "1007";



    /**App小应用code*/
    String CODE_WIDGET_STORELIVE = CODE_BASE + "058";//门店直播
    /**
     * Each widget code below this point is CODE_BASE plus a three-digit suffix unless written
     * otherwise. The suffixes are not in numeric order.
     */
    String CODE_WIDGET_WECHATVIP = CODE_BASE + "059";//微信会员
    String CODE_WIDGET_PHONELIVE = CODE_BASE + "060";//手机直播
    String CODE_WIDGET_PHONE = CODE_BASE + "041";//手机监控
    String CODE_WIDGET_TRAFFIC = CODE_BASE + "044";//智流统计
    String CODE_WIDGET_SHAKE = CODE_BASE + "036";//智能遥控
    String CODE_WIDGET_Analyze = CODE_BASE + "046";//客流分析
    String CODE_WIDGET_attendance = CODE_BASE + "053";//员工考勤
    String CODE_WIDGET_device_share = CODE_BASE + "054";//设备分享
    String CODE_WIDGET_Inspect = CODE_BASE + "055";//智能点检
    /**
     * Resolves to "1000032", the same string as CODE_WIDGET_POSOVERLAY below, so a comparison by
     * value matches both.
     */
    String CODE_WIDGET_POSDATA = CODE_BASE + "032";//pos数据
    String CODE_WIDGET_GUARD = CODE_BASE + "033";//旺铺守护
    String CODE_WIDGET_LEAVEPOST = CODE_BASE + "037";
    /**云管家*/
    String CODE_WIDGET_POSOVERLAY = CODE_BASE + "032";
    String CODE_WIDGET_PATROLSYS = CODE_BASE + "030";
    /**云消息*/
    String CODE_WIDGET_MESSAGE = CODE_BASE + "2";
    /**
     * This is a bare literal, not built from CODE_BASE, so it does not start with "1000".
     * CODE_WIDGET_MESSAGE just above is also five digits long, "10002".
     */
    String CODE_WIDGET_CLOUDSTORAGE = "20001";
    String CODE_WIDGET_EVALUATION = CODE_BASE + "047";
    /**微营销*/
    String CODE_WIDGET_VIP_SHOPING = CODE_BASE + "062";
    /**
     * Same value, "1000062", as CODE_WIDGET_VIP_SHOPING just above.
     */
    String CODE_WIDGET_FACE_SHOPING = CODE_BASE + "062";
    String CODE_WIDGET_FIGUREWARMING = CODE_BASE + "063";
    String CODE_WIDGET_FACE_PASSENGERFLOW = CODE_BASE + "064";
    String CODE_WIDGET_CONSUMPTION_ANALYSIS = CODE_BASE + "065";
    String CODE_WIDGET_CUSTOMER_ANALYSIS = CODE_BASE + "066";
    String CODE_WIDGET_EVENT = CODE_BASE + "067";
    String CODE_WIDGET_REPEAT_CUSTOMER_ANALYSIS = CODE_BASE + "077";
    String CODE_WIDGET_BLACKLIST = CODE_BASE + "078";
    String CODE_WIDGET_SCANOVERLAY = CODE_BASE + "070";
    String CODE_WIDGET_HOT_ANAYLSIS = CODE_BASE + "071";
    String CODE_WIDGET_PATROLSHOP = CODE_BASE + "089";

    /**
     * Class names are plain strings and nothing here checks that such a class exists, so a package
     * or class rename has to be copied here by hand.
     */
    String PACKAGE_CLASS_WECHATVIP = "com.dramerio.model.wechatvip.CModuleWechatVip";
    String PACKAGE_CLASS_analyze =    "com.dramerio.model.passengeranalyzer.CModulePassengerAnalyze";
    String PACKAGE_CLASS_attendance = "com.dramerio.library.model.attendance.CModuleAttendance";
    String PACKAGE_CLASS_inspect =    "com.dramerio.model.inspect.CModuleInspect";

    String PACKAGE_CLASS_POSOVERLAY = "com.dramerio.model.posoverlay.CModulePosOverlay";
    String PACKAGE_CLASS_PATROLSYS = "com.dramerio.model.patrolsysplan.CModulePatrolsysplan";
    String PACKAGE_CLASS_MESSAGE = "com.dramerio.model.message.CModuleMessage";
    String PACKAGE_CLASS_CLOUDSTORAGE = "com.dramerio.model.cloudstorage.CModuleCloudStorage";
    String PACKAGE_CLASS_EVALUATION = "com.dramerio.evaluation.CModuleEvaluation";

    String PACKAGE_CLASS_FACE_SHOPING = "com.dramerio.model.membermanage.CModuleFaceShoping";
    String PACKAGE_CLASS_FIGUREWARMING = "com.dramerio.model.figurewarming.CModuleFigureWarming";
    String PACKAGE_CLASS_EVENT = "com.dramerio.model.event.CModuleEvent";
    String PACKAGE_CLASS_CUSTOMER_REPEAT_ANALYSIS = "com.dramerio.model.membermanage.CModuleRepeatCustomer";

    String PACKAGE_CLASS_SCANOVERLAY = "com.dramerio.model.scanoverlay.CModuleScanOverlay";
    String PACKAGE_CLASS_HOT_ANAYLSIS = "com.dramerio.model.hotzoneanalysis.CModuleHotAnalysis";
    String PACKAGE_CLASS_PATROLSHOP = "com.dramerio.patrolshop.CModulePatrolShop";


    String PACKAGE_CLASS_STORELIVE = "com.dramerio.model.storelive.CModuleStoreLive";
    String PACKAGE_CLASS_PHONELIVE = "com.dramerio.model.phonelive.CModulePhoneLive";
    String PACKAGE_CLASS_TRAFFIC = "com.dramerio.model.traffic.CModuleTraffic";
    String PACKAGE_CLASS_PHONE = "com.dramerio.model.event.CPhonePicture";
    String PACKAGE_CLASS_SHAKE = "com.dramerio.model.shake.CModuleShake";
    String PACKAGE_CLASS_LEAVEPOST = "com.dramerio.model.leavepost.CModuleLeavePost";
    String PACKAGE_CLASS_ShareDevice = "com.dramerio.model.sharedevice.CModuleShareDevice";
    String PACKAGE_CLASS_GUARD = "com.dramerio.model.guard.CModuleGuard";
    String PACKAGE_CLASS_DRAMERIO_ATTENDANCE = "com.dramerio.ulucuattendance.CModuleDramerioAttendance";
    /**
     * Written out in full, but it has the same form as CODE_BASE + "085". CODE_WIDGET_UNIVERSITY
     * below matches CODE_BASE + "087" in the same way.
     */
    String CODE_WIDGET_ZNDJ_INSPECT = "1000085";
    String CODE_WIDGET_UNIVERSITY = "1000087";
    String PACKAGE_CLASS_UNIVERSITY = "com.dramerio.model.university.CModuleUniversity";
    String CODE_WIDGET_STORE_LIMIT = CODE_BASE + "091";
    String CODE_WIDGET_DRAMERIO_ATTENDANCE = CODE_BASE + "090";

    /**播放页*/
    String CODE_PLAYER_LIVE = CODE_BASE_PLAYER + "1000";
    /**
     * Each player action adds four digits to CODE_BASE_PLAYER ("10001004"), so this is
     * "100010041001". All codes in this group share that eight-digit prefix.
     */
    String CODE_PLAYER_CONTROL = CODE_BASE_PLAYER + "1001";
    String CODE_PLAYER_AUDIO = CODE_BASE_PLAYER + "1002";
    String CODE_PLAYER_VIDEO = CODE_BASE_PLAYER + "1003";
    String CODE_PLAYER_BACK = CODE_BASE_PLAYER + "1004";
    String CODE_PLAYER_DOWNLOAD = CODE_BASE_PLAYER + "1005";
    String CODE_PLAYER_SHOT = CODE_BASE_PLAYER + "1006";
    /**四分屏*/
    String CODE_PLAYER_FOUR_VIDEO_PLAY = CODE_BASE_PLAYER+ "1007";
    /** 预置位和监看位*/
    String CODE_PRESET_AND_WATCH_POSITIONS = CODE_BASE_PLAYER + "1008";
}
