/*
 * Fetches the shake picture list, then adds store names through a second asynchronous lookup
 * before handing the list to the caller. A server reply whose code is not "0" goes down the same
 * failure path as a transport error, so the callback gets onShakePicsFailed in both cases. On
 * success, each raw entry is converted through ShakeDataUtils and entries that convert to null are
 * skipped.
 */
package com.dramerio.model.shake.model;

import com.dramerio.model.shake.db.bean.IShakePics;
import com.dramerio.model.shake.http.IShakeHttpDao;
import com.dramerio.model.shake.http.IShakeHttpImpl;
import com.dramerio.model.shake.http.entity.ShakePicsEntity;
import com.dramerio.model.shake.model.interf.IShakePicsCallback;
import com.dramerio.model.shake.utils.ShakeDataUtils;
import com.dramerio.model.shake.utils.ShakeMgrUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CShakeNetwork {

    private IShakeHttpDao mShakeHttpDao;

    public CShakeNetwork() {
        this.mShakeHttpDao = new IShakeHttpImpl();
    }

    public void requestShakePics(final IShakePicsCallback<List<IShakePics>> callback) {
        this.mShakeHttpDao.shakePicsList(new OnRequestListener<ShakePicsEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, final ShakePicsEntity shakePicsEntity) {

                // A null code also fails this check. The code and message are wrapped in a
                // VolleyEntity so callers handle server and network errors the same way.
                if(!"0".equals(shakePicsEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(shakePicsEntity.getCode(), shakePicsEntity.getMsg()));
                    return;
                }

                // Store ids are collected in response order with duplicates kept, so one lookup
                // covers every entry.
                List<String> storeIDs = new ArrayList<>();
                for(ShakePicsEntity.ShakePics shakePics : shakePicsEntity.getData()) {
                    storeIDs.add(shakePics.getStore_id());
                }

                ShakeMgrUtils.getInstance().getStoreFactory().queryStoreNamesByStoreIds(storeIDs, new BaseIF<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> maps) {
                        if(null != callback) {
                            List<IShakePics> newList = new ArrayList<>();
                            ShakeDataUtils shakeDataUtils = ShakeDataUtils.getInstance();
                            for(int i=0; i<shakePicsEntity.getData().size(); i++) {
                                IShakePics iShakePics = shakeDataUtils.convert(shakePicsEntity.getData().get(i));
                                if(null != iShakePics) {
                                    // A store id missing from the returned map sets the name to
                                    // null, which the list row then shows as "null".
                                    iShakePics.setStoreName(maps.get(iShakePics.getStoreID()));
                                    newList.add(iShakePics);
                                }
                            }
                            callback.onShakePicsSuccess(newList);
                        }
                    }
                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {

                    }
                });

            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if(null != callback) {
                    callback.onShakePicsFailed(volleyEntity);
                }
            }
        });
    }

}
