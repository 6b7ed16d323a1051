/*
 * Carries one Details set of handled and not-handled picture counts, each kept as a string.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

//任务分析 和 暂停分析
public class InspectImgCountEntity extends BaseEntity implements Serializable{

    public Details data;

    /**
     * Serializing a Details also writes the enclosing entity it belongs to, since it is a
     * non-static inner class.
     */
    public class Details implements Serializable {
        public String total_handle;//":"3",
        public String exceed_not_handle;//":"2",    //已经超时未分析的图片数量
        public String not_ok_handle;//":"4",        //智能分析已经标记为不合格的图片数量
        public String total_not_handle;//":"5",     //巡检结束前总未处理数
        public String smart_not_handle;//":"6"      //当前智能抓拍未处理的数量
    }
}
