/*
 * Uploads locally queued analytics events on a schedule. httpEventLog() starts a single-thread
 * scheduler that, 10 s after the call and then every 300 s, reads every stored EventLogBean,
 * builds a JSON array, fetches the current user's info, and posts the Base64-encoded array through
 * the shared Volley queue with a U-Agent header built from product, OS, app version and user ids.
 * The stored table is cleared when the request either succeeds or fails; cancelSchedule() stops
 * the scheduler. One instance is shared through getInsance(), and the string constants are event
 * codes of the kind stored in the log table.
 */
package com.dramerio.model.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.SystemUtils;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.util.eventLog.EventLogManager;
import com.dramerio.model.util.eventLog.db.EventLogBean;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UploadEventLogUtils {

    private String logtag = "EventLogTag";
    /**
     * Form field name under which the encoded JSON array is posted.
     */
    private String keyname = "data";
    private String url = "http://logcollect.example/business/track/c3";
    /**
     * Tag set on each upload request so the Volley queue can cancel all of them by tag.
     */
    private String EVENT_VOLLEY_TAG = "volleypost_LogEvent";
    /**
     * A single worker thread, so scheduled runs execute one at a time; cancelSchedule() shuts it
     * down and nulls it, and httpEventLog() creates a new one.
     */
    private ScheduledExecutorService scheduExec = Executors.newScheduledThreadPool( 1 );


    public void uploadEventLog( Context context, String code ) {
        if ( null == context || TextUtils.isEmpty( code ) ) return;
    }


    /**
     * Each call adds its own periodic task, so calling it twice without cancelSchedule() in
     * between makes uploads run on two overlapping schedules.
     */
    public void httpEventLog( final Context context ) {
        if ( null == context ) return;

        if ( null == scheduExec ) {
            scheduExec = Executors.newScheduledThreadPool( 1 );
        }
        //延迟10s,间隔300s
        scheduExec.scheduleAtFixedRate( new Runnable() {
            @Override
            public void run() {
                // An empty or null result skips the whole run, so no request is made when nothing
                // is queued.
                List<EventLogBean> listLog = EventLogManager.getInstance().queryEventLogList();
                if ( listLog != null && listLog.size() > 0 ) {
                    StringBuilder sb = new StringBuilder();
                    // Two logs with codes 1000001 and 2000010 and times 123 and 456 give
                    // [{"event":"1000001","properties":{"time":123}},{"event":"2000010","properties":{"time":456}}].
                    sb.append( "[" );
                    for ( EventLogBean log : listLog ) {
                        sb.append( "{\"event\":\"" + log.code + "\"," );
                        sb.append( "\"properties\":{" );
                        sb.append( "\"time\":" + log.time );
                        sb.append( "}}," );
                    }

                    // Each entry ends with a comma; the list is known to be non-empty here, so
                    // this always drops the last one before the closing bracket.
                    sb.deleteCharAt( sb.length() - 1 );
                    sb.append( "]" );

                    final String jsonStr = sb.toString();
                    Log.i( logtag, jsonStr );
                    // Product and version are resolved once per run and captured as finals for the
                    // request's getHeaders() callback.
                    final String product = getProduct( context );
                    final String[] version = getUpdateVersion( context );

                    String account = AppMgrUtils.getInstance().getAccount();
                    // The upload waits for this asynchronous lookup, so the request is sent from
                    // the callback rather than from the scheduler thread.
                    CUserManager.getInstance( context ).queryUserInfo( account, new IUserInfoCallback<IUserInfo>() {
                        @Override
                        public void onUserInfoSuccess( final IUserInfo iUserInfo ) {
                            // A null user means no request is sent and the queued logs stay in the
                            // table for the next run.
                            if ( iUserInfo != null ) {
                                StringRequest req = new StringRequest( Request.Method.POST, url, new Response.Listener<String>() {

                                    @Override
                                    public void onResponse( String response ) {
                                        Log.i( logtag, "post请求成功" + response );
                                        // Clearing the whole table after sending also removes any
                                        // events stored after the query ran but before this
                                        // response.
                                        EventLogManager.getInstance().clearEventLogTable();
                                    }
                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse( VolleyError volleyError ) {
                                        Log.i( logtag, "post请求失败" + volleyError.toString() );
                                        // The table is emptied on failure too, so a failed upload
                                        // is not retried with the same events.
                                        EventLogManager.getInstance().clearEventLogTable();
                                    }
                                } ) {

                                    /**
                                     * post的参数
                                     */
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        HashMap<String, String> map = new HashMap<>();
                                        // The JSON goes through getBase64, which uses the URL_SAFE
                                        // alphabet with '-' and '_' in place of '+' and '/'.
                                        map.put( keyname, getBase64( jsonStr ) );
                                        return map;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        HashMap<String, String> map = new HashMap<>();
                                        // versionName followed by versionCode in parentheses, e.g.
                                        // name 2.3.1 and code 45 give 2.3.1(45).
                                        String versionstr = version[ 1 ] + "(" + version[ 0 ] + ")";
                                        // Five fields joined by '|': product, "android" plus the
                                        // system version, the version string, the user's BAutoId
                                        // and userId.
                                        String u_agent = product + "|android" + SystemUtils.getSystemVersion() + "|" + versionstr + "|" +
                                                iUserInfo.getBAutoId() + "|" + iUserInfo.getUserId();
                                        Log.i( logtag, u_agent );
                                        map.put( "U-Agent", u_agent );
                                        return map;
                                    }
                                };

                                req.setTag( EVENT_VOLLEY_TAG );
                                HttpManager.getInstance().getRequestQueue().add( req );
                            }

                        }

                        @Override
                        public void onUserInfoFailed( VolleyEntity volleyEntity ) {

                        }
                    } );


                }
            }
        }, 10, 300, TimeUnit.SECONDS );

    }


    /**
     * shutdown() lets a run already in progress finish but stops later periodic runs; a later
     * httpEventLog() call builds a new executor.
     */
    public void cancelSchedule() {
        if ( null != scheduExec ) {
            scheduExec.shutdown();
            scheduExec = null;
        }
    }


    /**
     * Returns {versionCode, versionName, package name}; the header uses only the first two.
     */
    private String[] getUpdateVersion( Context context ) {
        String packname = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo( packname, 0 );
            String vc = packageInfo.versionCode + "";
            String vn = packageInfo.versionName;

            return new String[]{ vc, vn, packname };
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // Used when the package lookup throws, so callers always get a three-element array.
        return new String[]{ "1", "1.0.0", packname };
    }

    private String getProduct( Context context ) {
        // Checks run in order and the first match wins, so a context that passes more than one
        // check gets the earliest product; "other" when none match.
        String product = "other";
        if ( OtherConfigUtils.getInstance().isAnyan( context ) ) {
            product = "xd";
        } else if ( OtherConfigUtils.getInstance().isHuidian( context ) ) {
            product = "hd";
        } else if ( OtherConfigUtils.getInstance().isCloudPatrol( context ) ) {
            product = "cloudpatrol";
        }

        return product;
    }

    /**
     * Returns "" for null input or on encoding failure; since NO_WRAP is not passed, long output
     * keeps the encoder's line breaks and '=' padding.
     */
    public static String getBase64( String str ) {
        String result = "";
        if ( str != null ) {
            try {
                result = new String( Base64.encode( str.getBytes( "utf-8" ), Base64.URL_SAFE ), "utf-8" );
            } catch ( UnsupportedEncodingException e ) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Decodes with the same URL_SAFE alphabet as getBase64 and reads the bytes as UTF-8; null
     * input gives "".
     */
    public static String getFromBase64( String str ) {
        String result = "";
        if ( str != null ) {
            try {
                result = new String( Base64.decode( str, Base64.URL_SAFE ), "utf-8" );
            } catch ( UnsupportedEncodingException e ) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static UploadEventLogUtils instance;

    private UploadEventLogUtils() {
    }

    /**
     * Double-checked lazy creation: the unlocked check avoids locking after the instance exists,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static UploadEventLogUtils getInsance() {
        if ( null == instance ) {
            // Locks on UploadReportLogUtils.class, so this creation shares its monitor with any
            // other code that synchronizes on that class.
            synchronized ( UploadReportLogUtils.class ) {
                if ( null == instance ) {
                    instance = new UploadEventLogUtils();
                }
            }
        }

        return instance;
    }


    //1000001-登录
    public static final String CODE_DENGLU = "1000001";
    //----------消息页-------------
    //2000010-消息大类
    public static final String CODE_MESSAGE = "2000010";
    //2000001-设置
    public static final String CODE_MESSAGE_SET = "2000001";
    //2000002-系统
    public static final String CODE_MESSAGE_XT = "2000002";
    //2000003-任务
    public static final String CODE_MESSAGE_RX = "2000003";
    //2000004-复点
    public static final String CODE_MESSAGE_FD = "2000004";
    //2000005-事件
    public static final String CODE_MESSAGE_SJ = "2000005";
    //2000006-开盘
    public static final String CODE_MESSAGE_KP = "2000006";
    //2000007-迅点
    public static final String CODE_MESSAGE_XD = "2000007";
    //2000008-通关
    public static final String CODE_MESSAGE_TG = "2000008";
    //--------动态页----------
    //2000000-动态页
    public static final String CODE_DONGTAI = "2000000";
    //2000200-资讯相关
    public static final String CODE_DONGTAI_ZXXX = "2000200";
    //2000201-视觉资讯
    public static final String CODE_DONGTAI_SJZX = "2000201";
    //2000202-门店巡检
    public static final String CODE_DONGTAI_MDDJ = "2000202";
    //2000203-日销报表
    public static final String CODE_DONGTAI_RXBJ = "2000203";
    //2000204-顾客分析
    public static final String CODE_DONGTAI_GKFX = "2000204";
    //2000205-对手锡点
    public static final String CODE_DONGTAI_DSXD = "2000205";
    //2000206-在线考铺
    public static final String CODE_DONGTAI_ZXKP = "2000206";
    //2000207-收银登记
    public static final String CODE_DONGTAI_SYDJ = "2000207";
    //2000100-快捷相关
    public static final String CODE_DONGTAI_KJ_SJZX = "2000100";
    //2000101-门店点检
    public static final String CODE_DONGTAI_KJ_MDDJ = "2000101";
    //2000102-日销报表
    public static final String CODE_DONGTAI_KJ_RXBJ = "2000102";
    //2000103-顾客分析
    public static final String CODE_DONGTAI_KJ_GKFX = "2000103";
    //2000104-对手锡点
    public static final String CODE_DONGTAI_KJ_DSXD = "2000104";
    //2000105-在线开铺
    public static final String CODE_DONGTAI_KJ_ZXKP = "2000105";
    //2000106-视觉展播
    public static final String CODE_DONGTAI_KJ_SJZB = "2000106";
    //2000107-收银登记
    public static final String CODE_DONGTAI_KJ_SYDJ = "2000107";
    //2000108-签到
    public static final String CODE_DONGTAI_KJ_QD = "2000108";
    //2000109-视觉课栏
    public static final String CODE_DONGTAI_KJ_KL = "2000109";
    //2000110-超量
    public static final String CODE_DONGTAI_KJ_CL = "2000110";
    //2000111-巡查巡店
    public static final String CODE_DONGTAI_KJ_XCXD = "2000111";
    //2000112-营运云
    public static final String CODE_DONGTAI_KJ_YYY = "2000112";
    //2000113-门店复定
    public static final String CODE_DONGTAI_KJ_MDFD = "2000113";
    //2000114-通关行程
    public static final String CODE_DONGTAI_KJ_TGXC = "2000114";

    //-------门店页------
    //3000000-门店页
    public static final String CODE_MENDIAN = "3000000";
    //3000001-拆卖陈列
    public static final String CODE_MENDIAN_CJSX = "3000001";
    //3000002-前台收银
    public static final String CODE_MENDIAN_SS = "3000002";
    //3000003-统计守行
    public static final String CODE_MENDIAN_TJSX = "3000003";
    //3000005-生财流流通Q
    public static final String CODE_MENDIAN_SC = "3000005";
    //3000006-划价吊知
    public static final String CODE_MENDIAN_HJDZ = "3000006";
    //3000007-商税播辅
    public static final String CODE_MENDIAN_SPBF = "3000007";

    //-------迅点页-------
    //4000000-迅点页
    public static final String CODE_FAXIAN = "4000000";
    //4000200-日销报三
    public static final String CODE_FAXIAN_RXBJ = "4000200";
    //4000201-独独闹采区
    public static final String CODE_FAXIAN_RXBJ_DDYM = "4000201";
    //4000202-推荐音果
    public static final String CODE_FAXIAN_RXBJ_TJYM = "4000202";
    //4000100-视觉展批
    public static final String CODE_FAXIAN_SJZX = "4000100";
    //4000101-视撞随画
    public static final String CODE_FAXIAN_SJZX_SJGL = "4000101";
    //4000102-视新他选
    public static final String CODE_FAXIAN_SJZX_SJTJ = "4000102";
    //4000300-门店复定
    public static final String CODE_FAXIAN_MDFD = "4000300";
    //4000400-对手锡点
    public static final String CODE_FAXIAN_DSXD = "4000400";
    //4000500-在线开铺
    public static final String CODE_FAXIAN_ZXKP = "4000500";
    //4000600-视觉展播
    public static final String CODE_FAXIAN_SJZB = "4000600";
    //4000700-视觉课栏
    public static final String CODE_FAXIAN_KL = "4000700";
    //4000800-超量
    public static final String CODE_FAXIAN_CL = "4000800";
    //4000900-营运云
    public static final String CODE_FAXIAN_YYY = "4000900";
    //4001000-通关行程
    public static final String CODE_FAXIAN_TGXC = "4001000";
    //4001100-顾客分析
    public static final String CODE_FAXIAN_GKFX = "4001100";
    /**
     * Sub-codes under 4001100, sharing its 40011 prefix with the last two digits numbering the
     * entries 01 to 05.
     */
    public static final String CODE_FAXIAN_GKFX_GKTJ = "4001101";
    public static final String CODE_FAXIAN_GKFX_XFFX = "4001102";
    public static final String CODE_FAXIAN_GKFX_HTKFX = "4001103";
    public static final String CODE_FAXIAN_GKFX_MDPH = "4001104";
    public static final String CODE_FAXIAN_GKFX_GKGL = "4001105";
    //4001200-收银登记
    public static final String CODE_FAXIAN_SYDJ = "4001200";
    //4001300-门店点检
    public static final String CODE_FAXIAN_MDDJ = "4001300";
    //4001400-巡查巡店
    public static final String CODE_FAXIAN_XCXD = "4001400";
    //4001500-签到
    public static final String CODE_FAXIAN_QD = "4001500";
    //4000001-网看帖
    public static final String CODE_FAXIAN_WKT = "4000001";
    //4000002-问不向
    public static final String CODE_FAXIAN_WQX = "4000002";
    //4000003-联系进来
    public static final String CODE_FAXIAN_LXFWS = "4000003";

    //------我的页------
    //5000000-我的页
    public static final String CODE_WODE = "5000000";
    //5000001-我的行程
    public static final String CODE_WODE_WOXC = "5000001";
    //5000002-政绩跟看
    public static final String CODE_WODE_ZJGK = "5000002";
    //5000003-建议反馈
    public static final String CODE_WODE_JYFK = "5000003";
    //5000004-使用帮助
    public static final String CODE_WODE_SYBZ = "5000004";
    //5000005-设置
    public static final String CODE_WODE_SZ = "5000005";

}
