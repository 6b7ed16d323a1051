/*
 * Builds the server-time URL from a fixed host and a path ending in '?', then passes it with "1"
 * to the inherited builderUrl.
 */
package com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com;

import com.dramerio.model.thridpart.http.Common;

public class StatsCommon extends Common {

	/**
	 * 获取服务器时间接口
	 */
	public static String urlStatsGetSystemTime() {
		return builderUrl("http://stats.api.example" + API.API_get_system_time, "1");
	}

	public interface API {
		String API_get_system_time = "/act/get_server_time?";
	}

}
