/*
 * Marks a view-stub activity that adds nothing at creation; on destruction it logs and clears all
 * image-loader caches before base teardown.
 */
package com.dramerio.view.activity;

import android.os.Bundle;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.util.ImageLoaderUtils;

public class HomeInitActivity extends BaseViewStubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        L.i("lbin6666", "HomeActivity:ondestroy------------");
        // Cache clearing uses the application context, not the destroyed activity.
        ImageLoaderUtils.clearAllCache(getApplicationContext());
        super.onDestroy();
    }

}
