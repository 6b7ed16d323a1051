/*
 * Lets the user tick one or more of five fixed chart data items and returns the ticked ones. It
 * builds the five items unticked, then ticks those whose id matches an item in the intent's list,
 * and shows them in a ListView. A tap flips an item's flag. The right title button returns the
 * ticked items, or shows a toast and stays open if none is ticked.
 */
package com.dramerio.model.passengeranalyzer.activity.klcx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客流查询选择数据源
 */

public class KlcxSelectDataActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener{

    private ListView list_data;
    private CommSelectDataAdapter adapter;
    List<SelectDataBean> alllist = new ArrayList<SelectDataBean>();
    /**
     * Item ids. Incoming choices are matched to items by these ids, not by name.
     */
    public static final int keliu = 1;
    public static final int kedanjia = 2;
    public static final int jiandanjia = 3;
    public static final int chengjiaolv = 4;
    public static final int liandailv = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_chartdata);
        initView();
        updateAdapter();
    }

    private void initView() {
        list_data = (ListView) findViewById(R.id.list_data);
        adapter = new CommSelectDataAdapter(this);
        list_data.setAdapter(adapter);
        list_data.setOnItemClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_head_center, TextView tv_head_left, TextView tv_head_right) {
        super.onChangedTitleBarStyle(tv_head_center, tv_head_left, tv_head_right);
        tv_head_center.setText(R.string.analyzer_klcx34);
        tv_head_right.setText(R.string.analyzer_klcx9);
        tv_head_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        // At least one item must be ticked before the result is returned.
        if(getChooseStoreList().size() == 0){
            Toast.makeText(KlcxSelectDataActivity.this, R.string.analyzer_klcx36, Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent();
            // The result holds the same bean objects as alllist, filtered to the ticked ones.
            intent.putExtra(EXTRA_SELECT_DATA_LIST, (Serializable)getChooseStoreList());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Rebuilt on each call from the flags in alllist, in alllist's order.
     */
    public List<SelectDataBean> getChooseStoreList() {
        List<SelectDataBean> chooseList = new ArrayList<SelectDataBean>();
        for(SelectDataBean bean : alllist){
            if(bean.ischoose){
                chooseList.add(bean);
            }
        }
        return chooseList;
    }

    private void updateAdapter() {
        // Starts from five unticked beans, then ticks them from the intent. For example, incoming
        // ids 2 and 4 tick kedanjia and chengjiaolv.
        alllist.clear();
        alllist.add(new SelectDataBean(keliu, getString(R.string.analyzer_klcx4), false));
        alllist.add(new SelectDataBean(kedanjia, getString(R.string.analyzer_klcx5), false));
        alllist.add(new SelectDataBean(jiandanjia, getString(R.string.analyzer_klcx21), false));
        alllist.add(new SelectDataBean(chengjiaolv, getString(R.string.analyzer_klcx6), false));
        alllist.add(new SelectDataBean(liandailv, getString(R.string.analyzer_klcx22), false));

        // The extra must hold a list, because the loop below iterates it directly.
        List<SelectDataBean> chooselist = (List<SelectDataBean>) getIntent().getSerializableExtra(EXTRA_SELECT_DATA_LIST);
        for(SelectDataBean bean : alllist){
            for(SelectDataBean s : chooselist){
                if(bean.id == s.id){
                    bean.ischoose = true;
                    break;
                }
            }
        }
        // The adapter holds the same bean objects as alllist, so a tap toggled through the adapter
        // is seen by getChooseStoreList.
        adapter.updateAdapter(alllist);
    }

    public static final String EXTRA_SELECT_DATA_LIST = "extra_select_data";

    /**
     * Serializable so lists of these beans can travel as intent extras in both directions.
     */
    public static class SelectDataBean implements Serializable{
        public int id;
        public String name;
        public boolean ischoose;

        public SelectDataBean(int id, String name, boolean ischosse){
            this.id = id;
            this.name = name;
            this.ischoose = ischosse;
        }

        @Override
        public String toString() {
            // Only the name is shown when a bean is turned into text.
            return name;
        }
    }

    public static class CommSelectDataAdapter extends BaseAdapter {

        private Context mContext;
        private List<SelectDataBean> mList = new ArrayList<SelectDataBean>();

        public CommSelectDataAdapter(Context activity) {
            mContext = activity;
        }

        /**
         * Copies the given list's references into the adapter's own list. A null list leaves it
         * empty.
         */
        public void updateAdapter(List<SelectDataBean> list) {
            mList.clear();
            if(list != null){
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public SelectDataBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given. Recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.comm_select_searchdata_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.check = (TextView) convertView.findViewById(R.id.createCheck);
                holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SelectDataBean mSelectDataBean = mList.get(position);
            holder.name.setText(mSelectDataBean.name);
            // The selected state of the check view shows whether the item is ticked.
            holder.check.setSelected(mSelectDataBean.ischoose);
            return convertView;
        }

        public List<SelectDataBean> getAdapterStoreList() {
            // Returns the adapter's internal list itself, so changes made through it affect what
            // the rows show.
            return mList;
        }

        private static class ViewHolder {
            RelativeLayout mLayout;
            TextView check;
            TextView name;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectDataBean mSelectDataBean = adapter.getItem(position);
        // Flipping the shared bean's flag, then notifying the adapter, redraws that row's check.
        mSelectDataBean.ischoose = !mSelectDataBean.ischoose;
        adapter.notifyDataSetChanged();
    }
}
