/*
 * Fetches the hot-zone devices for a comma-free or joined store id string through DeviceManager,
 * saves each returned device's NVR id and NVR channel id into shared preferences, and then passes
 * the result or the failure on to an optional listener.
 */
package com.dramerio.model.util;

import android.content.Context;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.HotDeviceEntity;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class HotZoneDeviceUtils {
    public static void requestHotZoneDevice(final Context context,String storeids,final BaseIF<HotDeviceEntity> listener){
        // An empty store id string never reaches the network: the listener gets onFailed with a
        // null entity, so any listener must accept a null argument there.
        if(TextUtil.isEmpty(storeids)){
            if(listener!=null){
                listener.onFailed(null);
            }
            return;
        }
        DeviceManager.getInstance().reqeustGetAllHotDevice(storeids, new BaseIF<HotDeviceEntity>() {
            @Override
            public void onSuccess(HotDeviceEntity hotDeviceEntity) {
                // 保存热区设备
                if(hotDeviceEntity.data!=null&&hotDeviceEntity.data.hot_area!=null&&hotDeviceEntity.data.hot_area.size()>0){
                    L.d("hotzone6666","hb-2 用户热区设备数量为："+hotDeviceEntity.data.hot_area.size());
                    // Each area is saved by its own call in response order; nothing here clears
                    // devices that earlier responses saved.
                    for (HotDeviceEntity.DataBean.HotAreaBean mHotAreaBean:hotDeviceEntity.data.hot_area) {
                        SharedPreferencesUtils.saveHotDevice(context,mHotAreaBean.nvr_id,mHotAreaBean.nvr_channel_id);
                    }
                }else{
                    L.d("hotzone6666","hb-2 用户热区设备数量为空：0");
                }
                // Saving finishes before the listener runs, so the listener can already read the
                // stored devices.
                if(listener!=null){
                    listener.onSuccess(hotDeviceEntity);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if(listener!=null){
                    listener.onFailed(volleyEntity);
                }
            }
        });
    }


}
