/*
 * Holds one camera's device id, channel and rate, which identify what to play, plus the owner,
 * token and url used to play it. Defaults are channel 1, rate 700 and empty strings, and
 * equalsCameraInfo compares only the id, channel and rate.
 */
package com.dramerio.play.struct;

public class UluCamera {
    private String mDeviceId;
	private int mChannel;
	private int mRate;
	private String mToken;
	private String mOwner;
	private String mUrl;
	
	public UluCamera() {
		// The url is not set here, so getUrl returns null until setUrl receives a non-empty
		// string.
		mDeviceId = "";
		mChannel = 1;
		mRate = 700;
		mToken = "";
		mOwner = "";
	}
	public UluCamera(String device_id, int channel, int rate, String owner, String token) {
		this.mDeviceId = device_id;
		this.mChannel = channel;
		this.mRate = rate;
		this.mToken = token;
		this.mOwner = owner;
	}
	
	public String getDeviceId() {
		return this.mDeviceId;
	}
	
	public int getChannel() {
		return this.mChannel;
	}
	
	public int getRate() {
		return this.mRate;
	}
	
	public String getOwner() {
		return this.mOwner;
	}
	
	public String getToken() {
		return this.mToken;
	}
	
	public String getUrl() {
		return this.mUrl;
	}
	
	public void setDeviceId(String deviceid) {
		this.mDeviceId = deviceid;
	}
	
	public void setChannel(int channel) {
		this.mChannel = channel;
	}
	
	public void setRate(int rate) {
		this.mRate = rate;
	}
	
	public void setToken(String token) {
		// Every space becomes '+', so "a b" is stored as "a+b"; token must not be null.
		this.mToken = token.replace(" ", "+");
	}
	
	public void setOwner(String owner) {
		this.mOwner = owner;
	}
	
	public void setUrl(String mUrl) {
		// A null or empty url is ignored; a non-empty one also sets the rate to 2, which then
		// affects equalsCameraInfo and CameraUtils.getCameraString.
		if (mUrl != null && !mUrl.isEmpty()) {
			this.mUrl = mUrl;
			setRate(2);
		}
	}
	
	public void setCamera(String deviceid, int channel, int rate) {
		this.setDeviceId(deviceid);
		this.setChannel(channel);
		this.setRate(rate);
		
	}
	
	public void setPlayInfo(String owner, String token) {
		this.setOwner(owner);
		this.setToken(token.replace(" ", "+"));
	}
	
	public boolean equalsCameraInfo(String device_id, int channel, int rate) {
		if (this.getDeviceId().equals(device_id) && (this.getChannel() == channel) && (this.getRate() == rate)) {
			return true;
		} else {
			return false;
		}
	}
	
}
