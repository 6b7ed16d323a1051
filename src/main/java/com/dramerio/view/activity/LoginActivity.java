/*
 * Login screen that takes the user from a splash view to the login form and on to the home screen.
 * onCreate deletes the local database file on a first run, fills the fields from the most recent
 * stored user and picks a start path from the login_state extra. The upgrade check's dialog
 * callbacks lead to executeAutoLogin, which either logs in with the cached user or reveals the
 * form once the splash has shown for at least two seconds. A successful login stores the user and
 * token and runs ModuleLoadTask, whose finish callback opens the home screen and closes this one.
 * Every failure path returns to the form with a toast. The AppMgrUtils singleton carries the
 * current user between these steps.
 */
package com.dramerio.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.SPUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.activity.BaseNoNeedFigureAlarmReceiverViewStubActivity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.StoreSafeEntity;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.utils.StaticUtil;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.CUser;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.http.bean.UserEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserLoginCallback;
import com.dramerio.view.adapter.ChooseUserAdapter;
import com.dramerio.view.dialog.DeleteUserDialog;
import com.dramerio.view.dialog.UpgradeDialog;
import com.dramerio.view.task.ModuleLoadTask;
import com.dramerio.view.task.StoreInfoLoadTask;
import com.dramerio.view.task.UpgradeAppTask;
import com.dramerio.view.view.popup.ChooseUserPopupWindow;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @描述：登录页面
 */
