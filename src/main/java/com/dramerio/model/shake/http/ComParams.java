/*
 * Groups the shake module's constants. The response codes and keys extend the shared base sets,
 * and the URL pieces are joined by plain concatenation.
 */
package com.dramerio.model.shake.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

    interface CODE extends BaseParams.CODE {

    }

    interface KEY extends BaseParams.KEY {

        public static final String DATA = "data";

    }

    interface URL {

        public static final String HOSTURL_SHAKE = "https://shake.service.example/";
        /**
         * The path ends with "?" so the encoded query parameters can be appended straight after
         * it.
         */
        public static final String URL_SHAKE_PICS = "store/patrol_stores?";

    }

}
