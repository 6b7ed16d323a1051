// Stand-in for the AMap search SDK (com.amap.api.services.geocoder), not served by Maven: the
// answer to a forward geocode (not asked for by the app).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
