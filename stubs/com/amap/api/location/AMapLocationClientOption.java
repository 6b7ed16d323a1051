// Stand-in for the AMap location SDK (com.amap.api.location), not served by Maven: how often to
// report (the mode is kept but makes no difference to the stand-in locator).
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode mMode = AMapLocationMode.Hight_Accuracy;
    private long mInterval = 2000;

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    long getInterval() {
        return mInterval;
    }
}
