/*
 * Binds a list of event summaries to rows in a list view. updateAdapter and
 * updateAdapterByTimeOutEventList append to one shared list, so callers clear it with clearData
 * before loading a fresh set, and updateAdapterByDelEventId removes one entry. getView fills each
 * row with a read badge, the first picture, score text, a life-status label, the event type in the
 * app's language, the store and device, the handler, the time, and the status text and background.
 * Clicks and long clicks on a row are passed, with that row's item, to the single callback set by
 * addItemCallback.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.model.thridpart.view.AutoSplitTextView;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class EventCountCenterAdapter extends BaseAdapter {
    private List<IEventList> mList;
    private IEventItemCallback mCallback;
    private LayoutInflater mInflater;
    private Resources mResources;

    public EventCountCenterAdapter(Context context) {
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<IEventList>();
    }

    /**
     * Appends rather than replaces; a null list is ignored and no change is notified.
     */
    public void updateAdapter(List<IEventList> list) {
        if (mList != null && list != null) {
            mList.addAll(list == null ? mList : list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the same list as updateAdapter, so the timeout events come after whatever is
     * already loaded.
     */
    public void updateAdapterByTimeOutEventList(List<IEventList> timeOutEventList) {
        if (mList != null && timeOutEventList != null) {
            mList.addAll(timeOutEventList == null ? mList : timeOutEventList);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first entry equal to mDelEvent by equals(); an item that is absent, or an empty
     * list, leaves the data unchanged and notifies nothing.
     */
    public void updateAdapterByDelEventId(IEventList mDelEvent) {
        if (mDelEvent != null && mList != null && mList.size() > 0 && mList.contains(mDelEvent)) {
            mList.remove(mDelEvent);
            notifyDataSetChanged();
        }
    }

    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    public void addItemCallback(IEventItemCallback callback) {
        this.mCallback = callback;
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
        // Here the holder is local to each getView call and comes from the view's tag on reuse.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.event_center_count_item, null);
            holder.tvStoreDevice = (TextView) convertView.findViewById(R.id.tvStoreDevice);
            holder.tvPropertyName = (AutoSplitTextView) convertView.findViewById(R.id.tvPropertyName);
            holder.tvHandleRen = (TextView) convertView.findViewById(R.id.tvHandleRen);
            holder.tvEventType = (TextView) convertView.findViewById(R.id.tvEventType);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            holder.tvCaoqi = (TextView) convertView.findViewById(R.id.tvCaoqi);
            holder.relReadFlag = (RelativeLayout) convertView.findViewById(R.id.relReadFlag);
            holder.img = (CacheImageView) convertView.findViewById(R.id.PendingImg);
            holder.time = (TextView) convertView.findViewById(R.id.pendingTime);
            holder.status = (TextView) convertView.findViewById(R.id.pendingStatus);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_itemview_event_click);
            // 阅读事件+事件处理
            holder.tvReadFlag = (TextView) convertView.findViewById(R.id.tvReadFlag);
            holder.tvHandleEventStatus = (TextView) convertView.findViewById(R.id.tvHandleEventStatus);
            holder.viewbg = convertView.findViewById(R.id.viewbg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background view shows on the first row only, and it is reset on every bind so that
        // recycled rows lose it.
        if (position == 0) {
            holder.viewbg.setVisibility(View.VISIBLE);
        } else {
            holder.viewbg.setVisibility(View.GONE);
        }
        final IEventList iEventList = mList.get(position);
        // 阅读flag
        if (iEventList.getReadStatusCount() > 0) {
            holder.relReadFlag.setVisibility(View.VISIBLE);
            String readFlag = mResources.getString(R.string.event_read_flag).replace("[]", iEventList.getReadStatusCount()+"");
            holder.tvReadFlag.setText(readFlag);
        } else {
            holder.relReadFlag.setVisibility(View.GONE);
        }
        // Uses the first picture, or an empty URL when there are none.
        holder.img.setImageUrl(iEventList.getPicInfoList() != null && iEventList.getPicInfoList().size() > 0 ? iEventList.getPicInfoList().get(0).getPic_url() : "", 226, 190);
        holder.tvScore.setText(getScore(iEventList.getScore()));
        // The label shows for life status "1" or "2" and is hidden for any other value, empty or
        // null.
        if (!TextUtils.isEmpty(iEventList.getLifeStatus())) {
            if (iEventList.getLifeStatus().equals("1")) {
                holder.tvCaoqi.setVisibility(View.VISIBLE);
            } else if (iEventList.getLifeStatus().equals("2")) {
                holder.tvCaoqi.setVisibility(View.VISIBLE);
            } else {
                holder.tvCaoqi.setVisibility(View.GONE);
            }
        } else {
            holder.tvCaoqi.setVisibility(View.GONE);
        }
        if (LanguageUtils.getInstance() != null) {
            // With the language "en", the type code is mapped to a fixed English name; any other
            // language uses the type name that comes with the item.
            if (LanguageUtils.getInstance().obtainLanguage().equals("en")) {
                holder.tvEventType.setText(getEventNameByLanguage(iEventList.getEventType()));
            } else {
                holder.tvEventType.setText(iEventList.getEventTypeName());
            }
        }

        holder.tvPropertyName.setText(iEventList.getPropertyNames());
        // When the first picture has an alias it is added after a hyphen, so store "A" with alias
        // "Cam1" gives "A-Cam1"; otherwise only the store name is shown.
        if (iEventList.getPicInfoList() != null && iEventList.getPicInfoList().size() > 0 && iEventList.getPicInfoList().get(0) != null && TextUtils.isEmpty(iEventList.getPicInfoList().get(0).getAlias()) == false) {
            holder.tvStoreDevice.setText(iEventList.getStoreName() + "-" + iEventList.getPicInfoList().get(0).getAlias());
        } else {
            holder.tvStoreDevice.setText(iEventList.getStoreName());
        }
        // With no handle record, the handler text is empty.
        holder.tvHandleRen.setText(iEventList.getEventHandle() != null ? iEventList.getEventHandle().getReal_name() : "");
        holder.time.setText(iEventList.getCreateTime());
        holder.tvHandleEventStatus.setText(getEventStatus(iEventList.getEventStatus()));
        holder.tvHandleEventStatus.setBackgroundResource(getEventStatusBackground(iEventList.getEventStatus()));
        // Listeners are set again on every bind so that the captured item belongs to the current
        // row; mCallback is read at click time, so a callback set later still receives clicks.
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
                // Returning true consumes the long press, so a click is not also delivered for it.
                return true;
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tvStoreDevice, tvHandleRen, tvEventType;// 店铺名+设备别名，负责人，事件类型
        AutoSplitTextView tvPropertyName;
        TextView tvScore;// 分值
        TextView tvCaoqi;
        RelativeLayout relReadFlag;
        TextView tvReadFlag;
        TextView tvHandleEventStatus;// 事件处理状态
        CacheImageView img;
        TextView time, status;
        View viewbg;
        LinearLayout layout;
    }

    // 分值显示
    private String getScore(EventListEntity.ScoreInfo scoreInfo) {
        if (scoreInfo == null) {
            return "";
        } else {
            if (TextUtils.isEmpty(scoreInfo.getType())) {
                return "";
            } else {
                if (scoreInfo.getType().equals("0")) {
                    return scoreInfo.getGet_score() + "分 (分值" + scoreInfo.getTotal() + "分)";
                } else if (scoreInfo.getType().equals("1")) {
                    return "不合格";
                } else {
                    return "";
                }
            }
        }
    }

    /**
     * 状态显示
     *
     * @param event_status
     * @return
     */
    private String getEventStatus(String event_status) {
        if (TextUtils.isEmpty(event_status)) {
            return "";
        } else {
            if (event_status.equals("0")) {
                return mResources.getString(R.string.info_index_event_state_0);
            } else if (event_status.equals("1")) {
                return mResources.getString(R.string.info_index_event_state_1);
            } else if (event_status.equals("2")) {
                return mResources.getString(R.string.info_index_event_state_2);
            } else {
                return "";
            }
        }
    }

    /**
     * 待处理、已处理标志
     *
     * @param event_status
     * @return
     */
    private int getEventStatusBackground(String event_status) {
        if (TextUtils.isEmpty(event_status) || event_status.equals("0")) {
            return R.drawable.dcl_event_v31;
        } else if (event_status.equals("1")) {
            return R.drawable.ycl_event_v31;
        } else if (event_status.equals("2")) {
            return R.drawable.dys_event_v31;
        } else {
            return R.drawable.dcl_event_v31;
        }
    }

    // 根据语言显示事件类型
    private String getEventNameByLanguage(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return "";
        } else {
            if (eventType.equals("2")) {
                // 巡逻
                return "Patrol";
            } else if (eventType.equals("3")) {
                return "Security";
            } else if (eventType.equals("4")) {
                // PC截屏
                return "PC screenshot";
            } else if (eventType.equals("5")) {
                // APP截屏
                return "APP screenshot";
            } else if (eventType.equals("6")) {
                // 手机摇一摇
                return "Shake";
            } else if (eventType.equals("7")) {
                return "Off-Duty";
            } else if (eventType.equals("8")) {
                // 拍照
                return "Take photo";
            } else {
                return "";
            }
        }

    }

    /**
     * Both methods receive the item bound to the row that was tapped or long-pressed.
     */
    public interface IEventItemCallback {
        public void EventItemClick(IEventList iEventList);

        public void EventItemLongClick(IEventList iEventList);
    }

}
