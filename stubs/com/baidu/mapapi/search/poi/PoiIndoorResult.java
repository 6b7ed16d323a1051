// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi), not served by Maven: a search
// answer the stand-in never gives (the app only names it in its listener).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
