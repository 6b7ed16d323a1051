/*
 * Carries whether the user is a guider as one raw string in data.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

public class IsGuiderEntity extends BaseEntity implements Serializable {
    public String data;
}
