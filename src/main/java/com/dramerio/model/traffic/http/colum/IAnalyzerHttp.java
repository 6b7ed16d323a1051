/*
 * Sends the hourly and hourly comparison GET requests on the shared Volley queue and posts every
 * outcome to the default EventBus instead of calling back. Subscribers tell results apart by type:
 * AnalyzerHourEntity, AnalyzerHourPKEntity, or VolleyEntity for any failure. Both requests post a
 * VolleyEntity on failure, so its type alone does not show which request failed.
 */
package com.dramerio.model.traffic.http.colum;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class IAnalyzerHttp {

    public void cancelRequestCode(int requestCode) {
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    public void analyzerHour(AnalyzerReq req) {

        HttpRequest<AnalyzerHourEntity> httpRequest =
                new HttpRequest<AnalyzerHourEntity>(new HttpRequest.RequestListener<AnalyzerHourEntity>() {

                    @Override
                    public void onRequestSuccess(AnalyzerHourEntity response) {
                        // A parsed body still counts as a failure unless its code equals "0". In
                        // that case the code and message are wrapped in a VolleyEntity and routed
                        // through onRequestFailed, so every failure reaches subscribers the same
                        // way. A null code throws here.
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            VolleyEntity entity = new VolleyEntity(response.getCode(), response.getMsg());
                            // this is the anonymous listener, so the call reaches the
                            // onRequestFailed just below.
                            this.onRequestFailed(entity);
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        EventBus.getDefault().post(volleyEntity);
                    }


                });
        String url = HttpUrlBuilder.getInstance().builderUrlAnalyzerHour(req);
        Request request = httpRequest.createGsonRequestByGet(url,
                new TypeToken<AnalyzerHourEntity>() {
                });
        // Both requests here carry tag 48, the same number the store list request in the http
        // package uses.
        request.setTag(48);
        HttpManager.getInstance().getRequestQueue()
                .add(request);

    }

    public void analyzerHourPK(AnalyzerReq req) {
        HttpRequest<AnalyzerHourPKEntity> httpRequest =
                new HttpRequest<AnalyzerHourPKEntity>(new HttpRequest.RequestListener<AnalyzerHourPKEntity>() {

                    @Override
                    public void onRequestSuccess(AnalyzerHourPKEntity response) {
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            VolleyEntity entity = new VolleyEntity(response.getCode(),response.getMsg());
                            this.onRequestFailed(entity);
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        EventBus.getDefault().post(volleyEntity);
                    }


                });


        String url = HttpUrlBuilder.getInstance().builderUrlAnalyzerHourPK(req);
        Request request = httpRequest.createGsonRequestByGet(url,
                new TypeToken<AnalyzerHourPKEntity>() {
                });
        request.setTag(48);
        HttpManager.getInstance().getRequestQueue()
                .add(request);

    }

}
