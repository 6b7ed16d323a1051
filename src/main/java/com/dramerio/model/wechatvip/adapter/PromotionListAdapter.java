/*
 * Turns a list of promotions into list rows with year and month header rows, and draws each kind
 * of row with its own layout. updateList converts each batch with filter and appends it, after
 * clearing first when isUpdate is true. filter compares each promotion's create_time with
 * mCalendar, the date of the previously converted promotion; mCalendar carries over between
 * batches so appended pages continue the headers rather than restarting them. getView uses the row
 * type's ordinal as the view type and a separate holder class per type.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotion;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.http.entity.PromotionEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PromotionListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Date of the last converted promotion, or the current time right after clearList. filter
     * decides header rows by comparing against it.
     */
    private Calendar mCalendar;
    /**
     * Holds header rows as well as promotion rows, so positions here do not match indexes in the
     * source promotion list.
     */
    public List<PromotionEntity> mList = new ArrayList<>();

    public PromotionListAdapter(Context context){
        mContext = context;
        inflater =LayoutInflater.from(mContext);

        clearList();
    }

    private void clearList(){
        mList.clear();
        mCalendar = Calendar.getInstance();
    }

    public void updateList(List<WechatVipPromotion> list, boolean isUpdate){
        if(isUpdate){
            // When isUpdate is false the batch is appended, and its headers are decided against
            // the date of the last item already in the list.
            clearList();
        }
        mList.addAll( filter(list) );
        notifyDataSetChanged();
    }
    
    // Inserts year/month header entries before each promotion whenever the year or month changes
    private List<PromotionEntity> filter(List<WechatVipPromotion> filterList){
        List<PromotionEntity> filtered = new ArrayList<>();
        
        if(filterList != null && filterList.size()>0 ){
            for(WechatVipPromotion promotion:filterList){
                // A new Calendar per item is needed because it becomes mCalendar at the end of the
                // loop.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis( DateUtils.getInstance().convertoDate(promotion.create_time) );

                // This is the first item of an empty list. It always gets a Month row, plus a Year
                // row when its year differs from the current clock year. Example: an item from
                // last year gives Year, Month, Default; one from this year gives Month, Default.
                if(mList.size()==0 && filtered.size() == 0){
                    if(mCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)){
                        PromotionEntity entity = new PromotionEntity();
                        entity.type = PromotionEntity.Type.Year;
                        entity.promotion = promotion;
                        filtered.add(entity);
                    }
                    PromotionEntity entity = new PromotionEntity();
                    entity.type = PromotionEntity.Type.Month;
                    entity.promotion = promotion;
                    filtered.add(entity);
                }else{
                    // A later item is compared only with the previous item. A year change gives
                    // Year and Month rows; a month change within the same year gives only Month;
                    // the same month gives no header. Example: previous item in May, this one in
                    // April of the same year gives Month, Default.
                    if(mCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)){
                        PromotionEntity entity = new PromotionEntity();
                        entity.type = PromotionEntity.Type.Year;
                        entity.promotion = promotion;
                        filtered.add(entity);

                        entity = new PromotionEntity();
                        entity.type = PromotionEntity.Type.Month;
                        entity.promotion = promotion;
                        filtered.add(entity);

                    }else if(mCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)){
                        PromotionEntity entity = new PromotionEntity();
                        entity.type = PromotionEntity.Type.Month;
                        entity.promotion = promotion;
                        filtered.add(entity);
                    }
                }

                // Every promotion ends with exactly one Default row. Header rows carry the same
                // promotion so they can read its year or month.
                PromotionEntity entity = new PromotionEntity();
                entity.type = PromotionEntity.Type.Default;
                entity.promotion = promotion;
                filtered.add(entity);

                // The next item, including the first one of the next batch, is compared against
                // this date.
                mCalendar = calendar;
            }
        }
        return filtered;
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
    public int getViewTypeCount() {
        // One view type per enum constant. getItemViewType returns the ordinal, which stays inside
        // 0 to count-1 as the adapter contract requires.
        return PromotionEntity.Type.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        PromotionEntity entity = (PromotionEntity)getItem(position);
        return entity.type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The enum constant is recovered from the ordinal so the switches below can use it.
        PromotionEntity.Type type = PromotionEntity.Type.values()[getItemViewType(position)];

        HolderMonth holdMonth = null;
        HolderYear holdYear = null;
        HolderDefault holdDefault = null;
        // A new view and holder are built only when there is nothing to recycle. A recycled view
        // is expected to carry the holder class matching its type, so the tag cast in the else
        // branch depends on getItemViewType staying consistent.
        if(convertView == null){
            switch (type){
                case Month:
                    convertView = inflater.inflate(R.layout.layout_itemview_promotion_month, null);
                    holdMonth = new HolderMonth();
                    holdMonth.txtMonth = (TextView) convertView.findViewById(R.id.txt_layout_itemview_promotion_month);

                    convertView.setTag( holdMonth );
                    break;
                case Year:
                    convertView = inflater.inflate(R.layout.layout_itemview_promotion_year, null);
                    holdYear = new HolderYear();
                    holdYear.txtYear = (TextView)convertView.findViewById(R.id.txt_layout_itemview_promotion_year);

                    convertView.setTag( holdYear );
                    break;
                case Default:
                    convertView = inflater.inflate(R.layout.layout_itemview_promotion_default, null);
                    holdDefault = new HolderDefault();
                    holdDefault.imageIcon = (CacheImageView)convertView.findViewById(R.id.img_layout_itemview_promotion_icon);
                    holdDefault.txtNote = (TextView) convertView.findViewById(R.id.txt_layout_itemview_promotion_note);

                    convertView.setTag( holdDefault );
                    break;
            }
        }else{
            switch (type){
                case Month:
                    holdMonth = (HolderMonth)convertView.getTag();
                    break;
                case Year:
                    holdYear = (HolderYear)convertView.getTag();
                    break;
                case Default:
                    holdDefault = (HolderDefault)convertView.getTag();
                    break;
            }
        }

        // Exactly one holder is non-null, the one matching type, and only that one is used below.
        PromotionEntity entity = (PromotionEntity) getItem(position);
        switch (type){
            case Month:
                holdMonth.txtMonth.setText( entity.getMonth() );
                break;
            case Year:
                holdYear.txtYear.setText( entity.getYear() );
                break;
            case Default:
                holdDefault.imageIcon.setImageUrl( entity.getImageUrl() );
                holdDefault.txtNote.setText( entity.getNote() );
                break;
        }

        return convertView;
    }

    public class HolderMonth {
        public TextView txtMonth;
    }

    public class HolderYear {
        public TextView txtYear;
    }

    public class HolderDefault {
        public TextView txtNote;
        private CacheImageView imageIcon;
    }
}
