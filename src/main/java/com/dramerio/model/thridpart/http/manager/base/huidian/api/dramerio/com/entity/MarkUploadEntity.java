/*
 * Request body: an item id and status with a list of pictures, each with its id, path, store id
 * and creation time. It does not extend BaseEntity.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import java.util.List;

/**
 * 标注图片上传的请求内容
 */
public class MarkUploadEntity {
    public String item_id;
    public String item_status;
    public List<MarkData> pic_list;

    public static class MarkData {
        public String pic_id;
        public String pic_path;
        public String store_id;
        public String create_time;
    }
}
