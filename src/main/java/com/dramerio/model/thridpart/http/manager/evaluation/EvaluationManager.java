/*
 * Sends the evaluation module's HTTP calls and hands back each result as an event. Every public
 * method builds a Volley request through HttpRequest, takes its URL from EvaluationCommon, adds it
 * to the queue from HttpManager, and returns before any reply arrives. GET calls append the string
 * form of NameValueUtils to the URL, while POST calls send its params map as the body. Gson parses
 * each reply into an entity for that endpoint. A code of "0" counts as success, and most methods
 * then post the entity to EventBus, while server error codes and request failures are both posted
 * as a VolleyEntity. Two overloads report to a BaseIF listener instead, and several methods post
 * fixed strings or rewrite the code field so that subscribers can tell actions apart.
 */
package com.dramerio.model.thridpart.http.manager.evaluation;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationCountEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationFreeCommitEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationFreeDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationFreeEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManaCountEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManager2Entity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManager3Entity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionCommitEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionLoactionEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMyMissionCountEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMyMissionEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationRelevanceEventEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationStoreEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationUserEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KPCreateEventEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpDelBean;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpmanagedraftDelBean;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Holds no request state beyond the singleton reference and a few public fields. Every method is
 * void, so each outcome leaves only through EventBus or a listener passed in, and it arrives some
 * time after the call has returned.
 */
public class EvaluationManager {

    /**
     * Set on the first call to getInstance and null until then. The methods below never read it;
     * they work only on their arguments and on locals.
     */
    private static EvaluationManager instance;

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private EvaluationManager() {
    }

    /**
     * Returns the one shared instance and creates it on first use. Callers then run the request
     * methods on it, and they may share it freely because those methods keep no per-call fields.
     */
    public static EvaluationManager getInstance() {
        // Fast path: once the instance exists, no lock is taken and the stored reference is
        // returned at once.
        if (instance == null) {
            synchronized (EvaluationManager.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited at the synchronized block. Without this check, a
                // thread that had been waiting would build a second instance and replace the
                // first.
                if (instance == null) {
                    instance = new EvaluationManager();
                }
            }
        }
        return instance;
    }

