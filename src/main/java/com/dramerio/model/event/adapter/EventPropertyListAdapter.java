/*
 * Shows property tags as a selectable list and reports the current selection to a registered
 * OnClickCallBack after every tap. Selection is kept in two places: eventPropertyMap maps each
 * selected propertyID to its name and is what the callback receives, while mSelectStates holds one
 * flag per list position and decides the background getView draws. A tap goes from ClickListener
 * to handleClick, which flips both records and the tag's background, and then to the callback.
 * EventTag is the item type, carrying the name and ID the adapter reads plus a numeric id, a
 * selection flag and an attribute map.
 */
package com.dramerio.model.event.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class EventPropertyListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<EventTag> tagList;
    /**
     * Selected tags, propertyID to propertyName; a tag counts as selected when its ID is a key
     * here.
     */
    private Map<String,String> eventPropertyMap;
    private OnClickCallBack onClickCallBack;

    /*** * 记录每一项的选中状态 */
    private   List<Boolean> mSelectStates=null;  //false为正常状态,true为选中状态
    /**
     * When true, getView fires each bound tag's click listener during binding, which toggles that
     * tag's selection and invokes the callback.
     */
    private boolean mSelectDefaultFirst=false;



    /**
     * The tag list is kept by reference and mSelectStates is sized from it only here, so the list
     * must not change length afterwards or getView and handleClick index past the end of
     * mSelectStates.
     */
    public EventPropertyListAdapter(List<EventTag> tags, Context context) {
        super();
        mSelectDefaultFirst=false;
        this.tagList = tags;
        this.mInflater = LayoutInflater.from(context);
        this.eventPropertyMap=new HashMap<String, String>();
        mSelectStates=new ArrayList<>();
        initSelectStatus();
    }

    /**
     * Adds one false flag per tag; a null or empty list leaves mSelectStates empty, which matches
     * getCount returning 0.
     */
    private void initSelectStatus() {
        if(null!=tagList && tagList.size()>0){
            int len=tagList.size();
            for (int i = 0; i <len ; i++) {
                mSelectStates.add(false);
            }
        }
    }


    public int getCount() {
        return null!=tagList?tagList.size():0;
    }

    public Object getItem(int pos) {
        return null;
    }


    public long getItemId(int pos) {
        return 0;
    }


    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.event_protery_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTag = (TextView) convertView.findViewById(R.id.tvTag);
            viewHolder.lay = (LinearLayout) convertView.findViewById(R.id.lay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final EventTag eventTag = tagList.get(pos);
        if (eventTag != null) {
            // The background follows the stored flag rather than the view's previous look, so a
            // recycled row shows the selection of the tag it now holds.
            if(mSelectStates.get(pos)){
                viewHolder.tvTag.setBackgroundResource(R.drawable.event_protery_item_bg);
            }else{
                viewHolder.tvTag.setBackgroundResource(android.R.color.transparent);
            }
            viewHolder.tvTag.setTag(eventTag.getPropertyID());
            viewHolder.tvTag.setText(eventTag.getPropertyName());
            // A new listener on each bind holds this row's tag, holder and position, so a recycled
            // view reports the item it currently shows.
            viewHolder.tvTag.setOnClickListener(new ClickListener(eventTag,viewHolder,pos));
            if(mSelectDefaultFirst){
                viewHolder.tvTag.callOnClick();
            }
        }
        return convertView;
    }

    class ClickListener implements View.OnClickListener{
        private EventTag eventTag;
        private ViewHolder viewHolder;
        private int pos;
        public ClickListener(EventTag eventTag,ViewHolder viewHolder,int pos){
            this.eventTag=eventTag;
            this.viewHolder=viewHolder;
            this.pos=pos;
        }
        @Override
        public void onClick(View view) {
            handleClick(eventTag,viewHolder,pos);
            // The callback is called without a null check, so setCallBack must run before the
            // first tap; it receives the live map, not a copy.
            onClickCallBack.callBack(eventPropertyMap);
        }
    }
    public void setCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }
    public interface  OnClickCallBack{
        void callBack(Map<String,String> map);
    }

    private class ViewHolder {
        public TextView tvTag;
        public LinearLayout lay;
    }

    /** * 处理点击事件并保存选中记录 */
    private void handleClick(EventTag eventTag,ViewHolder viewHolder,int pos) {
        // Membership in eventPropertyMap decides the direction: a selected ID is removed and its
        // background cleared, and any other ID is added and highlighted. Tapping propertyID "5"
        // twice first adds "5" with its name, then removes it and sets the flag at pos back to
        // false.
        if(null!=eventTag) {
            if (eventPropertyMap.containsKey(eventTag.propertyID)) {
                eventPropertyMap.remove(eventTag.propertyID);
                viewHolder.tvTag.setBackgroundResource(android.R.color.transparent);
                mSelectStates.set(pos,false);
            } else {
                eventPropertyMap.put(eventTag.propertyID, eventTag.propertyName);
                viewHolder.tvTag.setBackgroundResource(R.drawable.event_protery_item_bg);
                // 表示已被点击
                mSelectStates.set(pos,true);
            }
        }
    }

    /**
     * Value object for one tag; the two-argument constructor leaves id at 0 and attrs null.
     */
    public static class  EventTag {
        private String propertyName;
        private String propertyID;
        private boolean isSelect;
        private int id;
        private Map<?, ?> attrs;
        /**
         * @return the propertyName
         */
        public String getPropertyName() {
            return propertyName;
        }
        /**
         * @param propertyName the propertyName to set
         */
        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public EventTag(String propertyName,String propertyID){
            this.propertyName=propertyName;
            this.propertyID=propertyID;
        }

        public EventTag(int id,String propertyName,String propertyID){
            this.id=id;
            this.propertyName=propertyName;
            this.propertyID=propertyID;
        }

        public String getPropertyID() {
            return propertyID;
        }

        public void setPropertyID(String propertyID) {
            this.propertyID = propertyID;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Map<?, ?> getAttrs() {
            return attrs;
        }

        public void setAttrs(Map<?, ?> attrs) {
            this.attrs = attrs;
        }
    }
}
