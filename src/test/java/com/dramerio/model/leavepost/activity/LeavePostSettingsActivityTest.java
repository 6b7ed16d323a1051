package com.dramerio.model.leavepost.activity;

import com.dramerio.AppHost;
import com.dramerio.model.leavepost.CModuleLeavePost;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostADDCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostListCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** A2: a leave-post plan created for a store comes back in the plan list the settings screen shows. */
@RunWith(AppTestRunner.class)
public class LeavePostSettingsActivityTest {

    @Test
    public void aCreatedPlanIsListed() throws Exception {
        AppHost.startServer();
        new CModuleLeavePost().init(AppHost.app(), "demo", "");
        final boolean[] added = {false};
        CLeavePostManager.getInstance().requestLeavePostAdd("1002", "[[\"09:00:00\",\"21:00:00\"]]",
                "[{\"device_auto_id\":\"20021\",\"channel_id\":\"1\"}]", "3001", new ILeavePostADDCallback<Void>() {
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
        assertTrue(AppHost.until(() -> {
            for (IGuardList p : plans) {
                if ("1002".equals(p.getStoreID()) && "09:00:00".equals(p.getStartTime())) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }
}
