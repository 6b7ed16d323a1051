/*
 * Shows a searchable list of stores by name. The full list given to updateAdapter(list,
 * storeChoose) is kept in mListAll, and updateAdapter(searchName) rebuilds the visible mList from
 * it. Each search therefore filters the last full load, not the previous result.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.evaluation.activity.KpLoactionActivity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店
 */
public class KpLocationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the rows currently shown, which are a subset of mListAll after a search.
     */
    private List<EvaluationEntity.Data> mList = new ArrayList<EvaluationEntity.Data>();
    private List<EvaluationEntity.Data> mListAll = new ArrayList<EvaluationEntity.Data>();
    private EvaluationEntity.Data storeChoose;

    public KpLocationAdapter(KpLoactionActivity context) {
        mContext=context;
    }

    /**
     * Replaces both the shown list and the full list; a null or empty list clears both.
     */
    public void updateAdapter(List<EvaluationEntity.Data> list,EvaluationEntity.Data storeChoose) {
        mList.clear();
        mListAll.clear();
        if (list != null && list.size() != 0){
            mList.addAll(list);
            mListAll.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Filters mListAll by a case-sensitive substring match on the store name and skips stores with
     * no name. Example: "东" matches "广东店". A search with no hits leaves the list empty, while a
     * null or blank search shows every store again.
     */
    public void updateAdapter(String searchName) {
        mList.clear();
        if(searchName != null && searchName.trim().length() != 0){
            boolean isFindSuccess = false;
            List<EvaluationEntity.Data> lists = new ArrayList<EvaluationEntity.Data>();
            for (EvaluationEntity.Data data : mListAll) {
                if (!TextUtils.isEmpty(data.store) && data.store.contains(searchName)) {
                    lists.add(data);
                    isFindSuccess = true;
                }
            }
            if (isFindSuccess) {
                mList.addAll(lists);
            }
        }
        else{
            mList.addAll(mListAll);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EvaluationEntity.Data getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated once per new row and reused through the ViewHolder tag.
        ViewHolder holder = null;
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.evaluation_choosestore_itemview,null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            convertView.setTag(holder);
        }
        else holder = (ViewHolder)convertView.getTag();
        // Rows come from the filtered list, so positions refer to the current search results.
        EvaluationEntity.Data data = mList.get(position);
        holder.name.setText(data.store);
        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener{
        private EvaluationEntity.Data storeChoose;

        public CheckOnClick(EvaluationEntity.Data storeChoose){
            this.storeChoose = storeChoose;
        }
        @Override
        public void onClick(View v) {
        }
    }

    private class ViewHolder{
        TextView name;
    }
}
