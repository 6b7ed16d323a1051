/*
 * Binds one tree row for a fixed depth level, showing the node's text, an arrow that rotates with
 * the expanded state, a left indent spacer and a checkbox. bindView sets the row's static state
 * and onNodeToggled animates the arrow between the same two angles, so a re-bound row matches its
 * last animation.
 */
package com.dramerio.model.view.treeview.view;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.base.CheckableNodeViewBinder;

public class MyLevelNodeViewBinder extends CheckableNodeViewBinder {

    TextView textView;
    ImageView imageView;
    RelativeLayout rel_jiaobiao;
    AppCompatCheckBox checkBox;
    /**
     * Depth of the rows this binder serves; it is fixed at construction and drives both the indent
     * width and the first-level-only checkbox rule.
     */
    int level;
    public boolean isSupportMoreSelect = true;//是否支持多选
    /**
     * When true, only level-0 rows keep a visible checkbox.
     */
    public boolean isOnlyShowFirstCheckBox = false;
    View itemView;

    public MyLevelNodeViewBinder(View itemView,int level, boolean isSupportMoreSelect) {
        super(itemView);
        this.itemView = itemView;
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);
        checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkBox);
        rel_jiaobiao = (RelativeLayout) itemView.findViewById(R.id.rel_jiaobiao);
        this.level = level;
        this.isSupportMoreSelect = isSupportMoreSelect;
    }

    public MyLevelNodeViewBinder(View itemView,int level, boolean isSupportMoreSelect, boolean isOnlyShowFirstCheckBox) {
        this(itemView,level,isSupportMoreSelect);
        this.isOnlyShowFirstCheckBox = isOnlyShowFirstCheckBox;
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tree_my_level;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        textView.setText(treeNode.getValue().toString());
        // 180 degrees marks expanded and 0 collapsed, the same end angles that onNodeToggled
        // animates to.
        imageView.setRotation(treeNode.isExpanded() ? 180 : 0);

        // The cast requires rel_jiaobiao's parent in the layout to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rel_jiaobiao.getLayoutParams();
        // Indent grows linearly with depth: level 2 gives twice the pixel size of 28dp (56dp), and
        // level 0 gives width 0.
        lp.width = DPUtils.dp2px(rel_jiaobiao.getContext(), 28)*level;
        rel_jiaobiao.setLayoutParams(lp);
        rel_jiaobiao.setVisibility(level == 0 ? View.GONE : View.VISIBLE);

        checkBox.setVisibility(isSupportMoreSelect ? View.VISIBLE : View.GONE);

        imageView.setVisibility(treeNode.hasChild() ? View.VISIBLE : View.GONE);

        // Runs after the visibility set earlier, so it overrides it for deeper rows; INVISIBLE
        // keeps the checkbox's space so text stays aligned, and the row's click listener is
        // removed.
        if (isOnlyShowFirstCheckBox && level != 0) {
            checkBox.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
        }
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand)
            imageView.animate().rotation(180).setDuration(200).start();
        else
            imageView.animate().rotation(0).setDuration(200).start();
    }
}
