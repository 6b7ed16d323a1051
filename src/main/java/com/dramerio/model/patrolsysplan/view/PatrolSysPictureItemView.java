/*
 * Displays one row of plan pictures: a time label, a picture grid and two line markers, filled
 * from an IPlanPics by either updateItemView overload. The constructor inflates the layout,
 * attaches a PlanPictureGridAdapter to the grid and registers this view as the grid's item click
 * listener. Grid taps go to the single callback set by addCallback. Whether the adapter reports
 * choose mode decides which callback method receives the tap.
 */
package com.dramerio.model.patrolsysplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.PlanPictureGridAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IPlanPics;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.ComGridView;

import java.util.Map;

/**
 * 巡检计划图片实体
 */
public class PatrolSysPictureItemView extends LinearLayout
		implements AdapterView.OnItemClickListener {

	private TextView mTvTime;
	private ComGridView mCgvPics;
	private TextView mTvLine;
	private TextView mTvCircleLine;

	private PlanPictureGridAdapter mGridAdapter;
	private IShotPicItemCallback mCallback;

	public PatrolSysPictureItemView(Context context) {
		this(context, null);
	}

	/**
	 * The order matters: fillAdapter and registListener both use mCgvPics, which is only assigned
	 * in initViews, so moving either call earlier would dereference null.
	 */
	public PatrolSysPictureItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		fillAdapter(context);
		registListener();
	}

	private void initViews(Context context) {
		inflate(context, R.layout.itemview_plan_piclist_item, this);
		mTvTime = (TextView) findViewById(R.id.tv_itemview_picture_time);
		mCgvPics = (ComGridView) findViewById(R.id.gv_itemview_picture_grid);
		mTvLine = (TextView) findViewById(R.id.tv_itemview_user_line);
		mTvCircleLine = (TextView) findViewById(R.id.tv_itemview_user_circle_line);
	}

	private void fillAdapter(Context context) {
		mGridAdapter = new PlanPictureGridAdapter(context);
		mCgvPics.setAdapter(mGridAdapter);
	}

	private void registListener() {
		mCgvPics.setOnItemClickListener(this);
	}

	/**
	 * 外部调用刷新
	 * @param iPlanPics
	 * @param isShowLine
	 * @param type
	 */
	public void updateItemView(IPlanPics iPlanPics, boolean isShowLine,int type) {
		// Type 0 shows date plus hour and minute, and type 1 shows the date only. Any other value
		// leaves the label's previous text in place while the grid is still refreshed with that
		// type.
		switch (type) {
			case 0:
				mTvTime.setText(iPlanPics.getTimeYMDHM());
				break;
			case 1:
				mTvTime.setText(iPlanPics.getTimeYMD());
				break;
		}

		mGridAdapter.updateAdapter(iPlanPics.getPicList(),type);
		// INVISIBLE rather than GONE keeps the markers' space, so rows with and without lines keep
		// the same width.
		mTvLine.setVisibility(isShowLine ? View.VISIBLE : View.INVISIBLE);
		mTvCircleLine.setVisibility(isShowLine ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * 外部调用刷新
	 * @param iPlanPics
	 * @param isShowLine 是否显示线
	 * @param choose key:picid  value:选中将要删除的巡检图片实体
	 * @param isChoose 是否选中（仅限选中）
	 */
	public void updateItemView(IPlanPics iPlanPics, boolean isShowLine,
			Map<String, IShotPicture> choose, boolean isChoose,int type) {
		switch (type) {
			case 0:
				mTvTime.setText(iPlanPics.getTimeYMDHM());
				break;
			case 1:
				mTvTime.setText(iPlanPics.getTimeYMD());
				break;
		}
		// The selection map and isChoose flag go to the adapter, and its isChoose() later decides
		// how onItemClick routes a tap.
		mGridAdapter.updateAdapter(iPlanPics.getPicList(), choose, isChoose,type);
		mTvLine.setVisibility(isShowLine ? View.VISIBLE : View.INVISIBLE);
		mTvCircleLine.setVisibility(isShowLine ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * 设定回调接口
	 * @param callback
	 */
	public void addCallback(IShotPicItemCallback callback) {
		// Only one callback is held, so a later call replaces the earlier one. Passing null turns
		// off click forwarding.
		mCallback = callback;
	}

	/**
	 * 回调接口
	 */
	public interface IShotPicItemCallback {
		/**
		 * Called for a tap when the adapter is not in choose mode. The position is the grid
		 * position, and the picture comes from the adapter's getItem at that position.
		 */
		public void onShotPicItemClick(int position, IShotPicture iShotPicture);

		/**
		 * Called instead of onShotPicItemClick when the adapter is in choose mode.
		 */
		public void onShotPicItemChoose(int position, IShotPicture iShotPicture);
	}

	// 内部控件回调
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a callback, taps are ignored entirely.
		if (mCallback != null) {
			if (mGridAdapter.isChoose()) {// 多选 (点击选中)
				mCallback.onShotPicItemChoose(position, mGridAdapter.getItem(position));
			} else {// 单选（点击查看）
				mCallback.onShotPicItemClick(position, mGridAdapter.getItem(position));
			}
		}
	}

}
