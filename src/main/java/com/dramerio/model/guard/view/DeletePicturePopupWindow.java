/*
 * Shows a full-size confirmation popup for deleting the chosen pictures or videos in a
 * GuardPicsActivity. The constructor inflates the layout, sizes the window and routes the confirm,
 * cancel and outside views to onClick. showTextView fills both labels from the adapter's current
 * selection count. A confirm click hides the popup and then notifies whatever callback was set
 * through addCallback.
 */
package com.dramerio.model.guard.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.activity.GuardPicsActivity;
import com.dramerio.model.guard.adapter.PlanPictureListAdapter;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

public class DeletePicturePopupWindow extends BasePopupWindow implements View.OnClickListener {

    private GuardPicsActivity mActivity;

    private TextView mTextView;

    private TextView mTvInfo;

    private IDeletePictureCallback mCallback;

    public DeletePicturePopupWindow(GuardPicsActivity activiey) {
        super(activiey);
        mActivity = activiey;
        mViewContent = View.inflate(mContext, R.layout.popup_view_del_img, null);
        // The height leaves out the status and title bars so the popup covers only the area below
        // the title bar; for example, a 1920 screen with bars of 60 and 120 gives 1740.
        int pHeight = mActivity.getTitleStatusHeight() + mActivity.getTitleBarHeight();
        makePopupWindow(mActivity.mScreenWidth, mActivity.mScreenHeight - pHeight, false);

        mTextView = (TextView) mViewContent.findViewById(R.id.tv_commit);
        mTextView.setOnClickListener(this);
        mTvInfo = (TextView) mViewContent.findViewById(R.id.tv_delete);
        mViewContent.findViewById(R.id.tv_cannel).setOnClickListener(this);
        mViewContent.findViewById(R.id.tv_outside).setOnClickListener(this);
    }

    @Override
    protected void makePopupWindow(int width, int height, boolean outsideTouch) {
        super.makePopupWindow(width, height, outsideTouch);
        // The animation style is set after the base call because it is applied to the mPopupWindow
        // instance that call prepares.
        mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
    }

    @Override
    public void showPopupWindow() {
        // Calling this while the popup is already visible does nothing, so it is never shown
        // twice; it is anchored to the bottom center with no offset.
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
        this.mCallback = callback;
    }

    /**
     * The count is read once here, so call this after the selection is final; true selects the
     * picture wording and false the video wording, and the count, for example 3, is formatted into
     * the confirm label.
     */
    public void showTextView(boolean isPictureOrVideo, PlanPictureListAdapter adapter) {
        int size = adapter.getChoose().size();
        if (isPictureOrVideo) {
            mTvInfo.setText(R.string.user_delete_picture);
            mTextView.setText(mContext.getString(R.string.user_commit_picture, size));
        } else {
            mTvInfo.setText(R.string.user_delete_video);
            mTextView.setText(mContext.getString(R.string.user_commit_video, size));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_outside) {
            hidePopupWindow();
        } else if (id == R.id.tv_cannel) {
            hidePopupWindow();
        } else if (id == R.id.tv_commit) {
            // The popup closes before the callback runs, so confirm still closes it when no
            // callback is registered.
            hidePopupWindow();
            if (mCallback != null) {
                mCallback.onDeletePicture();
            }
        }
    }

    public interface IDeletePictureCallback {
        void onDeletePicture();
    }

}
