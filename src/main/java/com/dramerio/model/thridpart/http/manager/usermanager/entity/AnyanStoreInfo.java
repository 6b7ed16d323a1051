/*
 * Holds a store: Serializable, with seven public string fields, the id included.
 */
package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import java.io.Serializable;

/**
 * 门店
 */
public class AnyanStoreInfo implements Serializable {
    public String store_id;
    public String store;
    public String store_phone;
    public String prov;
    public String city;
    public String area;
    public String addr;
}
