/*
 * Lets the user pick one or more stores from a searchable list and returns their IDs as one
 * comma-separated string. Loading runs as a chain of EventBus events: after visible_plan_stores is
 * requested, a FigureStoreEntity handler keeps the list and asks for the stores that already have
 * alarms, and a FigureHadAlarmEntity handler marks those stores and fills the adapter.
 * Registration happens in onCreate and again in onResume if needed, and is undone in onStop, so
 * the handlers get events only between those calls.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.adapter.FigureStoreFragmentAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;

import java.util.List;
import java.util.Map;

public class FigureChooseStoreActivity extends BaseTitleBarActivity implements TextWatcher {
    private EditText edtSearchStoreV2;
    private ListView create_list;
    private TextView tvSelectAllStore;
    private FigureStoreFragmentAdapter adapter;

    /**
     * Kept from the first event so the second handler can mark alarms on it; it stays null until a
     * FigureStoreEntity event has arrived.
     */
    private FigureStoreEntity stores;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.public_storelist_layout);
        initView();
        fillAdapter();
        // onResume requests the list again, so on a first start the request is made twice.
        FigureManager.getInstance().visible_plan_stores();
    }

    private void initView() {
        // 搜索框
        edtSearchStoreV2 = (EditText) findViewById(com.dramerio.library.model.thridpart.R.id.edtSearchStoreV2);
        edtSearchStoreV2.addTextChangedListener(this);
        create_list = (ListView) findViewById(com.dramerio.library.model.thridpart.R.id.listviewTree);
        tvSelectAllStore = (TextView) findViewById(com.dramerio.library.model.thridpart.R.id.tvSelectAllStore);
        tvSelectAllStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button's own label serves as the toggle state: "全选" means select everything
                // next, any other text means clear the selection.
                if (tvSelectAllStore.getText().equals("全选")) {
                    tvSelectAllStore.setText("取消全选");
                    adapter.selectAll();
                } else {
                    tvSelectAllStore.setText("全选");
                    adapter.cancelAll();
                }


            }
        });
    }

    public void onEventMainThread(FigureStoreEntity stores) {
        this.stores = stores;
        NameValueUtils name = new NameValueUtils();
        name.put("flag", "1");
        FigureManager.getInstance().getHadAlarm(name);

    }

    public void onEventMainThread(FigureHadAlarmEntity hadAlarmStores) {
        List<String> hadAlarmData = hadAlarmStores.data;

        // A null alarm list leaves every hasAlarm flag as it was, but the adapter is still
        // refreshed with the full store list.
        if (hadAlarmData != null) {
            for (FigureStoreEntity.FigureStoretData dt : stores.data) {
                // Matching is by exact store_id string; for example a store with ID "12" is marked
                // only if "12" itself is in the alarm list.
                if (hadAlarmData.contains(dt.store_id)) {
                    dt.hasAlarm = true;
                }
            }
        }

        adapter.updateAdapter(stores.data);
    }

    private void fillAdapter() {
        adapter = new FigureStoreFragmentAdapter(this);
        create_list.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each change passes the whole current text to the adapter's String overload, not just the
        // typed characters.
        adapter.updateAdapter(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvcenter, TextView tvleft, TextView tvright) {
        super.onChangedTitleBarStyle(tvcenter, tvleft, tvright);
        tvcenter.setText(com.dramerio.library.model.thridpart.R.string.store_select_thridpart);
        tvright.setVisibility(View.VISIBLE);
        tvright.setText(com.dramerio.library.model.thridpart.R.string.sure_thridpart);
        tvright.setTextColor(getResources().getColor(com.dramerio.library.model.thridpart.R.color.ulu30_default_btn_orange_bgcolor));
    }


    @Override
    public void onTitleBarClickRight(View v) {
        Map<String, FigureStoreEntity.FigureStoretData> map = adapter.getmChooseMap();
        // A null or empty selection shows a prompt and keeps the screen open instead of returning
        // a result.
        if (map != null && map.size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (String key : map.keySet()) {
                sb.append(map.get(key).store_id).append(",");
            }
            Intent intent = new Intent();
            // Every ID is followed by a comma, so the last character is cut; for IDs 3 and 7 the
            // buffer "3,7," becomes "3,7". The order follows the map's key iteration.
            intent.putExtra("store_ids", sb.subSequence(0, sb.length() - 1).toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, com.dramerio.library.model.thridpart.R.string.select_store, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FigureManager.getInstance().visible_plan_stores();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super stops event delivery once the screen stops; onResume
        // registers again when it comes back.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
