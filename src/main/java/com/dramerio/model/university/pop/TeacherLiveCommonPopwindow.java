/*
 * Full-screen confirm popup for teacher live actions, with a message plus OK and Cancel buttons
 * whose text and visibility callers can change. initPop inflates the layout that initView searches
 * and registListener wires to this click handler. OK and Cancel report to the
 * TeacherCommonListener before dismissing, while a tap on the background layout dismisses without
 * any callback.
 */
package com.dramerio.model.university.pop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.university.R;
import com.dramerio.model.university.listener.TeacherCommonListener;
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;

/**
 * 类描述：老师直播相关的弹框
 */

public class TeacherLiveCommonPopwindow extends BaseAllScreenPopwindow implements View.OnClickListener {
    /**
     * Optional; when it is null the buttons still dismiss the popup.
     */
    TeacherCommonListener mListener;

    RelativeLayout lay_pop;
    ImageView teacher_pop_icon;
    TextView teacher_pop_msg;
    TextView teacher_pop_ok;
    TextView teacher_pop_cancel;

    public TeacherLiveCommonPopwindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.teacher_live_common_pop_layout, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_pop = (RelativeLayout) mViewContent.findViewById(R.id.lay_pop);
        teacher_pop_icon = (ImageView) mViewContent.findViewById(R.id.teacher_pop_icon);
        teacher_pop_msg = (TextView) mViewContent.findViewById(R.id.teacher_pop_msg);
        teacher_pop_ok = (TextView) mViewContent.findViewById(R.id.teacher_pop_ok);
        teacher_pop_cancel = (TextView) mViewContent.findViewById(R.id.teacher_pop_cancel);
    }

    /**
     * Takes string resource ids; the String overload below sets literal text.
     */
    public void setBtnText(int okText, int cancelText) {
        teacher_pop_ok.setText(okText);
        teacher_pop_cancel.setText(cancelText);
    }

    public void setBtnText(String okText, String cancelText) {
        teacher_pop_ok.setText(okText);
        teacher_pop_cancel.setText(cancelText);
    }

    /**
     * Resource id form; the String overload sets literal text.
     */
    public void setPopMsg(int msg) {
        teacher_pop_msg.setText(msg);
    }

    public void setPopMsg(String msg) {
        teacher_pop_msg.setText(msg);
    }

    /**
     * GONE removes a hidden button from the layout instead of leaving empty space.
     */
    public void updateShowBtn(boolean isOkShow, boolean isCancelShow) {
        teacher_pop_ok.setVisibility(isOkShow ? View.VISIBLE : View.GONE);
        teacher_pop_cancel.setVisibility(isCancelShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void registListener() {
        lay_pop.setOnClickListener(this);
        teacher_pop_ok.setOnClickListener(this);
        teacher_pop_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A background tap closes the popup without calling either listener method.
        if (id == R.id.lay_pop) {
            dismiss();
        } else if (id == R.id.teacher_pop_ok) {
            // The listener runs before dismiss, so the popup has not yet been dismissed while it
            // runs.
            if (mListener != null) {
                mListener.onClickOk();
            }
            dismiss();
        } else if (id == R.id.teacher_pop_cancel) {
            if (mListener != null) {
                mListener.onClickCancel();
            }
            dismiss();
        }

    }

    /**
     * Replaces any earlier listener; null leaves the buttons only dismissing the popup.
     */
    public void setListener(TeacherCommonListener lsn) {
        mListener = lsn;
    }
}
