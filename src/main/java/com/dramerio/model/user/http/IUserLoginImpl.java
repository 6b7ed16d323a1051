/*
 * Sends the user-account HTTP calls (login, logout, registration, verification codes, password
 * reset and change, profile, user and role lists, upgrade check and feedback) through a shared
 * Volley request queue. Each public method follows the same path: it wraps the caller's listener
 * in an HttpRequest callback, gets the URL from the HttpUrlBuilder singleton, builds a Gson-parsed
 * GET or POST request, tags it with a fixed integer request code and adds it to the HttpManager
 * queue. That same integer goes back to the listener on success or failure, so one listener can
 * serve several calls, and cancelRequestCode can drop pending requests by it. The class keeps no
 * state of its own; all shared state lives in the singletons it calls.
 */
package com.dramerio.model.user.http;

import com.android.volley.Request;
import com.frame.lib.constant.FrameConstant;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.http.HttpUrlBuilder;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.http.bean.AppUpgradeEntity;
import com.dramerio.model.user.http.bean.FeedbackEntity;
import com.dramerio.model.user.http.bean.UserEntity;
import com.dramerio.model.user.http.bean.UserInfoEntity;
import com.dramerio.model.user.http.bean.UserListEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Listener callbacks here are null-checked, so passing a null listener fires the request and
 * ignores the result. userEditSelf and userEditPWD both use code 125; cancelling 125 drops either,
 * and a listener sees the same code from both.
 */