    //门店列表
    public void builderUrlStore(NameValueUtils nameValueUtils) {
        // The listener runs when Volley delivers the reply, not during this call. The method
        // returns as soon as the request is queued, so any caller that needs the store list must
        // subscribe to EvaluationEntity on EventBus beforehand.
        HttpRequest<EvaluationEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationEntity>() {
            @Override
            public void onRequestSuccess(EvaluationEntity response) {
                // Only the exact string "0" counts as success. Any other code, for example "-1",
                // is sent through onRequestFailed, so subscribers receive a server-side error as
                // the same VolleyEntity type as a failed network call.
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Every failure of this method posts a VolleyEntity, whether the server or Volley
                // reported it. Nearly every method here does the same, so a subscriber cannot tell
                // from the event type which request failed; only the code and message inside
                // differ.
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // POST: the parameters travel in the body as nameValueUtils.params, not in the URL. The
        // anonymous TypeToken subclass keeps the full generic type, so Gson can build an
        // EvaluationEntity from the JSON.
        Request<EvaluationEntity> q = request.createGsonRequestByPost(EvaluationCommon.builderUrlStore(), nameValueUtils.params, null, new TypeToken<EvaluationEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //任务详情
    public void missionDetail(NameValueUtils nameValueUtils) {
        // Routes success and failure the same way as builderUrlStore; here the success event is an
        // EvaluationMissionDetailEntity.
        HttpRequest<EvaluationMissionDetailEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationMissionDetailEntity>() {
            @Override
            public void onRequestSuccess(EvaluationMissionDetailEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // GET: the string from toString(false) is joined directly to the endpoint, with no
        // separator added here. The endpoint and that string together must therefore make up the
        // full request address.
        Request<EvaluationMissionDetailEntity> q = request.createGsonRequestByGet(EvaluationCommon.missionDetail() + nameValueUtils.toString(false), new TypeToken<EvaluationMissionDetailEntity>() {
        });

        // Only queues the request and does not send it right away; the outcome reaches subscribers
        // later through the listener above.
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //查询所有任务
    public void missionAll(NameValueUtils nameValueUtils) {
        // The success event is an EvaluationMissionEntity. missionAllLoation calls this same
        // endpoint but parses the reply into another entity, so one URL can give rise to two
        // different event types.
        HttpRequest<EvaluationMissionEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationMissionEntity>() {
            @Override
            public void onRequestSuccess(EvaluationMissionEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // The same parameter object can be reused for a later page or filter, because the query
        // string is built afresh on every call.
        Request<EvaluationMissionEntity> q = request.createGsonRequestByGet(EvaluationCommon.missionAll() + nameValueUtils.toString(false), new TypeToken<EvaluationMissionEntity>() {
        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }

    /**
     * Public, non-final fields on the singleton, so a change made through one caller is seen by
     * every other holder of the instance. The two strings are "11" and "-11"; the two ints that
     * follow are separate numeric values.
     */
    public String resDel="11";
    public String resDelFail="-11";
    public int resStatus0=12;//停用成功
    public int resStatus1=13;//启用成功

    //新增任务
    public void missionAdd(NameValueUtils nameValueUtils) {
        // On code "0", posts the parsed EvaluationMissionCommitEntity unchanged. Unlike freesAdd
        // and kpfreeSavaDraft, this method keeps the code as it came, so subscribers see "0" on
        // success.
        HttpRequest<EvaluationMissionCommitEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationMissionCommitEntity>() {
            @Override
            public void onRequestSuccess(EvaluationMissionCommitEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // POST with the form params as the body. The third argument is null here, as it is in
        // every POST call in this class.
        Request<EvaluationMissionCommitEntity> q = request.createGsonRequestByPost(EvaluationCommon.missionAdd(), nameValueUtils.params, null, new TypeToken<EvaluationMissionCommitEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //门店任务内图标统计工具
    public void storeCount(NameValueUtils nameValueUtils) {
        // The EventBus version; the overload below sends the same GET to the same endpoint but
        // reports to a listener instead.
        HttpRequest<EvaluationCountEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationCountEntity>() {
            @Override
            public void onRequestSuccess(EvaluationCountEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationCountEntity> q = request.createGsonRequestByGet(EvaluationCommon.storeCount() + nameValueUtils.toString(false), new TypeToken<EvaluationCountEntity>() {
        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }
    /**
     * Listener version of storeCount. Results go only to the given listener and nothing is posted
     * to EventBus, so other subscribers never see this call's outcome. The listener is captured by
     * the request and called once, either onSuccess or onFailed, when Volley replies.
     */
    public void storeCount(NameValueUtils nameValueUtils, final BaseIF<EvaluationCountEntity> listener) {
        HttpRequest<EvaluationCountEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationCountEntity>() {
            @Override
            public void onRequestSuccess(EvaluationCountEntity response) {
                // A null parsed response becomes listener.onFailed(null), so any onFailed
                // implementation must accept a null argument.
                if(response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        // A server error takes the onRequestFailed path, which calls
                        // listener.onFailed with a VolleyEntity holding the code and message. For
                        // example, a reply with code "5" reaches onFailed as a VolleyEntity built
                        // from "5" and that reply's msg.
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    listener.onFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Volley failures and the rerouted server errors above both end here, so the
                // listener receives a single failure callback per request.
                listener.onFailed(volleyEntity);
            }
        });
        Request<EvaluationCountEntity> q = request.createGsonRequestByGet(EvaluationCommon.storeCount() + nameValueUtils.toString(false), new TypeToken<EvaluationCountEntity>() {
        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //人员列表
    public void missionUserAll(NameValueUtils nameValueUtils) {
        // Unlike most methods here, failures are posted as EvaluationUserEntity rather than
        // VolleyEntity. One subscriber therefore receives both outcomes on one type and must check
        // the code to tell them apart.
        HttpRequest<EvaluationUserEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationUserEntity>() {
            @Override
            public void onRequestSuccess(EvaluationUserEntity response) {
                // The response is checked for null before getCode is read, which splits the reply
                // three ways: success, a server error code, or a null body.
                if (response!=null &&
                    response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else if(response!=null){
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                } else {
                    // A null body is passed on as a null VolleyEntity, which onRequestFailed then
                    // turns into posting null.
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // post stays null when no VolleyEntity is given, so the event for a null body is
                // null itself. Otherwise the error code and message are copied into a new
                // EvaluationUserEntity; a reply with code "3" and msg "x" is posted as a new
                // entity with code "3" and msg "x".
                EvaluationUserEntity post = null;
                if(volleyEntity != null) {
                    post = new EvaluationUserEntity();
                    post.setCode(volleyEntity.getCode());
                    post.setMsg(volleyEntity.getMsg());
                }
                EventBus.getDefault().post(post);
            }
        });
        Request<EvaluationUserEntity> q = request.createGsonRequestByGet(EvaluationCommon.missionUserAll() + nameValueUtils.toString(false), new TypeToken<EvaluationUserEntity>() {
        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //考评经理 KP列表
    public void kpmanageList(NameValueUtils nameValueUtils) {
        // The EventBus version of the KP list request; the overload below reports the same GET to
        // a listener.
        HttpRequest<EvaluationManagerEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationManagerEntity>() {
            @Override
            public void onRequestSuccess(EvaluationManagerEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationManagerEntity> q = request.createGsonRequestByGet(EvaluationCommon.kpmanageList() + nameValueUtils.toString(false), new TypeToken<EvaluationManagerEntity>() {
        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }
    /**
     * Listener version of kpmanageList. For server errors it calls listener.onFailed directly
     * rather than going through onRequestFailed as the storeCount overload does, and the listener
     * receives the same VolleyEntity either way.
     */
    public void kpmanageList(NameValueUtils nameValueUtils , final BaseIF<EvaluationManagerEntity> listener) {
        HttpRequest<EvaluationManagerEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationManagerEntity>() {
            @Override
            public void onRequestSuccess(EvaluationManagerEntity response) {
                if (response!=null) {
                    if(response.getCode().equals("0")){
                        listener.onSuccess(response);
                    }else{
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    // A null body is reported as onFailed(null), so the listener has to handle a
                    // null VolleyEntity.
                    listener.onFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<EvaluationManagerEntity> q = request.createGsonRequestByGet(EvaluationCommon.kpmanageList() + nameValueUtils.toString(false), new TypeToken<EvaluationManagerEntity>() {
        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }


    //我的任务列表
    public void kpmanageListMy(NameValueUtils nameValueUtils) {
        // Calls the kpmanageList endpoint again but asks Gson for an EvaluationManager2Entity, so
        // the same JSON is bound to another type. It reaches subscribers as an event separate from
        // the EvaluationManagerEntity that kpmanageList posts.
        HttpRequest<EvaluationManager2Entity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationManager2Entity>() {
            @Override
            public void onRequestSuccess(EvaluationManager2Entity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationManager2Entity> q = request.createGsonRequestByGet(EvaluationCommon.kpmanageList() + nameValueUtils.toString(false), new TypeToken<EvaluationManager2Entity>() {
        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }


    //草稿箱列表
    public void kpmanagedraftList(NameValueUtils nameValueUtils) {
        // GET to the draft-list endpoint; success posts an EvaluationManagerDraftEntity, and
        // failures take the shared VolleyEntity route.
        HttpRequest<EvaluationManagerDraftEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationManagerDraftEntity>() {
            @Override
            public void onRequestSuccess(EvaluationManagerDraftEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // Built the same way as the other GETs, with the parameter string joined onto the
        // draft-list URL.
        Request<EvaluationManagerDraftEntity> q =
                request.createGsonRequestByGet(
                        EvaluationCommon.kpmanagedraftList() + nameValueUtils.toString(false)
                        , new TypeToken<EvaluationManagerDraftEntity>() {
                        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }
    //KP任务详情
    public void kpmanageListDetail(NameValueUtils nameValueUtils) {
        // Success posts an EvaluationManagerDetailEntity, which is a different type from the draft
        // detail below, so a screen can subscribe to one without receiving the other.
        HttpRequest<EvaluationManagerDetailEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationManagerDetailEntity>() {
            @Override
            public void onRequestSuccess(EvaluationManagerDetailEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationManagerDetailEntity> q =
                request.createGsonRequestByGet(
                        EvaluationCommon.kpmanageListDetail() + nameValueUtils.toString(false)
                        , new TypeToken<EvaluationManagerDetailEntity>() {
                        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //KP草稿箱详情
    public void kpmanagedraftListDetail(NameValueUtils nameValueUtils) {
        // GET to the draft-detail endpoint; success posts an EvaluationManagerDraftDetailEntity.
        HttpRequest<EvaluationManagerDraftDetailEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationManagerDraftDetailEntity>() {
            @Override
            public void onRequestSuccess(EvaluationManagerDraftDetailEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationManagerDraftDetailEntity> q =
                request.createGsonRequestByGet(
                        EvaluationCommon.kpmanagedraftListDetail() + nameValueUtils.toString(false)
                        , new TypeToken<EvaluationManagerDraftDetailEntity>() {
                        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //删除草稿箱
    public void kpmanagedraftDel(NameValueUtils nameValueUtils) {
        // Deletes a draft by POST. Success posts the KpmanagedraftDelBean itself, so the
        // subscriber gets whatever the server returned with it.
        HttpRequest<KpmanagedraftDelBean> request = new HttpRequest<>(new HttpRequest.RequestListener<KpmanagedraftDelBean>() {
            @Override
            public void onRequestSuccess(KpmanagedraftDelBean response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<KpmanagedraftDelBean> q = request.createGsonRequestByPost(EvaluationCommon.kpmanagedraftDel(), nameValueUtils.params, null, new TypeToken<KpmanagedraftDelBean>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //提交发布（KP）
    public void kpaudit(NameValueUtils nameValueUtils) {
        // On success this posts the String "4" rather than the entity. kpCheckDel, kpSavaDraft and
        // kpSave post "1", "2" and "3", so a subscriber to String events tells which KP action
        // finished by its value.
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    // The parsed BaseEntity is dropped here, and only the fixed marker reaches
                    // subscribers; any data in the reply body is lost.
                    EventBus.getDefault().post("4");
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> q = request.createGsonRequestByPost(EvaluationCommon.kpaudit(), nameValueUtils.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //存草稿箱（KP）
    public void kpSave(NameValueUtils nameValueUtils) {
        // Built the same way as kpaudit; it differs only in its endpoint and in posting the marker
        // "3".
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post("3");
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> q = request.createGsonRequestByPost(EvaluationCommon.kpSave(), nameValueUtils.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    public void kpCheck(NameValueUtils nameValueUtils) {
        // GET to kpCheck; success posts an EvaluationManager3Entity, and failures go out as
        // VolleyEntity.
        HttpRequest<EvaluationManager3Entity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationManager3Entity>() {
            @Override
            public void onRequestSuccess(EvaluationManager3Entity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationManager3Entity> q = request.createGsonRequestByGet(EvaluationCommon.kpCheck() + nameValueUtils.toString(false), new TypeToken<EvaluationManager3Entity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //撤销
    public void kpCheckDel(NameValueUtils nameValueUtils) {
        // Sends the revoke as a GET with the parameters in the URL, while kpaudit and kpSave use
        // POST. Success posts the marker "1".
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post("1");
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> q = request.createGsonRequestByGet(EvaluationCommon.kpCheckDel() + nameValueUtils.toString(false), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //停用
    public void kpDel(NameValueUtils nameValueUtils) {
        // KpDelBean is read through its public code and msg fields, not through getters as the
        // other entities are. Success posts the bean itself.
        HttpRequest<KpDelBean> request = new HttpRequest<>(new HttpRequest.RequestListener<KpDelBean>() {
            @Override
            public void onRequestSuccess(KpDelBean response) {
                if (response.code.equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.code,response.msg));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<KpDelBean> q = request.createGsonRequestByGet(EvaluationCommon.kpDel() + nameValueUtils.toString(false), new TypeToken<KpDelBean>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //编辑KP任务
    public void kpSavaDraft(NameValueUtils nameValueUtils,String v) {
        // v is passed to EvaluationCommon.kpSavaDraft to build the target URL, while
        // nameValueUtils supplies the POST body. Success posts the marker "2".
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post("2");
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> q = request.createGsonRequestByPost(EvaluationCommon.kpSavaDraft(v), nameValueUtils.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //KP图标统计
    public void kpmanageCount() {
        // Takes no parameters, so the GET goes to the kpmanageCount URL with nothing joined on.
        // Success posts an EvaluationManaCountEntity.
        HttpRequest<EvaluationManaCountEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationManaCountEntity>() {
            @Override
            public void onRequestSuccess(EvaluationManaCountEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationManaCountEntity> q = request.createGsonRequestByGet(EvaluationCommon.kpmanageCount(), new TypeToken<EvaluationManaCountEntity>() {
        });

        HttpManager.getInstance().getRequestQueue().add(q);
    }

    /**
     * GET to kpMissionDetailList; success posts an EvaluationMyMissionEntity, and failures go out
     * as VolleyEntity.
     */
    public void kpMissionDetailList(NameValueUtils nameValueUtils) {
        HttpRequest<EvaluationMyMissionEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationMyMissionEntity>() {
            @Override
            public void onRequestSuccess(EvaluationMyMissionEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationMyMissionEntity> q = request.createGsonRequestByGet(EvaluationCommon.kpMissionDetailList() + nameValueUtils.toString(false), new TypeToken<EvaluationMyMissionEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);

    }


    /**
     * GET to kpMissionStore; success posts an EvaluationStoreEntity.
     */
    public void kpMissionStore(NameValueUtils nameValueUtils) {
        HttpRequest<EvaluationStoreEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationStoreEntity>() {
            @Override
            public void onRequestSuccess(EvaluationStoreEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationStoreEntity> q = request.createGsonRequestByGet(EvaluationCommon.kpMissionStore() + nameValueUtils.toString(false), new TypeToken<EvaluationStoreEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //自由考评列表
    public void kpemplateList(NameValueUtils nameValueUtils) {
        // GET to the free-evaluation list; success posts an EvaluationFreeEntity.
        HttpRequest<EvaluationFreeEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationFreeEntity>() {
            @Override
            public void onRequestSuccess(EvaluationFreeEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationFreeEntity> q = request.createGsonRequestByGet(EvaluationCommon.kpemplateList() + nameValueUtils.toString(false), new TypeToken<EvaluationFreeEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //自由考评详情
    public void kpemplateDetail(NameValueUtils nameValueUtils) {
        // GET to the free-evaluation detail; success posts an EvaluationFreeDetailEntity.
        HttpRequest<EvaluationFreeDetailEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationFreeDetailEntity>() {
            @Override
            public void onRequestSuccess(EvaluationFreeDetailEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationFreeDetailEntity> q = request.createGsonRequestByGet(EvaluationCommon.kpemplateDetail() + nameValueUtils.toString(false), new TypeToken<EvaluationFreeDetailEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //提交发布（FREE）
    public void freesAdd(NameValueUtils nameValueUtils) {
        // Publishes a free evaluation by POST with the form params as the body.
        HttpRequest<EvaluationFreeCommitEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationFreeCommitEntity>() {
            @Override
            public void onRequestSuccess(EvaluationFreeCommitEntity response) {
                if (response.getCode().equals("0")) {
                    // The code is changed from "0" to "1" before posting, so subscribers see "1"
                    // on a published result. kpfreeSavaDraft posts the same type with "2", and
                    // this is how the two outcomes are told apart.
                    response.setCode("1");
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationFreeCommitEntity> q = request.createGsonRequestByPost(EvaluationCommon.freesAdd(),
                nameValueUtils.params, null, new TypeToken<EvaluationFreeCommitEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //存草稿箱
    public void kpfreeSavaDraft(NameValueUtils nameValueUtils) {
        // Saves a free evaluation as a draft and reports success on the same
        // EvaluationFreeCommitEntity type that freesAdd uses.
        HttpRequest<EvaluationFreeCommitEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationFreeCommitEntity>() {
            @Override
            public void onRequestSuccess(EvaluationFreeCommitEntity response) {
                if (response.getCode().equals("0")) {
                    // The success code becomes "2", so a subscriber that tests for "0" never
                    // matches this event.
                    response.setCode("2");

                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // Unlike freesAdd, this sends a GET with the parameters in the URL, to the kpFreeSavaDraft
        // endpoint.
        Request<EvaluationFreeCommitEntity> q = request.createGsonRequestByGet(EvaluationCommon.kpFreeSavaDraft() + nameValueUtils.toString(false), new TypeToken<EvaluationFreeCommitEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //查询关联事件列表
    public void relevanceEvent(NameValueUtils nameValueUtils) {
        // GET to the related-event list; success posts an EvaluationRelevanceEventEntity.
        HttpRequest<EvaluationRelevanceEventEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationRelevanceEventEntity>() {
            @Override
            public void onRequestSuccess(EvaluationRelevanceEventEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationRelevanceEventEntity> q = request.createGsonRequestByGet(EvaluationCommon.relevanceEvent() + nameValueUtils.toString(false), new TypeToken<EvaluationRelevanceEventEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //关联事件新增
    public void relevanceEventAdd(NameValueUtils addParams) {
        // Does not check the code: every parsed reply is posted as it is, including server errors
        // with a non-zero code, so subscribers must read the code themselves.
        final HttpRequest<KPCreateEventEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<KPCreateEventEntity>() {

            @Override
            public void onRequestSuccess(KPCreateEventEntity tKPCreateEventEntity) {
                EventBus.getDefault().post(tKPCreateEventEntity);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // A request failure is wrapped in a new KPCreateEventEntity built from the error
                // code alone, so the message is not passed on. Both outcomes therefore arrive as
                // the same event type.
                EventBus.getDefault().post(new KPCreateEventEntity(volleyEntity.getCode()));
            }
        });
        Request<KPCreateEventEntity> q = request.createGsonRequestByPost(EvaluationCommon.relevanceEventAdd(), addParams.params, null,
                new TypeToken<KPCreateEventEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //执行人-我的任务统计
    public void myMission(NameValueUtils nameValueUtils) {
        // Task counts for the executing user, fetched by GET from the myMission endpoint.
        HttpRequest<EvaluationMyMissionCountEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationMyMissionCountEntity>() {
            @Override
            public void onRequestSuccess(EvaluationMyMissionCountEntity response) {
                if (response.getCode().equals("0")) {
                    // Changed from "0" to "2" before posting, the same value kpfreeSavaDraft uses,
                    // but on a different entity type, so the two events do not mix.
                    response.setCode("2");
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationMyMissionCountEntity> q = request.createGsonRequestByGet(EvaluationCommon.myMission() + nameValueUtils.toString(false), new TypeToken<EvaluationMyMissionCountEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }


    //KP任务数据与事件关联
    public void eventLink(NameValueUtils nameValueUtils) {
        // On success, posts the BaseEntity itself. kpaudit, kpSave, kpCheckDel and kpSavaDraft
        // post String markers instead, so only this method's success reaches BaseEntity
        // subscribers.
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // GET with the link parameters in the URL, even though it changes data on the server.
        Request<BaseEntity> q = request.createGsonRequestByGet(EvaluationCommon.eventLink() + nameValueUtils.toString(false), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }

    //地图列表函数
    public void missionAllLoation(NameValueUtils nameValueUtils) {
        // Calls the missionAll endpoint rather than a separate one and binds the reply to
        // EvaluationMissionLoactionEntity. A subscriber of that type receives only this method's
        // results, even though missionAll fetches the same data.
        HttpRequest<EvaluationMissionLoactionEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EvaluationMissionLoactionEntity>() {
            @Override
            public void onRequestSuccess(EvaluationMissionLoactionEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<EvaluationMissionLoactionEntity> q = request.createGsonRequestByGet(EvaluationCommon.missionAll() + nameValueUtils.toString(false), new TypeToken<EvaluationMissionLoactionEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(q);
    }


}
