/*
 * Public ID and name pair; both stay null until assigned.
 */
package com.dramerio.model.thridpart.module.bean;

/**
 * 门店店长
 */
public class Shopowner {
    public String ownerId;
    public String ownerName;
}
