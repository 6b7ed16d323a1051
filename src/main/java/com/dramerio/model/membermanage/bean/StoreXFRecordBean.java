/*
 * Plain holder for one record's name, time and price strings; the constructor takes time before
 * price.
 */
package com.dramerio.model.membermanage.bean;

public class StoreXFRecordBean {
    public String name;

    public String price;

    public String time;

    public StoreXFRecordBean(String name, String time, String price)
    {
        this.name = name;
        this.price = price;
        this.time = time;
    }
}
