/*
 * Plain data holder: a date, a store name, and old and new customer-number strings.
 */
package com.dramerio.model.membermanage.bean;

public class CusExceptionBean {

	/** 时间 */
	public String date;
	
	/** 门店名 */
	public String storename;
	public String oldCusNum;
	public String newCusNum;
	 
}
