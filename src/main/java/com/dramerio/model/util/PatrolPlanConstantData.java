/*
 * Keeps an in-memory cache of plan check item lists in three separate static maps, each keyed by
 * the triple of plan id, template id and store id. Callers store a list with an add method and
 * read it back with the matching get. They drop one key from all three maps with remove, or
 * everything with removeAll. removeDeletePics also clears every map whenever it gets a non-empty
 * string. Because the maps are static, their contents are shared by all callers and last as long
 * as the class stays loaded.
 */
package com.dramerio.model.util;

import android.text.TextUtils;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckItemInfoEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PatrolPlanConstantData {
    /**
     * LinkedHashMap keeps entries in insertion order; putting a list for a key that already exists
     * replaces the list but keeps the key's original position.
     */
    public static LinkedHashMap<KeyGroupBean,ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean>> linkedHashMapXXXC=new LinkedHashMap<>();
    public static LinkedHashMap<KeyGroupBean,ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean>> linkedHashMapZDJT=new LinkedHashMap<>();
    public static LinkedHashMap<KeyGroupBean,ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean>> linkedHashMapZNXD=new LinkedHashMap<>();

    /**
     * Composite cache key; all three ids take part in both equals and hashCode, so a lookup must
     * supply the same three ids that were used when storing.
     */
    public static class KeyGroupBean {
        public String plan_id;
        public String templates_id;
        public String storeid;

        public KeyGroupBean(String plan_id, String templates_id, String storeid) {
            this.plan_id = plan_id;
            this.templates_id = templates_id;
            this.storeid = storeid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            KeyGroupBean bean = (KeyGroupBean) o;

            // Case-sensitive, null-tolerant comparison of all three ids.
            return (storeid != null ? storeid.equals(bean.storeid) : bean.storeid == null) &&
                    (plan_id != null ? plan_id.equals(bean.plan_id) : bean.plan_id == null) &&
                    (templates_id != null ? templates_id.equals(bean.templates_id) : bean.templates_id == null);
        }

        @Override
        public int hashCode() {
            // The hash upper-cases each id and sums the three hashes, so hashing needs all three
            // ids to be non-null. Keys that differ only by case share a hash but still fail
            // equals, so they stay separate entries; for example ("p1","t1","s1") and
            // ("P1","t1","s1") are two keys.
            int a = plan_id.toUpperCase().hashCode();
            int b = templates_id.toUpperCase().hashCode();
            int c = storeid.toUpperCase().hashCode();
            return a + b + c;
        }
    }

    /**
     * Does nothing unless all three ids are non-empty; otherwise the key is removed from whichever
     * of the three maps holds it.
     */
    public static void remove(String plan_id,String templatesid,String storeid) {
        if(TextUtils.isEmpty(plan_id)||TextUtils.isEmpty(templatesid)||TextUtils.isEmpty(storeid)){
            return;
        }
        linkedHashMapXXXC.remove(new KeyGroupBean(plan_id,templatesid,storeid));
        linkedHashMapZDJT.remove(new KeyGroupBean(plan_id,templatesid,storeid));
        linkedHashMapZNXD.remove(new KeyGroupBean(plan_id,templatesid,storeid));
    }

    public static void removeAll() {
        linkedHashMapXXXC.clear();
        linkedHashMapZDJT.clear();
        linkedHashMapZNXD.clear();
    }

    /**
     * Returns null when no list is stored for the key. Otherwise it returns the stored list object
     * itself, so the caller's changes show up in the cache.
     */
    public static ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> getXXXC(String plan_id,String templatesid,String storeid) {
        return linkedHashMapXXXC.get(new KeyGroupBean(plan_id,templatesid,storeid));
    }

    public static ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> getZDJT(String plan_id,String templatesid,String storeid) {
        return linkedHashMapZDJT.get(new KeyGroupBean(plan_id,templatesid,storeid));
    }

    public static ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> getZNXD(String plan_id,String templatesid,String storeid) {
        return linkedHashMapZNXD.get(new KeyGroupBean(plan_id,templatesid,storeid));
    }
    /**
     * An empty id or a null list is ignored silently, while an empty list is accepted and stored.
     * The caller's own list object is kept, and a second add for the same key replaces the earlier
     * list.
     */
    public static void addXXXC(String plan_id,String templatesid,String storeid,ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> list) {
        if(TextUtils.isEmpty(plan_id)||TextUtils.isEmpty(templatesid)||TextUtils.isEmpty(storeid)||list==null){
            return;
        }
        linkedHashMapXXXC.put(new KeyGroupBean(plan_id,templatesid,storeid),list);
    }

    public static void addZDJT(String plan_id,String templatesid,String storeid,ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> list) {
        if(TextUtils.isEmpty(plan_id)||TextUtils.isEmpty(templatesid)||TextUtils.isEmpty(storeid)||list==null){
            return;
        }
        linkedHashMapZDJT.put(new KeyGroupBean(plan_id,templatesid,storeid),list);
    }

    public static void addZNXD(String plan_id,String templatesid,String storeid,ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> list) {
        if(TextUtils.isEmpty(plan_id)||TextUtils.isEmpty(templatesid)||TextUtils.isEmpty(storeid)||list==null){
            return;
        }
        linkedHashMapZNXD.put(new KeyGroupBean(plan_id,templatesid,storeid),list);
    }

    /**
     * The content of picids is never examined: any non-empty value wipes all three maps, and a
     * null or empty value leaves the cache untouched.
     */
    public static void removeDeletePics(String picids) {
        if(!TextUtils.isEmpty(picids)){
            // 删除全部缓存数据
            removeAll();
        }
    }
}
