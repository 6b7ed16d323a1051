/*
 * Adds a tag to store group 1001 through WechatVipManager, then asks for that group's tags and
 * checks that the new name is among them. Both replies arrive as EventBus events caught by one
 * registered receiver, so each request waits for its own field to be set before the test goes on.
 */
package com.dramerio.model.wechatvip;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

/** A new member tag is listed among the store group's tags. */
@RunWith(AppTestRunner.class)
public class WechatVipTagTest {

    /**
     * Each handler takes one reply class and keeps the last event of that class, so the test's
     * waits can poll the field for it.
     */
    public static class Receiver {
        final AtomicReference<WechatVipTagEntity> added = new AtomicReference<>();
        final AtomicReference<WechatVipTagsEntity> tags = new AtomicReference<>();

        public void onEventMainThread(WechatVipTagEntity e) {
            added.set(e);
        }

        public void onEventMainThread(WechatVipTagsEntity e) {
            tags.set(e);
        }
    }

    @Test
    public void newTagIsListed() throws Exception {
        // The server has to run before the first request is sent.
        AppHost.startServer();
        Receiver r = new Receiver();
        EventBus.getDefault().register(r);
        NameValueUtils add = new NameValueUtils();
        add.put("store_group_id", "1001");
        add.put("tag_name", "周末常客");
        WechatVipManager.getInstance().requestWechatVipTagAdd(add);
        // The tag query is sent only after the add has answered, so the list it returns can
        // include the new tag.
        assertTrue(AppHost.until(() -> r.added.get() != null, 10000));

        NameValueUtils query = new NameValueUtils();
        query.put("store_group_id", "1001");
        WechatVipManager.getInstance().requestWechatVipStoreTags(query);
        assertTrue(AppHost.until(() -> r.tags.get() != null, 10000));
        boolean found = false;
        for (WechatVipTag t : r.tags.get().data) {
            // The |= keeps the flag true once any tag matches, so a later tag that does not match
            // cannot reset it.
            found |= "周末常客".equals(t.tag_name);
        }
        // The receiver is unregistered before the last check, so a missing tag does not leave it
        // registered.
        EventBus.getDefault().unregister(r);
        assertTrue(found);
    }
}
