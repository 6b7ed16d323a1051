/*
 * Wraps a private HashMap; put stores a pair and replaces any value already held under an equal
 * key.
 */
package com.dramerio.evaluation.bean;

import java.util.HashMap;

public class SoleHashMap<T,V> {
	
	private  HashMap<T, V> has;
	
	public SoleHashMap() {
		has=new HashMap<T, V>();
	}
	
	
	public void  put(T t,V v){
		has.put(t, v);
		
	}

}
