/*
 * Shows a tree picker with two tabs, administrative areas and groups, and returns the checked
 * node's id and name as a result. The area tab requests districts, then the store list, and on a
 * background thread keeps only districts that some store lies in, posting the flat result to
 * mHandler so handleMessage fills areaList on the main thread. The group tab requests a group tree
 * and keeps nodes of depth 3 or less. isClickArea decides which list a finished request may
 * display and which result keys a check uses. onDestroy nulls both lists, and every callback
 * checks for null so late responses are ignored.
 */
package com.dramerio.view.activity.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.ViewMultilevelEntity;
import com.dramerio.model.thridpart.http.manager.ViewManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.DistrictResponse;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.DistrictResponse.District;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.treeview.Node;
import com.dramerio.model.thridpart.view.treeview.SimpleTreeAdapter;
import com.dramerio.model.thridpart.view.treeview.TreeListViewAdapter;
import com.dramerio.model.thridpart.view.treeview.bean.FileBean;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaAndGroupActivity extends BaseViewStubActivity implements View.OnClickListener, Handler.Callback {
    private TextView tvAreaSelect, tvGroupSelect;
    private ImageView imgClose;
    private TreeListViewAdapter mAdapter;
    private List<FileBean> areaList, groupList;
    private ListView mTree;
    private NameValueUtils districtParams;
    private View viewArea, viewGroup;
    private Handler mHandler;
    /**
     * True while the area tab is active; set before each request so a response for the other tab
     * fills its own list without replacing the visible tree.
     */
    private boolean isClickArea = true;
    /**
     * Keeps a second district request from starting while one is in flight; cleared in
     * handleMessage and onAreaRequestFailed.
     */
    private boolean isAreaLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tree_area_group);
        // Created on the main thread in onCreate, so messages from the filtering thread are
        // handled there.
        mHandler = new Handler(this);
        districtParams = new NameValueUtils();
        districtParams.put("adcode", "100000");
        initView();
        initData();
        requestAreaData();
    }

    private void initView() {
        imgClose = (ImageView) findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);
        mTree = (ListView) findViewById(R.id.listviewTree);
        tvGroupSelect = (TextView) findViewById(R.id.tvGroupSelect);
        tvGroupSelect.setOnClickListener(this);
        tvAreaSelect = (TextView) findViewById(R.id.tvAreaSelect);
        tvAreaSelect.setOnClickListener(this);
        viewArea = findViewById(R.id.viewArea);
        viewGroup = findViewById(R.id.viewGroup);
    }

    private void initData() {
        areaList = new ArrayList<FileBean>();
        groupList = new ArrayList<FileBean>();

    }

    /**
     * Written by the district callback and read by the filtering thread started after the store
     * list arrives.
     */
    private ArrayList<District> districts;
    BaseIF<DistrictResponse> districtCallback = new BaseIF<DistrictResponse>() {
        @Override
        public void onSuccess(DistrictResponse response) {
            if (null != areaList) {
                districts = response.getData().getDistricts();
                for (DistrictResponse.District data : districts) {
                    // Top-level districts get parent code 1, the id of the root node handleMessage
                    // adds, so they appear under it.
                    data.setParentCode("1");
                }
                // The store list is fetched only after districts arrive, since the filter needs
                // both.
                CStoreManager.getInstance().queryStoreList(null, storeCallback);
            }
        }

        @Override
        public void onFailed(VolleyEntity entity) {
            onAreaRequestFailed();
        }
    };

    /**
     * On failure of either area request only the root is shown.
     */
    private void onAreaRequestFailed() {
        isAreaLoading = false;
        if (null != areaList) {
            FileBean mRoot = new FileBean(1, 1, "全国");
            // With the root added the list is no longer empty, so later area tab taps show it
            // instead of requesting again.
            areaList.add(mRoot);
            if (isClickArea) {
                setAdapter(areaList);
            }
            hideViewStubLoading();
        }
    }

    IStoreListCallback<List<IStoreList>> storeCallback = new IStoreListCallback<List<IStoreList>>() {
        @Override
        public void onStoreListSuccess(final List<IStoreList> datas) {
            new Thread() {
                @Override
                public void run() {
                    if (areaList != null) {
                        // Filtering and conversion run off the main thread; the result goes back
                        // as message 0.
                        mHandler.obtainMessage(0, convert(getAllFilterDistrict(districts, datas))).sendToTarget();
                    }
                }
            }.start();
        }

        @Override
        public void onStoreListFailed(VolleyEntity entity) {
            onAreaRequestFailed();
        }
    };

    private List<FileBean> convert(ArrayList<District> districts) {
        List<FileBean> list = new ArrayList<FileBean>();
        // A null or empty district list yields an empty list.
        if (null != districts && districts.size() > 0) {
            list = new ArrayList<FileBean>();
            for (DistrictResponse.District data : districts) {
                // adcode and parentCode must be decimal strings that fit in a long, or
                // Long.parseLong throws.
                FileBean giveParent = new FileBean(Long.parseLong(data.getAdcode()), Long.parseLong(data.getParentCode()), data.getName());
                list.add(giveParent);
            }
        }
        return list;
    }

    /**
     * 行政
     */
    private void requestAreaData() {
        if (!areaList.isEmpty()) {
            setAdapter(areaList);
        } else {
            showViewStubLoading();
            // While a request is pending, a repeated tap only shows the loading view.
            if (!isAreaLoading) {
                isAreaLoading = true;
                BaseManager.getInstance().requestDistrict(districtParams, districtCallback);
            }
        }
    }

    /**
     * 分组
     */
    private void requestGroupData() {
        if (!groupList.isEmpty()) {
            setAdapter(groupList);
        } else {
            showViewStubLoading();
            FileBean mRoot0 = new FileBean(0, 0, "全部");
            // The root is added before the request, so a second tap before the response finds the
            // list non-empty and shows what has arrived so far.
            groupList.add(mRoot0);
            ViewManager.getInstance().requestMultiLevelDevice(new BaseIF<ViewMultilevelEntity>() {

                @Override
                public void onSuccess(ViewMultilevelEntity response) {
                    if (null != groupList) {
                        if (null != response && null != response.data) {
                            List<ViewMultilevelEntity.Data> list = response.data;
                            try {
                                for (ViewMultilevelEntity.Data bean : list) {
                                    // Only depth 3 or less is kept. A parse failure ends the loop,
                                    // but entries already added stay.
                                    if (Integer.parseInt(bean.depth) <= 3) {
                                        FileBean giveParent = new FileBean(Long.parseLong(bean.group_id), Long.parseLong(bean.parent_id), bean.group_name);
                                        groupList.add(giveParent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!isClickArea) {
                                setAdapter(groupList);
                            }
                        }
                        // The loading view is hidden even when the response has no data.
                        hideViewStubLoading();
                    }
                }

                @Override
                public void onFailed(VolleyEntity entity) {
                    if (null != groupList) {
                        if (!isClickArea) {
                            setAdapter(groupList);
                        }
                        hideViewStubLoading();
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the lists is what the callbacks check, so a response arriving after destroy
        // changes nothing.
        if (null != areaList) {
            areaList.clear();
            areaList = null;
        }
        if (null != groupList) {
            groupList.clear();
            groupList = null;
        }
    }

    private void setAdapter(List<FileBean> mDatas) {
        try {
            // A new adapter is built on each call; if its constructor throws, mAdapter keeps its
            // previous value, which is still set on the list.
            mAdapter = new SimpleTreeAdapter<FileBean>(mTree, this, mDatas, 10);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {

                }

                @Override
                public void onCheckClick(Node node, int position) {
                    Intent intent = new Intent();
                    // The two root nodes return only the name "all" without an id; any other node
                    // returns its id and name under area or group keys chosen by the active tab.
                    if (node.getName().equals("全部") || node.getName().equals("全国")) {
                        intent.putExtra(isClickArea ? "area_name" : "group_name", "all");
                    } else {
                        intent.putExtra(isClickArea ? "areaId" : "groupId", node.getId());
                        intent.putExtra(isClickArea ? "area_name" : "group_name", node.getName());
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTree.setAdapter(mAdapter);
    }

    private void setTabColor(int type) {
        // 1 highlights the area tab and 2 the group tab; other values change nothing.
        if (type == 1) {
            tvAreaSelect.setTextColor(ContextCompat.getColor(this, R.color.textcolorFF860D));
            tvGroupSelect.setTextColor(ContextCompat.getColor(this, R.color.textcolor666666));
        } else if (type == 2) {
            tvAreaSelect.setTextColor(ContextCompat.getColor(this, R.color.textcolor666666));
            tvGroupSelect.setTextColor(ContextCompat.getColor(this, R.color.textcolorFF860D));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAreaSelect) {
            isClickArea = true;
            viewArea.setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.GONE);
            setTabColor(1);
            requestAreaData();
        } else if (v.getId() == R.id.tvGroupSelect) {
            viewArea.setVisibility(View.GONE);
            viewGroup.setVisibility(View.VISIBLE);
            isClickArea = false;
            setTabColor(2);
            requestGroupData();
        } else if (v.getId() == R.id.imgClose) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 筛选体小的行政信息
     */
    private static ArrayList<District> getAllFilterDistrict(ArrayList<District> districts, List<IStoreList> stores) {
        // Walks the tree depth first and returns a flat list. A district is kept when
        // isInStoreList matches it, and its children, if any, are examined with parentCode set to
        // its adcode whether or not it was kept. Example: province A with city B, and one store
        // whose prov is A and city B, gives [A, B] with B's parent A.
        ArrayList<District> datas = new ArrayList<DistrictResponse.District>();
        for (District data : districts) {
            if (isInStoreList(data.getAdcode(), data.getLevel(), stores)) {
                datas.add(data);
            }
            if (data.getDistricts() != null) {
                for (District d : data.getDistricts()) {
                    d.setParentCode(data.getAdcode());
                }
                datas.addAll(getAllFilterDistrict(data.getDistricts(), stores));
            }

        }
        return datas;
    }


    private static boolean isInStoreList(String code, String level, List<IStoreList> stores) {
        // Returns true at the first store whose province, city or area field equals code for the
        // matching level; levels other than province, city and district never match, and an empty
        // store list gives false. code must not be null.
        boolean isInList = true;
        for (IStoreList sl : stores) {
            if ("province".equals(level) && code.equals(sl.getProv())) {
                return isInList;
            }
            if ("city".equals(level) && code.equals(sl.getCity())) {
                return isInList;
            }
            if ("district".equals(level) && code.equals(sl.getArea())) {
                return isInList;
            }
        }
        isInList = false;


        return isInList;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            isAreaLoading = false;
            if (areaList != null) {
                areaList.addAll((List<FileBean>) msg.obj);
                // The district nodes come first and the root with id 1 is appended after them.
                areaList.add(new FileBean(1, 1, "全国"));
                if (isClickArea) {
                    setAdapter(areaList);
                }
            }
            hideViewStubLoading();
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }
}
