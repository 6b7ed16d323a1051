/*
 * Sends user, role, password and store management requests through a Volley request queue and
 * reports results by posting objects to the project's EventBus instead of returning them. Each
 * public method wraps a RequestListener in an HttpRequest and builds a Gson-parsed GET or POST
 * from a UserManagerCommon URL plus the caller's NameValueUtils. It then adds that request to the
 * shared HttpManager queue, so every method returns before any response arrives. A response counts
 * as successful only when its code is the string "0"; any other code is routed into the same
 * listener's onRequestFailed. Subscribers tell outcomes apart by the posted object's type, or, for
 * user deletion and the store add, delete and edit calls, by an isSuccess flag.
 */
package com.dramerio.model.thridpart.http.manager.usermanager;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AddStoreEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AnyanStoreEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.DELStoreEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.DelUserEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.EditStoreEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.RoleEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.UserEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class UserManager {

    /**
     * Created lazily by getInstance; the class holds no other state, so its methods only build and
     * enqueue requests.
     */
    private static UserManager instance;

    private UserManager() {
    }

    /**
     * Double-checked creation: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }

        return instance;
    }

    /*获取用户列表*/
    public void getUserList(NameValueUtils nameValueUtils) {
        // A code of "0" posts the parsed UserEntity; any other code becomes a VolleyEntity
        // carrying the server's code and message and is posted through onRequestFailed, so
        // subscribers must listen for both types.
        HttpRequest<UserEntity> request = new HttpRequest<>(new HttpRequest
                .RequestListener<UserEntity>() {
            @Override
            public void onRequestSuccess(UserEntity entity) {
                if (entity.getCode().equals("0")) {
                    EventBus.getDefault().post(entity);
                } else {
                    onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                EventBus.getDefault().post(errorEntity);
            }
        });

        // GET: the query text from nameValueUtils.toString(false) is appended directly to the URL
        // that UserManagerCommon builds.
        Request<UserEntity> registerRequest = request.createGsonRequestByGet(UserManagerCommon
                .getUserListUrl() + nameValueUtils.toString(false), new TypeToken<UserEntity>
                () {
        });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

    /*添加用户*/
    public void addUser(NameValueUtils nameValueUtils) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest
                .RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if (entity.getCode().equals("0")) {
                    EventBus.getDefault().post(entity);
                } else {
                    onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                EventBus.getDefault().post(errorEntity);
            }
        });

        // POST: parameters travel in the request body as nameValueUtils.params rather than in the
        // URL, and the URL comes from addUserUrl, the only one built with builderUrl_V2.
        Request<BaseEntity> registerRequest = request.createGsonRequestByPost(UserManagerCommon
                .addUserUrl(), nameValueUtils.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

    /*删除用户*/
    public void delUser(NameValueUtils nameValueUtils) {
        HttpRequest<DelUserEntity> request = new HttpRequest<>(new HttpRequest
                .RequestListener<DelUserEntity>() {
            @Override
            public void onRequestSuccess(DelUserEntity entity) {
                // isSuccess is set to true on the parsed entity before posting, so subscribers can
                // read both outcomes from a single event type.
                if (entity.getCode().equals("0")) {
                    entity.isSuccess = true;
                    EventBus.getDefault().post(entity);
                } else {
                    onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                DelUserEntity delUserEntity = new DelUserEntity();
                delUserEntity.isSuccess = false;
                EventBus.getDefault().post(delUserEntity);
            }
        });

        Request<DelUserEntity> registerRequest = request.createGsonRequestByGet(UserManagerCommon
                .delUser() + nameValueUtils.toString(false), new TypeToken<DelUserEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

    /*编辑用户*/
    public void editUser(NameValueUtils nameValueUtils) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest
                .RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if (entity.getCode().equals("0")) {
                    EventBus.getDefault().post(entity);
                } else {
                    onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                EventBus.getDefault().post(errorEntity);
            }
        });

        // Unlike the other GET calls here, the query string is built with toString(true).
        Request<BaseEntity> registerRequest = request.createGsonRequestByGet(UserManagerCommon
                .editUser() + nameValueUtils.toString(true), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

    /*获取角色列表*/
    public void getRoleList(NameValueUtils nameValueUtils) {
        // Same success and failure pattern as getUserList, with RoleEntity as the success event.
        HttpRequest<RoleEntity> request = new HttpRequest<>(new HttpRequest
                .RequestListener<RoleEntity>() {
            @Override
            public void onRequestSuccess(RoleEntity entity) {
                if (entity.getCode().equals("0")) {
                    EventBus.getDefault().post(entity);
                } else {
                    onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                EventBus.getDefault().post(errorEntity);
            }
        });

        Request<RoleEntity> registerRequest = request.createGsonRequestByGet(UserManagerCommon
                .getRoleListUrl() + nameValueUtils.toString(false), new TypeToken<RoleEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

    /*修改密码 ＋*/
    public void modifyPwd(NameValueUtils nameValueUtils) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest
                .RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if (entity.getCode().equals("0")) {
                    EventBus.getDefault().post(entity);
                } else {
                    onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
                EventBus.getDefault().post(errorEntity);
            }
        });

        // Sent as a POST body like addUser; results arrive as a BaseEntity on code "0" or as a
        // VolleyEntity otherwise.
        Request<BaseEntity> registerRequest = request.createGsonRequestByPost(UserManagerCommon
                .getModifyPwdUrl(), nameValueUtils.params, null, new TypeToken<BaseEntity>()
                {
                });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

    /**
     * Enqueues the reset request but posts no EventBus event on either outcome: code "0" does
     * nothing, and any other code reaches an empty onRequestFailed, so no subscriber is told the
     * result.
     */
    public void resetPwd (NameValueUtils nameValueUtils) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest
                .RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                if (!entity.getCode().equals("0")) {
                    onRequestFailed(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity errorEntity) {
            }
        });

        Request<BaseEntity> registerRequest = request.createGsonRequestByPost(UserManagerCommon
                .getRestPwd(), nameValueUtils.params, null, new TypeToken<BaseEntity>()
                {
                });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }



    /**
     * Success posts AnyanStoreEntity and failure posts VolleyEntity, following the same pattern as
     * getUserList.
     */
    public void getAnyanStoreList(NameValueUtils nameValueUtils) {
        HttpRequest<AnyanStoreEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<AnyanStoreEntity>() {
            @Override
            public void onRequestSuccess(AnyanStoreEntity anyanStoreEntity) {
                if (anyanStoreEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(anyanStoreEntity);
                } else {
                    onRequestFailed(new VolleyEntity(anyanStoreEntity.getCode(), anyanStoreEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<AnyanStoreEntity> registerRequest = request.createGsonRequestByGet(UserManagerCommon.getStoreListURL() + nameValueUtils.toString(false), new TypeToken<AnyanStoreEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

    public void addStore(NameValueUtils nameValueUtils) {
        // addStore, delStore and editStore share one shape: each marks the parsed entity isSuccess
        // true on code "0". On any failure each posts a fresh entity of its own type with
        // isSuccess false and drops the error code and message.
        HttpRequest<AddStoreEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<AddStoreEntity>() {
            @Override
            public void onRequestSuccess(AddStoreEntity anyanStoreEntity) {
                if (anyanStoreEntity.getCode().equals("0")) {
                    anyanStoreEntity.isSuccess = true;
                    EventBus.getDefault().post(anyanStoreEntity);
                } else {
                    onRequestFailed(new VolleyEntity(anyanStoreEntity.getCode(), anyanStoreEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                AddStoreEntity addStoreEntity = new AddStoreEntity();
                addStoreEntity.isSuccess = false;
                EventBus.getDefault().post(addStoreEntity);
            }
        });
        // Store changes go out as GET requests with their parameters in the query string, not as
        // POST bodies.
        Request<AddStoreEntity> registerRequest = request.createGsonRequestByGet(UserManagerCommon.getAddStoreURL() + nameValueUtils.toString(false), new TypeToken<AddStoreEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

    public void delStore(NameValueUtils nameValueUtils) {
        HttpRequest<DELStoreEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<DELStoreEntity>() {
            @Override
            public void onRequestSuccess(DELStoreEntity anyanStoreEntity) {
                if (anyanStoreEntity.getCode().equals("0")) {
                    anyanStoreEntity.isSuccess = true;
                    EventBus.getDefault().post(anyanStoreEntity);
                } else {
                    onRequestFailed(new VolleyEntity(anyanStoreEntity.getCode(), anyanStoreEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                DELStoreEntity delStoreEntity = new DELStoreEntity();
                delStoreEntity.isSuccess = false;
                EventBus.getDefault().post(delStoreEntity);

            }
        });
        Request<DELStoreEntity> registerRequest = request.createGsonRequestByGet(UserManagerCommon.getDelStoreURL() + nameValueUtils.toString(false), new TypeToken<DELStoreEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

    public void editStore(NameValueUtils nameValueUtils) {
        HttpRequest<EditStoreEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<EditStoreEntity>() {
            @Override
            public void onRequestSuccess(EditStoreEntity anyanStoreEntity) {
                if (anyanStoreEntity.getCode().equals("0")) {
                    anyanStoreEntity.isSuccess = true;
                    EventBus.getDefault().post(anyanStoreEntity);
                } else {
                    onRequestFailed(new VolleyEntity(anyanStoreEntity.getCode(), anyanStoreEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EditStoreEntity editStoreEntity = new EditStoreEntity();
                editStoreEntity.isSuccess = false;
                EventBus.getDefault().post(editStoreEntity);

            }
        });
        Request<EditStoreEntity> registerRequest = request.createGsonRequestByGet(UserManagerCommon.getEditStoreURL() + nameValueUtils.toString(false), new TypeToken<EditStoreEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(registerRequest);
    }

}
