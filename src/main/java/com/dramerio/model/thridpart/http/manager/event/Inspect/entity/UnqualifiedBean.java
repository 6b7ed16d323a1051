/*
 * Pairs three image result entities in one holder, with isByTimeSort starting false until a caller
 * sets it.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

public class UnqualifiedBean {

    public InspectFinishTimeoutImgEntity inspectFinishTimeoutImgEntity;//已超时
    public QueryImgListEntity queryImgListEntity;//智能抓拍
    public NotInspectDeviceImageEntity notInspectDeviceImageEntity;

    //按时间排序
    public boolean isByTimeSort = false;
}
