/*
 * Lets the user pick event properties from a three-level tree of templates, categories and items,
 * and returns the picked item ids as one comma-separated string. The template data arrives on the
 * EventBus in answer to the request sent from initData. Each item's isSelect flag is the one
 * record of what is chosen, and it is seeded from the ids the caller passed in. The tree view is
 * discarded and rebuilt from that data when the data arrives and on every search change, and
 * flagged leaves are ticked again each time. Tree clicks, the select-all toggle and the commit
 * button all read or write those same flags.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.http.manager.event.entity.EventTempInfoEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件选择：使用树结构
 */
public class ChooseEventActivity extends BaseTitleBarActivity implements TextWatcher,View.OnClickListener {

    /**
     * Replaced by a new instance in every buildTree call, so any reference to an older tree goes
     * stale.
     */
    private TreeView treeView;
    /**
     * A fresh root is made for each rebuild, and a template node is attached to it only if that
     * node ended up with children.
     */
    private TreeNode root;
    /**
     * Holds one tree view at a time, because each rebuild empties it before adding the new view.
     */
    private ViewGroup viewGroup;
    private EditText edtSearchStore;
    private TextView tvSelectAll;
    /**
     * Holds the last template data received and is null until the bus delivers it. Every walk over
     * it first checks that data is not null or empty.
     */
    private EventTempInfoEntity currentEventTempInfoEntity;
    /**
     * Tells whether the select-all label currently reads as all selected. setSelect and
     * setUnSelect change this flag and the label text together.
     */
    private boolean isSelectAll = false;
    /**
     * Ids chosen earlier, read from key_property_id and separated by commas. It may be null.
     */
    private String selectPropertyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_choose);
        // Registered before initData sends the template request, so the reply posted on the bus
        // has a receiver. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }


    private void initViews() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        edtSearchStore = (EditText) findViewById(R.id.edtSearchStore);
        edtSearchStore.addTextChangedListener(this);
        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes both the live tree and the item flags. setSelectAll only touches items
                // whose title contains the current search text, so while a filter is active, items
                // that are filtered out keep their flags.
                if(isSelectAll){
                    //全选状态，点击后是全不选操作
                    setUnSelect();
                    treeView.deselectAll();
                    setSelectAll(false);
                }else{
                    //非全选状态，点击后是全选操作
                    setSelect();
                    treeView.selectAll();
                    setSelectAll(true);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Unregistering before the activity is destroyed leaves the bus holding no reference to
        // it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initData() {
        root = TreeNode.root();
        requestTemplate();
        
        Intent intent = getIntent();
        // This earlier selection is used by isExitInPrepageList when the template data arrives, to
        // seed each item's isSelect flag.
        selectPropertyId = intent.getStringExtra("key_property_id");
        L.i("hb-4", "已选属性id："+selectPropertyId);
    }


    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // The right title-bar button becomes the commit action handled in onTitleBarClickRight.
        right.setTextColor(getResources().getColor(R.color.v3_main_color_event));
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.event_modify_commit_1);
        center.setText(R.string.event_propery_count);
    }


    @Override
    public void onTitleBarClickRight(View view) {
        setPropertyDataV3();
    }


    /**
     * With no item flagged, the user sees a toast and stays on the screen. Otherwise the ids go
     * back under the same key_property_id key they came in on.
     */
    private void setPropertyDataV3() {
        String ids = getPropertyIds();
        if(TextUtils.isEmpty(ids)){
            Toast.makeText(this, getString(R.string.event_string_38), Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent();
            intent.putExtra("key_property_id",ids);
            L.i("hb-2", "事件统计选择的属性id:"+ids);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    
    
    /** 
     * 请求事件模板
     */
    private void requestTemplate(){
        // The loading view stays up until onEventMainThread hides it.
        showViewStubLoading();
        CEventManager.getInstance().getAllEventTemplate();
    }

    
    /**
     * Stores the delivered entity, seeds every item's isSelect from the earlier id list, then sets
     * the label and rebuilds the tree. For example, with earlier ids "a,b" and items a, b and c,
     * item c stays false, so the label shows the not-all-selected text. When the entity or its
     * data is null or empty, no item is touched and the label follows the flag's earlier value.
     */
    public void onEventMainThread(EventTempInfoEntity eventTempInfoEntity) {
        hideViewStubLoading();
        currentEventTempInfoEntity = eventTempInfoEntity;
        if(currentEventTempInfoEntity!=null && currentEventTempInfoEntity.data!=null && currentEventTempInfoEntity.data.size()>0){
            List<EventTempInfoEntity.ItemArrayInfo> data = currentEventTempInfoEntity.data;
            // Starts by assuming everything is selected, and clears the flag at the first item
            // that is not in the earlier list.
            isSelectAll = true;
            for(EventTempInfoEntity.ItemArrayInfo first : data){
                List<EventTempInfoEntity.CategoriesContentInfo> content = first.content;
                if(content!=null && content.size()>0){
                    for(EventTempInfoEntity.CategoriesContentInfo two : content){
                        List<EventTempInfoEntity.ItemInfo> items = two.items;
                        if(items!=null && items.size()>0){
                            for(EventTempInfoEntity.ItemInfo three : items){
                                three.isSelect = isExitInPrepageList(three);
                                if(three.isSelect==false){
                                    isSelectAll = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        if(isSelectAll){
            setSelect();
        }else{
            setUnSelect();
        }
        // Text typed while the template loaded still filters the tree.
        setTreeData();
    }
    
    
    private void setUnSelect(){
        isSelectAll = false;
        tvSelectAll.setText(getString(R.string.comm_select_week2));
    }
    
    
    private void setSelect(){
        isSelectAll = true;
        tvSelectAll.setText(getString(R.string.comm_select_week3));
    }


    /**
     * Required by View.OnClickListener. The select-all view uses its own anonymous listener
     * instead.
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }


    /**
     * Every keystroke throws away the whole tree and rebuilds it, filtered by the trimmed text.
     * The selection survives because it lives in the item flags, not in the tree nodes.
     */
    @Override
    public void onTextChanged(CharSequence search, int start, int before,
            int count) {
        viewGroup.removeAllViews();
        root = null;
        treeView = null;
        root = TreeNode.root();
        buildTree(search.toString().trim());
    }

    
    @Override
    public void afterTextChanged(Editable s) {
        
    }
    
    
    /**
     * Performs the same rebuild as onTextChanged, but reads the filter straight from the search
     * field.
     */
    private void setTreeData(){
        viewGroup.removeAllViews();
        root = TreeNode.root();
        buildTree(edtSearchStore.getText().toString().trim());
    }
    
    
    /**
     * Builds template nodes (level 0), category nodes (level 1) and item nodes (level 2). An item
     * is kept only if its title contains the search text, and a category or template is attached
     * only if it ended up with children. For example, searching "pay" over items "pay time" and
     * "refund" in one category leaves that category holding only "pay time". An empty search keeps
     * every item, because any string contains the empty string.
     */
    @SuppressWarnings("unchecked")
    private void buildTree(String search){
        // Flagged leaves are collected here and ticked only after the view exists and has been
        // expanded.
        List<TreeNode> listSelectNode = new ArrayList<TreeNode>();
        if(currentEventTempInfoEntity!=null && currentEventTempInfoEntity.data!=null && currentEventTempInfoEntity.data.size()>0){
            List<EventTempInfoEntity.ItemArrayInfo> data = currentEventTempInfoEntity.data;
            for(EventTempInfoEntity.ItemArrayInfo first : data){
                TreeNode treeNode = new TreeNode(new TreeBean(first.templates_id, first.title));
                treeNode.setLevel(0);
                List<EventTempInfoEntity.CategoriesContentInfo> content = first.content;
                if(content!=null && content.size()>0){
                    for(EventTempInfoEntity.CategoriesContentInfo two : content){
                        TreeNode treeNode1 = new TreeNode(new TreeBean(two.categories_id, two.title));
                        treeNode1.setLevel(1);
                        List<EventTempInfoEntity.ItemInfo> items = two.items;
                        if(items!=null && items.size()>0){
                            for(EventTempInfoEntity.ItemInfo three : items){
                                if(three.title.contains(search)){
                                    // Each leaf carries its category id and template id, so the
                                    // click callback can find the exact data item again.
                                    TreeNode treeNode2 = new TreeNode(new TreeBean(three.items_id, three.title, two.categories_id, first.templates_id));
                                    treeNode2.setLevel(2);
                                    if(three.isSelect){
                                        listSelectNode.add(treeNode2);
                                    }
                                    treeNode1.addChild(treeNode2);
                                }
                            }
                            if(treeNode1.getChildren()!=null && treeNode1.getChildren().size()>0){
                                treeNode.addChild(treeNode1);
                            }
                        }
                    }
                    if(treeNode.getChildren()!=null && treeNode.getChildren().size()>0){
                        root.addChild(treeNode);
                    }
                }
            }
        }
        // A new TreeView is created, and the callback attached again, on every rebuild, because
        // the previous tree was discarded.
        treeView = new TreeView(root, this,new MyNodeViewFactory());
        treeView.setCallBack(callback);
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        // Every branch is opened first, then the leaves flagged in the data are ticked one by one.
        treeView.expandAll();
        for(TreeNode node : listSelectNode){
        	treeView.selectNode(node);
        }
    }
    
    
    /** 
     * 设置全选或全不选 
     * @param isSelectAll2 是否全选
     */
    private void setSelectAll(boolean isSelectAll2) {
        String search = edtSearchStore.getText().toString().trim();
        if(currentEventTempInfoEntity!=null && currentEventTempInfoEntity.data!=null && currentEventTempInfoEntity.data.size()>0){
            List<EventTempInfoEntity.ItemArrayInfo> data = currentEventTempInfoEntity.data;
            for(EventTempInfoEntity.ItemArrayInfo first : data){
                List<EventTempInfoEntity.CategoriesContentInfo> content = first.content;
                if(content!=null && content.size()>0){
                    for(EventTempInfoEntity.CategoriesContentInfo two : content){
                        List<EventTempInfoEntity.ItemInfo> items = two.items;
                        if(items!=null && items.size()>0){
                            for(EventTempInfoEntity.ItemInfo three : items){
                                if(three.title.contains(search)){
                                    three.isSelect = isSelectAll2;
                                }
                                
                            }
                        }
                    }
                }
            }
        }
        
    }

    
    /**
     * The tree fires this for nodes at any level, but only leaves, meaning nodes without children,
     * are handled. The leaf's TreeBean is matched to a data item, and that item's isSelect takes
     * the new state, so the next rebuild or commit sees it. Unticking a leaf resets the select-all
     * label, while ticking one never sets it back.
     */
    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {   
        @Override
        public void callback(boolean selected, TreeNode node) {
            //选中时，判断是不是最小等级，是则处理,其他等级也会触发回调，但需要过滤
            if(node!=null && (node.getChildren()==null || node.getChildren().isEmpty())){
                if(!selected)
                    setUnSelect();
                if(node.getValue() instanceof TreeBean){
                    if(currentEventTempInfoEntity!=null && currentEventTempInfoEntity.data!=null && currentEventTempInfoEntity.data.size()>0){
                        List<EventTempInfoEntity.ItemArrayInfo> data = currentEventTempInfoEntity.data;
                        for(EventTempInfoEntity.ItemArrayInfo first : data){
                            List<EventTempInfoEntity.CategoriesContentInfo> content = first.content;
                            if(content!=null && content.size()>0){
                                for(EventTempInfoEntity.CategoriesContentInfo two : content){
                                    List<EventTempInfoEntity.ItemInfo> items = two.items;
                                    if(items!=null && items.size()>0){
                                        for(EventTempInfoEntity.ItemInfo three : items){
                                            //id、标题、父id、祖父id都相等，说明是指定节点
                                            TreeBean t = (TreeBean) node.getValue();
                                            // Matching on item id, title, category id and template
                                            // id ties the click to one position in the tree. The
                                            // break below leaves only the innermost items loop, so
                                            // the outer loops keep scanning.
                                            if(t.itemId.equals(three.items_id) && t.itemtitle.equals(three.title) && first.templates_id.equals(t.grandParentId) && two.categories_id.equals(t.parentId)){
                                                three.isSelect = selected;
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
    };
    
    
    /**
     * Returns true when the item id exactly equals one of the earlier ids. For example, "12,30,"
     * splits into "12" and "30", because split drops trailing empty strings, so item 30 matches
     * and item 3 does not. A null or empty earlier list gives false.
     */
    private boolean isExitInPrepageList(EventTempInfoEntity.ItemInfo bean){
        boolean result = false;
        if(!TextUtils.isEmpty(selectPropertyId)){
            String[] array = selectPropertyId.split(",");
            for(String item : array){
                if(item.equals(bean.items_id)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    
    /**
     * Collects the ids of flagged items in data order, each followed by a comma, so items 12 and
     * 30 give "12,30,". With nothing flagged it returns the empty string, which setPropertyDataV3
     * treats as nothing chosen.
     */
    private String getPropertyIds(){
        ArrayList<TreeBean> returnList = new ArrayList<TreeBean>();
        if(currentEventTempInfoEntity!=null && currentEventTempInfoEntity.data!=null && currentEventTempInfoEntity.data.size()>0){
            List<EventTempInfoEntity.ItemArrayInfo> data = currentEventTempInfoEntity.data;
            for(EventTempInfoEntity.ItemArrayInfo first : data){
                List<EventTempInfoEntity.CategoriesContentInfo> content = first.content;
                if(content!=null && content.size()>0){
                    for(EventTempInfoEntity.CategoriesContentInfo two : content){
                        List<EventTempInfoEntity.ItemInfo> items = two.items;
                        if(items!=null && items.size()>0){
                            for(EventTempInfoEntity.ItemInfo three : items){
                                if(three.isSelect){
                                    returnList.add(new TreeBean(three.items_id, three.title, two.categories_id, first.templates_id));
                                }
                            }
                        }
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for(TreeBean item : returnList){
            sb.append(item.itemId+",");
        }
        return (sb==null || sb.length()<=0) ? "" : sb.toString();
    }
    
    
}
