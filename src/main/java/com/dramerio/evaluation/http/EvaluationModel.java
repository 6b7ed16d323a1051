/*
 * Sends the evaluation API's GET requests and reports their results on the default EventBus
 * instead of returning them. Each request method builds its URL with HttpUrlBuilder, wraps a
 * listener in an HttpRequest, creates a Gson-parsed GET request for the response type and adds it
 * to the shared Volley queue. On success the parsed response is flagged successful and posted. On
 * failure a new empty entity flagged unsuccessful is posted, so subscribers to that type receive
 * both outcomes and must check the flag. It also holds a user token and a message ID that callers
 * set.
 */
package com.dramerio.evaluation.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.evaluation.bean.StoreScoreEntityV2;
import com.dramerio.evaluation.bean.TaskEntity;
import com.dramerio.evaluation.bean.TaskStoreEntity;
import com.dramerio.evaluation.bean.TemplateEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Process-wide singleton.
 */
public class EvaluationModel implements IEvaluationModel<String> {

    private static EvaluationModel instance;

    private String mUserToken;
    private String mMessageID;

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the second
     * check inside it stops two threads from both creating one.
     */
    public static EvaluationModel getInstance() {
        if(null == instance) {
            synchronized (EvaluationModel.class) {
                if(null == instance) {
                    instance = new EvaluationModel();
                }
            }
        }
        return instance;
    }

    @Override
    public void getTemplateList(int count, String cursor) {
        HttpRequest<TemplateEntity> httpRequest = new HttpRequest<TemplateEntity>(new HttpRequest.RequestListener<TemplateEntity>() {
            @Override
            public void onRequestSuccess(TemplateEntity response) {
                // A null parsed response posts nothing, so subscribers get no event for it.
                if(null != response) {
                    response.setSuccess(true);
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                PringLog.print("hb-4", "模板列表请求失败!");
                // A fresh entity with success false carries the failure; the VolleyEntity details
                // are not passed on.
                TemplateEntity templateEntity = new TemplateEntity();
                templateEntity.setSuccess(false);
                EventBus.getDefault().post(templateEntity);
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlTemplatetList(count, cursor);
        // The anonymous TypeToken subclass captures TemplateEntity so that Gson parses the body
        // into that type.
        Request<TemplateEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<TemplateEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void getStoreScoreList(int count, int pageIndex, String storeIds, String templeateIds, String startTime, String endTime) {
    }

    /**
     * Sends the examine data query; its URL comes from builderUrlStoreScoreListV2, which leaves
     * out every empty filter argument.
     */
    @Override
    public void getExamineDataList(int count, int pageIndex, String storeIds, String missionIds, String startTime, String endTime, String sort, String user_id) {
        HttpRequest<StoreScoreEntityV2> httpRequest = new HttpRequest<StoreScoreEntityV2>(new HttpRequest.RequestListener<StoreScoreEntityV2>() {
            @Override
            public void onRequestSuccess(StoreScoreEntityV2 response) {
                PringLog.print("hb-4", "门店评分列表请求成功!");
                if(null != response){
                    response.setSuccess(true);
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                PringLog.print("hb-4", "门店评分列表请求失败!");
                StoreScoreEntityV2 storeScoreEntity = new StoreScoreEntityV2();
                storeScoreEntity.setSuccess(false);
                EventBus.getDefault().post(storeScoreEntity);
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreScoreListV2(count, pageIndex, storeIds, missionIds, startTime, endTime, sort, user_id);
        Request<StoreScoreEntityV2> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<StoreScoreEntityV2>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void getTaskList(String pageSize, String page) {

        HttpRequest<TaskEntity> httpRequest = new HttpRequest<TaskEntity>(new HttpRequest.RequestListener<TaskEntity>() {
            @Override
            public void onRequestSuccess(TaskEntity response) {
                if(null != response){
                    response.isSuccess = true;
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                TaskEntity taskEntity = new TaskEntity();
                taskEntity.isSuccess = false;
                EventBus.getDefault().post(taskEntity);
            }
        });
        // The argument order is swapped here because builderURLTaskList takes page first and
        // pageSize second.
        String url = HttpUrlBuilder.getInstance().builderURLTaskList(page, pageSize);
        Request<TaskEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<TaskEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the stores of one mission; the mission ID is sent as the mission_id parameter.
     */
    @Override
    public void getTaskStoreList(String missionId) {
        HttpRequest<TaskStoreEntity> httpRequest = new HttpRequest<TaskStoreEntity>(new HttpRequest.RequestListener<TaskStoreEntity>() {
            @Override
            public void onRequestSuccess(TaskStoreEntity response) {
                if(null != response){
                    response.isSuccess = true;
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                TaskStoreEntity taskStoreEntity = new TaskStoreEntity();
                taskStoreEntity.isSuccess = false;
                EventBus.getDefault().post(taskStoreEntity);
            }
        });
        String url = HttpUrlBuilder.getInstance().builderURLTaskStoreList(missionId);
        Request<TaskStoreEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<TaskStoreEntity>() {});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Kept only in this object; the URL builders read the token from AppMgrUtils instead.
     */
    public void setUserToken(String token){
        mUserToken = token;
    }

    public String getUserToken(){
        return mUserToken;
    }

    /**
     * Stores the package name and the simple class name joined by a dot, so a class Foo in package
     * a.b gives "a.b.Foo". For a nested class the enclosing class name is left out, because
     * getSimpleName returns only the inner name.
     */
    public void setMessageID(Class<?> cls){
        String packageName = cls.getPackage().getName();
        String calssName = cls.getSimpleName();
        String target = packageName + "." + calssName;
        mMessageID = target;

        PringLog.print("dramerio", "messageID: " + mMessageID);
    }

    public String getMessageID(){
        return mMessageID;
    }
}
