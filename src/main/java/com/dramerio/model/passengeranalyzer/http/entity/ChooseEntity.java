/*
 * Plain data holder for one selectable entry: an id and a name, tagged with a type that is either
 * the Stroe or the Device constant, and filled directly by the three-argument constructor.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class ChooseEntity extends BaseEntity {
	public static final int Stroe = 1;
	public static final int Device = 2;
	public String id;
	public String name;
	public int type;

	public ChooseEntity() {
		super();
	}
	
	public ChooseEntity(String choose_id, String choose_name, int choose_type) {
		id = choose_id;
		name = choose_name;
		type = choose_type;
	}
}
