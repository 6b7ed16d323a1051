/*
 * Holds a list of property records, each with its category and a serious_status, plus its own
 * errorCode, isSuccess and errorMsg fields.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class SeriousEventPropertyEntity extends BaseEntity {

	public  String errorCode;
	public boolean isSuccess;
	public  String errorMsg;
	public SeriousEventObj data;

	public class SeriousEventObj {
		public  String current_count;
		/**
		 * Not initialized, so null until set.
		 */
		public List<SeriousEventProperty> items;
	}

	public class SeriousEventProperty {
		public String property_id;
		public String property_name;
		public String category_id;
		public  String category_name;
		public String serious_status;
	}
}
