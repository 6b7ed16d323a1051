/*
 * Backs a multi-select store list in which rows come from updateAdapter(List) and the chosen
 * stores are kept in a map keyed by store ID. getView reads that map to set each checkbox, and
 * CheckOnClick changes it on every tap. A tap adds or removes one store, refuses new ones once
 * MAX_SELECT_STORE are chosen, reports through AllSelectListener whether every row is now chosen,
 * and redraws the list. Callers read the result with getMutilChoose, and can replace it with
 * updateAdapter(Map), fill it with selectAllStore or empty it with cleanData.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectSelectStoreActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateStoreAdapter extends BaseAdapter {

	private class ViewHolder {
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}

	private List<IStoreList> mList;
	/**
	 * A store counts as checked only while its getStoreId value is a key here, so stores that
	 * share an ID also share one checkbox state.
	 */
	private Map<String, IStoreList> mChooseMap;
	private Context mContext;
	private IStoreList mChoose;
	private String mStoreCreates;
	private boolean isFirst;
	private final int MAX_SELECT_STORE = 50;
	private AllSelectListener mListener;

    public CreateStoreAdapter(InspectSelectStoreActivity context, boolean isFirst, AllSelectListener mListener) {
        this.mContext = context;
		this.isFirst = isFirst;
		this.mListener = mListener;
        this.mList = new ArrayList<IStoreList>();
        this.mChooseMap = new HashMap<>();
        mStoreCreates = context.getIntent().getStringExtra("store_ids");
    }

    /**
     * Replaces the selection with the given entries. With null, the map is cleared and then merged
     * with itself, so it ends up empty.
     */
    public void updateAdapter(Map<String, IStoreList> store) {
        mChooseMap.clear();
        getMutilChoose().putAll(null == store ? getMutilChoose() : store);
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the current rows in place, so this method cannot clear the rows.
     */
    public void updateAdapter(List<IStoreList> list) {
        if (null != list && list.size() > 0) {
            this.mList.clear();
            this.mList.addAll(list);
            notifyDataSetChanged();
        }
    }

	/**
	 * Adds every row without checking MAX_SELECT_STORE and without notifying, so the caller must
	 * refresh the list to show the new checks.
	 */
	public void selectAllStore() {
		if(mList != null) {
			for(IStoreList list:mList) {
				mChooseMap.put(list.getStoreId(), list);
			}
		}
	}

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.store_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IStoreList store = mList.get(position);
        holder.name.setText(store.getStoreName());
        // The checked state is rebuilt from the map on each bind, so a recycled row never keeps
        // the check of the store it showed before.
        holder.check.setChecked(getMutilChoose().get(store.getStoreId()) != null);
        holder.check.setOnClickListener(new CheckOnClick(store));
        // The checkbox and the whole row toggle the same store, so a tap anywhere on the row
        // works.
        holder.mLayout.setOnClickListener(new CheckOnClick(store));
        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener {
        private IStoreList mIStoreList;

        public CheckOnClick(IStoreList store) {
            this.mIStoreList = store;
        }

        @Override
        public void onClick(View view) {
			IStoreList store;
        	store = getMutilChoose().get(mIStoreList.getStoreId());
            if (null == store) {
				// At the cap a new store is refused. notifyDataSetChanged then redraws from the
				// map, which turns the checkbox back off after the click toggled it by itself.
				// Removing a store is never blocked.
				if(mChooseMap.size() >= MAX_SELECT_STORE) {
					Toast.makeText(mContext,R.string.select_store_tip,Toast.LENGTH_SHORT).show();
					notifyDataSetChanged();
					return;
				}
                getMutilChoose().put(mIStoreList.getStoreId(), mIStoreList);
            } else {
                getMutilChoose().remove(mIStoreList.getStoreId());
            }

			if(mListener != null) {
				// Reports true only when the selection size equals the row count. For example,
				// with 3 rows, 3 chosen gives true and 2 chosen gives false.
				mListener.onAllSelectChanged(getMutilChoose().size() == mList.size());
			}
			notifyDataSetChanged();
        }
    }



    public IStoreList getChoose() {
        return mChoose;
    }

    public Map<String, IStoreList> getMutilChoose() {
        return mChooseMap;
    }

    /**
     * Empties the selection without notifying, so the checkboxes change only at the next redraw.
     */
    public void cleanData() {
        if (getMutilChoose() != null) {
            getMutilChoose().clear();
        }
    }
	public interface AllSelectListener {
		void onAllSelectChanged(boolean isAll);
	}
}
