package com.dramerio.model.leavepost.activity;

import com.dramerio.AppHost;
import com.dramerio.model.leavepost.CModuleLeavePost;
import com.dramerio.model.leavepost.db.bean.Devices;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostADDCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostListCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostReceiverCallback;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A2: a leave-post plan created for a store comes back in the plan list with its store, and the
 * edit screen's cameras and receivers are those of the plan asked for (the new one, the seed one,
 * none for an unknown plan).
 */
@RunWith(RobolectricTestRunner.class)
public class LeavePostSettingsActivityTest {

    @Test
    public void aCreatedPlanIsListed() throws Exception {
        AppHost.startServer();
        AppHost.get("http://website.api.example/_stub/reset");
        new CModuleLeavePost().init(AppHost.app(), "demo", "");
        final boolean[] added = {false};
        CLeavePostManager.getInstance().requestLeavePostAdd("1002", "[[\"09:00:00\",\"21:00:00\"]]",
                "[{\"device_auto_id\":\"20021\",\"channel_id\":\"1\"}]", "3002,3003", new ILeavePostADDCallback<Void>() {
                    @Override
                    public void onGuardADDHTTPSuccess(Void bean) {
                        added[0] = true;
                    }

                    @Override
                    public void onGuardADDHTTPFailed(VolleyEntity volleyEntity) {
                    }
                });
        assertTrue(AppHost.until(() -> added[0], 10000));
        final List<IGuardList> plans = new ArrayList<>();
        CLeavePostManager.getInstance().requestLeavePostList(new ILeavePostListCallback<List<IGuardList>>() {
            @Override
            public void onGuardListDBSuccess(List<IGuardList> beans) {
            }

            @Override
            public void onGuardListHTTPSuccess(List<IGuardList> bean) {
                plans.addAll(bean);
            }

            @Override
            public void onGuardListHTTPFailed(VolleyEntity volleyEntity) {
            }
        });
        final IGuardList[] made = new IGuardList[1];
        assertTrue(AppHost.until(() -> {
            for (IGuardList p : plans) {
                if ("1002".equals(p.getStoreID()) && "09:00:00".equals(p.getStartTime())) {
                    made[0] = p;
                }
            }
            return made[0] != null;
        }, 10000));
        assertEquals("徐汇二店", made[0].getStoreName());
        assertEquals("[20021 店内] [张三, 李四]", planOf(made[0].getPlanID()));
        assertEquals("[20011 收银台] [演示账号]", planOf("5001"));
        assertEquals("[] []", planOf("5999"));
    }

    /** The cameras and receivers the edit screen loads for a plan. */
    private static String planOf(String planId) {
        final List<String> cams = new ArrayList<>();
        final List<String> users = new ArrayList<>();
        final boolean[] done = new boolean[2];
        CLeavePostManager.getInstance().requestLeavePostDevices(planId, new BaseIF<List<Devices>>() {
            @Override
            public void onSuccess(List<Devices> l) {
                for (Devices d : l) {
                    cams.add(d.getDevice_auto_id() + " " + d.getAlias());
                }
                done[0] = true;
            }

            @Override
            public void onFailed(VolleyEntity e) {
                done[0] = true;
            }
        });
        CLeavePostManager.getInstance().requestLeavePostReceiver(planId, new ILeavePostReceiverCallback<List<IUserList>>() {
            @Override
            public void onGuardReceiverHTTPSuccess(List<IUserList> l) {
                for (IUserList u : l) {
                    users.add(u.getRealName());
                }
                done[1] = true;
            }

            @Override
            public void onGuardReceiverHTTPFailed(VolleyEntity e) {
                done[1] = true;
            }
        });
        assertTrue(AppHost.until(() -> done[0] && done[1], 10000));
        return cams + " " + users;
    }
}
