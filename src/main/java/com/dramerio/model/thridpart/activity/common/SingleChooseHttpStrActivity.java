/*
 * Shows a searchable single-choice list whose rows come from one of four inspection endpoints,
 * picked by the int EXTRA_TYPE extra, and returns the tapped row to the caller. onCreate binds the
 * views, attaches the adapter to the shared alllist, then sends the request. Each success callback
 * appends beans built by getSingleChooseHttpStrBean and hands alllist to the adapter again. The
 * text watcher filters alllist into mSearchList and shows that list instead. A tap marks one bean,
 * returns it under EXTRA_SELECT_BEAN with RESULT_OK and finishes; the caller's previous choice
 * arrives under the same key and only pre-marks a matching row.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDjsjSearchJcxListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDjsjSearchModelListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDjsjSearchRenwuListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDjsjSearchZxrListEntity;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseHttpStrActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener {

    /**
     * EXTRA_TYPE carries one of the four int codes below, EXTRA_SELECT_BEAN carries the prior
     * choice in and the new choice out, and EXTRA_SELECT_ISZNDJ is read only for the plan list.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_SELECT_BEAN = "select_bean";
    public static final String EXTRA_SELECT_ISZNDJ = "js_zndj";
    /**
     * Request codes; any other value, including the -1 default read in requestHttpData, sends no
     * request and leaves the list empty.
     */
    public static final int EXTRA_SEARCH_PLAN_LIST = 1;
    public static final int EXTRA_SEARCH_MODEL_LIST = 2;
    public static final int EXTRA_SEARCH_JCX_LIST = 3;
    public static final int EXTRA_SEARCH_ZXR_LIST = 4;
    private SingleChooseHttpStrAdapter adapter;
    private ListView mListView;
    /**
     * Full result set from the server; the adapter shows either this list or mSearchList, which
     * holds references to the same bean objects.
     */
    List<SingleChooseHttpStrBean> alllist = new ArrayList<>();
    List<SingleChooseHttpStrBean> mSearchList = new ArrayList<>();
    public ClearEditText et_device_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_single_http_choose_str);

        // Order matters: fillAdapter needs mListView from initViews, and requestHttpData needs the
        // adapter from fillAdapter because its callbacks call adapter.updateAdapter.
        initViews();
        fillAdapter();
        requestHttpData();
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.listview);

        et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
        et_device_search.addTextChangedListener(new MyTextWatcher());
    }


    private void fillAdapter() {
        adapter = new SingleChooseHttpStrAdapter(this);
        mListView.setAdapter(adapter);

        adapter.updateAdapter(alllist);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Reads the type and the prior choice once; the prior bean is final so the anonymous callbacks
     * can capture it. alllist is cleared before any request so a repeated call does not append to
     * old rows.
     */
    public void requestHttpData() {
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        final SingleChooseHttpStrBean preHasSelectbean = (SingleChooseHttpStrBean) getIntent().getSerializableExtra(EXTRA_SELECT_BEAN);
        alllist.clear();
        NameValueUtils nameValueUtils = new NameValueUtils();
        if (type == EXTRA_SEARCH_PLAN_LIST) {
            showViewStubLoading();
            // The boolean extra defaults to false, so the server gets type "0" unless the caller
            // set it to true, in which case it gets "1".
            String is_zndj = getIntent().getBooleanExtra(EXTRA_SELECT_ISZNDJ,false)?"1":"0";
            nameValueUtils.put("type",is_zndj);
            InspectManager.getInstance().requestInspectdjsjPlanListUrl(nameValueUtils, new BaseIF<InspectDjsjSearchRenwuListEntity>() {
                @Override
                public void onSuccess(InspectDjsjSearchRenwuListEntity response) {
                    hideViewStubLoading();

                    // Only a non-null response with code "0" adds rows; another code or an empty
                    // data list still reaches updateAdapter below, which then shows whatever
                    // alllist holds.
                    if (response != null && "0".equals(response.getCode())) {
                        if (response.data != null && response.data.size() > 0) {
                            for (InspectDjsjSearchRenwuListEntity.PlanData data : response.data) {
                                alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, data.title, data.plan_id));
                            }
                        }
                    }
                    // Refreshes the adapter from the whole alllist on every success path, whatever
                    // the search box holds.
                    adapter.updateAdapter(alllist);
                }

                @Override
                public void onFailed(VolleyEntity error) {
                    // On failure only the loading view is hidden; alllist stays as cleared at the
                    // top and the adapter is not refreshed.
                    hideViewStubLoading();
                }
            });
        } else if (type == EXTRA_SEARCH_MODEL_LIST) {

            // Same pattern as the plan branch but with no request parameters; model_name and
            // model_id become each row's label and id.
            showViewStubLoading();
            InspectManager.getInstance().requestInspectzndjSearchPicModelsUrl(nameValueUtils, new BaseIF<InspectDjsjSearchModelListEntity>() {
                @Override
                public void onSuccess(InspectDjsjSearchModelListEntity response) {
                    hideViewStubLoading();

                    if (response != null && "0".equals(response.getCode())) {
                        if (response.data != null && response.data.size() > 0) {
                            for (InspectDjsjSearchModelListEntity.ModelData data : response.data) {
                                alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, data.model_name, data.model_id));
                            }
                        }
                    }
                    adapter.updateAdapter(alllist);
                }

                @Override
                public void onFailed(VolleyEntity error) {
                    hideViewStubLoading();
                }
            });
        } else if (type == EXTRA_SEARCH_JCX_LIST) {
            // Same pattern again, using title and item_id for each row.
            showViewStubLoading();
            InspectManager.getInstance().requestInspectptdjSearchjcx(nameValueUtils, new BaseIF<InspectDjsjSearchJcxListEntity>() {
                @Override
                public void onSuccess(InspectDjsjSearchJcxListEntity response) {
                    hideViewStubLoading();

                    if (response != null && "0".equals(response.getCode())) {
                        if (response.data != null && response.data.size() > 0) {
                            for (InspectDjsjSearchJcxListEntity.JcxData data : response.data) {
                                alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, data.title, data.item_id));
                            }
                        }
                    }
                    adapter.updateAdapter(alllist);
                }

                @Override
                public void onFailed(VolleyEntity error) {
                    hideViewStubLoading();
                }
            });
        } else if (type == EXTRA_SEARCH_ZXR_LIST) {
            // Same pattern again, using real_name and user_id for each row.
            showViewStubLoading();
            InspectManager.getInstance().requestInspectptdjSearchUser(nameValueUtils, new BaseIF<InspectDjsjSearchZxrListEntity>() {
                @Override
                public void onSuccess(InspectDjsjSearchZxrListEntity response) {
                    hideViewStubLoading();

                    if (response != null && "0".equals(response.getCode())) {
                        if (response.data != null && response.data.size() > 0) {
                            for (InspectDjsjSearchZxrListEntity.UserData data : response.data) {
                                alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, data.real_name, data.user_id));
                            }
                        }
                    }
                    adapter.updateAdapter(alllist);
                }

                @Override
                public void onFailed(VolleyEntity error) {
                    hideViewStubLoading();
                }
            });
        }
    }

    /**
     * Builds a fixed local option list for codes 1 to 4 without calling the server; the first row
     * of every set has an empty id, and codes 3 and 4 produce identical rows.
     */
    private void updateAdapter() {
        alllist.clear();
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        SingleChooseHttpStrBean preHasSelectbean = (SingleChooseHttpStrBean) getIntent().getSerializableExtra(EXTRA_SELECT_BEAN);
        if (type == 1) {
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxall), ""));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxwdj), "2"));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxyqwj), "1"));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxbhg), "3"));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.comm_select_single_djlxhg), "4"));
        } else if (type == 2) {
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.comm_select_single_rwztall), ""));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.comm_select_single_rwztykq), "0"));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.comm_select_single_rwztyjy), "1"));
        } else if (type == 3) {
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt1), ""));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt2), "0"));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt3), "1"));
        } else if (type == 4) {
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt1), ""));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt2), "0"));
            alllist.add(getSingleChooseHttpStrBean(preHasSelectbean, getString(R.string.inspect_comm_select_single_djsj_zt3), "1"));
        }
        adapter.updateAdapter(alllist);
    }


    /**
     * A row is pre-marked only when both its name and its id equal the caller's previous bean and
     * both are non-empty. Example: prior bean ("A", "5") marks row ("A", "5") but not ("A", "6")
     * or ("B", "5"). An empty prior id never matches, so a row with an empty id is never
     * pre-marked.
     */
    private SingleChooseHttpStrBean getSingleChooseHttpStrBean(SingleChooseHttpStrBean preHasSelectbean, String name, String id) {
        SingleChooseHttpStrBean bean = null;
        if (preHasSelectbean != null && name != null && !TextUtils.isEmpty(preHasSelectbean.name) && preHasSelectbean.name.equals(name)) {
            if (preHasSelectbean.id != null && !TextUtils.isEmpty(preHasSelectbean.id) && preHasSelectbean.id.equals(id)) {
                bean = new SingleChooseHttpStrBean(name, true, id);
            } else {
                bean = new SingleChooseHttpStrBean(name, false, id);
            }
        } else {
            bean = new SingleChooseHttpStrBean(name, false, id);
        }
        return bean;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        tv_center.setText("请选择");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (SingleChooseHttpStrBean bean : alllist) {
            bean.isChoose = false;
        }
        adapter.getItem(position).isChoose = true;
        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        // The bean goes into the Intent as a Serializable, under the same key and type the caller
        // used to pass the prior choice in.
        intent.putExtra(EXTRA_SELECT_BEAN, adapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Drives the search box: it toggles the clear icon as the text changes and filters the list
     * again after every edit.
     */
    public class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the field is focusable and holds at least one
            // character.
            if (et_device_search.isFocusable()) {
                et_device_search.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rebuilds mSearchList from alllist on each edit, never from the previous filtered
            // list, so deleting characters widens the result again.
            mSearchList.clear();
            // The query is trimmed and then matched as a case-sensitive substring: "ab " becomes
            // "ab", which matches "cab" but not "AB".
            String str = s.toString().trim();

            for (SingleChooseHttpStrBean bean : alllist) {
                // An empty query copies every row; otherwise a bean with a null name is left out.
                if (TextUtils.isEmpty(str) || (bean.name != null && bean.name.contains(str))) {
                    mSearchList.add(bean);
                }
            }
            adapter.updateAdapter(mSearchList);
        }
    }
}
