/*
 * Sends the attendance module's network calls through the shared Volley queue and reports each
 * outcome by posting to the default EventBus rather than returning it. Each public method builds a
 * listener, asks HttpUrlBuilder for the URL, creates a Gson-parsed request typed to its response
 * entity, tags it 48 and queues it. The URL always carries the user token, and for GET calls it
 * also carries the request object's fields. POST calls instead turn the request object into form
 * fields with reflectReq. A response whose code is "0" is posted as its entity, while any other
 * code or a transport failure is posted as a VolleyEntity, so subscribers tell success from
 * failure by event type.
 */
package com.dramerio.library.model.attendance.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.library.model.attendance.http.entity.AttendanceEntity;
import com.dramerio.library.model.attendance.http.entity.AttendancePermissionEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceRecordMyEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceRecordReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignDetailStoreEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignDetailUserEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignPeoEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceStoreEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceStoreReq;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields; every method stands alone and returns as soon as its request is queued, long
 * before the response arrives.
 */
public class AttendanceHttp {

    /**
     * Passes the code straight to the shared HttpManager; every request this class queues is
     * tagged 48, so that is the one value common to all of them.
     */
    public void cancelRequestCode(int code) {
        HttpManager.getInstance().cancelRequestCode(code);
    }

