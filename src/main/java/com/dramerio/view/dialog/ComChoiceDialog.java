/*
 * Generic two-choice prompt with a message, sure and cancel buttons, and a not-remind checkbox.
 * Callers set texts and visibility through the setters. Either button reports the checkbox state
 * to IchoiceCallback before the dialog closes.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;

public class ComChoiceDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener {
    /**
     * These views are bound in onCreate; until then they are null.
     */
    TextView tv_remind_info;
    CheckBox btn_com_not_remind;
    TextView sureBtn;
    TextView cancelBtn;
    RelativeLayout ll_btn_com_content;
    IchoiceCallback callback;

    public ComChoiceDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_com_choice_view);
        tv_remind_info = (TextView) findViewById(R.id.tv_remind_info);
        ll_btn_com_content = (RelativeLayout) findViewById(R.id.ll_btn_com_content);
        sureBtn = (TextView) findViewById(R.id.btn_com_sure);
        cancelBtn = (TextView) findViewById(R.id.btn_com_cancel);
        btn_com_not_remind = (CheckBox) findViewById(R.id.btn_com_not_remind);

        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Every setter null-checks its view, so calls made before the dialog is first shown are
     * silently dropped rather than deferred; configure after show().
     */
    public void setbtnText(String sureStr,String cancelStr){
        if(sureBtn!=null){
            sureBtn.setText(sureStr);
        }
        if(cancelBtn!=null){
            cancelBtn.setText(cancelStr);
        }
    }

    public void setbtnText(int sureID,int cancelID){
        if(sureBtn!=null){
            sureBtn.setText(sureID);
        }
        if(cancelBtn!=null){
            cancelBtn.setText(cancelID);
        }
    }

    public void setMsg(int msg_id){
        if(tv_remind_info!=null){
            tv_remind_info.setText(msg_id);
        }
    }
    public void setMsg(String msg_str){
        if(tv_remind_info!=null){
            tv_remind_info.setText(msg_str);
        }
    }

    /**
     * Arguments go straight to setVisibility, so they take View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setTwoBtnShow(int sure_visi,int cancel_visi){
        if(sureBtn!=null){
            sureBtn.setVisibility(sure_visi);
        }
        if(cancelBtn!=null){
            cancelBtn.setVisibility(cancel_visi);
        }
    }

    public void setCheckBtnText(String btnstr){
        if(btn_com_not_remind!=null){
            btn_com_not_remind.setText(btnstr);
        }
    }

    public void setCheckBtnText(int btnstr){
        if(btn_com_not_remind!=null){
            btn_com_not_remind.setText(btnstr);
        }
    }

    /**
     * Shows or hides only the checkbox; the button row is controlled by setAllBtnShow.
     */
    public void setCheckBtnShow(int show){
        if(btn_com_not_remind!=null){
            btn_com_not_remind.setVisibility(show);
        }
    }

    /**
     * Hides the whole button container at once, regardless of the per-button visibility set by
     * setTwoBtnShow.
     */
    public void setAllBtnShow(int show){
        if(ll_btn_com_content!=null){
            ll_btn_com_content.setVisibility(show);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_com_sure) {
            if (callback != null) {
                // The callback fires before dismiss and receives the checkbox state even if
                // setCheckBtnShow hid the checkbox.
                callback.onSureClick(btn_com_not_remind.isChecked());
            }
            dismiss();
        } else if (id == R.id.btn_com_cancel) {
            if (callback != null) {
                callback.onCancelClick(btn_com_not_remind.isChecked());
            }
            dismiss();
        }
    }

    /**
     * Only one callback is kept; a later call replaces it, and null disables notification.
     */
    public void setChoiceCallback(IchoiceCallback Callback){
        this.callback = Callback;
    }

    /**
     * Both methods carry the checked state of the not-remind checkbox at click time.
     */
    public interface IchoiceCallback {
        public void onSureClick(boolean isChecked);
        public void onCancelClick(boolean isChecked);
    }
}
