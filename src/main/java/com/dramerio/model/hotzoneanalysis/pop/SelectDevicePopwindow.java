/*
 * Drop-down list of devices that the user picks one from. The constructor must inflate the content
 * first, then bind the views and adapter, then attach the item listener, because each step uses
 * what the one before created. showPopupWindow refills the shared device list, passes it and the
 * current device to the adapter, and opens the popup under the anchor view. Tapping a row gives
 * that device to the registered callback and closes the popup.
 */
package com.dramerio.model.hotzoneanalysis.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dramerio.model.hotzoneanalysis.R;
import com.dramerio.model.hotzoneanalysis.adapter.HotDeviceAdapter;
import com.dramerio.model.hotzoneanalysis.http.entity.HotDeviceListEntity.HotDeviceBean;

import java.util.ArrayList;

//设备选择弹框
public class SelectDevicePopwindow extends PopupWindow implements View.OnClickListener {

    protected View mViewContent;
    protected Context mContext;

    RelativeLayout lay_pop;
    /**
     * 0xFFFFFF has no alpha bits, so the background ColorDrawable is fully transparent; a non-null
     * background is what lets outside touches close the popup.
     */
    public final int color_tran=0xFFFFFF;
    ListView listview;
    HotDeviceAdapter mHotDeviceAdapter;
    /**
     * The adapter and the item click handler both read this one list, so it is refilled in place
     * and never replaced.
     */
    ArrayList<HotDeviceBean> allDevice=new ArrayList<>();

    public SelectDevicePopwindow(final Context context) {
        this.mContext = context;
        // Order matters: initView looks up views in the content that initPop inflates, and
        // registListener uses the listview that initView finds.
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (RelativeLayout) mViewContent.findViewById(R.id.lay_pop);
        listview = (ListView) mViewContent.findViewById(R.id.listview);
        mHotDeviceAdapter = new HotDeviceAdapter(mContext,allDevice);
        listview.setAdapter(mHotDeviceAdapter);
        lay_pop.setOnClickListener(this);
    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_selectdevice_pop, null);
        setContentView(mViewContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//wrap_content
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        this.setBackgroundDrawable(dw);
    }
    private CallBackListener mCallback;

    private void registListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is looked up in allDevice, the same list that showPopupWindow passes to
                // the adapter.
                HotDeviceBean bean = allDevice.get(position);
                // With no callback set, a tap does nothing and the popup stays open.
                if(mCallback != null){
                    mCallback.callBack(bean);
                    hidePopupWindow();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void showPopupWindow(View view,ArrayList<HotDeviceBean> devices,String current_storeid,HotDeviceBean currenthotDeviceBean) {
        allDevice.clear();
        // A null device list leaves the popup showing an empty list.
        if(devices!=null){
            allDevice.addAll(devices);
        }
        mHotDeviceAdapter.setList(allDevice,currenthotDeviceBean);
        // When already showing, only the list contents are refreshed and the popup does not move.
        if (!this.isShowing()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The popup is placed at screen x 0, with its top at the anchor's bottom edge: an
            // anchor at screen y 200 that is 48 px tall puts the top at 248.
            showAtLocation(view, Gravity.NO_GRAVITY, 0,  location[1] + view.getHeight());
        }
    }

    public void hidePopupWindow() {
        dismiss();
    }

    public void setmCallback(CallBackListener mCallback) {
        this.mCallback = mCallback;
    }

    public interface CallBackListener {
        public void callBack(HotDeviceBean bean);
    }



}
