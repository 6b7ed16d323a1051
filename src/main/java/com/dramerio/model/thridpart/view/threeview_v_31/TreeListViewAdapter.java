/*
 * Presents a tree of Node objects in a ListView. Every node is kept in sorted order in mAllNodes,
 * and only the visible ones in mNodes, which backs getCount, getItem and getView. The constructor
 * builds both lists through TreeHelper and installs a row click handler that toggles expansion and
 * then forwards the click. Each toggle rebuilds mNodes from mAllNodes, so row positions shift
 * after every expand or collapse. Row views come from the subclass through getConvertView, and
 * getView adds indentation and checkbox handling on top; the id helpers scan mAllNodes, hidden
 * nodes included.
 */
package com.dramerio.model.thridpart.view.threeview_v_31;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.fragment.StoreNameAndIdsBean;
import com.dramerio.model.thridpart.utils.DPUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * 存储所有可见的Node
	 */
	protected List<Node> mNodes;
	protected LayoutInflater mInflater;
	/**
	 * 存储所有的Node
	 */
	protected List<Node> mAllNodes;
	/**
	 * 点击的回调接口
	 */
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public void setOnTreeNodeClickListener(
			OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);

		void onCheckChange(Node node, int position, List<Node> mNodes);
	}

	/**
	 * Collects the ids of nodes at level 2 only, each followed by a comma, so ids 5 and 9 give
	 * "5,9,"; with no nodes it returns null rather than an empty buffer.
	 */
	public StringBuffer getAllLeafIds() {
		StringBuffer sbIds = null;
		if (null != mAllNodes && mAllNodes.size() > 0) {
			sbIds = new StringBuffer();
			for (Node node : mAllNodes) {
				if (node.getLevel()==2) {
					sbIds.append(node.getId() + ",");
				}
			}
		}
		return sbIds;
	}

	/**
	 * Same comma-terminated format as getAllLeafIds, but over every node regardless of level or
	 * expansion.
	 */
	public StringBuffer getAllIds() {
		StringBuffer sbIds = null;
		if (null != mAllNodes && mAllNodes.size() > 0) {
			sbIds = new StringBuffer();
			for (Node node : mAllNodes) {
				sbIds.append(node.getId() + ",");
			}
		}
		return sbIds;
	}
	
	/**
	 * Unlike the StringBuffer helpers, this returns a list with each id turned into a String by
	 * concatenation, and it expects mAllNodes to be set.
	 */
	public ArrayList<StoreNameAndIdsBean> getAllStoreNameAndIdBeans(){
		ArrayList<StoreNameAndIdsBean> allStoreNameAndIds =new ArrayList<StoreNameAndIdsBean>();
		for (Node node : mAllNodes) {
			if (node.isStore()) {
				allStoreNameAndIds.add(new StoreNameAndIdsBean(node.getName(), node.getId()+""));
			}
		}
		return allStoreNameAndIds;
	}

	public StringBuffer getAllStoreName() {
		StringBuffer sbIds = null;
		if (null != mAllNodes && mAllNodes.size() > 0) {
			sbIds = new StringBuffer();
			for (Node node : mAllNodes) {
				if (node.isStore()) {
					sbIds.append("门店名："+node.getName() + " "+"门店id:"+node.getId());
				}
			}
		}
		return sbIds;
	}

	/**
	 * Ids of store nodes only, comma-terminated; null when there are no nodes.
	 */
	public StringBuffer getAllStoreId() {
		StringBuffer sbIds = null;
		if (null != mAllNodes && mAllNodes.size() > 0) {
			sbIds = new StringBuffer();
			for (Node node : mAllNodes) {
				if (node.isStore()) {
					sbIds.append(node.getId() + ",");
				}
			}
		}
		return sbIds;
	}
	
	private boolean isCheck = false;
	
	public  TreeListViewAdapter(ListView mTree, Context context,
			List<T> datas, int defaultExpandLevel,boolean isHide)
			throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
        /**
         * 对所有的Node进行排序
         */
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel,isHide);
		
		/**
		 * 过滤出可见的Node
		 */
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		
		mInflater = LayoutInflater.from(context);

        /**
         * 设置节点点击时，可以展开以及关闭；并且将ItemClick事件继续往外公布
         */
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The row is toggled before listeners are told, so they see the already rebuilt
				// visible list.
				expandOrCollapse(position);
				
				if (onTreeNodeClickListener != null)
				{
					onTreeNodeClickListener.onClick(mNodes.get(position),
							position);
				}
			}
		});

		
	}


	/**
	 * 相应ListView的点击事件 展开或关闭某节点
	 * 
	 * @param position
	 */
	public void expandOrCollapse(int position)
	{
		// A non-leaf node flips its expand flag, and mNodes is refiltered from mAllNodes before
		// notifyDataSetChanged redraws; a leaf changes nothing.
		Node n = mNodes.get(position);
		
		if (n != null)// 排除传入参数错误异常
		{
            if (!n.isLeaf())
            {
                n.setExpand(!n.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);

                notifyDataSetChanged();
            }
        }
	}
	
	/**
	 * Reports the state a toggle would lead to: false for an expanded non-leaf, and true for a
	 * collapsed non-leaf and for any leaf.
	 */
	private boolean isExpand(int positon){
		Node n = mNodes.get(positon);
		boolean isExpand = true;
		if (n != null)// 排除传入参数错误异常
		{
			if (!n.isLeaf())
			{
				if (n.isExpand()) {// 当前状态为打开
					isExpand = false;
				}else{
					isExpand = true;
				}
			}
		}
		return isExpand;
	}

	@Override
	public int getCount()
	{
		return mNodes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		/**
		 * 解析布局交给子类
		 */
		final Node node = mNodes.get(position);
		View itemView = getConvertView(node, position, convertView, parent);
		RelativeLayout rel_jiaobiao = (RelativeLayout) itemView.findViewById(R.id.rel_jiaobiao);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rel_jiaobiao.getLayoutParams();
		// Indent grows by 28dp per level, so level 0 gets zero width and level 2 gets 56dp
		// converted to pixels; rel_jiaobiao must sit inside a LinearLayout for this cast.
		lp.width=DPUtils.dp2px(rel_jiaobiao.getContext(), 28)*node.getLevel();
		rel_jiaobiao.setLayoutParams(lp);
		
		if(!node.isHideChecked()){
			// Relies on the subclass row's root being a RelativeLayout whose second child is the
			// CheckBox; the listener is set on each bind because recycled rows keep the one from
			// their previous node.
			CheckBox cb = (CheckBox) ((RelativeLayout)itemView).getChildAt(1);
			cb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 设置节点选中状态
					TreeHelper.setNodeChecked(node, cb.isChecked());
					// Gathers every checked node from mAllNodes, including nodes under collapsed
					// parents, into a new list that shadows the mNodes field; after the loop, node
					// again refers to the clicked row's node.
					List<Node> mNodes = new ArrayList<>();
					for (Node node : mAllNodes) {
						if (node.isChecked()) {
							mNodes.add(node);
						}
					}
					if (onTreeNodeClickListener != null) {
						onTreeNodeClickListener.onCheckChange(node, position,
								mNodes);
					}
					// 刷新
					notifyDataSetChanged();
				}
			});
		}
		
		return itemView;
	}
	
	/**
	 * Sets the hide flag on every node and redraws, so on the next bind getView adds or skips the
	 * checkbox listener for each row.
	 */
	public void updateView(boolean isHide) {
		for (Node node : mAllNodes) {
			node.setHideChecked(isHide);
		}
		notifyDataSetChanged();
	}

	public abstract View getConvertView(Node node, int position,
			View convertView, ViewGroup parent);

	/**
	 * Returns the live visible list, which expandOrCollapse replaces on each toggle.
	 */
	public List<Node> getNodes() {
		return mNodes;
	}
}
