/*
 * Response wrapper whose data is a list of CusYchangStoreInfo rows. Each row is keyed by date and
 * group_name and carries first and firstplus values as strings.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

public class CustomerYichangListEntity extends MemeberBaseEntity implements Serializable {
    public List<CusYchangStoreInfo> data;

    public static class CusYchangStoreInfo implements Serializable {
        public String date;
        public String group_name;
        public String first;
        public String firstplus;
    }
}
