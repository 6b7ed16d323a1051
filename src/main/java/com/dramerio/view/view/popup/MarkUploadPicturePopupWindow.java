/*
 * Upload confirmation popup created from a fragment whose activity supplies the context and the
 * screen sizes. showTextView fills the prompt and a commit label with the number of chosen
 * pictures. Tapping commit hides the window and then calls IUploadPictureCallback; cancel and
 * tv_outside just hide it.
 */
package com.dramerio.view.view.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.view.activity.MarkFairwhalePictureActivity;
import com.dramerio.view.adapter.UserPictureListAdapter;

public class MarkUploadPicturePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private MarkFairwhalePictureActivity mActivity;
    private TextView mTextView, mTvInfo;
    private IUploadPictureCallback mCallback;
    private BaseFragment fragment;

    public MarkUploadPicturePopupWindow(BaseFragment fragment) {
        // The fragment must be attached to a MarkFairwhalePictureActivity. getActivity() is cast
        // to read the screen, status and title bar sizes, so a null or different activity makes
        // construction fail.
        super(fragment.getActivity());
        mActivity = (MarkFairwhalePictureActivity) fragment.getActivity();
        mViewContent = View.inflate(mContext, R.layout.popup_view_uploadpicture, null);

        int height = mActivity.getTitleStatusHeight() + mActivity.getTitleBarHeight();
        // The window fills the space under the status and title bars, e.g. 1920 − 219 = 1701
        // pixels.
        makePopupWindow(mActivity.mScreenWidth, mActivity.mScreenHeight - height, false);

        mTextView = (TextView) mViewContent.findViewById(R.id.tv_commit);
        mTextView.setOnClickListener(this);
        mTvInfo = (TextView) mViewContent.findViewById(R.id.tv_delete);

        mViewContent.findViewById(R.id.tv_cannel).setOnClickListener(this);
        mViewContent.findViewById(R.id.tv_outside).setOnClickListener(this);
    }

    @Override
    protected void makePopupWindow(int width, int height, boolean autoDismiss) {
        super.makePopupWindow(width, height, autoDismiss);
        // mPopupWindow exists only after the super call, so the style is set here.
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

    public void addCallback(IUploadPictureCallback callback) {
        mCallback = callback;
    }

    /**
     * The count comes from adapter.getChoose().size(); 4 chosen pictures put 4 into the commit
     * label's format string.
     */
    public void showTextView(UserPictureListAdapter adapter) {
        int count = adapter.getChoose().size();
        mTvInfo.setText(R.string.user_upload_picture);
        mTextView.setText(mContext.getString(R.string.user_commit_uploadpicture, count));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_outside) {
            hidePopupWindow();
        } else if (v.getId() == R.id.tv_cannel) {
            hidePopupWindow();
        } else if (v.getId() == R.id.tv_commit) {
            // The popup is hidden before the callback, so the listener works with it already
            // closed.
            hidePopupWindow();
            if (mCallback != null) mCallback.onUploadPicture();
        }
    }

    public interface IUploadPictureCallback {
        void onUploadPicture();
    }
}
