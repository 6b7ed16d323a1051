/*
 * A popup listing scanned Wi-Fi networks under a given layout. Scan results are deduplicated by
 * SSID before they reach the ChooseWifiAdapter. Tapping a row marks it selected in the adapter,
 * passes that row's ScanResult to the registered callback and closes the popup, while tapping the
 * background area only closes it. Size and vertical position come from the anchor layout's screen
 * location, read once at construction.
 */
package com.dramerio.view.view.popup;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.view.adapter.ChooseWifiAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ChooseWifiPopupWindow extends BasePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private ListView mListView;
	private ChooseWifiAdapter mWifiAdapter;
	private IChooseWifiCallback mCallback;

	private RelativeLayout mRelativeLayout;
	private int mLocations[] = new int[2];

	public ChooseWifiPopupWindow(BaseActivity activity, RelativeLayout relativeLayout)
	{
		super(activity);
		initPopup(activity, relativeLayout);
	}

	protected void makePopupWindow(int width, int height, boolean outsideTouchable)
	{
		super.makePopupWindow(width, height, outsideTouchable);
		mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
	}

	public boolean isShowing()
	{
		if (mPopupWindow != null && mPopupWindow.isShowing())
		{
			return true;
		}
		return false;
	}

	private void initPopup(BaseActivity activity, RelativeLayout relativeLayout)
	{
		this.mRelativeLayout = relativeLayout;
		mViewContent = View.inflate(mContext, R.layout.popup_view_choosewifi, null);

		mRelativeLayout.getLocationOnScreen(mLocations);
		int iWidth = activity.mScreenWidth - mLocations[0]*2;
		// The popup is square: its height equals its width, which is the screen width less the
		// anchor's left offset on both sides.
		makePopupWindow(iWidth, iWidth, false);

		mListView = (ListView) mViewContent.findViewById(R.id.lv_choose_wifi_list);

		mWifiAdapter = new ChooseWifiAdapter(activity);
		mListView.setAdapter(mWifiAdapter);

		mViewContent.findViewById(R.id.tv_click_outside_bg).setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	public void addWifiCallback(IChooseWifiCallback callback)
	{
		mCallback = callback;
	}

	public void updateAdapter(List<ScanResult> listscan)
	{
		// Builds a new list so the caller's list is not changed. Null input gives the adapter an
		// empty list.
		List <ScanResult> newlist = new ArrayList<>();
		if (listscan != null)
		{
			for (ScanResult scan : listscan)
			{
				// Keeps the first result for each SSID; for example, three results with SSIDs A,
				// B, A become A, B.
				if (!isExit(newlist, scan))
				{
					newlist.add(scan);
				}
			}
		}
		mWifiAdapter.updateAdapter(newlist);
	}

	private boolean isExit(List <ScanResult> newlist, ScanResult scanResult)
	{
		boolean result = false;
		L.i("lbin6666", scanResult.toString());
		if(!newlist.isEmpty())
		{
			for (ScanResult newscan : newlist)
			{
				// A result with an empty SSID never counts as already present, so every such
				// result is kept.
				if(!TextUtil.isEmpty(scanResult.SSID) && scanResult.SSID.equals(newscan.SSID))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public void showPopupWindow()
	{
		if (mPopupWindow != null && !mPopupWindow.isShowing())
		{
			// Uses top gravity, shifted down to just below the anchor by its stored screen y plus
			// its current height.
			mPopupWindow.showAtLocation(mRelativeLayout, Gravity.TOP, 0, mLocations[1]+mRelativeLayout.getHeight());
		}
		// Scrolls so that the selected row sits about four rows below the top; for example,
		// selected index 10 puts row 6 first. This runs even when the popup was already showing.
		mListView.setSelection(mWifiAdapter.getSelectIndex()-4);
	}

	@Override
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// The selection is updated before the callback, so the adapter already shows the choice
		// when the callback runs.
		mWifiAdapter.updateAdapterBySelect(position);

		if (mCallback != null)
		{
			mCallback.onChooseWifiResult(mWifiAdapter.getItem(position));
		}

		hidePopupWindow();
	}

	public interface IChooseWifiCallback
	{
		void onChooseWifiResult(ScanResult config);
	}

}
