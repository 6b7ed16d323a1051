/*
 * Shows inspection plan items as rows with title, open or closed state, weekdays, task time
 * window, and today's and total counts. Text values pass through InspectComm.getTextStr. Row taps
 * and releases on the menu icon are passed by position to an optional ManagerClickListener set
 * with setManagerListener.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtdjListEntity;

import java.util.ArrayList;
import java.util.List;

public class DjrwPtdjAdapter extends BaseAdapter{
    /**
     * The empty initial list is replaced by the constructor argument. That same list is returned
     * by getAllList, so the caller and the adapter share one list.
     */
    private List<InspectPtdjListEntity.ItemsBean> mList = new ArrayList<>();
    private Context mContext;
    private ManagerClickListener mManagerClickListener;

    public static final String DAILY = "dianjian_daily";
    public static final String WEEKLY = "dianjian_weekly";
    /**
     * close_status is compared with OPEN in getView to choose the state text and colour.
     */
    public static final String OPEN = "0";
    public static final String CLOSE = "1";


    /**
     * The list must be non-null because getCount reads its size directly.
     */
    public DjrwPtdjAdapter(Context context,List<InspectPtdjListEntity.ItemsBean> list){
        this.mContext = context;
        this.mList = list;
    }

    public List<InspectPtdjListEntity.ItemsBean> getAllList(){
        return mList;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InspectPtdjListEntity.ItemsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View-holder pattern: child views are looked up once per inflated row and reused through
        // the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_djrw_ptdj, null);
            holder.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);
            holder.img_menu = (ImageView) convertView.findViewById(R.id.img_menu);
            holder.tv_plan_title = (TextView) convertView.findViewById(R.id.tv_plan_title);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_zxr = (TextView) convertView.findViewById(R.id.tv_zxr);
            holder.tv_rwsj= (TextView) convertView.findViewById(R.id.tv_rwsj);
            holder.tv_jryjt = (TextView)convertView.findViewById(R.id.tv_jryjt);
            holder.tv_jrycl = (TextView)convertView.findViewById(R.id.tv_jrycl);
            holder.tv_ljwdj = (TextView)convertView.findViewById(R.id.tv_ljwdj);
            holder.tv_ljbhg = (TextView)convertView.findViewById(R.id.tv_ljbhg);
            holder.tv_store = (TextView)convertView.findViewById(R.id.tv_store);
            holder.tv_zxr = (TextView)convertView.findViewById(R.id.tv_zxr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InspectPtdjListEntity.ItemsBean bean = mList.get(position);
        holder.tv_plan_title.setText(InspectComm.getTextStr(bean.title));
        InspectPtdjListEntity.TodayCountBean mTodayCountBean = bean.today_count;
        // Counts are blanked when their bean is null, so a recycled row does not keep the previous
        // item's numbers.
        if(mTodayCountBean != null){
            holder.tv_jryjt.setText(InspectComm.getTextStr(mTodayCountBean.had_screenshot_count));
            holder.tv_jrycl.setText(InspectComm.getTextStr(mTodayCountBean.had_handle_count));
        }else{
            holder.tv_jryjt.setText("");
            holder.tv_jrycl.setText("");
        }
        InspectPtdjListEntity.TotalCountBean mTotalCountBean = bean.total_count;
        if(mTotalCountBean != null){
            holder.tv_ljwdj.setText(InspectComm.getTextStr(mTotalCountBean.total_untreated));
            holder.tv_ljbhg.setText(InspectComm.getTextStr(mTotalCountBean.total_unqualified));
        }else{
            holder.tv_ljwdj.setText("");
            holder.tv_ljbhg.setText("");
        }
        holder.tv_store.setText(InspectComm.getTextStr(bean.store_count));
        holder.tv_zxr.setText(InspectComm.getTextStr(bean.execute_count));
         // The time window is shown only when both ends are non-empty and is joined with a hyphen;
         // otherwise the field is cleared.
         if(bean.execute_date != null &&!TextUtils.isEmpty(bean.execute_date.start_time) && !TextUtils.isEmpty(bean.execute_date.end_time)  ) {
             holder.tv_rwsj.setText(bean.execute_date.start_time + "-" + bean.execute_date.end_time);
         }else{
             holder.tv_rwsj.setText("");
         }
        // "0" shows inspect_task28 in colour textcolor3BD99. Any other value, including null,
        // shows inspect_task29 in textcolorFF3B30.
        if(OPEN.equals(bean.close_status)){
            holder.tv_state.setText(R.string.inspect_task28);
            holder.tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.textcolor3BD99));
        }else{
            holder.tv_state.setText(R.string.inspect_task29);
            holder.tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.textcolorFF3B30));
        }
        StringBuilder sb = new StringBuilder();
        List<String> weeks = bean.week;
        // Day codes "1" to "7" map in order to comm_select_week5 to comm_select_week11. Each is
        // followed by a full-width comma, and any other code is skipped.
        if(weeks != null && weeks.size() > 0){
            for(String week :weeks){
                if("1".equals(week)){
                    sb.append(mContext.getString(R.string.comm_select_week5)+"，");
                }else if("2".equals(week)){
                    sb.append(mContext.getString(R.string.comm_select_week6)+"，");
                }else if("3".equals(week)){
                    sb.append(mContext.getString(R.string.comm_select_week7)+"，");
                }else if("4".equals(week)){
                    sb.append(mContext.getString(R.string.comm_select_week8)+"，");
                }else if("5".equals(week)){
                    sb.append(mContext.getString(R.string.comm_select_week9)+"，");
                }else if("6".equals(week)){
                    sb.append(mContext.getString(R.string.comm_select_week10)+"，");
                }else if("7".equals(week)){
                    sb.append(mContext.getString(R.string.comm_select_week11)+"，");
                }
            }
        }
        // Removes the trailing comma. For example, ["1","3"] gives the week5 text, a comma, then
        // the week7 text; an empty result stays empty.
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length() - 1);
        }
        holder.tv_time.setText(sb.toString());

        // Listeners are set again on every bind, so a recycled row reports the position it shows
        // now, not the one it was created for.
        holder.lay_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mManagerClickListener != null) {
                    mManagerClickListener.itemClick(position);
                }
            }
        });

        holder.img_menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP forwards the event and returns true as consumed; every other
                // action returns false.
                boolean isClick = false;
                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_UP:
                        isClick = true;
                        if(mManagerClickListener != null){
                            mManagerClickListener.buttonClick(position, v, event);
                        }
                        break;
                }
                return isClick;
            }
        });
        return convertView;
    }

    public interface ManagerClickListener {
        void itemClick(int position);
        void buttonClick(int position, View v, MotionEvent event);
    }

    public void setManagerListener(ManagerClickListener managerClickListener){
        this.mManagerClickListener = managerClickListener;
    }

    /**
     * Holds the child views of one row so getView can reuse them without calling findViewById
     * again.
     */
    private class ViewHolder {
        TextView tv_plan_title,tv_state,tv_time,tv_zxr,tv_rwsj,tv_jryjt,tv_jrycl,tv_ljwdj,tv_ljbhg,tv_store;
        LinearLayout lay_out;
        ImageView img_menu;
    }

}
