/*
 * Shows a list of strings as search results. Each string is rendered through SpannableStringUtils
 * with the current search key and a color resource. The two updateAdapter overloads either replace
 * items and key together or change only the key, clean empties the list, and each of these ends by
 * asking the view to redraw.
 */
package com.dramerio.model.thridpart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.util.SpannableStringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchTradeAdapter extends BaseAdapter {

    private Context mContext;
    private String mSearchKey;

    /**
     * Public, but updateAdapter and clean refill or empty it in place and never reassign it, so
     * any outside reference keeps seeing the current contents.
     */
    public List<String> mList;

    public SearchTradeAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        this.mSearchKey = "";
    }

    public void updateAdapter(List<String> list, String searchKey) {
        this.mSearchKey = searchKey;
        // The caller's list is copied element by element into mList, so later changes to the
        // caller's list do not reach the adapter.
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void updateAdapter(String searchKey) {
        this.mSearchKey = searchKey;
        this.notifyDataSetChanged();
    }

    public void clean() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated with no parent, and the holder goes into the tag for reuse on recycled
            // views.
            view = View.inflate(mContext, R.layout.item_search_store, null);
            holder = new ViewHolder();
            holder.mTxtName = (TextView) view.findViewById(R.id.item_search_store_txt_store);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTxtName.setText(SpannableStringUtils.matcherSearchTextAll(mContext.getResources().getColor(R.color.yellowFF860D), mList.get(i), mSearchKey));

        return view;
    }

    private class ViewHolder {
        TextView mTxtName;
    }
}
