// Stand-in for the Baidu location SDK (com.baidu.location), not served by Maven: how often to
// report (0: once).
package com.baidu.location;

public class LocationClientOption {
    int mScanSpan = 0;

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
