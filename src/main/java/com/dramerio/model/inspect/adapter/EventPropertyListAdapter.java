/*
 * Shows property tags that the user switches on and off, and reports the chosen ones after each
 * tap. The selection is kept in two places that handleClick keeps in step. mSelectStates holds one
 * flag per tag position, and getView reads it to pick each tag's background. eventPropertyMap maps
 * property ID to name and is handed whole to the OnClickCallBack. The flags are sized once, in the
 * constructor, from the tag list it receives, so list positions and flag positions must stay
 * aligned.
 */
package com.dramerio.model.inspect.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class EventPropertyListAdapter extends BaseAdapter {

    /**
     * Holds the tags in display order. It may be null, which getCount reports as zero rows.
     */
    private List<EventTag> tagList;// tag的集合
    private LayoutInflater mInflater;
    /**
     * Holds the chosen tags as property ID to property name. The same instance goes to every
     * callback, so a receiver that keeps it sees later taps too.
     */
    private Map<String, String> eventPropertyMap;
    private OnClickCallBack onClickCallBack;
    /**
     * getView reads this by position, so it must be at least as long as tagList.
     */
    private List<Boolean> mSelectStates = null;
    private Context context;
    private int mTagLayoutSelectColor;

    public EventPropertyListAdapter(List<EventTag> tagList, Context ctx) {
        super();
        this.context = ctx;
        this.tagList = tagList;
        mInflater = LayoutInflater.from(ctx);
        this.eventPropertyMap = new HashMap<String, String>();
        mSelectStates = new ArrayList<Boolean>();
        initSelectStatus();
    }

    /**
     * Adds one false flag per tag, so every tag starts unselected. With a null or empty list the
     * flags stay empty.
     */
    private void initSelectStatus() {
        if (tagList != null && tagList.size() > 0) {
            int listLength = tagList.size();
            for (int index = 0; index < listLength; index++) {
                mSelectStates.add(false);
            }
        }
    }

    @Override
    public int getCount() {
        return tagList != null ? tagList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.event_protery_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTag = (TextView) convertView.findViewById(R.id.tvTag);
            viewHolder.lay = (LinearLayout) convertView.findViewById(R.id.lay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final EventTag eventTag = tagList.get(position);
        if (eventTag != null) {
            // The background is set from the stored flag on every bind, so a recycled view shows
            // this tag's state and not the previous row's.
            if (mSelectStates.get(position)) {
                viewHolder.tvTag.setBackgroundResource(R.drawable.event_protery_item_bg);
            } else {
                viewHolder.tvTag.setBackgroundResource(R.drawable.event_protery_item_bg_cccccc);
            }
            viewHolder.tvTag.setTag(eventTag.getPropertyID());
            viewHolder.tvTag.setText(eventTag.getPropertyName());
            viewHolder.tvTag.setTextColor(context.getResources().getColor(android.R.color.white));
            // A new listener is made on each bind and captures this position and holder, so a tap
            // acts on the tag the view is showing now.
            viewHolder.tvTag.setOnClickListener(new ClickListener(eventTag, viewHolder, position));
        }
        return convertView;
    }

    public void setCallBack(OnClickCallBack call) {
        this.onClickCallBack = call;
    }

    class ClickListener implements View.OnClickListener {
        private EventTag eventTag;
        private ViewHolder viewHolder;
        private int pos;

        public ClickListener(EventTag eventTag, ViewHolder viewHolder, int pos) {
            this.eventTag = eventTag;
            this.viewHolder = viewHolder;
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            handleClick(eventTag, viewHolder, pos);
            // The callback is called without a null check, so setCallBack must be called before
            // any tag can be tapped.
            onClickCallBack.callBack(eventPropertyMap);
        }
    }

    /**
     * Toggles by property ID. If the map holds the ID, it is removed and the flag cleared;
     * otherwise the ID is added with the tag's name and the flag set. Only the tapped view's
     * background changes here, with no notifyDataSetChanged. A null tag changes nothing.
     */
    private void handleClick(EventTag eventTag, ViewHolder viewHolder, int pos) {
        if (eventTag != null) {
            if (eventPropertyMap.containsKey(eventTag.getPropertyID())) {
                eventPropertyMap.remove(eventTag.getPropertyID());
                viewHolder.tvTag.setBackgroundResource(R.drawable.event_protery_item_bg_cccccc);
                mSelectStates.set(pos, false);
            } else {
                eventPropertyMap.put(eventTag.getPropertyID(), eventTag.getPropertyName());
                viewHolder.tvTag.setBackgroundResource(R.drawable.event_protery_item_bg);
                mSelectStates.set(pos, true);
            }
        }
    }

    /**
     * @Description: 获取标签属性实体对象的类
     *
     */
    public static class EventTag {
        private String propertyID;// 标签ID
        private String propertyName;// 标签名称
        private boolean isSelect;// 是否被选中
        private int id;
        private Map<?, ?> attrs;

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public EventTag(String propertyName, String propertyID) {
            this.propertyName = propertyName;
            this.propertyID = propertyID;
        }

        /**
         * Unlike the two-argument constructor, which leaves id at 0, this one also sets id.
         */
        public EventTag(int id, String propertyName, String propertyID) {
            this.id = id;
            this.propertyName = propertyName;
            this.propertyID = propertyID;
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

    /**
     * @Description: 返回选择属性值
     *
     */
    public interface OnClickCallBack {
        public void callBack(Map<String, String> map);
    }

    private class ViewHolder {
        public TextView tvTag;
        public LinearLayout lay;
    }
}
