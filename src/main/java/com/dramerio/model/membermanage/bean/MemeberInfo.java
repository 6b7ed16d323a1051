/*
 * Name/value string pair; the no-argument constructor leaves both fields null.
 */
package com.dramerio.model.membermanage.bean;

public class MemeberInfo {

	public String keyvalue;
	
	public String keyname;
	
	public MemeberInfo(String keyname,String keyvalue){
		this.keyvalue=keyvalue;
		this.keyname=keyname;
	}
	
	    public MemeberInfo(){
		
	   }
}
