// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not served by Maven: a
// pass-through message (no member is read by the app).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
