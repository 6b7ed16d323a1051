/*
 * Passes each Beacon config update, together with the owner given at construction, to
 * a.access$6300.
 */
package com.alibaba.sdk.android.push.a;

import com.alibaba.sdk.android.beacon.Beacon;

import java.util.List;

final class b implements Beacon.OnUpdateListener {
    final a a_4;

    b(a owner) {
        this.a_4 = owner;
    }

    @Override
    public final void onUpdate(List<Beacon.Config> list) {
        a.access$6300(this.a_4, list);
    }
}
