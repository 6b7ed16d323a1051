// Stand-in for the AMap search SDK (com.amap.api.services.geocoder), not served by Maven: the
// address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mFormatAddress;
    private final String mProvince;
    private final String mCity;
    private final String mDistrict;

    RegeocodeAddress(String formatAddress, String province, String city, String district) {
        mFormatAddress = formatAddress;
        mProvince = province;
        mCity = city;
        mDistrict = district;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }
}
