/*
 * Wraps the user-account HTTP calls of IUserLoginDao, from upgrade checks, login and registration
 * to feedback, user and role lists and profile edits, and turns each raw response into a call on
 * the caller's callback. Every public method hands the DAO an anonymous OnRequestListener. On
 * success, that listener checks the server's response code. A code other than "0" is re-routed
 * into the same listener's onRequestFailed, so server rejections and transport failures reach the
 * caller through one failure method; login has one configuration-dependent exception. Successful
 * responses are copied into the app's bean types before delivery, and each callback call is
 * skipped when the caller passed null. The instance holds no state besides the DAO.
 */
package com.dramerio.model.user.model;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.CUserFeedBack;
import com.dramerio.model.user.db.bean.CUserInfo;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.db.bean.IUserFeedBack;
import com.dramerio.model.user.http.IUserLoginDao;
import com.dramerio.model.user.http.IUserLoginImpl;
import com.dramerio.model.user.http.bean.AppUpgradeEntity;
import com.dramerio.model.user.http.bean.FeedbackEntity;
import com.dramerio.model.user.http.bean.UserEntity;
import com.dramerio.model.user.http.bean.UserInfoEntity;
import com.dramerio.model.user.http.bean.UserListEntity;
import com.dramerio.model.user.model.interf.IAppUpgradeCallback;
import com.dramerio.model.user.model.interf.IFeedbackCallback;
import com.dramerio.model.user.model.interf.IFeedbackListCallback;
import com.dramerio.model.user.model.interf.IRoleListCallback;
import com.dramerio.model.user.model.interf.IUserEditCallback;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.user.model.interf.IUserLoginCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CUserNetwork {
    /**
     * The one DAO every request goes through. It is set once in the constructor and never
     * reassigned in this class, so all methods rely on it being non-null.
     */
    private IUserLoginDao mIUserLoginDao;

    public CUserNetwork() {
        mIUserLoginDao = new IUserLoginImpl();
    }

    /**
     * The three version strings are forwarded unchanged. On a "0" code the callback gets only the
     * inner AppUpgrade payload, passed as data.getData() returns it, with no null check.
     */
    public void requestAppUpgrade(String version_type, String version, String market_channel, final IAppUpgradeCallback<AppUpgradeEntity.AppUpgrade> callback) {
        mIUserLoginDao.appUpgrade(version_type, version, market_channel, new OnRequestListener<AppUpgradeEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, AppUpgradeEntity data) {
                // The code and message are wrapped into a VolleyEntity and passed to this
                // listener's own onRequestFailed, so the caller's failure method fires once. The
                // return keeps the success callback from also running. The same pattern repeats in
                // every method below.
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }
                if (null != callback) {
                    callback.onAppUpgradeSuccess(data.getData());
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onAppUpgradeFailed(entity);
                }
            }
        });
    }

    /**
     * The caller's iUser is updated in place and that same object is handed to onUserLoginSuccess.
     * Callers read the token, weak-password flag and business from it after the callback, since
     * nothing is returned.
     */
    public void userLogin(final IUser iUser, final IUserLoginCallback<IUser> callback) {
        mIUserLoginDao.userLogin(iUser, new OnRequestListener<UserEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, UserEntity data) {
                // When OtherConfigUtils.isHuidian is true for the application instance, code
                // "701004" counts as a success even though it is not "0". In that case the whole
                // UserEntity is stored on iUser, while the token, weak-password flag and business
                // are left unset. Under any other configuration, 701004 goes to the failure path
                // below.
                if (OtherConfigUtils.isHuidian(NewBaseApplication.getInstance())) {
                    if ("701004".equals(data.getCode())) {
                        iUser.setUserEntity(data);

                        if (null != callback) {
                            callback.onUserLoginSuccess(iUser);
                        }
                        return;
                    }
                }

                // This check runs after the special case, so while isHuidian is true, 701004 has
                // already returned and never reaches the failure path.
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                // From here on, data.getData() is dereferenced directly, so a "0" response must
                // carry a data object.
                iUser.setToken(data.getData().getToken());
                // Only the exact string "1" yields true. "0", an empty string or a null flag all
                // give false, because "1".equals(null) is false.
                iUser.setWeakPSW("1".equals(data.getData().getWeakpswflag()) ? true : false);
                iUser.setBusiness(data.getData().getBusiness());
                if (null != callback) {
                    callback.onUserLoginSuccess(iUser);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserLoginFailed(entity);
                }
            }
        });
    }

    /**
     * Only the response code is read. On success the callback receives the same iUser that was
     * passed in, not changed by this method, so the call acts purely as a completion signal
     * through the login callback pair.
     */
    public void getRegisterCode(final IUser iUser, String phone, String sessid, String type, final IUserLoginCallback<IUser> callback) {
        mIUserLoginDao.getRegisterCode(iUser, phone, sessid, type, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, BaseEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                if (null != callback) {
                    callback.onUserLoginSuccess(iUser);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserLoginFailed(entity);
                }
            }
        });
    }

    /**
     * This uses the same code-only handling as getRegisterCode. Phone, code and password go to the
     * DAO as given, and nothing here validates them first.
     */
    public void register(final IUser iUser, String phone, String code, String password, final IUserLoginCallback<IUser> callback) {
        mIUserLoginDao.register(iUser, phone, code, password, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, BaseEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                if (null != callback) {
                    callback.onUserLoginSuccess(iUser);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserLoginFailed(entity);
                }
            }
        });
    }

    /**
     * This is handled like getRegisterCode, but goes through the DAO's forgotten-password code
     * request. The type and sessid strings are forwarded untouched.
     */
    public void getForgetPwdCode(final IUser iUser, String phone, String sessid, String type, final IUserLoginCallback<IUser> callback) {
        mIUserLoginDao.getForgetPwdCode(iUser, phone, sessid, type, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, BaseEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                if (null != callback) {
                    callback.onUserLoginSuccess(iUser);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserLoginFailed(entity);
                }
            }
        });
    }


    /**
     * Both password and password_two are forwarded to the DAO, and this class does not compare
     * them. Success again returns the unchanged iUser.
     */
    public void forgetPwd(final IUser iUser, String phone, String code, String password, String password_two, final IUserLoginCallback<IUser> callback) {
        mIUserLoginDao.forgetPwd(iUser, phone, code, password, password_two, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, BaseEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                if (null != callback) {
                    callback.onUserLoginSuccess(iUser);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserLoginFailed(entity);
                }
            }
        });
    }

    /**
     * The DAO answers with a UserEntity, but only its code is read. iUser is not cleared here, so
     * any token set by userLogin stays on the object after a successful logout.
     */
    public void userLogout(final IUser iUser, final IUserLoginCallback<IUser> callback) {
        mIUserLoginDao.userLogout(iUser, new OnRequestListener<UserEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, UserEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                if (null != callback) {
                    callback.onUserLoginSuccess(iUser);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserLoginFailed(entity);
                }
            }
        });
    }

    /**
     * This calls the DAO's userActivite with iUser and uses the same code-only handling. Success
     * is reported through onUserLoginSuccess.
     */
    public void userActvite(final IUser iUser, final IUserLoginCallback<IUser> callback) {
        mIUserLoginDao.userActivite(iUser, new OnRequestListener<UserEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, UserEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                if (null != callback) {
                    callback.onUserLoginSuccess(iUser);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserLoginFailed(entity);
                }
            }
        });
    }

    /**
     * A fresh CUserInfo is built from the response instead of updating iUser. iUser supplies only
     * the account name; every other field comes from the server's UserInfo.
     */
    public void userInfo(final IUser iUser, final IUserInfoCallback<IUserInfo> callback) {
        mIUserLoginDao.userInfo(iUser, new OnRequestListener<UserInfoEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, UserInfoEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                UserInfoEntity.UserInfo info = data.getData();
                IUserInfo userInfo = new CUserInfo();
                // The account comes from the login name held on iUser, while UserName below comes
                // from the server's username field, so the two can differ.
                userInfo.setAccount(iUser.getUserName());
                userInfo.setUserID(info.getUser_id());
                userInfo.setBAutoId(info.getB_auto_id());
                userInfo.setUserName(info.getUsername());
                userInfo.setRealName(info.getRealname());
                userInfo.setMobile(info.getMobile());
                userInfo.setEmail(info.getEmail());
                userInfo.setStatus(info.getStatus());
                userInfo.setAvatar(info.getAvatar());
                userInfo.setCreateTime(info.getCreate_time());
                userInfo.setUserTypeId(info.usertype_id);

                List<UserInfoEntity.RoleInfo> list = info.getRole_list();
                // A null or empty role_list leaves the role ID and name unset on the new
                // CUserInfo.
                if (null != list && 0 != list.size()) {
                    // Take the last role, unless role "101" comes first
                    for (UserInfoEntity.RoleInfo role : list) {
                        // Each role overwrites the previous one. Roles with IDs ["5","101","7"]
                        // stop at "101" and keep it, while ["5","7"] ends with "7".
                        userInfo.setRoleID(role.getRole_id());
                        userInfo.setRoleName(role.getRole_name());

                        if ("101".equals(role.getRole_id())) {
                            break;
                        }
                    }
                }

                if (null != callback) {
                    callback.onUserInfoSuccess(userInfo);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserInfoFailed(entity);
                }
            }
        });
    }

    /**
     * The whole FeedbackEntity, not a mapped bean, is handed to onFeedbackSuccess, so the callback
     * sees the raw response, including its code and message.
     */
    public void feedback(String content, final IFeedbackCallback callback) {
        mIUserLoginDao.feedback(content, new OnRequestListener<FeedbackEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, FeedbackEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                if (null != callback) {
                    callback.onFeedbackSuccess(data);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onFeedbackFailed(entity);
                }
            }
        });
    }

    /**
     * The response type is FeedbackEntity, as in feedback(), but here its data is read as a list
     * of Feedback items and converted to IUserFeedBack beans.
     */
    public void feedbackList(final IFeedbackListCallback callback) {
        mIUserLoginDao.feedbackList(new OnRequestListener<FeedbackEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, FeedbackEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                List<FeedbackEntity.Feedback> feedback = data.getData();
                // A null list is replaced by an empty one, so on success the callback always gets
                // a non-null list, possibly empty.
                if (null == feedback) {
                    feedback = new ArrayList<FeedbackEntity.Feedback>();
                }

                List<IUserFeedBack> list = new ArrayList<IUserFeedBack>();
                // Each server item becomes one CUserFeedBack, in the server's order. There is no
                // filtering or deduplication, so duplicates in the response stay duplicates.
                for (FeedbackEntity.Feedback info : feedback) {
                    IUserFeedBack userFeedBack = new CUserFeedBack();

                    userFeedBack.setID(info.getId());
                    userFeedBack.setUserID(info.getUser_id());
                    userFeedBack.setBAutoID(info.getB_auto_id());
                    userFeedBack.setText(info.getContent());
                    userFeedBack.setTime(info.getCreate_time());
                    userFeedBack.setType(info.getType());

                    list.add(userFeedBack);
                }

                if (null != callback) {
                    callback.onFeedbackListSuccess(list);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onFeedbackListFailed(entity);
                }
            }
        });
    }

    /**
     * Each UserListEntity.UserList becomes a CUserList carrying ID, names, mobile, status and
     * role. Null data turns into an empty list, as in feedbackList.
     */
    public void requestUserList(final IUserListCallback<List<IUserList>> callback) {
        mIUserLoginDao.requestUserList(new OnRequestListener<UserListEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, UserListEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                List<UserListEntity.UserList> userList = data.getData();
                if (null == userList) {
                    userList = new ArrayList<UserListEntity.UserList>();
                }
                List<IUserList> list = new ArrayList<>();
                for (UserListEntity.UserList user : userList) {

                    IUserList userInfo = new CUserList();
                    userInfo.setUserID(user.getUser_id());
                    userInfo.setUserName(user.getUsername());
                    userInfo.setRealName(user.getRealname());
                    userInfo.setMobile(user.getMobile());
                    userInfo.setStatus(user.getStatus());
                    userInfo.setRoleID(user.getRole_id());
                    // The role name is taken from the response's roles_name field.
                    userInfo.setRoleName(user.getRoles_name());

                    list.add(userInfo);
                }

                if (null != callback) {
                    callback.onUserListHTTPSuccess(list);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserListHTTPFailed(entity);
                }
            }
        });
    }

    /**
     * This reads the same UserListEntity type as requestUserList but copies only the role ID and
     * role name into each CUserList, leaving the user fields unset. Entries are kept in response
     * order, duplicates included.
     */
    public void requestRoleList(final IRoleListCallback<List<IUserList>> callback) {
        mIUserLoginDao.requestRoleList(new OnRequestListener<UserListEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, UserListEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                List<UserListEntity.UserList> roleList = data.getData();
                if (null == roleList) {
                    roleList = new ArrayList<UserListEntity.UserList>();
                }
                List<IUserList> list = new ArrayList<>();
                for (UserListEntity.UserList role : roleList) {

                    IUserList roleInfo = new CUserList();
                    roleInfo.setRoleID(role.getRole_id());
                    roleInfo.setRoleName(role.getRoles_name());

                    list.add(roleInfo);
                }

                if (null != callback) {
                    callback.onRoleListHTTPSuccess(list);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onRoleListHTTPFailed(entity);
                }
            }
        });
    }

    /**
     * request_params is forwarded to the DAO without inspection. Unlike the other methods, a null
     * response body counts as success here: only a non-null body with a code other than "0"
     * becomes a failure.
     */
    public void requestUserEditSelf(Map<String, String> request_params, final IUserEditCallback<Void> callback) {
        mIUserLoginDao.userEditSelf(request_params, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, BaseEntity data) {
                if (null != data && !"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                if (null != callback) {
                    // null is the only value of Void, so success carries no payload.
                    callback.onUserEditSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserEditFailed(entity);
                }
            }
        });
    }

    /**
     * Both passwords go to the DAO as given. Unlike requestUserEditSelf, the code check here reads
     * data directly, so it expects a non-null response.
     */
    public void requestUserEditPWD(String original_passwd, String new_passwd, final IUserEditCallback<Void> callback) {
        mIUserLoginDao.userEditPWD(original_passwd, new_passwd, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int reqcode, BaseEntity data) {
                if (!"0".equals(data.getCode())) {
                    onRequestFailed(reqcode, new VolleyEntity(data.getCode(), data.getMsg()));
                    return;
                }

                if (null != callback) {
                    callback.onUserEditSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int reqcode, VolleyEntity entity) {
                if (null != callback) {
                    callback.onUserEditFailed(entity);
                }
            }
        });
    }
}