public class LoginActivity extends BaseNoNeedFigureAlarmReceiverViewStubActivity implements View.OnClickListener, UpgradeDialog.IUpgradeCallback, IUserLoginCallback<IUser>,
        ModuleLoadTask.IModuleTaskCallback<List<IStoreList>>, ChooseUserAdapter.IChooseUserCallback, DeleteUserDialog.IDeleteCallback {

    // ------------------------------------------------------------------------------- 常量参数
    private final static int HANDLER_SHOW_LOGIN = 0x0001; // 显示登录页面
    /**
     * Minimum time in milliseconds that the splash stays up, counted from mTempTime.
     */
    private final static long HANDLER_DELAY_TIME = 2000; // 显示登录页面延时

    // ------------------------------------------------------------------------------- 控件参数

    private RelativeLayout mLayoutLoading; // 加载布局
    private LinearLayout mLayoutLogin; // 输入框布局
    private ClearEditText mEtUserName; // 用户名称
    private ClearEditText mEtPassWord; // 用户密码
    private TextView mTvLogin, mTvRegister, mTvInvalid, tv_user_resetpsw; // 登录按钮、注册；无用户网点
    private ImageView mIvLoginLogo;// 登录图片
    private RelativeLayout mRlayoutAccount;
    private TextView mUserline;
    private RelativeLayout mLayoutParent;
    // 最近登录用户列表
    private ImageView mIvArrowDown; // 向下箭头
    private ChooseUserPopupWindow mUserPopupWindow; // 用户选择窗口
    private DeleteUserDialog mDeleteUserDialog; // 删除用户Dialog
    /**
     * Time at which loginApplication showed the loading view; executeAutoLogin subtracts it from
     * the current time to find how much of HANDLER_DELAY_TIME is left.
     */
    private long mTempTime;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clears any other queued message with the same what, so the show-login step runs once
            // even if it was posted twice.
            mHandler.removeMessages(msg.what);
            switch (msg.what) {
                case HANDLER_SHOW_LOGIN: // 显示登录页面
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutLogin.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Order matters: the database check runs before loadUserLast reads stored users, and
        // initViews must bind the fields and layouts before loadUserLast and loginApplication use
        // them.
        checkUninstall();
        initViews();
        loadUserLast();
        loginApplication();
        registListener();

    }

    @Override
    protected void setStatusBar(boolean isNeed) {
        StatusBarUtil.translucentStatusBar(this);
    }

    private void dnsToIpAddress() {
        new Thread() {
            @Override
            public void run() {
                try {
                    InetAddress[] ips = InetAddress.getAllByName("auth.service.example");
                    for (InetAddress ip : ips) {
                        Log.i("dns-8", ip.toString());
                        Log.i("dns-8", ip.getHostAddress());
                        Log.i("dns-8", ip.getHostName());
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void checkUninstall() {
        SharedUtils sharedUtils = SharedUtils.getInstance(NewBaseApplication.getAppContext());
        // The flag reads false until this method has stored true once, so the database file is
        // deleted only on a run that finds no stored flag.
        boolean flag = sharedUtils.getBoolean("check_uninstall", false);
        if (!flag) {
            F.deleteFile(F.getDatabaseFile());
            L.i("app", "you uninstall the application, so delete database files");
        }
        sharedUtils.putBoolean("check_uninstall", true);
    }

    private void initViews() {
        mEtUserName = (ClearEditText) findViewById(R.id.let_uesr_login_account);
        mEtPassWord = (ClearEditText) findViewById(R.id.let_uesr_login_password);

        // Each field gets its own watcher, so each clear icon follows the text of its own field.
        MyTextWatcher textWatcher = new MyTextWatcher(mEtUserName);
        mEtUserName.addTextChangedListener(textWatcher);

        MyTextWatcher textWatcher1 = new MyTextWatcher(mEtPassWord);
        mEtPassWord.addTextChangedListener(textWatcher1);

        mTvLogin = (TextView) findViewById(R.id.tv_user_login_commit);
        mTvRegister = (TextView) findViewById(R.id.tv_user_register);
        tv_user_resetpsw = (TextView) findViewById(R.id.tv_user_resetpsw);

        mIvLoginLogo = (ImageView) findViewById(R.id.iv_user_login_applogo);
        mLayoutLogin = (LinearLayout) findViewById(R.id.ll_user_login_login);
        mLayoutLoading = (RelativeLayout) findViewById(R.id.rl_user_login_loading);
        mTvInvalid = (TextView) findViewById(R.id.tv_user_login_invalid);

        mIvLoginLogo.setImageResource(AppMgrUtils.getInstance().getLogoResID());
        mIvArrowDown = (ImageView) findViewById(R.id.icon_user_login_arrow);
        mRlayoutAccount = (RelativeLayout) findViewById(R.id.rl_user_login_account);
        mUserline = (TextView) findViewById(R.id.userline);
        mLayoutParent = (RelativeLayout) findViewById(R.id.rl_user_login_layout);
        // The register and reset-password links are always shown or hidden together, by the same
        // config check.
        if (OtherConfigUtils.getInstance().hasUserPhoneRegister(this)) {
            mTvRegister.setVisibility(View.VISIBLE);
            tv_user_resetpsw.setVisibility(View.VISIBLE);
        } else {
            mTvRegister.setVisibility(View.GONE);
            tv_user_resetpsw.setVisibility(View.GONE);
        }

        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            mEtUserName.setHint(R.string.hint_user_register_account);
        }
        mLayoutLoading.setBackgroundResource(AppMgrUtils.getInstance().getAppStartLogoID());
    }

    private void loadUserLast() {
        IUser user = null;
        try {
            // When StaticUtil.user_account is non-empty, the stored user with that exact name is
            // picked; otherwise the first stored user is taken. An empty list makes get(0) throw,
            // and that or any other query error falls back to a blank CUser, as does a name with
            // no match.
            List<IUser> userList = CUserManager.getInstance(NewBaseApplication.getAppContext()).getUserLast(null);
            if (StaticUtil.user_account != null && StaticUtil.user_account.length() > 0) {
                for (IUser info : userList) {
                    if (info.getUserName().equals(StaticUtil.user_account)) {
                        user = info;
                        break;
                    }
                }
            } else {
                user = userList.get(0);
            }
        } catch (Exception e) {
            user = new CUser();
        }

        if (null == user) {
            user = new CUser();
        }
        mEtUserName.setText(user.getUserName());
        mEtPassWord.setText(user.getPassWord());
        // Whichever user was chosen becomes the current user; both the login click and auto-login
        // read it back from AppMgrUtils.
        AppMgrUtils.getInstance().setUser(user);
    }

    private void registListener() {
        mTvLogin.setOnClickListener(this);
        mTvInvalid.setOnClickListener(this);
        mIvArrowDown.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        tv_user_resetpsw.setOnClickListener(this);
    }

    private void loginApplication() {
        mTempTime = System.currentTimeMillis();
        mLayoutLogin.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        // The login_state extra defaults to 1. A value of 1 runs the upgrade check, whose dialog
        // callbacks continue to executeAutoLogin. A value of 2 shows the form at once, and 3 does
        // the same but clears the password. Any other value leaves the loading view up with
        // nothing further started.
        switch (getIntent().getIntExtra("login_state", 1)) {
            case 1:
                UpgradeAppTask upgradeAppTask = new UpgradeAppTask(this);
                upgradeAppTask.executeTask(this);
                break;
            case 2:
                mLayoutLogin.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
                break;
            case 3:
                mLayoutLogin.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
                mEtPassWord.setText("");
                break;
        }
    }

    private void executeAutoLogin() {
        // Auto-login is used only when the stored login state is "1"; otherwise the form is
        // revealed after the rest of the splash delay.
        if ("1".equals(AppMgrUtils.getInstance().getLoginState())) {
            IUser user = (IUser) AppMgrUtils.getInstance().getUser();
            CUserManager.getInstance(NewBaseApplication.getAppContext()).createUser(user).login(this);
        } else {
            // Remaining splash time is 2000 - (now - mTempTime). If the upgrade check took 500 ms,
            // the form appears after 1500 ms; if it took 3000 ms, the result is -1000 and is
            // clamped to 0, so the form appears at once.
            long delayMillis = HANDLER_DELAY_TIME - System.currentTimeMillis() + mTempTime;
            mHandler.sendEmptyMessageDelayed(HANDLER_SHOW_LOGIN, Math.max(0, delayMillis));
        }
    }


    /************************************** DIALOG 升级回调处理 *****************************************/
    @Override
    public void onDialogUpgradeSuccess() {
        // Success, failure and "later" from the upgrade dialog all continue to the same login
        // step.
        executeAutoLogin();
    }

    @Override
    public void onDialogUpgradeFailed() {
        executeAutoLogin();
    }

    @Override
    public void onDialogUpgradeLater(String ver, String content) {
        executeAutoLogin();
    }


    @Override
    public void onDialogDownLoadSuccess(File apkFile) {
        // A finished download goes to installation instead of continuing the login flow.
        installApplication(apkFile);
    }

    /************************************** DIALOG 切换用户回调处理 *****************************************/

    @Override
    public void onChooseUserResult(IUser user) {
        // Picking a stored account fills both fields and makes that user current, replacing the
        // one set by loadUserLast.
        mUserPopupWindow.hidePopupWindow(); // 缩回PopupWindow
        mEtUserName.setText(user.getUserName());
        mEtPassWord.setText(user.getPassWord());
        AppMgrUtils.getInstance().setUser(user);// 选择当前用户
    }

    public class MyTextWatcher implements TextWatcher {

        ClearEditText clearEditText;

        public MyTextWatcher(ClearEditText clearEditText) {
            this.clearEditText = clearEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (clearEditText != null && clearEditText.isFocusable()) {
                // The clear icon shows only while the field holds text and is focusable.
                clearEditText.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onChooseUserDelete(IUser user) {
        if (null == mDeleteUserDialog) {
            mDeleteUserDialog = new DeleteUserDialog(this);
        }
        // The dialog is created once and reused; its callback and target user are set again before
        // each show.
        mDeleteUserDialog.addCallback(this);
        mDeleteUserDialog.addDeleteUser(user);
        mDeleteUserDialog.show();
    }

    @Override
    public void onDeleteUserSuccess() {
        // 更新用户列表
        mUserPopupWindow.updateAdapter();
    }

    /************************************** 按钮点击事件 *****************************************/
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_user_login_commit) {// 登录
            // The account is trimmed but the password is not, so spaces in a password are kept.
            String account = mEtUserName.getText().toString().trim();
            String password = mEtPassWord.getText().toString();
            // StaticUtil.valid records whether the typed account matches StaticUtil.user_account.
            // It is set before the empty-field checks, so it is updated even when those checks
            // stop the login.
            if (account.equals(StaticUtil.user_account)) {
                StaticUtil.valid = true;
            } else {
                StaticUtil.valid = false;
            }
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(LoginActivity.this, R.string.user_login_no_username, Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, R.string.user_login_no_password, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            KeyBoardUtils.hideSoftInput(this); // 隐藏键盘

            // This loading overlay stays up until a login callback calls showLoginForm or the flow
            // moves on to the home screen.
            showViewStubLoading(); // 加载中
            // The typed credentials go into AppMgrUtils before the current user is read and passed
            // to CUserManager for the login request.
            AppMgrUtils.getInstance().setAccount(account);
            AppMgrUtils.getInstance().setPassword(password);
            IUser user = (IUser) AppMgrUtils.getInstance().getUser();
            CUserManager.getInstance(NewBaseApplication.getAppContext()).createUser(user).login(this);
        } else if (v.getId() == R.id.tv_user_login_invalid) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
            startActivity(intent);
        } else if (v.getId() == R.id.icon_user_login_arrow) {

            if (null == mUserPopupWindow) {
                // The popup is created on the first arrow tap, anchored to mUserline, and reports
                // choices and deletions back to this activity.
                mUserPopupWindow = new ChooseUserPopupWindow(this, mUserline, this);
            }
            mUserPopupWindow.showPopupWindow();

        } else if (v.getId() == R.id.tv_user_register) {
            // Registration is opened by an implicit action, with the package name set by
            // ActivityStackUtils.
            Intent intent = new Intent("com.dramerio.view.activity.action.RegisterActivity");
            intent = ActivityStackUtils.setPackageName(intent, this);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_user_resetpsw) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes every activity in the stack and consumes the event by returning true. Any
        // other key resets StaticUtil and then gets default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            PringLog.print("dev1", "onKeyDown===========");
            ActivityStackUtils.getInstance().finishAllActivity(this, true);
        } else {
            StaticUtil.reset();
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * 判断密码错误次数函数
     */
    private void judgePwdErrorFunc(UserEntity bkUserEntity) {
        // The form is shown first, so the toast appears over it rather than the loading view.
        showLoginForm();
        if (bkUserEntity.getData() != null) {
            // residue is a string and is parsed for each check. A positive value shows the
            // attempts left, zero shows the lock time, and a negative value shows no toast.
            if (Integer.parseInt(bkUserEntity.getData().residue) > 0) {
                Toast.makeText(LoginActivity.this, String.format("密码输入错误，剩余次数 %s 次", bkUserEntity.getData().residue), Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(bkUserEntity.getData().residue) == 0) {
                int last_secound = Integer.parseInt(bkUserEntity.getData().lock_seconds);
                // Seconds are turned into minutes, rounding up: 120 gives 2, 125 gives 3 and 59
                // gives 1.
                int last_minus = last_secound % 60 == 0 ? last_secound / 60 : (last_secound / 60 + 1);
                Toast.makeText(LoginActivity.this, String.format("你的账户已被锁定，锁定时间%d分钟，请稍后再试", last_minus), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestStoresConfigDetail() {
        BaseManager.getInstance().requestStoresConfigDetail(new BaseIF<StoreSafeEntity>() {
            @Override
            public void onSuccess(StoreSafeEntity bkBaseEntity) {
                // password_level "2" sets the senior flag, and any other level clears it. A null
                // data block or a failed request leaves the flag as it was.
                if (bkBaseEntity.data != null) {
                    if ("2".equals(bkBaseEntity.data.password_level)) {
                        AppMgrUtils.getInstance().setSafeSenior(true);
                    } else {
                        AppMgrUtils.getInstance().setSafeSenior(false);
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity bkVolleyEntity) {

            }
        });
    }

    /************************************** 登录回调处理 *****************************************/
    @Override
    public void onUserLoginSuccess(IUser user) {
        // When isHuidian holds, a success callback that carries code 701004 is handled as a
        // wrong-password case: the attempt-count handler runs, the entity is cleared from the
        // user, and login does not complete. Otherwise the store-config request is started and
        // login completion goes ahead without waiting for its reply.
        if (OtherConfigUtils.isHuidian(this)) {
            UserEntity bkUserEntity = user.getUserEntity();
            if (bkUserEntity != null && "701004".equals(bkUserEntity.getCode())) {
                judgePwdErrorFunc(bkUserEntity);
                user.setUserEntity(null);
            } else {
                requestStoresConfigDetail();
                loginSuccessInter(user);
            }
        } else {
            loginSuccessInter(user);
        }
    }

    private void loginSuccessInter(IUser user) {
        SharedUtils.getInstance(NewBaseApplication.getAppContext()).putBoolean("Key_MainHome_Safe_First", false);
        HomeReceiverUtils.getInstance().registHomeWatcherReceiver();
        // The state is set to "1" before the user is cached and added to CUserManager, so the
        // stored record is marked as logged in.
        user.setState("1"); // 登录完成
        AppMgrUtils.getInstance().setUser(user); // 缓存当先用户
        // The token and user name are saved with SPUtils; the account used for single sign-on is
        // saved separately with SharedUtils under login_account.
        SPUtils.saveStringValue("userToken", user.getToken());
        SPUtils.saveStringValue("currentLoginUserName", user.getUserName());
        CUserManager.getInstance(NewBaseApplication.getAppContext()).addUser(user); // 增加用户

        // 加载模块
        ModuleLoadTask moduleLoadTask = new ModuleLoadTask(NewBaseApplication.getAppContext());
        // This activity is the task's callback, so the next step is onLoadModuleTaskFinish.
        moduleLoadTask.executeTask(LoginActivity.this);
        LoggerManager.getInstance().addLogLogin();
        // 单点登录保存账号
        SharedUtils share = SharedUtils.getInstance(NewBaseApplication.getAppContext());
        share.putString("login_account", user.getUserName());
    }

    @Override
    public void onUserLoginFailed(VolleyEntity entity) {// 回调失败
        showLoginForm();
        // Known codes map to specific messages and all others, including a null or non-numeric
        // code from a network failure, get the generic failure message. 701004 also reaches here
        // when the failure path is taken.
        int code = -1;
        try {
            code = Integer.parseInt(entity.getCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (code) {
            case 701000:
            case 701003:
                Toast.makeText(LoginActivity.this, R.string.user_login_account_error, Toast.LENGTH_SHORT).show();
                break;
            case 701001:
            case 701004:
                Toast.makeText(LoginActivity.this, R.string.user_login_password_error, Toast.LENGTH_SHORT).show();
                break;
            case 701002:
                // Code 701002 shows one of two messages, chosen by isAnyan.
                if (OtherConfigUtils.getInstance().isAnyan(this)) {
                    Toast.makeText(LoginActivity.this, R.string.user_login_account_none_anyan, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.user_login_account_none, Toast.LENGTH_SHORT).show();
                }
                break;
            case 701023:
                Toast.makeText(LoginActivity.this, R.string.user_login_password_platform_failed, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(LoginActivity.this, R.string.user_login_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private boolean isCellphone(String str) {
        Pattern p = Pattern.compile("1[0-9]{10}");
        return p.matcher(str).matches();
    }

    @Override
    public void onLoadModuleTaskFinish() {
        // This variant always goes on to the home screen: it starts the store-info task, opens
        // home and finishes the login screen.
        StoreInfoLoadTask storeInfoLoadTask = new StoreInfoLoadTask();
        storeInfoLoadTask.executeTask();
        // The intent_key_start_activity extra from the incoming intent, defaulting to 0, is passed
        // on to the home intent.
        int intent_key_start_activity = getIntent().getIntExtra("intent_key_start_activity", 0);
        Intent intent = new ActivityStackUtils().getHomeIntent(this).putExtra("intent_key_start_activity", intent_key_start_activity);
        startActivity(intent);
        finish();
    }

    /************************************** 模块加载完毕回调 *****************************************/
    @Override
    public void onLoadModuleTaskFinish(List<IStoreList> result) {
        // This variant goes to the home screen only when at least one store was loaded; a null or
        // empty list leaves this screen as it is, with nothing further started.
        if (result != null && result.size() != 0) {
            StoreInfoLoadTask storeInfoLoadTask = new StoreInfoLoadTask();
            storeInfoLoadTask.executeTask();
            int intent_key_start_activity = getIntent().getIntExtra("intent_key_start_activity", 0);
            Intent intent = new ActivityStackUtils().getHomeIntent(this).putExtra("intent_key_start_activity", intent_key_start_activity);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLoginFail() {
        // A module load failure is handled like a login failure: back to the form with the generic
        // failure message.
        showLoginForm();
        Toast.makeText(LoginActivity.this, R.string.user_login_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every failed login leaves the splash and loading views and returns to the form.
     */
    private void showLoginForm() {
        // Both the splash layout and the overlay are cleared, since a failure can arrive from
        // auto-login while the splash is up or from a manual login while the overlay is up.
        mLayoutLoading.setVisibility(View.GONE);
        mLayoutLogin.setVisibility(View.VISIBLE);
        hideViewStubLoading();
    }
}
