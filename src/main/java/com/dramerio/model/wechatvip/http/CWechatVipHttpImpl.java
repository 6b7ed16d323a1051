/*
 * Cancels pending requests by passing the request code to the shared HttpManager instance; it
 * keeps no state of its own.
 */
package com.dramerio.model.wechatvip.http;

import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.HttpManager;

public class CWechatVipHttpImpl implements BaseRequestDao {

    @Override
    public void cancelRequestCode(int pRequestCode) {
        HttpManager.getInstance().cancelRequestCode(pRequestCode);
    }

}
