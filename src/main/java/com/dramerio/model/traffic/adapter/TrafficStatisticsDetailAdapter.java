/*
 * Groups flat per-device or per-store traffic records into collapsible sections, each shown as a
 * header over a nested list of rows. renderDeviceData keys sections by group name and
 * renderStoreData by date. Both append into the same mList, which is never cleared, so later calls
 * merge rows into any section with a matching title. Binding builds the header with its colored
 * count and restores and toggles the expanded state kept on each DetailData. It also gives each
 * section a nested RecyclerView whose height measureHeight precomputes with the same line-count
 * buckets the item adapter applies to each row.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDeviceDetailResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficStoreDetailResponse;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.traffic.utils.DetailData;
import com.dramerio.model.traffic.utils.FormatUtil;

import java.util.ArrayList;

public class TrafficStatisticsDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Null until the first render call, which getItemCount treats as zero sections.
     */
    private ArrayList<DetailData> mList;

    /**
     * A value of 1 labels the row names as store names; any other value labels them as device
     * names.
     */
    private int mFromType;

    public TrafficStatisticsDetailAdapter(Context context, int fromType){
        this.mContext = context;
        this.mFromType = fromType;
    }

    /**
     * Each record becomes one row in the section for its group name: records (A, d1), (B, d2), (A,
     * d3) give section A with d1 and d3 and section B with d2, in first-seen order. A section's
     * size is overwritten by each later record's store_all, so it ends with the last one's value.
     * data must be non-null for the loop.
     */
    public void renderDeviceData(ArrayList<TrafficDeviceDetailResponse.DeviceDetail> data){
        if(mList==null){
            mList = new ArrayList<>();
        }
        for(TrafficDeviceDetailResponse.DeviceDetail item:data){
            DetailData detailData = queryDetailDataList(item.getGroup_name());
            if(detailData==null){
                detailData = new DetailData();
                mList.add(detailData);
            }
            detailData.title = item.getGroup_name();
            detailData.size = item.getStore_all();

            DetailData.Detail detail = new DetailData.Detail();
            detail.title = item.getAlias();
            detail.car = item.getAll();
            detail.first = item.getFirst();
            detail.many = item.getFirstplus();
            detail.time = item.getStay_time();

            detailData.list.add(detail);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search on exact title equality that returns the first match or null. title must be
     * non-null because equals is called on it.
     */
    private DetailData queryDetailDataList(String title){
        if(mList!=null){
            for(DetailData item:mList){
                if(title.equals(item.title)){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Merges the same way as renderDeviceData, but sections are keyed by date, rows are named by
     * group name and size comes from day_all.
     */
    public void renderStoreData(ArrayList<TrafficStoreDetailResponse.StoreDetail> data){
        if(mList==null){
            mList = new ArrayList<>();
        }
        for(TrafficStoreDetailResponse.StoreDetail item:data){
            DetailData detailData = queryDetailDataList(item.getDate());
            if(detailData==null){
                detailData = new DetailData();
                mList.add(detailData);
            }
            detailData.title = item.getDate();
            detailData.size = item.getDay_all();

            DetailData.Detail detail = new DetailData.Detail();
            detail.title = item.getGroup_name();
            detail.car = item.getAll();
            detail.first = item.getFirst();
            detail.many = item.getFirstplus();
            detail.time = item.getStay_time();

            detailData.list.add(detail);
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // size must parse as int. The header reads "title（N unit）" with full-width brackets, and
        // the color span runs from the last "（" to the last "）", so only the appended count is
        // colored.
        String title = mList.get(position).title
                +"（"+FormatUtil.formatUnit(mContext,Integer.parseInt(mList.get(position).size),mContext.getResources().getString(R.string.traffic_unit_liang))
                +"）";
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff860d")),title.lastIndexOf("（")+1,title.lastIndexOf("）"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvTitle.setText(spannableString);
        // The top label depends only on mFromType, so every section shows the same one.
        if(mFromType==1) {
            viewHolder.tvTopTitle.setText(mContext.getResources().getString(R.string.traffic_detail_store_name));
        }else{
            viewHolder.tvTopTitle.setText(mContext.getResources().getString(R.string.traffic_detail_device_name));
        }
        final Drawable mDrawableRight;
        // Expansion is stored on DetailData rather than on the holder, so a recycled holder shows
        // the state of the section it is now bound to: an up arrow when expanded and a down arrow
        // when collapsed.
        if(mList.get(position).extend){
            mDrawableRight= mContext.getResources().getDrawable(R.drawable.huisexiangshangjiantiou);
            viewHolder.llContent.setVisibility(View.VISIBLE);
        }else{
            viewHolder.llContent.setVisibility(View.GONE);
            mDrawableRight = mContext.getResources().getDrawable(R.drawable.xiangxiazhankaijiantou);
        }
        mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(),mDrawableRight.getIntrinsicHeight());
        viewHolder.tvTitle.setCompoundDrawables(null, null, mDrawableRight,null);
        // The click flips the stored flag and updates this holder's arrow and content visibility
        // directly, without notifying the adapter. It indexes mList with the position captured at
        // this bind.
        viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mList.get(position).extend = !mList.get(position).extend;
                final Drawable mDrawableRight;
                if(mList.get(position).extend){
                    mDrawableRight = mContext.getResources().getDrawable(R.drawable.huisexiangshangjiantiou);
                    viewHolder.llContent.setVisibility(View.VISIBLE);
                }else{
                    mDrawableRight = mContext.getResources().getDrawable(R.drawable.xiangxiazhankaijiantou);
                    viewHolder.llContent.setVisibility(View.GONE);
                }
                mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(),mDrawableRight.getIntrinsicHeight());
                viewHolder.tvTitle.setCompoundDrawables(null, null, mDrawableRight,null);
            }
        });
        // The nested list gets a fresh layout manager and adapter on every bind, sharing the
        // section's row list with TrafficStatisticsDetailItemAdapter.
        viewHolder.rvItems.setLayoutManager(new LinearLayoutManager(mContext));
        // The nested list's height is fixed to the summed row heights so all rows show at once.
        // measureHeight runs before the item adapter binds, which matters because it replaces
        // empty titles that the item adapter then reads.
        viewHolder.rvItems.getLayoutParams().height = measureHeight(mList.get(position));
        viewHolder.rvItems.setAdapter(new TrafficStatisticsDetailItemAdapter(mContext,mList.get(position).list));
    }

    /**
     * Sums the row heights the item adapter will use. Column width is (screen width − 60dp) / 3:
     * on a 1080px screen at density 3 that is (1080 − 180) / 3 = 300px, so a title measuring 450px
     * takes ceil(1.5) = 2 lines and 80dp. Titles needing more than 4 lines add 100dp. mContext must be
     * a BaseActivity for the cast.
     */
    private int measureHeight(DetailData data){
        int height = 0;
        // The TextView is never attached to a layout; it only supplies the Paint, set to 14dp,
        // used for measuring.
        TextView measureText = new TextView(mContext);
        measureText.setLayoutParams(new ViewGroup.LayoutParams((int) ((DeviceUtils.getInstance().getWidth((BaseActivity) mContext)
                -DPUtils.dp2px(mContext,60))*1.0f/3.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
        measureText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        measureText.setLineSpacing(DPUtils.dp2px(mContext,3),0);
        for(DetailData.Detail item:data.list){
            // Null or empty titles become a single space, changing the shared Detail itself. An
            // empty title would measure 0 wide, give 0 lines and add no height, while a space
            // gives one line and 50dp. The item adapter would also throw on a null title's
            // length().
            if(TextUtils.isEmpty(item.title)){
                item.title = " ";
            }
            measureText.setText(item.title);
            int w = 0;
            // Width is the sum of each character measured alone, and since w is an int, each +=
            // truncates the float result, dropping fractional widths per character.
            for(int i=0;i<item.title.length();i++){
                w+=measureText.getPaint().measureText(String.valueOf(item.title.charAt(i)));
            }
            int lines = (int)Math.ceil((w*1.0f)/((DeviceUtils.getInstance().getWidth((BaseActivity) mContext)
                    -DPUtils.dp2px(mContext,60))*1.0f/3.0f));

            // Heights step through 50, 80, 90 and 100dp for 1, 2, 3 and 4-or-more lines.
            // TrafficStatisticsDetailItemAdapter applies the same table to each row, so the two
            // must change together.
            int textHeight = 0;
            if(lines==1){
                textHeight = DPUtils.dp2px(mContext,50);
            }else if(lines==2){
                textHeight = DPUtils.dp2px(mContext,80);
            }else if(lines==3){
                textHeight = DPUtils.dp2px(mContext,90);
            }else if(lines>=4){
                textHeight = DPUtils.dp2px(mContext,100);
            }
            height+=textHeight;

        }
        return height;
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle;
        private TextView tvTopTitle;
        private LinearLayout llContent;
        private RecyclerView rvItems;
        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTopTitle = (TextView) view.findViewById(R.id.tv_top_title);
            llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            rvItems = (RecyclerView) view.findViewById(R.id.rv_items);
        }
    }
}
