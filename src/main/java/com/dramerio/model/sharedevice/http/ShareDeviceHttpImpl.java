/*
 * Implements the share device HTTP calls on the Volley queue held by HttpManager. Each request
 * method wraps the caller's listener, builds its URL through the HttpUrlBuilder singleton, creates
 * a Gson-parsed GET request for the expected entity, tags it with a fixed code and adds it to the
 * queue. The same code is passed back to the listener on success and failure, so one listener can
 * tell the calls apart: 115 for the list, 144 for the device check, 118 for the status change and
 * 145 for adding a device. cancelRequestCode hands one of these codes to HttpManager.
 */
package com.dramerio.model.sharedevice.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.sharedevice.http.entity.ShareCheckDeviceEntity;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class ShareDeviceHttpImpl implements IShareDeviceHttpDao {

    @Override
    public void cancelRequestCode(int reqCode) {
        // Takes the same numbers that the request methods below set as request tags.
        HttpManager.getInstance().cancelRequestCode(reqCode);
    }

    @Override
    public void requestSharedeviceList(final OnRequestListener<SharedeviceListEntity> listener) {
        HttpRequest<SharedeviceListEntity> httpRequest = new HttpRequest<SharedeviceListEntity>(new HttpRequest.RequestListener<SharedeviceListEntity>() {
            @Override
            public void onRequestSuccess(SharedeviceListEntity result) {
                // A null listener is allowed; the result is then dropped.
                if (null != listener) {
                    listener.onRequestSuccess(115, result);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(115, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlSharedeviceList();
        // The anonymous TypeToken subclass keeps the generic type so Gson can parse the body into
        // SharedeviceListEntity.
        Request request = httpRequest.createGsonRequestByGet(url, null,
                null, new TypeToken<SharedeviceListEntity>() {
                });
        // The tag matches the code reported to the listener above.
        request.setTag(115);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestShareCheckDevice(String deviceautoid, final OnRequestListener<ShareCheckDeviceEntity> listener) {
        HttpRequest<ShareCheckDeviceEntity> httpRequest = new HttpRequest<ShareCheckDeviceEntity>(new HttpRequest.RequestListener<ShareCheckDeviceEntity>() {
            @Override
            public void onRequestSuccess(ShareCheckDeviceEntity result) {
                if (null != listener) {
                    listener.onRequestSuccess(144, result);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(144, volleyEntity);
                }
            }
        });
        // deviceautoid is passed through unchanged, and HttpUrlBuilder adds it to the query
        // without an empty check.
        String url = HttpUrlBuilder.getInstance().builderUrlShareCheckDevice(deviceautoid);
        Request request = httpRequest.createGsonRequestByGet(url, null,
                null, new TypeToken<ShareCheckDeviceEntity>() {
                });
        request.setTag(144);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestSharedeviceDel(String deviceautoid, String id, final int type, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity result) {
                if (null != listener) {
                    listener.onRequestSuccess(118, result);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(118, volleyEntity);
                }
            }
        });
        // This is the status change for an application. The builder drops an empty deviceautoid or
        // id from the query, and type is sent as the status value.
        String url = HttpUrlBuilder.getInstance().builderUrlShareCheckDel(deviceautoid, id, type);
        Request request = httpRequest.createGsonRequestByGet(url, null,
                null, new TypeToken<BaseEntity>() {
                });
        request.setTag(118);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestAddShareDevice(String storeID, String deviceautoid, String alias, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity result) {
                if (null != listener) {
                    listener.onRequestSuccess(145, result);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(145, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlAddShareDevice(storeID, deviceautoid, alias);
        // Adding a device also goes out as GET, with store id, device id and alias carried in the
        // query that HttpUrlBuilder builds.
        Request request = httpRequest.createGsonRequestByGet(url, null,
                null, new TypeToken<BaseEntity>() {
                });
        request.setTag(145);
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
