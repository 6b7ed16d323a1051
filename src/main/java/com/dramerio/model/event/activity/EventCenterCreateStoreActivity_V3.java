/*
 * Lets the user pick event items from a three-level template tree (template, category, item), a
 * store and event sources, then hands the choices back to the calling screen as comma-separated id
 * strings. onCreate reads the earlier selection from the intent, shows the tree tab and requests
 * templates from CEventManager. The template and event-source responses come back through the
 * EventBus handlers, which mark preselected items and then rebuild the tree or fill the source
 * list. Selection state lives on the item objects inside currentEventTempInfoEntity; searching,
 * select-all and node clicks write to it, and each tree rebuild reads from it. Tapping the sure
 * button packs the ids into the result intent and finishes.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventSourceAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.PublicStoreListFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.EventSourceEntity;
import com.dramerio.model.thridpart.http.entity.EventSourceItem;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.http.manager.event.entity.EventTempInfoEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventCenterCreateStoreActivity_V3 extends BaseTitleBarActivity implements View.OnClickListener, TextWatcher {
    /**
     * Intent key under which the caller may pass a serializable list of TreeBean, read in
     * initData.
     */
    public static final String EXTRA_LIST = "EXTRA_LIST";

    private TextView tvSure, tvSelectAll, tvStoreLine, tvEventTypeLine, tvEventType, tvEventSourceLine, tvEventSource, tvStoreSelect, tvSelectAllEventSource;
    private EditText edtSearchStore;
    private LinearLayout laySearch;
    private RelativeLayout relLabel, relEventSource;
    private ImageView imgClose;
    private RelativeLayout viewGroup;
    private TreeView treeView;
    private TreeNode root;
    private ListView create_list, listEventSource;
    private Button createConfirm;
    PublicStoreListFragment publicStoreListFragment;
    /**
     * selectPropertyId holds the comma-separated item ids passed in under key_property_id.
     * allPropertyId holds the ids captured when select-all is pressed, and tvSure returns it while
     * isSelectAll is true.
     */
    private String selectPropertyId, selectAllPropertyRootAndLeafId, eventSourceIds, allPropertyId;
    private String[] allIdsArray = null;
    private String[] selectLeafIdsArray = null;

    /**
     * Replaced in initData by the intent extra, so this empty list only stands until then.
     */
    private ArrayList<TreeBean> prePageSelectContentList = new ArrayList<>();
    StringBuffer propertyId = new StringBuffer();
    StringBuffer propertyRootAndLeafId = new StringBuffer();
    StringBuffer propertyName = new StringBuffer();
    /**
     * Last template response; its ItemInfo objects carry the isSelect flags that every tree
     * rebuild and every id export reads.
     */
    EventTempInfoEntity currentEventTempInfoEntity;
    private EventSourceAdapter eventSourceAdapter;
    /**
     * 0 is the event-type tree, 1 the store list and 2 the event-source list; onTextChanged only
     * searches when this is 0.
     */
    private int selectTabIndex = 0;
    /**
     * Set by the select-all label and cleared as soon as any tree node is deselected in the
     * callback.
     */
    private boolean isSelectAll = false;
    /**
     * Rebuilt by each buildTree call to hold the items_id of every item matching the current
     * keyword, each followed by a comma.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Trimmed search text; the empty default makes String.contains match every title, so the full
     * tree shows.
     */
    private String keywords ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus is registered before the template request so its response cannot arrive before
        // this screen listens for it. The loading stub shown here is hidden in the response
        // handler.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_eventcenter_createstore_v3);
        EventBus.getDefault().register(this);
        initViews();
        initData();
        fillAdapter();
        updateAdapter();
        showViewStubLoading();
        changeTab(0);
        CEventManager.getInstance().getAllEventTemplate();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops responses from being delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives the event-source list requested by requestEventSource. The loading stub is hidden
     * even on failure or an empty list; in that case the adapter keeps whatever it already held.
     */
    public void onEventMainThread(EventSourceEntity eventSourceEntity) {
        hideViewStubLoading();
        if (eventSourceEntity.isSuccess && eventSourceEntity.data != null && eventSourceEntity.data.size() > 0) {
            eventSourceAdapter.updateAdapter(eventSourceEntity.data);
            // Applies the ids passed in under key_event_source so sources chosen earlier appear
            // selected.
            eventSourceAdapter.updateAdapter(eventSourceIds);
            eventSourceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the template tree. Each item's isSelect is set from the ids the caller passed in,
     * and clickCount2 counts every item visited, selected or not, so it ends up as the total item
     * count.
     */
    public void onEventMainThread(EventTempInfoEntity eventTempInfoEntity) {
        hideViewStubLoading();
        currentEventTempInfoEntity = eventTempInfoEntity;
        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {
            List<EventTempInfoEntity.ItemArrayInfo> dataList1 = currentEventTempInfoEntity.data;
            for (EventTempInfoEntity.ItemArrayInfo bean1 : dataList1) {
                List<EventTempInfoEntity.CategoriesContentInfo> dataList2 = bean1.content;
                if (dataList2 != null && dataList2.size() > 0) {
                    for (EventTempInfoEntity.CategoriesContentInfo bean2 : dataList2) {
                        List<EventTempInfoEntity.ItemInfo> dataList3 = bean2.items;
                        if (dataList3 != null && dataList3.size() > 0) {
                            for (EventTempInfoEntity.ItemInfo bean3 : dataList3) {
                                bean3.isSelect = isExitInPrepageList(bean3);
                                clickCount2++;
                            }
                        }
                    }
                }
            }
        }
        // root is still the fresh node made in initData here, so buildTree fills an empty tree on
        // this path.
        setTreeData();
        setSelectAllTxt();
    }


    /**
     * Sets isSelect only on items whose title contains the current keyword, so select-all during a
     * search touches only the visible items. The tree is then discarded and rebuilt from the
     * model, which replaces any selection the old TreeView held.
     */
    private void setTreeSelectState(boolean isSelect) {
        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {
            List<EventTempInfoEntity.ItemArrayInfo> dataList1 = currentEventTempInfoEntity.data;
            for (EventTempInfoEntity.ItemArrayInfo bean1 : dataList1) {
                List<EventTempInfoEntity.CategoriesContentInfo> dataList2 = bean1.content;
                if (dataList2 != null && dataList2.size() > 0) {
                    for (EventTempInfoEntity.CategoriesContentInfo bean2 : dataList2) {
                        List<EventTempInfoEntity.ItemInfo> dataList3 = bean2.items;
                        if (dataList3 != null && dataList3.size() > 0) {
                            for (EventTempInfoEntity.ItemInfo bean3 : dataList3) {
                                if (bean3.title.contains(keywords)) {
                                    bean3.isSelect = isSelect;
                                }
                            }
                        }
                    }
                }
            }
        }
        // buildTree only adds to root, so the old view and nodes must be cleared first, or the new
        // nodes would be appended beside the old ones.
        viewGroup.removeAllViews();
        root = null;
        treeView = null;
        root = TreeNode.root();
        setTreeData();// 重新添加树
    }

    /**
     * Shows the "cancel select all" label only when the number of preselected ids equals the
     * number of items counted. For example, key_property_id "3,5,9" gives clickCount1 3, and a
     * template with three items gives clickCount2 3, so the label switches. Zero preselected ids
     * never switches it.
     */
    private void setSelectAllTxt() {
        if (tvSelectAll != null && clickCount1 > 0 && (clickCount1 == clickCount2)) {
            tvSelectAll.setText("取消全选");
        }
        L.i("hb-2", "clickCount1=" + clickCount1 + " clickCount2=" + clickCount2);
    }

    /**
     * clickCount1 is the number of preselected ids from the intent; clickCount2 is added to on
     * each template response and never reset here.
     */
    private int clickCount1 = 0;
    private int clickCount2 = 0;

    private void initData() {
        publicStoreListFragment = new PublicStoreListFragment();
        // The cast assumes the extra, if present, is an ArrayList of TreeBean; a missing extra
        // leaves the field null.
        prePageSelectContentList = (ArrayList<TreeBean>) getIntent().getSerializableExtra(EXTRA_LIST);
        root = TreeNode.root();

        eventSourceIds = getIntent().getStringExtra("key_event_source");

        selectPropertyId = getIntent().getStringExtra("key_property_id");
        // An empty or missing extra skips the split, so clickCount1 stays 0 and select-all text is
        // never switched on load.
        if (!TextUtils.isEmpty(selectPropertyId)) {
            selectLeafIdsArray = selectPropertyId.split(",");
            if (selectLeafIdsArray != null) {
                clickCount1 = selectLeafIdsArray.length;
            }

            // Each id is re-appended with a trailing comma, so "3,5" becomes "3,5," in propertyId.
            for (String i : selectLeafIdsArray) {
                propertyId.append(i + ",");
            }
        }

        selectAllPropertyRootAndLeafId = getIntent().getStringExtra("key_property_all_id");
        // These ids are copied back unchanged into key_property_all_id when the user confirms.
        if (!TextUtils.isEmpty(selectAllPropertyRootAndLeafId)) {
            allIdsArray = selectAllPropertyRootAndLeafId.split(",");
            for (String i : allIdsArray) {
                propertyRootAndLeafId.append(i + ",");
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleview, TextView leftIcon, TextView rightIcon) {
        // Only the title text is set; the side icons keep the base class defaults.
        titleview.setText(R.string.event_choose_store);
    }

    private void initViews() {
        relEventSource = (RelativeLayout) findViewById(R.id.relEventSource);

        // Container that each buildTree call fills with a fresh TreeView.
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        tvEventTypeLine = (TextView) findViewById(R.id.tvEventTypeLine);
        tvEventSourceLine = (TextView) findViewById(R.id.tvEventSourceLine);
        tvStoreLine = (TextView) findViewById(R.id.tvStoreLine);

        tvEventType = (TextView) findViewById(R.id.tvEventType);
        tvEventType.setOnClickListener(this);

        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
        tvSelectAll.setOnClickListener(this);

        tvSelectAllEventSource = (TextView) findViewById(R.id.tvSelectAllEventSource);
        tvSelectAllEventSource.setOnClickListener(this);

        edtSearchStore = (EditText) findViewById(R.id.edtSearchStore);
        // The activity itself is the TextWatcher, so every edit triggers onTextChanged and, on tab
        // 0, a full tree rebuild.
        edtSearchStore.addTextChangedListener(this);

        imgClose = (ImageView) findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);

        tvStoreSelect = (TextView) findViewById(R.id.tvStoreSelect);
        tvStoreSelect.setOnClickListener(this);

        tvEventSource = (TextView) findViewById(R.id.tvEventSource);
        tvEventSource.setOnClickListener(this);

        laySearch = (LinearLayout) findViewById(R.id.laySearch);
        relLabel = (RelativeLayout) findViewById(R.id.relLabel);

        create_list = (ListView) findViewById(R.id.create_list);

        listEventSource = (ListView) findViewById(R.id.listEventSource);

        createConfirm = (Button) findViewById(R.id.createConfirm);
        createConfirm.setOnClickListener(this);
    }

    private void fillAdapter() {
        // The adapter must exist before changeTab and the event-source click handler, which read
        // its mList and chooseMap.
        eventSourceAdapter = new EventSourceAdapter(this);
        listEventSource.setAdapter(eventSourceAdapter);
    }

    private void updateAdapter() {
        String storeId = getIntent().getStringExtra("store_id");
        String storeName = getIntent().getStringExtra("store_name");
        if (!isTestEmpty(storeId) && isTestEmpty(storeName)) {
        }
    }

    /**
     * Treats null and whitespace-only strings as empty.
     */
    private boolean isTestEmpty(final String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Sends no parameters; the result arrives through onEventMainThread(EventSourceEntity).
     */
    private void requestEventSource() {
        NameValueUtils hValues = new NameValueUtils();
        CEventManager.getInstance().getEventSourceList(hValues);
    }

    /**
     * Joins event_type_id of each chosen source in the map's iteration order and drops the last
     * comma, so two choices give something like "4,7". No choices, or a null map, give "".
     */
    private String getSelectEventSourceId() {
        String id = "";
        if (eventSourceAdapter.chooseMap != null && eventSourceAdapter.chooseMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, EventSourceItem> entry : eventSourceAdapter.chooseMap.entrySet()) {
                EventSourceItem item = entry.getValue();
                sb.append(item.event_type_id + ",");

            }
            if (sb.length() > 0) {
                id = sb.substring(0, sb.length() - 1);
            }
        }
        L.i("hb-2", "选择的事件来源id：" + id);
        return id;
    }

    /**
     * Highlights the tapped tab's title and underline, and swaps which content is visible: tab 0
     * shows search and the tree container, tab 1 shows search and create_list, tab 2 shows the
     * event-source header and list without search. Any other position changes nothing.
     */
    private void changeTab(int position) {
        if (position == 0) {
            relEventSource.setVisibility(View.GONE);
            tvEventType.setTextColor(getResources().getColor(R.color.v3_main_color_event));
            tvEventTypeLine.setVisibility(View.VISIBLE);
            tvStoreSelect.setTextColor(getResources().getColor(R.color.black));
            tvStoreLine.setVisibility(View.GONE);
            tvEventSource.setTextColor(getResources().getColor(R.color.black));
            tvEventSourceLine.setVisibility(View.GONE);
            laySearch.setVisibility(View.VISIBLE);
            relLabel.setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.VISIBLE);
            create_list.setVisibility(View.GONE);
            listEventSource.setVisibility(View.GONE);
        } else if (position == 1) {
            relEventSource.setVisibility(View.GONE);
            tvStoreSelect.setTextColor(getResources().getColor(R.color.v3_main_color_event));
            tvStoreLine.setVisibility(View.VISIBLE);
            tvEventSource.setTextColor(getResources().getColor(R.color.black));
            tvEventSourceLine.setVisibility(View.GONE);
            tvEventType.setTextColor(getResources().getColor(R.color.black));
            tvEventTypeLine.setVisibility(View.GONE);

            laySearch.setVisibility(View.VISIBLE);
            relLabel.setVisibility(View.VISIBLE);
            create_list.setVisibility(View.VISIBLE);
            listEventSource.setVisibility(View.GONE);
            viewGroup.setVisibility(View.GONE);
        } else if (position == 2) {
            relEventSource.setVisibility(View.VISIBLE);
            tvStoreSelect.setTextColor(getResources().getColor(R.color.black));
            tvStoreLine.setVisibility(View.GONE);
            tvEventSource.setTextColor(getResources().getColor(R.color.v3_main_color_event));
            tvEventSourceLine.setVisibility(View.VISIBLE);
            tvEventType.setTextColor(getResources().getColor(R.color.black));
            tvEventTypeLine.setVisibility(View.GONE);
            laySearch.setVisibility(View.GONE);
            relLabel.setVisibility(View.GONE);
            create_list.setVisibility(View.GONE);
            listEventSource.setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View view) {
        // The store fragment is added in the flContent area, which the tab switch does not hide,
        // so it is hidden explicitly here.
        if (view.getId() == R.id.tvEventType) {
            changeTab(0);
            selectTabIndex = 0;
            hideStoreFragment();
        } else if (view.getId() == R.id.tvSelectAllEventSource) {// 事件来源 全选/取消全选
            // The label text doubles as the toggle state: "全选" (select all) means nothing is
            // selected yet.
            if (tvSelectAllEventSource.getText().equals("全选")) {
                eventSourceAdapter.selectAll();
                tvSelectAllEventSource.setText("取消全选");
            } else {
                tvSelectAllEventSource.setText("全选");
                eventSourceAdapter.cleanAll();
            }
        } else if (view.getId() == R.id.tvStoreSelect) {
            changeTab(1);
            selectTabIndex = 1;
            // Each visit to the store tab replaces the fragment with a new one, so the store list
            // starts afresh.
            showStoreFragment();

        } else if (view.getId() == R.id.tvEventSource) {
            hideStoreFragment();
            changeTab(2);
            selectTabIndex = 2;
            // Sources are requested only once; later visits reuse the list already in the adapter.
            if (eventSourceAdapter == null || eventSourceAdapter.mList == null || eventSourceAdapter.mList.size() <= 0) {
                showViewStubLoading();
                requestEventSource();
            }
        } else if (view.getId() == R.id.tvSure) {
            Intent intent = new Intent();
            // The store id is read from whichever fragment instance was created last.
            intent.putExtra("store_id", publicStoreListFragment != null ? publicStoreListFragment.storeId : "");
            intent.putExtra("key_event_source", getSelectEventSourceId());

            // With select-all on, the ids captured at select time are returned; otherwise the
            // model is scanned for items whose isSelect is true. Both paths keep the trailing
            // comma, e.g. "3,5,".
            if (isSelectAll) {
                intent.putExtra("key_property_id",
                        allPropertyId != null && allPropertyId.length() > 0 ? allPropertyId : "");
            }else {
                intent.putExtra("key_property_id",
                        getPropertyIds() != null && getPropertyIds().length() > 0 ? getPropertyIds() : "");
            }

            // Returns the root-and-leaf ids passed in, rebuilt with commas, not anything chosen on
            // this screen.
            intent.putExtra("key_property_all_id",
                    (propertyRootAndLeafId != null && propertyRootAndLeafId.length() > 0) ? propertyRootAndLeafId.toString() : "");
            intent.putExtra("key_property_name",
                    (propertyName != null && propertyName.length() > 0) ? propertyName.toString() : "");
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.imgClose) {
            // Leaves without a result intent, so the caller keeps its previous selection.
            setResult(RESULT_CANCELED);
            finish();
        } else if (view.getId() == R.id.tvSelectAll) {
            if (tvSelectAll.getText().equals("全选")) {
                tvSelectAll.setText("取消全选");
                isSelectAll = true;
                // The tree is rebuilt right after this, so the model flags set in
                // setTreeSelectState decide the final display.
                treeView.selectAll();
                setTreeSelectState(true);

                // 保存全选的时候 所有的itemId
                if (TextUtils.isEmpty(edtSearchStore.getText().toString())) {
                    allPropertyId = getAllPropertyIds();
                } else {
                    // sb was refilled by the rebuild just above, so it holds only the ids matching
                    // the current search.
                    allPropertyId = sb != null ? sb.toString() : "";
                }

            } else {
                tvSelectAll.setText("全选");
                isSelectAll = false;
                treeView.deselectAll();
                allPropertyId = "";
                setTreeSelectState(false);
            }
        }
    }

    /**
     * Removing the old instance before adding a new one stops two store fragments from stacking in
     * flContent. commitAllowingStateLoss lets the commit run even after state has been saved, at
     * the cost of the change possibly being lost on restore.
     */
    private void showStoreFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (publicStoreListFragment != null) {
            transaction.remove(publicStoreListFragment);
        }
        publicStoreListFragment = new PublicStoreListFragment();
        transaction.add(R.id.flContent, publicStoreListFragment);
        transaction.show(publicStoreListFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * publicStoreListFragment is created in initData, so there is always an instance to hide.
     */
    private void hideStoreFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(publicStoreListFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Typing resets the select-all label and rebuilds the tree filtered by the new text. It
        // does not clear isSelectAll or allPropertyId.
        if (selectTabIndex == 0) {// 事件类型下搜索

            tvSelectAll.setText(getResources().getString(R.string.vrp_chooseall));

            viewGroup.removeAllViews();
            root = null;
            treeView = null;
            root = TreeNode.root();

            keywords = charSequence.toString().trim();
            buildTree(keywords);

        } else if (selectTabIndex == 1) {
        } else if (selectTabIndex == 2) {
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Rebuilds using the current keyword so a refresh keeps any active search.
     */
    private void setTreeData() {
        buildTree(keywords);
    }

    /**
     * Copies a leaf node's new check state back onto the matching ItemInfo so rebuilds and the
     * exported ids reflect it. Any deselection turns isSelectAll off, so tvSure falls back to
     * scanning the model.
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {

        @Override
        public void callback(boolean isSelect, TreeNode node) {

            if (node != null) {
                if (!isSelect) {
                    isSelectAll = false;
                }
                // Only leaves are written back; a category or template node has children and is
                // skipped here.
                if (node.getChildren() == null || node.getChildren().isEmpty()) {// 子节点
                    if (node.getValue() instanceof TreeBean) {
                        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data
                                != null && currentEventTempInfoEntity.data.size() > 0) {
                            List<EventTempInfoEntity.ItemArrayInfo> dataList1 = currentEventTempInfoEntity.data;
                            for (EventTempInfoEntity.ItemArrayInfo bean1 : dataList1) {
                                List<EventTempInfoEntity.CategoriesContentInfo> dataList2 = bean1.content;
                                if (dataList2 != null && dataList2.size() > 0) {
                                    for (EventTempInfoEntity.CategoriesContentInfo bean2 : dataList2) {
                                        List<EventTempInfoEntity.ItemInfo> dataList3 = bean2.items;
                                        if (dataList3 != null && dataList3.size() > 0) {
                                            for (EventTempInfoEntity.ItemInfo bean3 : dataList3) {
                                                TreeBean bean = (TreeBean) node.getValue();
                                                // An item matches on both id and title, and then on
                                                // its category and template ids, so an item id
                                                // repeated under another category is not changed.
                                                if (bean.itemId.equals(bean3.items_id) && bean.itemtitle.equals(bean3.title)) {
                                                    if (bean1.templates_id.equals(bean.grandParentId) && bean2.categories_id.equals(bean.parentId)) {
                                                        bean3.isSelect = isSelect;
                                                        // The break only leaves the innermost item loop; the
                                                        // remaining categories and templates are still
                                                        // scanned.
                                                        break;
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        }
                    }

                }
            }


        }
    };

    /**
     * Turns the template model into tree nodes, keeping only items whose title contains the
     * keyword. A category with no matching items, or a template with no kept categories, is left
     * out. Items already marked isSelect are gathered and checked once the view exists.
     */
    private void buildTree(String keywords) {
        // Clearing first keeps sb limited to the ids of this build, which select-all reads
        // afterwards.
        if (sb != null) {
            sb.delete(0, sb.length());
        }

        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {
            List<EventTempInfoEntity.ItemArrayInfo> dataList1 = currentEventTempInfoEntity.data;
            for (EventTempInfoEntity.ItemArrayInfo bean1 : dataList1) {
                TreeNode t0 = new TreeNode(new TreeBean(bean1.templates_id, bean1.title));
                t0.setLevel(0);
                List<EventTempInfoEntity.CategoriesContentInfo> dataList2 = bean1.content;
                if (dataList2 != null && dataList2.size() > 0) {
                    for (EventTempInfoEntity.CategoriesContentInfo bean2 : dataList2) {
                        TreeNode t1 = new TreeNode(new TreeBean(bean2.categories_id, bean2.title));
                        t1.setLevel(1);

                        List<EventTempInfoEntity.ItemInfo> dataList3 = bean2.items;
                        if (dataList3 != null && dataList3.size() > 0) {
                            for (EventTempInfoEntity.ItemInfo bean3 : dataList3) {

                                if (bean3.title.contains(keywords)) {// 搜索结果符合搜索关键字
                                    sb.append(bean3.items_id + ",");


                                    // Leaf beans carry their category and template ids so the
                                    // click callback can locate the exact model item.
                                    TreeNode t2 = new TreeNode(new TreeBean(bean3.items_id, bean3.title
                                            , bean2.categories_id, bean1.templates_id));
                                    t2.setLevel(2);
                                    if (bean3.isSelect) {
                                        listSelectNode.add(t2);
                                    }

                                    t1.addChild(t2);
                                }

                            }
                            if (t1.getChildren() != null && t1.getChildren().size() > 0) {
                                t0.addChild(t1);
                            }

                        }

                    }

                    if (t0.getChildren() != null && t0.getChildren().size() > 0) {
                        // Nodes are appended to whatever root already holds, so callers must reset
                        // root before rebuilding.
                        root.addChild(t0);
                    }

                }
            }

        }

        treeView = new TreeView(root, EventCenterCreateStoreActivity_V3.this, new MyNodeViewFactory());
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        // Selection is applied after the view is built and expanded, since selectNode works on the
        // live TreeView.
        treeView.expandAll();

        for (TreeNode node : listSelectNode) {
            treeView.selectNode(node);
        }
    }

    /**
     * Splits the caller's id string on every call and compares each id exactly. For example, "3,5"
     * marks items_id "5" as selected but not "55".
     */
    private boolean isExitInPrepageList(EventTempInfoEntity.ItemInfo bean3) {

        boolean isExit = false;
        if (!TextUtils.isEmpty(selectPropertyId)) {
            String nOne[] = selectPropertyId.split(",");
            for (String s : nOne) {
                if (s.equals(bean3.items_id)) {
                    isExit = true;
                    return isExit;
                }
            }

        }

        return isExit;
    }


    /**
     * 遍历所有事件项，只取选中的
     */
    private String getPropertyIds() {

        ArrayList<TreeBean> returnList = new ArrayList<>();

        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {
            List<EventTempInfoEntity.ItemArrayInfo> dataList1 = currentEventTempInfoEntity.data;
            for (EventTempInfoEntity.ItemArrayInfo bean1 : dataList1) {
                List<EventTempInfoEntity.CategoriesContentInfo> dataList2 = bean1.content;
                if (dataList2 != null && dataList2.size() > 0) {
                    for (EventTempInfoEntity.CategoriesContentInfo bean2 : dataList2) {
                        List<EventTempInfoEntity.ItemInfo> dataList3 = bean2.items;
                        if (dataList3 != null && dataList3.size() > 0) {
                            for (EventTempInfoEntity.ItemInfo bean3 : dataList3) {
                                // Both branches add the same bean, so every selected item is
                                // returned whether or not it matches the search.
                                if (!TextUtils.isEmpty(keywords) && bean3.title.contains(keywords) && bean3.isSelect) {
                                    returnList.add(new TreeBean(bean3.items_id, bean3.title,bean2.categories_id, bean1.templates_id));
                                } else if (bean3.isSelect) {
                                    returnList.add(new TreeBean(bean3.items_id, bean3.title,bean2.categories_id, bean1.templates_id));
                                }
                            }
                        }
                    }
                }
            }
        }
        StringBuilder propertyIds = new StringBuilder();
        for (TreeBean bean : returnList) {
            propertyIds.append(bean.itemId+ ",");
        }

        // Ids keep a trailing comma, e.g. items 3 and 5 give "3,5,"; no selected items give "".
        return propertyIds != null && propertyIds.length() > 0 ? propertyIds.toString() : "";
    }

    /**
     * 获取所有事件项的id
     */
    private String getAllPropertyIds() {
        // Lists every item id in the template regardless of selection or search; used for
        // select-all when the search box is empty.
        ArrayList<TreeBean> returnList = new ArrayList<>();
        if (currentEventTempInfoEntity != null && currentEventTempInfoEntity.data != null && currentEventTempInfoEntity.data.size() > 0) {
            List<EventTempInfoEntity.ItemArrayInfo> dataList1 = currentEventTempInfoEntity.data;
            for (EventTempInfoEntity.ItemArrayInfo bean1 : dataList1) {
                List<EventTempInfoEntity.CategoriesContentInfo> dataList2 = bean1.content;
                if (dataList2 != null && dataList2.size() > 0) {
                    for (EventTempInfoEntity.CategoriesContentInfo bean2 : dataList2) {
                        List<EventTempInfoEntity.ItemInfo> dataList3 = bean2.items;
                        if (dataList3 != null && dataList3.size() > 0) {
                            for (EventTempInfoEntity.ItemInfo bean3 : dataList3) {
                                returnList.add(new TreeBean(bean3.items_id, bean3.title,bean2.categories_id, bean1.templates_id));
                            }
                        }
                    }
                }
            }
        }

        StringBuilder propertyIds = new StringBuilder();
        for (TreeBean bean : returnList) {
            propertyIds.append(bean.itemId+ ",");
        }
        return propertyIds != null && propertyIds.length() > 0 ? propertyIds.toString() : "";
    }
}
