/*
 * Lists stores for selection, excluding any whose id appears in the comma-separated "store_ids"
 * extra of the launching activity's intent. The constructor requests the store list from the store
 * factory with this adapter as callback, and onDeliveryStoreList fills the rows when the data
 * arrives. Checked stores are kept in a map keyed by store id, which getView reads to set each
 * checkbox and which click handlers rewrite.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.RankCreateStoreActivity;
import com.dramerio.model.passengeranalyzer.utils.AnalyzerMgrUtils;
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
     * Comma-separated store ids to leave out of the list. Null or empty means every delivered
     * store is shown.
     */
    private String mStoreCreates;

    private Map<String, IStoreList> mChoose;

    private final int MAX_SELECT_STORE = 50;

    /**
     * Needs the activity itself, because the excluded ids are read from its launch intent.
     */
    public CreateStoreAdapter(RankCreateStoreActivity context) {
        this.mContext = context;
        mList = new ArrayList<>();
        mChoose = new HashMap<>();
        mStoreCreates = context.getIntent().getStringExtra("store_ids");
        // The list stays empty until the factory calls onDeliveryStoreList on this adapter.
        AnalyzerMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, this);
    }

    public void updateAdapter(Map<String, IStoreList> choose) {
        mChoose.clear();
        // With a null argument, the just-cleared map is copied into itself, so the selection ends
        // up empty. Otherwise the entries are copied, and later edits to the caller's map do not
        // affect this adapter.
        mChoose.putAll(choose == null ? mChoose : choose);
        notifyDataSetChanged();
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> data) {
        mList.clear();
        // The list was already cleared, so null or empty data still redraws to remove any rows
        // shown before.
        if (data == null || data.size() == 0) {
            notifyDataSetChanged();
        } else {
            if (mStoreCreates == null || mStoreCreates.length() == 0) {
                mList.addAll(data);
            } else {
                for (IStoreList iStoreList : data) {
                    // Ids must match exactly after splitting on commas. For example, "s1,s2" with
                    // stores s1, s2 and s3 leaves only s3.
                    if (!Arrays.asList(mStoreCreates.split(",")).contains(iStoreList.getStoreId())) {
                        mList.add(iStoreList);
                    }
                }
            }

            notifyDataSetChanged();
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

        ViewHolder mHolder;

        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_createstore_view, null);
            mHolder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            mHolder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            mHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        IStoreList mIItemProperty = mList.get(position);
        mHolder.name.setText(mIItemProperty.getStoreName());
        // The checked state is recomputed from the map on every bind, so recycled rows do not show
        // a stale check.
        mHolder.check.setChecked(mChoose.get(mIItemProperty.getStoreId()) != null);
        // Fresh listeners are bound on every bind, so a recycled view acts on its current store.
        // The checkbox and the whole row share the same behavior.
        mHolder.check.setOnClickListener(new CheckOnClick(mIItemProperty));
        mHolder.mLayout.setOnClickListener(new CheckOnClick(mIItemProperty));
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mLayout;
    }

    /**
     * Returns the live selection map, not a copy.
     */
    public Map<String, IStoreList> getChoose() {
        return mChoose;
    }

    private class CheckOnClick implements View.OnClickListener {
        private IStoreList mIStoreList;

        public CheckOnClick(IStoreList mIStoreList) {
            this.mIStoreList = mIStoreList;
        }

        @Override
        public void onClick(View v) {
            // The map is cleared before the lookup, so each click leaves it holding only the
            // clicked store. The list behaves as a single choice, and clicking an already checked
            // store keeps it checked.
            mChoose.clear();
            IStoreList iStoreList = mChoose.get(mIStoreList.getStoreId());
            if (iStoreList == null) {
                if (mChoose.size() > MAX_SELECT_STORE) {
                    Toast.makeText(mContext, R.string.analyzer_pos37, Toast.LENGTH_SHORT).show();
                    return;
                }
                mChoose.put(mIStoreList.getStoreId(), mIStoreList);
            } else {
                mChoose.remove(mIStoreList.getStoreId());
            }

            // Redraws so every other row's checkbox reflects the new map.
            notifyDataSetChanged();
        }
    }

}
