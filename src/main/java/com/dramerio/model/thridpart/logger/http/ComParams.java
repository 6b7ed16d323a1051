/*
 * Groups string constants for logger requests: parameter key names that extend the shared base
 * keys, result codes inherited from the base codes, and host and path pairs. A host and its path
 * are joined to form a full request address.
 */
package com.dramerio.model.thridpart.logger.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {
    
    interface KEY extends BaseParams.KEY {
        String TYPE = "type";
        String USER_ID = "user_id";
        String DEVICE_ID = "device_id";
        String CHANNEL_INDEX = "channel_index";
        String DATA = "data";
        String IGNATURE = "ignature";
        String CLOUD_NAME = "cloud_name";
        String F_NAME = "f_name";
        String PFROM = "pfrom";
        String FILE = "file";
        String CUTTING = "cutting";
    }

    interface CODE extends BaseParams.CODE {

    }

    interface URL {
        String HOSTURL_LOGGER = "http://stats.api.example/";
        /**
         * Ends in "?" because HttpUrlBuilder appends it directly to HOSTURL_LOGGER and then adds
         * the encoded query.
         */
        String URL_LOGGER_INFO = "act/add?";

        String HOSTURL_PRIVATE_CLOUD = "http://pic.upload.api.example/";
        String URL_PRIVATE_CLOUD = "upload/file";
    }

    interface VALUE {

    }

}
