/*
 * Contributes no fields; everything comes from MemeberBaseEntity.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class CustomerSexInfoEntity extends MemeberBaseEntity implements Serializable {
}
