/*
 * Serializable record for one scheduled item, holding identifier, status and time strings
 * alongside lists of devices, receiving users and Coordinate entries of integer x, y, h and w.
 * Every scalar, including flags such as is_del and plan_status, is kept as text, so callers
 * compare or parse strings rather than numbers.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import java.io.Serializable;
import java.util.List;

public class FigureSetItemEntity implements Serializable{
	public class DevicesItem implements Serializable{
		public String device_auto_id;
		public String alias;
		public String channel_id;
	}
	public class Accept_usersItem implements Serializable{
		public String user_id;
		public String real_name;
		public String user_name;
	}
	public class Coordinate implements Serializable{
		public int x;
		public int y;
		public int h;
		public int w;
	}
	
	public String device_id;
	public String channel_id;
	public String plan_status;
	public String execute_time;
	public String device_auto_id;
	public String store_id;
	public String store_name;
	public String is_del;
	public String id;
	public String pic;
	public String alarm_time;
	public String plan_id;
	public String b_auto_id;
	
	public List<DevicesItem> devices;
	public List<Accept_usersItem> accept_users;
	public List<Coordinate> coordinates;
}
