/*
 * Holds an InspectFinishTimeoutImgEntity, a QueryImgListEntity and a NotInspectDeviceImageEntity
 * together with a time-sort flag that defaults to false.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

//包括所有未巡检
public class ALLNotInspectBean {
    public InspectFinishTimeoutImgEntity inspectFinishTimeoutImgEntity;//已超时
    public QueryImgListEntity queryImgListEntity;//智能抓拍
    public NotInspectDeviceImageEntity notInspectDeviceImageEntity;
    //按时间排序
    public boolean isByTimeSort = false;
}