    /**
     * Submits a sign-in: the token goes in the URL from builderUrlAnalyzerDevice, while the
     * non-empty fields of req travel as the POST body, and the result arrives later as an
     * AttendanceEntity or VolleyEntity event.
     */
    public void attendanceCommit(AttendanceReq req) {
        HttpRequest<AttendanceEntity> request = new HttpRequest<AttendanceEntity>(new HttpRequest.RequestListener<AttendanceEntity>() {

            @Override
            public void onRequestSuccess(AttendanceEntity baseEntity) {
                // The server reports its own status in the body and only "0" counts as success, so
                // a delivered response with code "1" is rerouted to onRequestFailed and posted as
                // a VolleyEntity carrying that code and message.
                if (baseEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity baseEntity) {
                // Transport errors and non-zero server codes both end here, so subscribers get a
                // single VolleyEntity event for either kind of failure.
                EventBus.getDefault().post(baseEntity);
            }
        });

        String path = HttpUrlBuilder.getInstance().builderUrlAnalyzerDevice();
        // Body parameters come only from the fields declared on req's own class; reflectReq
        // decides which of them are dropped.
        Map<String, String> bodyparams = reflectReq(req);
        Request<AttendanceEntity> stringRequest = request.createGsonRequestByPost(path, bodyparams, null, new TypeToken<AttendanceEntity>() {
        });
        // Every request in this class gets this same tag of 48.
        stringRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Posts to the sign-record path and expects an AttendanceSignEntity back.
     */
    public void attendanceSign(AttendanceSignReq req) {
        HttpRequest<AttendanceSignEntity> request = new HttpRequest<AttendanceSignEntity>(new HttpRequest.RequestListener<AttendanceSignEntity>() {

            @Override
            public void onRequestSuccess(AttendanceSignEntity baseEntity) {
                if (baseEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity baseEntity) {
                EventBus.getDefault().post(baseEntity);
            }
        });

        String path = HttpUrlBuilder.getInstance().builderUrlSign();
        Map<String, String> bodyparams = reflectReq(req);
        Request<AttendanceSignEntity> stringRequest = request.createGsonRequestByPost(path, bodyparams, null, new TypeToken<AttendanceSignEntity>() {
        });
        stringRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Uses the same builderUrlSign URL and POST body as attendanceSign, and only the TypeToken
     * differs. The same reply is therefore parsed into AttendanceSignPeoEntity and posted as that
     * type, which lets a different subscriber receive it.
     */
    public void attendanceSignPeo(AttendanceSignReq req) {
        HttpRequest<AttendanceSignPeoEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<AttendanceSignPeoEntity>() {

            @Override
            public void onRequestSuccess(AttendanceSignPeoEntity baseEntity) {
                if (baseEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity baseEntity) {
                EventBus.getDefault().post(baseEntity);
            }
        });

        String path = HttpUrlBuilder.getInstance().builderUrlSign();
        Map<String, String> bodyparams = reflectReq(req);
        Request<AttendanceSignPeoEntity> stringRequest = request.createGsonRequestByPost(path, bodyparams, null, new TypeToken<AttendanceSignPeoEntity>() {
        });
        stringRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Chooses the response type from req.store_id: null or empty delegates to
     * attendanceRecorddetailUser, and anything else fetches store details. builderUrlRecord
     * applies the same test to pick the path, so the URL and the expected entity stay in step.
     * Changing one test without the other would parse one endpoint's reply as the other's entity.
     */
    public void attendanceRecorddetail(AttendanceRecordReq req) {
        if (req.store_id == null || req.store_id.length() == 0) {
            attendanceRecorddetailUser(req);
        } else {
            HttpRequest<AttendanceSignDetailStoreEntity> request = new HttpRequest<AttendanceSignDetailStoreEntity>(new HttpRequest.RequestListener<AttendanceSignDetailStoreEntity>() {

                @Override
                public void onRequestSuccess(AttendanceSignDetailStoreEntity baseEntity) {
                    if (baseEntity.getCode().equals("0")) {
                        EventBus.getDefault().post(baseEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                }

                @Override
                public void onRequestFailed(VolleyEntity baseEntity) {
                    EventBus.getDefault().post(baseEntity);
                }
            });

            // builderUrlRecord puts req's fields into the query string, so no body map is built
            // for this GET.
            String path = HttpUrlBuilder.getInstance().builderUrlRecord(req);
            Request<AttendanceSignDetailStoreEntity> stringRequest = request.createGsonRequestByGet(path, null, null, new TypeToken<AttendanceSignDetailStoreEntity>() {
            });
            stringRequest.setTag(48);
            HttpManager.getInstance().getRequestQueue().add(stringRequest);
        }
    }

    /**
     * Fetches the employee-list view of records. Its path comes from the same store_id test in
     * builderUrlRecord, so the call reaches the user-list path only when store_id is null or
     * empty, which attendanceRecorddetail ensures.
     */
    public void attendanceRecorddetailUser(AttendanceRecordReq req) {
        HttpRequest<AttendanceSignDetailUserEntity> request = new HttpRequest<AttendanceSignDetailUserEntity>(new HttpRequest.RequestListener<AttendanceSignDetailUserEntity>() {

            @Override
            public void onRequestSuccess(AttendanceSignDetailUserEntity baseEntity) {
                if (baseEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity baseEntity) {
                EventBus.getDefault().post(baseEntity);
            }
        });

        String path = HttpUrlBuilder.getInstance().builderUrlRecord(req);
        Request<AttendanceSignDetailUserEntity> stringRequest = request.createGsonRequestByGet(path, null, null, new TypeToken<AttendanceSignDetailUserEntity>() {
        });
        stringRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * GETs the caller's own sign records, with req's fields sent as query parameters.
     */
    public void attendanceRecordMy(AttendanceRecordReq req) {
        HttpRequest<AttendanceRecordMyEntity> request = new HttpRequest<AttendanceRecordMyEntity>(new HttpRequest.RequestListener<AttendanceRecordMyEntity>() {

            @Override
            public void onRequestSuccess(AttendanceRecordMyEntity baseEntity) {
                if (baseEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity baseEntity) {
                EventBus.getDefault().post(baseEntity);
            }
        });

        String path = HttpUrlBuilder.getInstance().builderUrlRecordMy(req);
        Request<AttendanceRecordMyEntity> stringRequest = request.createGsonRequestByGet(path, null, null, new TypeToken<AttendanceRecordMyEntity>() {
        });
        stringRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Takes no arguments, so the query holds only the common parameters built from the user token.
     */
    public void attendancePermisson() {
        HttpRequest<AttendancePermissionEntity> request = new HttpRequest<AttendancePermissionEntity>(new HttpRequest.RequestListener<AttendancePermissionEntity>() {

            @Override
            public void onRequestSuccess(AttendancePermissionEntity baseEntity) {
                if (baseEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity baseEntity) {
                EventBus.getDefault().post(baseEntity);
            }
        });

        String path = HttpUrlBuilder.getInstance().builderUrlPermisson();
        Request<AttendancePermissionEntity> stringRequest = request.createGsonRequestByGet(path, null, null, new TypeToken<AttendancePermissionEntity>() {
        });
        stringRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * GETs store data, with req's fields sent as query parameters.
     */
    public void attendanceStore(AttendanceStoreReq req) {
        HttpRequest<AttendanceStoreEntity> request = new HttpRequest<AttendanceStoreEntity>(new HttpRequest.RequestListener<AttendanceStoreEntity>() {

            @Override
            public void onRequestSuccess(AttendanceStoreEntity baseEntity) {
                if (baseEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity baseEntity) {
                EventBus.getDefault().post(baseEntity);
            }
        });

        String path = HttpUrlBuilder.getInstance().builderUrlStore(req);
        Request<AttendanceStoreEntity> stringRequest = request.createGsonRequestByGet(path, null, null, new TypeToken<AttendanceStoreEntity>() {
        });
        stringRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Turns a request object into POST body pairs keyed by field name, reading only the fields
     * declared on its own class and none it inherits. A null field makes toString throw, and the
     * empty catch skips it; an empty string is dropped by the length test. For example,
     * store_id="12", date="" and time=null yield {store_id=12}. Because the result is a HashMap,
     * it keeps no field order.
     */
    private Map<String, String> reflectReq(Object obj) {
        Map<String, String> reflectRegister = new HashMap<>();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int j = 0; j < fields.length; j++) { // 遍历所有属性
            fields[j].setAccessible(true); // 设置属性是可以访问的(私有的也可以)
            String name = fields[j].getName(); // 得到此属性的名字
            try {
                String value = fields[j].get(obj).toString();
                if (value != null && value.length() > 0) {
                    reflectRegister.put(name, value);
                }
            } catch (Exception e) {
            }
        }
        return reflectRegister;
    }


}
