/*
 * Shows an overlay on the store player with a count label, pause and loop buttons, and a panel
 * that lays out one POS trade. initUI binds the views and starts with a "--" count and the trade
 * panel hidden. initData then takes the control listener from the host activity, hands it both
 * buttons, and labels them from the activity's pause and loop flags. Callers push data in through
 * updateNum, showEmpty and showTrade; showTrade fills every field, starts an async store-name
 * lookup, sizes the goods list to its rows, and ends by applying stored per-field visibility flags
 * and custom labels via setShowOrHide. mShownTrade is the state shared with the lookup callback.
 */
package com.dramerio.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.callback.OverlayControlListener;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.StorePlayerActivity;

import java.util.List;
import com.dramerio.model.util.player.StorePlayerBuilder;

/**
 * Must be hosted by StorePlayerActivity: initUI casts the host activity and would throw
 * ClassCastException under any other activity.
 */
public class PlayerPosOverlayFragment extends BaseFragment {

    /**
     * Shows the str_posoverlay_29 format with the count substituted; written only through
     * updateNum.
     */
    private TextView mTxtNum;
    /**
     * Public, and also passed to the listener's onPause in initData so it can act on the button
     * directly.
     */
    public Button mBtnPause;
    /**
     * Public, and also passed to the listener's onLoop in initData.
     */
    public Button mBtnLoop;
    /**
     * Container of the whole trade panel, toggled by showEmpty and showTrade.
     */
    private LinearLayout mLLyTrade;

