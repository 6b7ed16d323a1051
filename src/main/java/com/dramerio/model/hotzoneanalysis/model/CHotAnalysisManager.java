/*
 * Gives one shared access point for the hot-zone requests: store list, devices per store,
 * background image, point areas, people counts and hot map. Each request method hands its
 * arguments and callback unchanged to the single CHotAnalysisHttpImpl owned by the singleton.
 * Results arrive only through the BaseIF callback the caller passes in; the manager keeps no
 * results and no other state of its own.
 */
package com.dramerio.model.hotzoneanalysis.model;

import android.content.Context;

import com.dramerio.model.hotzoneanalysis.http.CHotAnalysisHttpImpl;
import com.dramerio.model.hotzoneanalysis.http.entity.BackImageEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotDeviceListEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotMapEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotStoresEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotZoneEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.PeopleCountEntity;
import com.dramerio.model.thridpart.base.module.ModelBaseManager;
import com.dramerio.model.thridpart.volley.BaseIF;

public class CHotAnalysisManager extends ModelBaseManager{
    /**
     * Created once with the manager, so every caller of getInstance goes through this same HTTP
     * helper.
     */
    private CHotAnalysisHttpImpl mCHotAnalysisHttpImpl = new CHotAnalysisHttpImpl();
    private static CHotAnalysisManager instance = null;

    private CHotAnalysisManager(){

    }
    /**
     * Lazy creation: the second null check inside the lock stops two threads that both saw null
     * from building two managers.
     */
    public static CHotAnalysisManager getInstance() {

        if (instance == null) {
            synchronized (CHotAnalysisManager.class) {
                if (instance == null) {
                    instance = new CHotAnalysisManager();
                }
            }
        }
        return instance;
    }
    public void init(Context context, String userName) {


    }
    public void reqeustBackImage(String sn, BaseIF<BackImageEntity> callback) {
        mCHotAnalysisHttpImpl.reqeustBackImage(sn,callback);
    }

    public void reqeustGetAllHotStores(BaseIF<HotStoresEntity> callback) {
        mCHotAnalysisHttpImpl.reqeustGetAllHotStores(callback);
    }

    public void reqeustGetAllHotDeviceByStoreId(String storeid, BaseIF<HotDeviceListEntity> callback) {
        mCHotAnalysisHttpImpl.reqeustGetAllHotDeviceByStoreId(storeid,callback);
    }

    public void reqeustGetPointArea(String sn, BaseIF<HotZoneEntity> callback) {
        mCHotAnalysisHttpImpl.reqeustGetPointArea(sn,callback);
    }
    /**
     * step and the two time strings are forwarded as given; no parsing or checking happens here.
     */
    public void reqeustGetPeopleCount(String sn,String step,String start_time,String end_time,BaseIF<PeopleCountEntity> callback) {
        mCHotAnalysisHttpImpl.reqeustGetPeopleCount(sn,step,start_time,end_time,callback);
    }
    public void reqeustGetHotMap(String sn,String start_time,String end_time,BaseIF<HotMapEntity> callback) {
        mCHotAnalysisHttpImpl.reqeustGetHotMap(sn,start_time,end_time,callback);
    }
}
