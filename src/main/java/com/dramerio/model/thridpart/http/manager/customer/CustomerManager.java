/*
 * Wraps each backend call for guides, guide customers, push settings, tasks, data-center figures
 * and schedules in its own method. Each request method builds a Volley request and has Gson parse
 * the JSON reply into the given entity type. The path is the same in each: create an HttpRequest
 * with an anonymous RequestListener, build a GET or POST from a CustomerComm URL and the
 * NameValueUtils parameters, and add it to the shared HttpManager queue, so the method returns
 * before any reply arrives. Results reach the caller's BaseIF, where every method except
 * getFaceDeviceGroupName counts only code "0" as success. Five write calls also send a report-log
 * entry after success. The only state is the lazily created singleton.
 */
package com.dramerio.model.thridpart.http.manager.customer;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.BindDistributeEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideDataOverViewEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideGuiderRankEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideStoreRankEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskDetailEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskOverviewEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.StoreBindDistributeEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CustomerDyEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.FaceGroupEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideDetailEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideListEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideMyTaskStatisticsEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideMyTaskentity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderCustomerEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.IsGuiderEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.KaoqinMyScheduleEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.PushMessageRuleEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.StoreTaskEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

/**
 * Holds no fields except the singleton reference. Each call's data lives only in its own
 * HttpRequest, listener and Request objects, so one call never sees another call's parameters or
 * reply through this class.
 */
public class CustomerManager {

    /**
     * Stays null until the first getInstance call. After that it is reused, because nothing in the
     * class ever clears or replaces it.
     */
    private static CustomerManager instance;

    /**
     * synchronized makes the null check and the assignment one atomic step, so two threads
     * arriving together cannot each build an instance. The price is taking the class lock on every
     * call, even long after the instance exists.
     */
    public static synchronized CustomerManager getInstance() {
        if (instance == null) {
            instance = new CustomerManager();
        }
        return instance;
    }


