/*
 * Wraps a response whose data block carries store and device counts and derives display
 * percentages from them. Both getters read the shared data field, so it must be set before either
 * is called, otherwise a NullPointerException follows.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.text.DecimalFormat;

public class FigureCountEntity extends BaseEntity {
	public static class FigureCountData{
		public String alarm_time_during;
		public int count_store;
		public int open_store;
		public int online_device;
		public int open_device;
		public String alarm_device;
		public String alarm_count;
		public String store_percent;
		public String device_precent;
	}
	
	public FigureCountData data;
	public String getStore_percent(){
		String store_percent = "";
		if(data.count_store==0||data.open_store==0){
			store_percent = "0%";
		}else{
			if(data.open_store>=data.count_store){
				store_percent = "100%";
			}else{
				DecimalFormat df = new DecimalFormat("0.##");
				// Doubles keep the fraction, and "0.##" drops trailing zeros, so 1 open of 3
				// stores gives 33.33% and 1 of 2 gives 50%.
				store_percent = df.format((Double.valueOf(data.open_store)/Double.valueOf(data.count_store))*100)+"%";
			}
		}
		return store_percent;
	}
	
	public String getDevice_precent(){
		String device_precent = "";
		if(data.online_device==0||data.open_device==0){
			device_precent = "0%";
		}else{
			// The device ratio is online over open devices: 2 of 3 gives 66.67%, while 4 of 3 is
			// capped at 100%.
			if(data.online_device>=data.open_device){
				device_precent = "100%";
			}else{
				DecimalFormat df = new DecimalFormat("0.##");
				device_precent = df.format((Double.valueOf(data.online_device)/Double.valueOf(data.open_device))*100)+"%";
			}
		}
		return device_precent;
	}
}
