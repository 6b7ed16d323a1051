/*
 * Runs the reset-password screen for an account identified by a mobile number. Tapping the
 * get-code control checks the number, then fetches a slider-verification script URL and opens
 * VerifyPopupActivity with it. A successful result sends an SMS-code request along with a client
 * IP. That IP comes from a background public-IP lookup started in onCreate, or from a fallback.
 * Once a code is sent, waitSMSHandler runs a one-second countdown that disables the get-code
 * control until it ends. The submit button checks the phone, code and both password fields, then
 * sends the reset request and closes the screen on success.
 */
package com.dramerio.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseNoNeedFigureAlarmReceiverTitleBarActivity;
import com.dramerio.model.thridpart.activity.VerifyPopupActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.JsurlEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserLoginCallback;
import com.dramerio.model.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseNoNeedFigureAlarmReceiverTitleBarActivity implements View.OnClickListener {

    /**
     * Phone or account input; read and trimmed by onClick, getCode and forgetPwd.
     */
    private ClearEditText let_uesr_forgetpwd_account;
    private ClearEditText et_user_forgetpwd_code;
    private ClearEditText let_uesr_forgetpwd_pwd;
    private ClearEditText let_uesr_forgetpwd_pwd_two;
    private LinearLayout ll_get_code_commit;
    private TextView tv_code1, tv_code2;
    /**
     * Countdown length in seconds; waitTime is reset to this value when a countdown ends.
     */
    private final int WAIT_INT = 60;
    /**
     * Seconds left in the current SMS-code countdown; only waitSMSHandler changes it.
     */
    private int waitTime = WAIT_INT;
    /**
     * Message code that waitSMSHandler reacts to; any other message code is ignored.
     */
    private final int WAIT_WHAT = 0;
    private Button btn_user_login_commit;
    private LinearLayout ll_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortgetpassword_v2);
        initViews();
        registListener();
        getIp();
    }

    /**
     * 获取外网ip
     */
    String ipLine = "";

    /**
     * Fills ipLine on a worker thread so the UI thread is not blocked by network I/O; ipLine stays
     * empty if the request fails, the status is not 200, or no address appears in the body.
     * requestCode reads ipLine later and falls back when it is still empty.
     */
    private void getIp() {
        new Thread(new Runnable() {
            public void run() {
                URL infoUrl = null;
                InputStream inStream = null;
                HttpURLConnection httpConnection = null;
                try {
                    infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                    URLConnection connection = infoUrl.openConnection();
                    httpConnection = (HttpURLConnection) connection;
                    // getResponseCode performs the request; any non-200 status leaves ipLine
                    // unchanged.
                    int responseCode = httpConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inStream = httpConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                        StringBuilder strber = new StringBuilder();
                        String line = null;
                        // The whole body is collected before matching, so an address split across
                        // lines by the reader is still in one string.
                        while ((line = reader.readLine()) != null) {
                            strber.append(line + "\n");
                        }
                        Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                        Matcher matcher = pattern.matcher(strber.toString());
                        if (matcher.find()) {
                            ipLine = matcher.group();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing and disconnecting happen in finally so the connection is released on
                    // every path. The broad catch also absorbs a failure when no connection was
                    // opened.
                    try {
                        if (inStream != null) {
                            inStream.close();
                        }
                        httpConnection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("getNetIp", ipLine);
            }
        }).start();

    }

    /**
     * 注册验证
     */
    private void registerAuth() {
        // Shows the loading view; both callbacks hide it before reporting.
        showViewStubLoading();
        NameValueUtils param = new NameValueUtils();
        // Only client_type is sent; the response must carry code "0" and a non-empty data.js_url
        // to continue.
        param.put("client_type", "1");
        DeviceManager.getInstance().requestjsurl(param, new BaseIF<JsurlEntity>() {
            @Override
            public void onSuccess(JsurlEntity jsurlEntity) {
                hideViewStubLoading();
                // Any missing piece, such as a null entity, a non-zero code, null data or an empty
                // URL, falls to the same failure toast as a network error.
                if (jsurlEntity != null && "0".equals(jsurlEntity.getCode())
                        && jsurlEntity.data != null && !TextUtils.isEmpty(jsurlEntity.data.js_url)) {
                    //跳转验证页面
                    gotoVerifyPopupActivity(jsurlEntity.data.js_url);
                } else {
                    showContent(ForgetPasswordActivity.this, "获取滑动验证地址失败");
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                showContent(ForgetPasswordActivity.this, "获取滑动验证地址失败");
            }
        });
    }


    //1，跳转验证页面
    private void gotoVerifyPopupActivity(String jsurl) {
        try
        {
            Log.e("url=",jsurl);
            Intent it = new Intent();
            it.setClass(this, VerifyPopupActivity.class);
            it.putExtra("jsurl", jsurl);
            // Request code 0x01 must match the check in onActivityResult, or the verification
            // result is ignored.
            startActivityForResult(it, 0x01);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results for other request codes are ignored here and never reach super.
        if(requestCode==0x01){
            switch (resultCode) {
                case RESULT_OK: {
                    // The ticket extra from the verify screen is passed on as the sessionId of the
                    // code request; randstr is only logged.
                    String ticket = data.getStringExtra("ticket");
                    String randstr = data.getStringExtra("randstr");
                    Log.e("onActivityResult", "verifysucc,ticket=" + ticket+",randstr"+randstr);
                    getCode(ticket);
                }
                break;
                // Any result other than RESULT_OK, including the user backing out, counts as
                // failed verification and no SMS code is requested.
                default: //未验证成功
                {
                    Toast.makeText(this,"未验证成功",Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }


    private void registListener() {
        ll_get_code_commit.setOnClickListener(this);
        btn_user_login_commit.setOnClickListener(this);
    }

    private void initViews() {
        let_uesr_forgetpwd_account = (ClearEditText) findViewById(R.id.let_uesr_forgetpwd_account);
        let_uesr_forgetpwd_account.addTextChangedListener(new MyTextWatcher(let_uesr_forgetpwd_account));
        et_user_forgetpwd_code = (ClearEditText) findViewById(R.id.et_user_forgetpwd_code);
        et_user_forgetpwd_code.addTextChangedListener(new MyTextWatcher(et_user_forgetpwd_code));
        let_uesr_forgetpwd_pwd = (ClearEditText) findViewById(R.id.let_uesr_forgetpwd_pwd);
        let_uesr_forgetpwd_pwd.addTextChangedListener(new MyTextWatcher(let_uesr_forgetpwd_pwd));
        let_uesr_forgetpwd_pwd_two = (ClearEditText) findViewById(R.id.let_uesr_forgetpwd_pwd_two);
        let_uesr_forgetpwd_pwd_two.addTextChangedListener(new MyTextWatcher(let_uesr_forgetpwd_pwd_two));
        ll_get_code_commit = (LinearLayout) findViewById(R.id.ll_get_code_commit);
        tv_code1 = (TextView) findViewById(R.id.tv_code1);
        tv_code2 = (TextView) findViewById(R.id.tv_code2);
        btn_user_login_commit = (Button) findViewById(R.id.btn_user_login_commit);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        // mTvCenter comes from the title-bar base class and must exist by the time initViews runs
        // after setContentView.
        mTvCenter.setText(getString(R.string.info_user_resetpassword));

    }

    @Override
    public void onTitleBarClickLeft(View view) {
        // Hides the soft keyboard before finishing so it does not stay open over the previous
        // screen.
        closeKeybord(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_get_code_commit) {
            // 获取验证码
            String str_phone = let_uesr_forgetpwd_account.getText().toString().trim();
            // The phone is checked before verification so the user is not sent through the slider
            // with an unusable number.
            if (TextUtils.isEmpty(str_phone)) {
                Toast.makeText(this, R.string.info_user_register_judge1, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isCellphone(str_phone)) {
                Toast.makeText(this, R.string.info_user_register_judge2, Toast.LENGTH_SHORT).show();
                return;
            }
            // This only starts the verification flow; the SMS code request happens later in
            // onActivityResult.
            registerAuth();
        } else if (v.getId() == R.id.btn_user_login_commit) {
            // 确认修改
            forgetPwd();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String sessionId){
        // The number is read and checked again because the field can change while the verify
        // screen is open.
        String str_phone = let_uesr_forgetpwd_account.getText().toString().trim();
        if (TextUtils.isEmpty(str_phone)) {
            Toast.makeText(this, R.string.info_user_register_judge1, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isCellphone(str_phone)) {
            Toast.makeText(this, R.string.info_user_register_judge2, Toast.LENGTH_SHORT).show();
            return;
        }
        // sessionId here is the verification ticket from onActivityResult.
        requestCode(str_phone,sessionId);
    }

    /**
     * 确认修改密码操作
     */
    private void forgetPwd() {
        String str_phone = let_uesr_forgetpwd_account.getText().toString().trim();
        String str_code = et_user_forgetpwd_code.getText().toString().trim();
        // Passwords are not trimmed, unlike phone and code, so leading or trailing spaces count
        // toward length and must match in both fields.
        String str_pwd = let_uesr_forgetpwd_pwd.getText().toString();
        String str_pwd_two = let_uesr_forgetpwd_pwd_two.getText().toString();
        if (TextUtils.isEmpty(str_phone)) {
            Toast.makeText(this, R.string.info_user_register_judge1, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isCellphone(str_phone)) {
            Toast.makeText(this, R.string.info_user_register_judge2, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(str_code)) {
            Toast.makeText(this, R.string.info_user_register_judge3, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(str_pwd)) {
            Toast.makeText(this, R.string.info_user_register_judge4, Toast.LENGTH_SHORT).show();
            return;
        }
        // Length must be 6 to 16 characters inclusive: "abcde" (5) is rejected, and "abcdef" (6)
        // and a 16-character value pass.
        if(str_pwd.length()<6 || str_pwd.length()>16){
            Toast.makeText(this,R.string.info_user_register_judge5, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(str_pwd_two)) {
            Toast.makeText(this, R.string.info_user_resetpassword5, Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks run in field order and stop at the first failure, so only one toast appears per
        // tap.
        if (!str_pwd_two.equals(str_pwd)) {
            Toast.makeText(this, R.string.info_user_resetpassword6, Toast.LENGTH_SHORT).show();
            return;
        }
        requestForgetPwd(str_phone,str_code,str_pwd,str_pwd_two);
    }

    /**
     * 是否为电话
     *
     * @param str
     * @return
     */
    private boolean isCellphone(String str) {
        // matches() requires the whole string to be a "1" followed by exactly ten digits, 11
        // characters in total; "12345678901" passes, while "1234567890" (10) and "22345678901"
        // fail.
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        return pattern.matcher(str).matches();
    }

    /**
     * 关闭键盘事件
     */
    public static void closeKeybord(Activity mContext) {
        // The keyboard is hidden only when something has focus and that view has a window token;
        // any exception from the input manager is swallowed.
        if (mContext != null) {
            InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null && mContext.getCurrentFocus() != null) {
                if (mContext.getCurrentFocus().getApplicationWindowToken() != null) {
                    try {
                        im.hideSoftInputFromWindow(mContext.getCurrentFocus().getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Enables or disables the get-code control and swaps its background to match; it does nothing
     * if the views are not bound yet.
     */
    public void setCaptchaAttributes(boolean enable) {
        if (null != ll_get_code_commit) {
            ll_get_code_commit.setEnabled(enable);
            if (enable){
                ll_get_code_commit.setBackgroundResource(R.drawable.btn_bg);
            }else{
                ll_get_code_commit.setBackgroundResource(R.drawable.bg_user_login_button_disenable);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler waitSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WAIT_WHAT: {
                    waitTime--;
                    // Reset happens only after waitTime goes below zero, so "0" is shown for a
                    // full second before the control comes back.
                    if (waitTime < 0) {
                        waitTime = WAIT_INT;
                        setCaptchaAttributes(true);
                        ll_code.setVisibility(View.GONE);
                        tv_code2.setVisibility(View.VISIBLE);
                        tv_code2.setText(getString(R.string.info_user_register_judge9));
                    } else {
                        setCaptchaAttributes(false);
                        ll_code.setVisibility(View.VISIBLE);
                        tv_code2.setVisibility(View.GONE);
                        tv_code1.setText("" + waitTime);
                        // Each tick schedules the next one; if this call were missing, the
                        // countdown would stop at the current number with the control left
                        // disabled.
                        waitSMSHandler.sendEmptyMessageDelayed(WAIT_WHAT, 1000);
                    }
                }
                break;
            }
        }

        ;
    };


    /**
     * Shows the clear icon of its field while the field has text, and hides it when the field is
     * empty.
     */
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
            // Fields that are not focusable keep their clear icon state unchanged.
            if (clearEditText != null && clearEditText.isFocusable()) {
                clearEditText.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks so the handler stops touching views after the activity is
        // destroyed.
        waitSMSHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 请求忘记密码获取验证码验证
     */
    private void requestCode(String str_phone,String sessionId) {
        showViewStubLoading();
		 /*
        IUser	iUser	必传用户实体
		usernum	必传用户手机号或邮箱
		ip	必传客户端IP地址
		sessionId	必传验证码返回的Sessionid
		*/
        IUser iUser = (IUser) AppMgrUtils.getInstance().getUser();
        String ipaddress = NetworkUtils.getIPAddress(getApplicationContext());
        String client_ip = "127.0.0.1";
        if (!TextUtils.isEmpty(ipLine)){
            client_ip = ipLine;
        }else if (!TextUtils.isEmpty(ipaddress)){
            client_ip = ipaddress;
        }
        // The manager is built from the app's current user object even when no one is signed in;
        // the callback names are shared with login but report the code-request result here.
        CUserManager.getInstance(this).createUser(iUser).getForgetPwdCode(str_phone, sessionId,client_ip, new IUserLoginCallback<IUser>() {
            @Override
            public void onUserLoginSuccess(IUser iUser) {
                hideViewStubLoading();
                // Starts the countdown only after the server accepts the request, so a failed send
                // leaves the control enabled.
                waitSMSHandler.sendEmptyMessage(WAIT_WHAT);
                Toast.makeText(ForgetPasswordActivity.this, getString(R.string.info_user_register_judge7), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUserLoginFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                try {
                    // The server code must parse as an integer. A null or non-numeric code throws
                    // here, and the catch below shows the generic message.
                    switch (Integer.parseInt(volleyEntity.getCode())) {
                        // Each known server code maps to its own message; any other numeric code
                        // shows the generic failure text.
                        case 301018:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_register_judge19, Toast.LENGTH_SHORT).show();
                            break;
                        case 301022:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_register_judge2, Toast.LENGTH_SHORT).show();
                            break;
                        case 301024:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_resetpassword7, Toast.LENGTH_SHORT).show();
                            break;
                        case 301020:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_register_judge18, Toast.LENGTH_SHORT).show();
                            break;
						case 301029:
							Toast.makeText(ForgetPasswordActivity.this,"滑动验证失败，请重试", Toast.LENGTH_SHORT).show();
							break;
                        default:
                            Toast.makeText(ForgetPasswordActivity.this,getString(R.string.info_user_register_judge10), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ForgetPasswordActivity.this,getString(R.string.info_user_register_judge10), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 请求忘记密码
     *
     * @param str_phone
     * @param str_code
     * @param str_pwd
     * @param str_pwd_two
     */
    private void requestForgetPwd(String str_phone, String str_code, String str_pwd, String str_pwd_two) {
        showViewStubLoading();
        IUser iUser = (IUser) AppMgrUtils.getInstance().getUser();
        // Both password values are sent, although forgetPwd has already checked that they are
        // equal.
        CUserManager.getInstance(this).createUser(iUser).forgetPwd(str_phone, str_code, str_pwd, str_pwd_two, new IUserLoginCallback<IUser>() {
            @Override
            public void onUserLoginSuccess(IUser iUser) {
                hideViewStubLoading();
                Toast.makeText(ForgetPasswordActivity.this, getString(R.string.info_user_resetpassword8), Toast.LENGTH_SHORT).show();
                // Closes the screen only on success; failures keep the entered values so the user
                // can correct them.
                finish();
            }

            @Override
            public void onUserLoginFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                try {
                    // As in requestCode, a null or non-numeric server code throws here and is
                    // reported by the catch with the default message.
                    switch (Integer.parseInt(volleyEntity.getCode())) {
                        case 301022:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_register_judge21, Toast.LENGTH_SHORT).show();
                            break;
                        case 301023:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_resetpassword6, Toast.LENGTH_SHORT).show();
                            break;
                        case 301024:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_resetpassword7, Toast.LENGTH_SHORT).show();
                            break;
                        case 301025:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_register_judge5, Toast.LENGTH_SHORT).show();
                            break;
                        case 301026:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_register_judge12, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_resetpassword9, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ForgetPasswordActivity.this,R.string.info_user_resetpassword9, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
