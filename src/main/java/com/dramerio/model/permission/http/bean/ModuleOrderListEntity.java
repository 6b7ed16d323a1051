/*
 * Gson target for the module-order response. data holds groups, each with a type id, a type name
 * and the ModuleOrderBean entries under it in detail.
 */
package com.dramerio.model.permission.http.bean;

import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

public class ModuleOrderListEntity extends BaseEntity {
    public ArrayList<ModuleItem> data;


    public class ModuleItem {

        public String widget_type_id;
        public String type_name;
        public ArrayList<ModuleOrderBean> detail;
    }
}
