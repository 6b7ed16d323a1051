/*
 * Shows a bottom-anchored popup listing store statuses read from the current user's SQLite store
 * and reports the chosen one through a callback. The constructor inflates the layout and sizes the
 * window. showPopupWindow configures the window, builds the list and adapter, and displays it over
 * parentView. A click dismisses the window, rebuilds the status list from the database and passes
 * the entry at the clicked position to the callback given to setCallBack.
 */
package com.dramerio.view.view.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.IStoreSqliteDBImpl;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.view.adapter.StoreStatusAdapter;
import com.dramerio.view.entity.StoreStatus;

import java.util.ArrayList;
import java.util.List;

public class StoreStatusPopupWindow {
    private BaseActivity activity;
    private PopupWindow popupWindow;
    private View parentView;
    private View contentView;
    private ListView listView;
    private StoreStatusCallBack storeStatusCallBack;
    private int height;

    public StoreStatusPopupWindow(BaseActivity activity, View parentView) {
        this.activity = activity;
        this.parentView = parentView;
        contentView = LayoutInflater.from(activity).inflate(R.layout.store_status_layout, null);
        // Width is the full device width and height is half the device height, truncated, so a
        // 1920-pixel height gives 960.
        popupWindow = new PopupWindow(contentView, DeviceUtils.getInstance().getWidth(activity),(int) (DeviceUtils.getInstance().getHeight(activity)*.5));

    }

    /**
     * Returns an empty list when the database gives null or no rows; otherwise a leading entry
     * with id -1 comes first, then one entry per recognised code in database order.
     */
    public List<StoreStatus> getStoreStatusList() {
	    IStoreSqliteDBImpl iStoreSqliteDB = new IStoreSqliteDBImpl(activity, Constant.userName);
	    List<String> storeStatusList = iStoreSqliteDB.getStoreStatusList();
        List<StoreStatus> list = new ArrayList<StoreStatus>();
	    if (storeStatusList != null && storeStatusList.size()!=0){
		    StoreStatus qbmd = new StoreStatus();
		    qbmd.name = activity.getResources().getString(R.string.qbmd);
		    qbmd.id = -1;
		    list.add(qbmd);
		    // Codes other than "0" to "4" are skipped, so rows ["2","9","0"] yield entries with
		    // ids -1, 2 and 0.
		    for (String ss:
			    storeStatusList) {
		    	if (ss.equals("2")){
				    StoreStatus zcyy = new StoreStatus();
				    zcyy.name = activity.getResources().getString(R.string.zcyy);
				    zcyy.id = 2;
				    list.add(zcyy);
			    }else if (ss.equals("0")){
				    StoreStatus mdsgjd = new StoreStatus();
				    mdsgjd.name = activity.getResources().getString(R.string.mdsgjd);
				    mdsgjd.id = 0;
				    list.add(mdsgjd);
			    }else if (ss.equals("1")){
				    StoreStatus mdysjd = new StoreStatus();
				    mdysjd.name = activity.getResources().getString(R.string.mdysjd);
				    mdysjd.id = 1;
				    list.add(mdysjd);
			    }else if (ss.equals("3")){
				    StoreStatus mdty = new StoreStatus();
				    mdty.name = activity.getResources().getString(R.string.mdty);
				    mdty.id = 3;
				    list.add(mdty);
			    }else if (ss.equals("4")){
				    StoreStatus mdgd = new StoreStatus();
				    mdgd.name = activity.getResources().getString(R.string.mdgd);
				    mdgd.id = 4;
				    list.add(mdgd);
			    }
		    }
	    }
        return list;
    }

    public void showPopupWindow() {
        if (popupWindow != null && contentView != null) {
            // A background drawable, even a transparent one, together with outside-touchable and
            // focusable lets a tap outside the window dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStye);
            listView = (ListView) contentView.findViewById(R.id.listview);
            // Each call to showPopupWindow queries the database again and replaces the adapter and
            // click listener.
            StoreStatusAdapter storeStatusAdapter = new StoreStatusAdapter(activity, getStoreStatusList());
            listView.setAdapter(storeStatusAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // The callback is used without a null check, so setCallBack must be called
                    // before any item is clicked.
                    storeStatusCallBack.selectStoreStatus(getStoreStatusList().get(position));
                }
            });
            // Shown in parentView's window, anchored to the bottom and centred horizontally, with
            // no offset.
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void setCallBack(StoreStatusCallBack storeStatusCallBack) {
        this.storeStatusCallBack = storeStatusCallBack;
    }

    public interface StoreStatusCallBack {
        void selectStoreStatus(StoreStatus storeStatus);
    }
}
