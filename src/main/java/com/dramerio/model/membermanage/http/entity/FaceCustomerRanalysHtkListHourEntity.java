/*
 * Contributes no members; all fields come from MemeberBaseEntity.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class FaceCustomerRanalysHtkListHourEntity extends MemeberBaseEntity implements Serializable {
}
