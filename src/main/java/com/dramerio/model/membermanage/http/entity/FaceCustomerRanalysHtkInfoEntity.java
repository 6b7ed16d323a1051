/*
 * Adds nothing beyond MemeberBaseEntity; every field is inherited from it.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class FaceCustomerRanalysHtkInfoEntity extends MemeberBaseEntity implements Serializable {
}
