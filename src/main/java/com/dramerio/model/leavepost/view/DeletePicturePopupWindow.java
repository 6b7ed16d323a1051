/*
 * Bottom popup that asks the user to confirm deleting the chosen pictures or videos and notifies a
 * registered callback on confirm. It must be built by the pictures activity, whose screen and
 * title metrics give its size. showTextView sets the message and the count on the confirm label,
 * so it is called before showing.
 */
package com.dramerio.model.leavepost.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.activity.LeavePostPicsActivity;
import com.dramerio.model.leavepost.adapter.LeavePostPictureListAdapter;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

public class DeletePicturePopupWindow extends BasePopupWindow implements View.OnClickListener{
    private LeavePostPicsActivity mActivity;
    private TextView mTextView;
    private TextView mTvInfo;
    private IDeletePictureCallback mCallback;

    public DeletePicturePopupWindow(LeavePostPicsActivity context) {
        super(context);
        this.mActivity = context;
        mViewContent = View.inflate(mContext, R.layout.popup_view_del_img, null);
        // The popup fills the area below the title: its height is the screen height minus the
        // status-bar and title-bar heights.
        int mTitleHeight = mActivity.getTitleStatusHeight() + mActivity.getTitleBarHeight();
        makePopupWindow(mActivity.mScreenWidth, mActivity.mScreenHeight - mTitleHeight, false);
        mTextView = (TextView) mViewContent.findViewById(R.id.tv_commit);
        mTextView.setOnClickListener(this);
        mTvInfo = (TextView) mViewContent.findViewById(R.id.tv_delete);
        mViewContent.findViewById(R.id.tv_cannel).setOnClickListener(this);
        mViewContent.findViewById(R.id.tv_outside).setOnClickListener(this);
    }

    /**
     * Also runs from the constructor; the alpha animation is applied after the base call so that
     * it acts on the window that call prepared.
     */
    @Override
    protected void makePopupWindow(int width, int height, boolean focusable) {
        super.makePopupWindow(width, height, focusable);
        mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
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
        this.mCallback = callback;
    }

    public void showTextView(boolean isPicsOrVideo, LeavePostPictureListAdapter mGridAdapter) {
        // The number of chosen items fills the confirm label's format argument, so three chosen
        // pictures put 3 into the user_commit_picture text. True selects the picture strings,
        // false the video ones.
        int choose = mGridAdapter.getChoose().size();
        if (isPicsOrVideo) {
            mTvInfo.setText(R.string.user_delete_picture);
            mTextView.setText(mContext.getString(R.string.user_commit_picture, choose));
        } else {
            mTvInfo.setText(R.string.user_delete_video);
            mTextView.setText(mContext.getString(R.string.user_commit_video, choose));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_outside) {
            hidePopupWindow();

        } else if (id == R.id.tv_cannel) {
            hidePopupWindow();

        } else if (id == R.id.tv_commit) {
            // The popup closes before the callback runs, so a callback that reopens it is not
            // undone by this hide; outside and cancel taps only close it.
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
