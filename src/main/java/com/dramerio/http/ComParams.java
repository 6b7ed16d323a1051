/*
 * Shared request constants: the cloud playlist URL and the key CloudPlayerReq uses for HMAC
 * signing.
 */
package com.dramerio.http;

/**
 * 接口公用参数定义类，存放通用的参数
 * 
 */
public interface ComParams {
	interface URL{
		public static String cloud_play = "http://file.api.cos.cloudvideo.example/video/playlist.m3u8";
	}
	
	/** m3u8 云播 */
	public static final String cloudPlayerkey = "YOUR_CLOUD_PLAYER_KEY";	
}
