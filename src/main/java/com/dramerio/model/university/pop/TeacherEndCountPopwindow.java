/*
 * Full-screen popup shown after a teacher's live session ends, showing the duration, viewer count
 * and attendance rate, which callers pass in as ready-made strings. initView and registListener
 * both rely on mViewContent inflated in initPop. A tap on the background layout or the close icon
 * dismisses the popup and then notifies the CloseListener, if one is set.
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
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;

/**
 * 类描述：老师直播后统计弹层
 */

public class TeacherEndCountPopwindow extends BaseAllScreenPopwindow implements View.OnClickListener {
    /**
     * Optional; when it is null, closing only dismisses the popup.
     */
    private CloseListener mListener;

    RelativeLayout lay_pop;
    ImageView teacher_count_pop_delete;
    TextView teache_pop_live_time_tv; //  直播时长
    TextView teache_pop_look_people_tv;//  观看人数
    TextView teache_pop_attendance_rate_tv;//  出勤率


    public TeacherEndCountPopwindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.teacher_end_count_pop_layout, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_pop = (RelativeLayout) mViewContent.findViewById(R.id.lay_pop);
        teacher_count_pop_delete = (ImageView) mViewContent.findViewById(R.id.teacher_count_pop_delete);

        teache_pop_live_time_tv = (TextView) mViewContent.findViewById(R.id.teache_pop_live_time_tv);
        teache_pop_look_people_tv = (TextView) mViewContent.findViewById(R.id.teache_pop_look_people_tv);
        teache_pop_attendance_rate_tv = (TextView) mViewContent.findViewById(R.id.teache_pop_attendance_rate_tv);
    }

    /**
     * Texts are shown exactly as given, so callers do the formatting; initView must already have
     * found the three views.
     */
    public void setPopMsg(String time, String looktime, String attenance) {
        teache_pop_live_time_tv.setText(time);
        teache_pop_look_people_tv.setText(looktime);
        teache_pop_attendance_rate_tv.setText(attenance);
    }

    @Override
    protected void registListener() {
        lay_pop.setOnClickListener(this);
        teacher_count_pop_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The background and the close icon behave the same way: dismiss first, then notify the
        // listener.
        if (id == R.id.lay_pop) {
            dismiss();
            if (mListener != null) {
                mListener.onFinishFunc();
            }
        } else if (id == R.id.teacher_count_pop_delete) {
            dismiss();
            if (mListener != null) {
                mListener.onFinishFunc();
            }
        }

    }

    public interface CloseListener {
        public void onFinishFunc();
    }

    /**
     * Replaces any earlier listener; passing null turns off close notifications.
     */
    public void setCloseListener(CloseListener listener) {
        mListener = listener;
    }
}
