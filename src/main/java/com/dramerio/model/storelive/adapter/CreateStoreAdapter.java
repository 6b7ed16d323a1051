/*
 * Lists the stores the user has permission for, each with a checkbox for picking one store. It
 * leaves out stores whose IDs appear in the "store_plan_ids" intent extra and stores hidden
 * through removeChoose. The constructor reads that extra from the hosting Activity, so the context
 * must be an Activity. It then asks the store factory for the permitted stores, with this adapter
 * as the callback. onDeliveryStoreList rebuilds mList from the delivered stores. The hidden list
 * is applied both there and in removeChoose, so the hiding holds whichever of the two runs first.
 */
package com.dramerio.model.storelive.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.storelive.R;
import com.dramerio.model.storelive.utils.StoreLiveMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>> {

    private Context mContext;               //上下文
    private List<IStoreList> mList;         //根据门店列表返回的门店集合
    /**
     * Selected stores keyed by store ID; getView draws a row checked when its ID is present, and
     * getChoose hands out this same map.
     */
    private Map<String, IStoreList> mChoose;
    /**
     * Stores to hide, matched against the rows in mList by store ID.
     */
    private List<IStoreList> mHideStore;
    private final int MAX_SELECT_STORE = 50;
    private String mStoreCreates;

    public CreateStoreAdapter(Context context){
        mContext = context;
        mList = new ArrayList<IStoreList>();
        mChoose = new HashMap<String, IStoreList>();
        mHideStore = new ArrayList<IStoreList>();
        mStoreCreates = ((Activity)mContext).getIntent().getStringExtra("store_plan_ids");
        StoreLiveMgrUtils.getInstance().getStoreFactory().deliveryStoreListHasPermission(null, this);
    }

    /**
     * A null map leaves the selection empty, because the fallback copies the just-cleared map into
     * itself.
     */
    public void updateAdapter(Map<String, IStoreList> choose){
        mChoose.clear();
        mChoose.putAll(choose == null ? mChoose : choose);
        notifyDataSetChanged();
    }

    /**
     * Hiding only removes rows from mList, so a store hidden earlier comes back only when the next
     * delivery rebuilds the list.
     */
    public void removeChoose(List<IStoreList> removecho){
        mHideStore.clear();
        mHideStore.addAll(removecho == null ? mHideStore : removecho);
        removeHide();
        notifyDataSetChanged();
    }

    private void removeHide(){
        L.d("StoreLiveDebug","隐藏前："+mList.size());
        if (mHideStore != null) {
            for (int i = 0;i<mHideStore.size();i++){
                for (IStoreList storeList:mList){
                    if (storeList.getStoreId().equals(mHideStore.get(i).getStoreId())){
                        // Removes only the first row with that ID; the break right after the
                        // removal stops the for-each from iterating over the changed list.
                        mList.remove(storeList);
                        break;
                    }
                }
            }
        }
        L.d("StoreLiveDebug","隐藏后："+mList.size());
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> storeList) {
        // Cleared first, so a null or empty delivery leaves no rows and the redraw shows an empty
        // list.
        mList.clear();
        if (storeList != null && storeList.size() != 0){
            L.d("StoreLiveDebug", "已选择门店信息 store list size :" +storeList.size());
            if (mStoreCreates != null && mStoreCreates.length() != 0) {
                for (IStoreList store:storeList) {
                    // The extra is a comma-separated ID list, matched ID by ID, so "12" is not
                    // skipped when the extra holds "123".
                    if(!Arrays.asList(mStoreCreates.split(",")).contains(store.getStoreId()))
                        mList.add(store);
                }
            } else {
                mList.addAll(storeList);
            }
           // Hidden stores are dropped again here because the rebuilt list starts from the full
           // delivery.
           removeHide();
           notifyDataSetChanged();
        } else {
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
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_createstore_view, null);
            viewHolder.name = (TextView)convertView.findViewById(R.id.createStoreName);
            viewHolder.check = (CheckBox)convertView.findViewById(R.id.createCheck);
            viewHolder.mLayout = (RelativeLayout)convertView.findViewById(R.id.rl_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        IStoreList item = mList.get(position);
        viewHolder.name.setText(item.getStoreName());
        // Checked state is looked up by store ID rather than position, so it stays with the right
        // store when rows shift after hiding.
        viewHolder.check.setChecked(mChoose.get(item.getStoreId()) != null);
        viewHolder.check.setOnClickListener(new CheckOnClick(item));
        viewHolder.mLayout.setOnClickListener(new CheckOnClick(item));
        return convertView;
    }

    private class ViewHolder{
        TextView name;                          //名字
        CheckBox check;                              //选择
        RelativeLayout mLayout;
    }

    public Map<String, IStoreList> getChoose(){
        return mChoose;
    }

    private class CheckOnClick implements View.OnClickListener {

        private IStoreList mIStoreList;
        public CheckOnClick(IStoreList iStoreList){
            this.mIStoreList = iStoreList;
        }

        @Override
        public void onClick(View v) {
            // single selection: any previous choice is dropped first
            mChoose.clear();
            // The map was just cleared, so this lookup is null and the clicked store becomes the
            // only selection.
            IStoreList item = mChoose.get(mIStoreList.getStoreId());
            if(item == null) {
                if (mChoose.size() > MAX_SELECT_STORE) {
                    Toast.makeText(mContext, R.string.select_store_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                mChoose.put(mIStoreList.getStoreId(), mIStoreList);
            } else {
                mChoose.remove(mIStoreList.getStoreId());
            }
            notifyDataSetChanged();
        }
    }
}