    /**
     * 获取分组名称
     */
    public void getFaceDeviceGroupName(final BaseIF<FaceGroupEntity> listener) {
        // Unlike every other request method here, success depends only on the body being non-null.
        // The response code is never read, so a parsed reply carrying an error code still goes to
        // listener.onSuccess.
        HttpRequest<FaceGroupEntity> httpRequest = new HttpRequest<FaceGroupEntity>(new HttpRequest.RequestListener<FaceGroupEntity>() {
            @Override
            public void onRequestSuccess(FaceGroupEntity response) {
                // The body is checked before the listener, the reverse of the other methods. A
                // null body with a null listener still routes into onRequestFailed, which then
                // does nothing.
                if (null != response) {
                    if (null != listener) {
                        listener.onSuccess(response);
                    }
                } else {
                    // An empty or unparsable body is reported as a failure with a null
                    // VolleyEntity. Any caller's onFailed must therefore accept null as well as a
                    // populated entity.
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        // This GET overload takes two extra arguments, both passed as null, and no query string,
        // so the CustomerComm URL is sent unchanged. The anonymous TypeToken subclass keeps the
        // target type available at run time, so Gson knows to build a FaceGroupEntity.
        Request<FaceGroupEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.builderUrlGetFaceDeviceGroupList(), null, null, new TypeToken<FaceGroupEntity>() {
        });
        // Adding to the queue is the last step and the method returns at once. The listener above
        // runs later, when the reply is delivered, so callers must not expect a result on return.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //获取导购列表
    public void getGuideList(NameValueUtils params, final BaseIF<GuideListEntity> listener) {
        // The listener check wraps the whole body, so with a null listener the reply is parsed and
        // then silently dropped, error codes included. The comparison is written as
        // "0".equals(...), so a reply whose code is null falls to the failure branch instead of
        // throwing.
        HttpRequest<GuideListEntity> httpRequest = new HttpRequest<GuideListEntity>(new HttpRequest.RequestListener<GuideListEntity>() {
            @Override
            public void onRequestSuccess(GuideListEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            // Folds a server-side rejection into the same failure path as a
                            // request failure. The new VolleyEntity carries the reply's own code
                            // and message; for example, a reply with code "1" and msg "x" reaches
                            // onFailed as a VolleyEntity built from "1" and "x".
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        // A null body reaches onFailed with a null entity, so callers cannot read
                        // a code or message in that case.
                        onRequestFailed(null);
                    }

                }
            }

            // This override is the RequestListener failure callback, and the success path above
            // calls it too. A failed request and a rejected reply therefore end in the same single
            // listener.onFailed call.
            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The string from params.toString(true) is appended straight onto the base URL, so params
        // must be non-null or this line throws before anything is queued. Only this method and
        // getGuideCustomerList pass true; most GET calls here pass false, and the effect of the
        // flag is decided inside NameValueUtils.
        Request<GuideListEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.builderUrlFaceGuideList() + params.toString(true), new TypeToken<GuideListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //添加导购
    public void addGuider(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Sends its fields as a POST body. The raw params.params map goes to
        // createGsonRequestByPost instead of a query string, and the reply is parsed as the plain
        // BaseEntity, of which only the code and message are read here.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // Every POST in this class uses this same argument shape: URL, the params.params map, a
        // null third argument, then the TypeToken. Reading params.params here means params must be
        // non-null when the method is called.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.builderUrlAddGuider(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //删除导购
    public void deleteGuider(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Issued as a GET, with the parameters carried in the URL by params.toString(false) rather
        // than in a body. The reply is checked the same way as the POST calls.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                            // The report entry is sent only on code "0" with a non-null listener,
                            // and only after listener.onSuccess returns. A null listener, a
                            // rejected reply, or an exception thrown from onSuccess means no entry
                            // is sent. Both code strings are passed through exactly as written.
                            UploadReportLogUtils.getInstance().reportLog("1002", "1001");
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.builderUrlDeleteGuider() + params.toString(false), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //获取导购详情
    public void getGuideDetail(NameValueUtils params, final BaseIF<GuideDetailEntity> listener) {
        // A GET whose query comes from params.toString(false). On code "0" the whole
        // GuideDetailEntity goes to onSuccess, so checking the detail fields is left to the
        // caller.
        HttpRequest<GuideDetailEntity> httpRequest = new HttpRequest<GuideDetailEntity>(new HttpRequest.RequestListener<GuideDetailEntity>() {
            @Override
            public void onRequestSuccess(GuideDetailEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        Request<GuideDetailEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.builderUrlGuiderDetail() + params.toString(false), new TypeToken<GuideDetailEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //修改导购信息
    public void updateGuider(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Same POST-and-code-check path as addGuider. The only addition is the report entry after
        // a successful reply.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                            // Shares the first code string with the delete, bind, import and
                            // push-setting reports and differs only in the second. It runs after
                            // onSuccess, so a listener that throws stops it.
                            UploadReportLogUtils.getInstance().reportLog("1002", "1002");
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.builderUrlUpdateGuider(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //导购绑定
    public void guiderBind(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // A POST with the parameter map in the body. A successful reply triggers both the caller's
        // onSuccess and the report entry below, in that order.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                            // Fires only inside the code "0" branch. A failed bind reaches the
                            // caller through onFailed and leaves no report entry.
                            UploadReportLogUtils.getInstance().reportLog("1002", "1004");
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.builderUrlGuiderBind(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //代理开关
    public void agentSwitch(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // A POST with no report entry, unlike the bind, update, delete and import calls. Otherwise
        // the listener follows the shared rule: code "0" goes to onSuccess, and anything else, or
        // no body, goes to onFailed.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The parameter map is passed as the request body. As in every POST here, whatever the
        // caller put into params.params before this call is what the request is built from.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.builderUrlAgentSwitch(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //设置代理
    public void setAgent(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Same shape as agentSwitch, with its own CustomerComm URL and no report entry. A
        // BaseEntity reply is enough because only its code and message are read.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // Built and queued at once. Nothing here waits for or retries the request, so a caller
        // wanting a retry must call the method again from onFailed.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.builderUrlSetAgent(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //导购客户列表
    public void getGuideCustomerList(NameValueUtils params, final BaseIF<GuiderCustomerEntity> listener) {
        // Shares the toString(true) query form with getGuideList; most other GET calls here use
        // false. The parsed GuiderCustomerEntity is forwarded unchanged on code "0".
        HttpRequest<GuiderCustomerEntity> httpRequest = new HttpRequest<GuiderCustomerEntity>(new HttpRequest.RequestListener<GuiderCustomerEntity>() {
            @Override
            public void onRequestSuccess(GuiderCustomerEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The query string is appended with no separator added here, so the base URL and the
        // output of NameValueUtils must fit together as built.
        Request<GuiderCustomerEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.builderUrlFaceGuideCustomerList() + params.toString(true), new TypeToken<GuiderCustomerEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //是否是导购
    public void isGuider(NameValueUtils params, final BaseIF<IsGuiderEntity> listener) {
        // The yes-or-no answer lives inside IsGuiderEntity and is only passed on when the code is
        // "0". Any other code, or a null body, arrives as onFailed, so callers must treat onFailed
        // as "no answer" rather than as a negative answer.
        HttpRequest<IsGuiderEntity> httpRequest = new HttpRequest<IsGuiderEntity>(new HttpRequest.RequestListener<IsGuiderEntity>() {
            @Override
            public void onRequestSuccess(IsGuiderEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // A GET using params.toString(false). As with every method taking params, a null params
        // throws here, before a request is queued.
        Request<IsGuiderEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.builderUrlFaceIsGuider() + params.toString(false), new TypeToken<IsGuiderEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //代理商下单店列表
    public void getCustomerDyList(NameValueUtils params, final BaseIF<CustomerDyEntity> listener) {
        // A GET with the reply parsed into CustomerDyEntity. The code check is the same as
        // elsewhere, so an empty list with code "0" still counts as success.
        HttpRequest<CustomerDyEntity> httpRequest = new HttpRequest<CustomerDyEntity>(new HttpRequest.RequestListener<CustomerDyEntity>() {
            @Override
            public void onRequestSuccess(CustomerDyEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The false flag matches the other single-record and list GET calls in this class. The
        // query text is produced entirely by NameValueUtils.
        Request<CustomerDyEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.builderUrlCustomerDyList() + params.toString(false), new TypeToken<CustomerDyEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //导购导入
    public void guiderImport(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // A POST carrying the import data in the parameter map. On code "0" the caller is told
        // first, then the report entry below is sent.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                            // Its own second code string under the shared first one. Like the
                            // other reports, it is skipped when the listener is null or the reply
                            // is rejected.
                            UploadReportLogUtils.getInstance().reportLog("1002", "1003");
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.builderUrlguiderImport(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //查看消息设置列表
    public void getPushMessageList(NameValueUtils params, final BaseIF<PushMessageRuleEntity> listener) {
        // A GET that reads push-rule settings into PushMessageRuleEntity and passes them whole to
        // onSuccess when the code is "0".
        HttpRequest<PushMessageRuleEntity> httpRequest = new HttpRequest<PushMessageRuleEntity>(new HttpRequest.RequestListener<PushMessageRuleEntity>() {
            @Override
            public void onRequestSuccess(PushMessageRuleEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The URL helper here is builderPushMessageList, without the builderUrl prefix the
        // neighbouring calls use; the query comes from params.toString(false).
        Request<PushMessageRuleEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.builderPushMessageList() + params.toString(false), new TypeToken<PushMessageRuleEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //设置推送设置
    public void setPushMessage(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // A POST whose success handler also picks one of two report entries based on the request
        // parameters. That makes it the only callback here that reads params as well as the reply.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                            if (null != params) {
                                // Chooses the report code from the store_id value that was sent. A
                                // value containing a comma, such as "12,34", reports "1006"; a
                                // single value such as "12" reports "1005". store_id must be
                                // present in the map for this lookup. The callback reads the same
                                // params object the request was built from, so changes the caller
                                // makes to it later are seen here.
                                if (params.params.get("store_id").contains(",")) {
                                    UploadReportLogUtils.getInstance().reportLog("1002", "1006");
                                } else {
                                    UploadReportLogUtils.getInstance().reportLog("1002", "1005");
                                }
                            }
                        } else {
                            // A rejected reply skips both report branches and reaches the caller
                            // only through onFailed with the server's code and message.
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The parameter map read here is the same one the success callback later reads for
        // store_id, so the caller should not reuse or clear params until the reply has arrived.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.builderUrlsetPushMessage(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    // 任务信息接口------------------添加任务
    public void faceShoppingGuideAddTask(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // First of the task calls. Add, update and delete send the parameter map as a POST body;
        // list and detail use GET query strings. Here a BaseEntity reply is enough, because only
        // its code and message are checked.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The URL comes from a CustomerComm method named with the URL_ prefix, as in every call
        // from here on; the POST shape matches the guide calls above.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideAddTask(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //任务信息接口------------------更新任务
    public void faceShoppingGuideUpdateTask(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Same flow as the add call with a different URL. The caller learns the outcome only
        // through onSuccess or onFailed, since the method itself returns nothing.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // No report entry is sent for task updates. Success ends at listener.onSuccess.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideUpdateTask(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //任务信息接口------------------删除任务
    public void faceShoppingGuideDeleteTask(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Unlike deleteGuider, this delete sends its parameters in a POST body and sends no report
        // entry after success.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // params.params must already hold the fields the server needs; nothing here checks or adds
        // keys before sending.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideDeleteTask(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //任务信息接口------------------获取任务列表
    public void faceShoppingGuideListTask(NameValueUtils params, final BaseIF<GuideTaskEntity> listener) {
        // A GET whose reply is parsed into GuideTaskEntity, a type from the data-center entity
        // package rather than the customer one.
        HttpRequest<GuideTaskEntity> httpRequest = new HttpRequest<GuideTaskEntity>(new HttpRequest.RequestListener<GuideTaskEntity>() {
            @Override
            public void onRequestSuccess(GuideTaskEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The query is built with params.toString(false) and appended to the task-list URL. Paging
        // or filter values must already be in params.
        Request<GuideTaskEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.URL_faceShoppingGuideListTask() + params.toString(false), new TypeToken<GuideTaskEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //任务信息接口------------------任务详情
    public void faceShoppingGuideTaskDetail(NameValueUtils params, final BaseIF<GuideTaskDetailEntity> listener) {
        // A GET for one task. On code "0" the GuideTaskDetailEntity is passed to onSuccess without
        // any check of its fields.
        HttpRequest<GuideTaskDetailEntity> httpRequest = new HttpRequest<GuideTaskDetailEntity>(new HttpRequest.RequestListener<GuideTaskDetailEntity>() {
            @Override
            public void onRequestSuccess(GuideTaskDetailEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // Same GET form as the list call, so the task's identifying parameter has to be set in
        // params before calling.
        Request<GuideTaskDetailEntity> request = httpRequest.createGsonRequestByGet(CustomerComm.URL_faceShoppingGuideTaskDetail() + params.toString(false), new TypeToken<GuideTaskDetailEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    //顾客引导数据中心------------------数据中心
    public void faceShoppingGuideOverview(NameValueUtils params, final BaseIF<GuideDataOverViewEntity> listener) {
        // Start of the data-center calls. This one and every call below send POST with the
        // parameter map in the body, even where they only fetch figures.
        HttpRequest<GuideDataOverViewEntity> httpRequest = new HttpRequest<GuideDataOverViewEntity>(new HttpRequest.RequestListener<GuideDataOverViewEntity>() {
            @Override
            public void onRequestSuccess(GuideDataOverViewEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The TypeToken fixes the parse target to GuideDataOverViewEntity. A JSON reply that
        // cannot be parsed never reaches onRequestSuccess as a usable object of that type.
        Request<GuideDataOverViewEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideOverview(), params.params, null, new TypeToken<GuideDataOverViewEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导数据中心------------------数据中心 门店绑定数
    public void faceShoppingGuideStoreBindDistribute(NameValueUtils params, final BaseIF<StoreBindDistributeEntity> listener) {
        // Parses the reply into StoreBindDistributeEntity. As with the other data-center calls,
        // only the top-level code decides between onSuccess and onFailed.
        HttpRequest<StoreBindDistributeEntity> httpRequest = new HttpRequest<StoreBindDistributeEntity>(new HttpRequest.RequestListener<StoreBindDistributeEntity>() {
            @Override
            public void onRequestSuccess(StoreBindDistributeEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // Any date range or store filter for this figure must be put into params.params by the
        // caller; nothing is added here.
        Request<StoreBindDistributeEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideStoreBindDistribute(), params.params, null, new TypeToken<StoreBindDistributeEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导数据中心------------------数据中心 导购绑定数
    public void faceShoppingGuideBindDistribute(NameValueUtils params, final BaseIF<BindDistributeEntity> listener) {
        // Same flow as the store figures, with the reply parsed into BindDistributeEntity.
        HttpRequest<BindDistributeEntity> httpRequest = new HttpRequest<BindDistributeEntity>(new HttpRequest.RequestListener<BindDistributeEntity>() {
            @Override
            public void onRequestSuccess(BindDistributeEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // A POST with the caller's parameter map; the null third argument follows the shape shared
        // by every POST in this class.
        Request<BindDistributeEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideBindDistribute(), params.params, null, new TypeToken<BindDistributeEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导数据中心------------------数据中心 门店偏好分析
    public void faceShoppingGuideStoreRank(NameValueUtils params, final BaseIF<GuideStoreRankEntity> listener) {
        // Parses into GuideStoreRankEntity and forwards it on code "0". The ranking data arrives
        // exactly as the server ordered it, since nothing here sorts it.
        HttpRequest<GuideStoreRankEntity> httpRequest = new HttpRequest<GuideStoreRankEntity>(new HttpRequest.RequestListener<GuideStoreRankEntity>() {
            @Override
            public void onRequestSuccess(GuideStoreRankEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The same parameter map could be reused for the other data-center calls, because none of
        // them changes params.
        Request<GuideStoreRankEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideStoreRank(), params.params, null, new TypeToken<GuideStoreRankEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导数据中心------------------数据中心 导购偏好分析
    public void faceShoppingGuideGuidersRank(NameValueUtils params, final BaseIF<GuideGuiderRankEntity> listener) {
        // Mirror of the store ranking call for guides, with the reply parsed into
        // GuideGuiderRankEntity.
        HttpRequest<GuideGuiderRankEntity> httpRequest = new HttpRequest<GuideGuiderRankEntity>(new HttpRequest.RequestListener<GuideGuiderRankEntity>() {
            @Override
            public void onRequestSuccess(GuideGuiderRankEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // Queued right after being built. Calls made one after another may return in any order,
        // since each has its own listener.
        Request<GuideGuiderRankEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideGuidersRank(), params.params, null, new TypeToken<GuideGuiderRankEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    //顾客引导数据中心------------------数据中心 导购营销活动
    public void faceShoppingGuideGuidersTaskOverview(NameValueUtils params, final BaseIF<GuideTaskOverviewEntity> listener) {
        // Parses into GuideTaskOverviewEntity. This is the last data-center call and follows the
        // same code "0" rule.
        HttpRequest<GuideTaskOverviewEntity> httpRequest = new HttpRequest<GuideTaskOverviewEntity>(new HttpRequest.RequestListener<GuideTaskOverviewEntity>() {
            @Override
            public void onRequestSuccess(GuideTaskOverviewEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // Uses the GuidersTaskOverview URL helper and the caller's parameter map as the POST body.
        Request<GuideTaskOverviewEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideGuidersTaskOverview(), params.params, null, new TypeToken<GuideTaskOverviewEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导手机端接口 ----------- 我的任务列表
    public void faceShoppingGuideMyTask(NameValueUtils params, final BaseIF<GuideMyTaskentity> listener) {
        // Start of the mobile-side calls, all sent as POST. This one parses into
        // GuideMyTaskentity, a name used here exactly as declared.
        HttpRequest<GuideMyTaskentity> httpRequest = new HttpRequest<GuideMyTaskentity>(new HttpRequest.RequestListener<GuideMyTaskentity>() {
            @Override
            public void onRequestSuccess(GuideMyTaskentity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // Any identifying value for the current guide must already be in params.params; nothing is
        // added here.
        Request<GuideMyTaskentity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideMyTask(), params.params, null, new TypeToken<GuideMyTaskentity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导手机端接口 ----------- 我的任务统计
    public void faceShoppingGuideMyTaskStatistics(NameValueUtils params, final BaseIF<GuideMyTaskStatisticsEntity> listener) {
        // Parses the task statistics into GuideMyTaskStatisticsEntity. As elsewhere, a code other
        // than "0" carries the server's message to onFailed.
        HttpRequest<GuideMyTaskStatisticsEntity> httpRequest = new HttpRequest<GuideMyTaskStatisticsEntity>(new HttpRequest.RequestListener<GuideMyTaskStatisticsEntity>() {
            @Override
            public void onRequestSuccess(GuideMyTaskStatisticsEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // Built and queued in the same way as the task list call, so the two can be issued
        // together and complete independently.
        Request<GuideMyTaskStatisticsEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideMyTaskStatistics(), params.params, null, new TypeToken<GuideMyTaskStatisticsEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导手机端接口 ----------- 我的考勤表
    public void faceShoppingGuideMySchedule(NameValueUtils params, final BaseIF<KaoqinMyScheduleEntity> listener) {
        // Fetches the schedule into KaoqinMyScheduleEntity and passes it to onSuccess on code "0".
        HttpRequest<KaoqinMyScheduleEntity> httpRequest = new HttpRequest<KaoqinMyScheduleEntity>(new HttpRequest.RequestListener<KaoqinMyScheduleEntity>() {
            @Override
            public void onRequestSuccess(KaoqinMyScheduleEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // A POST even though it only fetches data. The parameter map carries whatever range or
        // person the server needs.
        Request<KaoqinMyScheduleEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideMySchedule(), params.params, null, new TypeToken<KaoqinMyScheduleEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导手机端接口 ---------  设置考勤排班
    public void faceShoppingGuideSetSchedule(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // A POST that writes schedule settings. A BaseEntity reply is enough, because only its
        // code and message are checked.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // No report entry follows a successful schedule change; the caller's onSuccess is the only
        // effect on this side.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideSetSchedule(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导手机端接口 ----------- 同步考勤排班
    public void faceShoppingGuideSyncSchedule(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Same flow as setting the schedule, with its own URL, and only the reply code is checked.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // Its only side effect on this side is enqueuing the request. Whatever the sync does
        // happens on the server, and the caller learns the result only through the listener.
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideSyncSchedule(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //顾客引导手机端接口 ----------- 门店任务列表
    public void faceShoppingGuideStoreTask(NameValueUtils params, final BaseIF<StoreTaskEntity> listener) {
        // Parses the store task list into StoreTaskEntity and forwards it on code "0"; a null body
        // or another code goes to onFailed.
        HttpRequest<StoreTaskEntity> httpRequest = new HttpRequest<StoreTaskEntity>(new HttpRequest.RequestListener<StoreTaskEntity>() {
            @Override
            public void onRequestSuccess(StoreTaskEntity response) {
                if (null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The last POST in the class. The same shape is used: URL helper, params.params as the
        // body, null, then the TypeToken that fixes the parse type.
        Request<StoreTaskEntity> request = httpRequest.createGsonRequestByPost(CustomerComm.URL_faceShoppingGuideStoreTask(), params.params, null, new TypeToken<StoreTaskEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }


}
