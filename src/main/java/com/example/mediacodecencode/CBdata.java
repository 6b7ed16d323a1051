/*
 * Holds two process-wide mutable statics: videoEnable, initially -1, and seedBitrate, initially 0.
 */
package com.example.mediacodecencode;

public class CBdata {
	static public int videoEnable = -1;
	static public int seedBitrate=0;
}
