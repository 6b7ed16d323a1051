/*
 * Binds a list of IEventList records to rows. Each row shows the store name, creation time,
 * picture, type, property names, status text and colour, an unread-count badge and an overdue or
 * expired marker. Items only accumulate through updateAdapter. Each row's click and long click are
 * forwarded with that row's record to the IEventItemCallback set by setCallback. Type and status
 * labels come from getEventNameByLanguage and getEventStatus; the English type lookup is used only
 * when LanguageUtils reports "en".
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class EventCenterListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private List<IEventList> mList;
    /**
     * Optional; while null, row clicks do nothing and long presses are still consumed.
     */
    private IEventItemCallback mCallback;
    private Resources mResources;

    public EventCenterListAdapter(Context context) {
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void setCallback(IEventItemCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Appends to the items already held and never clears, so passing the same list twice shows
     * each item twice; a null list is ignored.
     */
    public void updateAdapter(List<IEventList> list) {
        if (mList == null || list == null) return;
        mList.addAll(list == null ? mList : list);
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
        // The id is the position, so it changes whenever items before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses its cached views from the tag; only a new row is inflated and
        // looked up.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fragment_centerpending_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.pendingName);
            holder.time1 = (TextView) convertView.findViewById(R.id.pendingTime1);
            holder.img = (CacheImageView) convertView.findViewById(R.id.PendingImg);
            holder.type = (TextView) convertView.findViewById(R.id.pendingType);
            holder.attri = (TextView) convertView.findViewById(R.id.pendingAttri);
            holder.time = (TextView) convertView.findViewById(R.id.pendingTime);
            holder.status = (TextView) convertView.findViewById(R.id.pendingStatus);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_itemview_event_click);
            holder.tvReadFlag=(TextView) convertView.findViewById(R.id.tvReadFlag);

            holder.imgCaoQiGuoQi=(ImageView)convertView.findViewById(R.id.imgCaoQiGuoQi);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IEventList iEventList = mList.get(position);
        // A positive count shows the badge, with the count put in place of each "[]" in the
        // event_read_flag string; for example, 3 turns "[]" into "3". Otherwise the badge is
        // hidden but keeps its space.
        if(iEventList.getReadStatusCount()>0){
            holder.tvReadFlag.setVisibility(View.VISIBLE);
            String str= mResources.getString(R.string.event_read_flag).replace("[]",""+iEventList.getReadStatusCount());
            holder.tvReadFlag.setText(str);
        }else{
            holder.tvReadFlag.setVisibility(View.INVISIBLE);
        }
        holder.img.setImageUrl(iEventList.getPicUrl(), 226, 190);

        //超期，或者过期
        if(!TextUtils.isEmpty(iEventList.getLifeStatus())){
            if(iEventList.getLifeStatus().equals("1")){
                holder.imgCaoQiGuoQi.setVisibility(View.VISIBLE);
                holder.imgCaoQiGuoQi.setImageResource(R.drawable.chaoqi2);
            }else if(iEventList.getLifeStatus().equals("2")){
                holder.imgCaoQiGuoQi.setVisibility(View.VISIBLE);
                holder.imgCaoQiGuoQi.setImageResource(R.drawable.guoqi2);
            }else{
                holder.imgCaoQiGuoQi.setVisibility(View.GONE);
            }
        }else{
            holder.imgCaoQiGuoQi.setVisibility(View.GONE);
        }

        holder.name.setText(iEventList.getStoreName());
        holder.time1.setText(iEventList.getCreateTime());
        // In English the label is a fixed English name mapped from the type id; any other language
        // shows the type name carried by the record.
        if (LanguageUtils.getInstance() != null) {
            if (LanguageUtils.getInstance().obtainLanguage().equals("en")) {
                holder.type.setText(getEventNameByLanguage(iEventList.getEventType()));
            } else {
                holder.type.setText(iEventList.getEventTypeName());
            }
        }
        String sProPerty = iEventList.getPropertyNames();
        if (null == sProPerty) sProPerty = "";
        // Comma-separated names are shown spaced apart: "A,B" becomes "A  B". A null value shows
        // as empty.
        sProPerty = sProPerty.replaceAll(",", "  ");
        holder.attri.setText(sProPerty);
        holder.time.setText(iEventList.getCreateTime());

        // Status "1" takes the textcolor_event_close colour; every other value, empty included,
        // takes textcolor_event_execute.
        boolean isExecute = "1".equals(iEventList.getEventStatus());
        holder.status.setText(getEventStatus(iEventList.getEventStatus()));
        holder.status.setTextColor(mResources.getColor(isExecute ? R.color.textcolor_event_close :R.color.textcolor_event_execute));

        // Listeners are set on every bind, so a recycled row reports the record it now holds, not
        // the one it was first built for.
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.EventItemClick(iEventList);
                }
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (mCallback != null) {
                    mCallback.EventItemLongClick(iEventList);

                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Implemented by the list's owner to act on a tapped or long-pressed record.
     */
    public interface IEventItemCallback {
        void EventItemClick(IEventList iEventList);
        void EventItemLongClick(IEventList iEventList);
    }


   /**
    * Maps status codes "0", "1" and "2" to their string resources; empty or other codes give an
    * empty label.
    */
   private String getEventStatus(String eventStatus) {
        String status = "";
        if (TextUtils.isEmpty(eventStatus)) return status;
        if (eventStatus.equals("0")) {
            status = mResources.getString(R.string.info_index_event_state_0);
        } else if (eventStatus.equals("1")) {
            status = mResources.getString(R.string.info_index_event_state_1);
        } else if (eventStatus.equals("2")) {
            status = mResources.getString(R.string.info_index_event_state_2);
        }
        return status;
    }

    /**
     * Only type ids 2 to 8 have English names; an empty or unknown id gives an empty label.
     */
    private String getEventNameByLanguage(String sID) {
        String sName = "";
        if (TextUtils.isEmpty(sID)) return sName;
        if (sID.equals("2")) {
            //巡店
            sName = "Patrol";
        } else if (sID.equals("3")) {
            //行车安全
            sName = "Security";
        } else if (sID.equals("4")) {
            //PC端截图
            sName = "PC screenshot";
        } else if (sID.equals("5")) {
            //APP截图
            sName = "APP screenshot";
        } else if (sID.equals("6")) {
            //摇一摇报警
            sName = "Shake";
        } else if (sID.equals("7")) {
            //离岗检测
            sName = "Off-Duty";
        } else if (sID.equals("8")) {
            //拍照
            sName = "Take photo";
        }
        return sName;
    }


    /**
     * Cached child views kept in the row tag, so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView name;
        TextView time1;
        CacheImageView img;
        TextView type;
        TextView attri;
        TextView time;
        TextView status;
        LinearLayout layout;
        TextView tvReadFlag;

        ImageView imgCaoQiGuoQi;
    }
}
