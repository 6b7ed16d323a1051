/*
 * Response wrapper that puts one FaceCustomerRanalysGkZhlBean under data.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class FaceCustomerRanalysGkZhlEntity extends MemeberBaseEntity implements Serializable {
    public FaceCustomerRanalysGkZhlBean data;
}
