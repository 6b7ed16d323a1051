// Part of the stand-ins for the AMap and Baidu map SDKs (com.amap.api.*, com.baidu.*), which Maven
// does not serve: the small table of places that the stand-in locators, geocoders and POI searches
// answer from, and the location reported for the run (system property "standin.location",
// "lat,lng"; the first place by default).
package com.amap.api.services.core;

public class StandInPlaces {

    public static class Place {
        public final String id;
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String address;
        public final double lat;
        public final double lng;

        Place(String id, String name, String province, String city, String district, String street, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = (province.equals(city) ? city : province + city) + district + street;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static final Place[] PLACES = {
            new Place("P0001", "南京东路商铺", "上海市", "上海市", "黄浦区", "南京东路100号", 31.2397, 121.4846),
            new Place("P0002", "河南中路商铺", "上海市", "上海市", "黄浦区", "河南中路88号", 31.2382, 121.4820),
            new Place("P0003", "世纪大道商铺", "上海市", "上海市", "浦东新区", "世纪大道200号", 31.2304, 121.5270),
            new Place("P0004", "文三路商铺", "浙江省", "杭州市", "西湖区", "文三路300号", 30.2775, 120.1330),
            new Place("P0005", "建国路商铺", "北京市", "北京市", "朝阳区", "建国路88号", 39.9087, 116.4605),
    };

    /** {lat, lng} of the device for this run */
    public static double[] currentLocation() {
        String value = System.getProperty("standin.location");
        if (value != null && value.contains(",")) {
            String[] parts = value.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        }
        return new double[]{PLACES[0].lat, PLACES[0].lng};
    }

    public static Place nearest(double lat, double lng) {
        Place best = PLACES[0];
        for (Place place : PLACES) {
            if (distance(lat, lng, place.lat, place.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = place;
            }
        }
        return best;
    }

    /** great-circle distance in metres */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
