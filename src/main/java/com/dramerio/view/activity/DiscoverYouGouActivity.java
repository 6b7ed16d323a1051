/*
 * Shows a grid of modules chosen from the list held by ModuleMgrUtils and sets the title bar text.
 * onCreate filters that list by widget id into the list field. initData then binds the result to
 * the grid through DiscoverItemAdapterNew.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.view.adapter.v3.DiscoverItemAdapterNew;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverYouGouActivity extends BaseTitleBarActivity {

    ComGridView gridview;
  
    /**
     * Filled once in onCreate and handed to the adapter.
     */
    ArrayList<IModuleExtra> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yougou);
        gridview = (ComGridView) findViewById(R.id.gd_discover);
        List<IModuleExtra> listmodule = ModuleMgrUtils.getInstance().getIModule();
        for (IModuleExtra i : listmodule) {
            // Null entries and entries with an empty widget id are skipped before the string
            // comparison. For example, an entry whose id is "1000062" is kept and every other id
            // is dropped.
            if (i != null && !TextUtils.isEmpty(i.getMWidgetId())) {
                String id = i.getMWidgetId();
                if (id.equals("1000066") || id.equals("1000062")) {
                    list.add(i);
                }
            }
        }
        initData();
    }


    private void initData() {
        // When no module matches, no adapter is set and the grid stays empty.
        if (list != null && list.size() > 0) {
            DiscoverItemAdapterNew adapter = new DiscoverItemAdapterNew(this, list);
            gridview.setAdapter(adapter);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView txv_center, TextView txv_left, TextView txv_right) {
        super.onChangedTitleBarStyle(txv_center, txv_left, txv_right);
        // Replaces the center title after the base class has styled the title bar.
        txv_center.setText(R.string.yougouttitle);
    }
}
