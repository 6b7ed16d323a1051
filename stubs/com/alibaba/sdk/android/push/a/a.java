// Stand-in for an internal class of the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.a.a),
// not served by Maven: the owner that b.java hands Beacon config lists to. It keeps the last list.
package com.alibaba.sdk.android.push.a;

import com.alibaba.sdk.android.beacon.Beacon;

import java.util.List;

public class a {
    private List<Beacon.Config> mConfigs;

    private void a(List<Beacon.Config> list) {
        mConfigs = list;
    }

    static void access$6300(a owner, List<Beacon.Config> list) {
        owner.a(list);
    }
}
