package com.dramerio.model.thridpart.activity.common;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.view.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The store picker leaves out the stores named in "StoreCreates_ids", and only those. */
@RunWith(AppTestRunner.class)
public class ChooseStoreActivityTest {

    @Test
    public void leavesOutOnlyTheCreatedStores() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        // the stores the user may see, which the login reads into the database after home opens and the picker reads once
        assertTrue(AppHost.permittedStores());
        // 1002 is a part of 10021 but not one of the ids
        ChooseStoreActivity picker = host.start(ChooseStoreActivity.class, new Intent().putExtra("StoreCreates_ids", "1003,10021"));
        ListView list = (ListView) picker.findViewById(R.id.choose_list);
        assertTrue(AppHost.until(() -> list.getAdapter().getCount() > 0, 10000));
        assertEquals("[1001, 1002, 1004]", ids(list.getAdapter()));
    }

    private static String ids(ListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((IStoreList) adapter.getItem(i)).getStoreId());
        }
        java.util.Collections.sort(ids);
        return ids.toString();
    }
}
