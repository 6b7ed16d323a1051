/*
 * A store name with three visit-count strings set together by the constructor. The fields are
 * public and mutable.
 */
package com.dramerio.model.membermanage.bean;

/**
 * 门店到店频次一行：一次、两次、更多
 */
public class CusDDPC {
    public String storename;
    public String oneNum;
    public String twoNum;
    public String moreNum;

    public CusDDPC(String storename, String oneNum, String twoNum, String moreNum) {
        this.storename = storename;
        this.oneNum = oneNum;
        this.twoNum = twoNum;
        this.moreNum = moreNum;
    }
}
