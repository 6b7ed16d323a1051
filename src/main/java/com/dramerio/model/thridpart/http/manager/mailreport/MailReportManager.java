/*
 * Sends the mail-report notification requests through the shared Volley queue and reports each
 * outcome to a caller-supplied BaseIF listener. Every method wraps the listener in an HttpRequest
 * callback, builds a request against a URL from MailReportCommon and enqueues it. The call returns
 * before the result exists, and the outcome arrives later through the listener. The two POST calls
 * send the stored token plus fixed client fields, while the status query is a GET with no
 * parameters.
 */
package com.dramerio.model.thridpart.http.manager.mailreport;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.mailreport.entity.MailReportResponse;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 邮件日报->邮件相关
 */
public class MailReportManager {

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class.
     * Class initialization makes that creation happen once, even across threads.
     */
    private static class MailReportManagerHolder {
        private static final MailReportManager mgr = new MailReportManager();
    }

    public static MailReportManager getInstance() {
        return MailReportManagerHolder.mgr;
    }

    /**
     * Any parsed response goes to onSuccess whatever its code, so unlike the other two methods the
     * caller must inspect getCode itself.
     */
    public void requestNotify(final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                listener.onSuccess(response);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        NameValueUtils nameValueUtils = new NameValueUtils();
        // The token is read at call time, so the request carries whatever AppMgrUtils holds at
        // that moment.
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken());
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", "1");
        Request<BaseEntity> getRequest = request.createGsonRequestByPost(MailReportCommon.getNotifyUrl(), nameValueUtils.params, null, new TypeToken<BaseEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(getRequest);
    }

    public void requestUnNotify(final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                // A code of "0" counts as success. Any other code, for example "1001" with a
                // message, becomes a VolleyEntity built from that code and message and goes to
                // onFailed. The listener therefore sees server rejections and transport errors the
                // same way.
                if(response.getCode().equals("0")) {
                    listener.onSuccess(response);
                }else{
                    listener.onFailed(new VolleyEntity(response.getCode(),response.getMsg()));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken());
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", "1");
        Request<BaseEntity> getRequest = request.createGsonRequestByPost(MailReportCommon.getUnNotifyUrl(), nameValueUtils.params, null, new TypeToken<BaseEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(getRequest);
    }

    /**
     * Queries the notification status by GET; unlike the POST calls it attaches no token or client
     * fields of its own.
     */
    public void requestUnNotifystatus(final BaseIF<MailReportResponse> listener) {
        HttpRequest<MailReportResponse> request = new HttpRequest<>(new HttpRequest.RequestListener<MailReportResponse>() {
            @Override
            public void onRequestSuccess(MailReportResponse response) {
                if(response.getCode().equals("0")) {
                    listener.onSuccess(response);
                }else{
                    listener.onFailed(new VolleyEntity(response.getCode(),response.getMsg()));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<MailReportResponse> getRequest = request.createGsonRequestByGet(MailReportCommon.getNotifystatusUrl(), new TypeToken<MailReportResponse>(){});
        HttpManager.getInstance().getRequestQueue().add(getRequest);
    }
}
