/*
 * Provides one shared instance, created on first request, with a static entry point for starting a
 * play log for a device id.
 */
package com.dramerio.model.thridpart.logger.http;

public class MutilDevicePlayLog {
	
	private static MutilDevicePlayLog instance;

	private MutilDevicePlayLog() {
	}
	
	public static MutilDevicePlayLog getInstance() {
		if (instance == null) {
			// The null check is repeated inside the class lock, so threads that all passed the
			// first check still construct only one instance.
			synchronized (MutilDevicePlayLog.class) {
				if (instance == null) {
					instance = new MutilDevicePlayLog();
				}
			}
		}

		return instance;
	}
	
	public static void startPlayLog(String deviceId){

	}
}
