/*
 * Binds one scanned good to a list row. The good and the click listener are fixed at construction.
 * Each bind fills the texts from the good, shows the image tag only when the good has images,
 * shows the delete button only when the good may be destroyed, and wires the buttons to the
 * listener. Viewing passes the store id and create time, and deleting passes the good's id.
 */
package com.dramerio.model.scanoverlay.adapter.row.scanlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.adapter.ScanOverlayListAdapter;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGood;
import com.dramerio.model.thridpart.utils.DateUtils;

public class ScanOverlayListItemRow extends BaseScanOverlayListRow{

    /**
     * Every bind reads this same object, so the position argument is not used.
     */
    private ScanOverlayGood good;
    private ScanOverlayListAdapter.OnScanOverlayItemClickListener onRefreshClickListener;

    public ScanOverlayListItemRow(Context context , ScanOverlayGood good , ScanOverlayListAdapter.OnScanOverlayItemClickListener onRefreshClickListener) {
        super(context);
        this.good = good;
        this.onRefreshClickListener = onRefreshClickListener;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.list_item_scanoverlay_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // The commodity id is inserted into the localized format string, and the format's
        // placeholder decides how it is printed.
        viewHolder.tvGoodId.setText(String.format(mContext.getString(R.string.scanoverlay_scan_good_id),good.getCommodity_id()));
        // getExtra() is dereferenced directly, so the good must carry an extra object.
        viewHolder.tvChicun.setText(good.getExtra().getTread_size());
        viewHolder.tvHuawen .setText(good.getExtra().getTread_pattern()) ;
        viewHolder.tvName.setText(good.getCommodity_name()) ;
        viewHolder.tvStoreId.setText(good.getStore_code()) ;
        viewHolder. tvTime.setText(DateUtils.getInstance().createDate(good.getCreate_time())) ;
        // The tag is hidden for both a null and an empty image list.
        viewHolder.imgTag.setVisibility( good.getImages() == null || good.getImages().isEmpty() ? View.GONE:View.VISIBLE);
        // Only the exact string "1" shows delete; null or any other value hides it, since equals
        // is called on the literal.
        viewHolder.btnDelete.setVisibility("1".equals(good.getCould_destroy()) ? View.VISIBLE:View.GONE);
        // Tapping the look button and tapping the whole row (below) both call onItemClick with the
        // same store id and create time.
        viewHolder.btnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( onRefreshClickListener != null ){
                    onRefreshClickListener.onItemClick( good.getStore_id() ,  good.getCreate_time() );
                }
            }
        });
        // Listeners are replaced on each bind, so a recycled holder always acts on the good bound
        // last.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( onRefreshClickListener != null ){
                    onRefreshClickListener.onItemCancelClick( good.getId() );
                }
            }
        });
        viewHolder.lv_scan_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( onRefreshClickListener != null ){
                    onRefreshClickListener.onItemClick( good.getStore_id() ,  good.getCreate_time() );
                }
            }
        });
    }

    /**
     * Looks up each child view once, when the holder is created, so binds only set values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGoodId ;
        private Button btnLook ;
        private Button btnDelete ;
        private TextView tvName ;
        private TextView tvHuawen ;
        private TextView tvChicun ;
        private TextView tvTime ;
        private TextView tvStoreId ;
        private ImageView imgTag ;
        private LinearLayout lv_scan_item ;

        public ViewHolder(View view) {
                        super(view);
            tvGoodId = (TextView)view.findViewById(R.id.tv_good_id) ;
            btnLook = (Button)view.findViewById(R.id.btn_look) ;
            btnDelete = (Button)view.findViewById(R.id.btn_delete) ;
            tvName = (TextView)view.findViewById(R.id.tv_name) ;
            tvHuawen = (TextView)view.findViewById(R.id.tv_huawen) ;
            tvChicun = (TextView)view.findViewById(R.id.tv_chicun) ;
            tvTime = (TextView)view.findViewById(R.id.tv_time) ;
            tvStoreId = (TextView)view.findViewById(R.id.tv_store_id) ;
            imgTag = (ImageView) view.findViewById(R.id.img_tag) ;
            lv_scan_item = (LinearLayout) view.findViewById(R.id.lv_scan_item);
                    }
            }
}
