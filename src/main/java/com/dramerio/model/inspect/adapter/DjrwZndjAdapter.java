/*
 * Binds inspection task entries into list rows. Each row shows the title, store count, a start-end
 * time range and an open/closed status label with its color. It also shows a weekday schedule
 * string built from codes "1" to "7", and one single-line TextView per entry in model_list. Rows
 * are recycled through a ViewHolder kept in the view's tag. Taps on the row body and touch-up on
 * the menu icon are forwarded with the row position to the ManagerClickListener set through
 * setManagerListener, and are ignored while none is set.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjListEntity;

import java.util.ArrayList;
import java.util.List;

public class DjrwZndjAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument, so the list passed in must not
     * be null or getCount fails.
     */
    private List<InspectZndjListEntity.ItemsBean> mList = new ArrayList<>();
    public static final String DAILY="dianjian_daily";
    public static final String WEEKLY="dianjian_weekly";
    /**
     * Compared with close_status in getView; any other value, including null, gets the second
     * status text and the red color.
     */
    public static final String OPEN = "0";
    public static final String CLOSE = "1";

    /**
     * Returns the backing list itself, so changes made through it alter what the adapter shows
     * once notifyDataSetChanged runs.
     */
    public List<InspectZndjListEntity.ItemsBean> getAllList(){
        return mList;
    }

    public DjrwZndjAdapter(Context context, List<InspectZndjListEntity.ItemsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InspectZndjListEntity.ItemsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder cached
        // in the tag saves the findViewById lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_djrw_zndj, null);
            vh.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);
            vh.img_menu = (ImageView) convertView.findViewById(R.id.img_menu);
            vh.tv_plan_title = (TextView) convertView.findViewById(R.id.tv_plan_title);
            vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.lay_neirong = (LinearLayout) convertView.findViewById(R.id.lay_neirong);
            vh.tv_store = (TextView) convertView.findViewById(R.id.tv_store);
            vh.tv_rwsj = (TextView) convertView.findViewById(R.id.tv_rwsj);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        InspectZndjListEntity.ItemsBean bean = mList.get(position);
        vh.tv_plan_title.setText(bean.title);
        vh.tv_store.setText(bean.store_count);
        // Both times must be non-empty to show a range, e.g. "08:00" and "10:00" give
        // "08:00-10:00"; otherwise the text is cleared so a recycled row does not keep the
        // previous entry's range.
        if(bean.execute_date!=null&&!TextUtils.isEmpty(bean.execute_date.start_time)&&!TextUtils.isEmpty(bean.execute_date.end_time)){
            vh.tv_rwsj.setText(bean.execute_date.start_time+"-"+bean.execute_date.end_time);
        }else {
            vh.tv_rwsj.setText("");
        }
        // Calling equals on the constant keeps a null close_status from throwing.
        if(OPEN.equals(bean.close_status)){
            vh.tv_state.setText(R.string.inspect_task28);
            vh.tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.textcolor3BD99));
        }else {
            vh.tv_state.setText(R.string.inspect_task29);
            vh.tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.textcolorFF3B30));
        }
        StringBuilder sb=new StringBuilder();
        // Codes "1" to "7" map in order to comm_select_week5 through comm_select_week11; any other
        // code is skipped. Each name is followed by a full-width comma.
        List<String> week=bean.week;
        if(week!=null&&week.size()>0){
            for(String sWeek:week){
                if("1".equals(sWeek)){
                    sb.append(mContext.getString(R.string.comm_select_week5)+"，");
                }else if("2".equals(sWeek)){
                    sb.append(mContext.getString(R.string.comm_select_week6)+"，");
                }else if("3".equals(sWeek)){
                    sb.append(mContext.getString(R.string.comm_select_week7)+"，");
                }else if("4".equals(sWeek)){
                    sb.append(mContext.getString(R.string.comm_select_week8)+"，");
                }else if("5".equals(sWeek)){
                    sb.append(mContext.getString(R.string.comm_select_week9)+"，");
                }else if("6".equals(sWeek)){
                    sb.append(mContext.getString(R.string.comm_select_week10)+"，");
                }else if("7".equals(sWeek)){
                    sb.append(mContext.getString(R.string.comm_select_week11)+"，");
                }
            }
        }
        // Drops the trailing full-width comma (one char), e.g. codes ["1","3"] give "A，C，" and
        // then "A，C"; with no matched codes the text stays empty.
        if(sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
        vh.tv_time.setText(sb.toString());
        List<InspectZndjListEntity.ModelListBean> items=bean.model_list;
        //neirong updata
        vh.lay_neirong.removeAllViews();
        if(items!=null&&items.size()>0){
            for(InspectZndjListEntity.ModelListBean item:items){
                TextView tv_item=new TextView(mContext);
                tv_item.setText(item.model_name);
                tv_item.setMaxLines(1);
                tv_item.setEllipsize(TextUtils.TruncateAt.END);
                tv_item.setTextColor(ContextCompat.getColor(mContext,R.color.textcolor333333));
                // The size is in dp; the 10 bottom margin below is in pixels, as setMargins takes
                // raw pixels.
                tv_item.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0,0,10);
                tv_item.setLayoutParams(params);
                vh.lay_neirong.addView(tv_item);
            }
        }
        // Listeners are set again on every bind so the captured position matches the entry now
        // shown in this recycled row.
        vh.lay_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mManagerClickListener!=null){
                    mManagerClickListener.itemClick(position);
                }
            }
        });

        // Only ACTION_UP reaches buttonClick, with the icon view and the raw event, and that case
        // returns true to consume it. All other actions return false and fall through to the
        // view's own handling.
        vh.img_menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result=false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        if(mManagerClickListener!=null){
                            mManagerClickListener.buttonClick(position,v,event);
                        }
                        result = true;
                    }
                    break;
                }
                return result;
            }
        });
        return convertView;
    }
    /**
     * May stay null; both row listeners check before calling it.
     */
    private ManagerClickListener mManagerClickListener;
    public void setManagerListener(ManagerClickListener managerListener){
        mManagerClickListener=managerListener;
    }
    /**
     * itemClick comes from a click on the row layout, buttonClick from a touch-up on the menu
     * icon; both carry the adapter position.
     */
    public interface ManagerClickListener{
        void itemClick(int position);
        void buttonClick(int position, View view, MotionEvent event);
    }

    private class ViewHolder {
        LinearLayout lay_out;
        ImageView img_menu;
        TextView tv_plan_title,tv_state,tv_time,tv_store,tv_rwsj;
        LinearLayout lay_neirong;
    }
}
