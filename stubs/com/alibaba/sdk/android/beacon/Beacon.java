// Stand-in for the Alibaba Cloud "beacon" config client bundled with the push SDK
// (com.alibaba.sdk.android.beacon), not served by Maven: the listener type that receives config
// updates. The stand-in never fetches any config.
package com.alibaba.sdk.android.beacon;

import java.util.List;

public class Beacon {

    public interface OnUpdateListener {
        void onUpdate(List<Config> list);
    }

    public static class Config {
    }
}
