/*
 * Lists the messages of one category, keeping loaded pages in mList. A refresh replaces the list,
 * a load-more appends to it, and the last item's cursor is read back to request the next page.
 * Marking an item read sets its stat to "1" and redraws, which hides its red dot. Row taps go to
 * the IMessageLookCallback with the row's position and item.
 */
package com.dramerio.model.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.message.bean.IMessageItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一类消息的列表：标题、内容、时间，未读消息带红点；点击交给 IMessageLookCallback
 */
public class MessageListSystemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Category key, such as "system". getView compares it to decide whether read state is shown.
     */
    private String mMessageType;
    private List<IMessageItemList> mList = new ArrayList<IMessageItemList>();
    /**
     * Optional; taps do nothing while it is null.
     */
    private IMessageLookCallback mCallback;

    public MessageListSystemAdapter(Context context, String messageType) {
        mContext = context;
        mMessageType = messageType;
    }

    public void addMessageLookCallback(IMessageLookCallback callback) {
        mCallback = callback;
    }

    /**
     * 刷新时替换列表，加载更多时追加；list 为 null 时只在刷新时清空
     */
    public void updateAdapter(List<IMessageItemList> list, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 下一页的游标：取最后一条消息所带的 next_cursor，列表为空时为 null
     */
    public String getNextCursor() {
        // Each item carries the cursor for what follows it, so only the last one matters. With 20
        // items loaded, the cursor comes from index 19.
        return mList.isEmpty() ? null : mList.get(mList.size() - 1).getNextCursor();
    }

    /**
     * Positions outside 0..size-1 are ignored, so a position that no longer exists after a refresh
     * does nothing instead of throwing.
     */
    public void updateMessageStateByPosition(int position) {
        if (position >= 0 && position < mList.size()) {
            mList.get(position).setStat("1");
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the row and caches its child views in a ViewHolder tag. Recycled
        // rows reuse that holder and skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_message_list_system, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_message_item_title);
            holder.text = (TextView) convertView.findViewById(R.id.tv_message_item_text);
            holder.time = (TextView) convertView.findViewById(R.id.tv_message_item_time);
            holder.point = convertView.findViewById(R.id.v_message_item_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IMessageItemList item = mList.get(position);
        holder.title.setText(item.getTitle());
        holder.text.setText(item.getText());
        holder.time.setText(item.getCreateTime());
        // 系统消息不区分已读
        holder.point.setVisibility(!"system".equals(mMessageType) && "0".equals(item.getStat()) ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every bind, so the captured position and item match the row the
        // recycled view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.itemClick(position, item);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView text;
        TextView time;
        View point;
    }

    public interface IMessageLookCallback {
        void itemClick(int position, IMessageItemList messageItemList);
    }
}
