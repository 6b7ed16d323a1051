/*
 * A full-screen popup that lists named entries for one InspectDeviceBean and reports the user's
 * pick through CallBackListener. initPop, initView and registListener override
 * BaseAllScreenPopwindow hooks that inflate the layout, bind the views to SelectYzwsAdapter and
 * attach the click handlers. setDevice then empties the list and starts a request through
 * InspectManager, and its callbacks fill the adapter. A tap on the outer layout dismisses the
 * popup. Item taps and the tv_guanbi action go to the callback, so the caller decides what happens
 * next.
 */
package com.dramerio.model.inspect.pop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.SelectYzwsAdapter;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;

import java.util.ArrayList;

public class SelectYzwPopwindow extends BaseAllScreenPopwindow implements View.OnClickListener {
    RelativeLayout lay_pop;
    RelativeLayout lay_center;
    SelectYzwsAdapter adapter;
    ListView lv_yzw;
    LinearLayout lay_empty;
    TextView tv_noyzw;
    TextView tv_guanbi;
    private CallBackListener mCallback;
    /**
     * callBack receives the tapped entry. callBackColseYzw is raised by tv_guanbi, which does not
     * dismiss the popup itself.
     */
    public interface  CallBackListener{
        void callBack(InspectYzwBean yzw);
        void callBackColseYzw();
    }
    ArrayList<InspectYzwBean> yzwList = new ArrayList<>();
    public SelectYzwPopwindow(@NonNull Context mContext) {
        super(mContext);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_select_yzw, null);
        setMyContentView(mViewContent);
    }

    ProgressBar progressBar;
    @Override
    protected void initView() {
        lay_pop = (RelativeLayout) mViewContent.findViewById(R.id.lay_pop);
        lay_center = (RelativeLayout) mViewContent.findViewById(R.id.lay_center);
        progressBar = (ProgressBar) mViewContent.findViewById(R.id.progressBar);
        lv_yzw = (ListView) mViewContent.findViewById(R.id.lv_yzw);
        lay_empty = (LinearLayout) mViewContent.findViewById(R.id.lay_empty);
        tv_noyzw = (TextView) mViewContent.findViewById(R.id.tv_noyzw);
        tv_guanbi = (TextView) mViewContent.findViewById(R.id.tv_guanbi);
        adapter = new SelectYzwsAdapter(mContext);
        lv_yzw.setAdapter(adapter);
        // The ListView shows lay_empty whenever the adapter reports no items. That is how the null
        // lists passed from setDevice and from a failed request become visible.
        lv_yzw.setEmptyView(mViewContent.findViewById(R.id.lay_empty));
    }

    @Override
    protected void registListener() {
        lay_pop.setOnClickListener(this);
        lay_center.setOnClickListener(this);
        tv_guanbi.setOnClickListener(this);
        lv_yzw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only forwards the entry: the popup stays open unless the callback closes
                // it.
                if (mCallback != null){
                    mCallback.callBack(adapter.getItem(position));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // A tap on lay_pop dismisses the popup. lay_center has a listener but no action, so taps
        // on it do nothing here.
        if (i == R.id.lay_pop) {
            dismiss();
        } else if (i == R.id.lay_center) {

        } else if (i == R.id.tv_guanbi) {
            // Unlike item taps, this path calls mCallback without a null check, so setmCallback
            // must be called before tv_guanbi can be tapped.
            mCallback.callBackColseYzw();
        }
    }

    public void setmCallback(CallBackListener mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Shows the spinner, then asks for the entries of the current device by device_auto_id and
     * channel_id. Both callbacks hide the spinner, set the fixed empty-state text on tv_noyzw and
     * refresh the adapter with device.
     */
    private void requestYzw2(){
        progressBar.setVisibility(View.VISIBLE);
        InspectManager.getInstance().requestInspectYzw(device.device_auto_id, device.channel_id, new BaseIF<InspectDeviceYzwEntity>() {
            @Override
            public void onSuccess(InspectDeviceYzwEntity presetEntity) {
                progressBar.setVisibility(View.GONE);
                tv_noyzw.setText("该设备没有设置预置位");
                // Only data.get(0) is read. Example: if data holds two DataBeans and the first has
                // yuzhiwes ["A","B"], the adapter gets two InspectYzwBean entries, A then B, and
                // the second DataBean is ignored. If that first bean has null or empty yuzhiwes,
                // an empty list, not null, is passed on.
                if (null != presetEntity && null != presetEntity.data && presetEntity.data.size() > 0) {
                    com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwEntity.DataBean databean = presetEntity.data.get(0);
                    ArrayList<InspectYzwBean> yzws = new ArrayList<>();
                    if (null != databean.yuzhiwes && databean.yuzhiwes.size() > 0) {
                        for (String yzwname:databean.yuzhiwes){
                            InspectYzwBean y = new InspectYzwBean(yzwname);
                            yzws.add(y);
                        }
                    }
                    adapter.updateAdapter(yzws, device);
                }else{
                    // A response with no data clears the list in the same way as a failed request.
                    adapter.updateAdapter(null, device);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                tv_noyzw.setText("该设备没有设置预置位");
                progressBar.setVisibility(View.GONE);
                adapter.updateAdapter(null, device);
            }
        });
    }
    /**
     * Read by requestYzw2 and passed along with every updateAdapter call.
     */
    private InspectDeviceBean device;
    /**
     * device must be non-null, since requestYzw2 reads its fields right away. The text is cleared
     * and the list emptied first, so entries from a previously set device do not show while the
     * new request is pending. The message is written again only when a response arrives.
     */
    public void setDevice(InspectDeviceBean device) {
        this.device = device;
        tv_noyzw.setText("");
        adapter.updateAdapter(null,device);
        requestYzw2();
    }

}
