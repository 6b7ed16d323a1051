/*
 * Groups request constants in nested interfaces, so the fields are implicitly public static final.
 */
package com.dramerio.model.membermanage.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

    /**
     * Extends BaseParams.CODE, so its inherited constants are reachable through this name
     * alongside the type values below.
     */
    interface CODE extends BaseParams.CODE {
        /**
         * 分析接口的 type 参数，原样发给服务端
         */
        public final static String TYPE1 = "1";
        public final static String TYPE2 = "2";
        public final static String TYPE3 = "3";
        public final static String TYPE4 = "4";
        public final static String TYPE5 = "5";
        public final static String TYPE6 = "6";
        public final static String TYPE7 = "7";
        public final static String TYPE8 = "8";
        public final static String TYPE9 = "9";
        public final static String TYPE10 = "10";
    }
}
