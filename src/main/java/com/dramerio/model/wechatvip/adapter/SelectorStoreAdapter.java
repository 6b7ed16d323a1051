/*
 * Shows stores with check boxes and keeps a multi-selection keyed by store id. The constructor and
 * updateChoose set the preselected ids. updateAdapter replaces the rows and rebuilds the selection
 * from those ids, keeping only ids found among the new rows. A tap on a row, its name or its box
 * toggles that id in mChoose, redraws the list and reports the id to the listener. getChoose
 * exports the current selection.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.common.StoresDataItems;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.http.entity.ChooseListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorStoreAdapter extends BaseAdapter {

    /**
     * Preselected ids. Only updateAdapter reads them, so updateChoose takes effect at the next
     * updateAdapter.
     */
    private List<String> mBindStore = new ArrayList<>();
    private List<StoresDataItems> mListAll = new ArrayList<>();

    /**
     * Selected stores keyed by store id. It is a HashMap, so getChoose does not follow list order.
     */
    private Map<String, StoresDataItems> mChoose;
    private List<IStoreList> mList;

    private OnSelectStoreListener mListener;

    private Context mContext;

    public SelectorStoreAdapter(Context context, List<String> data){
        mContext = context;

        // When data is null, the empty list adds its own empty contents, so it stays empty.
        mBindStore.addAll(data == null ? mBindStore : data);
        mList = new ArrayList<>();
        mChoose = new HashMap<>();
    }

    public void setListener(OnSelectStoreListener listener){
        mListener = listener;
    }

    public void updateChoose(List<String> data){
        mBindStore.clear();
        // After the clear, a null argument adds nothing, which leaves no preselection.
        mBindStore.addAll(data == null? mBindStore : data);
    }

    public void updateAdapter(List<IStoreList> data){
        mList.clear();
        mList.addAll(data == null ? mList : data);
        // The selection is rebuilt from mBindStore only, so taps made before this update are
        // dropped. Example: preselected A and C with new rows A and B leaves only A selected.
        mChoose.clear();
        for (String store_id : mBindStore){
            for (IStoreList prop:mList){
                if (prop.getStoreId().equals(store_id)){
                    mChoose.put(store_id, new StoresDataItems(prop.getStoreId(), prop.getStoreName()));
                    // The break stops at the first row with a matching id, so duplicate rows map
                    // the id once.
                    break;
                }
            }
        }
        notifyDataSetChanged();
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
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_switchstore_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.wechatvip_switchstore_item_name);
            holder.check = (CheckBox)convertView.findViewById(R.id.wechatvip_switchstore_item_select);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoresDataItems rowStore = new StoresDataItems(mList.get(position).getStoreId(), mList.get(position).getStoreName() );

        holder.name.setText( mList.get(position).getStoreName() );

        StoresDataItems choose = mChoose.get(rowStore.device_auto_id);
        // The box is reset first because recycled views would otherwise keep a previous row's
        // check state.
        holder.check.setChecked(false);
        if (choose != null
                && mList.get(position).getStoreId().equals(choose.device_auto_id)){
            holder.check.setChecked(true);
        }

        // Listeners are replaced on every bind so a recycled view acts for its current row. The
        // box has its own listener so a tap on it also toggles mChoose, and the redraw then sets
        // the box from mChoose.
        convertView.setOnClickListener(new CheckOnClick(rowStore));
        holder.name.setOnClickListener(new CheckOnClick(rowStore));
        holder.check.setOnClickListener(new CheckOnClick(rowStore));

        return convertView;
    }

    private class ViewHolder {
        CheckBox check;
        TextView name;
    }

    private class CheckOnClick implements View.OnClickListener{
        private StoresDataItems mStore;

        public CheckOnClick(StoresDataItems store){
            mStore = store;
        }

        @Override
        public void onClick(View v) {
            String key = mStore.device_auto_id;

            StoresDataItems value = mChoose.get(key);

            // A tap toggles the entry: an existing entry is removed, a missing one is added.
            if(value != null ){
                mChoose.remove(key);
            }else {
                mChoose.put(key, mStore);
            }

            notifyDataSetChanged();
            if (mListener != null){
                // The listener gets the id whether it was just added or removed.
                mListener.OnSelect(mStore.device_auto_id);
            }

            L.d("fanlin","当前操作门店："+mStore.device_auto_id+","+mStore.alias);
        }
    }

    public static interface OnSelectStoreListener{
        public void OnSelect(String store_id);
    }

    /**
     * Each call builds a new entity from the current map entries, in the map's own iteration
     * order.
     */
    public ChooseListEntity getChoose(){
        ChooseListEntity entity = new ChooseListEntity();
        for (Map.Entry<String, StoresDataItems> info : mChoose.entrySet()) {
            StoresDataItems value = info.getValue();
            entity.list.add(new ChooseListEntity.Obj(value.device_auto_id,value.alias));
        }
        return entity;
    }
}
