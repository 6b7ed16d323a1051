/*
 * Drops down a full-width list of a store's camera channels just below an anchor view and reports
 * the chosen one to a SwitchPopupListener. One shared instance is used, and each showList call
 * inflates a fresh PopupWindow into the static field, dims the activity and positions the list
 * under the anchor. Both overloads preselect the current channel. The first overload builds rows
 * from the given bindings, while the second builds them from the store id and can also report the
 * online state. On dismiss the listener's onDismiss runs and the dim is removed; references are
 * cleared only if no newer popup has replaced this one.
 */
package com.dramerio.view.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.frame.lib.constant.FrameConstant;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.view.adapter.PlayerCameraSwitchPopupWindowAdapter;

import java.util.List;

public class PlayerCameraSwitchPopupWindow {

	/**
	 * Created on first getPopup call. popupWindow is static, so popupWindowClose reaches whichever
	 * popup the latest showList created.
	 */
	private static PlayerCameraSwitchPopupWindow instance;
	private static PopupWindow popupWindow;
	private View view;

	private ListView mListView;
	private PlayerCameraSwitchPopupWindowAdapter mAdapter;

	public static PlayerCameraSwitchPopupWindow getPopup() {
		if (instance == null) {
			instance = new PlayerCameraSwitchPopupWindow();
		}
		return instance;
	}

	public void showList(final View parent, final IStoreChannel channel,
			final List<PosOverlayBindEntity.Bindings> bindings,
			final SwitchPopupListener fcb) {
		LayoutInflater layoutInflater = (LayoutInflater) FrameConstant.appCon
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view and window are made on every call, so the adapter and selection always
		// reflect the arguments just passed.
		view = layoutInflater.inflate(R.layout.popup_view_player_camera_switch, null);
		popupWindow = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		mListView = (ListView) view.findViewById(R.id.popup_view_player_camera_switch_listview);
		mAdapter = new PlayerCameraSwitchPopupWindowAdapter(FrameConstant.appCon,
				channel.getStoreId(), bindings);
		mListView.setAdapter(mAdapter);
		// Highlights the row matching the current channel's device auto id and channel id.
		mAdapter.updateSelect(channel.getDeviceAutoId(), channel.getChannelID());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				IStoreChannel select_channel = (IStoreChannel) mAdapter.getItem(i);
				fcb.onSelect(select_channel);
				popupWindowClose();
			}
		});
		// A tap on the root view outside any row counts as keeping the current channel; callers
		// get onSelect with the original channel, then onDismiss.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fcb.onSelect(channel);
				popupWindowClose();
			}
		});

		popupWindow.setFocusable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		// The activity is dimmed before showing, and listenForDismiss undoes it.
		backgroundAlpaha(parent.getContext(), 0.5f);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// The popup's top edge sits at the anchor's bottom, at screen x 0. For example, an anchor
		// at screen y 200 with height 100 puts the popup at y 300.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1]+parent.getHeight());
		listenForDismiss(parent, fcb);
	}

	public void showList(final View parent, final IStoreChannel channel,
						 final SwitchPopupListener fcb) {
		LayoutInflater layoutInflater = (LayoutInflater) FrameConstant.appCon
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.popup_view_player_camera_switch, null);
		popupWindow = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		mListView = (ListView) view.findViewById(R.id.popup_view_player_camera_switch_listview);
		mAdapter = new PlayerCameraSwitchPopupWindowAdapter(FrameConstant.appCon,
				channel.getStoreId());
		mListView.setAdapter(mAdapter);
		mAdapter.updateSelect(channel.getDeviceAutoId(), channel.getChannelID());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				IStoreChannel select_channel = (IStoreChannel) mAdapter.getItem(i);
				// When the adapter has refreshed online status, the two-argument onSelect also
				// passes isOnLine().
				if (mAdapter.mIsUpdateStatus) {
					fcb.onSelect(select_channel, select_channel.isOnLine());
				} else {
					fcb.onSelect(select_channel);
				}
				popupWindowClose();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fcb.onSelect(channel);
				popupWindowClose();
			}
		});

		popupWindow.setFocusable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		backgroundAlpaha(parent.getContext(), 0.5f);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1]+parent.getHeight());
		listenForDismiss(parent, fcb);
	}

	/**
	 * On dismiss the listener is told and the background restored. The references are dropped
	 * only if no newer popup has replaced this one meanwhile.
	 */
	private void listenForDismiss(final View parent, final SwitchPopupListener fcb) {
		// Comparing with this captured window keeps an older popup's late dismiss from clearing a
		// newer popup's references.
		final PopupWindow shown = popupWindow;
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (popupWindow == shown) {
					popupWindow = null;
					view = null;
					mListView = null;
				}
				// Runs on every dismissal, so a selection yields onSelect followed by onDismiss.
				fcb.onDismiss();
				backgroundAlpaha(parent.getContext(), 1.0f);
			}
		});
	}

	/**
	 * Does nothing if no popup has been shown or the last one has already been dismissed.
	 */
	public void popupWindowClose() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public static abstract class SwitchPopupListener {
		public abstract void onSelect(IStoreChannel channel);
		public abstract void onSelect(IStoreChannel channel, boolean is_online);
		public abstract void onDismiss();
	}

	/**
	 * Changes only Activity contexts, setting the whole window's alpha. A value above 0.99 counts
	 * as fully restored and clears FLAG_DIM_BEHIND; for example, 0.5 adds the flag and 1.0 clears
	 * it.
	 */
	public void backgroundAlpaha(Context context,float bgAlpha){
		if(context !=null && context instanceof Activity){
			Activity activity = ((Activity) context);
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.alpha = bgAlpha;
			if (bgAlpha > 0.99f) {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}else{
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			((Activity) context).getWindow().setAttributes(lp);
		}
	}
}
