/*
 * A confirmation popup for deleting the chosen pictures or videos. It is built from a fragment
 * whose activity must be PatrolSysPicsListActivity, and it is sized to the area below that
 * activity's status and title bars. showTextView fills the prompt and the commit label with the
 * number of selected items. Commit closes the popup and then notifies the registered callback,
 * while cancel and the outside area only close it.
 */
package com.dramerio.model.patrolsysplan.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.activity.PatrolSysPicsListActivity;
import com.dramerio.model.patrolsysplan.adapter.PlanPictureListAdapter;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

public class DeletePicturePopupWindow extends BasePopupWindow implements View.OnClickListener {


    private PatrolSysPicsListActivity mActivity;
    private IDeletePictureCallback mCallback;

    private TextView mTextView;
    private TextView mTvInfo;

    public DeletePicturePopupWindow(BaseFragment fragment) {
        super(fragment.getActivity());

        // This cast means the popup can only be created from a fragment hosted by
        // PatrolSysPicsListActivity, otherwise a ClassCastException is thrown.
        this.mActivity = (PatrolSysPicsListActivity) fragment.getActivity();
        mViewContent = View.inflate(mContext, R.layout.popup_view_deletepicture, null);
        int statusBarHeight = this.mActivity.getTitleStatusHeight() + this.mActivity.getTitleBarHeight();
        // The height subtracts both the status bar and the title bar, so the popup covers only the
        // content area below them.
        makePopupWindow(mActivity.mScreenWidth, mActivity.mScreenHeight - statusBarHeight, false);

        mTextView = (TextView)mViewContent.findViewById(R.id.tv_commit);
        mTextView.setOnClickListener(this);
        mTvInfo  = (TextView)mViewContent.findViewById(R.id.tv_delete);
        mViewContent.findViewById(R.id.tv_cannel).setOnClickListener(this);
        mViewContent.findViewById(R.id.tv_outside).setOnClickListener(this);
    }

    @Override
    protected void makePopupWindow(int w, int h, boolean isFull) {
        // The base call creates mPopupWindow, so the animation style can only be applied after it.
        super.makePopupWindow(w, h, isFull);
        mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
    }

    @Override
    public void showPopupWindow() {
        // Showing twice is ignored because of the isShowing check, and hidePopupWindow likewise
        // does nothing when the popup is already hidden.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            this.mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
    }

    public void addCallback(IDeletePictureCallback callback) {
        this.mCallback = callback;
    }

    public void showTextView(boolean isPicture, PlanPictureListAdapter adapter) {
        // The count comes from the adapter's current selection; with 3 items chosen, the commit
        // label is formatted from the picture or video string with 3.
        int num = adapter.getChoose().size();
        if(isPicture){
            mTvInfo.setText(R.string.user_delete_picture);
            mTextView.setText(mContext.getString(R.string.user_commit_picture, num));
        }else{
            mTvInfo.setText(R.string.user_delete_video);
            mTextView.setText(mContext.getString(R.string.user_commit_video, num));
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
            // Hiding runs before the callback, so the popup is already closed when the deletion
            // starts.
            hidePopupWindow();
            if (this.mCallback != null) {
                this.mCallback.onDeletePicture();
            }
        }
    }


    public interface IDeletePictureCallback {
        void onDeletePicture();
    }
}
