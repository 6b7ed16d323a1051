/*
 * Turns a list of SingleDownLoad items into one row each, or into a single empty-state row with a
 * tip when the list is empty, and then redraws. Every row gets the same currId and
 * OnItemClickListener, through which it reports item clicks, selections and deletes. notifyItem
 * updates one existing row from a fresh SingleDownLoad without rebuilding the list.
 */
package com.dramerio.model.university.adapter;

import android.content.Context;

import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.row.course.EmptyRow;
import com.dramerio.model.university.adapter.row.download.DownloadListRow;
import com.dramerio.model.university.model.SingleDownLoad;
import com.dramerio.model.util.Empty;
import com.dramerio.model.view.row.ExRowRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 下载列表 依赖数据更新UI
 */
public class DownloadListAdapter extends ExRowRecyclerViewAdapter {

    private Context mContext;
    private OnItemClickListener mItemClickListener;

    public DownloadListAdapter(Context context, OnItemClickListener itemClickListener){
        super(context);
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    /**
     *
     * @param list  刷新数据源
     * @param currId    当前clicked ID
     */
    public void refreshData(ArrayList<SingleDownLoad> list, int currId){
        mExRowRepo.clear();
        if(Empty.getInstance().isEmpty(list)){
            mExRowRepo.addLast(new EmptyRow(mContext, mContext.getString(R.string.university_string_download_empty_tip), R.drawable.ic_download_empty));
        }else{
            for(SingleDownLoad d : list){
                mExRowRepo.addLast(new DownloadListRow(mContext, d, currId, mItemClickListener));
            }
        }

        notifyDataSetChanged();
    }

    public void notifyItem(int position, SingleDownLoad single){
        // The cast assumes the row at this position is a download row. The update goes through
        // row.refresh, and no adapter notify is issued here.
        DownloadListRow row = (DownloadListRow) mExRowRepo.getRow(position);
        if(row != null){
            row.refresh(single);
        }
    }


    public interface OnItemClickListener{

        // 列表点击
        void onItemClick(SingleDownLoad entity);

        // 列表选择视频
        void onSelect(SingleDownLoad entity, int position);

        // 单独删除下载的视频
        void onItemDeleteClick(SingleDownLoad entity);

    }


}
