/*
 * A drop-down popup that lists users for the login screen, placed under a given text view. Its
 * size comes from that view's screen position, read at construction. The list is filled by a
 * ChooseUserAdapter that receives the caller's callback, and tapping the background area inside
 * the popup dismisses it.
 */
package com.dramerio.view.view.popup;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.view.activity.LoginActivity;
import com.dramerio.view.adapter.ChooseUserAdapter;

@SuppressLint("NewApi")
public class ChooseUserPopupWindow extends BasePopupWindow implements View.OnClickListener
{

	private ListView mListView;	
	private ChooseUserAdapter mChooseUserAdapter;

	private TextView mUserline;
	/**
	 * Screen x and y of the anchor view, filled in initPopup.
	 */
	private int mLocations[] = new int[2];

	public ChooseUserPopupWindow(LoginActivity activity, TextView userline, ChooseUserAdapter.IChooseUserCallback callback)
	{
		super(activity);
		initPopup(activity, userline, callback);
	}

	protected void makePopupWindow(int width, int height, boolean outsideTouchable)
	{
		super.makePopupWindow(width, height, outsideTouchable);
		mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
	}

	private void initPopup(LoginActivity activity, TextView userline, ChooseUserAdapter.IChooseUserCallback callback)
	{
		this.mUserline = userline;
		mViewContent = View.inflate(mContext, R.layout.popup_view_chooseuser, null);

		mUserline.getLocationOnScreen(mLocations);
		// The width leaves the anchor's left offset as a margin on both sides; for example, screen
		// 1080 with the anchor at x 60 gives 960. The height runs from the anchor's top to the
		// bottom of the screen.
		int iWidth = activity.mScreenWidth - mLocations[0]*2;
		PringLog.print("lbin-login:", activity.mScreenHeight+","+mLocations[1]);
		makePopupWindow(iWidth, activity.mScreenHeight - mLocations[1], false);

		mListView = (ListView) mViewContent.findViewById(R.id.lv_choose_user_list);

		mChooseUserAdapter = new ChooseUserAdapter(mContext);
		mListView.setAdapter(mChooseUserAdapter);
		
		mChooseUserAdapter.addCallback(callback);
		mChooseUserAdapter.updateAdapter(); 

		mViewContent.findViewById(R.id.tv_click_outside_bg).setOnClickListener(this);
	}

	@Override
	public void showPopupWindow()
	{
		if (mPopupWindow != null && !mPopupWindow.isShowing())
		{
			showAsDropDown(mPopupWindow, mUserline);
		}
	}

	public void showAsDropDown(PopupWindow pop, View view)
	{
		// On API 24 and later, the height is reset before showing to the space between the
		// anchor's visible bottom edge and the display height. For example, a display of 1920 with
		// a bottom edge at 400 gives 1520.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			Rect visibleFrame = new Rect();
			view.getGlobalVisibleRect(visibleFrame);
			int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			pop.setHeight(height);
		}
		pop.showAsDropDown(view);
	}
	
	public void hidePopupWindow()
	{
		if (mPopupWindow != null && mPopupWindow.isShowing())
		{
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.tv_click_outside_bg)
		{
			hidePopupWindow();
		}
	}

	public void updateAdapter()
	{
		mChooseUserAdapter.updateAdapter();
	}
}
