/*
 * Turns member, label, points, order and customer-flow analysis calls into asynchronous HTTP
 * requests and hands each parsed reply to a caller-supplied listener. Most public methods follow
 * one path: get an endpoint from the HttpUrlBuilder singleton, either put the arguments into that
 * URL for a GET or copy the non-empty ones into a form map for a POST, wrap the listener in an
 * HttpRequest.RequestListener, and add a Gson-parsing request to the shared HttpManager Volley
 * queue. Four type-driven dispatchers (requestReturnanalys, requestReturnanalysDetail,
 * requestFaceReturnanalys, requestFaceTradeanalys) route to private helpers. Those helpers set an
 * isSuccess flag from the reply code, report failures as unsuccessful entities, and post to
 * EventBus when no listener is given. requestAddMemberInfo alone skips Volley and sends a
 * multipart form through OkHttp, and every method returns before its reply arrives.
 */
package com.dramerio.model.membermanage.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.CommoditydetailEntity;
import com.dramerio.model.membermanage.http.entity.CustomerBaishengUserDetailEntity;
import com.dramerio.model.membermanage.http.entity.CustomerCashierCvrListEntity;
import com.dramerio.model.membermanage.http.entity.CustomerDDPCEntity;
import com.dramerio.model.membermanage.http.entity.CustomerDdpcDetailEntity;
import com.dramerio.model.membermanage.http.entity.CustomerGktjDayEntity;
import com.dramerio.model.membermanage.http.entity.CustomerGktjHourEntity;
import com.dramerio.model.membermanage.http.entity.CustomerGktjKeliuRankEntity;
import com.dramerio.model.membermanage.http.entity.CustomerHtkbhqsByHourEntity;
import com.dramerio.model.membermanage.http.entity.CustomerHtkbhqsEntity;
import com.dramerio.model.membermanage.http.entity.CustomerHtkgkEntity;
import com.dramerio.model.membermanage.http.entity.CustomerKdfbInfoEntity;
import com.dramerio.model.membermanage.http.entity.CustomerNLFXEntity;
import com.dramerio.model.membermanage.http.entity.CustomerNewAndOldEntity;
import com.dramerio.model.membermanage.http.entity.CustomerNlfbDetailEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerDailyEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerHourlyEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerOverviewEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerStoreRankEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerflowStayEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPhotoEntity;
import com.dramerio.model.membermanage.http.entity.CustomerSexInfoEntity;
import com.dramerio.model.membermanage.http.entity.CustomerUserDetailEntity;
import com.dramerio.model.membermanage.http.entity.CustomerWeatherEntity;
import com.dramerio.model.membermanage.http.entity.CustomerYichangListEntity;
import com.dramerio.model.membermanage.http.entity.CustomerYichangRateEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysDDGKDAYEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysDDGKHOUREntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysGkZhlEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysHtkAgeEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysHtkCfddEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysHtkInfoDetailEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysHtkInfoEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysHtkKdfbEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysHtkListDayEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysHtkListHourEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerRanalysHtkSexEntity;
import com.dramerio.model.membermanage.http.entity.FaceCustomerTradeanalysXfDetailListListEntity;
import com.dramerio.model.membermanage.http.entity.FaceLikeEntity;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.http.entity.GetPlayDeviceEntity;
import com.dramerio.model.membermanage.http.entity.LabelAllEntity;
import com.dramerio.model.membermanage.http.entity.MembeDepositOrderListEntity;
import com.dramerio.model.membermanage.http.entity.MemberConsumeOrderListEntity;
import com.dramerio.model.membermanage.http.entity.MemberGrowthListEntity;
import com.dramerio.model.membermanage.http.entity.MemberLabelAddLabelEntity;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.http.entity.MemberPointListEntity;
import com.dramerio.model.membermanage.http.entity.MemberRulesGetListEntity;
import com.dramerio.model.membermanage.http.entity.MemberSaleEntity;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
import com.dramerio.model.membermanage.http.entity.RequestSuccessBackEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerAnalyseEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerHtkDetailEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerInfoEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerLloyaltyEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerSexDetailEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerStayTimeEntity;
import com.dramerio.model.membermanage.http.entity.ReturncustomerAgeDetailEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.OkHttpClientManager;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds no fields, so an instance carries nothing between calls; the only shared state is in the
 * HttpManager, HttpUrlBuilder and OkHttpClientManager singletons and the default EventBus, and no
 * method depends on another having been called first.
 */
public class IMemeberManageHttpImpl implements IMemberManageHttpDao {

    @Override
    public void cancelRequestCode(int request_code) {
        // HttpManager matches request tags with equals, so only requests tagged with an Integer of
        // the same value are cancelled. The OkHttp upload in requestAddMemberInfo is not in this
        // queue and cannot be cancelled through this method.
        HttpManager.getInstance().cancelRequestCode(request_code);
    }

