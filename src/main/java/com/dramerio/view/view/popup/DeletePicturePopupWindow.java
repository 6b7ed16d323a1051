/*
 * A bottom confirmation popup for deleting chosen pictures or videos, opened from a fragment
 * hosted in UserPictureActivity. showTextView fills the prompt and the confirm label from the
 * album's chosen count. Confirming closes the popup and then calls the registered callback, while
 * cancel and the outside area only close it.
 */
package com.dramerio.view.view.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.view.activity.UserPictureActivity;
import com.dramerio.view.adapter.UserAlbumIF;

public class DeletePicturePopupWindow extends BasePopupWindow implements View.OnClickListener
{

	private UserPictureActivity mActivity;

	private TextView mTextView, mTvInfo;
	private IDeletePictureCallback mCallback;

	public DeletePicturePopupWindow(BaseFragment fragment)
	{
		super(fragment.getActivity());
		initPopup(fragment);
	}

	protected void makePopupWindow(int width, int height, boolean outsideTouchable)
	{
		super.makePopupWindow(width, height, outsideTouchable);
		mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
	}

	private void initPopup(BaseFragment fragment)
	{
        // The cast requires the fragment to be attached to a UserPictureActivity; any other host
        // throws ClassCastException here.
        mActivity = (UserPictureActivity) fragment.getActivity();
		mViewContent = View.inflate(mContext, R.layout.popup_view_deletepicture, null);
        // The height is the screen less the status and title bars; for example, 1920 minus 60 and
        // 120 leaves 1740.
        int iHeight = mActivity.getTitleStatusHeight()+mActivity.getTitleBarHeight();
        makePopupWindow(mActivity.mScreenWidth, mActivity.mScreenHeight - iHeight, false);

		mTextView = (TextView) mViewContent.findViewById(R.id.tv_commit);
		mTextView.setOnClickListener(this);

		mTvInfo = (TextView) mViewContent.findViewById(R.id.tv_delete);

		mViewContent.findViewById(R.id.tv_cannel).setOnClickListener(this);
		mViewContent.findViewById(R.id.tv_outside).setOnClickListener(this);
	}

	@Override
	public void showPopupWindow()
	{
		if (mPopupWindow != null && !mPopupWindow.isShowing())
		{
			// Anchored on its own content view, with bottom and horizontal-centre gravity and no
			// offset.
			mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void hidePopupWindow()
	{
		if (mPopupWindow != null && mPopupWindow.isShowing())
		{
			mPopupWindow.dismiss();
		}
	}

	public void addCallback(IDeletePictureCallback callback)
	{
		this.mCallback = callback;
	}

	/**
	 * Puts the chosen count into the confirm text and picks the picture or video strings by
	 * isPics. Call it before showing so that the labels match the current selection.
	 */
	public void showTextView(boolean isPics, UserAlbumIF albumIF)
	{
		int iChoose = albumIF.getChooseSize();
		if (isPics)
		{
			mTvInfo.setText(R.string.user_delete_picture);

			mTextView.setText(mContext.getString(R.string.user_commit_picture, iChoose));
		}else
		{
			mTvInfo.setText(R.string.user_delete_video);
			mTextView.setText(mContext.getString(R.string.user_commit_video, iChoose));
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.tv_outside)
		{
			hidePopupWindow();
		}
		else if (id == R.id.tv_cannel)
		{
			hidePopupWindow();
		}
		else if (id == R.id.tv_commit)
		{
			// Dismissed before the callback runs, so the delete handler works with the popup
			// already closed.
			hidePopupWindow();
			
            if (mCallback != null)
            {
                mCallback.onDeletePicture();
            }
		}
	}


	public interface IDeletePictureCallback
	{
        void onDeletePicture();
	}
}
