/*
 * Sends HTTP requests to a fixed set of server endpoints and reports each reply asynchronously,
 * through one shared manager object. Every method builds a typed HttpRequest with an anonymous
 * listener, makes a Gson-parsed GET (parameters appended to a BaseCommon URL) or POST (the params
 * map as the body), and adds it to HttpManager's global Volley queue. Results come back in one of
 * three ways: some methods post success and failure to the default EventBus, some call a BaseIF
 * listener for both, and some send success to the listener but failure to the bus. A reply
 * succeeds only when its code is "0", except mark_upload, which needs "200". A null reply or any
 * other code becomes a VolleyEntity failure.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.AliasFramEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.DefaultPresetEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.DeviceSettingEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.DistrictResponse;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceGetCustmerEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.LocationStoreEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.MarkEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PassengerEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PointEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetNameEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.StoreSafeEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserListByStoreIdEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserListByStoreIdsEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Has no fields besides the singleton reference, so each method depends only on its arguments,
 * BaseCommon's URLs and HttpManager's queue, and any instance behaves the same.
 */
public class BaseManager {

    /**
     * Null until the first getInstance call, then kept for the life of the process.
     */
    private static BaseManager instance;

    /**
     * synchronized makes the null check and the assignment one step, so two threads calling at
     * once cannot each create an instance; every later call takes the lock and returns the same
     * object.
     */
    public static synchronized BaseManager getInstance() {
        if (instance == null) {
            instance = new BaseManager();
        }
        return instance;
    }

