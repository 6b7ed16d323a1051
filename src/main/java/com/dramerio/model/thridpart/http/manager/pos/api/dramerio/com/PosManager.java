/*
 * Sends the app's POS-related HTTP calls through one shared Volley request queue and hands the
 * parsed results back to callers. Every request method wraps a typed listener in an HttpRequest,
 * builds a Gson request (GET with the query string appended to the URL, or POST with nvu.params as
 * the form), and adds it to HttpManager's queue, so each call returns before any response arrives.
 * A response counts as success only when its code is "0". Successes go out either as EventBus
 * events of the entity's own type or to a BaseIF listener, and every other outcome goes out as a
 * VolleyEntity through the same channel. Overlay bind lists are deduplicated before delivery, and
 * the play-config call rewrites the locally stored POS display settings.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com;

import android.text.TextUtils;

import com.android.volley.Request;
import com.frame.lib.utils.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosConfigPlayEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayCountEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayGraphEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByCursorEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByTimeEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.Calendar;

/**
 * Stateless apart from the singleton, so every public method can be called repeatedly and in any
 * order; nothing here cancels or tracks requests already in the queue.
 */
public class PosManager {

    /**
     * Created lazily on first getInstance call and kept for the life of the process.
     */
    private static PosManager instance;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each build
     * their own instance.
     */
    public static synchronized PosManager getInstance() {
        if (instance == null) {
            instance = new PosManager();
        }
        return instance;
    }

