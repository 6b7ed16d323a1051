/*
 * Presents event sources as a multi-select checklist, with the choices held in chooseMap keyed by
 * event_type_id. Items come in through updateAdapter(List), and saved choices are applied again
 * through updateAdapter(String). That method only matches items already in mList, so the list must
 * be loaded first. Taps, selectAll and cleanAll change chooseMap and then notify, and getView
 * reads each checkbox state back from the map.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.http.entity.EventSourceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventSourceAdapter extends BaseAdapter{
    private Context mContext;
    public Map<String, EventSourceItem> chooseMap;
    public List<EventSourceItem> mList;

    public EventSourceAdapter(Context activity) {
        mContext=activity;
        mList = new ArrayList<>();
        chooseMap =new HashMap<String, EventSourceItem>();
    }

    /**
     * Appends without clearing or notifying; null or empty input is ignored.
     */
    public void updateAdapter(List<EventSourceItem> data) {
        if(data==null||data.size()==0){
            return;
        }
        mList.addAll(data);
    }

    /**
     * Splits a comma-separated ID list and chooses each loaded item whose event_type_id equals a
     * part exactly; "3,7" chooses the items with IDs 3 and 7, while parts with no match or with
     * spaces, such as " 7", choose nothing. Existing choices are kept, and the list is not
     * notified here.
     */
    public void updateAdapter(String eventSourceId){
        if(!TextUtils.isEmpty(eventSourceId)){
            String[] strArr=eventSourceId.split(",");
            if(strArr!=null && strArr.length>0){
                for (String item:strArr) {
                    for(EventSourceItem eventSourceItem:mList){
                        if(item.equals(eventSourceItem.event_type_id)){
                            chooseMap.put(item,eventSourceItem);
                        }
                    }
                }
            }
        }
    }


    @Override
    public int getCount() {
        return null != mList ? mList.size() : 0;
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
        if(null == convertView){
            holder= new ViewHolder();
            convertView = View.inflate(mContext, R.layout.event_source_item, null);
            holder.tvEventName = (TextView)convertView.findViewById(R.id.tvEventName);
            holder.check= (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout)convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        }else{
        	holder = (ViewHolder)convertView.getTag();
        }
        EventSourceItem eventSourceItem = mList.get(position);
        holder.tvEventName.setText(eventSourceItem.event_type_name);
        // The checked state comes from chooseMap on every bind, so recycled rows match the item
        // they now show.
        holder.check.setChecked(chooseMap.containsKey(eventSourceItem.event_type_id)?true:false);
        holder.check.setOnClickListener(new CheckOnClick(eventSourceItem));
        holder.mLayout.setOnClickListener(new CheckOnClick(eventSourceItem));

        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener{
        private EventSourceItem eventSourceItem;
        public CheckOnClick(EventSourceItem obj){
            eventSourceItem=obj;
        }
        @Override
        public void onClick(View view) {
            // Toggles by event_type_id, so items that share an ID also share one map entry.
            if(null!= chooseMap.get(eventSourceItem.event_type_id)){
                chooseMap.remove(eventSourceItem.event_type_id);
            }else{
                chooseMap.put(eventSourceItem.event_type_id, eventSourceItem);
            }
            notifyDataSetChanged();
        }
    }
    private class ViewHolder{
        TextView tvEventName;
        CheckBox check;
        RelativeLayout mLayout;
    }

	public Map<String, EventSourceItem> getChooseMap() {
		return chooseMap;
	}
	
	/**
	 * Chooses every loaded item; when IDs repeat, the later item is the one stored.
	 */
	public void selectAll(){
		if(null!=mList){
			for (EventSourceItem eventSourceItem : mList) {
				chooseMap.put(eventSourceItem.event_type_id, eventSourceItem);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties the selection and redraws every checkbox as unchecked.
	 */
	public void cleanAll(){
		if(null!=chooseMap){
			chooseMap.clear();
			notifyDataSetChanged();
		}
	}
}
