/*
 * Builds the full request URLs for the mall commodity, purchase-history, buy and order-detail
 * endpoints on one fixed host. The commodity and buy URLs go through the inherited builderUrl with
 * "1". The purchase-history and order-detail URLs assemble their own query with NameValueUtils and
 * read the current token from AppMgrUtils on every call.
 */
package com.dramerio.model.thridpart.http.manager.cloudstorage;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

public class CloudCommon extends Common {
    public static String COMMODITY = "/mall/commodity/all?";
    public static String getCOMMODITYUrl() {
        return builderUrl("http://standard.api.vendor.example" + COMMODITY, "1");
    }


    public static String PURCHASEHISTORY = "/mall/device/order/all?";

    /**
     * Puts the token, platform, source, av=1 and the device ids into the query. When
     * TextUtil.isEmpty reports detail empty, the detail parameter falls back to "1", so an empty
     * detail gives the same URL as passing "1".
     */
    public static String getPurchaseHistoryUrl(String ids,String detail) {

        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken() );
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", "1");
        nameValueUtils.put("device_ids", ids);
        if (TextUtil.isEmpty(detail)){
            nameValueUtils.put("detail","1");
        }else {
            nameValueUtils.put("detail",detail);
        }
        return "http://standard.api.vendor.example" + PURCHASEHISTORY + nameValueUtils.toString(false);
    }

    /**
     * Uses the same path and base parameters as getPurchaseHistoryUrl, but sets av to "2" and adds
     * no detail parameter at all.
     */
    public static String getPurchaseHistoryUrlV2(String ids) {

        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken() );
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", "2");
        nameValueUtils.put("device_ids", ids);
        return "http://standard.api.vendor.example" + PURCHASEHISTORY + nameValueUtils.toString(false);
    }

    public static String BUY = "/mall/buy?";

    public static String getBUYUrl() {
        return builderUrl("http://standard.api.vendor.example" + BUY, "1");
    }





    public static String BUYDETAIL = "/mall/order/detail?";
    public static String getBuyDetailUrl(String ordNo) {

        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken() );
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        nameValueUtils.put("av", "1");
        // The order number is the only parameter that differs between calls; everything else is
        // the same fixed set used by the purchase-history URLs.
        nameValueUtils.put("order_no", ordNo);
        return "http://standard.api.vendor.example" + BUYDETAIL + nameValueUtils.toString(false);
    }
}
