/*
 * Holds a flat list of groups from a response, and through dealExtend gives each group the IDs of
 * its direct children, meaning those whose parent_id equals its group_id.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class ViewMultilevelEntity extends BaseEntity{

	public List<Data> data;

	/**
	 * Compares every pair of entries, so n groups take n*n checks. A null data list or a null
	 * group_id throws NullPointerException.
	 */
	public void dealExtend() {
		for (Data da : data) {
			List<String> extend = new ArrayList<String>();
			for (Data d : data) {
				if(da.group_id.equals(d.parent_id)) {
					extend.add(d.group_id);
				}
			}
			da.extend = extend;
		}
	}

	public static class Data {
		public Data(){}
		public Data(String name) {
			this.group_name = name;
		}

		public boolean isSelect;
		public String create_time; 
		public String last_uptime; 
		public String group_id; 
		public String parent_id; 
		public String group_name; 
		public String branch_code;
		public String depth;
		public String is_store;
		public List<String> extend = new ArrayList<String>();


		@Override
		public String toString() {
			return group_name;
		}
	}
}
