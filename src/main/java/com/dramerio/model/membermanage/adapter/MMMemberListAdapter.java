package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表（全部、新增、生日、活跃、到店会员）：姓名、手机、所属门店与最近到店时间；
 * 每项带着它所在页的 page、count，下一页由此算出
 */
public class MMMemberListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MemberBean> mList = new ArrayList<>();

    public MMMemberListAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<MemberBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 显示着的列表的下一页 */
    public int getNextPage() {
        return getNextPage(mList);
    }

    /** 下一页页码；list 已有全部 count 条（或为空、没有页信息）时为 -1 */
    public int getNextPage(List<MemberBean> list) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        MemberBean last = list.get(list.size() - 1);
        try {
            return list.size() < Integer.parseInt(last.count) ? Integer.parseInt(last.page) + 1 : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MemberBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_mm_member, null);
        }
        MemberBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_mm_name)).setText(bean.realname);
        ((TextView) convertView.findViewById(R.id.tv_mm_mobile)).setText(bean.mobile);
        String time = TextUtils.isEmpty(bean.last_arrive_time) ? "" : "  " + bean.last_arrive_time;
        ((TextView) convertView.findViewById(R.id.tv_mm_info)).setText((bean.store_name == null ? "" : bean.store_name) + time);
        return convertView;
    }
}
