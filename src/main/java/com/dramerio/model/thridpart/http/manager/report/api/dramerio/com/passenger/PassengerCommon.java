/*
 * Builds the full request URLs for the report and standard endpoints that PassengerManager calls.
 * Each method passes a fixed base address and query prefix, plus the argument "1", to the
 * inherited builderUrl. Every prefix ends in "?" or "&", so the GET callers can append their
 * parameters directly, while the POST callers send parameters separately. API repeats the same
 * paths without the host.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger;

import com.dramerio.model.thridpart.http.Common;

public class PassengerCommon extends Common{

	public static String requestEntryDevices() {
		return builderUrl("http://report.api.example/keliu/entry/device/all?visdevice=1&", "1");
	}

	/**
	 * The query already carries visdevice=1 and ends in "&", so appended parameters join it as
	 * further pairs; the hourly detail and entry device URLs follow the same rule.
	 */
	public static String requestHourlySum() {
		return builderUrl("http://report.api.example/keliu/store/hourly/sum?visdevice=1&", "1");
	}

	public static String requestHourlyDetail() {
		return builderUrl("http://report.api.example/keliu/store/hourly/detail?visdevice=1&", "1");
	}

    public static String pos_trade_statistic_edit() {
        return builderUrl("http://report.api.example/trade/statistic/edit?", "1");
    }

    public static String keliuSort() {
        return builderUrl("http://report.api.example/keliu/store/sort?", "1");
    }

    public static String keliu_weather() {
        return builderUrl("http://standard.api.example/common/weather/store?", "1");
    }

    public static String keliu_weatherHour() {
        return builderUrl("http://standard.api.example/common/weather/hourly/store?", "1");
    }

    public static String keliuStatisticsAllDate() {
        return builderUrl("http://standard.api.example/keliu/statistic/daily/summary?", "1");
    }

    public static String keliuStatisticsAllStore() {
        return builderUrl("http://standard.api.example/keliu/statistic/store/summary?", "1");
    }

    public static String keliuFestival() {
        return builderUrl("http://standard.api.example/common/festival/all?", "1");
    }

    /**
     * Path-and-query halves of the URLs above, without host; each matches the suffix of the method
     * with the same or a similar name.
     */
    public interface API {

		String API_entry_device_list = "/keliu/entry/device/all?visdevice=1&";
		String API_hourl_sum = "/keliu/store/hourly/sum?visdevice=1&";
		String API_hourl_detail = "/keliu/store/hourly/detail?visdevice=1&";
        String pos_trade_statistic_edit = "/trade/statistic/edit?";
        String keliuSort = "/keliu/store/sort?";
        String keliu_weather = "/common/weather/store?";
        String keliu_weatherHour = "/common/weather/hourly/store?";
        String keliuStatisticsAllDate = "/keliu/statistic/daily/summary?";
        String keliuStatisticsAllStore = "/keliu/statistic/store/summary?";
        String keliuFestival = "/common/festival/all?";
	}

}
