/*
 * Groups the timeout, query and device image entities in one holder, with isByTimeSort false
 * unless set.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

public class InspectFinishBean {
    public InspectFinishTimeoutImgEntity inspectFinishTimeoutImgEntity;//已超时
    public QueryImgListEntity queryImgListEntity;//智能抓拍
    public NotInspectDeviceImageEntity notInspectDeviceImageEntity;

    //按时间排序
    public boolean isByTimeSort = false;
}
