/*
 * Asks the user to confirm deleting the selected pictures or videos from a
 * MarkFairwhalePatrolsysPicsListActivity. showTextView writes the prompt and a confirm label with
 * the number chosen, and showPopupWindow opens the window at the bottom. Tapping tv_commit closes
 * the window and then calls IDeletePictureCallback; tv_cannel and tv_outside only close it.
 */
package com.dramerio.view.view.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.PlanPictureListAdapter;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.view.activity.MarkFairwhalePatrolsysPicsListActivity;
import com.dramerio.view.adapter.UserPictureListAdapter;

public class MarkDeletePicturePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private MarkFairwhalePatrolsysPicsListActivity mActivity;
    private TextView mTextView, mTvInfo;

    private IDeletePictureCallback mCallback;

    public MarkDeletePicturePopupWindow(MarkFairwhalePatrolsysPicsListActivity act) {
        super(act);

        mViewContent = View.inflate(mContext, R.layout.popup_view_deletepicture, null);

        // Height excludes the status and title bars, e.g. 1920 − (75 + 144) = 1701 pixels on a
        // 1920-pixel screen.
        int height = act.getTitleStatusHeight() + act.getTitleBarHeight();
        makePopupWindow(act.mScreenWidth, act.mScreenHeight - height, false);

        mTextView = (TextView) mViewContent.findViewById(R.id.tv_commit);
        mTextView.setOnClickListener(this);
        mTvInfo = (TextView) mViewContent.findViewById(R.id.tv_delete);

        mViewContent.findViewById(R.id.tv_cannel).setOnClickListener(this);
        // Cancel and the outside view share the listener, and onClick gives both the same plain
        // dismiss.
        mViewContent.findViewById(R.id.tv_outside).setOnClickListener(this);
    }

    @Override
    protected void makePopupWindow(int width, int height, boolean autoDismiss) {
        super.makePopupWindow(width, height, autoDismiss);
        // The alpha animation is applied to the window that super.makePopupWindow has just
        // produced.
        this.mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void addCallback(IDeletePictureCallback callback) {
        mCallback = callback;
    }

    /**
     * The label is formatted with the size of adapter.getChoose(); for example 2 selected videos
     * with isPicsOrVideo false give the video prompt and a label built from 2.
     */
    public void showTextView(boolean isPicsOrVideo, PlanPictureListAdapter adapter) {
        int count = adapter.getChoose().size();
        if (isPicsOrVideo) {
            mTvInfo.setText(R.string.user_delete_picture);
            mTextView.setText(mContext.getString(R.string.user_commit_picture, count));
        } else {
            mTvInfo.setText(R.string.user_delete_video);
            mTextView.setText(mContext.getString(R.string.user_commit_video, count));
        }
    }

    /**
     * Overload for UserPictureListAdapter; the text logic is the same.
     */
    public void showTextView(boolean isPicsOrVideo, UserPictureListAdapter adapter) {
        int count = adapter.getChoose().size();
        if (isPicsOrVideo) {
            mTvInfo.setText(R.string.user_delete_picture);
            mTextView.setText(mContext.getString(R.string.user_commit_picture, count));
        } else {
            mTvInfo.setText(R.string.user_delete_video);
            mTextView.setText(mContext.getString(R.string.user_commit_video, count));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_outside) {
            hidePopupWindow();
        } else if (v.getId() == R.id.tv_cannel) {
            hidePopupWindow();
        } else if (v.getId() == R.id.tv_commit) {
            // Closed first, then the listener is told, so it always runs with the popup dismissed.
            hidePopupWindow();
            if (mCallback != null) mCallback.onDeletePicture();
        }
    }

    public interface IDeletePictureCallback {
        void onDeletePicture();
    }
}
