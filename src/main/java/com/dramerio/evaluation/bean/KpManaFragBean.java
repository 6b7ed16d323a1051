/*
 * Holds one page of list rows with the current and total page numbers. The constructor creates an
 * empty Data list, so callers can add rows or loop over it without a null check.
 */
package com.dramerio.evaluation.bean;

import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;

import java.util.ArrayList;
import java.util.List;

public class KpManaFragBean {

    public List<KpManaFragBeanData> Data;
    public int   curPage;
    public int totalPage;
    /**
     * One row of the page; its int fields default to 0 and its strings to null until filled.
     */
    public  static  class KpManaFragBeanData{

        public String  id;
        public String status;
        public String time;
        public EvaluationManagerDraftEntity.Screenshot  screenshot;
        public  String storeId;
        public String name;
        public String scene_from;
        public  int  kpType ;
        public int  positionType;
    }


    public KpManaFragBean() {
        Data = new ArrayList<>();
    }
}
