/*
 * Wraps a single sex-breakdown bean as its public data field.
 */
package com.dramerio.model.membermanage.http.entity;

public class FaceCustomerRanalysGkSexEntity extends MemeberBaseEntity {

    public FaceCustomerRanalysGkSexBean data;
}
