/*
 * Binds each visible tree node to a list_item row, reusing inflated views through a ViewHolder
 * stored as the view's tag. Because rows are recycled, every bind resets visibility, arrow
 * rotation, selection and click listeners from the node at hand. The checkbox tracks its own
 * selected flag rather than its checked state. An optional node name passed to the second
 * constructor marks the matching row as selected. Tapping the row toggles expansion and reports
 * the click, while tapping the checkbox reports only when it turns selected.
 */
package com.dramerio.model.thridpart.view.treeview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	String checkNodeName;
	
	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
	}
	
	
	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel, String checkNodeName) throws IllegalArgumentException,
    IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
		this.checkNodeName = checkNodeName;
	}

	@Override
	public View getConvertView(final Node node, final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
			holder = new ViewHolder();
			holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
			holder.icon = (CheckBox) convertView.findViewById(R.id.id_treenode_icon);
			holder.view = convertView.findViewById(R.id.view);
			holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			holder.arrow_img = (ImageView) convertView.findViewById(R.id.arrow_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the first row shows the extra view, so a recycled row that was once at position 0
		// hides it again.
		if (position == 0) {
			holder.view.setVisibility(View.VISIBLE);
		}else {
			holder.view.setVisibility(View.GONE);
		}
		
		if (node.isLeaf()) {// 叶子节点图标不显示
			holder.arrow_img.setVisibility(View.GONE);
		}else {
			holder.arrow_img.setVisibility(View.VISIBLE);
			// A rotation of 180 marks an expanded parent and 0 a collapsed one.
			holder.arrow_img.setRotation((node.isExpand())?180:0);
		}
		holder.icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox icon = (CheckBox) v;
				// A tap that clears the selection is not reported; only the change to selected
				// calls onCheckClick.
				if (icon.isSelected()) {
					icon.setSelected(false);
				}else {
					icon.setSelected(true);
					if (onTreeNodeClickListener != null)
					{
						onTreeNodeClickListener
								.onCheckClick(node, position);
					}
				}
			}
		});
		// Cleared first so a recycled row never keeps the selection of its previous node; a null
		// or empty checkNodeName leaves every row unselected.
		holder.icon.setSelected(false);
		if (!TextUtils.isEmpty(checkNodeName)) {
			if (node.getName().equals(checkNodeName)) {
				holder.icon.setSelected(true);
			}
		}
		holder.root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				expandOrCollapse(position);
				
				if (onTreeNodeClickListener != null)
				{
					onTreeNodeClickListener
							.onClick(node, position);
				}
			}
		});
		holder.label.setText(node.getName());
		
		return convertView;
	}

	private final class ViewHolder {
		RelativeLayout root;
		CheckBox icon;
		View view;
		TextView label;
		ImageView arrow_img;
	}
}