    /**
     * Set in initUI and read in initData, so initUI has to run before initData.
     */
    private StorePlayerActivity mActivity;
    /**
     * Stays null until initData finds both arguments and a listener on the activity; the click
     * handlers check it on every click.
     */
    private OverlayControlListener mListener;
    /**
     * Identity of the trade most recently passed to fillTrade, compared by reference in the
     * store-list callback to drop late answers for an older trade.
     */
    private PosTrade mShownTrade;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_posoverlay;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // act is the host activity from BaseFragment; the cast ties this fragment to
        // StorePlayerActivity.
        mActivity = (StorePlayerActivity) act;
        mTxtNum = (TextView) v.findViewById(R.id.view_posoverlay_fragment_num);
        mBtnPause = (Button) v.findViewById(R.id.view_posoverlay_fragment_pause);
        // Clicks are forwarded only while mListener is set, so before initData assigns it (or if
        // it never does) the button does nothing.
        mBtnPause.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (null != mListener) {
                    mListener.onPauseClick();
                }
            }
        });
        mBtnLoop = (Button) v.findViewById(R.id.view_posoverlay_fragment_loop);
        // Same forwarding rule as the pause button, calling onLoopClick instead.
        mBtnLoop.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (null != mListener) {
                    mListener.onLoopClick();
                }
            }
        });
        mLLyTrade = (LinearLayout) v.findViewById(R.id.view_posoverlay_fragment_tradelayout);
        // Placeholder count and a hidden panel until the caller supplies real data.
        updateNum("--");
        showEmpty();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Arguments only gate whether the listener is picked up; the listener itself is read from
        // the activity field, not from the bundle. Without arguments the buttons stay inert and
        // only a warning is logged.
        if (null != getArguments()) {
            mListener = mActivity.mOverlayControlListener;
            if (null != mListener) {
                // Lets the listener configure each button itself, after which the labels below are
                // set from the activity flags.
                mListener.onPause(mBtnPause);
                mListener.onLoop(mBtnLoop);
            } else {
                L.w("overlay","监听参数为null");
            }
        } else {
            L.w("overlay","监听参数未设置");
        }
        // Label is player_view_6 while the activity reports paused, otherwise player_view_1.
        mBtnPause.setText(((StorePlayerActivity)act).mIsPause?act.getResources().getString(R.string.player_view_6):act.getResources().getString(R.string.player_view_1));
        // Label is player_view_5 while the activity loops trades, otherwise player_view_2.
        mBtnLoop.setText(((StorePlayerActivity)act).mIsLoopTrade?act.getResources().getString(R.string.player_view_5):act.getResources().getString(R.string.player_view_2));
        // PosOverlay_Back hides the whole control row. The buttons are still wired above, so they only
        // become unreachable.
        if(null != getArguments() && getArguments().getInt("play_type") == StorePlayerBuilder.PlayType.PosOverlay_Back){
            v.findViewById(R.id.view_posoverlay_fragment_control_rly).setVisibility(View.GONE);
        }
    }

    public void updateNum(String num) {
        // Fragment.getResources needs the fragment attached, so calls made before attach or after
        // detach are silently ignored and the text keeps its previous value.
        if (isAdded()) {
            mTxtNum.setText(getResources().getString(R.string.str_posoverlay_29, num));
        }
    }

    /**
     * 显示没有POS交易信息
     */
    public void showEmpty() {
        // INVISIBLE rather than GONE, so the panel keeps its space and the layout does not shift
        // when a trade appears.
        mLLyTrade.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the panel before filling it; trade must be non-null, since fillTrade reads its fields
     * straight away.
     */
    public void showTrade(PosTrade trade) {
        mLLyTrade.setVisibility(View.VISIBLE);
        fillTrade(trade);
    }

    /**
     * Writes every field of the trade into the views of v, one view per field, so each call fully
     * overwrites the previous trade. Branches that have nothing to show set "" explicitly so
     * values from an earlier trade cannot linger.
     */
    public void fillTrade(final PosTrade trade) {
        TextView storeName = (TextView) v.findViewById(R.id.pos_trade_view_store_name_vertical);
        storeName.setText(trade.store_name);
        // Recorded before the query starts, so a second fillTrade call while the first query is
        // still pending makes the first callback's trade differ from mShownTrade.
        mShownTrade = trade;
        // The trade's own store name is shown at once. It is replaced by the first store the query
        // returns, but only if that result is non-empty and its trade is still the one shown. On
        // failure the trade's name stays.
        CStoreManager.getInstance().queryStoreList(trade.store_id, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                if (trade != mShownTrade || null == iStoreLists || iStoreLists.isEmpty()) {
                    return;
                }
                // The view is looked up again inside the callback rather than captured, reading
                // from the fragment's current v.
                TextView storeName = (TextView) v.findViewById(R.id.pos_trade_view_store_name_vertical);
                storeName.setText(iStoreLists.get(0).getStoreName());
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {

            }
        });
        TextView autoId = (TextView) v.findViewById(R.id.pos_trade_view_device_auto_id_vertical);
        autoId.setText(trade.device_auto_id);

        TextView tradeNo = (TextView) v.findViewById(R.id.pos_trade_view_trade_no_vertical);
        tradeNo.setText(trade.trade_no);

        TextView tradeTime = (TextView) v.findViewById(R.id.pos_trade_view_trade_time_vertical);
        tradeTime.setText(trade.trade_time);

        TextView cashierName = (TextView) v.findViewById(R.id.pos_trade_view_cashier_name_vertical);
        cashierName.setText(trade.cashier_name);

        // Only the first promotion's title is shown; for example, a list of two promotions shows
        // just the title of element 0.
        if (null != trade.promotions && trade.promotions.size() > 0) {
            TextView promotions = (TextView) v.findViewById(R.id.pos_trade_view_coupon_vertical);
            PosTrade.Promotions promotions1 = trade.promotions.get(0);
            promotions.setText(promotions1.promotion_title);
        } else {
            // Cleared here because the same view is reused across trades.
            TextView promotions = (TextView) v.findViewById(R.id.pos_trade_view_coupon_vertical);
            promotions.setText("");
        }

        TextView vipCode = (TextView) v.findViewById(R.id.pos_trade_view_vip_code_vertical);
        vipCode.setText(trade.vip_code);

        TextView vipBalance = (TextView) v.findViewById(R.id.pos_trade_view_vip_balance_vertical);
        vipBalance.setText(trade.vip_balance);

        TextView vipScore = (TextView) v.findViewById(R.id.pos_trade_view_vip_score_vertical);
        vipScore.setText(trade.vip_score);

        TextView totalAccount = (TextView) v.findViewById(R.id.pos_trade_view_total_account_vertical);
        totalAccount.setText(trade.total_account);

        TextView totalCount = (TextView) v.findViewById(R.id.pos_trade_view_total_count_vertical);
        // Empty or null total_count shows "--", while fields such as vip_code or total_payment are
        // passed through as they are and show blank when null.
        totalCount.setText(TextUtils.isEmpty(trade.total_count) ? "--" : trade.total_count);

        TextView totalBenefitAccount = (TextView) v.findViewById(R.id.pos_trade_view_total_benefit_account_vertical);
        totalBenefitAccount.setText(trade.total_benefit_account);

        // The amount receivable is computed only when both totals are non-empty, as their exact
        // decimal difference in plain notation. For example, "100.5" minus "20.5" shows "80.0". A
        // non-numeric value in either total throws NumberFormatException from BigDecimal.
        if (null != trade.total_account && trade.total_account.length() > 0 && null != trade.total_benefit_account && trade.total_benefit_account.length() > 0) {
            TextView amountsReceivable = (TextView) v.findViewById(R.id.pos_trade_view_amounts_receivable_vertical);
            amountsReceivable.setText(trade.amountsReceivable());
        } else {
            // Cleared when either total is missing, so no amount from the previous trade remains.
            TextView amountsReceivable = (TextView) v.findViewById(R.id.pos_trade_view_amounts_receivable_vertical);
            amountsReceivable.setText("");
        }

        TextView totalPayment = (TextView) v.findViewById(R.id.pos_trade_view_total_payment_vertical);
        totalPayment.setText(trade.total_payment);

        TextView change = (TextView) v.findViewById(R.id.pos_trade_view_change_vertical);
        change.setText(trade.change);

        TextView coupon = (TextView) v.findViewById(R.id.pos_trade_view_coupon2_vertical);
        // The coupon, shipping and salesman fields share the "--" placeholder for empty values.
        coupon.setText(TextUtils.isEmpty(trade.coupon) ? "--" : trade.coupon);

        TextView ship_address = (TextView) v.findViewById(R.id.pos_trade_view_ship_address_vertical);
        ship_address.setText(TextUtils.isEmpty(trade.ship_address) ? "--" : trade.ship_address);

        TextView ship_tel = (TextView) v.findViewById(R.id.pos_trade_view_ship_tel_vertical);
        ship_tel.setText(TextUtils.isEmpty(trade.ship_tel) ? "--" : trade.ship_tel);

        TextView salesman_name = (TextView) v.findViewById(R.id.pos_trade_view_salesman_name_vertical);
        salesman_name.setText(TextUtils.isEmpty(trade.salesman_name) ? "--" : trade.salesman_name);

        ListView tradeList = (ListView) v.findViewById(R.id.pos_trade_view_trade_list_vertical);
        // A new adapter is built for each trade; a null commodities list is allowed because
        // getCount then reports 0 rows.
        TradeAdapter mTradeAdapter = new TradeAdapter(act.getBaseContext(), trade.commodities);
        tradeList.setAdapter(mTradeAdapter);
        // Size the list to its full content height so it does not scroll on its own
        int totalHeight = 0;
        // Each row is built through the adapter with no recycled view and measured with
        // MeasureSpec 0, which is UNSPECIFIED with size 0, so it reports its natural height.
        for (int i = 0; i < tradeList.getAdapter().getCount(); i++) {
            View listItem = tradeList.getAdapter().getView(i, null, tradeList);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = tradeList.getLayoutParams();
        // Rows plus one divider between each pair: three rows of 40px with a 1px divider give 120
        // + 2 = 122. Math.max keeps the divider term at 0 for an empty list.
        params.height = totalHeight + (tradeList.getDividerHeight() * Math.max(0, tradeList.getAdapter().getCount() - 1));
        // Assumes the list's parent supplies margin-capable layout params; otherwise this cast
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
        // Margins are in pixels, 3 above and 3 below, not density-scaled.
        mp.setMargins(0, 3, 0, 3);
        tradeList.setLayoutParams(params);

        // Runs after all values are set so the stored configuration decides which rows and columns
        // remain visible and what their labels read.
        setShowOrHide();
    }

    /**
     * Supplies one row per commodity for the goods list, with five cells whose visibility follows
     * the same config keys as the column headers in setShowOrHide.
     */
    public class TradeAdapter extends BaseAdapter {

        private List<PosTrade.Commodities> mCommoditieList;
        /**
         * The context used only to inflate rows; fillTrade passes the activity's base context.
         */
        private Context aContext;

        public TradeAdapter(Context context, List<PosTrade.Commodities> list) {
            mCommoditieList = list;
            aContext = context;
        }

        @Override
        public int getCount() {
            // Null-safe, which is what lets fillTrade build the adapter with a null commodities
            // list.
            return mCommoditieList == null ? 0 : mCommoditieList.size();
        }

        @Override
        public Object getItem(int position) {
            // Unlike getCount, this reads the list directly, so it relies on a non-null list and a
            // valid position.
            return mCommoditieList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Always inflates a new row; recycled views are not reused
            if (true) {
                holder = new Holder();
                convertView = View.inflate(aContext, R.layout.layout_c4player_cash_register_list_vertical, null);
                holder.commodity_title = (TextView) convertView.findViewById(R.id.pos_trade_view_commodity_title_vertical);
                holder.standard_price = (TextView) convertView.findViewById(R.id.pos_trade_view_standard_price_vertical);
                holder.commodity_discount = (TextView) convertView.findViewById(R.id.pos_trade_view_commodity_discount_vertical);
                holder.count = (TextView) convertView.findViewById(R.id.pos_trade_view_count_vertical);
                holder.discount_payment = (TextView) convertView.findViewById(R.id.pos_trade_view_discount_payment_vertical);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Every cell is filled from the commodity at this position on each call.
            holder.commodity_title.setText(mCommoditieList.get(position).commodity_title);
            holder.standard_price.setText(mCommoditieList.get(position).standard_price);
            holder.commodity_discount.setText(mCommoditieList.get(position).commodity_discount);
            holder.count.setText(mCommoditieList.get(position).count);
            holder.discount_payment.setText(mCommoditieList.get(position).discount_payment);

            // Resource lookups need the fragment attached; when detached the cells keep the
            // layout's default text color.
            if (isAdded()) {
                holder.commodity_title.setTextColor(getResources().getColor(R.color.ulu20_333333));
                holder.standard_price.setTextColor(getResources().getColor(R.color.ulu20_333333));
                holder.commodity_discount.setTextColor(getResources().getColor(R.color.ulu20_333333));
                holder.count.setTextColor(getResources().getColor(R.color.ulu20_333333));
                holder.discount_payment.setTextColor(getResources().getColor(R.color.ulu20_333333));
            }
            // Keys match those used for the header cells in setShowOrHide, so a hidden column
            // disappears from the header and from every row alike.
            holder.commodity_title.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_commodity_title") ? View.VISIBLE : View.GONE);
            holder.standard_price.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_standard_price") ? View.VISIBLE : View.GONE);
            holder.commodity_discount.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_commodity_discount") ? View.VISIBLE : View.GONE);
            holder.count.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_count") ? View.VISIBLE : View.GONE);
            holder.discount_payment.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_discount_payment") ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * Caches the five cell views of one row and is stored as the row's tag.
         */
        public class Holder {
            TextView commodity_title;
            TextView standard_price;
            TextView commodity_discount;
            TextView count;
            TextView discount_payment;
        }
    }

    /**
     * Applies the stored POS display configuration: first GONE or VISIBLE for each row, section
     * and column header, then optional custom labels. Each flag is read by key through
     * PosShareUtils.isShow, using the activity or the view's context.
     */
    private void setShowOrHide() {
        // Whole rows and sections are hidden with GONE, so hidden fields take no space in the
        // panel.
        v.findViewById(R.id.tr_pos_trade_view_device_auto_id_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_device_sn") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tr_pos_trade_view_trade_no_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_trade_no") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tr_pos_trade_view_trade_time_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_trade_time") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tr_pos_trade_view_cashier_name_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_cashier_name") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tr_pos_trade_view_salesman_name_vertical).setVisibility(PosShareUtils.isShow(v.getContext(), "posconfig_salesman_name") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_coupon_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_promotions") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_vip_code_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_vip_code") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_vip_balance_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_vip_balance") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_vip_score_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_ip_score") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pos_trade_view_jiesuan_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_settlements") ? View.VISIBLE : View.GONE);
        // The total-count flag is held in a local before it is applied, unlike the other flags.
        boolean isShowTotalCount = PosShareUtils.isShow(v.getContext(), "posconfig_total_count");
        v.findViewById(R.id.lay_pos_trade_view_total_count_vertical).setVisibility(isShowTotalCount ? View.VISIBLE : View.GONE);

        // Header cells in the fragment layout for the goods columns, using the same keys the
        // adapter applies to every row's cells.
        v.findViewById(R.id.pos_trade_view_commodity_title_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_commodity_title") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pos_trade_view_standard_price_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_standard_price") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pos_trade_view_commodity_discount_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_commodity_discount") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pos_trade_view_count_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_count") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pos_trade_view_discount_payment_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_discount_payment") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_coupon2_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_coupon") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_ship_address_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_ship_address") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_ship_tel_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_ship_tel") ? View.VISIBLE : View.GONE);

        // Custom labels are stored under each field key plus "_title". An empty or missing stored
        // value leaves the layout's default label, so only non-empty titles replace text.
        String posconfig_device_sn_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_device_sn_title", "");
        if (!TextUtil.isEmpty(posconfig_device_sn_title)) {
            TextView deviceTextView = (TextView) v.findViewById(R.id.pos_trade_view_device_auto_id_vertical_title);
            deviceTextView.setText(posconfig_device_sn_title);
        }
        String posconfig_trade_no_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_trade_no_title", "");
        if (!TextUtil.isEmpty(posconfig_trade_no_title)) {
            TextView tradeNoTextView = (TextView) v.findViewById(R.id.pos_trade_view_trade_no_vertical_title);
            tradeNoTextView.setText(posconfig_trade_no_title);
        }
        String posconfig_trade_time_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_trade_time_title", "");
        if (!TextUtil.isEmpty(posconfig_trade_time_title)) {
            TextView tradeTimeTextView = (TextView) v.findViewById(R.id.pos_trade_view_trade_time_vertical_title);
            tradeTimeTextView.setText(posconfig_trade_time_title);
        }
        String posconfig_cashier_name_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_cashier_name_title", "");
        if (!TextUtil.isEmpty(posconfig_cashier_name_title)) {
            TextView cashierTextView = (TextView) v.findViewById(R.id.pos_trade_view_cashier_name_vertical_title);
            cashierTextView.setText(posconfig_cashier_name_title);
        }
        // For the goods columns the custom title goes into the header cell itself rather than a
        // separate _title view.
        String posconfig_commodities_commodity_title_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_commodity_title_title", "");
        if (!TextUtil.isEmpty(posconfig_commodities_commodity_title_title)) {
            TextView commodityTitleTextView = (TextView) v.findViewById(R.id.pos_trade_view_commodity_title_vertical);
            commodityTitleTextView.setText(posconfig_commodities_commodity_title_title);
        }
        String posconfig_commodities_standard_price_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_standard_price_title", "");
        if (!TextUtil.isEmpty(posconfig_commodities_standard_price_title)) {
            TextView standardPriceTextView = (TextView) v.findViewById(R.id.pos_trade_view_standard_price_vertical);
            standardPriceTextView.setText(posconfig_commodities_standard_price_title);
        }
        String posconfig_commodities_commodity_discount_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_commodity_discount_title", "");
        if (!TextUtil.isEmpty(posconfig_commodities_commodity_discount_title)) {
            TextView commodityDiscountTextView = (TextView) v.findViewById(R.id.pos_trade_view_commodity_discount_vertical);
            commodityDiscountTextView.setText(posconfig_commodities_commodity_discount_title);
        }
        String posconfig_commodities_count_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_count_title", "");
        if (!TextUtil.isEmpty(posconfig_commodities_count_title)) {
            TextView countTextView = (TextView) v.findViewById(R.id.pos_trade_view_count_vertical);
            countTextView.setText(posconfig_commodities_count_title);
        }
        String posconfig_commodities_discount_payment_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_discount_payment_title", "");
        if (!TextUtil.isEmpty(posconfig_commodities_discount_payment_title)) {
            TextView discountPaymentTextView = (TextView) v.findViewById(R.id.pos_trade_view_discount_payment_vertical);
            discountPaymentTextView.setText(posconfig_commodities_discount_payment_title);
        }
        String posconfig_promotions_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_promotions_title", "");
        if (!TextUtil.isEmpty(posconfig_promotions_title)) {
            TextView promotionsTextView = (TextView) v.findViewById(R.id.pos_trade_view_coupon_vertical_title);
            promotionsTextView.setText(posconfig_promotions_title);
        }
        String posconfig_vip_code_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_vip_code_title", "");
        if (!TextUtil.isEmpty(posconfig_vip_code_title)) {
            TextView vipCodeTextView = (TextView) v.findViewById(R.id.pos_trade_view_vip_code_vertical_title);
            vipCodeTextView.setText(posconfig_vip_code_title);
        }
        String posconfig_vip_balance_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_vip_balance_title", "");
        if (!TextUtil.isEmpty(posconfig_vip_balance_title)) {
            TextView vipBalanceTextView = (TextView) v.findViewById(R.id.pos_trade_view_vip_balance_vertical_title);
            vipBalanceTextView.setText(posconfig_vip_balance_title);
        }
        String posconfig_ip_score_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_ip_score_title", "");
        if (!TextUtil.isEmpty(posconfig_ip_score_title)) {
            TextView ipScoreTextView = (TextView) v.findViewById(R.id.pos_trade_view_vip_score_vertical_title);
            ipScoreTextView.setText(posconfig_ip_score_title);
        }
        String posconfig_total_count_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_total_count_title", "");
        if (!TextUtil.isEmpty(posconfig_total_count_title)) {
            TextView totalCountTextView = (TextView) v.findViewById(R.id.pos_trade_view_total_count_vertical_title);
            totalCountTextView.setText(posconfig_total_count_title);
        }

        // Coupon, shipping and salesman labels follow the same pattern, each replacing its _title
        // view's text only when a non-empty title is stored.
        String posconfig_coupon_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_coupon_title", "");
        if (!TextUtil.isEmpty(posconfig_coupon_title)) {
            TextView couponTextView = (TextView) v.findViewById(R.id.pos_trade_view_coupon2_vertical_title);
            couponTextView.setText(posconfig_coupon_title);
        }
        String posconfig_ship_address_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_ship_address_title", "");
        if (!TextUtil.isEmpty(posconfig_ship_address_title)) {
            TextView shipAddressTextView = (TextView) v.findViewById(R.id.pos_trade_view_ship_address_vertical_title);
            shipAddressTextView.setText(posconfig_ship_address_title);
        }
        String posconfig_ship_tel_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_ship_tel_title", "");
        if (!TextUtil.isEmpty(posconfig_ship_tel_title)) {
            TextView shipTetTextView = (TextView) v.findViewById(R.id.pos_trade_view_ship_tel_vertical_title);
            shipTetTextView.setText(posconfig_ship_tel_title);
        }
        String posconfig_salesman_name_title = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_salesman_name_title", "");
        if (!TextUtil.isEmpty(posconfig_salesman_name_title)) {
            TextView salesmanTetTextView = (TextView) v.findViewById(R.id.pos_trade_view_salesman_name_vertical_title);
            salesmanTetTextView.setText(posconfig_salesman_name_title);
        }
    }

}
