/*
 * Lists inspection plans with title, state, schedule and contents, and forwards row taps and menu
 * touches to a ManagerClickListener. The list passed to the constructor is kept by reference, so
 * the caller and getAllList work on the same rows, and changes appear after notifyDataSetChanged.
 * The schedule shows a fixed resource string when cycle is DAILY and otherwise spells out the week
 * codes; the contents line joins the item titles. Click and touch handlers are set on every bind,
 * so they report the position of the row currently shown.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectPlanListEntity;

import java.util.ArrayList;
import java.util.List;

public class InspectTaskManageAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The constructor replaces this empty list with the caller's, which must be non-null because
	 * getCount reads its size.
	 */
	private List<InspectPlanListEntity.InspectPlanListItem > mList = new ArrayList<>();

	private ManagerClickListener mManagerClickListener;
	/**
	 * Only DAILY is compared against cycle, so WEEKLY or any other value takes the week branch.
	 */
	public static final String DAILY = "dianjian_daily";
	public static final String WEEKLY = "dianjian_weekly";
	/**
	 * Only OPEN is tested; any other close_status, null included, gets the second state text and
	 * color.
	 */
	public static final String OPEN = "0";
	public static final String CLOSE = "1";

	public InspectTaskManageAdapter(Context context, List<InspectPlanListEntity.InspectPlanListItem> alllist) {
		mContext = context;
		mList = alllist;
	}

	public List<InspectPlanListEntity.InspectPlanListItem> getAllList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public InspectPlanListEntity.InspectPlanListItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_task_manager, null);
			holder.lay_out = convertView.findViewById(R.id.lay_out);
			holder.img_menu = convertView.findViewById(R.id.img_menu);
			holder.tv_plan_title = convertView.findViewById(R.id.tv_plan_title);
			holder.tv_state = convertView.findViewById(R.id.tv_state);
			holder.tv_time = convertView.findViewById(R.id.tv_time);
			holder.tv_neirong = convertView.findViewById(R.id.tv_neirong);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		InspectPlanListEntity.InspectPlanListItem bean = mList.get(position);

		holder.tv_plan_title.setText(bean.title);

		if(OPEN.equals(bean.close_status)) {
			holder.tv_state.setText(R.string.inspect_task28);
			holder.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor33cc33));
		} else {
			holder.tv_state.setText(R.string.inspect_task29);
			holder.tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.textcolorf03a3a));
		}

		StringBuilder sb = new StringBuilder();
		if( DAILY.equals(bean.cycle)) {
			holder.tv_time.setText(R.string.inspect_task30);
		}else {
			// Codes "1" to "7" map in order to the week5 to week11 strings and unknown codes are
			// skipped; each name gets a full-width comma and the last comma is removed, so
			// {"1","3"} gives week5，week7 and a null or empty array gives empty text.
			String[] week = bean.week;
			if (week != null && week.length > 0) {
				for (String day : week) {
					if ("1".equals(day)) {
						sb.append(mContext.getString(R.string.comm_select_week5) + "，");
					} else if ("2".equals(day)) {
						sb.append(mContext.getString(R.string.comm_select_week6) + "，");
					} else if ("3".equals(day)) {
						sb.append(mContext.getString(R.string.comm_select_week7) + "，");
					} else if ("4".equals(day)) {
						sb.append(mContext.getString(R.string.comm_select_week8) + "，");
					} else if ("5".equals(day)) {
						sb.append(mContext.getString(R.string.comm_select_week9) + "，");
					} else if ("6".equals(day)) {
						sb.append(mContext.getString(R.string.comm_select_week10) + "，");
					} else if ("7".equals(day)) {
						sb.append(mContext.getString(R.string.comm_select_week11) + "，");
					}
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			holder.tv_time.setText(sb.toString());
		}

		// Titles are joined the same way; a null or empty list sets empty text, which also clears
		// what a recycled view showed before.
		ArrayList<InspectPlanListEntity.InspectContent> items = bean.items;
		StringBuilder contentsb = new StringBuilder();
		if(items != null && items.size()>0) {
			for (InspectPlanListEntity.InspectContent inspect :
					items) {
				contentsb.append(inspect.title+"，");
			}
			if (contentsb.length() > 0) {
				contentsb.deleteCharAt(contentsb.length() - 1);
			}
		}
		holder.tv_neirong.setText(contentsb.toString());

		// The handler captures this bind's position and reads the listener field at tap time, so a
		// listener set later still gets the tap.
		holder.lay_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mManagerClickListener != null) {
					mManagerClickListener.itemClick(position);
				}
			}
		});

		// Only ACTION_UP calls buttonClick, passing the menu view and event along, and only that
		// action is consumed; every other action returns false.
		holder.img_menu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean cust =false;
				switch (event.getAction()){
					case MotionEvent.ACTION_UP:
						if(mManagerClickListener != null) {
							mManagerClickListener.buttonClick(position, v, event);
						}
						cust=true;
						break;
					default:
						break;
				}
				return cust;
			}
		});

		return convertView;
	}

	private class ViewHolder {
		LinearLayout lay_out;
		ImageView img_menu;
		TextView tv_plan_title;
		TextView tv_state;
		TextView tv_time;
		TextView tv_neirong;
	}

	/**
	 * A null listener makes taps and menu touches do nothing; a new one takes effect at once
	 * because the handlers read the field when they run.
	 */
	public void setManagerListener(ManagerClickListener managerClickListener) {
		mManagerClickListener = managerClickListener;
	}

	public interface ManagerClickListener {
		void itemClick(int position);
		void buttonClick(int position, View v, MotionEvent event);
	}

}
