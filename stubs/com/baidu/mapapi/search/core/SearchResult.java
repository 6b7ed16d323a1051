// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core), not served by Maven: the base of
// every search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
