/*
 * A store name plus five count strings, one per age column, all set together by the constructor.
 * The fields stay public and can be reassigned later. Counts are kept as strings, so callers parse
 * them for any arithmetic.
 */
package com.dramerio.model.membermanage.bean;

/**
 * 门店到店年龄分布一行
 */
public class CusDDNL {
    public String storename;
    public String oneNum;
    public String twoNum;
    public String threeNum;
    public String fourNum;
    public String fiveNum;

    public CusDDNL(String storename, String oneNum, String twoNum, String threeNum, String fourNum, String fiveNum) {
        this.storename = storename;
        this.oneNum = oneNum;
        this.twoNum = twoNum;
        this.threeNum = threeNum;
        this.fourNum = fourNum;
        this.fiveNum = fiveNum;
    }
}
