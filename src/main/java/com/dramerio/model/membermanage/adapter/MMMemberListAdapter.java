/*
 * Shows member rows with name, mobile, and store plus last arrival time, on top of CommonAdapter's
 * mDatas. Paging is derived from the last item, which carries its page number and the total count
 * as strings. updateAdapter replaces the contents, and getNextPage computes the next page or -1
 * when done.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表（全部、新增、生日、活跃、到店会员）：姓名、手机、所属门店与最近到店时间；
 * 每项带着它所在页的 page、count，下一页由此算出
 */
public class MMMemberListAdapter extends CommonAdapter<MemberBean> {

    public MMMemberListAdapter(Context context) {
        super(context, new ArrayList<MemberBean>(), R.layout.item_mm_member);
    }

    public void updateAdapter(List<MemberBean> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 显示着的列表的下一页 */
    public int getNextPage() {
        // Applies the rule below to the rows currently held.
        return getNextPage(mDatas);
    }

    /** 下一页页码；list 已有全部 count 条（或为空、没有页信息）时为 -1 */
    public int getNextPage(List<MemberBean> list) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        MemberBean last = list.get(list.size() - 1);
        try {
            // Example: 40 rows with last count "100" and page "2" give 3; once 100 rows are held
            // the result is -1. A null or non-numeric page or count throws NumberFormatException
            // and also gives -1.
            return list.size() < Integer.parseInt(last.count) ? Integer.parseInt(last.page) + 1 : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void convert(ViewHolder holder, MemberBean item, int position) {
        // Two spaces separate the time from the store only when a time exists, so an empty time
        // leaves no trailing gap. A null store name shows as empty.
        String time = TextUtils.isEmpty(item.last_arrive_time) ? "" : "  " + item.last_arrive_time;
        holder.setText(R.id.tv_mm_name, item.realname).setText(R.id.tv_mm_mobile, item.mobile)
                .setText(R.id.tv_mm_info, (item.store_name == null ? "" : item.store_name) + time);
    }
}
