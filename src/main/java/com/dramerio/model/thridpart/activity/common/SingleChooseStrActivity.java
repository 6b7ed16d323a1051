/*
 * Shows a fixed single-choice list built from local string resources, picked by the String
 * EXTRA_TYPE extra, and returns the tapped row to the caller. onCreate binds the list and attaches
 * the adapter, then updateAdapter fills alllist and pre-marks the row whose name matches the
 * caller's previous bean. The title bar text is also chosen from EXTRA_TYPE. A tap marks one bean,
 * puts it under EXTRA_SELECT_BEAN with RESULT_OK and finishes; no network request or search takes
 * place.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseStrActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener {

    /**
     * EXTRA_TYPE holds one of the six string keys below; EXTRA_SELECT_BEAN carries the previous
     * choice in and the new choice out.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_SELECT_BEAN = "select_bean";
    public static final String EXTRA_DJLX_TYPE = "djlx";
    public static final String EXTRA_RWZT_TYPE = "twzt";
    public static final String EXTRA_DJSJ_ZNDJ_ZT_TYPE = "djsj_zndj_zt";
    public static final String EXTRA_DJSJ_PTDJ_YDJ_ZT_TYPE = "djsj_ptdj_ydj_zt";
    public static final String EXTRA_DJRW_ZNDJ_ZT_TYPE = "djrw_zndj_zt";
    public static final String EXTRA_DJRW_PTDJ_ZT_TYPE = "djrw_ptdj_zt";
    private SingleChooseStrAdapter adapter;
    private ListView mListView;
    List<SingleChooseStrBean> alllist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_single_choose_str);

        // initViews must run before fillAdapter, which needs mListView, and fillAdapter before
        // updateAdapter, which pushes rows into the adapter.
        initViews();
        fillAdapter();
        updateAdapter();
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.listview);
    }


    private void fillAdapter() {
        adapter = new SingleChooseStrAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);
    }

    /**
     * A null or empty type, or one matching no key, leaves alllist empty, and the adapter gets an
     * empty list. Each row's id is the string handed back to the caller, and the first row of
     * every set has an empty id. Both DJSJ sets give the second row id "1" and the third "0",
     * while both DJRW sets give "0" then "1".
     */
    private void updateAdapter() {
        // Cleared first so a repeated call does not add a second copy of the rows.
        alllist.clear();
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        SingleChooseStrBean preHasSelectbean = (SingleChooseStrBean) getIntent().getSerializableExtra(EXTRA_SELECT_BEAN);
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(EXTRA_DJLX_TYPE)) {
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxall), ""));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxwdj), "2"));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxyqwj), "1"));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxbhg), "3"));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxhg), "4"));
            } else if (type.equals(EXTRA_RWZT_TYPE)) {
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.comm_select_single_rwztall), ""));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.comm_select_single_rwztykq), "0"));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.comm_select_single_rwztyjy), "1"));
            } else if (type.equals(EXTRA_DJSJ_ZNDJ_ZT_TYPE)) {
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt1), ""));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt2), "1"));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt3), "0"));
            } else if (type.equals(EXTRA_DJSJ_PTDJ_YDJ_ZT_TYPE)) {
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt1), ""));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt2), "1"));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt3), "0"));
            } else if (type.equals(EXTRA_DJRW_ZNDJ_ZT_TYPE)) {
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djrw_zt1), ""));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djrw_zt2), "0"));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djrw_zt3), "1"));
            } else if (type.equals(EXTRA_DJRW_PTDJ_ZT_TYPE)) {
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djrw_zt1), ""));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djrw_zt2), "0"));
                alllist.add(getSingleChooseStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djrw_zt3), "1"));
            }
        }
        adapter.updateAdapter(alllist);

    }

    /**
     * Only the name is compared, so the previous bean's id is ignored: a prior bean named "A"
     * marks every row named "A". A null prior bean, a null prior name or a null row name marks
     * nothing.
     */
    private SingleChooseStrBean getSingleChooseStrBean(SingleChooseStrBean preHasSelectbean, String name, String id) {
        SingleChooseStrBean bean = null;
        if (preHasSelectbean != null && name != null&& preHasSelectbean.name!=null) {
            if (preHasSelectbean.name.equals(name)) {
                bean = new SingleChooseStrBean(name, true, id);
            } else {
                bean = new SingleChooseStrBean(name, false, id);
            }
        } else {
            bean = new SingleChooseStrBean(name, false, id);
        }
        return bean;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // The fixed default stays for every type except the three handled below; the DJSJ_ZNDJ_ZT
        // key uses the same title resource as the RWZT key.
        tv_center.setText("请选择");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(EXTRA_DJLX_TYPE)) {
                tv_center.setText(R.string.comm_select_single_djlx);
            } else if (type.equals(EXTRA_RWZT_TYPE)) {
                tv_center.setText(R.string.comm_select_single_rwzt);
            } else if (type.equals(EXTRA_DJSJ_ZNDJ_ZT_TYPE)) {
                tv_center.setText(R.string.comm_select_single_rwzt);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (SingleChooseStrBean bean : alllist) {
            bean.isChoose = false;
        }
        adapter.getItem(position).isChoose = true;
        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        // The chosen bean goes back as a Serializable under the same key the caller used to pass
        // in the prior choice.
        intent.putExtra(EXTRA_SELECT_BEAN, adapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