    /**
     * Fetches the full label list by GET with no arguments; the reply is passed to the listener
     * exactly as parsed, with no code check, so the caller decides whether the entity means
     * success.
     */
    @Override
    public void requestAllLabel(final MemberCallBackListener<LabelAllEntity> listener) {
        // The anonymous RequestListener adapts HttpRequest's callbacks to MemberCallBackListener;
        // with a null listener both outcomes are dropped and, unlike the type-dispatched helpers
        // further down, nothing is posted to EventBus, so a null listener makes the call
        // fire-and-forget. Most public methods below repeat this same adapter.
        HttpRequest<LabelAllEntity> httpRequest = new HttpRequest<LabelAllEntity>(new HttpRequest.RequestListener<LabelAllEntity>() {
            @Override
            public void onRequestSuccess(LabelAllEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // The label-list URL takes no arguments, so every call asks for the same resource and any
        // filtering has to happen on the returned entity.
        String  url = HttpUrlBuilder.getInstance().builderUrlAllLabel();
        // The trailing {} makes an anonymous TypeToken subclass, which is how Gson keeps the full
        // generic type at runtime; TypeToken's constructor is protected, so the type cannot be
        // captured without a subclass.
        Request<LabelAllEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<LabelAllEntity>(){});
        // Adding the request to the queue is what starts it; this method returns at once and the
        // listener is called later, after the caller may already have moved on.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Creates one label from a name by GET; the name goes to builderUrlAddLabel untouched, so any
     * escaping of spaces or non-ASCII text has to happen in the builder, and a null name is passed
     * on as null.
     */
    @Override
    public void requestLabelAdd(final MemberCallBackListener<MemberLabelAddLabelEntity> listener, String name) {
        HttpRequest<MemberLabelAddLabelEntity> httpRequest = new HttpRequest<MemberLabelAddLabelEntity>(new HttpRequest.RequestListener<MemberLabelAddLabelEntity>() {
            @Override
            public void onRequestSuccess(MemberLabelAddLabelEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderUrlAddLabel(name);
        Request<MemberLabelAddLabelEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<MemberLabelAddLabelEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Same as requestLabelAdd but sends several names as one string and returns the same
     * MemberLabelAddLabelEntity type; how the names are separated inside that string is decided by
     * the caller and builderUrlAddLabels, because nothing here splits or checks it.
     */
    @Override
    public void requestLabelsAdd(final MemberCallBackListener<MemberLabelAddLabelEntity> listener, String names) {
        HttpRequest<MemberLabelAddLabelEntity> httpRequest = new HttpRequest<MemberLabelAddLabelEntity>(new HttpRequest.RequestListener<MemberLabelAddLabelEntity>() {
            @Override
            public void onRequestSuccess(MemberLabelAddLabelEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderUrlAddLabels(names);
        Request<MemberLabelAddLabelEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<MemberLabelAddLabelEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Attaches labels to one user by GET. The argument order differs from the label methods above:
     * tag ids first, user id second and listener last, and the builder receives the two ids in
     * that same order.
     */
    @Override
    public void requestUserLabelAdd(String tag_id_str, String userId, final MemberCallBackListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // tag_id_str travels as a single string, so several tag ids have to be joined by the
        // caller before this call; an empty string is forwarded as it is.
        String  url = HttpUrlBuilder.getInstance().builderUrlAddUserLabel(tag_id_str,userId);
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Loads one page of the member list. All fourteen filters are Strings forwarded positionally
     * to builderUrlMemberList, so swapping two of them still compiles and silently sends the wrong
     * filter; empty or null values are not removed here, and leaving them out of the URL is up to
     * the builder.
     */
    @Override
    public void requestMemeberList(String userid, String viptime, String birthday, String birthmonth, String start_arrive_time, String end_arrive_time, String page, String limit, String no_zero, String belongstore, String realname, String storeids, String order, String isvip, final MemberCallBackListener<MemberListEntity> listener) {
        HttpRequest<MemberListEntity> httpRequest = new HttpRequest<MemberListEntity>(new HttpRequest.RequestListener<MemberListEntity>() {
            @Override
            public void onRequestSuccess(MemberListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // The argument order here must stay identical to builderUrlMemberList's parameter list,
        // since the compiler cannot catch a mismatch between same-typed Strings.
        String  url = HttpUrlBuilder.getInstance().builderUrlMemberList(userid,viptime,birthday,birthmonth,start_arrive_time,end_arrive_time,page,limit,no_zero,belongstore,realname,storeids,order,isvip);
        Request<MemberListEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<MemberListEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts edited member fields as a form to the modify-member endpoint, the same URL that
     * requestAddMemberInfo sends its multipart upload to. Fields fall into two groups: some are
     * sent only when they have content, others are also sent as an empty string so the caller can
     * ask for a blank value.
     */
    @Override
    public void requestModifyMemberInfo(MemberBean memberBean, final MemberCallBackListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderUrlModifyMember();
        Map<String,String> params = new HashMap<String,String>();
        // A null memberBean is not rejected: the request still goes out with an empty form, and
        // the reply reaches the listener like any other reply.
        if(memberBean != null){
            // user_id is skipped when null or empty, so such a post carries no member identifier
            // at all; nothing in this method stops it from being sent.
            if (!TextUtils.isEmpty(memberBean.id)) params.put("user_id",memberBean.id);
            // TextUtils.isEmpty is true for both null and "", so this else-if separates the two:
            // "tea" is sent as "tea", "" is sent as an empty value, and null leaves the key out so
            // the field is not mentioned. realname, birthday, vipcard, mobile and info below
            // follow the same three-way rule.
            if (!TextUtils.isEmpty(memberBean.tag_id)) {
                params.put("tag_id",memberBean.tag_id);
            }else if("".equals(memberBean.tag_id)){
                params.put("tag_id",memberBean.tag_id);
            }
            if (!TextUtils.isEmpty(memberBean.realname)) {
                params.put("realname",memberBean.realname);
            }else if("".equals(memberBean.realname)){
                params.put("realname","");
            }
            // sex, age and isvip, like user_id above, have no empty-string branch, so null and ""
            // both leave the key out; a caller cannot send a blank sex, age or VIP flag through
            // this method.
            if (!TextUtils.isEmpty(memberBean.sex)) params.put("sex",memberBean.sex);
            if (!TextUtils.isEmpty(memberBean.birthday)) {
                params.put("birthday", memberBean.birthday);
            }else if("".equals(memberBean.birthday)){
                params.put("birthday", "");
            }
            if (!TextUtils.isEmpty(memberBean.vipcard)) {
                params.put("vipcard", memberBean.vipcard);
            }else if("".equals(memberBean.vipcard)){
                params.put("vipcard", "");
            }
            if (!TextUtils.isEmpty(memberBean.mobile)) {
                params.put("mobile", memberBean.mobile);
            }else if("".equals(memberBean.mobile)){
                params.put("mobile", "");
            }
            if (!TextUtils.isEmpty(memberBean.age)) params.put("age",memberBean.age);
            if (!TextUtils.isEmpty(memberBean.isvip)) params.put("isvip",memberBean.isvip);
            if (!TextUtils.isEmpty(memberBean.info)) {
                params.put("info", memberBean.info);
            }else if("".equals(memberBean.info)){
                params.put("info","");
            }
        }
        // Sent as a form POST with null as the third argument; the BaseEntity reply reaches the
        // listener unchanged, so the caller must read its code to tell a stored edit from a
        // rejected one.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Chooses one of ten chart queries by type and sends all of them to the same returnanalys
     * endpoint, with type also placed in the form. Each query's reply is parsed into its own
     * entity class but handed to a listener typed MemeberBaseEntity, so the receiver must downcast
     * according to the type it asked for.
     */
    @Override
    public void requestReturnanalys(String store_ids, String start_date, String end_date, String type, final MemberCallBackListener<MemeberBaseEntity> listener) {
        // An empty or null type produces no request and no callback of any kind, neither to the
        // listener nor to EventBus, so a caller that shows a loading state before calling must
        // check type itself.
        if(!TextUtils.isEmpty(type)) {
            String url = HttpUrlBuilder.getInstance().builderUrlReturnanalys();
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(type)) params.put("type", type);
            if (!TextUtils.isEmpty(store_ids)) params.put("store_ids", store_ids);
            // Dates are widened to whole days: a start_date of D becomes "D 00:00:00" and an
            // end_date of E becomes "E 23:59:59", so passing the same day for both covers that day
            // from its first to its last second. The dates must therefore arrive without a time
            // part, or the posted value would hold two.
            if (!TextUtils.isEmpty(start_date))
                params.put("start_date", start_date + " 00:00:00");
            if (!TextUtils.isEmpty(end_date)) params.put("end_date", end_date + " 23:59:59");
            // type is compared with ComParams.CODE.TYPE1 to TYPE10 in turn; a value matching none
            // of them builds the map and then returns without a request or any callback.
            if (type.equals(ComParams.CODE.TYPE1)) {
                requestDdpc(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE2)) {
                requestNlfx(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE3)) {
                requestNewAndOldInfo(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE4)) {
                requestSexInfo(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE5)) {
                requestKdfbInfo(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE6)) {
                requestHtkgkInfo(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE7)) {
                requestHtkbhqsInfo(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE8)) {
                requestHtkbhqsByHourInfo(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE9)) {
                requestYichangListInfo(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE10)) {
                requestYichangRateInfo(url, params, listener);
            }
        }
    }

    /**
     * Fetches a page of face records filtered by arrival time, stores or devices, VIP state, store
     * ownership, user and extra caller filters. The reply is normalised like the type-dispatched
     * helpers: isSuccess is set from the code, and failures are reported through onRequestSuccess
     * rather than onRequestFailed.
     */
    @Override
    public void requestFaceGet(String startDate, String endDate, String selectStoreIds, String selectDeviceids, String count, String cursor, String isvip, String belongstore, String user_id, Map<String, String> filterparams, final MemberCallBackListener<FacereturnGetEntity> listener) {

        HttpRequest<FacereturnGetEntity> httpRequest = new HttpRequest<FacereturnGetEntity>(new HttpRequest.RequestListener<FacereturnGetEntity>() {
                    @Override
                    public void onRequestSuccess(FacereturnGetEntity bean) {
                        // A null parsed reply is replaced by an empty entity so the listener never
                        // receives null; the false set here is then re-evaluated by the separate
                        // if below, because this method does not use the else-if of the helpers.
                        if (bean == null) {
                            bean = new FacereturnGetEntity();
                            bean.isSuccess = false;
                        }
                        // Only a code of exactly "0" counts as success; any other value, null
                        // included, leaves isSuccess false, and the entity is still delivered so
                        // the caller can read its message.
                        if ("0".equals(bean.getCode())) {
                            bean.isSuccess = true;
                        } else {
                            bean.isSuccess = false;
                        }
                        // With a listener the entity goes to it; with none it is posted to the
                        // default EventBus, so a screen that subscribes for FacereturnGetEntity
                        // can receive results without passing a listener.
                        if (listener != null) {
                            listener.onRequestSuccess(bean);
                        } else {
                            EventBus.getDefault().post(bean);
                        }
                    }

                    // Request failures come back as a fresh FacereturnGetEntity with isSuccess
                    // false and the VolleyEntity's code and message copied in; it is delivered
                    // through onRequestSuccess, so this method never calls the listener's
                    // onRequestFailed.
                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        FacereturnGetEntity bean = new FacereturnGetEntity();
                        bean.isSuccess = false;
                        bean.setCode(volleyEntity.getCode());
                        bean.setMsg(volleyEntity.getMsg());
                        if (listener != null) {
                            listener.onRequestSuccess(bean);
                        } else {
                            EventBus.getDefault().post(bean);
                        }
                    }
                }
        );

        Map<String, String> params = new HashMap<String, String>();

        // The dates go out under start_arrive_time and end_arrive_time, not the start_date and
        // end_date keys used by the analysis methods, and they are sent as given with no time of
        // day appended.
        if (!TextUtils.isEmpty(startDate))
            params.put("start_arrive_time", startDate);
        if (!TextUtils.isEmpty(endDate))
            params.put("end_arrive_time", endDate);
        if (!TextUtils.isEmpty(selectStoreIds))
            params.put("store_ids", selectStoreIds);//选中店铺的数据
        if (!TextUtils.isEmpty(selectDeviceids))
            params.put("devices", selectDeviceids);//选中没有店铺时选中的设备数据
        if (!TextUtils.isEmpty(count)) {
            params.put("count", count);//	每页显示记录条数
        }
        if (!TextUtils.isEmpty(cursor)) {
            params.put("cursor", cursor);//第几页
        }
        if (!TextUtils.isEmpty(isvip))
            params.put("isvip", isvip);//(可选) 是否vip
        if (!TextUtils.isEmpty(belongstore))
            params.put("belongstore", belongstore);//(可选) 是否有所属店铺
        if (!TextUtils.isEmpty(user_id)) {
            params.put("user_id", user_id);
        }

        // Caller filters are copied after the fixed keys, so a filter with the same key replaces
        // the value set above; for example a filterparams entry cursor=3 wins over a cursor
        // argument of "1".
        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        // isvip gets "0,1,4" only when neither the isvip argument nor filterparams supplied one;
        // an empty isvip argument was skipped above, so it also ends up with this value.
        if(!params.containsKey("isvip")) {
            params.put("isvip", "0,1,4");//默认请求参数
        }

        String  url = HttpUrlBuilder.getInstance().builderUrlFaceGet();
        Request<FacereturnGetEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FacereturnGetEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Type-dispatched helper for ComParams.CODE.TYPE10 of requestReturnanalys. Every private
     * helper below has this shape: post the prepared map to the given url, parse into one entity
     * class, set isSuccess from the code, and deliver to the listener or else to EventBus, with
     * only the failure handling varying where noted.
     */
    private void requestYichangRateInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerYichangRateEntity> httpRequest = new HttpRequest<CustomerYichangRateEntity>(new HttpRequest.RequestListener<CustomerYichangRateEntity>() {
            @Override
            public void onRequestSuccess(CustomerYichangRateEntity bean) {
                // The else-if chain gives three outcomes: a null reply becomes an empty entity
                // with isSuccess false, a reply with code "0" gets true, and any other code gets
                // false while keeping the server's code and message.
                if (bean == null) {
                    bean = new CustomerYichangRateEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                // The entity is a CustomerYichangRateEntity handed to a MemeberBaseEntity
                // listener, which compiles only because it is a subclass of that type; with no
                // listener it is posted to EventBus as its own class.
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            // Failures never reach listener.onRequestFailed; they become a new entity with
            // isSuccess false and the failure's code and message, sent down the same success path
            // so callers handle a single kind of result.
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerYichangRateEntity bean = new CustomerYichangRateEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        // The type token names the concrete entity class, so Gson fills the fields of
        // CustomerYichangRateEntity rather than only those of the base class the listener
        // declares.
        Request<CustomerYichangRateEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerYichangRateEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for ComParams.CODE.TYPE9 of requestReturnanalys; replies are parsed as
     * CustomerYichangListEntity and follow the same null, "0" and failure handling as
     * requestYichangRateInfo above.
     */
    private void requestYichangListInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerYichangListEntity> httpRequest = new HttpRequest<CustomerYichangListEntity>(new HttpRequest.RequestListener<CustomerYichangListEntity>() {
            @Override
            public void onRequestSuccess(CustomerYichangListEntity bean) {
                if (bean == null) {
                    bean = new CustomerYichangListEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Unlike the face-analysis helpers further down, this failure path sets isSuccess
                // false directly instead of re-running the code check, so a failure is always
                // reported as unsuccessful.
                CustomerYichangListEntity bean = new CustomerYichangListEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerYichangListEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerYichangListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE8; it receives the same url and date-widened map that requestReturnanalys
     * builds for TYPE7, and the only difference the server sees between the two is the type value
     * in the form.
     */
    private void requestHtkbhqsByHourInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerHtkbhqsByHourEntity> httpRequest = new HttpRequest<CustomerHtkbhqsByHourEntity>(new HttpRequest.RequestListener<CustomerHtkbhqsByHourEntity>() {
            @Override
            public void onRequestSuccess(CustomerHtkbhqsByHourEntity bean) {
                if (bean == null) {
                    bean = new CustomerHtkbhqsByHourEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerHtkbhqsByHourEntity bean = new CustomerHtkbhqsByHourEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerHtkbhqsByHourEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerHtkbhqsByHourEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE7; when no listener is given the posted object is a CustomerHtkbhqsEntity,
     * which is how a subscriber can tell it apart from the TYPE8 reply posted by the helper above.
     */
    private void requestHtkbhqsInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerHtkbhqsEntity> httpRequest = new HttpRequest<CustomerHtkbhqsEntity>(new HttpRequest.RequestListener<CustomerHtkbhqsEntity>() {
            @Override
            public void onRequestSuccess(CustomerHtkbhqsEntity bean) {
                if (bean == null) {
                    bean = new CustomerHtkbhqsEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerHtkbhqsEntity bean = new CustomerHtkbhqsEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerHtkbhqsEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerHtkbhqsEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE6. As in the other helpers, a reply whose code is not "0" is still delivered
     * through onRequestSuccess, so a listener must read isSuccess before trusting the entity's
     * data.
     */
    private void requestHtkgkInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerHtkgkEntity> httpRequest = new HttpRequest<CustomerHtkgkEntity>(new HttpRequest.RequestListener<CustomerHtkgkEntity>() {
            @Override
            public void onRequestSuccess(CustomerHtkgkEntity bean) {
                if (bean == null) {
                    bean = new CustomerHtkgkEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerHtkgkEntity bean = new CustomerHtkgkEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerHtkgkEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerHtkgkEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE5; isSuccess is assigned on every path, so any value Gson may have read into
     * that field from the JSON is always replaced by the result of the code check.
     */
    private void requestKdfbInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerKdfbInfoEntity> httpRequest = new HttpRequest<CustomerKdfbInfoEntity>(new HttpRequest.RequestListener<CustomerKdfbInfoEntity>() {
            @Override
            public void onRequestSuccess(CustomerKdfbInfoEntity bean) {
                if (bean == null) {
                    bean = new CustomerKdfbInfoEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerKdfbInfoEntity bean = new CustomerKdfbInfoEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerKdfbInfoEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerKdfbInfoEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE4, parsed as CustomerSexInfoEntity; the failure entity gets only a code and
     * message, so its other fields keep whatever defaults the entity class gives them.
     */
    private void requestSexInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerSexInfoEntity> httpRequest = new HttpRequest<CustomerSexInfoEntity>(new HttpRequest.RequestListener<CustomerSexInfoEntity>() {
            @Override
            public void onRequestSuccess(CustomerSexInfoEntity bean) {
                if (bean == null) {
                    bean = new CustomerSexInfoEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerSexInfoEntity bean = new CustomerSexInfoEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerSexInfoEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerSexInfoEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE3, parsed as CustomerNewAndOldEntity; it posts to EventBus only when the
     * listener given to requestReturnanalys was null.
     */
    private void requestNewAndOldInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerNewAndOldEntity> httpRequest = new HttpRequest<CustomerNewAndOldEntity>(new HttpRequest.RequestListener<CustomerNewAndOldEntity>() {
            @Override
            public void onRequestSuccess(CustomerNewAndOldEntity bean) {
                if (bean == null) {
                    bean = new CustomerNewAndOldEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerNewAndOldEntity bean = new CustomerNewAndOldEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerNewAndOldEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerNewAndOldEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE1; its detail counterpart is requestDdpcDetailInfo, which
     * requestReturnanalysDetail reaches with the same TYPE1 value but a different endpoint and
     * extra limit and order keys.
     */
    private void requestDdpc(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerDDPCEntity> httpRequest = new HttpRequest<CustomerDDPCEntity>(new HttpRequest.RequestListener<CustomerDDPCEntity>() {
            @Override
            public void onRequestSuccess(CustomerDDPCEntity bean) {
                if (bean == null) {
                    bean = new CustomerDDPCEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerDDPCEntity bean = new CustomerDDPCEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerDDPCEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerDDPCEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE2, parsed as CustomerNLFXEntity; the matching detail query is
     * requestNlfxDetailInfo, reached from requestReturnanalysDetail with TYPE2.
     */
    private void requestNlfx(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerNLFXEntity> httpRequest = new HttpRequest<CustomerNLFXEntity>(new HttpRequest.RequestListener<CustomerNLFXEntity>() {
            @Override
            public void onRequestSuccess(CustomerNLFXEntity bean) {
                if (bean == null) {
                    bean = new CustomerNLFXEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerNLFXEntity bean = new CustomerNLFXEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerNLFXEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerNLFXEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Detail variant of requestReturnanalys: same whole-day date widening and the same silent
     * return for an empty type, but it posts to its own detail endpoint, adds belongstore, a row
     * limit and a sort order, and handles only TYPE1 and TYPE2.
     */
    @Override
    public void requestReturnanalysDetail(String store_ids, String start_date, String end_date, String type, String belongstore, String count, String isAsc, final MemberCallBackListener<MemeberBaseEntity> listener) {
        if(!TextUtils.isEmpty(type)) {
            String url = HttpUrlBuilder.getInstance().builderUrlReturnanalysDetail();
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(type)) params.put("type", type);
            if (!TextUtils.isEmpty(store_ids)) params.put("store_ids", store_ids);
            if (!TextUtils.isEmpty(start_date))
                params.put("start_date", start_date + " 00:00:00");
            if (!TextUtils.isEmpty(end_date)) params.put("end_date", end_date + " 23:59:59");
            if (!TextUtils.isEmpty(belongstore)) params.put("belongstore", belongstore);
            // The count argument is sent under the key limit, not count as in the face-analysis
            // dispatchers.
            if (!TextUtils.isEmpty(count)) params.put("limit", count);
            // isAsc is read as a flag: "1" sends order=asc, any other non-empty value such as "0"
            // or "true" sends order=desc, and null or "" sends no order key at all.
            if (!TextUtils.isEmpty(isAsc)) {
                if (isAsc.equals("1")) {
                    params.put("order", "asc");
                } else {
                    params.put("order", "desc");
                }
            }
            // Any type other than TYPE1 or TYPE2 builds the map and returns without a request or a
            // callback.
            if (type.equals(ComParams.CODE.TYPE1)) {
                requestDdpcDetailInfo(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE2)) {
                requestNlfxDetailInfo(url, params, listener);
            }
        }
    }

    /**
     * Detail helper for TYPE1; apart from the endpoint and entity class it repeats the
     * returnanalys helper pattern, including failures delivered through onRequestSuccess with
     * isSuccess false.
     */
    private void requestDdpcDetailInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerDdpcDetailEntity> httpRequest = new HttpRequest<CustomerDdpcDetailEntity>(new HttpRequest.RequestListener<CustomerDdpcDetailEntity>() {
            @Override
            public void onRequestSuccess(CustomerDdpcDetailEntity bean) {
                if (bean == null) {
                    bean = new CustomerDdpcDetailEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerDdpcDetailEntity bean = new CustomerDdpcDetailEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerDdpcDetailEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerDdpcDetailEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Detail helper for TYPE2; its entity is CustomerNlfbDetailEntity, a separate class from the
     * CustomerNLFXEntity of the summary helper, so a listener casting for one will not get the
     * other.
     */
    private void requestNlfxDetailInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CustomerNlfbDetailEntity> httpRequest = new HttpRequest<CustomerNlfbDetailEntity>(new HttpRequest.RequestListener<CustomerNlfbDetailEntity>() {
            @Override
            public void onRequestSuccess(CustomerNlfbDetailEntity bean) {
                if (bean == null) {
                    bean = new CustomerNlfbDetailEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CustomerNlfbDetailEntity bean = new CustomerNlfbDetailEntity();
                bean.isSuccess = false;
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }
        });

        Request<CustomerNlfbDetailEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<CustomerNlfbDetailEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches commodity details for the given trade ids by GET, with sort, order and paging handed
     * to the builder. Its result handling matches the face-analysis helpers, where failures are
     * fed back through onRequestSuccess.
     */
    @Override
    public void requestShopDetail(String trade_ids, String sort, String order, String cursor, String count,final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<CommoditydetailEntity> httpRequest = new HttpRequest<CommoditydetailEntity>(new HttpRequest.RequestListener<CommoditydetailEntity>() {
            @Override
            public void onRequestSuccess(CommoditydetailEntity bean) {
                if (bean == null) {
                    bean = new CommoditydetailEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            // The failure entity receives the failure's code and message and is passed to this
            // listener's own onRequestSuccess, which then sets isSuccess from that copied code; a
            // failure carrying any code other than "0" ends up false, and the null branch never
            // applies because the bean is freshly made.
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                CommoditydetailEntity bean = new CommoditydetailEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        // All five arguments go into the URL positionally; a null or empty one is passed on as it
        // is and left for builderUrlCommoditydetail to handle.
        String  url = HttpUrlBuilder.getInstance().builderUrlCommoditydetail(trade_ids,sort,order,cursor,count);
        Request<CommoditydetailEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<CommoditydetailEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Creates or updates a member, optionally with a photo, by posting a multipart form through
     * OkHttp instead of the Volley queue. Because of that HttpManager has no hold on the call, and
     * its callbacks run on OkHttp's background threads, so a listener that touches views must
     * switch to the main thread itself.
     */
    @Override
    public void requestAddMemberInfo(String userid, String storeid,String username, String sex, String info, String filename,String isVip,String mark,final MemberCallBackListener<MemeberBaseEntity> listener) {
        // The endpoint is the modify-member URL also used by requestModifyMemberInfo; here the
        // fields arrive as multipart parts rather than a plain form.
        String requestUrl = HttpUrlBuilder.getInstance().builderUrlModifyMember();
        // user_id is added unconditionally while every other field below is skipped when empty, so
        // callers must always pass a user id string.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id",userid);
        if(!TextUtils.isEmpty(storeid)){
            builder.addFormDataPart("store_id",storeid);
        }
        if(!TextUtils.isEmpty(username)){
            builder.addFormDataPart("realname",username);
        }
        if(!TextUtils.isEmpty(sex)){
            builder.addFormDataPart("sex",sex);
        }
        if(!TextUtils.isEmpty(info)){
            builder.addFormDataPart("info",info);
        }

        if(!TextUtils.isEmpty(isVip)){
            builder.addFormDataPart("isvip",isVip);
        }
        if(!TextUtils.isEmpty(mark)){
            builder.addFormDataPart("mark",mark);
        }

        // The photo is attached only when the path is non-empty and the file exists; a missing
        // file is dropped and the rest of the form is still sent, so the listener cannot tell the
        // photo was left out.
        if (!TextUtils.isEmpty(filename)){
            File file = new File(filename);
            if (file.exists()){
                // The part is always labelled image/png whatever the file holds, and its filename
                // in the form is the last segment of the path.
                builder.addFormDataPart("file",file.getName(),RequestBody.create(MediaType.parse("image/png"),file));
            }
        }
        RequestBody requestBody = builder.build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(requestUrl)
                .post(requestBody)
                .build();
        // enqueue runs the call asynchronously on the client from OkHttpClientManager; once the
        // call ends, one of onFailure or onResponse is invoked, never both.
        OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("volleyokhttp", "onFailure-------");
                listener.onRequestFailed(new VolleyEntity(""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The status code is not looked at: whatever body comes back, for any status,
                    // is read fully into a string and handed to Gson.
                    String tempResponse = response.body().string();

                    Log.i("volleyokhttp","onResponse-------");
                    Log.i("volleyokhttp",tempResponse);
                    // If the body is empty Gson returns null, and the getMsg call on the next line
                    // then throws; the catch below turns that, and any malformed JSON, into
                    // onRequestFailed.
                    MemeberBaseEntity baseEntity = new Gson().fromJson(tempResponse,MemeberBaseEntity.class);
                    Log.i("volleyokhttp",baseEntity.getMsg()+","+baseEntity.getCode());
                    listener.onRequestSuccess(baseEntity);
                }catch (Exception e){
                    listener.onRequestFailed(new VolleyEntity(""));
                }

            }
        });
    }

    /**
     * Asks for playback details of one device channel by GET; both ids go into the URL through the
     * builder, and the reply reaches the listener unchanged.
     */
    @Override
    public void requestGetPlayDevice(String deviceautoid, String channel_id, final MemberCallBackListener<GetPlayDeviceEntity> listener) {
        HttpRequest<GetPlayDeviceEntity> httpRequest = new HttpRequest<GetPlayDeviceEntity>(new HttpRequest.RequestListener<GetPlayDeviceEntity>() {
            @Override
            public void onRequestSuccess(GetPlayDeviceEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderUrlGetplaydevice(deviceautoid,channel_id);
        Request<GetPlayDeviceEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<GetPlayDeviceEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a customer-analysis query for the chosen stores or devices over a date range,
     * returning CustomerPhotoEntity. Dates are sent exactly as given, with no time-of-day suffix,
     * unlike the returnanalys dispatchers.
     */
    @Override
    public void requestFaceCustomeranalysV3(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, Map<String,String> filterparams, final MemberCallBackListener<CustomerPhotoEntity> listener) {
        HttpRequest<CustomerPhotoEntity> httpRequest = new HttpRequest<CustomerPhotoEntity>(new HttpRequest.RequestListener<CustomerPhotoEntity>() {
            @Override
            public void onRequestSuccess(CustomerPhotoEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // The endpoint takes no URL arguments; everything the query needs travels in the posted
        // form built below.
        String  url = HttpUrlBuilder.getInstance().builderUrlFaceCustomeranalysV3();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(type)) params.put("type",type);

        // Extra filters are merged last, so a filter key such as type or start_date overrides the
        // argument of the same name.
        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerPhotoEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerPhotoEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Face-based counterpart of requestReturnanalys with eight query types, all posted to one
     * endpoint. Besides the whole-day date widening it adds devices and the sort, order, cursor
     * and count keys, each skipped when empty; an empty or unmatched type sends nothing and calls
     * back nothing.
     */
    @Override
    public void requestFaceReturnanalys(String store_ids, String deviceids, String start_date, String end_date, String type, String sort, String order, String cursor, String count,final MemberCallBackListener<MemeberBaseEntity> listener) {
        if(!TextUtils.isEmpty(type)) {
            String url = HttpUrlBuilder.getInstance().builderUrlFaceReturnanalys();
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(type)) params.put("type", type);
            if (!TextUtils.isEmpty(store_ids)) params.put("store_ids", store_ids);
            if (!TextUtils.isEmpty(deviceids)) params.put("devices", deviceids);
            if (!TextUtils.isEmpty(start_date))
                params.put("start_date", start_date + " 00:00:00");
            if (!TextUtils.isEmpty(end_date)) params.put("end_date", end_date + " 23:59:59");
            if (!TextUtils.isEmpty(sort)) params.put("sort", sort);
            if (!TextUtils.isEmpty(order)) params.put("order", order);
            if (!TextUtils.isEmpty(cursor)) params.put("cursor", cursor);
            if (!TextUtils.isEmpty(count)) params.put("count", count);
            // TYPE1 to TYPE8 each select a helper that differs only in the entity class Gson
            // fills; the same constants lead to different helpers than in requestReturnanalys, so
            // TYPE2 here reaches requestFaceReturnanalysHtkAge while TYPE2 there reaches
            // requestNlfx.
            if (type.equals(ComParams.CODE.TYPE1)) {
                requestFaceReturnanalysHtkInfo(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE2)) {
                requestFaceReturnanalysHtkAge(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE3)) {
                requestFaceReturnanalysHtkSex(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE4)) {
                requestFaceReturnanalysHtkKdfb(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE5)) {
                requestFaceReturnanalysHtkCfdd(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE6)) {
                requestFaceReturnanalysHtkListDay(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE7)) {
                requestFaceReturnanalysHtkListHour(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE8)) {
                requestFaceReturnanalysHtkInfoDetail(url, params, listener);
            }
        }
    }

    /**
     * Helper for TYPE8 of requestFaceReturnanalys. Like the other face helpers, its failure path
     * calls onRequestSuccess, so the same null, "0" and EventBus rules apply to errors as to
     * replies.
     */
    private void requestFaceReturnanalysHtkInfoDetail(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysHtkInfoDetailEntity> httpRequest = new HttpRequest<FaceCustomerRanalysHtkInfoDetailEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysHtkInfoDetailEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysHtkInfoDetailEntity bean) {
                if(bean == null){
                    bean = new FaceCustomerRanalysHtkInfoDetailEntity();
                    bean.isSuccess = false;
                }else if("0".equals(bean.getCode())){
                    bean.isSuccess = true;
                }else{
                    bean.isSuccess = false;
                }
                if(listener != null){
                    listener.onRequestSuccess(bean);
                }else{
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysHtkInfoDetailEntity bean = new FaceCustomerRanalysHtkInfoDetailEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                // Calling onRequestSuccess here recomputes isSuccess from the copied code instead
                // of forcing false; a failure whose code is, say, "-1" ends with isSuccess false
                // and reaches the listener or EventBus like a normal reply.
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysHtkInfoDetailEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FaceCustomerRanalysHtkInfoDetailEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE7, parsed as FaceCustomerRanalysHtkListHourEntity; the TYPE6 helper below
     * differs only in parsing into the day entity.
     */
    private void requestFaceReturnanalysHtkListHour(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysHtkListHourEntity> httpRequest = new HttpRequest<FaceCustomerRanalysHtkListHourEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysHtkListHourEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysHtkListHourEntity bean) {
                if(bean == null){
                    bean = new FaceCustomerRanalysHtkListHourEntity();
                    bean.isSuccess = false;
                }else if("0".equals(bean.getCode())){
                    bean.isSuccess = true;
                }else{
                    bean.isSuccess = false;
                }
                if(listener != null){
                    listener.onRequestSuccess(bean);
                }else{
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysHtkListHourEntity bean = new FaceCustomerRanalysHtkListHourEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysHtkListHourEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FaceCustomerRanalysHtkListHourEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE6; its failure entity takes isSuccess from the copied code, so a failure that
     * ever carried the code "0" would be reported as a success with empty data.
     */
    private void requestFaceReturnanalysHtkListDay(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysHtkListDayEntity> httpRequest = new HttpRequest<FaceCustomerRanalysHtkListDayEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysHtkListDayEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysHtkListDayEntity bean) {
                if(bean == null){
                    bean = new FaceCustomerRanalysHtkListDayEntity();
                    bean.isSuccess = false;
                }else if("0".equals(bean.getCode())){
                    bean.isSuccess = true;
                }else{
                    bean.isSuccess = false;
                }
                if(listener != null){
                    listener.onRequestSuccess(bean);
                }else{
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysHtkListDayEntity bean = new FaceCustomerRanalysHtkListDayEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysHtkListDayEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FaceCustomerRanalysHtkListDayEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE5, parsed as FaceCustomerRanalysHtkCfddEntity; with no listener the result,
     * failures included, is posted to EventBus.
     */
    private void requestFaceReturnanalysHtkCfdd(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysHtkCfddEntity> httpRequest = new HttpRequest<FaceCustomerRanalysHtkCfddEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysHtkCfddEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysHtkCfddEntity bean) {
                if(bean == null){
                    bean = new FaceCustomerRanalysHtkCfddEntity();
                    bean.isSuccess = false;
                }else if("0".equals(bean.getCode())){
                    bean.isSuccess = true;
                }else{
                    bean.isSuccess = false;
                }
                if(listener != null){
                    listener.onRequestSuccess(bean);
                }else{
                    EventBus.getDefault().post(bean);
                }
            }



            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysHtkCfddEntity bean = new FaceCustomerRanalysHtkCfddEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysHtkCfddEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FaceCustomerRanalysHtkCfddEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE4, parsed as FaceCustomerRanalysHtkKdfbEntity; the listener sees it through
     * the MemeberBaseEntity type and must cast to read its own fields.
     */
    private void requestFaceReturnanalysHtkKdfb(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysHtkKdfbEntity> httpRequest = new HttpRequest<FaceCustomerRanalysHtkKdfbEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysHtkKdfbEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysHtkKdfbEntity bean) {
                if(bean == null){
                    bean = new FaceCustomerRanalysHtkKdfbEntity();
                    bean.isSuccess = false;
                }else if("0".equals(bean.getCode())){
                    bean.isSuccess = true;
                }else{
                    bean.isSuccess = false;
                }
                if(listener != null){
                    listener.onRequestSuccess(bean);
                }else{
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysHtkKdfbEntity bean = new FaceCustomerRanalysHtkKdfbEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysHtkKdfbEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FaceCustomerRanalysHtkKdfbEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE3, parsed as FaceCustomerRanalysHtkSexEntity; the sort, order, cursor and
     * count keys built by the dispatcher are posted whenever they were given, whether or not this
     * query reads them.
     */
    private void requestFaceReturnanalysHtkSex(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysHtkSexEntity> httpRequest = new HttpRequest<FaceCustomerRanalysHtkSexEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysHtkSexEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysHtkSexEntity bean) {
                if(bean == null){
                    bean = new FaceCustomerRanalysHtkSexEntity();
                    bean.isSuccess = false;
                }else if("0".equals(bean.getCode())){
                    bean.isSuccess = true;
                }else{
                    bean.isSuccess = false;
                }
                if(listener != null){
                    listener.onRequestSuccess(bean);
                }else{
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysHtkSexEntity bean = new FaceCustomerRanalysHtkSexEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysHtkSexEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FaceCustomerRanalysHtkSexEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE2, parsed as FaceCustomerRanalysHtkAgeEntity; each reply or failure leads to
     * exactly one delivery, to the listener when set and otherwise to EventBus.
     */
    private void requestFaceReturnanalysHtkAge(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysHtkAgeEntity> httpRequest = new HttpRequest<FaceCustomerRanalysHtkAgeEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysHtkAgeEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysHtkAgeEntity bean) {
                if(bean == null){
                    bean = new FaceCustomerRanalysHtkAgeEntity();
                    bean.isSuccess = false;
                }else if("0".equals(bean.getCode())){
                    bean.isSuccess = true;
                }else{
                    bean.isSuccess = false;
                }
                if(listener != null){
                    listener.onRequestSuccess(bean);
                }else{
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysHtkAgeEntity bean = new FaceCustomerRanalysHtkAgeEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysHtkAgeEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FaceCustomerRanalysHtkAgeEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE1, parsed as FaceCustomerRanalysHtkInfoEntity; it posts the same map shape as
     * the other seven, so only the type key tells the endpoint which answer to give.
     */
    private void requestFaceReturnanalysHtkInfo(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysHtkInfoEntity> httpRequest = new HttpRequest<FaceCustomerRanalysHtkInfoEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysHtkInfoEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysHtkInfoEntity bean) {
                if(bean == null){
                    bean = new FaceCustomerRanalysHtkInfoEntity();
                    bean.isSuccess = false;
                }else if("0".equals(bean.getCode())){
                    bean.isSuccess = true;
                }else{
                    bean.isSuccess = false;
                }
                if(listener != null){
                    listener.onRequestSuccess(bean);
                }else{
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysHtkInfoEntity bean = new FaceCustomerRanalysHtkInfoEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysHtkInfoEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FaceCustomerRanalysHtkInfoEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);

    }


    /**
     * Daily customer counts for stores or devices. This and the next three methods all post to the
     * builderUrlFaceAccurate_passenger endpoint with the same base keys and differ in the entity
     * they parse into and, for the rank query, a few extra keys, so the caller's type value must
     * match the entity each method expects.
     */
    @Override
    public void requestCustomerGktjDay(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, Map<String, String> filterparams,final MemberCallBackListener<CustomerGktjDayEntity> listener) {
        HttpRequest<CustomerGktjDayEntity> httpRequest = new HttpRequest<CustomerGktjDayEntity>(new HttpRequest.RequestListener<CustomerGktjDayEntity>() {
            @Override
            public void onRequestSuccess(CustomerGktjDayEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // This URL is shared with requestCustomerGktjHour, requestFaceAccurate_passenger and
        // requestCustomerKeliuRank, so changing it here does not move those three.
        String   url = HttpUrlBuilder.getInstance().builderUrlFaceAccurate_passenger();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        // type is optional: when empty the key is left out, and then nothing else in the map tells
        // the day, hour and photo queries apart.
        if(!TextUtils.isEmpty(type)) params.put("type",type);

        // filterparams entries overwrite any of the five keys above that share their name.
        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerGktjDayEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerGktjDayEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Hourly variant of requestCustomerGktjDay; the request is identical apart from parsing into
     * CustomerGktjHourEntity.
     */
    @Override
    public void requestCustomerGktjHour(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, Map<String, String> filterparams,final MemberCallBackListener<CustomerGktjHourEntity> listener) {
        HttpRequest<CustomerGktjHourEntity> httpRequest = new HttpRequest<CustomerGktjHourEntity>(new HttpRequest.RequestListener<CustomerGktjHourEntity>() {
            @Override
            public void onRequestSuccess(CustomerGktjHourEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // Same shared passenger endpoint as the daily query; only the caller's type and the parsed
        // entity differ.
        String   url = HttpUrlBuilder.getInstance().builderUrlFaceAccurate_passenger();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(type)) params.put("type",type);

        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerGktjHourEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerGktjHourEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Same endpoint and keys as the two methods above but parsed as CustomerPhotoEntity, the type
     * that requestFaceCustomeranalysV3 also returns from its own endpoint.
     */
    @Override
    public void requestFaceAccurate_passenger(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, Map<String, String> filterparams,final MemberCallBackListener<CustomerPhotoEntity> listener) {
        HttpRequest<CustomerPhotoEntity> httpRequest = new HttpRequest<CustomerPhotoEntity>(new HttpRequest.RequestListener<CustomerPhotoEntity>() {
            @Override
            public void onRequestSuccess(CustomerPhotoEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // Built from the same builder call as the day and hour queries, so all four methods
        // sharing it send to one address.
        String   url = HttpUrlBuilder.getInstance().builderUrlFaceAccurate_passenger();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(type)) params.put("type",type);

        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerPhotoEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerPhotoEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Store ranking on the shared passenger endpoint. The asc argument is posted under the key
     * order exactly as given, so the caller supplies the literal value the endpoint expects there.
     */
    @Override
    public void requestCustomerKeliuRank(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, String asc, String limit, int page, Map<String, String> filterparams, final MemberCallBackListener<CustomerGktjKeliuRankEntity> listener) {
        HttpRequest<CustomerGktjKeliuRankEntity> httpRequest = new HttpRequest<CustomerGktjKeliuRankEntity>(new HttpRequest.RequestListener<CustomerGktjKeliuRankEntity>() {
            @Override
            public void onRequestSuccess(CustomerGktjKeliuRankEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderUrlFaceAccurate_passenger();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(type)) params.put("type",type);
        if(!TextUtils.isEmpty(asc)){ params.put("order", asc);}
        // sort is fixed to all before the filters are merged, so a filterparams entry named sort
        // is the only way to send anything else.
        params.put("sort", "all");

        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerGktjKeliuRankEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerGktjKeliuRankEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Weather for one store over a date range, fetched by GET with all three values placed in the
     * URL by builderUrlStoreWeather and the reply passed through unchanged.
     */
    @Override
    public void requestCustomerStoreWeather(String store_id, String startDate, String endDate, final MemberCallBackListener<CustomerWeatherEntity> listener) {
        HttpRequest<CustomerWeatherEntity> httpRequest = new HttpRequest<CustomerWeatherEntity>(new HttpRequest.RequestListener<CustomerWeatherEntity>() {
            @Override
            public void onRequestSuccess(CustomerWeatherEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderUrlStoreWeather(store_id,startDate,endDate);
        Request<CustomerWeatherEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<CustomerWeatherEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Trade-analysis dispatcher: same date widening and paging keys as requestFaceReturnanalys but
     * without devices. It handles TYPE1, TYPE3, TYPE4 and TYPE5; any other value, like an empty
     * type, sends nothing and invokes no callback.
     */
    @Override
    public void requestFaceTradeanalys(String store_ids, String start_date, String end_date, String type, String sort, String order, String cursor, String count, final MemberCallBackListener<MemeberBaseEntity> listener) {
        // The empty-type guard wraps the whole body, so even the URL lookup is skipped when type
        // is missing.
        if (!TextUtils.isEmpty(type)) {
            String url = HttpUrlBuilder.getInstance().builderUrlFaceTradeanalys();
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(type)) params.put("type", type);
            if (!TextUtils.isEmpty(store_ids)) params.put("store_ids", store_ids);
            if (!TextUtils.isEmpty(start_date))
                params.put("start_date", start_date + " 00:00:00");
            if (!TextUtils.isEmpty(end_date)) params.put("end_date", end_date + " 23:59:59");
            if (!TextUtils.isEmpty(sort)) params.put("sort", sort);
            if (!TextUtils.isEmpty(order)) params.put("order", order);
            if (!TextUtils.isEmpty(cursor)) params.put("cursor", cursor);
            if (!TextUtils.isEmpty(count)) params.put("count", count);
            if (type.equals(ComParams.CODE.TYPE1)) {
                requestFaceTradeanalysXfDetailList(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE3)) {
                requestFaceCustomeranalysGKGK(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE4)) {
                requestFaceCustomeranalysDDGKDAY(url, params, listener);
            } else if (type.equals(ComParams.CODE.TYPE5)) {
                requestFaceCustomeranalysDDGKHOUR(url, params, listener);
            }
        }
    }

    /**
     * Helper for TYPE1 of requestFaceTradeanalys; its failure entity goes through
     * onRequestSuccess, so isSuccess comes from the copied failure code.
     */
    private void requestFaceTradeanalysXfDetailList(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerTradeanalysXfDetailListListEntity> httpRequest = new HttpRequest<FaceCustomerTradeanalysXfDetailListListEntity>(new HttpRequest.RequestListener<FaceCustomerTradeanalysXfDetailListListEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerTradeanalysXfDetailListListEntity bean) {
                if (bean == null) {
                    bean = new FaceCustomerTradeanalysXfDetailListListEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerTradeanalysXfDetailListListEntity bean = new FaceCustomerTradeanalysXfDetailListListEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerTradeanalysXfDetailListListEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<FaceCustomerTradeanalysXfDetailListListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE3 of requestFaceTradeanalys; it parses into FaceCustomerRanalysGkZhlEntity,
     * so a listener should cast to that class.
     */
    private void requestFaceCustomeranalysGKGK(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysGkZhlEntity> httpRequest = new HttpRequest<FaceCustomerRanalysGkZhlEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysGkZhlEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysGkZhlEntity bean) {
                if (bean == null) {
                    bean = new FaceCustomerRanalysGkZhlEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysGkZhlEntity bean = new FaceCustomerRanalysGkZhlEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysGkZhlEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<FaceCustomerRanalysGkZhlEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE4, parsed as FaceCustomerRanalysDDGKDAYEntity; the TYPE5 helper below is
     * identical except for its hour entity.
     */
    private void requestFaceCustomeranalysDDGKDAY(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysDDGKDAYEntity> httpRequest = new HttpRequest<FaceCustomerRanalysDDGKDAYEntity>(new HttpRequest.RequestListener<FaceCustomerRanalysDDGKDAYEntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysDDGKDAYEntity bean) {
                if (bean == null) {
                    bean = new FaceCustomerRanalysDDGKDAYEntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysDDGKDAYEntity bean = new FaceCustomerRanalysDDGKDAYEntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysDDGKDAYEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<FaceCustomerRanalysDDGKDAYEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Helper for TYPE5, parsed as FaceCustomerRanalysDDGKHOUREntity; like its siblings it sets
     * isSuccess on every path before delivery.
     */
    private void requestFaceCustomeranalysDDGKHOUR(String url, Map<String, String> params, final MemberCallBackListener<MemeberBaseEntity> listener) {
        HttpRequest<FaceCustomerRanalysDDGKHOUREntity> httpRequest = new HttpRequest<FaceCustomerRanalysDDGKHOUREntity>(new HttpRequest.RequestListener<FaceCustomerRanalysDDGKHOUREntity>() {
            @Override
            public void onRequestSuccess(FaceCustomerRanalysDDGKHOUREntity bean) {
                if (bean == null) {
                    bean = new FaceCustomerRanalysDDGKHOUREntity();
                    bean.isSuccess = false;
                } else if ("0".equals(bean.getCode())) {
                    bean.isSuccess = true;
                } else {
                    bean.isSuccess = false;
                }
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                FaceCustomerRanalysDDGKHOUREntity bean = new FaceCustomerRanalysDDGKHOUREntity();
                bean.setCode(volleyEntity.getCode());
                bean.setMsg(volleyEntity.getMsg());
                onRequestSuccess(bean);
            }
        });

        Request<FaceCustomerRanalysDDGKHOUREntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<FaceCustomerRanalysDDGKHOUREntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Member detail for one user in one store by GET; the reply is passed through unchanged, so
     * success must be judged from the entity's own fields.
     */
    @Override
    public void requestMemeberUserDetail(String userid, String store_id,String is_vip,final MemberCallBackListener<CustomerUserDetailEntity> listener) {
        HttpRequest<CustomerUserDetailEntity> httpRequest = new HttpRequest<CustomerUserDetailEntity>(new HttpRequest.RequestListener<CustomerUserDetailEntity>() {
            @Override
            public void onRequestSuccess(CustomerUserDetailEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // user id, store id and VIP flag all go into the URL; an empty store id is forwarded as it
        // is, not dropped.
        String  url = HttpUrlBuilder.getInstance().builderUrlMemeberUserDetail(userid,store_id,is_vip);
        Request<CustomerUserDetailEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<CustomerUserDetailEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Growth history for a member, paged by page and page_size strings that the builder places
     * into the URL.
     */
    @Override
    public void requestMemeberGrowthList(String userid, String store_id, String page, String page_size,final MemberCallBackListener<MemberGrowthListEntity> listener) {
        HttpRequest<MemberGrowthListEntity> httpRequest = new HttpRequest<MemberGrowthListEntity>(new HttpRequest.RequestListener<MemberGrowthListEntity>() {
            @Override
            public void onRequestSuccess(MemberGrowthListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderUrlMemeberGrowthList(userid,store_id,page,page_size);
        Request<MemberGrowthListEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<MemberGrowthListEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Changes a member's level by GET with the new level and remark in the URL; escaping a
     * free-text remark is left to builderUrlMemberLevelUpdate.
     */
    @Override
    public void requestMemberLevelUpdate(String userid, String store_id, String new_level, String remark, final MemberCallBackListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderUrlMemberLevelUpdate(userid,store_id,new_level,remark);
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Paged points history for a member, with the same argument layout as
     * requestMemeberGrowthList.
     */
    @Override
    public void requestMember_points_get_list(String userid, String store_id, String page, String page_size, final MemberCallBackListener<MemberPointListEntity> listener) {
        HttpRequest<MemberPointListEntity> httpRequest = new HttpRequest<MemberPointListEntity>(new HttpRequest.RequestListener<MemberPointListEntity>() {
            @Override
            public void onRequestSuccess(MemberPointListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderUrlMember_points_get_list(userid,store_id,page,page_size);
        Request<MemberPointListEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<MemberPointListEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Records a points change by GET; type, points and remark are all Strings forwarded
     * positionally, so their order must match builderURL_FACE_member_points_create.
     */
    @Override
    public void request_FACE_member_points_create(String userid, String store_id, String type, String points, String remark, final MemberCallBackListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderURL_FACE_member_points_create(userid,store_id,type,points,remark);
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Paged consumption-order history for a member, forwarded unchanged to the listener.
     */
    @Override
    public void request_FACE_member_consume_order_list(String userid, String store_id, String page, String page_size,final MemberCallBackListener<MemberConsumeOrderListEntity> listener) {
        HttpRequest<MemberConsumeOrderListEntity> httpRequest = new HttpRequest<MemberConsumeOrderListEntity>(new HttpRequest.RequestListener<MemberConsumeOrderListEntity>() {
            @Override
            public void onRequestSuccess(MemberConsumeOrderListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderURL_FACE_member_consume_order_list(userid,store_id,page,page_size);
        Request<MemberConsumeOrderListEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<MemberConsumeOrderListEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Creates a consumption order by GET. The seven string arguments, the amount and the use_
     * flags included, are forwarded in the same positional order to the builder, so passing them
     * out of order compiles and changes what is sent.
     */
    @Override
    public void requestURL_FACE_member_consume_order_create(String user_id, String store_id, String order_amount, String no_discount, String use_level_discount, String use_points_deduction, String use_balance,final MemberCallBackListener<RequestSuccessBackEntity> listener) {
        HttpRequest<RequestSuccessBackEntity> httpRequest = new HttpRequest<RequestSuccessBackEntity>(new HttpRequest.RequestListener<RequestSuccessBackEntity>() {
            @Override
            public void onRequestSuccess(RequestSuccessBackEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // No field is checked or trimmed here; an empty order_amount or flag reaches the builder
        // as an empty string.
        String  url = HttpUrlBuilder.getInstance().builderURL_FACE_member_consume_order_create(user_id,store_id,order_amount,no_discount,use_level_discount,use_points_deduction,use_balance);
        Request<RequestSuccessBackEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<RequestSuccessBackEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Creates a deposit order by GET; the reply is a RequestSuccessBackEntity passed through, and
     * a failure reaches onRequestFailed, unlike the dispatcher helpers.
     */
    @Override
    public void requestURL_FACEmember_deposit_order_create(String user_id, String store_id, String type, String amount, String remark, final MemberCallBackListener<RequestSuccessBackEntity> listener) {
        HttpRequest<RequestSuccessBackEntity> httpRequest = new HttpRequest<RequestSuccessBackEntity>(new HttpRequest.RequestListener<RequestSuccessBackEntity>() {
            @Override
            public void onRequestSuccess(RequestSuccessBackEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderURL_FACE_member_deposit_order_create(user_id,store_id,type,amount,remark);
        Request<RequestSuccessBackEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<RequestSuccessBackEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Paged deposit-order history, laid out like the consumption list above.
     */
    @Override
    public void requestURL_FACE_member_deposit_order_list(String userid, String store_id, String page, String page_size, final MemberCallBackListener<MembeDepositOrderListEntity> listener) {
        HttpRequest<MembeDepositOrderListEntity> httpRequest = new HttpRequest<MembeDepositOrderListEntity>(new HttpRequest.RequestListener<MembeDepositOrderListEntity>() {
            @Override
            public void onRequestSuccess(MembeDepositOrderListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderURL_FACE_member_deposit_order_list(userid,store_id,page,page_size);
        Request<MembeDepositOrderListEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<MembeDepositOrderListEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches member rules for the given b_auto_id and type by GET, passing the reply straight to
     * the listener.
     */
    @Override
    public void requestURL_FACE_member_rules_get_list(String b_auto_id, String type, final MemberCallBackListener<MemberRulesGetListEntity> listener) {
        HttpRequest<MemberRulesGetListEntity> httpRequest = new HttpRequest<MemberRulesGetListEntity>(new HttpRequest.RequestListener<MemberRulesGetListEntity>() {
            @Override
            public void onRequestSuccess(MemberRulesGetListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderURL_FACE_member_rules_get_list(b_auto_id,type);
        Request<MemberRulesGetListEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<MemberRulesGetListEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Passenger-flow overview posted for stores or devices, a date range and an optional group_id.
     * This and the next five methods build the same keys, and their dates go out as given with no
     * time of day appended.
     */
    @Override
    public void requestFacePassengerflowOverview(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, Map<String,String> filterparams,String group_id, final MemberCallBackListener<CustomerPassengerOverviewEntity> listener) {
        HttpRequest<CustomerPassengerOverviewEntity> httpRequest = new HttpRequest<CustomerPassengerOverviewEntity>(new HttpRequest.RequestListener<CustomerPassengerOverviewEntity>() {
            @Override
            public void onRequestSuccess(CustomerPassengerOverviewEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // Each passenger-flow method has its own builder call, so these endpoints can be moved one
        // at a time.
        String   url = HttpUrlBuilder.getInstance().builderFacePassengerflowOverview();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerPassengerOverviewEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerPassengerOverviewEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Daily distribution: same map as the overview, posted to its own endpoint and parsed as
     * CustomerPassengerDailyEntity.
     */
    @Override
    public void requestfacePassengerflowDailyDistribute(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, Map<String,String> filterparams,String group_id, final MemberCallBackListener<CustomerPassengerDailyEntity> listener) {
        HttpRequest<CustomerPassengerDailyEntity> httpRequest = new HttpRequest<CustomerPassengerDailyEntity>(new HttpRequest.RequestListener<CustomerPassengerDailyEntity>() {
            @Override
            public void onRequestSuccess(CustomerPassengerDailyEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderUrlFacePassengerflowDailyDistribute();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerPassengerDailyEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerPassengerDailyEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Hourly distribution, built exactly like the daily one but on the hourly endpoint.
     */
    @Override
    public void requestfacePassengerflowHourlyDistribute(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, Map<String,String> filterparams,String group_id, final MemberCallBackListener<CustomerPassengerHourlyEntity> listener) {
        HttpRequest<CustomerPassengerHourlyEntity> httpRequest = new HttpRequest<CustomerPassengerHourlyEntity>(new HttpRequest.RequestListener<CustomerPassengerHourlyEntity>() {
            @Override
            public void onRequestSuccess(CustomerPassengerHourlyEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderUrlFacePassengerflowHourlyDistribute();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerPassengerHourlyEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerPassengerHourlyEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Stay-time query for the same filters, parsed as CustomerPassengerflowStayEntity.
     */
    @Override
    public void requestfacePassengerflowstay(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, Map<String,String> filterparams,String group_id, final MemberCallBackListener<CustomerPassengerflowStayEntity> listener) {
        HttpRequest<CustomerPassengerflowStayEntity> httpRequest = new HttpRequest<CustomerPassengerflowStayEntity>(new HttpRequest.RequestListener<CustomerPassengerflowStayEntity>() {
            @Override
            public void onRequestSuccess(CustomerPassengerflowStayEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderUrlfacePassengerflowstay();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerPassengerflowStayEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerPassengerflowStayEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Paged cashier conversion list; the pagesize argument is posted under page_size, and page or
     * page_size entries in filterparams override the arguments.
     */
    @Override
    public void requestfacePassengerflowcashiercvrlist(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, Map<String,String> filterparams,String group_id, String page, String pagesize,final MemberCallBackListener<CustomerCashierCvrListEntity> listener) {
        HttpRequest<CustomerCashierCvrListEntity> httpRequest = new HttpRequest<CustomerCashierCvrListEntity>(new HttpRequest.RequestListener<CustomerCashierCvrListEntity>() {
            @Override
            public void onRequestSuccess(CustomerCashierCvrListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderflowcashiercvrlist();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(page)) params.put("page",page);
        if(!TextUtils.isEmpty(pagesize)) params.put("page_size",pagesize);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerCashierCvrListEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerCashierCvrListEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Store ranking with paging; asc is posted under order as given, and the groupid argument is
     * sent under the same group_id key as the other methods.
     */
    @Override
    public void requestCustomerfacepassengerflowstorerank(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String asc,String page_size,String page, Map<String,String> filterparams,String groupid, final MemberCallBackListener<CustomerPassengerStoreRankEntity> listener) {
        HttpRequest<CustomerPassengerStoreRankEntity> httpRequest = new HttpRequest<CustomerPassengerStoreRankEntity>(new HttpRequest.RequestListener<CustomerPassengerStoreRankEntity>() {
            @Override
            public void onRequestSuccess(CustomerPassengerStoreRankEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        // The rank query has its own endpoint, separate from requestCustomerKeliuRank's shared
        // passenger URL, and uses page and page_size keys instead of a fixed sort.
        String   url = HttpUrlBuilder.getInstance().builderfacepassengerflowstorerank();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(asc)) params.put("order",asc);
        if(!TextUtils.isEmpty(page)) params.put("page",page);
        if(!TextUtils.isEmpty(page_size)) params.put("page_size",page_size);
        if(!TextUtils.isEmpty(groupid)) params.put("group_id",groupid);

        if (filterparams != null) {

            Set<Map.Entry<String, String>> sets = filterparams.entrySet();
            for (Map.Entry<String, String> set : sets) {
                params.put(set.getKey(), set.getValue());
            }
        }

        Request<CustomerPassengerStoreRankEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerPassengerStoreRankEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Return-customer overview. This and the next five methods take no filterparams, so only the
     * listed arguments reach the server.
     */
    @Override
    public void requestFaceReturncustomerOverview(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String group_id, final MemberCallBackListener<ReturnCustomerInfoEntity> listener) {
        HttpRequest<ReturnCustomerInfoEntity> httpRequest = new HttpRequest<ReturnCustomerInfoEntity>(new HttpRequest.RequestListener<ReturnCustomerInfoEntity>() {
            @Override
            public void onRequestSuccess(ReturnCustomerInfoEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderFaceReturncustomerOverview();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        Request<ReturnCustomerInfoEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<ReturnCustomerInfoEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Loyalty query with the same five optional keys as the overview.
     */
    @Override
    public void requestFaceReturncustomerLoyalty(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String group_id, final MemberCallBackListener<ReturnCustomerLloyaltyEntity> listener) {
        HttpRequest<ReturnCustomerLloyaltyEntity> httpRequest = new HttpRequest<ReturnCustomerLloyaltyEntity>(new HttpRequest.RequestListener<ReturnCustomerLloyaltyEntity>() {
            @Override
            public void onRequestSuccess(ReturnCustomerLloyaltyEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderFaceReturncustomerLoyalty();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        Request<ReturnCustomerLloyaltyEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<ReturnCustomerLloyaltyEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Return-customer analysis with the same keys again, parsed as ReturnCustomerAnalyseEntity.
     */
    @Override
    public void requestFaceReturncustomerAnalyse(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String group_id, final MemberCallBackListener<ReturnCustomerAnalyseEntity> listener) {
        HttpRequest<ReturnCustomerAnalyseEntity> httpRequest = new HttpRequest<ReturnCustomerAnalyseEntity>(new HttpRequest.RequestListener<ReturnCustomerAnalyseEntity>() {
            @Override
            public void onRequestSuccess(ReturnCustomerAnalyseEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderFaceReturncustomerAnalyse();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        Request<ReturnCustomerAnalyseEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<ReturnCustomerAnalyseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Stay-time query for returning customers, posted with the same five optional keys.
     */
    @Override
    public void requestFaceReturncustomerStay(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String group_id, final MemberCallBackListener<ReturnCustomerStayTimeEntity> listener) {
        HttpRequest<ReturnCustomerStayTimeEntity> httpRequest = new HttpRequest<ReturnCustomerStayTimeEntity>(new HttpRequest.RequestListener<ReturnCustomerStayTimeEntity>() {
            @Override
            public void onRequestSuccess(ReturnCustomerStayTimeEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderFaceReturncustomerStay();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        Request<ReturnCustomerStayTimeEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<ReturnCustomerStayTimeEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Age detail query; identical map, parsed as ReturncustomerAgeDetailEntity.
     */
    @Override
    public void requestFaceReturncustomerAgeDetail(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String group_id, final MemberCallBackListener<ReturncustomerAgeDetailEntity> listener) {
        HttpRequest<ReturncustomerAgeDetailEntity> httpRequest = new HttpRequest<ReturncustomerAgeDetailEntity>(new HttpRequest.RequestListener<ReturncustomerAgeDetailEntity>() {
            @Override
            public void onRequestSuccess(ReturncustomerAgeDetailEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderFaceReturncustomerAgeDetail();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);

        Request<ReturncustomerAgeDetailEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<ReturncustomerAgeDetailEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Paged and sorted detail list; adds page, page_size, sort and order to the five shared keys,
     * each skipped when empty.
     */
    @Override
    public void requestFaceReturncustomerHtkDetail(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String group_id, String page, String pagesize, String sort, String order,  final MemberCallBackListener<ReturnCustomerHtkDetailEntity> listener) {
        HttpRequest<ReturnCustomerHtkDetailEntity> httpRequest = new HttpRequest<ReturnCustomerHtkDetailEntity>(new HttpRequest.RequestListener<ReturnCustomerHtkDetailEntity>() {
            @Override
            public void onRequestSuccess(ReturnCustomerHtkDetailEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderFaceReturncustomerHtkDetail();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);
        if(!TextUtils.isEmpty(page)) params.put("page",page);
        if(!TextUtils.isEmpty(pagesize)) params.put("page_size",pagesize);
        if(!TextUtils.isEmpty(sort)) params.put("sort",sort);
        if(!TextUtils.isEmpty(order)) params.put("order",order);

        Request<ReturnCustomerHtkDetailEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<ReturnCustomerHtkDetailEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Same keys and paging as the detail list above, but parsed as ReturnCustomerSexDetailEntity
     * on its own endpoint.
     */
    @Override
    public void requestFaceReturncustomerSexDetail(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String group_id, String page, String pagesize, String sort, String order,  final MemberCallBackListener<ReturnCustomerSexDetailEntity> listener) {
        HttpRequest<ReturnCustomerSexDetailEntity> httpRequest = new HttpRequest<ReturnCustomerSexDetailEntity>(new HttpRequest.RequestListener<ReturnCustomerSexDetailEntity>() {
            @Override
            public void onRequestSuccess(ReturnCustomerSexDetailEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderFaceReturncustomerSexDetail();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(selectStoreIds)) params.put("store_ids",selectStoreIds);
        if(!TextUtils.isEmpty(selectdeviceIds)) params.put("devices",selectdeviceIds);
        if(!TextUtils.isEmpty(startDate)) params.put("start_date",startDate);
        if(!TextUtils.isEmpty(endDate)) params.put("end_date",endDate);
        if(!TextUtils.isEmpty(group_id)) params.put("group_id",group_id);
        if(!TextUtils.isEmpty(page)) params.put("page",page);
        if(!TextUtils.isEmpty(pagesize)) params.put("page_size",pagesize);
        if(!TextUtils.isEmpty(sort)) params.put("sort",sort);
        if(!TextUtils.isEmpty(order)) params.put("order",order);

        Request<ReturnCustomerSexDetailEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<ReturnCustomerSexDetailEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Looks up one user by the vpdm value; if vpdm is empty the post still goes out with an empty
     * form instead of being skipped.
     */
    @Override
    public void requestFaceCustomerBaishengUserDetail(String vpdm, final MemberCallBackListener<CustomerBaishengUserDetailEntity> listener) {
        HttpRequest<CustomerBaishengUserDetailEntity> httpRequest = new HttpRequest<CustomerBaishengUserDetailEntity>(new HttpRequest.RequestListener<CustomerBaishengUserDetailEntity>() {
            @Override
            public void onRequestSuccess(CustomerBaishengUserDetailEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderFaceCustomerBaishengUserDetail();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(vpdm)) params.put("vpdm",vpdm);

        Request<CustomerBaishengUserDetailEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<CustomerBaishengUserDetailEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Assigns a sales person to a member in a store. It reports through BaseIF, calling onSuccess
     * and onFailed instead of the MemberCallBackListener methods used elsewhere.
     */
    @Override
    public void requestUpdateDaogouer(String member_id, String store_id, String sales_id, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });

        String   url = HttpUrlBuilder.getInstance().builderFaceUpdateDaogouer();
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(member_id)) params.put("member_id",member_id);
        if(!TextUtils.isEmpty(store_id)) params.put("store_id",store_id);
        if(!TextUtils.isEmpty(sales_id)) params.put("sales_id",sales_id);

        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Sends a user id and an image url both to the URL builder and as posted form fields, the
     * image url under the key url; results arrive through BaseIF.
     */
    @Override
    public void requestFaceLikeUser(String user_id, String imageurl, final BaseIF<FaceLikeEntity> listener) {
        HttpRequest<FaceLikeEntity> httpRequest = new HttpRequest<FaceLikeEntity>(new HttpRequest.RequestListener<FaceLikeEntity>() {
            @Override
            public void onRequestSuccess(FaceLikeEntity response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        String   url = HttpUrlBuilder.getInstance().builderFaceLikeUser(user_id,imageurl);
        Map<String,String> params = new HashMap<String,String>();
        if(!TextUtils.isEmpty(user_id)) params.put("user_id",user_id);
        if(!TextUtils.isEmpty(imageurl)) params.put("url",imageurl);

        Request<FaceLikeEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FaceLikeEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Merges two user records by GET with ec_id; the builder receives chooseuserid before
     * returnuserid, so swapping the two changes the request.
     */
    @Override
    public void requestMergeUser(String chooseuserid, String returnuserid,String ec_id, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderUrlMergeUser(chooseuserid,returnuserid,ec_id);
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<BaseEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches sales data for a member in a store by GET, reported through BaseIF.
     */
    @Override
    public void requestMemberSales(String userid, String storeid, final BaseIF<MemberSaleEntity> listener) {
        HttpRequest<MemberSaleEntity> httpRequest = new HttpRequest<MemberSaleEntity>(new HttpRequest.RequestListener<MemberSaleEntity>() {
            @Override
            public void onRequestSuccess(MemberSaleEntity response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });

        String  url = HttpUrlBuilder.getInstance().builderUrlMemberSales(userid,storeid);
        Request<MemberSaleEntity> request = httpRequest.createGsonRequestByGet(url,new TypeToken<MemberSaleEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Single-record overload of requestFaceGet: posts only an id to the same face-get endpoint,
     * with no isvip default and no isSuccess handling, and passes failures to onRequestFailed
     * instead of folding them into an entity.
     */
    @Override
    public void requestFaceGet(String id, final MemberCallBackListener<FacereturnGetEntity> listener) {

        HttpRequest<FacereturnGetEntity> httpRequest = new HttpRequest<FacereturnGetEntity>(new HttpRequest.RequestListener<FacereturnGetEntity>() {
                    @Override
                    public void onRequestSuccess(FacereturnGetEntity bean) {
                        if (listener != null) {
                            listener.onRequestSuccess(bean);
                        }

                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        if (listener != null) {
                            listener.onRequestFailed(volleyEntity);
                        }
                    }
                }
        );

        Map<String, String> params = new HashMap<String, String>();

        // An empty id leaves the form empty, so the request then carries no filter at all and the
        // reply depends only on the endpoint's own defaults.
        if (!TextUtils.isEmpty(id))
            params.put("id", id);

        String  url = HttpUrlBuilder.getInstance().builderUrlFaceGet();
        Request<FacereturnGetEntity> request = httpRequest.createGsonRequestByPost(url,params,null,new TypeToken<FacereturnGetEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
