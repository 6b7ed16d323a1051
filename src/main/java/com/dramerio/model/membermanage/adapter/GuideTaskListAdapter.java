/*
 * Binds guide task beans to rows that show the task name, its type names joined into one line, a
 * store count and a colored state label. The caller's list is kept by reference, so changes the
 * caller makes to it appear after notifyDataSetChanged. Row taps and menu releases are not handled
 * here. They are forwarded, with the row position, to the ManagerClickListener given to
 * setManagerListener. That listener can be set or replaced at any time, because it is read only
 * when an event arrives.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideTaskListAdapter extends BaseAdapter {
  
    private List<GuideTaskEntity.GuideTaskBean> mList = new ArrayList<GuideTaskEntity.GuideTaskBean>();
    private Context mContext;
    //更多接口
    private ManagerClickListener mManagerClickListener;

    public GuideTaskListAdapter(Context mContext, List<GuideTaskEntity.GuideTaskBean> mList) {
        this.mContext = mContext;
        // Keeps the caller's list rather than a copy. The list must not be null, since getCount
        // calls size on it.
        this.mList = mList;
    }
    
    /**
     * Returns the same list object the adapter reads from, so edits made through it show only
     * after notifyDataSetChanged.
     */
    public List<GuideTaskEntity.GuideTaskBean> getAllList(){
        return this.mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GuideTaskEntity.GuideTaskBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row inflates the layout and caches its views. A recycled row reuses the
        // ViewHolder stored in its tag, so every field below must be set on every bind to replace
        // the previous item's values.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_guidertasklist, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_store = (TextView) convertView.findViewById(R.id.tv_store);
            viewHolder.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);
            viewHolder.lay_menu = (LinearLayout) convertView.findViewById(R.id.lay_menu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GuideTaskEntity.GuideTaskBean reEntity = getItem(position);
        viewHolder.tv_name.setText(reEntity.task_name);
        // Each map value is a type name and the keys are ignored. HashMap iteration order is
        // unspecified, so the order of the names may vary.
        HashMap<String, String> typeMap = reEntity.task_types_name;
        StringBuilder sb = new StringBuilder();
        if (typeMap != null) {
            for (Map.Entry<String, String> entry : typeMap.entrySet()) {
                entry.getKey();
                String v = entry.getValue();
                // Every value is followed by the separator 、 and the trailing one is removed
                // below. For values A and B the builder holds A、B、, which becomes A、B.
                sb.append(v + "、");
            }
        }
        // Shown when the map is null or empty, since then nothing was appended.
        String str = "未设置";
        if (sb.length() > 0) {
            str = sb.deleteCharAt(sb.length() - 1).toString();
        }
        viewHolder.tv_type.setText(mContext.getString(R.string.repeatcustomerfaceshop387, str));
        // A null or empty store count is shown as 0, so the formatted text always gets a value.
        if(!TextUtils.isEmpty(reEntity.store_count)) {
            viewHolder.tv_store.setText(mContext.getString(R.string.repeatcustomerfaceshop388, reEntity.store_count));
        }else{
            viewHolder.tv_store.setText(mContext.getString(R.string.repeatcustomerfaceshop388, "0"));
        }
        // Only states 0, 1 and 2 get a label and a color. Any other value clears the text but
        // leaves the color from the previous bind.
        if("0".equals(reEntity.state)){
            viewHolder.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor999999));
            viewHolder.tv_state.setText(R.string.repeatcustomerfaceshop391);
        }else if("1".equals(reEntity.state)){
            viewHolder.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.memebermanage0ba194));
            viewHolder.tv_state.setText(R.string.repeatcustomerfaceshop389);
        }else if("2".equals(reEntity.state)){
            viewHolder.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor999999));
            viewHolder.tv_state.setText(R.string.repeatcustomerfaceshop390);
        }else{
            viewHolder.tv_state.setText("");
        }
        // Listeners are set again on each bind, so a recycled row reports the position it now
        // shows rather than the one it was created for.
        viewHolder.lay_out.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(mManagerClickListener != null){
                      mManagerClickListener.itemClick(position);
                  }
              }
          });
        // Only ACTION_UP is consumed and forwarded, together with the touched view and the event.
        // Every other action returns false.
        viewHolder.lay_menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        if(mManagerClickListener != null){
                            mManagerClickListener.buttonClick(position,v,event);
                        }
                        return true;
                }
                return false;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        LinearLayout lay_out;
        TextView tv_name;
        TextView tv_type;
        TextView tv_state;
        TextView tv_store;
        //更多布局
        LinearLayout lay_menu;
    }

    public void setManagerListener(ManagerClickListener listener) {
        mManagerClickListener = listener;
    }
    /**
     * Both callbacks receive the adapter position. buttonClick also receives the menu view and the
     * release event.
     */
    public interface ManagerClickListener{
        public void buttonClick(int psition, View view, MotionEvent event);
        public void itemClick(int position);
    }


}
