// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode), not served by Maven: the
// answer to a forward geocode (not asked for by the app).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
