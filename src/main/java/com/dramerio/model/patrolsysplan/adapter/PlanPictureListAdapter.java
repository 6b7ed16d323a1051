/*
 * Feeds a list of picture rows, where each row (IPlanPics) bundles IShotPicture items that arrive
 * in pages and are grouped either by creation within one minute or by the same day.
 * updateAdapterTime and updateAdapterIntelligent fold each page into mList. The isRefresh flag
 * decides whether they start over or extend the last row, and both remember the last picture ID. A
 * separate selection map keyed by picture ID is filled by item taps or by select-all, or cleared;
 * updateAdapter(boolean, boolean) then removes the chosen pictures from the rows. getView hands
 * each row, the selection map in choose mode, and mTypeValue to a PatrolSysPictureItemView, and
 * routes its taps back to IPictureListCallback.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.CPlanPics;
import com.dramerio.model.patrolsysplan.db.bean.IPlanPics;
import com.dramerio.model.patrolsysplan.view.PatrolSysPictureItemView;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.StaticUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanPictureListAdapter extends BaseAdapter{

	/**
	 * Values for mTypeValue; the adapter only passes the chosen one on to each item view, and
	 * TYPE_TIME is the default.
	 */
	public static final int TYPE_TIME = 0;
	public static final int TYPE_INTELL = 1;
	
	private Context mContext;
	private List<IPlanPics> mList;
	private IPictureListCallback mCallback;
	/**
	 * When true, rows are drawn with mChoose and item taps toggle selection instead of only being
	 * forwarded as clicks.
	 */
	private boolean mIsChoose = false;
	/**
	 * Chosen pictures keyed by getPicID, so a picture is held at most once; this live map is
	 * shared with callers through getChoose and onPictureUpdate.
	 */
	private Map<String, IShotPicture> mChoose;
	/**
	 * getID of the last picture consumed by either update method; it stays null until a non-empty
	 * page arrives and a refresh does not reset it.
	 */
	private String mRequestLastID;
	private int mTypeValue;
	
	public PlanPictureListAdapter(Context context) {
		this(context, TYPE_TIME);
	}
	
	public PlanPictureListAdapter(Context context, int type) {
		mContext = context;
		mTypeValue = type;
		mList = new ArrayList<IPlanPics>();
		mChoose = new HashMap<String, IShotPicture>();
	}
	
	/**
	 * Switches mode and drops every selection, unlike updateAdapterToLoadmore, which keeps them.
	 */
	public void updateAdapter(boolean isChoose) {
		mChoose.clear();
		mIsChoose = isChoose;
		this.notifyDataSetChanged();
	}
	
	public void updateAdapterTime(List<IShotPicture> list, boolean isRefresh) {
		if(isRefresh) {
			mList.clear();
		}
		if(null != list && list.size() != 0) {
			long oldDateValue = 0l;
			long newDateValue = 0l;
			DateUtils dateutils = DateUtils.getInstance();
			// On append, grouping resumes from the last row's time, so a page boundary inside one
			// minute does not split a row; on refresh or an empty list the anchor starts at 0.
			String timeValue = isRefresh ? null : (mList.size() == 0 ? null : mList.get(mList.size()-1).getTime());
			oldDateValue = null == timeValue ? 0l : dateutils.convertoDate(timeValue);
			for (IShotPicture iPicsList : list) {
				newDateValue = dateutils.convertoDate(iPicsList.getCreateTime());
				// The anchor is the time of the picture that opened the current row, not of the
				// previous picture. With a row opened at 10:00:00, pictures at 10:00:45 (45000 ms)
				// and 10:01:00 (60000 ms) join it, while one at 10:01:30 (90000 ms) opens a new
				// row and becomes the anchor.
				if(Math.abs(oldDateValue-newDateValue) <= 60000L) {  //1分钟以内 把当前数据添加到上一个里面去
					mList.get(mList.size()-1).addPicsList(iPicsList);
				} else {  //说明这个数据是个单独的数据
					oldDateValue = newDateValue;
					mList.add(new CPlanPics(iPicsList));
				}
				// Overwritten on every pass, so it ends as the ID of the page's last picture.
				mRequestLastID = iPicsList.getID();
			}
			this.notifyDataSetChanged();
		} else {
			this.notifyDataSetChanged();
		}
	}
	
	
	public void updateAdapterIntelligent(List<IShotPicture> list, boolean isRefresh) {
		if(isRefresh) {
			mList.clear();
		}
		if(null != list && list.size() != 0) {
			// On refresh or an empty list the day key starts as the fixed "1970-01-01" text;
			// otherwise it continues the last row's getTimeYMD, so a day spread over two pages
			// stays in one row.
			String oldChildImageTime = isRefresh ? "1970-01-01" : (mList.size() == 0 ? "1970-01-01" : mList.get(mList.size()-1).getTimeYMD());
			String newChildImageTimeYMD = null;
			String newChildImageTimeYMDHMS = null;
			for (IShotPicture iPicsList : list) {
				newChildImageTimeYMDHMS = iPicsList.getCreateTime();
				// contains matches the day key anywhere in the create time, not only at its start.
				if(newChildImageTimeYMDHMS.contains(oldChildImageTime)) {  //相等 把当前数据添加到上一个里面去
					mList.get(mList.size()-1).addPicsList(iPicsList);
				} else {  //说明这个数据是个单独的数据
					// The create time must have a space after its day part; without one indexOf
					// gives -1 and substring throws StringIndexOutOfBoundsException.
					int index = newChildImageTimeYMDHMS.indexOf(" ");
					newChildImageTimeYMD = newChildImageTimeYMDHMS.substring(0, index);
					oldChildImageTime = newChildImageTimeYMD;
					mList.add(new CPlanPics(iPicsList));
				}
				mRequestLastID = iPicsList.getID();
			}
			this.notifyDataSetChanged();
		} else {
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * An index at or past the end gives "" rather than throwing.
	 */
	public String getTimeYMD(int curIndx) {
		return curIndx < mList.size() ? mList.get(curIndx).getTimeYMD() : "";
	}
	
	public String getTimeYMDHM(int curIndex) {
		return curIndex < mList.size() ? mList.get(curIndex).getTimeYMDHM() : "";
	}
	
	public List<IPlanPics> getList() {
		return mList;
	}
	
	public String getRequestLastID() {
		return mRequestLastID;
	}
	
	public void addCallback(IPictureListCallback call) {
		this.mCallback = call;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IPlanPics getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Deletes the selected pictures by rebuilding each row with its time and only its unselected
	 * pictures, then drops rows left empty. For example, a row holding A and B with A selected
	 * becomes a row with just B, while a row whose only picture is selected disappears.
	 */
	public void updateAdapter(boolean isChoose, boolean flag) {
		List<IPlanPics> newList = new ArrayList<IPlanPics>();
		IPlanPics newPics = null;
		for (IPlanPics iPics : mList) {
			newPics = new CPlanPics();
			newPics.setTime(iPics.getTime());
			for (IShotPicture iChildPics : iPics.getPicList()) {
				if(null == mChoose.get(iChildPics.getPicID())) {
					newPics.addPicsList(iChildPics);
				}
			}
			if(newPics.getPicList().size() != 0) {
				newList.add(newPics);
			}
		}
		// mList is refilled in place rather than replaced, so the list returned by getList stays
		// the one shown.
		mList.clear();
		mList.addAll(newList);
		mChoose.clear();
		mIsChoose = isChoose;
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps mChoose, so selections survive a page being appended.
	 */
	public void updateAdapterToLoadmore(boolean isChoose) {
		mIsChoose = isChoose;
		this.notifyDataSetChanged();
	}
	
	/**
	 * True rebuilds mChoose from every picture of every row; false leaves it empty.
	 */
	public void updateAdapterByAll(boolean isChoose) {
		mChoose.clear();
		if(!isChoose) this.notifyDataSetChanged();
		else {//说明是全选，把之前的数据全清空，重新全选
			for (IPlanPics iPics : mList) {
				for (IShotPicture iChildPics : iPics.getPicList()) {
					mChoose.put(iChildPics.getPicID(), iChildPics);
				}
			}
			this.notifyDataSetChanged();
			
		}
	}

	public Map<String, IShotPicture> getChoose() {
		return mChoose;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(null == convertView) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_itemview_plan_pics_listview, null);
			vh.mItemView = (PatrolSysPictureItemView) convertView.findViewById(R.id.pspiv_itemview_picture);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Final so the item callbacks below capture this row.
		final IPlanPics iPlanPics = mList.get(position);
		if(mIsChoose) {  //说明是编辑界面的item
			// The second argument is false only for the first row.
			vh.mItemView.updateItemView(iPlanPics, position == 0 ? false : true, mChoose, mIsChoose, mTypeValue);
		} else {  //普通界面的item
			vh.mItemView.updateItemView(iPlanPics, position == 0 ? false : true, mTypeValue);
		}
		// A new callback is attached on every bind because a recycled item view may now show
		// another row.
		vh.mItemView.addCallback(new PatrolSysPictureItemView.IShotPicItemCallback() {
            @Override
            public void onShotPicItemClick(int index, IShotPicture iShotPicture) {
                // Clicks are forwarded only while StaticUtil.isValid() returns false.
                if (!StaticUtil.isValid()) {
                    if (null != mCallback)
                        mCallback.onPictureListClick(mList, iPlanPics, index);
                }
            }

            @Override
            public void onShotPicItemChoose(int index, IShotPicture iShotPicture) {
                // Toggles by picture ID, redraws so the checked marks follow, then reports the
                // whole live map.
                String key = iShotPicture.getPicID();
                //已选中则取消选中，否则选中
                if (null != mChoose.get(key)) {
                    mChoose.remove(key);
                } else {
                    mChoose.put(key, iShotPicture);
                }
                //点击之后要更新状态，需要更新界面
                notifyDataSetChanged();
                if (null != mCallback) {
                    mCallback.onPictureUpdate(mChoose);
                }
            }
		});
		return convertView;
	}
	
	private class ViewHolder {
		PatrolSysPictureItemView mItemView;
	}
	
	public interface IPictureListCallback {
		public void onPictureListClick(List<IPlanPics> list, IPlanPics curList, int index);
		public void onPictureUpdate(Map<String, IShotPicture> map);
	}

}
