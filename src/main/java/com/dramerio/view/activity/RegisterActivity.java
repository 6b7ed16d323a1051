/*
 * Drives phone-number registration. A tap on ll_get_code_commit checks the phone number and calls
 * registerAuth, which fetches a verification script URL and opens VerifyPopupActivity. The result
 * in onActivityResult goes to getCode and requestCode. A successful code request starts a
 * 60-second countdown in waitSMSHandler, which keeps the code button disabled. Meanwhile onCreate
 * starts a background lookup that fills ipLine, which requestCode prefers as the client IP.
 * Registration success shows a message and finishes the activity, and server error codes are
 * mapped to specific messages.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseNoNeedFigureAlarmReceiverTitleBarActivity;
import com.dramerio.model.thridpart.activity.VerifyPopupActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.JsurlEntity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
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

public class RegisterActivity extends BaseNoNeedFigureAlarmReceiverTitleBarActivity implements View.OnClickListener {
    private ImageView imgBack;
    private ClearEditText edtPhone, edtYzm, edtPwd;
    private Button btnRegister, btnSendCode;
    /**
     * Countdown length in seconds. waitTime starts at this value and is reset to it when the
     * countdown passes zero.
     */
    private final int WAIT_INT = 60;
    private int waitTime = WAIT_INT;
    /**
     * Message what value for countdown ticks. The handler's switch ignores any other value.
     */
    private final int WAIT_WHAT = 0;
    private ImageView btn_register_rule_check;
    private TextView tv_register_rule;
    private LinearLayout ll_get_code_commit;
    /**
     * While counting, tv_code1 shows the remaining seconds inside ll_code. When the countdown
     * ends, ll_code is hidden and tv_code2 shows the resend prompt instead.
     */
    private TextView tv_code1;
    private TextView tv_code2;
    private LinearLayout ll_code;
    private ImageView iv_user_register_pwd_see;

    /**
     * Created during activity construction, so it runs on the main thread's looper. Each tick
     * decrements waitTime and schedules the next one. With WAIT_INT 60, the first tick shows 59
     * and the last shown value is 0. The tick after that makes waitTime -1, resets it to 60,
     * re-enables the button and stops rescheduling, so there are about sixty one-second steps.
     */
    @SuppressLint("HandlerLeak")
    private Handler waitSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WAIT_WHAT:
                    waitTime--;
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
                        tv_code1.setText(waitTime + "");
                        // The literal 0 equals WAIT_WHAT, so the loop continues until the reset
                        // branch. onDestroy removes any tick still pending.
                        waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v3);
        // Views are bound first because later handlers touch them. getIp only starts a thread, so
        // the screen is usable before the IP lookup finishes.
        initViewV2();
        getIp();

    }

    /**
     * Written by getIp's background thread and read by requestCode. It stays empty unless the
     * response contains a match.
     */
    String ipLine = "";

    /**
     * Fetches a page from a fixed external address on a new thread and keeps the first dotted IPv4
     * address found in it as ipLine. A non-OK status or any I/O failure is only logged and leaves
     * ipLine as it was.
     */
    private void getIp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConnection = null;
                InputStream inStream = null;
                try {
                    URL infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                    URLConnection connection = infoUrl.openConnection();
                    httpConnection = (HttpURLConnection) connection;
                    int responseCode = httpConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inStream = httpConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                        StringBuilder strber = new StringBuilder();
                        String line = null;
                        // Collects the whole body, lines joined by newlines, so the regex can
                        // search all of it in one pass.
                        while ((line = reader.readLine()) != null) {
                            strber.append(line + "\n");
                        }
                        Pattern pattern = Pattern
                                .compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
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
                // Logs the result whether or not the lookup succeeded. An empty value means
                // nothing was found.
                Log.e("getNetIp", ipLine);
            }
        }).start();
    }

    /**
     * Asks DeviceManager for the verification script URL with client_type 1. It opens
     * VerifyPopupActivity only when the reply is non-null, has code "0" and has a non-empty
     * js_url. Any other reply, or a failed request, hides the loading view and shows a failure
     * message instead.
     */
    private void registerAuth() {
        showViewStubLoading();
        NameValueUtils param = new NameValueUtils();
        param.put("client_type", "1");
        DeviceManager.getInstance().requestjsurl(param, new BaseIF<JsurlEntity>() {
            @Override
            public void onSuccess(JsurlEntity jsurlEntity) {
                hideViewStubLoading();
                if (jsurlEntity != null && "0".equals(jsurlEntity.getCode()) && jsurlEntity.data != null && !TextUtils.isEmpty(jsurlEntity.data.js_url)) {
                    gotoVerifyPopupActivity(jsurlEntity.data.js_url);
                } else {
                    showContent(RegisterActivity.this, "获取滑动验证地址失败");
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                showContent(RegisterActivity.this, "获取滑动验证地址失败");
            }
        });
    }

    /**
     * Starts the verification screen with request code 1, the value onActivityResult checks, and
     * passes the script URL in the jsurl extra.
     */
    private void gotoVerifyPopupActivity(String jsurl) {
        try {
            Log.e("url=", jsurl);
            Intent it = new Intent(RegisterActivity.this, VerifyPopupActivity.class);
            it.putExtra("jsurl", jsurl);
            startActivityForResult(it, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only request code 1 is handled. RESULT_OK passes the ticket extra to getCode as the session
     * id for the SMS request. Any other result, including a cancel, shows a toast and leaves the
     * code button unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            switch (resultCode) {
                case RESULT_OK:
                    // Relies on the verification screen returning an Intent whenever it reports
                    // RESULT_OK.
                    String ticket = data.getStringExtra("ticket");
                    Log.e("onActivityResult", "verifysucc");
                    getCode(ticket);

                    break;
                default:
                    Toast.makeText(this, "未验证成功", Toast.LENGTH_LONG).show();
                    break;
            }

        }

    }

    /**
     * Binds views and click listeners. All three input fields get a MyTextWatcher for their clear
     * icons. The password toggle starts selected, which onClick treats as currently masked.
     */
    private void initViewV2() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        edtPhone = (ClearEditText) findViewById(R.id.edtPhone);
        edtYzm = (ClearEditText) findViewById(R.id.edtYzm);
        edtPwd = (ClearEditText) findViewById(R.id.edtPwd);
        edtPhone.addTextChangedListener(new MyTextWatcher(edtPhone));
        edtYzm.addTextChangedListener(new MyTextWatcher(edtYzm));
        edtPwd.addTextChangedListener(new MyTextWatcher(edtPwd));

        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(this);

        iv_user_register_pwd_see = (ImageView) findViewById(R.id.iv_user_register_pwd_see);
        iv_user_register_pwd_see.setOnClickListener(this);
        iv_user_register_pwd_see.setSelected(true);

        btn_register_rule_check = (ImageView) findViewById(R.id.btn_register_rule_check);
        btn_register_rule_check.setOnClickListener(this);
        tv_register_rule = (TextView) findViewById(R.id.tv_register_rule);
        tv_register_rule.setOnClickListener(this);

        ll_get_code_commit = (LinearLayout) findViewById(R.id.ll_get_code_commit);
        ll_get_code_commit.setOnClickListener(this);

        tv_code1 = (TextView) findViewById(R.id.tv_code1);
        tv_code2 = (TextView) findViewById(R.id.tv_code2);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        // mTvCenter is not declared here, so it comes from the title-bar base class.
        mTvCenter.setText(getString(R.string.register_title));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            closeKeybord(RegisterActivity.this);
            finish();
        } else if (v.getId() == R.id.ll_get_code_commit) {
            String str_phone = edtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(str_phone)) {
                Toast.makeText(this, R.string.info_user_register_judge1, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isCellphone(str_phone)) {
                Toast.makeText(this, R.string.info_user_register_judge2, Toast.LENGTH_SHORT).show();
                return;
            }
            registerAuth();

        } else if (v.getId() == R.id.iv_user_register_pwd_see) {
            // Selected means the password is masked. A tap shows the text and clears the
            // selection, and the next tap masks it again.
            if (iv_user_register_pwd_see.isSelected()) {
                edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor back at the end of the text after the input type change.
            edtPwd.setSelection(edtPwd.getText().toString().length());
            iv_user_register_pwd_see.setSelected(iv_user_register_pwd_see.isSelected() ? false : true);
        } else if (v.getId() == R.id.tv_register_rule) {
            // Opens the agreement screen by its action string. ActivityStackUtils.setPackageName
            // adjusts the intent before it is started.
            Intent intent = new Intent("com.dramerio.view.activity.action.RegisterProtocolActivity");
            intent = ActivityStackUtils.setPackageName(intent, this);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_register_rule_check) {
            // The agreement checkbox state lives only in this view's selected flag, which register
            // checks before submitting.
            btn_register_rule_check.setSelected(btn_register_rule_check.isSelected() ? false : true);
        } else if (v.getId() == R.id.btnRegister) {
            register();
        }
    }

    /**
     * Keeps one field's clear icon visible only while that field holds text. The before and after
     * callbacks do nothing.
     */
    public class MyTextWatcher implements TextWatcher {
        ClearEditText clearEditText;

        public MyTextWatcher(ClearEditText clearEditText) {
            super();
            this.clearEditText = clearEditText;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Fields that are not focusable keep their icon unchanged.
            if (clearEditText != null && clearEditText.isFocusable()) {
                clearEditText.setClearIconVisible(s.length() > 0);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Runs after a successful verification. sessionId is the verification result and is passed
     * unchanged to requestCode.
     */
    private void getCode(String sessionId) {
        String str_phone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(str_phone)) {
            Toast.makeText(this, R.string.info_user_register_judge1, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isCellphone(str_phone)) {
            Toast.makeText(this, R.string.info_user_register_judge2, Toast.LENGTH_SHORT).show();
            return;
        }
        requestCode(str_phone, sessionId);


    }

    /**
     * Checks run in order and stop at the first failure, each with its own message: non-empty
     * phone, phone format, non-empty code, non-empty password, password length 6 to 16, and the
     * ticked agreement checkbox. The password is not trimmed, so spaces count toward its length;
     * for example, "abc12" (5 characters) is rejected.
     */
    private void register() {
        String str_phone = edtPhone.getText().toString().trim();
        String str_code = edtYzm.getText().toString().trim();
        String str_pwd = edtPwd.getText().toString();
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
        if (str_pwd.length() < 6 || str_pwd.length() > 16) {
            Toast.makeText(this, R.string.info_user_register_judge5, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!btn_register_rule_check.isSelected()) {
            Toast.makeText(this, R.string.info_user_register_judge6, Toast.LENGTH_SHORT).show();
            return;
        }
        requestRegister(str_phone, str_code, str_pwd);
    }

    /**
     * matches() must cover the whole string: a 1 followed by exactly ten digits. For example,
     * 12345678901 passes, while 10 digits or a leading +86 fail.
     */
    private boolean isCellphone(String str) {
        Pattern p = Pattern.compile("1[0-9]{10}");
        return p.matcher(str).matches();
    }

    /**
     * Hides the soft keyboard for the focused view. It returns quietly if the activity, the input
     * service, the focused view or its window token is missing, and any exception from hiding is
     * swallowed.
     */
    public static void closeKeybord(Activity mContext) {

        if (mContext == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im == null) {
            return;
        }
        if (mContext.getCurrentFocus() == null) {
            return;
        }
        if (null == mContext.getCurrentFocus().getApplicationWindowToken()) {
            return;
        }
        try {
            im.hideSoftInputFromWindow(mContext.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }

    }

    /**
     * Enables or disables the code button and swaps its background to match. The countdown calls
     * this with false on every tick and with true when it ends.
     */
    public void setCaptchaAttributes(boolean enable) {
        if (ll_get_code_commit != null) {
            ll_get_code_commit.setEnabled(enable);
            if (enable) {
                ll_get_code_commit.setBackgroundResource(R.drawable.btn_bg);
            } else {
                ll_get_code_commit.setBackgroundResource(R.drawable.bg_user_login_button_disenable);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick so the countdown stops rescheduling once the activity is gone.
        waitSMSHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Requests the SMS code with the phone number, the verification session id and a client IP.
     * The IP is chosen in order: ipLine from getIp, then NetworkUtils' device address, and
     * otherwise 127.0.0.1. Success starts the countdown and shows a sent message, and failure maps
     * the server code to a message.
     */
    private void requestCode(String str_phone, String sessionId) {
        showViewStubLoading();
        IUser iUser = (IUser) AppMgrUtils.getInstance().getUser();
        String ipaddress = NetworkUtils.getIPAddress(getApplicationContext());
        String client_ip = "127.0.0.1";
        if (!TextUtils.isEmpty(ipLine)) {
            client_ip = ipLine;
        } else if (!TextUtils.isEmpty(ipaddress)) {
            client_ip = ipaddress;
        }
        CUserManager.getInstance(RegisterActivity.this).createUser(iUser).getRegisterCode(str_phone, sessionId, client_ip, new IUserLoginCallback<IUser>() {

            @Override
            public void onUserLoginSuccess(IUser iUser) {
                hideViewStubLoading();
                // Sends the first tick straight away, so the display changes at once and later
                // ticks follow every second.
                waitSMSHandler.sendEmptyMessage(WAIT_WHAT);

                Toast.makeText(RegisterActivity.this, getString(R.string.info_user_register_judge7), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onUserLoginFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                try {
                    // A null entity or a non-numeric code ends in the catch, which shows the
                    // generic message. The same number can mean different things per request:
                    // 301019 maps to a different string here than in requestRegister.
                    switch (Integer.parseInt(volleyEntity.getCode())) {
                        case 301018:
                            Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge19, Toast.LENGTH_SHORT).show();
                            break;
                        case 301019:
                            Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge17, Toast.LENGTH_SHORT).show();
                            break;
                        case 301020:
                            Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge18, Toast.LENGTH_SHORT).show();
                            break;
                        case 301029:
                            Toast.makeText(RegisterActivity.this, "滑动验证失败，请重试", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(RegisterActivity.this, getString(R.string.info_user_register_judge10), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterActivity.this, getString(R.string.info_user_register_judge10), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Submits phone, code and password through CUserManager. Success shows a message and finishes
     * the activity. Failure maps the server code to a message, and an unknown code, a null entity
     * or a non-numeric code gets the generic failure text.
     */
    private void requestRegister(String str_phone, String str_code, String str_pwd) {
        showViewStubLoading();
        IUser iUser = (IUser) AppMgrUtils.getInstance().getUser();
        CUserManager.getInstance(RegisterActivity.this).createUser(iUser).register(str_phone, str_code, str_pwd, new IUserLoginCallback<IUser>() {

            @Override
            public void onUserLoginSuccess(IUser iUser) {
                hideViewStubLoading();
                Toast.makeText(RegisterActivity.this, getString(R.string.info_user_register_judge8), Toast.LENGTH_SHORT).show();
                finish();

            }

            @Override
            public void onUserLoginFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                try {
                    switch (Integer.parseInt(volleyEntity.getCode())) {
                        case 301015:
                            Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge11, Toast.LENGTH_SHORT).show();
                            break;
                        case 301016:
                            Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge12, Toast.LENGTH_SHORT).show();
                            break;
                        case 301019:
                            Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge21, Toast.LENGTH_SHORT).show();
                            break;
                        case 301021:
                            Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge20, Toast.LENGTH_SHORT).show();
                            break;
                        // This code reuses the same message as the local 6-to-16 length check.
                        case 701004:
                            Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge5, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge14, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterActivity.this, R.string.info_user_register_judge14, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }


}