    /**
     * Fetches all machines with a GET; nvu.toString(false) is appended directly to the URL, so it
     * must render the query string including its leading separator. Subscribers receive either a
     * PosMachineEntity or a VolleyEntity.
     */
    public void requestPosQueryAllMachine(NameValueUtils nvu) {
        HttpRequest<PosMachineEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PosMachineEntity>() {
            @Override
            public void onRequestSuccess(PosMachineEntity posMachineEntity) {
                // Only the exact code "0" counts as success. Any other value, e.g. "1", is wrapped
                // with the server's code and message so subscribers handle server-side errors and
                // transport errors as the same VolleyEntity event type.
                if (posMachineEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(posMachineEntity);
                } else {
                    // Calls the listener's own failure method rather than posting directly, so
                    // there is a single place that decides how failures are delivered.
                    onRequestFailed(new VolleyEntity(posMachineEntity.getCode(), posMachineEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // The anonymous TypeToken subclass keeps the generic type at runtime so Gson can parse the
        // body into PosMachineEntity.
        Request<PosMachineEntity> json_request = request.createGsonRequestByGet(PosCommon.urlPosQueryAllMachine() + nvu.toString(false), new TypeToken<PosMachineEntity>() {
        });
        // Nothing is sent until the request is in the queue; the callbacks above run later, after
        // this method has already returned.
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * Same GET-and-post pattern as the all-machines query, but it reads the bound-machine endpoint
     * and delivers a PosMachineBindEntity.
     */
    public void requestPosQueryBindMachine(NameValueUtils nvu) {
        HttpRequest<PosMachineBindEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PosMachineBindEntity>() {
            @Override
            public void onRequestSuccess(PosMachineBindEntity machineBindEntity) {
                if (machineBindEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(machineBindEntity);
                } else {
                    onRequestFailed(new VolleyEntity(machineBindEntity.getCode(), machineBindEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<PosMachineBindEntity> json_request = request.createGsonRequestByGet(PosCommon.urlPosQueryBindMachine() + nvu.toString(false), new TypeToken<PosMachineBindEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * Binds via POST: the parameters travel as the form map nvu.params instead of a query string,
     * and the reply is a plain BaseEntity holding only a code and message.
     */
    public void requestPosBind(NameValueUtils nvu) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                if (baseEntity.getCode().equals("0")) {
                    // Bind and unbind both post a BaseEntity on success, so a subscriber cannot
                    // tell which operation finished from the event type alone and has to track
                    // that itself.
                    EventBus.getDefault().post(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> json_request = request.createGsonRequestByPost(PosCommon.urlPosBind(), nvu.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * Unbinds with the same POST-and-BaseEntity pattern as requestPosBind; only the URL differs.
     */
    public void requestPosUnBind(NameValueUtils nvu) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                if (baseEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> json_request = request.createGsonRequestByPost(PosCommon.urlPosUnBind(), nvu.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * Pages through trades with a GET; any cursor or paging values have to be inside nvu, because
     * they are sent only through the appended query string.
     */
    public void requestPosQueryTradeByCursor(NameValueUtils nvu) {
        HttpRequest<PosTradeByCursorEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PosTradeByCursorEntity>() {
            @Override
            public void onRequestSuccess(PosTradeByCursorEntity request) {
                if (request.getCode().equals("0")) {
                    EventBus.getDefault().post(request);
                } else {
                    onRequestFailed(new VolleyEntity(request.getCode(), request.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<PosTradeByCursorEntity> json_request = request.createGsonRequestByGet(PosCommon.urlPosQueryTradeByCursor() + nvu.toString(false), new TypeToken<PosTradeByCursorEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);

    }

    /**
     * Queries trades over a time range with a GET, delivering PosTradeByTimeEntity or VolleyEntity
     * on the EventBus.
     */
    public void requestPosQueryTradeByTime(NameValueUtils nvu) {
        HttpRequest<PosTradeByTimeEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PosTradeByTimeEntity>() {
            @Override
            public void onRequestSuccess(PosTradeByTimeEntity request) {
                if (request.getCode().equals("0")) {
                    EventBus.getDefault().post(request);
                } else {
                    onRequestFailed(new VolleyEntity(request.getCode(), request.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<PosTradeByTimeEntity> json_request = request.createGsonRequestByGet(PosCommon.urlPosQueryTradeByTime() + nvu.toString(false), new TypeToken<PosTradeByTimeEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * EventBus variant of the trade-number query; unlike the other trade queries it is a POST with
     * nvu.params.
     */
    public void requestPosQueryTradeByNum(NameValueUtils nvu) {
        HttpRequest<PosTradeByNumEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PosTradeByNumEntity>() {
            @Override
            public void onRequestSuccess(PosTradeByNumEntity request) {
                if (request.getCode().equals("0")) {
                    EventBus.getDefault().post(request);
                } else {
                    onRequestFailed(new VolleyEntity(request.getCode(), request.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<PosTradeByNumEntity> json_request = request.createGsonRequestByPost(PosCommon.urlPosQueryTradeByNum(), nvu.params, null, new TypeToken<PosTradeByNumEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * Listener variant of the trade-number query: results go only to the given listener, never to
     * the EventBus. The listener is used without a null check, so callers must pass one.
     */
    public void requestPosQueryTradeByNum(NameValueUtils nvu, final BaseIF<PosTradeByNumEntity> listener) {
        HttpRequest<PosTradeByNumEntity> request = new HttpRequest<PosTradeByNumEntity>(new HttpRequest.RequestListener<PosTradeByNumEntity>() {
            @Override
            public void onRequestSuccess(PosTradeByNumEntity request) {
                // A null parsed body is handled here instead of failing on getCode().
                if (request != null) {
                    if (request.getCode().equals("0")) {
                        listener.onSuccess(request);
                    } else {
                        listener.onFailed(new VolleyEntity(request.getCode(), request.getMsg()));
                    }
                } else {
                    // Passing null means listener.onFailed receives a null VolleyEntity, so
                    // listeners must cope with a failure that has no code or message.
                    onRequestFailed(null);
                }

            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PosTradeByNumEntity> json_request = request.createGsonRequestByPost(PosCommon.urlPosQueryTradeByNum(), nvu.params, null, new TypeToken<PosTradeByNumEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * EventBus variant of the overlay count query; the caller's calendar is captured so it can be
     * attached to the result.
     */
    public void requestPosQueryOverlayCount(NameValueUtils nvu, Calendar calendar) {
        HttpRequest<PosOverlayCountEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PosOverlayCountEntity>() {
            @Override
            public void onRequestSuccess(PosOverlayCountEntity request) {
                if (request.getCode().equals("0")) {
                    // Setting the calendar on the result tells subscribers which date the counts
                    // belong to, since several of these requests may be in flight at once. It is
                    // set only on success, and it is the same Calendar object the caller passed
                    // in.
                    request.calendar = calendar;
                    EventBus.getDefault().post(request);
                } else {
                    onRequestFailed(new VolleyEntity(request.getCode(), request.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<PosOverlayCountEntity> json_request = request.createGsonRequestByPost(PosCommon.urlPosQueryOverlayCount(), nvu.params, null, new TypeToken<PosOverlayCountEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * Listener variant of the overlay count query; unlike the EventBus overload it takes no
     * calendar, so the result's calendar field is not set here.
     */
    public void requestPosQueryOverlayCount(NameValueUtils nvu, final BaseIF<PosOverlayCountEntity> listener) {
        HttpRequest<PosOverlayCountEntity> request = new HttpRequest<PosOverlayCountEntity>(new HttpRequest.RequestListener<PosOverlayCountEntity>() {
            @Override
            public void onRequestSuccess(PosOverlayCountEntity request) {
                if (request != null) {
                    if (request.getCode().equals("0")) {
                        listener.onSuccess(request);
                    } else {
                        listener.onFailed(new VolleyEntity(request.getCode(), request.getMsg()));
                    }
                } else {
                    // A null body reaches the listener as onFailed(null), the same as in the
                    // trade-number listener variant.
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PosOverlayCountEntity> json_request = request.createGsonRequestByPost(PosCommon.urlPosQueryOverlayCount(), nvu.params, null, new TypeToken<PosOverlayCountEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * Fetches overlay graph data by POST and posts PosOverlayGraphEntity or VolleyEntity to the
     * EventBus.
     */
    public void requestPosQueryOverlayGraph(NameValueUtils nvu) {
        HttpRequest<PosOverlayGraphEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PosOverlayGraphEntity>() {
            @Override
            public void onRequestSuccess(PosOverlayGraphEntity request) {
                if (request.getCode().equals("0")) {
                    EventBus.getDefault().post(request);
                } else {
                    onRequestFailed(new VolleyEntity(request.getCode(), request.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<PosOverlayGraphEntity> json_request = request.createGsonRequestByPost(PosCommon.urlPosQueryOverlayGraph(), nvu.params, null, new TypeToken<PosOverlayGraphEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * EventBus variant of the overlay bind list query; successful results are deduplicated before
     * subscribers see them.
     */
    public void requestPosQueryOverlayBindList(NameValueUtils nvu) {
        HttpRequest<PosOverlayBindEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PosOverlayBindEntity>() {
            @Override
            public void onRequestSuccess(PosOverlayBindEntity request) {
                if (request.getCode().equals("0")) {
                    // Subscribers receive the new entity built by filterRepeat, not the parsed
                    // response, so only store_id and the surviving bindings are filled in; other
                    // fields of the response are not carried over.
                    EventBus.getDefault().post(filterRepeat(request));
                } else {
                    onRequestFailed(new VolleyEntity(request.getCode(), request.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<PosOverlayBindEntity> json_request = request.createGsonRequestByPost(PosCommon.urlPosQueryOverlayBindList(), nvu.params, null, new TypeToken<PosOverlayBindEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * Listener variant of the bind list query, with the same deduplication and the same null-body
     * handling as the other listener variants.
     */
    public void requestPosQueryOverlayBindList(NameValueUtils nvu, final BaseIF<PosOverlayBindEntity> listener) {
        HttpRequest<PosOverlayBindEntity> request = new HttpRequest<PosOverlayBindEntity>(new HttpRequest.RequestListener<PosOverlayBindEntity>() {
            @Override
            public void onRequestSuccess(PosOverlayBindEntity request) {
                if (request != null) {
                    if (request.getCode().equals("0")) {
                        // Deduplicated the same way as the EventBus path, so both delivery routes
                        // return identical data.
                        listener.onSuccess(filterRepeat(request));
                    } else {
                        listener.onFailed(new VolleyEntity(request.getCode(), request.getMsg()));
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PosOverlayBindEntity> json_request = request.createGsonRequestByPost(PosCommon.urlPosQueryOverlayBindList(), nvu.params, null, new TypeToken<PosOverlayBindEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }

    /**
     * Builds a new entity that keeps only the bindings whose user_id matches the stored
     * "currentLoginUserId", grouped by store. For example, a store whose bindings belong to users
     * u1 and u2, with u1 logged in, keeps only u1's binding, and a store with none of u1's
     * bindings is left out entirely.
     */
    private PosOverlayBindEntity filterUser(PosOverlayBindEntity request) {
        PosOverlayBindEntity filteredEntity = new PosOverlayBindEntity();

        for (PosOverlayBindEntity.Obj obj : request.data) {
            PosOverlayBindEntity.Obj tmpObj = new PosOverlayBindEntity.Obj();

            for (PosOverlayBindEntity.Bindings bindings : obj.bindings) {
                // Reads from shared preferences once per binding; the value is the same on every
                // pass, so the result does not depend on how many bindings there are.
                String userId = SPUtils.getStringValue("currentLoginUserId");
                if (bindings.user_id.equals(userId)) {
                    tmpObj.bindings.add(bindings);
                }
            }
            // Only stores that still have a matching binding are added, so the result holds no
            // empty store entries.
            if (tmpObj.bindings.size() > 0) {
                tmpObj.store_id = obj.store_id;
                filteredEntity.data.add(tmpObj);
            }
        }

        return filteredEntity;
    }

    /**
     * Builds a new entity in which, per store, each binding appears only once for a given
     * camera_device_id, channel_id and pos_device_id. For example, bindings A(cam1,ch1,pos1),
     * B(cam1,ch1,pos1) and C(cam1,ch2,pos1) reduce to A and C, and the first occurrence wins.
     * Duplicates are looked for only within one store, never across stores.
     */
    private PosOverlayBindEntity filterRepeat(PosOverlayBindEntity request) {

        PosOverlayBindEntity filteredEntity = new PosOverlayBindEntity();

        for (PosOverlayBindEntity.Obj obj : request.data) {
            PosOverlayBindEntity.Obj tmpObj = new PosOverlayBindEntity.Obj();
            tmpObj.store_id = obj.store_id;
            for (PosOverlayBindEntity.Bindings bindings : obj.bindings) {
                // Reset for each incoming binding and set once a kept binding matches on all three
                // ids.
                boolean mHave = false;
                // Linear scan over the bindings already kept for this store, so the work grows
                // with the square of the binding count per store; that is fine for short lists.
                for (PosOverlayBindEntity.Bindings tmp_bindings : tmpObj.bindings) {
                    // All three ids must match. Any other field, such as user_id, is ignored, so
                    // two bindings that differ only in user collapse into the first one.
                    if (tmp_bindings.camera_device_id.equals(bindings.camera_device_id) && tmp_bindings.channel_id.equals(bindings.channel_id) && tmp_bindings.pos_device_id.equals(bindings.pos_device_id)) {
                        mHave = true;
                        break;
                    }
                }
                if (!mHave) {
                    tmpObj.bindings.add(bindings);
                }
            }
            // Stores whose binding list came back empty are left out of the result.
            if (tmpObj.bindings.size() > 0) {
                tmpObj.store_id = obj.store_id;
                filteredEntity.data.add(tmpObj);
            }
        }

        return filteredEntity;
    }


    /**
     * Downloads the play configuration and caches it as PosShareUtils entries. The listener is
     * optional; a null listener turns this into a fire-and-forget refresh of the stored settings.
     */
    public void requestPosConfigPlay(final BaseIF<PosConfigPlayEntity> listener) {
        // The old settings are cleared before the request is even queued. A failed or non-"0"
        // response therefore leaves no stored POS config at all, and any key not written below
        // stays absent after a success.
        PosShareUtils.clearData(AppMgrUtils.getInstance().getContext());

        HttpRequest<PosConfigPlayEntity> request = new HttpRequest<PosConfigPlayEntity>(new HttpRequest.RequestListener<PosConfigPlayEntity>() {
            @Override
            public void onRequestSuccess(PosConfigPlayEntity request) {
                // A null body and a non-"0" code both take the failure branch at the end of this
                // method.
                if (request != null && request.getCode().equals("0")) {
                    //save
                    if (request.data != null) {
                        // advance_time is stored whenever data is present, even when ignores is
                        // null.
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_advance_time", request.data.advance_time);
                    }
                    if (request.data != null && request.data.ignores != null) {
                        // Each flag is stored as a boolean that is true only when the server field
                        // is exactly "0". For example, device_sn "0" stores true, while "1" or a
                        // missing field stores false. Writing "0".equals(...) avoids a
                        // NullPointerException when a field is absent.
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_device_sn", "0".equals(request.data.ignores.device_sn));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_trade_no", "0".equals(request.data.ignores.trade_no));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_trade_time", "0".equals(request.data.ignores.trade_time));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_cashier_name", "0".equals(request.data.ignores.cashier_name));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_commodity_title", "0".equals(request.data.ignores.commodities_commodity_title));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_standard_price", "0".equals(request.data.ignores.commodities_standard_price));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_commodity_discount", "0".equals(request.data.ignores.commodities_commodity_discount));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_discount_payment", "0".equals(request.data.ignores.commodities_discount_payment));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_count", "0".equals(request.data.ignores.commodities_count));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_promotions", "0".equals(request.data.ignores.promotions));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_vip_code", "0".equals(request.data.ignores.vip_code));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_vip_balance", "0".equals(request.data.ignores.vip_balance));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_ip_score", "0".equals(request.data.ignores.vip_score));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_settlements", "0".equals(request.data.ignores.settlements));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_total_count", "0".equals(request.data.ignores.total_count));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_salesman_name", "0".equals(request.data.ignores.salesman_name));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_coupon", "0".equals(request.data.ignores.coupon));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_ship_address", "0".equals(request.data.ignores.ship_address));
                        PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_ship_tel", "0".equals(request.data.ignores.ship_tel));
                        // Titles are stored only when non-empty, with a full-width colon appended;
                        // for example, a title of "Order" is stored as "Order：". An empty title
                        // leaves its key unset because of the earlier clear.
                        if (!TextUtils.isEmpty(request.data.ignores.device_sn_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_device_sn_title", request.data.ignores.device_sn_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.trade_no_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_trade_no_title", request.data.ignores.trade_no_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.trade_time_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_trade_time_title", request.data.ignores.trade_time_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.cashier_name_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_cashier_name_title", request.data.ignores.cashier_name_title + "：");
                        }
                        // The commodity column titles are stored exactly as received, without the
                        // colon that most of the other titles get.
                        if (!TextUtils.isEmpty(request.data.ignores.commodities_commodity_title_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_commodity_title_title", request.data.ignores.commodities_commodity_title_title);
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.commodities_standard_price_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_standard_price_title", request.data.ignores.commodities_standard_price_title);
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.commodities_commodity_discount_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_commodity_discount_title", request.data.ignores.commodities_commodity_discount_title);
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.commodities_discount_payment_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_discount_payment_title", request.data.ignores.commodities_discount_payment_title);
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.commodities_count_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_commodities_count_title", request.data.ignores.commodities_count_title);
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.promotions_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_promotions_title", request.data.ignores.promotions_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.vip_code_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_vip_code_title", request.data.ignores.vip_code_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.vip_balance_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_vip_balance_title", request.data.ignores.vip_balance_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.vip_score_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_ip_score_title", request.data.ignores.vip_score_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.settlements_title)) {
                            // The settlements title is also stored without a colon.
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_settlements_title", request.data.ignores.settlements_title);
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.total_count_title)) {
                            // The total-count title gets an ASCII ":" rather than the full-width
                            // "：" used by the other labelled titles.
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_total_count_title", request.data.ignores.total_count_title + ":");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.salesman_name_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_salesman_name_title", request.data.ignores.salesman_name_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.coupon_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_coupon_title", request.data.ignores.coupon_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.ship_address_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_ship_address_title", request.data.ignores.ship_address_title + "：");
                        }
                        if (!TextUtils.isEmpty(request.data.ignores.ship_tel_title)) {
                            PosShareUtils.savePosData(AppMgrUtils.getInstance().getContext(), "posconfig_ship_tel_title", request.data.ignores.ship_tel_title + "：");
                        }
                    }

                    // The listener is told of success only after every setting has been written,
                    // so it can read the stored values right away.
                    if (listener != null) {
                        listener.onSuccess(request);
                    }
                } else {
                    // A null body becomes onFailed(null). A non-"0" code carries the server's code
                    // and message instead.
                    onRequestFailed(request != null ? new VolleyEntity(request.getCode(), request.getMsg()) : null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Failures are dropped silently when no listener was given; the stored config
                // stays cleared.
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        // A GET with no parameters: unlike the other queries, this URL is used as-is, with nothing
        // appended.
        Request<PosConfigPlayEntity> json_request = request.createGsonRequestByGet(PosCommon.urlPosConfigPlay(), new TypeToken<PosConfigPlayEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(json_request);
    }
}
