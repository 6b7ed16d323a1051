/*
 * Bottom popup that lists phone numbers as strings and reports the one tapped. The popup fills the
 * screen width and the screen height minus the status bar, so the context must be an Activity for
 * the cast in initPopup. A row tap passes its string to the optional listener and then dismisses;
 * the cancel and outside views only dismiss. updatePhoneList replaces the adapter's data while the
 * popup exists.
 */
package com.dramerio.view.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.view.adapter.PlayerCallManagerPopupWindowAdapter;

import java.util.List;

@SuppressLint("InflateParams")
public class PlayerCallManagerPopupWindow extends BasePopupWindow implements
		View.OnClickListener {
	private TextView mTxtCancel;
	private ListView mListView;
	private PlayerCallManagerPopupWindowAdapter mAdapter;
	private Context mContext;
	private OnItemClickListener mListener;

	/**
	 * Starts with a null list; call updatePhoneList to fill it.
	 */
	public PlayerCallManagerPopupWindow(Context context) {
		super(context);
		this.mContext = context;
		initPopup();
		// The adapter must exist before initViews, which attaches it to the ListView.
		this.mAdapter = new PlayerCallManagerPopupWindowAdapter(mContext, null);
		initViews();
	}

	public PlayerCallManagerPopupWindow(Context context, List<String> list) {
		super(context);
		this.mContext = context;
		initPopup();
		this.mAdapter = new PlayerCallManagerPopupWindowAdapter(mContext, list);
		initViews();
	}

	private void initPopup() {
		mViewContent = LayoutInflater.from(mContext).inflate(
				R.layout.player_v3_popup_call_manager, null);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// For example, a 1920-pixel display with a 60-pixel status bar gives a popup 1860 pixels
		// high, so it stays below the status bar.
		makePopupWindow(dm.widthPixels, dm.heightPixels
				- getStatusBarHeight(), false);
	}

	private void initViews() {
		mViewContent.findViewById(R.id.player_v3_popup_call_manager_cancel)
				.setOnClickListener(this);
		mViewContent.findViewById(R.id.player_v3_popup_call_manager_outside)
				.setOnClickListener(this);
		mListView = (ListView) mViewContent
				.findViewById(R.id.player_v3_popup_call_manager_listview);
		mListView.setAdapter(mAdapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						if (mListener != null) {
							// Items are cast to String, so the adapter must hold strings.
							mListener.onItemClick((String)mAdapter.getItem(i));
						}
						// The popup dismisses even when no listener is set.
						mPopupWindow.dismiss();
					}
				});
		// Style 0 turns off window animations. Focus and outside touch let back and outside taps
		// close the popup.
		mPopupWindow.setAnimationStyle(0);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel and outside views use this listener, so any click here closes the popup.
		mPopupWindow.dismiss();
	}

	/**
	 * 显示提示框
	 */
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
	
	public void updatePhoneList(List<String> list){
		mAdapter.updateAdapter(list);
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.mListener = listener;
	}

	/**
	 * Receives the phone string of the tapped row.
	 */
	public static abstract class OnItemClickListener{
		public abstract void onItemClick(String phone);
	}
}
