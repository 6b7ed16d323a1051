/*
 * Full-screen popup that asks for a phone number and saves it to a member through
 * CMemberManageManager. The constructor inflates the layout and then binds views and click
 * handlers. showPopupWindow records the member id and shows the window. On confirm, the input is
 * validated and a loading view is shown on the host activity while the modify request runs. Only a
 * response code of "0" dismisses the window and reports success with the entered phone. Cancel or
 * a tap on the outer area dismisses it and reports fail; request errors keep it open.
 */
package com.dramerio.model.membermanage.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class AddPhonePopWindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;

    protected View mViewContent;
    LinearLayout lay_pop;
    RelativeLayout rel_out;
    TextView tv_cancel;
    TextView tv_sure;
    EditText edt_phone;
    TextView lay_line;

    /**
     * Optional listener; every call site checks for null, so with none set the window only
     * dismisses.
     */
    private CallBacklistener mcallBackListener;

    public interface CallBacklistener {
        public void success(String phone);

        public void fail();
    }

    FacereturnGetEntity.FacereturnCutomerBean customerBean;

    /**
     * Its high (alpha) byte is zero, so this ARGB colour is fully transparent.
     */
    public final int color_tran = 0xffffff;
    /**
     * Member id stored by showPopupWindow and sent as MemberBean.id when confirm is tapped.
     */
    String userid;

    public AddPhonePopWindow(Context context) {
        this.mContext = context;
        // Order matters: initPop inflates mViewContent, which initView then searches for views.
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        rel_out = (RelativeLayout) mViewContent.findViewById(R.id.rel_out);
        lay_pop.setOnClickListener(this);
        tv_cancel = (TextView) mViewContent.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) mViewContent.findViewById(R.id.tv_sure);
        edt_phone = (EditText) mViewContent.findViewById(R.id.edt_phone);
        lay_line = (TextView) mViewContent.findViewById(R.id.lay_line);

        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        rel_out.setOnClickListener(this);

        SpannableString s = new SpannableString(mContext.getString(R.string.repeatcustomer253));
        // Setting dip to true sizes the hint at 15dp through a span, independent of the field's
        // own text size.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(15, true);
        // 附加属性到文本
        s.setSpan(textSize, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edt_phone.setHint(s);
    }

    private void initPop() {
        // Inflating with a null root drops the layout's root params, so the size comes from
        // setWidth and setHeight below.
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_customer_add_phone_pop, null);
        setContentView(mViewContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus is needed for the EditText inside the popup to receive typing and the soft
        // keyboard.
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        setBackgroundDrawable(dw);
        // These settings let the window resize for the keyboard instead of lying under it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, including after a successful save, and hides the keyboard
                // by using the field's window token.
                InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
            }
        });
    }

    private void registListener() {

    }

    public void setMcallBackListener(CallBacklistener listener) {
        mcallBackListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the panel itself land here and do nothing; being clickable it keeps them from
        // reaching views beneath.
        if (id == R.id.lay_pop) {

        } else if (id == R.id.tv_cancel) {
            dismissAndNotifyFail();
        } else if (id == R.id.tv_sure) {
            MemberBean bean = new MemberBean();
            bean.id = userid;
            // The number is trimmed and then checked in order: empty shows one message, and a
            // value that fails isCellphone shows another. Either way it returns with no request.
            bean.mobile = edt_phone.getText().toString().trim();
            if (TextUtils.isEmpty(bean.mobile)) {
                Toast.makeText(mContext, R.string.info_module_name_membermanage74, Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils.isCellphone(bean.mobile)) {
                Toast.makeText(mContext, R.string.info_module_name_membermanage98, Toast.LENGTH_SHORT).show();
                return;
            }
            // The context must be a BaseViewStubActivity, or this cast throws ClassCastException.
            final BaseViewStubActivity activity = (BaseViewStubActivity) mContext;
            activity.showViewStubLoading();
            CMemberManageManager.getInstance().requestModifyMemberInfo(bean, new MemberCallBackListener<BaseEntity>() {
                @Override
                public void onRequestSuccess(BaseEntity baseEntity) {
                    activity.hideViewStubLoading();
                    // Success needs a non-null entity with code "0"; the listener gets the trimmed
                    // text again, which equals the validated number.
                    if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                        Toast.makeText(mContext, R.string.repeatcustomer479, Toast.LENGTH_SHORT).show();
                        dismiss();
                        if (mcallBackListener != null) {
                            mcallBackListener.success(edt_phone.getText().toString().trim());
                        }
                        return;
                    }
                    // Two specific codes get their own messages, and any other code or a null
                    // entity gets the generic one. The window stays open in every case so the
                    // number can be corrected.
                    if(baseEntity != null && "706009".equals(baseEntity.getCode())){
                        Toast.makeText(mContext, R.string.info_module_name_membermanage99, Toast.LENGTH_SHORT).show();
                    }else if(baseEntity != null && "706010".equals(baseEntity.getCode())){
                        Toast.makeText(mContext, R.string.info_module_name_membermanage100, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext, R.string.repeatcustomer480, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onRequestFailed(VolleyEntity volleyEntity) {
                    // A request failure hides the loading view and shows the generic message. The
                    // listener is not called and the window stays open.
                    activity.hideViewStubLoading();
                    Toast.makeText(mContext, R.string.repeatcustomer480, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.rel_out) {
            dismissAndNotifyFail();
        }
    }

    /**
     * Shared by cancel and the outer-area tap, so both report fail only after the window is gone.
     */
    private void dismissAndNotifyFail() {
        dismiss();
        if (mcallBackListener != null) {
            mcallBackListener.fail();
        }
    }

    public void showPopupWindow(View anchor, String userid) {
        // The id is replaced even if the window is already showing, but the window is only shown
        // once.
        this.userid = userid;
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
        InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard on every call rather than forcing it on.
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
