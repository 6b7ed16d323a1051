/*
 * Binds each visible store-tree Node to a row of the item_tree_store_v31 layout. The node list and
 * the inflater come from the TreeListViewAdapter superclass this extends.
 */
package com.dramerio.model.thridpart.view.threeview_v_31;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

import java.util.List;

/**
 * 门店树的行：名称、展开箭头、勾选框（单选时不显示勾选框）
 */
public class MyTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    public MyTreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel, boolean isHide)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel, isHide);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView has no recycled row. A reused row still shows the
        // previous node's state, so every widget below is set again on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tree_store_v31, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.tree_v31_label);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow_img);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.tree_v31_check);
        label.setText(node.getName());
        // INVISIBLE rather than GONE keeps the arrow's space, so leaf rows keep the same layout as
        // branch rows.
        arrow.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        arrow.setRotation(node.isExpand() ? 180 : 0);
        // The box shows only for multi-select nodes whose hide flag is off.
        // TreeHelper.getSortedNodes sets that flag from isHide.
        checkBox.setVisibility(node.isHideChecked() || !node.isMoreSelect() ? View.GONE : View.VISIBLE);
        checkBox.setChecked(node.isChecked());
        return convertView;
    }
}
