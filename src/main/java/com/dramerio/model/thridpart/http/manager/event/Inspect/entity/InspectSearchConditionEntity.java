/*
 * Holds the search conditions of one inspection plan: Obj carries plan and account fields plus
 * stores, point_sets and user_list. Each PointInfo owns execute_times directly and also through
 * each of its yuzhiweis, so PointInfoExecuteTime records appear at two depths. All lists start
 * empty rather than null.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//巡检查询条件
public class InspectSearchConditionEntity extends BaseEntity implements Serializable {

    public Obj data;

    /**
     * Implements Serializable, and as an inner class it pulls the enclosing entity into any
     * serialized form.
     */
    public class Obj implements Serializable {
        public String title;
        public String close_status;
        public String destroy;
        public String real_name;
        public String mobile;
        public String user_id;
        public String plan_id;
        public String user_name;
        public String avatar;
        public List<StoreInfo> stores = new ArrayList<>(); // 机构列表
        public List<PointInfo> point_sets = new ArrayList<>(); // 机构列表下 摄像机分组
        public List<UserInfo> user_list=new ArrayList<>(); // 机构列表下 子账号列表
    }

    public class StoreInfo implements Serializable {
        public String store_id;
        public String store_name;
    }

    //摄像机分组
    public class PointInfo implements Serializable {
        public List<PointInfoYuzhiwei> yuzhiweis = new ArrayList<>(); // 有几个智能巡检拍摄记录 yuzhiwei
        public List<PointInfoExecuteTime> execute_times = new ArrayList<>(); // pointInfo下的 智能巡检图片，有多个（每一天的集合） executeTimeList

        public String b_point_id;
        public String point_name;

        /**
         * The only constructor takes id and name, so creating one in code needs an entity
         * instance, as in entity.new PointInfo("12", "Front").
         */
        public PointInfo(String b_point_id,String point_name) {
            this.b_point_id = b_point_id;
            this.point_name = point_name;
        }
    }

    public class PointInfoYuzhiwei implements Serializable{
        public List<PointInfoExecuteTime> execute_times = new ArrayList<>(); // pointInfoYuzhiwei下的 智能巡检图片，有多个（每一天的集合） executeTimeList

        public String name;
    }

    public class PointInfoExecuteTime implements Serializable{
        public String execute_time;
        public String pic_id;
        public String pic_url;
    }

    //账号列表
    public class UserInfo implements Serializable{
        public String user_id;
        public String user_name;
        public String avatar;
        public String real_name;
        public String mobile;
    }

    //类型列表
    public class CategoriesInfo{
        public String category_id;
        public String category_name;
        public List<CategoriesProperties> properties = new ArrayList<>();
    }

    /**
     * Neither this type nor CategoriesInfo implements Serializable, unlike the other nested types
     * here.
     */
    public class CategoriesProperties {
        public String property_id;
        public String property_name;
        public String serious_status;
    }
}
