// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not served by Maven: a
// notification as shown or tapped.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private String mTitle;
    private String mContent;
    private String mCustomContent;

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
