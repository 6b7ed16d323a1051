/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.dramerio.model.vrp.http.entity;

public class VRPStatistics {
}
