/*
 * Plain holder for one record's name, time and count strings; the constructor takes time before
 * count.
 */
package com.dramerio.model.membermanage.bean;

public class DdRecordBean {

    public String name;

    public String count;

    public String time;

    public DdRecordBean(String name, String time, String count)
    {
        this.name = name;
        this.count = count;
        this.time = time;
    }


}
