/*
 * Response entity holding one DdpcBean of total and per-bucket counts, all as strings.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class CustomerDDPCEntity extends MemeberBaseEntity implements Serializable {
    public DdpcBean data;

    public static class DdpcBean implements Serializable {
        public String all;
        public String first;
        public String second;
        public String secondplus;
    }
}
