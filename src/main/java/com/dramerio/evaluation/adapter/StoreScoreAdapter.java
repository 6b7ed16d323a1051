/*
 * Shows a ranked list of store evaluation rows and passes row taps to a registered CallBack. Each
 * row has a rank badge, store name, creation time and score. Rows live in one list: updateAdapter
 * adds to it, cleanData empties it, and each change redraws the list. getView reuses recycled rows
 * through a ViewHolder kept in the view tag. It draws the score text through getScore, which shows
 * the raw score or a percentage depending on the row's type.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.evaluation.bean.StoreEvaluationInfoV2;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StoreScoreAdapter extends BaseAdapter {
	private Context context;
	private List<StoreEvaluationInfoV2> list;
	private CallBack callBack;
	/**
	 * Read by updateAdapter: when true, the rows already held are cleared before the new batch is
	 * added.
	 */
	private boolean isLoadMore;
	public void setLoadMore(boolean ldm){
		isLoadMore=ldm;
	}
	public boolean getIsLoadMore(){
		return isLoadMore;
	}

	public StoreScoreAdapter(Context ctx) {
		this.context = ctx;
		list = new ArrayList<>();
	}

	public void updateAdapter(List<StoreEvaluationInfoV2> list) {
		// A null or empty batch does nothing, so neither the rows nor the view change.
		if (list != null && list.size() != 0) {
			L.i("hb-4","isLoadMore="+isLoadMore);
			if (isLoadMore&&this.list != null) {
				L.i("hb-4","clear data score");
				this.list.clear();
			}
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	public void cleanData(){
		if(list!=null){
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(this.context, R.layout.kpitem, null);
			viewHolder.tv_rank_ranking = (TextView) view
					.findViewById(R.id.tv_rank_ranking);
			viewHolder.tvStoreName = (TextView) view.findViewById(R.id.tvStoreName);
			viewHolder.tvStoreTime = (TextView) view.findViewById(R.id.tvStoreTime);
			viewHolder.tvScore = (TextView) view.findViewById(R.id.tvScore);
			viewHolder.tvTotalScore = (TextView) view.findViewById(R.id.tvTotalScore);
			viewHolder.relItem = (RelativeLayout) view.findViewById(R.id.relItem);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}

		StoreEvaluationInfoV2 esi = list.get(position);
		// The total-score view shows only for a null row or type "0". An empty type hides it, even
		// though getScore then shows the raw score.
		if (esi != null && !"0".equals(esi.getType())){
			viewHolder.tvTotalScore.setVisibility(View.GONE);
		}else {
			viewHolder.tvTotalScore.setVisibility(View.VISIBLE);
		}
		if (esi != null) {
			viewHolder.tvScore.setText(getScore(esi));
			viewHolder.tvStoreName.setText(esi.getStore_name());
			viewHolder.tvStoreTime.setText(DateUtils.getInstance().createDate(esi.getCreate_time()));
		}

		// The listener is rebuilt on each bind so that a recycled row reports its current entry. A
		// null entry reaches the callback as null.
		viewHolder.relItem.setOnClickListener(new CheckOnClick(esi));
		// Clearing the text first matters because a recycled view may still carry a number from
		// position 3 or later, and the top three badges show no digits.
		viewHolder.tv_rank_ranking.setText("");
		if(position==0){
			viewHolder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_one);
		}else if(position==1){
			viewHolder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_two);
		}else if(position==2){
			viewHolder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_three);
		}else{
			viewHolder.tv_rank_ranking.setBackgroundResource(R.drawable.circle_gray_bg);
			viewHolder.tv_rank_ranking.setText(""+(position+1));
			viewHolder.tv_rank_ranking.setTextColor(Color.parseColor("#ffffff"));
		}

		return view;
	}

	/**
	 * Returns the raw score for an empty type or type "0", a percentage of the total for type "1",
	 * and "0" for any other type or a null row. For example, 45 over 60 gives 75.0, rounded
	 * half-up to two places and shown as "75.0%"; 1 over 3 shows "33.33%".
	 */
	private String getScore(StoreEvaluationInfoV2 item) {
		if (item != null) {
			//店铺实操实际得分
			if (TextUtils.isEmpty(item.getType())) {
				return item.getScore();
			}

			//店铺实操实际得分
			if (item.getType().equals("0")) {
				return item.getScore();
			}

			//店铺实操得分百分比
			if (item.getType().equals("1")) {
				if (TextUtils.isEmpty(item.getTotal_score())){
					return "0";
				}
				// A value that fails to parse throws here. A zero total makes the float Infinity
				// or NaN, which BigDecimal rejects. In both cases the catch falls through to the
				// final "0".
				try {
					float b1 = Float.parseFloat(item.getScore());
					float b2 = Float.parseFloat(item.getTotal_score());
					float result = (b1/b2)*100;
					BigDecimal b  =   new   BigDecimal(result);
					double returnData = b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();
					return String.valueOf(returnData)+"%";
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}


		return "0";
	}


	private class ViewHolder {
		public TextView tvStoreName;
		public TextView tvStoreTime;
		public TextView tvScore;
		public TextView tvTotalScore;
		public RelativeLayout relItem;
		public TextView tv_rank_ranking;
	}

	private class CheckOnClick implements View.OnClickListener {
		private StoreEvaluationInfoV2 storeEvaluationInfo;

		public CheckOnClick(StoreEvaluationInfoV2 info) {
			this.storeEvaluationInfo = info;
		}

		@Override
		public void onClick(View v) {

			if (callBack != null) {
				callBack.selectStoreScore(storeEvaluationInfo);
			}

		}
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Declared generic, but the adapter stores it as a raw type and passes the tapped
	 * StoreEvaluationInfoV2.
	 */
	public interface CallBack<T> {
		public void selectStoreScore(T item);
	}
}
