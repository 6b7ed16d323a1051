/*
 * Builds the cloud history request address by joining the API head, a fixed host fragment and the
 * history path, then passing that string with "1" to the inherited builderUrl.
 */
package com.dramerio.model.thridpart.http.manager.others.com;

import com.dramerio.model.thridpart.http.Common;

public class CosCommon extends Common {

    public interface KEY{
        String COS_cloud_history = "<COS_KEY>";
    }

    public interface API {
        String API_Head_cloud_history = "http://listmap.syslog.";
        String API_cloud_history = "/video/history?";

    }


    public static String urlCosCloudHistory(){
        return builderUrl(CosCommon.API.API_Head_cloud_history + "api.cos.cloudvideo.example" + CosCommon.API.API_cloud_history, "1");
    }


}
