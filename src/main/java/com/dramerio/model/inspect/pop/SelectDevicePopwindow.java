/*
 * Full-screen popup that lists the devices of one store and reports the tapped device with its
 * store to the callback. setCurrentStore decides whether the cached list can be reused or a new
 * fetch is needed. requestDevice fetches the store's channels, then the phone-device list, and
 * setDeviceAdapter marks channels whose device_auto_id appears in that list. Every response first
 * checks isOtherStore against currentStore, so a reply for a store that is no longer selected is
 * dropped. alldevices is shared state, cleared and refilled on each successful channel fetch.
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

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.SelectDevicesAdapter;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectStoreBean;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceInfoEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.PhoneDeviceListEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;

import java.util.ArrayList;

public class SelectDevicePopwindow extends BaseAllScreenPopwindow implements View.OnClickListener {

    RelativeLayout lay_pop;
    RelativeLayout lay_center;
    ListView lv_device;
    LinearLayout lay_empty;
    ProgressBar progressBar;

    private CallBackListener mCallback;

    private InspectStoreBean currentStore;
    SelectDevicesAdapter adapter;

    /**
     * Devices of currentStore from the last successful fetch; setCurrentStore reuses them when the
     * same store is selected again.
     */
    ArrayList<InspectDeviceBean> alldevices = new ArrayList<>();

    public SelectDevicePopwindow(@NonNull Context mContext) {
        super(mContext);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_select_device, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_pop = mViewContent.findViewById(R.id.lay_pop);
        lay_center = mViewContent.findViewById(R.id.lay_center);
        progressBar = mViewContent.findViewById(R.id.progressBar);
        lv_device = mViewContent.findViewById(R.id.lv_device);
        lay_empty = mViewContent.findViewById(R.id.lay_empty);

        adapter = new SelectDevicesAdapter(mContext);
        lv_device.setAdapter(adapter);
        lv_device.setEmptyView(mViewContent.findViewById(R.id.lay_empty));
    }

    @Override
    protected void registListener() {
        lay_pop.setOnClickListener(this);
        lay_center.setOnClickListener(this);
        // The adapter's item at the tapped position is passed on with currentStore; the popup does
        // not dismiss itself here.
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCallback!= null){
                    mCallback.callBack(currentStore, adapter.getItem(position));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_pop) {
            dismiss();
        } else if (id == R.id.lay_center) {
            // clicks on the content area keep the popup open
        }
    }

    public void setmCallback(CallBackListener mCallback) {
        this.mCallback = mCallback;
    }

    public void setCurrentStore(@NonNull InspectStoreBean store) {
        if (store == null) {
            return;
        }
        // Same store id as before and a non-empty cached list: the adapter is refreshed from cache
        // and no request is sent. Example: selecting store "12" twice in a row fetches only once.
        if (currentStore != null && store!= null && currentStore.store_id.equals(store.store_id)&& alldevices != null && !alldevices.isEmpty()){
            this.currentStore = store;
            adapter.updateAdapter(alldevices, currentStore);
            return;
        }

        // A different store clears the adapter so the old store's devices are not shown while
        // loading. With the same store but an empty cache this block is skipped and the fetch
        // below simply runs again.
        if (currentStore == null || store == null || (!currentStore.store_id.equals(store.store_id))) {
            this.currentStore = store;
            adapter.updateAdapter(null, null);
        }
        requestDevice(currentStore.store_id);
    }

    private void requestDevice(String storeid) {
        // The spinner is hidden again only in setDeviceAdapter or setEmpty, so every path that
        // finishes must reach one of them. Stale replies return early and leave it to the newer
        // request.
        progressBar.setVisibility(View.VISIBLE);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeid);
        DeviceManager.getInstance().deviceChnnalList(nameValueUtils, new BaseIF<DeviceInfoEntity>() {
            @Override
            public void onSuccess(DeviceInfoEntity deviceInfoEntity) {
                // storeid is the id captured when this request started, so a reply that arrives
                // after the user switched stores is ignored.
                if (isOtherStore(storeid)) {
                    return;
                }

                // The list is cleared only after the stale check, so a late reply for another
                // store cannot wipe the current store's devices.
                alldevices.clear();
                if (deviceInfoEntity != null && deviceInfoEntity.data != null && deviceInfoEntity.data.size() > 0) {

                    for (DeviceInfoEntity.DeviceInfo d : deviceInfoEntity.data) {
                        InspectDeviceBean device = new InspectDeviceBean();
                        device.channel_id = d.channel_id;
                        device.device_alias = d.alias;
                        device.device_type = d.device_type_id;
                        device.store_id = d.store_id;
                        device.device_auto_id = d.device_auto_id;
                        device.has_yuzhiweis = d.has_yuzhiweis;

                        alldevices.add(device);
                    }

                    // The phone list is requested only when the store has channels. If that call
                    // fails, the channels are still shown with their original types.
                    DeviceManager.getInstance().requestPhoneList(new BaseIF<PhoneDeviceListEntity>() {
                        @Override
                        public void onSuccess(PhoneDeviceListEntity mPhoneListEntity) {
                            if (isOtherStore(storeid)) {
                                return;
                            }
                            setDeviceAdapter(alldevices, mPhoneListEntity);
                        }

                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {
                            if (isOtherStore(storeid)) {
                                return;
                            }
                            setDeviceAdapter(alldevices, null);
                        }
                    });
                } else {
                    setEmpty();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (isOtherStore(storeid)) {
                    return;
                }
                setEmpty();
            }
        });
    }

    private boolean isOtherStore(String storeid) {
        // A null currentStore also counts as another store, so no reply is applied when no store
        // is selected.
        return currentStore == null || !currentStore.store_id.equals(storeid);
    }

    private void setDeviceAdapter(ArrayList<InspectDeviceBean> devicelist, PhoneDeviceListEntity mPhoneListEntity) {
        progressBar.setVisibility(View.GONE);
        if (mPhoneListEntity != null && mPhoneListEntity.data != null && mPhoneListEntity.data.size() > 0) {
            L.d("lbin6666", "用户手机摄像头数量为：" + mPhoneListEntity.data.size());
            // devices that are user phones are shown with type "6"
            for (String phone_device_auto_id : mPhoneListEntity.data) {
                for (InspectDeviceBean d : devicelist) {
                    if (d.device_auto_id.equals(phone_device_auto_id)) {
                        d.device_type = "6";
                        break;
                    }
                }
            }
        } else {
            L.d("lbin6666", "用户手机摄像头数量为空：" + 0);
        }
        adapter.updateAdapter(devicelist, currentStore);
    }

    private void setEmpty() {
        progressBar.setVisibility(View.GONE);
        // A null list empties the adapter, and the ListView then shows lay_empty through
        // setEmptyView.
        adapter.updateAdapter(null, currentStore);
    }

    public interface CallBackListener {
        void callBack(InspectStoreBean drawerBean, InspectDeviceBean deviceBean);
    }
}
