/*
 * Wraps a single-plan response whose data block lists its devices and receiving users along with
 * status and time strings.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FigureSingleEntity extends BaseEntity {
	public class Device implements Serializable{
		public String device_auto_id;
		public String alias;
		public String plan_id;
		public String channel_id;
	}
	
	public class Accept_usersItem implements Serializable{
		public String user_id;
		public String real_name;
		public String user_name;
	}
	
	/**
	 * Only this nested class is static; Device and Accept_usersItem are inner classes, so each of
	 * their instances is tied to an enclosing FigureSingleEntity.
	 */
	public static class FigureSingleData{
		public String plan_id;
		public String execute_time;
		public String plan_status;
		public String store_name;
		public List<Accept_usersItem> accept_users;
		public List<Device> devices;
		public String temp_time;
	}
	
	public FigureSingleData data;
}
