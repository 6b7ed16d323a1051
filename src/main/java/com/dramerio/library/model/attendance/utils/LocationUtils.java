/*
 * Computes great-circle distance in metres with the haversine formula on a sphere of the
 * equatorial radius.
 */
package com.dramerio.library.model.attendance.utils;

/**
 * 经纬度计算
 */
public class LocationUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 两点间的球面距离，单位米
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Example: points one degree of latitude apart at equal longitude give a = 0.017453 and s
        // = 0.017453, so about 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
