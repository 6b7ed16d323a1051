/*
 * A list adapter for choosing stores with checkboxes. Stores come in through onDeliveryStoreList,
 * or through updateAdapter(List), and stores whose ids are in the "store_ids" extra are dropped.
 * mListAll keeps the remaining set and mList is the part currently shown after name filtering.
 * Checked stores live in mChooseMap, keyed by store id, so they stay checked while the filter
 * changes. mChoose is a separate single value that only updateAdapter(IStoreList) sets.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.evaluation.activity.EvaluationPostCreateStoreActivity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>> {

    private Context mContext;
    private List<IStoreList> mList;
    /**
     * The full list after exclusion, used as the source each time the name filter runs.
     */
    private List<IStoreList> mListAll;
    /**
     * The selected stores keyed by store id; a row is checked exactly when its id is a key here.
     */
    private Map<String, IStoreList> mChooseMap;
    private IStoreList mChoose;
    private boolean isFirst;
    private String mStoreCreates;
    private boolean isSupportMutilStore;
    private final int MAX_SELECT_STORE = 50;

    public CreateStoreAdapter(EvaluationPostCreateStoreActivity context, boolean isFirst, boolean isSupportMutilStore) {
        mContext = context;
        this.isFirst = isFirst;
        this.isSupportMutilStore = isSupportMutilStore;
        mList = new ArrayList<IStoreList>();
        mListAll = new ArrayList<IStoreList>();
        mChooseMap = new HashMap<String, IStoreList>();
        mStoreCreates = context.getIntent().getStringExtra("store_ids");
    }

    public void updateAdapter(IStoreList list) {
        mChoose = list;
        notifyDataSetChanged();
    }

    public void updateAdapter(Map<String, IStoreList> map) {
        mChooseMap.clear();
        // For a null map, putAll gets mChooseMap itself, which was just cleared, so the selection
        // ends up empty.
        mChooseMap.putAll(map == null ? mChooseMap : map);
        notifyDataSetChanged();
    }

    public void updateAdapter(String content) {
        mList.clear();
        // Blank text shows everything again; otherwise the match is a case-sensitive substring of
        // the name, and with no match the list is left empty.
        if (content == null || content.trim().length() == 0) {
            mList.addAll(mListAll);
        } else {
            boolean isFindSuccess = false;
            List<IStoreList> mlist = new ArrayList<IStoreList>();
            for (IStoreList item : mListAll) {
                if (!TextUtils.isEmpty(item.getStoreName()) && item.getStoreName().contains(content)) {
                    mlist.add(item);
                    isFindSuccess = true;
                }
            }
            if (isFindSuccess) {
                mList.addAll(mlist);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
        mList.clear();
        mListAll.clear();
        if (iStoreLists == null || iStoreLists.size() == 0) {
            notifyDataSetChanged();
        } else {
            // Stores whose id is one of the comma-separated "store_ids" are left out.
            if (mStoreCreates != null && mStoreCreates.length() != 0) {
                for (IStoreList iStoreList : iStoreLists) {
                    // The ids must match whole, so "s1,s2" excludes s1 and s2 but not s12.
                    if (!Arrays.asList(mStoreCreates.split(",")).contains(iStoreList.getStoreId())) {
                        mList.add(iStoreList);
                    }
                }
            } else {
                mList.addAll(iStoreLists);
            }
            mListAll.addAll(mList);
            // When isFirst is set, every delivered store is preselected; the map is not cleared
            // first, so earlier selections also remain.
            if (isFirst) {
                selectAllStore();
            }
            notifyDataSetChanged();
        }
    }

    public void updateAdapter(List<IStoreList> list) {
        onDeliveryStoreList(list);
    }

    public void selectAllStore() {
        if (mListAll != null) {
            for (IStoreList iStoreList : mListAll) {
                mChooseMap.put(iStoreList.getStoreId(), iStoreList);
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_createstore, null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IStoreList iStoreList = mList.get(position);
        holder.name.setText(iStoreList.getStoreName());
        // The check state comes from mChooseMap on every bind, so recycled rows do not keep the
        // state of the store they showed before.
        holder.check.setChecked(mChooseMap.get(iStoreList.getStoreId()) != null ? true : false);
        // A new listener is made on each bind so that a recycled row acts on the store it now
        // shows; the checkbox and the whole row behave the same.
        holder.check.setOnClickListener(new CheckOnClick(iStoreList));
        holder.mLayout.setOnClickListener(new CheckOnClick(iStoreList));

        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener {
        private IStoreList mIStoreList;

        public CheckOnClick(IStoreList iStorelist) {
            this.mIStoreList = iStorelist;
        }

        @Override
        public void onClick(View v) {
            IStoreList iStoreList = mChooseMap.get(mIStoreList.getStoreId());
            // In multi mode a click toggles the store. In single mode the map is cleared and the
            // store is put back, so clicking the selected store keeps it selected.
            if (isSupportMutilStore) {
                if (iStoreList == null) {
                    mChooseMap.put(mIStoreList.getStoreId(), mIStoreList);
                } else {
                    mChooseMap.remove(mIStoreList.getStoreId());
                }
            } else {
                mChooseMap.clear();
                mChooseMap.put(mIStoreList.getStoreId(), mIStoreList);
            }
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mLayout;
    }

    public IStoreList getChoose() {
        return mChoose;
    }

    public Map<String, IStoreList> getMutilChoose() {
        // Returns the live map, so changes made by callers also change what the adapter shows as
        // checked.
        return mChooseMap;
    }

    public void cleanData() {
        if (getMutilChoose() != null) {
            // The selection is cleared without notifyDataSetChanged, so visible checkboxes keep
            // their state until the next redraw.
            getMutilChoose().clear();
        }
    }
}
