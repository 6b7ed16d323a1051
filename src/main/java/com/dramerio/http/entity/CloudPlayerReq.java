/*
 * Builds a request signature from the device, channel and time-range fields: an HMAC over those
 * fields plus an auth string, followed by that auth string in Base64.
 */
package com.dramerio.http.entity;

import com.frame.lib.utils.HashMacUtil;
import com.dramerio.http.ComParams;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class CloudPlayerReq{
	private final String secretId = "YOUR_SECRET_ID";
	private final int expires = 3600;
	private String device_id;
	private String channel_id;
	private String start_time;
	private String end_time;
	private String sign;
	
	public String getSign() {
		int startTime = (int) (System.currentTimeMillis()/1000);
		// Ranges over 1000..10998, because Math.random() is below 1 and the cast truncates.
		int randRes = (int) (Math.random()*9999 + 1000);	// 生成随机数
		String atStr = secretId+";"+expires+";"+startTime+";"+randRes;

		// Unset fields appear as the text null, since string concatenation renders null that way.
		String dsStr = device_id+";"+channel_id+";"+start_time+";"+end_time;	// 待签名字符串
		String str = dsStr+";"+atStr;

		// Returned unchanged if the UTF-8 decoding below throws.
		String result = "err";
		try
		{
			// The result has the shape hmac;base64, where the Base64 part covers only the
			// secretId;expires;time;random string.
			result = HashMacUtil.encryptionHMAC(ComParams.cloudPlayerkey, str) 
					+ ";" + new String(Base64.encodeBase64(atStr.getBytes()),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
