/*
 * Serializable holder for the left and right sides of a comparison, each an id and a name, plus an
 * int type.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

import java.io.Serializable;

/**
 * 门店对比的左右两方
 */
public class ComparisonOptionsEntity implements Serializable {
    public String id_left;
    public String name_left;
    public String id_right;
    public String name_right;
    public int type;
}
