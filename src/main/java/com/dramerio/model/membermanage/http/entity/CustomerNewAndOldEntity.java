/*
 * Adds nothing to MemeberBaseEntity; every field it has is inherited from there.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class CustomerNewAndOldEntity extends MemeberBaseEntity implements Serializable {
}
