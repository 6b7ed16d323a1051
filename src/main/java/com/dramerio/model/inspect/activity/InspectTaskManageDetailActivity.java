/*
 * Shows one inspection plan, read-only, for the plan id passed in the intent extra "extra_planid".
 * onCreate binds the views, collapses the four sections through setImgArrow, then requests the
 * plan detail. The success callback fills in the plan's name, status, cycle text, content list,
 * device count and device tree, the two time-slot lists, and the handler count and handler tree.
 * The device and handler trees are built recursively by addDeviceChildNodes and addUserChildNodes.
 * The handler count comes from quChong, which drops duplicate itemIds into userlistCopy. The four
 * header rows toggle their list containers in onClick, and each section keeps its own expanded
 * flag.
 */
package com.dramerio.model.inspect.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.AddInspectAddMubanListAdapter;
import com.dramerio.model.inspect.adapter.YzwSelectTimeAdapter;
import com.dramerio.model.inspect.bean.SelectTimeBean;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.common.WeekBean;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectPlanDetailEntity;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InspectTaskManageDetailActivity extends BaseTitleBarActivity implements View.OnClickListener {

    ScrollView scrollview;

    TextView tv_rwmc,tv_rwzt,tv_rwzq;

    RelativeLayout lay_djnr,lay_djsb,lay_djyzwtime,lay_djclr;
    ImageView img_djnr_arrow,img_djsb_arrow,img_djyzwtime_arrow,img_djclr_arrow;
    TextView tv_djnr,tv_djsb,tv_djyzwtime,tv_djclr;
    LinearLayout lay_list_djnr,lay_list_djsb,lay_list_djyzwtime,lay_list_djclr;
    ComListView listview_djnr,listview_djywztime,listview_djnoywztime;

    /**
     * Each section has one expanded flag, and all start false (collapsed). onClick flips the flag
     * of the tapped section. setImgArrow and onClick both map false to arrow rotation 0 with the
     * list GONE, and true to rotation 180 with the list VISIBLE.
     */
    boolean img_djnr_arrow_isexpanded = false,img_djsb_arrow_isexpanded = false,img_djyzwtime_arrow_isexpanded = false,img_djclr_arrow_isexpanded = false;

    //巡店任务id
    String planid;

    /**
     * root and treeView hold the device tree built from devices_info. rootUser and treeViewUser
     * hold the handler tree built from user_info. All four are recreated inside the success
     * callback each time it runs.
     */
    private TreeNode root;
    private TreeView treeView;
    private TreeNode rootUser;
    private TreeView treeViewUser;

    /**
     * Filled by the cycle branch of the success callback and read by getWeekString to build the
     * cycle text.
     */
    private List<WeekBean> weekList = new ArrayList<>();

    //点检内容
    ArrayList<TreeBean> contentList = new ArrayList<TreeBean>();

    //阈值位
    LinkedHashMap<String,ArrayList<SelectTimeBean>> yzwTimeLinkedHashMap = new LinkedHashMap<>();
    //非阈值位
    LinkedHashMap<String,ArrayList<SelectTimeBean>> noyzwTimeLinkedHashMap = new LinkedHashMap<>();
    //非阈值位时间
    ArrayList<SelectTimeBean> noYzwTimeList = new ArrayList<>();

    /**
     * Handler list with duplicate itemIds removed, rebuilt by quChong. Its size is the handler
     * count shown in tv_djclr.
     */
    ArrayList<TreeBean> userlistCopy = new ArrayList<TreeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // planid must be read before requestHttpData, which returns early when it is empty.
        planid = getIntent().getStringExtra("extra_planid");
        setContentView(R.layout.activity_inspect_manage_detail);
        // Views must be bound before the request is sent, because the callbacks write straight
        // into these fields.
        initView();
        requestHttpData();
    }

    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        tv_rwmc = (TextView) findViewById(R.id.tv_rwmc);
        tv_rwzt = (TextView) findViewById(R.id.tv_rwzt);
        tv_rwzq = (TextView) findViewById(R.id.tv_rwzq);

        lay_djnr = (RelativeLayout) findViewById(R.id.lay_djnr);
        tv_djnr = (TextView) findViewById(R.id.tv_djnr);
        listview_djnr = (ComListView) findViewById(R.id.listview_djnr);
        lay_list_djnr = (LinearLayout) findViewById(R.id.lay_list_djnr);
        img_djnr_arrow = (ImageView) findViewById(R.id.img_djnr_arrow);
        lay_djnr.setOnClickListener(this);

        lay_djsb = (RelativeLayout) findViewById(R.id.lay_djsb);
        tv_djsb = (TextView) findViewById(R.id.tv_djsb);
        lay_list_djsb = (LinearLayout) findViewById(R.id.lay_list_djsb);
        img_djsb_arrow = (ImageView) findViewById(R.id.img_djsb_arrow);
        lay_djsb.setOnClickListener(this);

        lay_djyzwtime = (RelativeLayout) findViewById(R.id.lay_djyzwtime);
        tv_djyzwtime = (TextView) findViewById(R.id.tv_djyzwtime);
        lay_list_djyzwtime = (LinearLayout) findViewById(R.id.lay_list_djyzwtime);
        img_djyzwtime_arrow = (ImageView) findViewById(R.id.img_djyzwtime_arrow);
        listview_djywztime = (ComListView) findViewById(R.id.listview_djywztime);
        listview_djnoywztime = (ComListView) findViewById(R.id.listview_djnoywztime);
        lay_djyzwtime.setOnClickListener(this);

        lay_djclr = (RelativeLayout) findViewById(R.id.lay_djclr);
        tv_djclr = (TextView) findViewById(R.id.tv_djclr);
        lay_list_djclr = (LinearLayout) findViewById(R.id.lay_list_djclr);
        img_djclr_arrow = (ImageView) findViewById(R.id.img_djclr_arrow);
        lay_djclr.setOnClickListener(this);

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // With fill-viewport on, the scroll view's child is stretched to the full height even
        // while every section is collapsed.
        scrollview.setFillViewport(true);

        // Applies the initial flags, all false, so every section opens collapsed with its arrow at
        // rotation 0.
        setImgArrow();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.inspect_task74);
    }

    private void requestHttpData() {
        // With no plan id, no request is made and the loading indicator is never shown, so the
        // page keeps its layout defaults.
        if (TextUtil.isEmpty(planid)) {
            return;
        }
        // Shown here and hidden at the start of both onSuccess and onFailed, so the indicator goes
        // away whatever the outcome.
        showViewStubLoading();
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("plan_id", planid);
        InspectManager.getInstance().requestInspectPlanDetail(nvu, new BaseIF<InspectPlanDetailEntity>() {
            @Override
            public void onSuccess(InspectPlanDetailEntity entity) {
                hideViewStubLoading();
                // When the body or its data is null, the loader has already been hidden and every
                // field keeps its layout text.
                if (null == entity || null == entity.data)
                    return;
                InspectPlanDetailEntity.InspectPlanDetailBean data = entity.data;
                //巡店任务名称
                tv_rwmc.setText(TextUtils.isEmpty(data.title) ? "" : data.title);
                //巡店任务状态
                if ("0".equals(data.close_status)) {
                    // Only a close_status of exactly "0" selects inspect_task28 in green. Any
                    // other value, null included, selects inspect_task29 in red.
                    tv_rwzt.setText(R.string.inspect_task28);
                    tv_rwzt.setTextColor(ContextCompat.getColor(InspectTaskManageDetailActivity.this, R.color.textcolor33cc33));
                } else {
                    tv_rwzt.setText(R.string.inspect_task29);
                    tv_rwzt.setTextColor(ContextCompat.getColor(InspectTaskManageDetailActivity.this, R.color.textcolorf03a3a));
                }
                //循环周期
                if ("dianjian_daily".equals(data.cycle)) {
                    // A daily cycle lists all seven weekdays, 1 through 7, so the cycle text joins
                    // all seven names.
                    weekList.clear();
                    weekList.add(new WeekBean(1, getWeekName(1), true));
                    weekList.add(new WeekBean(2, getWeekName(2), true));
                    weekList.add(new WeekBean(3, getWeekName(3), true));
                    weekList.add(new WeekBean(4, getWeekName(4), true));
                    weekList.add(new WeekBean(5, getWeekName(5), true));
                    weekList.add(new WeekBean(6, getWeekName(6), true));
                    weekList.add(new WeekBean(7, getWeekName(7), true));
                    tv_rwzq.setText(getWeekString());
                } else if ("dianjian_weekly".equals(data.cycle)) {
                    // A weekly cycle updates the text only when the week array is non-empty. Any
                    // other cycle value leaves tv_rwzq as laid out.
                    if (null != data.week && data.week.length > 0) {
                        weekList.clear();
                        try {
                            for (String weekNo : data.week) {
                                // Each entry is parsed as an int, and a number outside 1..7 gets
                                // an empty name from getWeekName. For example, ["1","3"] yields
                                // two beans, for weeks 1 and 3.
                                int week = Integer.parseInt(weekNo);
                                weekList.add(new WeekBean(week, getWeekName(week), true));
                            }
                        } catch (Exception e) {
                            // One non-numeric entry empties the whole list, so the cycle text
                            // becomes an empty string rather than a partial one.
                            weekList.clear();
                        }
                        tv_rwzq.setText(getWeekString());
                    }
                }
                // Cleared before refilling so the adapter sees only this response's items. When
                // items is null or empty, the count shown is 0.
                contentList.clear();
                //巡店内容
                if (null != data.items && !data.items.isEmpty()) {
                    for (InspectPlanDetailEntity.ContentBean bean : data.items) {
                        contentList.add(new TreeBean(bean.items_id, bean.title, bean.category, bean.template));
                    }
                }
                tv_djnr.setText(String.format(getString(R.string.inspect_task79), contentList.size()));
                AddInspectAddMubanListAdapter mInspectDetailContentAdapter = new AddInspectAddMubanListAdapter(InspectTaskManageDetailActivity.this);
                mInspectDetailContentAdapter.updateAdapter(contentList);
                listview_djnr.setAdapter(mInspectDetailContentAdapter);


                //巡店设备
                ArrayList<InspectPlanDetailEntity.DeviceBean> devices = data.devices;
                if (devices != null && devices.size() > 0) {
                    // The count comes from the devices list, but the tree below is built from
                    // devices_info. A null or empty devices list shows 0.
                    tv_djsb.setText(String.format(getString(R.string.inspect_task81), devices.size()));
                } else {
                    tv_djsb.setText(String.format(getString(R.string.inspect_task81), 0));
                }

                // yzwnum totals every non-empty time, from the threshold entries and from the
                // plan-level execute_times alike. For example, one entry with "08:00,,12:00" adds
                // 2 and execute_times "09:00" adds 1, for 3.
                int yzwnum = 0;

                //阈值位
                if (null != data.yuzhiweis && data.yuzhiweis.size() > 0) {
                    for (InspectPlanDetailEntity.YzwBean bean : data.yuzhiweis) {
                        // Entries with an empty name are skipped entirely. A name that appears
                        // again replaces the earlier list in the LinkedHashMap, and the key keeps
                        // its first position.
                        if (!TextUtils.isEmpty(bean.name)) {
                            ArrayList<SelectTimeBean> list = new ArrayList<>();
                            // An empty execute_times gives a zero-length array, so the name still
                            // maps to an empty list. Empty pieces between commas are filtered out
                            // below.
                            String[] arr = TextUtils.isEmpty(bean.execute_times) ? new String[0] : bean.execute_times.split(",");
                            for (String str : arr) {
                                if (!TextUtils.isEmpty(str)) {
                                    list.add(new SelectTimeBean(bean.name, str));
                                    yzwnum++;
                                }
                            }
                            yzwTimeLinkedHashMap.put(bean.name, list);
                        }
                    }
                }

                //非阈值位
                if (null != data.execute_times && !"".equals(data.execute_times)) {
                    // The list is cleared only when execute_times is non-empty, and only then
                    // refilled.
                    noYzwTimeList.clear();
                    String[] arr = data.execute_times.split(",");
                    for (String str : arr) {
                        if (!TextUtils.isEmpty(str)) {
                            noYzwTimeList.add(new SelectTimeBean(str));
                            yzwnum++;
                        }
                    }
                }
                if (noYzwTimeList.size() > 0) {
                    // All plan-level times go under the single label inspect_task84. The key is
                    // added only when at least one time exists, so otherwise the adapter gets an
                    // empty map.
                    noyzwTimeLinkedHashMap.put(getString(R.string.inspect_task84), noYzwTimeList);
                }
                YzwSelectTimeAdapter mYzwSelectTimeAdapter = new YzwSelectTimeAdapter(InspectTaskManageDetailActivity.this);
                // Long-click is turned off on both time adapters because this page only displays.
                mYzwSelectTimeAdapter.setCanOnLongItemClickFlag(false);
                mYzwSelectTimeAdapter.updateAdapter(yzwTimeLinkedHashMap);
                listview_djywztime.setAdapter(mYzwSelectTimeAdapter);
                YzwSelectTimeAdapter mNoYzwSelectTimeAdapter = new YzwSelectTimeAdapter(InspectTaskManageDetailActivity.this);
                mNoYzwSelectTimeAdapter.setCanOnLongItemClickFlag(false);
                mNoYzwSelectTimeAdapter.updateAdapter(noyzwTimeLinkedHashMap);
                listview_djnoywztime.setAdapter(mNoYzwSelectTimeAdapter);
                tv_djyzwtime.setText(String.format(getString(R.string.inspect_task83), yzwnum));

                ArrayList<InspectPlanDetailEntity.UserBean> users = data.user_list;
                ArrayList<TreeBean> userList = new ArrayList<TreeBean>();
                if (users != null && !users.isEmpty()) {
                    for (InspectPlanDetailEntity.UserBean b : users) {
                        // The display name is real_name if set, else user_name, else an empty
                        // string.
                        userList.add(new TreeBean(b.user_id, !TextUtils.isEmpty(b.real_name) ? b.real_name : !TextUtils.isEmpty(b.user_name) ?
                                b.user_name : ""));
                    }
                    // Deduplication runs only when user_list is non-empty. Otherwise userlistCopy
                    // keeps its current contents, which are empty on the first response, giving a
                    // count of 0.
                    quChong(userList);
                }
                tv_djclr.setText(String.format(getString(R.string.inspect_task86), userlistCopy.size()));

                // Fresh root node, so a new TreeView built from it holds only this response's
                // devices.
                root = TreeNode.root();

                ArrayList<InspectPlanDetailEntity.DeviceInfoBean> devices_info = data.devices_info;
                if (devices_info != null && devices_info.size() > 0) {
                    // level is never incremented, so every top-level device node sits at level 0.
                    // Its list strings become leaf children at level 1, added before its nested
                    // children, so they come first under it. For example, A with list ["x"] and
                    // child B with list ["y"] gives A at 0, x at 1, B at 1 and y at 2.
                    int level = 0;
                    for (InspectPlanDetailEntity.DeviceInfoBean deviceInfoBean : devices_info) {
                        L.i("treeNode6666", level + "--" + deviceInfoBean.name);
                        TreeNode treeNode = new TreeNode(deviceInfoBean.name);
                        treeNode.setLevel(level);
                        String[] list = deviceInfoBean.list;
                        int nextLevel = level + 1;
                        if (list != null && list.length > 0) {
                            int nonTypeLevel = nextLevel;
                            for (String str : list) {
                                L.i("treeNode6666", nonTypeLevel + "--" + str);
                                TreeNode treeNodeNext2 = new TreeNode(str);
                                treeNodeNext2.setLevel(nonTypeLevel);
                                treeNode.addChild(treeNodeNext2);
                            }
                        }
                        addDeviceChildNodes(deviceInfoBean,nextLevel,treeNode);
                        // The node is attached to the root only after its whole subtree has been
                        // built by addDeviceChildNodes.
                        root.addChild(treeNode);
                    }
                }

                // The whole tree is expanded, so every level is visible once the device section is
                // opened.
                treeView = new TreeView(root, InspectTaskManageDetailActivity.this, new MyNodeViewFactory(false), true);
                View view1 = treeView.getView();
                // The tree goes into lay_list_djsb, which stays GONE until its header is tapped.
                lay_list_djsb.addView(view1);
                treeView.expandAll();

                rootUser = TreeNode.root();
                ArrayList<InspectPlanDetailEntity.UserInfoBean> user_info = data.user_info;
                if (user_info != null && user_info.size() > 0) {
                    // Same level scheme as the device tree: top-level handler groups at 0, their
                    // list strings and nested groups at 1, and so on downward.
                    int level = 0;
                    for (InspectPlanDetailEntity.UserInfoBean userInfoBean : user_info) {
                        L.i("treeNode6666", level + "--" + userInfoBean.name);
                        TreeNode treeNode = new TreeNode(userInfoBean.name);
                        treeNode.setLevel(level);
                        String[] list = userInfoBean.list;
                        int nextLevel = level + 1;
                        if (list != null && list.length > 0) {
                            int nonTypeLevel = nextLevel;
                            for (String str : list) {
                                L.i("treeNode6666", nonTypeLevel + "--" + str);
                                TreeNode treeNodeNext2 = new TreeNode(str);
                                treeNodeNext2.setLevel(nonTypeLevel);
                                treeNode.addChild(treeNodeNext2);
                            }
                        }
                        addUserChildNodes(userInfoBean,nextLevel,treeNode);
                        rootUser.addChild(treeNode);
                    }
                }

                treeViewUser = new TreeView(rootUser, InspectTaskManageDetailActivity.this, new MyNodeViewFactory(false), true);
                View viewUser = treeViewUser.getView();
                // Fully expanded, like the device tree, and shown only when the handler section is
                // opened.
                treeViewUser.expandAll();
                lay_list_djclr.addView(viewUser);



                // Returns to the top after all content is inserted, since the added views can
                // change the scroll position.
                scrollview.smoothScrollTo(0,0);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // On failure only the loader is hidden, and no message is shown.
                hideViewStubLoading();
            }
        });
    }

    /**
     * level is the level given to d's children, and their list strings get level + 1. Recursion
     * passes level + 1 down, so each nesting step adds one. It stops at a node whose children are
     * null or empty, so recursion depth equals tree depth.
     */
    private void addDeviceChildNodes(InspectPlanDetailEntity.DeviceInfoBean d,int level,TreeNode note){
        ArrayList<InspectPlanDetailEntity.DeviceInfoBean> children = d.children;
        if (children!=null&&children.size() > 0) {
            for (InspectPlanDetailEntity.DeviceInfoBean childrenbean : children) {
                L.i("treeNode6666", level + "--" + childrenbean.name);
                TreeNode treeNode = new TreeNode(childrenbean.name);
                treeNode.setLevel(level);
                String[] list = childrenbean.list;
                int nextLevel = level + 1;
                if (list != null && list.length > 0) {
                    int nonTypeLevel = nextLevel;
                    for (String str : list) {
                        L.i("treeNode6666", nonTypeLevel + "--" + str);
                        TreeNode treeNodeNext2 = new TreeNode(str);
                        treeNodeNext2.setLevel(nonTypeLevel);
                        treeNode.addChild(treeNodeNext2);
                    }
                }
                addDeviceChildNodes(childrenbean,nextLevel,treeNode);
                note.addChild(treeNode);
            }
        }
    }

    /**
     * Same shape as addDeviceChildNodes, but for the handler tree built from user_info.
     */
    private void addUserChildNodes(InspectPlanDetailEntity.UserInfoBean d,int level,TreeNode note){
        ArrayList<InspectPlanDetailEntity.UserInfoBean> children = d.children;
        if (children!=null&&children.size() > 0) {
            for (InspectPlanDetailEntity.UserInfoBean childrenbean : children) {
                L.i("treeNode6666", level + "--" + childrenbean.name);
                TreeNode treeNode = new TreeNode(childrenbean.name);
                treeNode.setLevel(level);
                String[] list = childrenbean.list;
                int nextLevel = level + 1;
                if (list != null && list.length > 0) {
                    int nonTypeLevel = nextLevel;
                    for (String str : list) {
                        L.i("treeNode6666", nonTypeLevel + "--" + str);
                        TreeNode treeNodeNext2 = new TreeNode(str);
                        treeNodeNext2.setLevel(nonTypeLevel);
                        treeNode.addChild(treeNodeNext2);
                    }
                }
                // Recursion ends at a UserInfoBean with null or empty children, and each node is
                // attached to its parent only after its own subtree is complete.
                addUserChildNodes(childrenbean,nextLevel,treeNode);
                note.addChild(treeNode);
            }
        }
    }



    /**
     * 重复判断
     */
    public void quChong(ArrayList<TreeBean> userList) {
        // Keeps the first bean for each itemId and preserves the input order. For example, ids [5,
        // 7, 5] give [5, 7]. Each bean is checked against the beans kept so far.
        userlistCopy.clear();
        for (TreeBean userbean : userList) {
            if (!isExitUser(userbean)) {
                userlistCopy.add(userbean);
            }
        }
    }

    /**
     * 重复判断
     */
    public boolean isExitUser(TreeBean bean) {
        // Scans userlistCopy and returns true at the first bean with an equal itemId. An empty
        // list gives false, so the first bean is always kept.
        boolean flag = false;
        for (TreeBean userbean : userlistCopy) {
            if (userbean.itemId.equals(bean.itemId)) {
                flag = true;
                return flag;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    private String getWeekName(int week) {
        // Maps weekday numbers 1..7 to the strings comm_select_week5 through comm_select_week11.
        // Any other number gives an empty string.
        return week == 1 ? getString(R.string.comm_select_week5)
                : week == 2 ? getString(R.string.comm_select_week6)
                : week == 3 ? getString(R.string.comm_select_week7)
                : week == 4 ? getString(R.string.comm_select_week8)
                : week == 5 ? getString(R.string.comm_select_week9)
                : week == 6 ? getString(R.string.comm_select_week10)
                : week == 7 ? getString(R.string.comm_select_week11)
                : "";
    }

    private String getWeekString() {
        // Joins the names with a full-width comma "，" and then deletes the trailing one. For
        // example, names n1 and n3 give "n1，n3", and an empty weekList gives "".
        StringBuilder sb = new StringBuilder();
        if (null != weekList) {
            for (WeekBean bean : weekList) {
                sb.append(bean.name + "，");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the tapped section changes. Its flag flips, its arrow turns to 180 when expanding
        // or back to 0 when collapsing over 200 ms, and its container is shown or hidden to match.
        // Taps from other views fall through and change nothing.
        int id = v.getId();
        if (id == R.id.lay_djnr) {//点检内容
            img_djnr_arrow_isexpanded = !img_djnr_arrow_isexpanded;
            if (img_djnr_arrow_isexpanded) {
                img_djnr_arrow.animate().rotation(180).setDuration(200).start();
                lay_list_djnr.setVisibility(img_djnr_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
            } else {
                img_djnr_arrow.animate().rotation(0).setDuration(200).start();
                lay_list_djnr.setVisibility(img_djnr_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
            }
        } else if (id == R.id.lay_djsb) {//点检设备
            img_djsb_arrow_isexpanded = !img_djsb_arrow_isexpanded;
            if (img_djsb_arrow_isexpanded) {
                img_djsb_arrow.animate().rotation(180).setDuration(200).start();
                lay_list_djsb.setVisibility(img_djsb_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
            } else {
                img_djsb_arrow.animate().rotation(0).setDuration(200).start();
                lay_list_djsb.setVisibility(img_djsb_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
            }
        } else if (id == R.id.lay_djyzwtime) {//点检阈值时间
            img_djyzwtime_arrow_isexpanded = !img_djyzwtime_arrow_isexpanded;
            if (img_djyzwtime_arrow_isexpanded) {
                img_djyzwtime_arrow.animate().rotation(180).setDuration(200).start();
                lay_list_djyzwtime.setVisibility(img_djyzwtime_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
            } else {
                img_djyzwtime_arrow.animate().rotation(0).setDuration(200).start();
                lay_list_djyzwtime.setVisibility(img_djyzwtime_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
            }
        } else if (id == R.id.lay_djclr) {//点检处理人
            img_djclr_arrow_isexpanded = !img_djclr_arrow_isexpanded;
            if (img_djclr_arrow_isexpanded) {
                img_djclr_arrow.animate().rotation(180).setDuration(200).start();
                lay_list_djclr.setVisibility(img_djclr_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
            } else {
                img_djclr_arrow.animate().rotation(0).setDuration(200).start();
                lay_list_djclr.setVisibility(img_djclr_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void setImgArrow() {
        // Sets the rotations directly, without animation, so the arrows match the flags before the
        // first tap. Called once, from initView.
        img_djnr_arrow.setRotation(img_djnr_arrow_isexpanded == false ? 0 : 180);
        lay_list_djnr.setVisibility(img_djnr_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
        img_djsb_arrow.setRotation(img_djsb_arrow_isexpanded == false ? 0 : 180);
        lay_list_djsb.setVisibility(img_djsb_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
        img_djyzwtime_arrow.setRotation(img_djyzwtime_arrow_isexpanded == false ? 0 : 180);
        lay_list_djyzwtime.setVisibility(img_djyzwtime_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
        img_djclr_arrow.setRotation(img_djclr_arrow_isexpanded == false ? 0 : 180);
        lay_list_djclr.setVisibility(img_djclr_arrow_isexpanded == false ? View.GONE : View.VISIBLE);
    }
}