    /**
     *云台转动控制
     */
    public void requestStartPTZ(NameValueUtils nameValueUtils){
        // The listener sends every outcome to the EventBus. A PTZEntity with code "0" is posted as
        // itself. A null entity or any other code goes through onRequestFailed, so a VolleyEntity
        // is posted instead. Receivers tell success from failure by the type of the posted object.
        final HttpRequest<PTZEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<PTZEntity>() {
            @Override
            public void onRequestSuccess(PTZEntity entity) {
                // A null entity reaches here when the reply produced no object; VolleyEntity(null,
                // null) carries no code or message, so receivers have no server reason to show for
                // it.
                if(entity == null){
                    onRequestFailed(new VolleyEntity(null, null));
                }else if(entity.getCode().equals("0")){
                    // The posted object is the parsed entity itself, so receivers read the reply's
                    // data directly from it.
                    EventBus.getDefault().post(entity);
                }else {
                    // Calling this listener's own onRequestFailed keeps a single failure path: a
                    // non-"0" code and its msg end up posted exactly like a failure reported by
                    // the request layer.
                    onRequestFailed(new VolleyEntity(entity.getCode(),entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                // Both server-side and request-layer failures arrive here and are posted
                // unchanged.
                EventBus.getDefault().post(entity);
            }
        });
        // toString(false) renders the parameters, and the result is joined to the base URL with
        // nothing in between, so any separator the URL needs must come from one of the two
        // strings. The TypeToken is an anonymous subclass so Gson keeps the generic type for
        // parsing.
        Request<PTZEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlStartPTZ() + nameValueUtils.toString(false),new TypeToken<PTZEntity>(){});
        // Adding to the queue only schedules the request; the method returns before any callback
        // runs and gives the caller nothing back.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 停止云台转动：
     * @param nameValueUtils
     */
    public void requestStopPTZ(NameValueUtils nameValueUtils){
        // Same routing as requestStartPTZ, but the reply is parsed as a plain BaseEntity. A
        // success post here has the same type as the ones from update_device_point and
        // device_bind_b_point, so the type alone does not show which call it answers.
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if(entity == null){
                    onRequestFailed(new VolleyEntity(null, null));
                }else if(entity.getCode().equals("0")){
                    EventBus.getDefault().post(entity);
                }else {
                    onRequestFailed(new VolleyEntity(entity.getCode(),entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        // GET with the parameters appended to the stop URL, as in requestStartPTZ.
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlStopPTZ() + nameValueUtils.toString(false),new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     *点位列表
     * @param nameValueUtils
     */
    public void pointList(NameValueUtils nameValueUtils){
        // Parses the list reply as AliasFramEntity and posts it on code "0"; the failure path is
        // the same as in the PTZ methods.
        final HttpRequest<AliasFramEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<AliasFramEntity>() {
            @Override
            public void onRequestSuccess(AliasFramEntity entity) {
                if(entity == null){
                    onRequestFailed(new VolleyEntity(null, null));
                }else if(entity.getCode().equals("0")){
                    EventBus.getDefault().post(entity);
                }else {
                    onRequestFailed(new VolleyEntity(entity.getCode(),entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        // GET with the rendered parameters appended to the list URL.
        Request<AliasFramEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.pointList() + nameValueUtils.toString(false),new TypeToken<AliasFramEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /** 获取单个点位详情
     * @param nameValueUtils
     */
    public void getPoint(NameValueUtils nameValueUtils){
        // Same flow as pointList with a PointEntity reply. Failures from either method are posted
        // as the same VolleyEntity type, so the posted object alone does not show which request
        // failed.
        final HttpRequest<PointEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<PointEntity>() {
            @Override
            public void onRequestSuccess(PointEntity entity) {
                if(entity == null){
                    onRequestFailed(new VolleyEntity(null, null));
                }else if(entity.getCode().equals("0")){
                    EventBus.getDefault().post(entity);
                }else {
                    onRequestFailed(new VolleyEntity(entity.getCode(),entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        // Parameters go into the URL, so the point being fetched is chosen entirely by what the
        // caller put into nameValueUtils.
        Request<PointEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.getPoint() + nameValueUtils.toString(false),new TypeToken<PointEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     *修改单个点位
     * @param nameValueUtils
     */
    public void update_device_point(NameValueUtils nameValueUtils){
        // Unlike the GET methods, the parameters go to the server in the POST body through the
        // params field, not in the URL; the reply is a plain BaseEntity posted to the bus.
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if(entity == null){
                    onRequestFailed(new VolleyEntity(null, null));
                }else if(entity.getCode().equals("0")){
                    EventBus.getDefault().post(entity);
                }else {
                    onRequestFailed(new VolleyEntity(entity.getCode(),entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        // The URL from BaseCommon.update_device_point() is used with nothing appended; the third
        // argument is passed as null.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(BaseCommon.update_device_point(), nameValueUtils.params,null, new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /**
     *新增点位
     * @param nameValueUtils
     */
    public void device_bind_b_point(NameValueUtils nameValueUtils){
        // Same POST flow and EventBus routing as update_device_point; only the target URL differs.
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if(entity == null){
                    onRequestFailed(new VolleyEntity(null, null));
                }else if(entity.getCode().equals("0")){
                    EventBus.getDefault().post(entity);
                }else {
                    onRequestFailed(new VolleyEntity(entity.getCode(),entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        // The body is the same params map that the caller filled in; nothing is added here.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(BaseCommon.device_bind_b_point(), nameValueUtils.params,null, new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /**
     *标记上传：
     * @param nameValueUtils
     */
    public void mark_upload(NameValueUtils nameValueUtils){
        // This reply is read through the public fields code and desc instead of getCode and
        // getMsg, and only code "200" counts as success; a reply with code "0" is reported here as
        // a failure.
        final HttpRequest<MarkEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<MarkEntity>() {
            @Override
            public void onRequestSuccess(MarkEntity entity) {
                if(entity == null){
                    onRequestFailed(new VolleyEntity(null, null));
                }else if(entity.code.equals("200")){
                    EventBus.getDefault().post(entity);
                }else {
                    // desc takes the place of msg as the message carried in the failure
                    // VolleyEntity.
                    onRequestFailed(new VolleyEntity(entity.code,entity.desc));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        // POST with the params map as the body and the reply parsed as MarkEntity.
        Request<MarkEntity> request = httpRequest.createGsonRequestByPost(BaseCommon.mark_upload(), nameValueUtils.params,null, new TypeToken<MarkEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 请求多个门店的员工列表信息
     */
    public void requestUserListByStoreIds(NameValueUtils nameValueUtils,final BaseIF<UserListByStoreIdsEntity> listner) {
        // Success goes straight to the caller's BaseIF. Every failure is posted to the EventBus
        // instead, including a null entity and a non-"0" code, and the listener's onFailed is
        // never called here. Callers must also listen on the bus to learn about errors.
        final HttpRequest<UserListByStoreIdsEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<UserListByStoreIdsEntity>() {
            @Override
            public void onRequestSuccess(UserListByStoreIdsEntity entity) {
                if (entity != null) {
                    if (entity.getCode().equals("0")) {
                        // listner is used without a null check, so a caller must pass a listener.
                        listner.onSuccess(entity);
                    } else {
                        onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                // Failures bypass the listener entirely.
                EventBus.getDefault().post(entity);
            }
        });
        // POST of the params map to the multi-store URL.
        Request<UserListByStoreIdsEntity> request = httpRequest.createGsonRequestByPost(BaseCommon.urlUserListByStores(), nameValueUtils.params,null, new TypeToken<UserListByStoreIdsEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 请求单个门店的员工列表信息
     */
    public void requestUserListByStoreId(NameValueUtils nameValueUtils,final BaseIF<UserListByStoreIdEntity> listner) {
        // Same as requestUserListByStoreIds for one store: success to the listener, failure to the
        // bus, with a different URL and reply type.
        final HttpRequest<UserListByStoreIdEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<UserListByStoreIdEntity>() {
            @Override
            public void onRequestSuccess(UserListByStoreIdEntity entity) {
                if (entity != null) {
                    if (entity.getCode().equals("0")) {
                        listner.onSuccess(entity);
                    } else {
                        onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        // POST of the params map to the single-store URL.
        Request<UserListByStoreIdEntity> request = httpRequest.createGsonRequestByPost(BaseCommon.urlUserListByStore(), nameValueUtils.params,null, new TypeToken<UserListByStoreIdEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 请求预置点列表
     * */
    public void requestPresetList(NameValueUtils nameValueUtils,final BaseIF<PresetEntity> listner){
        // The preset methods send both outcomes to the listener and nothing to the bus. A null
        // entity and a non-"0" code are both turned into VolleyEntity(null, null), so the server's
        // code and message are not passed on. Only a failure from the request layer keeps its own
        // VolleyEntity.
        final HttpRequest<PresetEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<PresetEntity>() {
            @Override
            public void onRequestSuccess(PresetEntity entity) {
                // The null check comes first, so getCode is only called on a parsed entity.
                if(entity != null && entity.getCode().equals("0")){
                    listner.onSuccess(entity);
                }else{
                    // A code "1" reply and a missing reply look the same to the listener at this
                    // point.
                    listner.onFailed(new VolleyEntity(null,null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                // Failures from the request layer are passed through unchanged.
                listner.onFailed(entity);
            }
        });
        // GET with the parameters appended to the preset list URL.
        Request<PresetEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlPresetList() + nameValueUtils.toString(false),new TypeToken<PresetEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 请求预置点名称列表
     * */
    public void requestPresetNameList(NameValueUtils nameValueUtils,final BaseIF<PresetNameEntity> listner){
        // Same pattern as requestPresetList, with the reply parsed as PresetNameEntity.
        final HttpRequest<PresetNameEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<PresetNameEntity>() {
            @Override
            public void onRequestSuccess(PresetNameEntity entity) {
                if(entity != null && entity.getCode().equals("0")){
                    listner.onSuccess(entity);
                }else{
                    listner.onFailed(new VolleyEntity(null,null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                listner.onFailed(entity);
            }
        });
        Request<PresetNameEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlPresetNameList() + nameValueUtils.toString(false),new TypeToken<PresetNameEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 设置预置点
     * */
    public void requestSetPreset(NameValueUtils nameValueUtils,final BaseIF<BaseEntity> listner){
        // Changes a preset but is still a GET with the parameters in the URL; the reply is a plain
        // BaseEntity and its content is given to the listener only on code "0".
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if(entity != null && entity.getCode().equals("0")){
                    listner.onSuccess(entity);
                }else{
                    listner.onFailed(new VolleyEntity(null,null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                listner.onFailed(entity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlSetPreset() + nameValueUtils.toString(false),new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 删除预置点
     * */
    public void requestDelPreset(NameValueUtils nameValueUtils,final BaseIF<BaseEntity> listner){
        // Same GET-and-listener pattern as requestSetPreset, against the delete URL.
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if(entity != null && entity.getCode().equals("0")){
                    listner.onSuccess(entity);
                }else{
                    listner.onFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                listner.onFailed(entity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlDelPreset() + nameValueUtils.toString(false),new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 移动到预置点
     * */
    public void requestMoveToPreset(NameValueUtils nameValueUtils,final BaseIF<BaseEntity> listner){
        // Same pattern again for the move-to-preset URL; onSuccess only means the server returned
        // code "0".
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if(entity != null && entity.getCode().equals("0")){
                    listner.onSuccess(entity);
                }else{
                    listner.onFailed(new VolleyEntity(null,null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                listner.onFailed(entity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlMoveToPreset() + nameValueUtils.toString(false),new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取默认预置点
     * */
    public void requestDefaultPreset(NameValueUtils nameValueUtils,final BaseIF<DefaultPresetEntity> listner){
        // Reads the default preset into a DefaultPresetEntity and follows the same success/failure
        // folding as the other preset methods.
        final HttpRequest<DefaultPresetEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<DefaultPresetEntity>() {
            @Override
            public void onRequestSuccess(DefaultPresetEntity entity) {
                if(entity != null && entity.getCode().equals("0")){
                    listner.onSuccess(entity);
                }else{
                    listner.onFailed(new VolleyEntity(null,null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                listner.onFailed(entity);
            }
        });
        Request<DefaultPresetEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlDefaultPreset() + nameValueUtils.toString(false),new TypeToken<DefaultPresetEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 设置默认预置点
     * */
    public void requestSetDefaultPreset(NameValueUtils nameValueUtils,final BaseIF<BaseEntity> listner){
        // Sets the default preset through a GET and reports a plain BaseEntity to the listener.
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if(entity != null && entity.getCode().equals("0")){
                    listner.onSuccess(entity);
                }else{
                    listner.onFailed(new VolleyEntity(null,null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                listner.onFailed(entity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlSetDefaultPreset() + nameValueUtils.toString(false),new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 保存设备配置信息
     * */
    public void deviceSet(NameValueUtils nameValueUtils,final BaseIF<BaseEntity> listener){
        // Saves settings with a GET and query parameters. Success goes to the listener. Every kind
        // of failure goes to the EventBus, as in the staff list methods.
        final HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if (entity != null) {
                    if (entity.getCode().equals("0")) {
                        listener.onSuccess(entity);
                    } else {
                        onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        // The settings to save travel only in the URL built from nameValueUtils.
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.deviceSet() + nameValueUtils.toString(false), new TypeToken<BaseEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取设备配置信息
     * */
    public void deviceGet(NameValueUtils nameValueUtils,final BaseIF<DeviceSettingEntity> listener){
        // Same split routing as deviceSet, with the reply parsed as DeviceSettingEntity.
        final HttpRequest<DeviceSettingEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<DeviceSettingEntity>() {
            @Override
            public void onRequestSuccess(DeviceSettingEntity entity) {
                if (entity != null) {
                    if (entity.getCode().equals("0")) {
                        listener.onSuccess(entity);
                    } else {
                        onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        // GET with the parameters appended to the settings URL.
        Request<DeviceSettingEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.deviceGet() + nameValueUtils.toString(false), new TypeToken<DeviceSettingEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 请求区域列表数据
     * **/
    public void requestDistrict(NameValueUtils nameValueUtils,final BaseIF<DistrictResponse> listner){
        // Both outcomes reach the listener. Unlike the preset methods, a non-"0" reply keeps its
        // code and msg in the VolleyEntity given to onFailed, and a null reply gives
        // VolleyEntity(null, null).
        final HttpRequest<DistrictResponse> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<DistrictResponse>() {
            @Override
            public void onRequestSuccess(DistrictResponse entity) {
                if (entity != null) {
                    if (entity.getCode().equals("0")) {
                        listner.onSuccess(entity);
                    } else {
                        onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                // The single failure path delivers to the listener rather than the bus.
                listner.onFailed(entity);
            }
        });
        Request<DistrictResponse> request = httpRequest.createGsonRequestByGet(BaseCommon.urlGetDistrict() + nameValueUtils.toString(false), new TypeToken<DistrictResponse>() {});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取门店和设备对应关系
     * **/
    public void requestCustomerStoreAndDevice(final BaseIF<FaceDeviceStoreEntity> listner){
        // The listener may be null: the request still runs, and its result is dropped, because
        // both callbacks check the listener before using it.
        final HttpRequest<FaceDeviceStoreEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<FaceDeviceStoreEntity>() {
            @Override
            public void onRequestSuccess(FaceDeviceStoreEntity entity) {
                if (entity != null) {
                    if (entity.getCode().equals("0")) {
                        // With a null listener, a code "0" reply is silently ignored.
                        if (listner != null) {
                            listner.onSuccess(entity);
                        }
                    } else {
                        onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listner != null) {
                    listner.onFailed(entity);
                }
            }
        });
        // Takes no parameters, so the URL from BaseCommon is requested as is.
        Request<FaceDeviceStoreEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlFaceStoreDevice(), new TypeToken<FaceDeviceStoreEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取点位客流人像图
     * **/
    public void requestCustomerImageUrl(NameValueUtils nameValueUtils,final BaseIF<FaceGetCustmerEntity> listner){
        // Same null-tolerant listener pattern as requestCustomerStoreAndDevice, but with
        // parameters appended to the URL.
        final HttpRequest<FaceGetCustmerEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<FaceGetCustmerEntity>() {
            @Override
            public void onRequestSuccess(FaceGetCustmerEntity entity) {
                if (entity != null) {
                    if (entity.getCode().equals("0")) {
                        if (listner != null) {
                            listner.onSuccess(entity);
                        }
                    } else {
                        onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listner != null) {
                    listner.onFailed(entity);
                }
            }
        });
        // GET with the caller's parameters appended to the image URL.
        Request<FaceGetCustmerEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlFaceCustomerImageUrl() + nameValueUtils.toString(false), new TypeToken<FaceGetCustmerEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Builds its own NameValueUtils from the three strings instead of taking one. The values are
     * put in unchanged, so the dates and the store id string must already be in the form the
     * server reads. Several store ids must already be joined into the single store_ids value.
     */
    public void passengerDetail(String mStoreIds, String start_date, String end_date,final BaseIF<PassengerEntity> listner){
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("start_date", start_date);//查询开始时间
        nameValueUtils.put("end_date", end_date);//查询结束时间
        nameValueUtils.put("store_ids", mStoreIds);
        // Routing matches the other null-tolerant methods: both outcomes go to the listener, if
        // there is one.
        final HttpRequest<PassengerEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<PassengerEntity>() {
            @Override
            public void onRequestSuccess(PassengerEntity entity) {
                if(entity != null) {
                    if (entity.getCode().equals("0")) {
                        if (listner != null) {
                            listner.onSuccess(entity);
                        }
                    } else {
                        onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                    }
                }else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listner != null) {
                    listner.onFailed(entity);
                }

            }
        });
        // The three values put above are rendered into the URL by toString(false).
        Request<PassengerEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.urlPassenger() + nameValueUtils.toString(false),new TypeToken<PassengerEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 按位置请求门店列表
     * */
    public void requestStoresByLocation(NameValueUtils nameValueUtils,final BaseIF<LocationStoreEntity> listener){
        // Compares with "0".equals(...), so a null code counts as a failure instead of throwing. A
        // null entity or a null listener both lead to onRequestFailed(null). When a listener is
        // present, its onFailed then receives null rather than a VolleyEntity and must accept
        // that.
        final HttpRequest<LocationStoreEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<LocationStoreEntity>() {
            @Override
            public void onRequestSuccess(LocationStoreEntity entity) {
                if(listener != null){
                    if(entity != null){
                        if("0".equals(entity.getCode())){
                            listener.onSuccess(entity);
                        }else{
                            onRequestFailed(new VolleyEntity(entity.getCode(),entity.getMsg()));
                        }
                    }else{
                        onRequestFailed(null);
                    }
                }else{
                    // With no listener this reaches onRequestFailed, whose own null check makes it
                    // do nothing.
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if(listener != null){
                    // entity here can be null as well as a VolleyEntity.
                    listener.onFailed(entity);
                }
            }
        });
        // GET with the location parameters appended to the URL.
        Request<LocationStoreEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.url_requestStoresByLocation() + nameValueUtils.toString(false),new TypeToken<LocationStoreEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /**
     * 请求门店安全配置详情
     * */
    public void requestStoresConfigDetail(final BaseIF<StoreSafeEntity> listener) {
        // One condition covers both a null reply and a null listener. Either case sends null to
        // onRequestFailed, which passes it on only when a listener exists. So with a listener, an
        // empty reply reaches onFailed as null.
        final HttpRequest<StoreSafeEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreSafeEntity>() {
            @Override
            public void onRequestSuccess(StoreSafeEntity entity) {
                if (entity != null && listener != null) {
                    if ("0".equals(entity.getCode())) {
                        listener.onSuccess(entity);
                    } else {
                        onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onFailed(entity);
                }
            }
        });
        // Nothing is appended; the URL from BaseCommon is requested as is, and the reply is parsed
        // as StoreSafeEntity.
        Request<StoreSafeEntity> request = httpRequest.createGsonRequestByGet(BaseCommon.url_requestStoresConfigDetail(), new TypeToken<StoreSafeEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