public class IUserLoginImpl implements IUserLoginDao {
    @Override
    public void cancelRequestCode(int requestCode) {
        // Request codes double as Volley tags, so this hands HttpManager the same number each
        // method below sets with setTag.
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    @Override
    public void userLogin(IUser iUser, final OnRequestListener<UserEntity> listener) {
        // The wrapper turns the typed callback into the listener's code-plus-result form, with 1
        // identifying a login response.
        HttpRequest<UserEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<UserEntity>() {
            @Override
            public void onRequestSuccess(UserEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(1, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(1, entity);
                }
            }
        });

        // Starts empty and is passed to the URL builder, then posted as the body; any entries the
        // builder adds become the login form fields.
        Map<String, String> params = new HashMap<>();
        String url = HttpUrlBuilder.getInstance().builderUrlUserLogin(iUser, params);
        // The null third argument is passed the same way in every request built here; the
        // anonymous TypeToken subclass keeps the generic type at runtime so Gson can parse the
        // body into UserEntity.
        Request<UserEntity> httpRequestGson = httpRequest.createGsonRequestByPost(url,
                params,
                null,
                new TypeToken<UserEntity>() {
                });
        // The tag must match the code reported to the listener, or cancelRequestCode(1) would not
        // reach this request.
        httpRequestGson.setTag(1);
        // Adding to the queue starts the request asynchronously; the method returns before any
        // callback runs.
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void register(IUser iUser, String str_phone, String str_code, String str_pwd, final OnRequestListener<BaseEntity> listener) {
        // Code 28 marks registration results for the listener.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(28, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(28, entity);
                }
            }
        });


        // Unlike the code requests below, these values are put in unencoded and posted as form
        // fields, with the verification code sent under the key vailno.
        Map<String, String> params = new HashMap<>();
        params.put("account", str_phone);
        params.put("vailno", str_code);
        params.put("password", str_pwd);

        // The register URL takes no arguments; every user-supplied value travels in the POST body
        // built above.
        String url = HttpUrlBuilder.getInstance().builderUrlUserRegister();
        Request<BaseEntity> httpRequestGson = httpRequest.createGsonRequestByPost(url,
                params,
                null,
                new TypeToken<BaseEntity>() {
                });
        httpRequestGson.setTag(28);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void getRegisterCode(IUser iUser, String str_phone, String sessionId, String client_ip, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(27, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(27, entity);
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        // Each value here is URL-encoded before it goes in the map; a null phone, IP or sessionId
        // makes URLEncoder.encode throw before any request is built.
        params.put("account", URLEncoder.encode(str_phone));
        params.put("client_ip",URLEncoder.encode(client_ip));
        OtherConfigUtils.getInstance();
        // The type field is only sent when the app config check on FrameConstant.appCon passes;
        // otherwise the body carries only account, client_ip and ticket.
        if (OtherConfigUtils.isAnyan(FrameConstant.appCon)) {
            params.put("type", "1");
        }
        // sessionId is sent as the ticket field, and is also passed to the URL builder below.
        params.put("ticket", URLEncoder.encode(sessionId));

        // The builder receives the raw, unencoded values plus a literal "1", separate from the
        // conditional type field in the body.
        String url = HttpUrlBuilder.getInstance().builderUrlUserRegisterCode(iUser, str_phone, sessionId, client_ip, "1");
        Request<BaseEntity> httpRequestGson = httpRequest.createGsonRequestByPost(url,
                params,
                null,
                new TypeToken<BaseEntity>() {
                });
        httpRequestGson.setTag(27);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void getForgetPwdCode(IUser iUser, String str_phone, String sessionId, String client_ip, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(29, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(29, entity);
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("account", URLEncoder.encode(str_phone));
        params.put("client_ip", URLEncoder.encode(client_ip));
        params.put("ticket", URLEncoder.encode(sessionId));

        String url = HttpUrlBuilder.getInstance().builderUrlUserForgetPwdCode(iUser, str_phone, sessionId, client_ip);
        Request<BaseEntity> httpRequestGson = httpRequest.createGsonRequestByPost(url,
                params,
                null,
                new TypeToken<BaseEntity>() {
                });
        httpRequestGson.setTag(29);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void forgetPwd(IUser iUser, String str_phone, String str_code, String str_pwd, String str_pwd_two, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(30, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(30, entity);
                }
            }
        });


        // Both password entries are sent as given, under password and password_again; this method
        // does not compare them.
        Map<String, String> params = new HashMap<>();
        params.put("account", str_phone);
        params.put("verify", str_code);
        params.put("password", str_pwd);
        params.put("password_again", str_pwd_two);


        String url = HttpUrlBuilder.getInstance().builderUrlUserForgetPwd();
        Request<BaseEntity> httpRequestGson = httpRequest.createGsonRequestByPost(url,
                params,
                null,
                new TypeToken<BaseEntity>() {
                });
        httpRequestGson.setTag(30);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void userLogout(IUser iUser, final OnRequestListener<UserEntity> listener) {
        HttpRequest<UserEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<UserEntity>() {
            @Override
            public void onRequestSuccess(UserEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(2, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(2, entity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlUserLogout(iUser);
        // The trailing true is the only use of this extra boolean argument in the class; other GET
        // requests use the four-argument form.
        Request<UserEntity> httpRequestGson = httpRequest.createGsonRequestByGet(url,
                null,
                null,
                new TypeToken<UserEntity>() {
                }, true);
        httpRequestGson.setTag(2);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void userActivite(IUser iUser, final OnRequestListener<UserEntity> listener) {
        HttpRequest<UserEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<UserEntity>() {
            @Override
            public void onRequestSuccess(UserEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(23, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(23, entity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlUserActivite(iUser);
        Request<UserEntity> httpRequestGson = httpRequest.createGsonRequestByGet(url,
                null,
                null,
                new TypeToken<UserEntity>() {
                });
        httpRequestGson.setTag(23);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void userInfo(IUser iUser, final OnRequestListener<UserInfoEntity> listener) {
        HttpRequest<UserInfoEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<UserInfoEntity>() {
            @Override
            public void onRequestSuccess(UserInfoEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(17, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(17, entity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlUserInfo(iUser);
        Request<UserInfoEntity> httpRequestGson = httpRequest.createGsonRequestByGet(url,
                null,
                null,
                new TypeToken<UserInfoEntity>() {
                });
        httpRequestGson.setTag(17);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void appUpgrade(String versionCode, String versionName, String packageName, final OnRequestListener<AppUpgradeEntity> listener) {
        HttpRequest<AppUpgradeEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<AppUpgradeEntity>() {
            @Override
            public void onRequestSuccess(AppUpgradeEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(18, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(18, entity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlAppUpgrade(versionCode, versionName, packageName);
        Request<AppUpgradeEntity> httpRequestGson = httpRequest.createGsonRequestByGet(url,
                null,
                null,
                new TypeToken<AppUpgradeEntity>() {
                });
        httpRequestGson.setTag(18);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void feedback(final String content, final OnRequestListener<FeedbackEntity> listener) {
        // Declared final because the callback below builds the request from it after the lookup
        // finishes.
        final HttpRequest<FeedbackEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<FeedbackEntity>() {
            @Override
            public void onRequestSuccess(FeedbackEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(19, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(19, entity);
                }
            }
        });

        String account = AppMgrUtils.getInstance().getAccount();
        // If the lookup fails, nothing is queued and the listener gets the lookup's VolleyEntity
        // as a code-19 failure.
        CUserManager.getInstance(AppMgrUtils.getInstance().getContext()).queryUserInfo(account, new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                String url = HttpUrlBuilder.getInstance().builderUrlFeedback();

                Map<String, String> params = new HashMap<>();
                // Each field comes from a helper below that falls back to a fixed value or the
                // account when the profile value is missing or empty, so none of these fields is
                // null when the helpers' sources are set.
                params.put("name", getUserName(iUserInfo));
                params.put("contact", getUserMobilePhone(iUserInfo));
                params.put("company", getCompany(iUserInfo));
                params.put("email", getUserEmail(iUserInfo));
                params.put("content", content);

                Request<FeedbackEntity> httpRequestGson = httpRequest.createGsonRequestByPost(url,
                        params,
                        null,
                        new TypeToken<FeedbackEntity>() {
                        });
                // The tag is set only once the request exists, so cancelRequestCode(19) has
                // nothing to cancel while the user-info lookup is still pending.
                httpRequestGson.setTag(19);
                HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
            }

            @Override
            public void onUserInfoFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(19, entity);
                }
            }
        });
    }

    /**
     * Picks the first non-null, non-empty name: real name, then user name, then the logged-in
     * account. For example, a real name of "" and a user name of "li" gives "li"; a null userInfo
     * goes straight to the account.
     */
    private String getUserName(IUserInfo userInfo) {
        // A null userInfo skips both profile checks instead of throwing.
        if (userInfo != null && userInfo.getRealName() != null && !"".equals(userInfo.getRealName())) {
            return userInfo.getRealName();
        }

        if (userInfo != null && userInfo.getUserName() != null && !"".equals(userInfo.getUserName())) {
            return userInfo.getUserName();
        }

        return AppMgrUtils.getInstance().getAccount();
    }

    /**
     * Returns the profile mobile number if it is non-null and non-empty, else the fixed "1111111".
     */
    private String getUserMobilePhone(IUserInfo userInfo) {
        if (userInfo != null && userInfo.getMobile() != null && !"".equals(userInfo.getMobile())) {
            return userInfo.getMobile();
        }

        return "1111111";
    }

    /**
     * Returns the profile email if it is non-null and non-empty, else a fixed address.
     */
    private String getUserEmail(IUserInfo userInfo) {
        if (userInfo != null && userInfo.getEmail() != null && !"".equals(userInfo.getEmail())) {
            return userInfo.getEmail();
        }

        return "feedback@company.example";
    }

    /**
     * Always returns the same fixed string; the userInfo argument is not read.
     */
    private String getCompany(IUserInfo userInfo) {
        return "示例公司";
    }

    @Override
    public void feedbackList(final OnRequestListener<FeedbackEntity> listener) {
        HttpRequest<FeedbackEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<FeedbackEntity>() {
            @Override
            public void onRequestSuccess(FeedbackEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(24, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(24, entity);
                }
            }
        });


        String url = HttpUrlBuilder.getInstance().builderUrlFeedbackList();

        Map<String, String> params = new HashMap<>();
        // The body is a single fixed content value; no user data is sent.
        params.put("content", "not null");

        Request<FeedbackEntity> httpRequestGson = httpRequest.createGsonRequestByPost(url,
                params,
                null,
                new TypeToken<FeedbackEntity>() {
                });
        httpRequestGson.setTag(24);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void requestRoleList(final OnRequestListener<UserListEntity> listener) {
        HttpRequest<UserListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<UserListEntity>() {
            @Override
            public void onRequestSuccess(UserListEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(33, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(33, entity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlRoleList();
        Request<UserListEntity> httpRequestGson = httpRequest.createGsonRequestByGet(url,
                null,
                null,
                new TypeToken<UserListEntity>() {
                });
        httpRequestGson.setTag(33);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void requestUserList(final OnRequestListener<UserListEntity> listener) {
        HttpRequest<UserListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<UserListEntity>() {
            @Override
            public void onRequestSuccess(UserListEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(25, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(25, entity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlUserList();
        Request<UserListEntity> httpRequestGson = httpRequest.createGsonRequestByGet(url,
                null,
                null,
                new TypeToken<UserListEntity>() {
                });
        httpRequestGson.setTag(25);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void userEditSelf(Map<String, String> map, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(125, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(125, entity);
                }
            }
        });


        String url = HttpUrlBuilder.getInstance().builderUrlEditSelf();
        Request<BaseEntity> httpRequestGson = httpRequest.createGsonRequestByPost(url,
                map,
                null,
                new TypeToken<BaseEntity>() {
                });
        httpRequestGson.setTag(125);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }

    @Override
    public void userEditPWD(String oldPwd, String newPwd, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity bean) {
                if (listener != null) {
                    listener.onRequestSuccess(125, bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(125, entity);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        // As in userLogin, the empty map is handed to the URL builder together with both passwords
        // and then posted, so the body holds whatever the builder puts in it.
        String url = HttpUrlBuilder.getInstance().builderUrlEditPWD(oldPwd, newPwd, params);
        Request<BaseEntity> httpRequestGson = httpRequest.createGsonRequestByPost(url,
                params,
                null,
                new TypeToken<BaseEntity>() {
                });
        httpRequestGson.setTag(125);
        HttpManager.getInstance().getRequestQueue().add(httpRequestGson);
    }
}
