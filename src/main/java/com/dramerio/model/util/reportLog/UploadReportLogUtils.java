/*
 * Sends operation-log reports to the server as fire-and-forget GET requests. Callers get the one
 * shared instance through getInstance and pass a module id and an operation id taken from the
 * constants below. reportLog builds a query from the two ids and adds a Volley request to the
 * shared queue, ignoring its result. Nothing is sent unless OtherConfigUtils.isHuidian returns
 * true for the application context.
 */
package com.dramerio.model.util.reportLog;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class UploadReportLogUtils {
    private UploadReportLogUtils(){

    }
    /**
     * Lazily created single instance, read and written only by getInstance.
     */
    private static UploadReportLogUtils uploadReportLogUtils;
    public static UploadReportLogUtils getInstance(){

        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if(uploadReportLogUtils == null) {
            synchronized (UploadReportLogUtils.class) {
                if (uploadReportLogUtils == null) {
                    uploadReportLogUtils = new UploadReportLogUtils();
                }
            }
        }
        return uploadReportLogUtils;
    }

    // 人行报警模块
    public static final String RXBJ_LOG = "1013";//模块id
    /**
     * Operation ids are only unique within their module: "1002", for instance, appears in several
     * groups. A report is therefore identified by the module and operation pair together.
     */
    public static final String RXBJ_CJSJ_LOG = "1001";
    public static final String RXBJ_XJBJRW_LOG = "1002";
    public static final String RXBJ_KQBFRW_LOG = "1003";//功能id:开启布防任务
    public static final String RXBJ_GBBFRW_LOG = "1004";//功能id:关闭布防任务
    public static final String RXBJ_BJBJRW_LOG = "1005";
    public static final String RXBJ_SCBJRW_LOG = "1006";

    // 巡店管理模块
    public static final String INSPECT_LOG = "1006";//模块ID:巡店管理模块
    /**
     * Operation ids for the INSPECT_LOG module. These values are not in ascending order of the
     * actions listed, so copy each value from its own constant.
     */
    public static final String INSPECT_XJZNRW_LOG = "1002";//巡店管理模块-巡检任务功能操作ID:巡检任务
    public static final String INSPECT_ZNRWZTKQ_LOG = "1003";//巡店管理模块-巡检任务功能操作ID:任务状态开启
    public static final String INSPECT_ZNRWZTGB_LOG = "1004";//巡店管理模块-巡检任务功能操作ID: 任务状态关闭
    public static final String INSPECT_BJZNRW_LOG = "1006";//巡店管理模块-巡检任务功能操作ID:编辑任务
    public static final String INSPECT_SCZNRW_LOG = "1005";//巡店管理模块-巡检任务功能操作ID:删除任务
    public static final String INSPECT_XJDJ_LOG = "1007";//巡店管理模块-巡检达标功能操作ID:巡检达标
    public static final String INSPECT_DJRWZTKQ_LOG = "1008";//巡店管理模块-达标任务功能操作ID:任务状态开启
    public static final String INSPECT_DJRWZTGB_LOG = "1009";//巡店管理模块-达标任务功能操作ID:任务状态关闭
    public static final String INSPECT_SCDJRW_LOG = "1010";//巡店管理模块-达标任务功能操作ID:删除任务
    public static final String INSPECT_BJDJRW_LOG = "1011";//巡店管理模块-达标任务功能操作ID:编辑任务

    // 到店识别
    public static final String FACE_SHOP_LOG = "1002";//模块ID:到店识别排重模块
    /**
     * Operation ids to pair with FACE_SHOP_LOG as the module argument.
     */
    public static final String FACE_SHOP_SCDG_LOG = "1001";//删除导购
    public static final String FACE_SHOP_BJDG_LOG = "1002";//编辑导购
    public static final String FACE_SHOP_XZDG_LOG = "1003";
    public static final String FACE_SHOP_BDZH_LOG = "1004";//绑定账号
    public static final String FACE_SHOP_SZDGXXGZ_LOG = "1005";//设置到达消息规则
    public static final String FACE_SHOP_PLSZDGXXGZ_LOG = "1006";//批量设置到达消息规则


    /**
     * Module id to pair with the GKFX_ operation ids that follow.
     */
    public static final String GKFX_LOG = "1011";//模块ID
    public static final String GKFX_TJWDY_LOG = "1003";
    public static final String GKFX_TJWHY_LOG = "1004";
    public static final String GKFX_JRHMD_LOG = "1005";//加入黑名单
    public static final String GKFX_BJWFGK_LOG = "1006";

    // 大学校园
    public static final String UNIVERSITY_LOG = "1008";//模块ID:大学校园模块
    /**
     * Operation ids to pair with UNIVERSITY_LOG as the module argument.
     */
    public static final String UNIVERSITY_SCKT_LOG = "1002";//删除课堂
    public static final String UNIVERSITY_BJKT_LOG = "1003";//编辑课堂
    public static final String UNIVERSITY_XJZBKC_LOG = "1005";//新建直播课程

    private static final String reporturl = "/common/log/operation/report?";
    /**
     * 上传日志
     * @param module 模块id
     * @param operation 功能id
     */
    public void reportLog(String module,String operation) {
        OtherConfigUtils.getInstance();
        // When this configuration check fails, reportLog returns without doing anything.
        if(OtherConfigUtils.isHuidian(NewBaseApplication.getInstance())) {
            // Both callbacks are empty, so success and failure alike are dropped and the caller
            // never learns the outcome.
            HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
                @Override
                public void onRequestSuccess(BaseEntity response) {

                }

                @Override
                public void onRequestFailed(VolleyEntity volleyEntity) {

                }
            });
            // Example: module "1006" with operation "1003" become the module and operation
            // entries. param.toString(false) renders them to be appended to the URL, which already
            // ends in "?".
            NameValueUtils param = new NameValueUtils();
            param.put("module", module);
            param.put("operation", operation);
            // The response body is parsed by Gson into a BaseEntity through the TypeToken.
            Request<BaseEntity> request = httpRequest.createGsonRequestByGet(
                    Common.builderUrl("http://standard.api.example/common/log/operation/report?", "1") + param.toString(false),
                    null, null, new TypeToken<BaseEntity>() {
                    }, false);
            // Enqueuing sends the request asynchronously, so reportLog returns before any response
            // arrives.
            HttpManager.getInstance().getRequestQueue().add(request);
        }
    }


}
