/*
 * BaseEntity response that carries a CustomerPassengerEntity body in data, the same body type the
 * daily response uses.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

public class CustomerPassengerHourlyEntity extends BaseEntity implements Serializable {
    public CustomerPassengerEntity data;
}
