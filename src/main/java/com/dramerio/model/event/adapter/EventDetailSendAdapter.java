/*
 * Lists users by real name, each with a checkbox, and records the chosen ones in mChooseUser keyed
 * by user_id. A tap on the checkbox or on the row toggles that user in the map and redraws the
 * list. getView reads every checkbox state back from the map, so the map holds the whole
 * selection. Callers read the result through getChooseUser or the public field.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.http.manager.event.entity.EventDetailUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDetailSendAdapter extends BaseAdapter{
    private List<EventDetailUserInfo> data=new ArrayList<EventDetailUserInfo>();
    private Context mContext;
    /**
     * Chosen users keyed by user_id; a row is shown checked exactly when its user's id is a key
     * here.
     */
    public Map<String,EventDetailUserInfo> mChooseUser;

    public EventDetailSendAdapter(Context context) {
        mContext=context;
        mChooseUser=new HashMap<String,EventDetailUserInfo>();
    }
    /**
     * Appends to the current data instead of replacing it, ignores null or empty input, and does
     * not notify the list view itself.
     */
    public void updateAdapter(List<EventDetailUserInfo> list) {
        if(list==null||list.size()==0){
            return;
        }
        data.addAll(list);
    }
    @Override
    public int getCount() {
        return null!=data?data.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PositionViewHolder holder = null;
        if(null == convertView){
            holder=new PositionViewHolder();
            convertView= View.inflate(mContext, R.layout.layout_itemview_choosepeople_item, null);
            holder.name = (TextView)convertView.findViewById(R.id.createPositionName);
            holder.check=(CheckBox)convertView.findViewById(R.id.createCheck);
            holder.mRlClick=(RelativeLayout)convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        }else{
            holder=(PositionViewHolder)convertView.getTag();
        }

        EventDetailUserInfo item = data.get(position);
        if(null != item){
            holder.name.setText(item.real_name);
            // The checked state comes from the map on every bind, so a recycled row does not keep
            // the previous user's check.
            holder.check.setChecked(null==mChooseUser.get(item.user_id)?false:true);
            // The checkbox and the row around it each get a listener for the same user, so a tap
            // on either one toggles that user.
            holder.check.setOnClickListener(new CheckOnClick(item));
            holder.mRlClick.setOnClickListener(new CheckOnClick(item));
        }
        return convertView;
    }
    private class CheckOnClick implements View.OnClickListener{
        private EventDetailUserInfo user;
        public CheckOnClick(EventDetailUserInfo obj){
            this.user=obj;
        }
        @Override
        public void onClick(View view) {
            // Membership is decided by user_id alone, so two users with the same id share one
            // entry, and the one put last is the one stored.
            if(null!=mChooseUser.get(user.user_id)){
                mChooseUser.remove(user.user_id);
            }else{
                mChooseUser.put(user.user_id,user);
            }
            notifyDataSetChanged();
        }
    }
     public  class PositionViewHolder{
        TextView name;
        CheckBox check;
        RelativeLayout mRlClick;
    }
    public  Map<String,EventDetailUserInfo> getChooseUser(){
        return mChooseUser;
    }
}
