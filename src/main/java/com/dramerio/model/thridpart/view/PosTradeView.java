/*
 * Shows one POS trade as a receipt panel: the constructor inflates a fixed layout into this view,
 * and fillTrade copies the trade's fields into its text views and backs the item list with a
 * TradeAdapter over the trade's commodities. The store name is first taken from the trade and may
 * then be replaced by the result of an asynchronous store lookup. mTrade remembers the latest
 * trade, so a lookup that answers after the view was refilled with another trade is ignored.
 * fillTrade must be called after construction, because only then do the text views hold data.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class PosTradeView extends RelativeLayout {

    /**
     * Kept only to hand to each new TradeAdapter.
     */
    private Context mContext;
    /**
     * The trade most recently passed to fillTrade; the store lookup callback compares against it
     * by identity.
     */
    private PosTrade mTrade;

    public PosTradeView(Context context) {
        this(context, null);
    }

    public PosTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as root attaches the layout's views beneath this RelativeLayout,
        // which is why findViewById in fillTrade can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_c4player_cash_register, this);
    }

    /**
     * Every field is rewritten on each call, so the same view can be refilled with another trade.
     * trade must be non-null, and trade.commodities must be non-null because the adapter calls
     * size() on it. The amount receivable is total_account minus total_benefit_account, both
     * parsed as decimals. For example, "100.5" and "20" give "80.5". If either is null or not a
     * number, the parse throws, and the fields after it stay unset.
     */
    public void fillTrade(final PosTrade trade) {
        mTrade = trade;
        ((TextView) findViewById(R.id.pos_trade_view_store_name)).setText(trade.store_name);
        // The answer may arrive after fillTrade has been called again for another trade, so the
        // callback checks which trade it belongs to.
        CStoreManager.getInstance().queryStoreList(trade.store_id, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                // Identity, not equality: a refill with a different PosTrade object drops this
                // result even if the data match.
                if (mTrade != trade) {
                    return;
                }
                ((TextView) findViewById(R.id.pos_trade_view_store_name)).setText(iStoreLists.get(0).getStoreName());
            }

            // On failure the name set from trade.store_name just above stays in place.
            @Override
            public void onStoreListFailed(VolleyEntity mVolleyEntity) {

            }
        });
        ((TextView) findViewById(R.id.pos_trade_view_device_auto_id)).setText(trade.device_auto_id);
        ((TextView) findViewById(R.id.pos_trade_view_trade_no)).setText(trade.trade_no);
        ((TextView) findViewById(R.id.pos_trade_view_trade_time)).setText(trade.trade_time);

        ((TextView) findViewById(R.id.pos_trade_view_cashier_name)).setText(trade.cashier_name);
        // Only the first promotion's title is shown; a null or empty list clears the text so a
        // previous trade's coupon is not left behind.
        if (trade.promotions != null && trade.promotions.size() > 0) {
            ((TextView) findViewById(R.id.pos_trade_view_coupon)).setText(trade.promotions.get(0).promotion_title);
        } else {
            ((TextView) findViewById(R.id.pos_trade_view_coupon)).setText("");
        }
        ((TextView) findViewById(R.id.pos_trade_view_vip_code)).setText(trade.vip_code);
        ((TextView) findViewById(R.id.pos_trade_view_vip_balance)).setText(trade.vip_balance);
        ((TextView) findViewById(R.id.pos_trade_view_vip_score)).setText(trade.vip_score);
        ((TextView) findViewById(R.id.pos_trade_view_total_account)).setText(trade.total_account);
        ((TextView) findViewById(R.id.pos_trade_view_total_benefit_account)).setText(trade.total_benefit_account);
        ((TextView) findViewById(R.id.pos_trade_view_amounts_receivable)).setText(trade.amountsReceivable());
        ((TextView) findViewById(R.id.pos_trade_view_total_payment)).setText(trade.total_payment);
        ((TextView) findViewById(R.id.pos_trade_view_change)).setText(trade.change);
        ((ListView) findViewById(R.id.pos_trade_view_trade_list)).setAdapter(new TradeAdapter(mContext, trade.commodities));
    }

    /**
     * Supplies one row per commodity, reading values from the list it was given.
     */
    public class TradeAdapter extends BaseAdapter {

        private List<PosTrade.Commodities> mCommoditieList;
        private Context aContext;

        public TradeAdapter(Context context, List<PosTrade.Commodities> commoditieList) {
            mCommoditieList = commoditieList;
            aContext = context;
        }

        @Override
        public int getCount() {
            return mCommoditieList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommoditieList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids describe places in the list, not particular
            // commodities.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // holder is always null here, so every row is inflated anew
            if (holder == null) {
                holder = new Holder();
                convertView = View.inflate(aContext, R.layout.layout_c4player_cash_register_list, null);
                holder.commodity_title = (TextView) convertView.findViewById(R.id.pos_trade_view_commodity_title);
                holder.standard_price = (TextView) convertView.findViewById(R.id.pos_trade_view_standard_price);
                holder.commodity_discount = (TextView) convertView.findViewById(R.id.pos_trade_view_commodity_discount);
                holder.count = (TextView) convertView.findViewById(R.id.pos_trade_view_count);
                holder.discount_payment = (TextView) convertView.findViewById(R.id.pos_trade_view_discount_payment);
                // The tag lets the else branch recover the row's text views from a reused view.
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Each value is read from the list at this position on every call, so a row always
            // shows the current list contents.
            holder.commodity_title.setText(mCommoditieList.get(position).commodity_title);
            holder.standard_price.setText(mCommoditieList.get(position).standard_price);
            holder.commodity_discount.setText(mCommoditieList.get(position).commodity_discount);
            holder.count.setText(mCommoditieList.get(position).count);
            holder.discount_payment.setText(mCommoditieList.get(position).discount_payment);
            return convertView;
        }

        /**
         * Holds the five text views of one row so they are looked up once per inflation.
         */
        public class Holder {
            TextView commodity_title;
            TextView standard_price;
            TextView commodity_discount;
            TextView count;
            TextView discount_payment;
        }
    }

}
