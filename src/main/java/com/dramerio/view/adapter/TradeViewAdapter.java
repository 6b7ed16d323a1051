/*
 * Binds one POS trade record to an inflated trade view and, for the player overlay, wires its
 * pause and loop buttons to a listener. fillTradePosOverlay calls fillTrade first and then sets
 * the control row's visibility, button labels and click handlers from the activity's play state.
 * fillTrade copies the trade's header fields into text views, requests the store's name, fills the
 * commodity list through the inner TradeAdapter, and sizes that list to its full content height.
 * setShowOrHide runs last and applies the stored POS display settings: each setting shows or hides
 * one field or column, and a stored title replaces a label's layout text. The singleton holds no
 * per-view state, so one instance can fill any number of views.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.callback.OverlayControlListener;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.view.activity.StorePlayerActivity;

import java.util.List;

/**
 * Lazily created singleton whose only field is the shared instance, so every call works only on
 * the views and trade passed in.
 */
public class TradeViewAdapter {
	private static TradeViewAdapter instance;
	/**
	 * Synchronized so that concurrent first calls still create exactly one instance.
	 */
	public static synchronized TradeViewAdapter getInstance(){
		if(instance==null)
			instance=new TradeViewAdapter();
		return instance;
	}
	
	/**
	 * Fills the trade view and configures the playback controls. The listener may be null: a
	 * warning is logged, the view is still filled, and the buttons get click handlers that do
	 * nothing.
	 */
	public void fillTradePosOverlay(final StorePlayerActivity act,View view,PosTrade trade,final OverlayControlListener mListener){
		if(mListener==null)
			L.w("fanlin","监听参数为null");
		// fillTrade always hides the control row, so it must run before the visibility choice
		// below; calling it afterwards would undo that choice.
		fillTrade(view, trade);
		// PosOverlay_Back keeps the pause and loop controls hidden; any other type shows them.
		if(StorePlayerBuilder.PlayType.PosOverlay_Back==act.mPlayType)
			view.findViewById(R.id.pos_trade_view_control_lly).setVisibility(View.GONE);
		else
			view.findViewById(R.id.pos_trade_view_control_lly).setVisibility(View.VISIBLE);
		// The buttons are locals, so the shared instance keeps no overlay's buttons.
		Button pauseButton=(Button)view.findViewById(R.id.pos_trade_view_control_pause);
		// OnMultiClickListener delivers clicks through onMultiClick. The listener is only
		// forwarded the event and the activity's state is not changed here.
		pauseButton.setOnClickListener(new OnMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				if(mListener!=null)
					mListener.onPauseClick();
			}
		});
		// The label reflects the activity's current pause flag: player_view_6 while paused,
		// player_view_1 otherwise. A new label shows only after this method runs again.
		pauseButton.setText(act.mIsPause?act.getResources().getString(R.string.player_view_6):act.getResources().getString(R.string.player_view_1));
		Button loopButton=(Button)view.findViewById(R.id.pos_trade_view_control_loop);
		// Same pattern as the pause button: the click is forwarded to onLoopClick, and the label
		// below comes from the activity's mIsLoopTrade flag.
		loopButton.setOnClickListener(new OnMultiClickListener(){
			@Override
			public void onMultiClick(View v) {
				if(mListener!=null)
					mListener.onLoopClick();
			}});
		// player_view_5 when loop trade is on, player_view_2 when it is off.
		loopButton.setText(act.mIsLoopTrade?act.getResources().getString(R.string.player_view_5):act.getResources().getString(R.string.player_view_2));
		// The listener gets the buttons only after their labels and click handlers are set, so
		// anything it does to them takes effect last.
		if(mListener!=null){
			mListener.onPause(pauseButton);
			mListener.onLoop(loopButton);
		}
	}
	
	/**
	 * Writes every field of the trade into the view, fills and sizes the commodity list, and then
	 * applies the display settings. Both arguments must be non-null, and the view must contain
	 * every id used here. The control row is hidden, so plain callers get no controls.
	 */
	public void fillTrade(final View view,PosTrade trade){
		view.findViewById(R.id.pos_trade_view_control_lly).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.pos_trade_view_store_name)).setText(trade.store_name);
		// The trade's own store_name is shown first. If the store query succeeds, the label is
		// overwritten with the name of the first returned store; if it fails, the trade's name
		// stays.
		CStoreManager.getInstance().queryStoreList(trade.store_id, new IStoreListCallback<List<IStoreList>>() {
			@Override
			public void onStoreListSuccess(List<IStoreList> datas) {
				((TextView)view.findViewById(R.id.pos_trade_view_store_name)).setText(datas.get(0).getStoreName());
			}
			@Override
			public void onStoreListFailed(VolleyEntity entityt) {
				
			}
		});
		((TextView)view.findViewById(R.id.pos_trade_view_device_auto_id)).setText(trade.device_auto_id);
		((TextView)view.findViewById(R.id.pos_trade_view_trade_no)).setText(trade.trade_no);
		((TextView)view.findViewById(R.id.pos_trade_view_trade_time)).setText(trade.trade_time);
		((TextView)view.findViewById(R.id.pos_trade_view_cashier_name)).setText(trade.cashier_name);
		// Only the first promotion's title is shown. A null or empty promotions list clears the
		// field, so a reused view does not keep a previous trade's coupon.
		if(trade.promotions!=null&&trade.promotions.size()>0)
			((TextView)view.findViewById(R.id.pos_trade_view_coupon)).setText(trade.promotions.get(0).promotion_title);
		else
			((TextView)view.findViewById(R.id.pos_trade_view_coupon)).setText("");
		((TextView)view.findViewById(R.id.pos_trade_view_vip_code)).setText(trade.vip_code);
		((TextView)view.findViewById(R.id.pos_trade_view_vip_balance)).setText(trade.vip_balance);
		((TextView)view.findViewById(R.id.pos_trade_view_vip_score)).setText(trade.vip_score);
		((TextView)view.findViewById(R.id.pos_trade_view_total_account)).setText(trade.total_account);
		((TextView)view.findViewById(R.id.pos_trade_view_total_count)).setText(TextUtils.isEmpty(trade.total_count)?"--":trade.total_count);
		((TextView)view.findViewById(R.id.pos_trade_view_total_benefit_account)).setText(trade.total_benefit_account);
		// Both amounts must be non-empty strings that parse as decimals. The receivable is their
		// exact decimal difference in plain notation. For example, "10.5" and "2" show "8.5". If
		// either is null or empty, the field is cleared.
		if(trade.total_account!=null&&trade.total_account.length()>0&&trade.total_benefit_account!=null&&trade.total_benefit_account.length()>0)
			((TextView)view.findViewById(R.id.pos_trade_view_amounts_receivable)).setText(trade.amountsReceivable());
		else
			((TextView)view.findViewById(R.id.pos_trade_view_amounts_receivable)).setText("");
		((TextView)view.findViewById(R.id.pos_trade_view_total_payment)).setText(trade.total_payment);
		((TextView)view.findViewById(R.id.pos_trade_view_change)).setText(trade.change);
		
		((TextView)view.findViewById(R.id.pos_trade_view_coupon2)).setText(TextUtils.isEmpty(trade.coupon)?"--":trade.coupon);
		((TextView)view.findViewById(R.id.pos_trade_view_ship_address)).setText(TextUtils.isEmpty(trade.ship_address)?"--":trade.ship_address);
		((TextView)view.findViewById(R.id.pos_trade_view_ship_tel)).setText(TextUtils.isEmpty(trade.ship_tel)?"--":trade.ship_tel);
		((TextView)view.findViewById(R.id.pos_trade_view_salesman_name)).setText(TextUtils.isEmpty(trade.salesman_name)?"--":trade.salesman_name);
		// A new TradeAdapter is built on every fill over trade.commodities. A null list gives zero
		// rows, because getCount returns 0 for it.
		ListView trade_list=(ListView)view.findViewById(R.id.pos_trade_view_trade_list);
		TradeAdapter adapter=new TradeAdapter(view.getContext(),trade.commodities);
		trade_list.setAdapter(adapter);
		  // measure every row so the list is laid out at its full height
		  int totalHeight = 0;  
	      // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each row reports its natural
	      // height regardless of the list's own size.
	      for (int i = 0,len = trade_list.getAdapter().getCount(); i < len; i++) {  
	          View listItem = trade_list.getAdapter().getView(i, null,trade_list);  
	          listItem.measure(0, 0);  
	          totalHeight += listItem.getMeasuredHeight();  
	      }  
	      ViewGroup.LayoutParams params = trade_list.getLayoutParams();  
	      // The height is the rows plus one divider between each pair. For example, 3 rows of 40
	      // px with a 2 px divider give 120 + 2 × 2 = 124. With no rows, Math.max keeps the
	      // divider term at 0 and the height becomes 0.
	      params.height = totalHeight + (trade_list.getDividerHeight() * Math.max(0, trade_list.getAdapter().getCount() - 1));  
	      ((ViewGroup.MarginLayoutParams) params).setMargins(0, 3, 0, 3);  
	      trade_list.setLayoutParams(params); 
	      // Runs after the list is filled, because the same display settings are also read per row
	      // in TradeAdapter.getView.
	      setShowOrHide(view);
	}
	
	/**
	 * Applies the stored POS display settings in two passes. First, each posconfig key decides
	 * whether its field row, group or column header is VISIBLE or GONE. Then, each *_title key,
	 * read with a default of "", replaces the matching label's text only when it is non-empty;
	 * otherwise the layout's text stays. The settings are read on every fill, so a change takes
	 * effect on the next trade shown.
	 */
	private void setShowOrHide(View view) {
		view.findViewById(R.id.tr_pos_trade_view_device_auto_id).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_device_sn") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.tr_pos_trade_view_trade_no).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_trade_no") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.tr_pos_trade_view_trade_time).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_trade_time") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.tr_pos_trade_view_cashier_name).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_cashier_name") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.tr_pos_trade_view_salesman_name).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_salesman_name") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.lay_pos_trade_view_coupon).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_promotions") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.lay_pos_trade_view_vip_code).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_vip_code") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.lay_pos_trade_view_vip_balance).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_vip_balance") ? View.VISIBLE : View.GONE);
		// The key is spelled "posconfig_ip_score", and the title key below follows the same
		// spelling, so settings must be stored under these exact keys.
		view.findViewById(R.id.lay_pos_trade_view_vip_score).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_ip_score") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.pos_trade_view_jiesuan).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_settlements") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.lay_pos_trade_view_total_count).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_total_count") ? View.VISIBLE : View.GONE);
		// These five commodity keys are the same ones getView reads for each row's cells, so a
		// column's header and its cells are hidden or shown together.
		view.findViewById(R.id.pos_trade_view_commodity_title).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_commodity_title") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.pos_trade_view_standard_price).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_standard_price") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.pos_trade_view_commodity_discount).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_commodity_discount") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.pos_trade_view_count).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_count") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.pos_trade_view_discount_payment).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_discount_payment") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.lay_pos_trade_view_coupon2).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_coupon") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.lay_pos_trade_view_ship_address).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_ship_address") ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.lay_pos_trade_view_ship_tel).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_ship_tel") ? View.VISIBLE : View.GONE);
		
		// getPosData returns an Object that is cast to String, so any value stored under a title
		// key must be a String.
		String posconfig_device_sn_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_device_sn_title", "");
		if(!TextUtil.isEmpty(posconfig_device_sn_title)){
			TextView pos_trade_view_device_auto_id_title = (TextView)view.findViewById(R.id.pos_trade_view_device_auto_id_title);
			pos_trade_view_device_auto_id_title.setText(posconfig_device_sn_title);
		}
		String posconfig_trade_no_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_trade_no_title", "");
		if(!TextUtil.isEmpty(posconfig_trade_no_title)){
			TextView pos_trade_view_trade_no_title = ((TextView)view.findViewById(R.id.pos_trade_view_trade_no_title));
			pos_trade_view_trade_no_title.setText(posconfig_trade_no_title);
		}
		String posconfig_trade_time_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_trade_time_title", "");
		if(!TextUtil.isEmpty(posconfig_trade_time_title)){
			TextView pos_trade_view_trade_time_title = (TextView) view.findViewById(R.id.pos_trade_view_trade_time_title);
			pos_trade_view_trade_time_title.setText(posconfig_trade_time_title);
		}
		String posconfig_cashier_name_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_cashier_name_title", "");
		if(!TextUtil.isEmpty(posconfig_cashier_name_title)){
			TextView pos_trade_view_cashier_name_title = (TextView) view.findViewById(R.id.pos_trade_view_cashier_name_title);
			pos_trade_view_cashier_name_title.setText(posconfig_cashier_name_title);
		}
		// For the commodity columns, the custom title goes into the same header views whose
		// visibility was set above, not into a separate title view.
		String posconfig_commodities_commodity_title_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_commodity_title_title", "");
		if(!TextUtil.isEmpty(posconfig_commodities_commodity_title_title)){
			TextView pos_trade_view_commodity_title = (TextView) view.findViewById(R.id.pos_trade_view_commodity_title);
			pos_trade_view_commodity_title.setText(posconfig_commodities_commodity_title_title);
		}
		String posconfig_commodities_standard_price_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_standard_price_title", "");
		if(!TextUtil.isEmpty(posconfig_commodities_standard_price_title)){
			TextView pos_trade_view_standard_price = (TextView) view.findViewById(R.id.pos_trade_view_standard_price);
			pos_trade_view_standard_price.setText(posconfig_commodities_standard_price_title);
		}
		String posconfig_commodities_commodity_discount_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_commodity_discount_title", "");
		if(!TextUtil.isEmpty(posconfig_commodities_commodity_discount_title)){
			TextView pos_trade_view_commodity_discount = (TextView) view.findViewById(R.id.pos_trade_view_commodity_discount);
			pos_trade_view_commodity_discount.setText(posconfig_commodities_commodity_discount_title);
		}
		String posconfig_commodities_count_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_count_title", "");
		if(!TextUtil.isEmpty(posconfig_commodities_count_title)){
			TextView pos_trade_view_count = (TextView) view.findViewById(R.id.pos_trade_view_count);
			pos_trade_view_count.setText(posconfig_commodities_count_title);
		}
		String posconfig_commodities_discount_payment_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_discount_payment_title", "");
		if(!TextUtil.isEmpty(posconfig_commodities_discount_payment_title)){
			TextView pos_trade_view_discount_payment = (TextView) view.findViewById(R.id.pos_trade_view_discount_payment);
			pos_trade_view_discount_payment.setText(posconfig_commodities_discount_payment_title);
		}
		String posconfig_promotions_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_promotions_title", "");
		if(!TextUtil.isEmpty(posconfig_promotions_title)){
			TextView pos_trade_view_coupon_title = (TextView) view.findViewById(R.id.pos_trade_view_coupon_title);
			pos_trade_view_coupon_title.setText(posconfig_promotions_title);
		}
		String posconfig_vip_code_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_vip_code_title", "");
		if(!TextUtil.isEmpty(posconfig_vip_code_title)){
			TextView pos_trade_view_vip_code_title = (TextView) view.findViewById(R.id.pos_trade_view_vip_code_title);
			pos_trade_view_vip_code_title.setText(posconfig_vip_code_title);
		}
		String posconfig_vip_balance_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_vip_balance_title", "");
		if(!TextUtil.isEmpty(posconfig_vip_balance_title)){
			TextView pos_trade_view_vip_balance_title = (TextView) view.findViewById(R.id.pos_trade_view_vip_balance_title);
			pos_trade_view_vip_balance_title.setText(posconfig_vip_balance_title);
		}
		
		String posconfig_ip_score_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_ip_score_title", "");
		if(!TextUtil.isEmpty(posconfig_ip_score_title)){
			TextView pos_trade_view_vip_score_title = (TextView) view.findViewById(R.id.pos_trade_view_vip_score_title);
			pos_trade_view_vip_score_title.setText(posconfig_ip_score_title);
		}
		String posconfig_total_count_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_total_count_title", "");
		if(!TextUtil.isEmpty(posconfig_total_count_title)){
			TextView pos_trade_view_total_count_title = (TextView) view.findViewById(R.id.pos_trade_view_total_count_title);
			pos_trade_view_total_count_title.setText(posconfig_total_count_title);
		}
		String posconfig_coupon_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_coupon_title", "");
		if(!TextUtil.isEmpty(posconfig_coupon_title)){
			TextView pos_trade_view_coupon2_title = (TextView) view.findViewById(R.id.pos_trade_view_coupon2_title);
			pos_trade_view_coupon2_title.setText(posconfig_coupon_title);
		}
		String posconfig_ship_address_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_ship_address_title", "");
		if(!TextUtil.isEmpty(posconfig_ship_address_title)){
			TextView pos_trade_view_ship_address_title = (TextView) view.findViewById(R.id.pos_trade_view_ship_address_title);
			pos_trade_view_ship_address_title.setText(posconfig_ship_address_title);
		}
		String posconfig_ship_tel_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_ship_tel_title", "");
		if(!TextUtil.isEmpty(posconfig_ship_tel_title)){
			TextView pos_trade_view_ship_tel_title = (TextView) view.findViewById(R.id.pos_trade_view_ship_tel_title);
			pos_trade_view_ship_tel_title.setText(posconfig_ship_tel_title);
		}
		
		String posconfig_salesman_name_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_salesman_name_title", "");
		if(!TextUtil.isEmpty(posconfig_salesman_name_title)){
			TextView pos_trade_view_salesman_name_title = (TextView) view.findViewById(R.id.pos_trade_view_salesman_name_title);
			pos_trade_view_salesman_name_title.setText(posconfig_salesman_name_title);
		}
	}
	
	/**
	 * Supplies one row per commodity for the trade's list. It is an inner class, so each adapter
	 * refers to the singleton that built it. It reads the display settings through the context it
	 * was given.
	 */
	public class TradeAdapter extends BaseAdapter{
		/**
		 * The list is kept by reference and not copied, so it must not change while the ListView
		 * is using the adapter.
		 */
		private List<PosTrade.Commodities> mCommoditieList;
		private Context aContext;
		public TradeAdapter(Context context,List<PosTrade.Commodities> goodList){
			mCommoditieList=goodList;
			aContext=context;
		}
		@Override
		public int getCount() {
			// A null list counts as empty, which also lets fillTrade's height loop handle a trade
			// with no commodities.
			return mCommoditieList==null?0:mCommoditieList.size();
		}

		@Override
		public Object getItem(int position) {
			// Index-based access with no null check; callers only use positions below getCount.
			return mCommoditieList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids are stable only while the list order stays the same.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			// rows are always inflated anew, never recycled
			if(true){
				holder=new Holder();
                // Inflated with a null parent, so the row layout's root layout parameters are not
                // applied. The row is sized only by the measure call in fillTrade and by the
                // ListView itself.
                convertView=View.inflate(aContext, R.layout.layout_c4player_cash_register_list, null);
                holder.commodity_title=(TextView)convertView.findViewById(R.id.pos_trade_view_commodity_title);
                holder.standard_price=(TextView)convertView.findViewById(R.id.pos_trade_view_standard_price);
                holder.commodity_discount=(TextView)convertView.findViewById(R.id.pos_trade_view_commodity_discount);
                holder.count=(TextView)convertView.findViewById(R.id.pos_trade_view_count);
                holder.discount_payment=(TextView)convertView.findViewById(R.id.pos_trade_view_discount_payment);
                convertView.setTag(holder);
			}else{
                holder = (Holder) convertView.getTag(); 
			}
			// Each cell shows the commodity's string field as it is, with no "--" placeholder for
			// empty values.
			holder.commodity_title.setText(mCommoditieList.get(position).commodity_title);
			holder.standard_price.setText(mCommoditieList.get(position).standard_price);
			holder.commodity_discount.setText(mCommoditieList.get(position).commodity_discount);
			holder.count.setText(mCommoditieList.get(position).count);
			holder.discount_payment.setText(mCommoditieList.get(position).discount_payment);
			// The visibility of each cell follows the same key as its column header in
			// setShowOrHide, so hidden columns take no space in any row.
			holder.commodity_title.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_commodity_title") ? View.VISIBLE : View.GONE);
			holder.standard_price.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_standard_price") ? View.VISIBLE : View.GONE);
			holder.commodity_discount.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_commodity_discount") ? View.VISIBLE : View.GONE);
			holder.count.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_count") ? View.VISIBLE : View.GONE);
			holder.discount_payment.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_discount_payment") ? View.VISIBLE : View.GONE);
			return convertView;
		}
		/**
		 * Holds the five cell views of one row so that the text and visibility calls above do not
		 * repeat the view lookups.
		 */
		public class Holder{
			TextView commodity_title;
			TextView standard_price;
			TextView commodity_discount;
			TextView count;
			TextView discount_payment;
		}
	}
}
