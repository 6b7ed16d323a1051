package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

//包括所有ai图片和巡检 check holder等
public class AIInspectBean {
    /**
     * Only field; stays null until a caller assigns it.
     */
    public QueryImgListEntity queryImgListEntity;//智能抓拍
}
