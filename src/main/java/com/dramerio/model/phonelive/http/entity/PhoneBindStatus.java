/*
 * Response entity whose getBindState is true only when data exists and its status equals "1".
 */
package com.dramerio.model.phonelive.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class PhoneBindStatus extends BaseEntity {

	public Data data;

	public class Data {
		/*-*门店ID：-*/
		public String store_id;
		/*-*绑定状态：-*/
		public String status;
	}

	public boolean getBindState() {
		return data != null && data.status.equals("1");
	}
}
