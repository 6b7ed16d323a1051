/*
 * Empty Serializable bean; it has no fields and no methods.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class FaceGkAndHtkDetailBean implements Serializable {
}
