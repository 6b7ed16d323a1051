/*
 * Shows event templates as a three-level searchable tree of template, category and item, and
 * returns the item the user taps. onCreate registers with EventBus and then asks CEventManager for
 * all templates. The reply lands in onEventMainThread, which stores it in currentEventTempObj and
 * builds the tree. Each keystroke in the search box throws the tree away and rebuilds it from that
 * stored reply, keeping only items whose title contains the text. Tapping a leaf finds the
 * matching item in the stored reply, marks it selected and finishes with its id, title and object
 * as an OK result.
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

public class EventTypeActivityV31 extends BaseTitleBarActivity implements TextWatcher {
    /**
     * A fresh root is made for every build, so nodes from an earlier tree never stay attached.
     */
    private TreeNode root;
    private TreeView treeView;
    private ViewGroup viewGroup;
    /**
     * Holds the last template reply. It is null until the reply arrives, and both the search and
     * the click callback read it, so before then the tree is empty and taps do nothing.
     */
    private EventTempInfoEntity currentEventTempObj;
    private EditText edtSearchStore;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_type_v31);
        // Registered before the request is sent so the reply can reach onEventMainThread; the
        // registration is dropped in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }


    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        edtSearchStore=(EditText) findViewById(R.id.edtSearchStore);
        edtSearchStore.addTextChangedListener(this);
    }

    private void initData() {
        root = TreeNode.root();
        showViewStubLoading();
        CEventManager.getInstance().getAllEventTemplate();
    }


    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.create_ecent_property));
    }

    /**
     * Handles the template reply: it replaces the held data and builds the tree for the typed text.
     */
    public void onEventMainThread(EventTempInfoEntity eventTempInfoEntity) {
        hideViewStubLoading();
        currentEventTempObj =  eventTempInfoEntity;
        setTreeData();
    }

    private TreeView.OnItemClickCallBack callback = new TreeView.OnItemClickCallBack() {
        @Override
        public void callback(boolean isSelect,TreeNode treeNode) {
            // only leaf nodes (items) are selectable
            if(treeNode==null||(treeNode.getChildren()!=null&&!treeNode.getChildren().isEmpty())
                    ||!(treeNode.getValue() instanceof TreeBean))return;
            // A leaf is matched back to the stored data on four keys: item id, title, category id
            // and template id. Equal item ids under different categories therefore stay distinct
            // here.
            if(currentEventTempObj==null||currentEventTempObj.data==null||currentEventTempObj.data.size()<=0)return;
            List<EventTempInfoEntity.ItemArrayInfo> data = currentEventTempObj.data;
            for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : data){
                List<EventTempInfoEntity.CategoriesContentInfo> content = itemArrayInfo.content;
                if(content == null||content.size()<=0)continue;
                for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : content){
                    List<EventTempInfoEntity.ItemInfo> items = categoriesContentInfo.items;
                    if(items == null||items.size()<=0)continue;
                    for (EventTempInfoEntity.ItemInfo itemInfo : items){
                        TreeBean t = (TreeBean) treeNode.getValue();
                        if(t.itemId.equals(itemInfo.items_id)
                                &&t.itemtitle.equals(itemInfo.title)
                                &&itemArrayInfo.templates_id.equals(t.grandParentId)
                                &&categoriesContentInfo.categories_id.equals(t.parentId)){
                            // The selection flag is written onto the stored entity, which
                            // buildTree reads when it decides which nodes to preselect.
                            itemInfo.isSelect = isSelect;
                            Intent intent = new Intent();
                            intent.putExtra("key_property_id",""+itemInfo.items_id);
                            intent.putExtra("key_property_name",itemInfo.title);
                            // getObj matches by id alone, so if the same items_id appears in
                            // another category, the first one in data order is sent.
                            intent.putExtra("key_property_obj",getObj(""+itemInfo.items_id));
                            EventTypeActivityV31.this.setResult(RESULT_OK,intent);
                            EventTypeActivityV31.this.finish();
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Scans templates, then categories, then items in order, and returns the first item whose
     * items_id equals id. It returns null for an empty id, for no stored reply or when nothing
     * matches. isFindSuccess stops the outer loops once the inner loop has found the item.
     */
    private EventTempInfoEntity.ItemInfo getObj(String id) {
        EventTempInfoEntity.ItemInfo itemInfoObj = null;
        boolean isFindSuccess = false;
        if(TextUtils.isEmpty(id)||currentEventTempObj==null)return itemInfoObj;

        List<EventTempInfoEntity.ItemArrayInfo> data = currentEventTempObj.data;
        for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : data){
            if(isFindSuccess)return itemInfoObj;
            if(itemArrayInfo.content == null)continue;
            for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : itemArrayInfo.content){
                if(isFindSuccess)break;
                if(categoriesContentInfo.items == null)continue;
                for (EventTempInfoEntity.ItemInfo itemInfo : categoriesContentInfo.items){
                    if(itemInfo.items_id.equals(id)){
                        itemInfoObj = itemInfo;
                        isFindSuccess = true;
                        break;
                    }
                }
            }

        }

        return itemInfoObj;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the old tree view and root first; without this, each keystroke would stack
        // another tree in the container.
        viewGroup.removeAllViews();
        root = null;
        treeView = null;
        root = TreeNode.root();
        // The trimmed text is the filter. An empty string matches every title, because
        // String.contains("") is true.
        buildTree(s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Runs when a new reply arrives and reuses the current search text, so any filter already
     * typed still applies.
     */
    private void setTreeData(){
        viewGroup.removeAllViews();
        root = TreeNode.root();
        buildTree(edtSearchStore.getText().toString().trim());
    }

    /**
     * Builds bottom-up. An item node is added only if its title contains search, a category only
     * if it kept at least one item, and a template only if it kept at least one category, so empty
     * branches never show. For example, search "x" over categories A ("x1", "y") and B ("y2")
     * leaves only template, then A, then x1.
     */
    private void buildTree(String search){
        ArrayList<TreeNode> listSelectNode = new ArrayList<>();
        if(currentEventTempObj!=null&&currentEventTempObj.data!=null&&currentEventTempObj.data.size()>0){
            List<EventTempInfoEntity.ItemArrayInfo> data = currentEventTempObj.data;
            for (EventTempInfoEntity.ItemArrayInfo itemArrayInfo : data){
                TreeNode treeNode = new TreeNode(new TreeBean(itemArrayInfo.templates_id, itemArrayInfo.title));
                treeNode.setLevel(0);
                List<EventTempInfoEntity.CategoriesContentInfo> content = itemArrayInfo.content;
                if(content == null||content.size()<=0)continue;
                for (EventTempInfoEntity.CategoriesContentInfo categoriesContentInfo : content){
                    TreeNode treeNode1 = new TreeNode(new TreeBean(categoriesContentInfo.categories_id, categoriesContentInfo.title));
                    treeNode1.setLevel(1);
                    List<EventTempInfoEntity.ItemInfo> items = categoriesContentInfo.items;
                    if(items == null||items.size()<=0)continue;
                    for (EventTempInfoEntity.ItemInfo itemInfo : items){
                        if(itemInfo.title.contains(search)){
                            // Item beans carry their category and template ids so the click
                            // callback can match them back to the stored data.
                            TreeNode treeNode2 = new TreeNode(new TreeBean(itemInfo.items_id, itemInfo.title,categoriesContentInfo.categories_id,itemArrayInfo.templates_id));
                            treeNode2.setLevel(2);
                            if(itemInfo.isSelect){
                                // Items flagged selected by an earlier tap are collected here so
                                // they can be selected again once the view exists.
                                listSelectNode.add(treeNode2);
                            }
                            treeNode1.addChild(treeNode2);
                        }

                    }
                    if(treeNode1.getChildren()!=null&&treeNode1.getChildren().size()>0){
                        treeNode.addChild(treeNode1);
                    }
                }
                if(treeNode.getChildren()!=null&&treeNode.getChildren().size()>0){
                    root.addChild(treeNode);
                }

            }
        }
        //create a TreeView
        treeView = new TreeView(root, EventTypeActivityV31.this, new MyNodeViewFactory(false));
        treeView.setCallBack(callback);
        View view = treeView.getView();
        ViewGroup.LayoutParams layoutParams =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        viewGroup.addView(view);
        // The view is attached and fully expanded before the remembered nodes are selected.
        treeView.expandAll();
        for (TreeNode treeNode : listSelectNode){
            treeView.selectNode(treeNode);
        }
    }
}
