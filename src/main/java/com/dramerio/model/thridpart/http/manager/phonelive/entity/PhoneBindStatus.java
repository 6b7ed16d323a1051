/*
 * Response body for the phone bind status query, reduced to a single flag by getBindState.
 */
package com.dramerio.model.thridpart.http.manager.phonelive.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/*查询手机绑定状态返回实体*/
public class PhoneBindStatus extends BaseEntity
{
    public Data data;

    public class Data
    {
        public String store_id;
        public String status;// 0表示没有， 1表示有
    }

    // 返回绑定状态
    public boolean getBindState()
    {
        // True only when data was returned and its status is exactly "1"; a missing data object or
        // any other status, such as "0", gives false.
        if (data != null && data.status.equals("1"))
        {
            return true;
        }
        return false;
    }
}
