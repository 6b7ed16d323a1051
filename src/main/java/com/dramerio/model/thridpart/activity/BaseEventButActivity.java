/*
 * An activity base that subscribes a given object to EventBus. Subclasses must call the
 * two-argument onCreate, because the plain one leaves eventSubscriber null. The subscriber is
 * registered in onCreate, registered again in onResume if missing, and unregistered in onStop, so
 * it receives events only between resume and stop.
 */
package com.dramerio.model.thridpart.activity;

import android.os.Bundle;

import com.dramerio.model.thridpart.eventbus.EventBus;

public class BaseEventButActivity extends BaseTitleBarActivity {
    BaseEventButActivity eventSubscriber;

    public void onCreate(Bundle savedInstanceState, BaseEventButActivity eventSubscriber) {
        super.onCreate(savedInstanceState);
        this.eventSubscriber = eventSubscriber;
        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needed because onStop unregisters, so an activity that comes back to the foreground must
        // subscribe again.
        if (!EventBus.getDefault().isRegistered(eventSubscriber))
            EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(eventSubscriber);
        super.onStop();
    }
}
