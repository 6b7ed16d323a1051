/*
 * Confirmation popup for uploading the chosen pictures, built on a
 * MarkFairwhalePatrolsysPicsListActivity. showTextView writes the question and a commit label with
 * the selection count. Only the commit text fires IUploadPictureCallback, after the window closes;
 * cancel and tv_outside only close it.
 */
package com.dramerio.view.view.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.patrolsysplan.adapter.PlanPictureListAdapter;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.view.activity.MarkFairwhalePatrolsysPicsListActivity;

public class MarkUploadPicturePatrolsysPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private MarkFairwhalePatrolsysPicsListActivity mActivity;
    private TextView mTextView, mTvInfo;
    private IUploadPictureCallback mCallback;
    private BaseFragment fragment;

    public MarkUploadPicturePatrolsysPopupWindow(MarkFairwhalePatrolsysPicsListActivity act) {
        super(act);
        mActivity = act;
        mViewContent = View.inflate(mContext, R.layout.popup_view_uploadpicture, null);

        // Height leaves out the status and title bars, e.g. 1920 − (75 + 144) = 1701 pixels.
        int height = act.getTitleStatusHeight() + act.getTitleBarHeight();
        makePopupWindow(act.mScreenWidth, act.mScreenHeight - height, false);

        mTextView = (TextView) mViewContent.findViewById(R.id.tv_commit);
        mTextView.setOnClickListener(this);
        // tv_delete holds the question in this layout; showTextView overwrites it with the upload
        // wording.
        mTvInfo = (TextView) mViewContent.findViewById(R.id.tv_delete);

        mViewContent.findViewById(R.id.tv_cannel).setOnClickListener(this);
        mViewContent.findViewById(R.id.tv_outside).setOnClickListener(this);
    }

    @Override
    protected void makePopupWindow(int width, int height, boolean autoDismiss) {
        super.makePopupWindow(width, height, autoDismiss);
        // Animation style is set after super.makePopupWindow so it applies to the window just
        // made.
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
     * count is the number of items in adapter.getChoose(); with 5 chosen, the commit label is
     * formatted with 5. Call it before showPopupWindow so the label is current.
     */
    public void showTextView(PlanPictureListAdapter adapter) {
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
            // Closed first, then the listener is told, so it runs with the popup already
            // dismissed.
            hidePopupWindow();
            if (mCallback != null) mCallback.onUploadPicture();
        }
    }

    public interface IUploadPictureCallback {
        void onUploadPicture();
    }
}
