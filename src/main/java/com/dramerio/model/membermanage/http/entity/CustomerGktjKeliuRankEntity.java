/*
 * Declares no fields of its own and carries only what BaseEntity defines.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

public class CustomerGktjKeliuRankEntity extends BaseEntity implements Serializable {
}
