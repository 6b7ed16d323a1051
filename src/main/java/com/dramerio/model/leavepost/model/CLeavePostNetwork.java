/*
 * Turns server responses into app beans and hands them to caller callbacks. Each public method
 * forwards its arguments to the shared HTTP DAO with an anonymous OnRequestListener. A response
 * counts as success only when its code is "0"; any other code is rebuilt as a VolleyEntity from
 * the response's code and message and sent through the same onRequestFailed path that transport
 * errors take, so callers see a single failure route. Every callback is null-checked before use.
 * The plan list is also flattened and sorted newest first before delivery.
 */
package com.dramerio.model.leavepost.model;

import android.text.TextUtils;

import com.frame.lib.log.L;
import com.dramerio.model.leavepost.db.bean.CGuardList;
import com.dramerio.model.leavepost.db.bean.CGuardListPics;
import com.dramerio.model.leavepost.db.bean.Devices;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.db.bean.IGuardListPics;
import com.dramerio.model.leavepost.http.CLeavePostHttpImpl;
import com.dramerio.model.leavepost.http.ILeavePostHttpDao;
import com.dramerio.model.leavepost.http.entity.GuardDeviceEntity;
import com.dramerio.model.leavepost.http.entity.GuardListEntity;
import com.dramerio.model.leavepost.http.entity.GuardPicsEntity;
import com.dramerio.model.leavepost.http.entity.GuardReceiverEntity;
import com.dramerio.model.leavepost.model.interf.ILeavePostADDCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostCloseCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostDELCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostEditCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostListCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostOpenCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostPicsCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostReceiverCallback;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CLeavePostNetwork {
	public CLeavePostNetwork() {
	}

	/**
	 * Orders plans by descending createTimeUTC. Example: obj1 = 1000 and obj2 = 2000 gives a
	 * negative difference, so it returns 1 and obj1 sorts after obj2. Only the sign of the
	 * difference is used, never its size.
	 */
	Comparator<IGuardList> comparator = new Comparator<IGuardList>() {
		@Override
		public int compare(IGuardList obj1, IGuardList obj2) {
			return obj1.getCreateTimeUTC() - obj2.getCreateTimeUTC() < 0 ? 1 : obj1.getCreateTimeUTC() - obj2.getCreateTimeUTC() > 0 ? -1 : 0;
		}
	};

	/**
	 * Every request in this class goes through this one DAO instance, created when this object is
	 * built.
	 */
	private ILeavePostHttpDao mGuardHttpDao = new CLeavePostHttpImpl();

	/**
	 * 时间转utc
	 */
	private long getUtcTime(String time) {
		// Parses "yyyy-MM-dd HH:mm:ss" with SimpleDateFormat's default time zone and returns epoch
		// milliseconds. Empty or unparseable input returns 0, and under the descending comparator
		// such entries fall behind any plan with a positive time. A new formatter is built on each
		// call.
		long utcTime = 0;
		if (!TextUtils.isEmpty(time)) {
			Date date = null;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				date = formatter.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				utcTime = date.getTime();
			}
		}
		return utcTime;
	}

	/*********************** 获取离岗列表 ************************/
	public void requestGuardList(final ILeavePostListCallback<List<IGuardList>> callback) {
		// Maps each plan entity to a CGuardList, attaches its latest picture if there is one, and
		// computes a sort key. Only a non-empty result is sorted.
		mGuardHttpDao.requestGuardList(new OnRequestListener<GuardListEntity>() {

			@Override
			public void onRequestSuccess(int requestCode, GuardListEntity guardListEntity) {
				// Only code "0" is treated as success. Any other code is rerouted to
				// onRequestFailed below, along with the server message.
				if ("0".equals(guardListEntity.getCode())) {
					List<IGuardList> newList = new ArrayList<>();
					List<GuardListEntity.GuardList> list = guardListEntity.getData();
					// A null or empty data list skips mapping and sorting, and an empty list is
					// delivered through the else branch.
					if (list != null && list.size() != 0) {
						for (GuardListEntity.GuardList guardList : list) {
							IGuardList iGuardList = new CGuardList();
							iGuardList.setPlanID(guardList.getPlan_id());
							iGuardList.setUserID(guardList.getUser_id());
							iGuardList.setStoreID(guardList.getStore_id());
							iGuardList.setStoreName(guardList.getStore_name());
							iGuardList.setGuardStatus(guardList.getPlan_status());
							iGuardList.setScreenshotTime(guardList.getScreenshot_time());
							iGuardList.setCounts(guardList.getCount());
							iGuardList.setCreateTime(guardList.getCreate_time());

							// The server's execute_cycle array of [start, end] pairs is collapsed
							// into two strings. The rules are in createExecuteTime.
							String[] executeTime = createExecuteTime(guardList.getExecute_cycle());
							iGuardList.setStartTime(executeTime[0]);
							iGuardList.setEndTime(executeTime[1]);

							GuardListEntity.GuardPic guardPic = guardList.getPic();
							if (guardPic != null) {
								IGuardListPics iGuardPics = new CGuardListPics();
								iGuardPics.setID(guardPic.getId());
								iGuardPics.setPlanID(guardPic.getPlan_id());
								iGuardPics.setPicID(guardPic.getPic_id());
								iGuardPics.setPicUrl(guardPic.getPic_url());
								iGuardPics.setCreateTime(guardPic.getCreate_time());
								iGuardPics.setPicUploadTime(guardPic.getPic_upload_time());
								iGuardPics.setScreenshotTime(guardPic.getScreenshot_time());
								iGuardList.setGuardPics(iGuardPics);

								// A non-empty picture create time replaces the plan's own create
								// time. Because of this, the sort key below reflects the picture
								// when one exists.
								if (!TextUtil.isEmpty(guardPic.getCreate_time())) {
									iGuardList.setCreateTime(guardPic.getCreate_time());
								}
							}
							// This must run after the possible override above, so the UTC key
							// matches the create time that was finally stored.
							iGuardList.setCreateTimeUTC(getUtcTime(iGuardList.getCreateTime()));
							newList.add(iGuardList);
						}
						// Sorting happens only when a callback is present. The list is logged
						// before and after sorting.
						if (callback != null) {
							L.i("lbin6666", newList.toString());
							Collections.sort(newList, comparator);
							L.i("lbin6666", newList.toString());
							callback.onGuardListHTTPSuccess(newList);
						}
					} else {
						if (callback != null) {
							callback.onGuardListHTTPSuccess(newList);
						}
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(guardListEntity.getCode(), guardListEntity.getMsg()));
				}
			}

			// Starts both values at "," and replaces them by how many pairs arrive. With one pair,
			// start and end are that pair's ends. With two pairs where the first ends at 23:59:59
			// and the second starts at 00:00:00, they merge into one span across midnight. For
			// example, {{"22:00:00","23:59:59"},{"00:00:00","06:00:00"}} gives "22:00:00" and
			// "06:00:00". Otherwise start holds the whole first range as "a,b" and end holds the
			// whole second range as "c,d".
			private String[] createExecuteTime(String[][] executeTime) {
				String startTime = ",";
				String endTime = ",";
				try {
					if (executeTime != null) {
						if (executeTime.length == 1) {
							startTime = executeTime[0][0];
							endTime = executeTime[0][1];
						} else if (executeTime.length == 2) {
							if (executeTime[0][1].equals("23:59:59") && executeTime[1][0].equals("00:00:00")) {
								startTime = executeTime[0][0];
								endTime = executeTime[1][1];
							} else {
								startTime = executeTime[0][0] + "," + executeTime[0][1];
								endTime = executeTime[1][0] + "," + executeTime[1][1];
							}
						} else if (executeTime.length == 4) {
							startTime = executeTime[0][0] + "," + executeTime[1][1];
							endTime = executeTime[2][0] + "," + executeTime[3][1];
						} else if (executeTime.length == 3) {
							if (executeTime[0][1].equals("23:59:59") && executeTime[1][0].equals("00:00:00")) {
								startTime = executeTime[0][0] + "," + executeTime[1][1];
								endTime = executeTime[2][0] + "," + executeTime[2][1];
							} else if (executeTime[1][1].equals("23:59:59") && executeTime[2][0].equals("00:00:00")) {
								startTime = executeTime[0][0] + "," + executeTime[0][1];
								endTime = executeTime[1][0] + "," + executeTime[2][1];
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return new String[]{startTime, endTime};
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onGuardListHTTPFailed(volleyEntity);
				}
			}
		});
	}

	/*********************** 获取离岗详情 ************************/
	public void requestGuardPics(String planID, String count, String cursor, final ILeavePostPicsCallback<List<IShotPicture>> callback) {
		// Loads one page of screenshots for a plan. The cursor and count are passed straight
		// through to the DAO.
		mGuardHttpDao.requestGuardPics(planID, count, cursor, new OnRequestListener<GuardPicsEntity>() {

			@Override
			public void onRequestSuccess(int requestCode, GuardPicsEntity guardPicsEntity) {
				if ("0".equals(guardPicsEntity.getCode())) {
					List<IShotPicture> newList = new ArrayList<>();
					GuardPicsEntity.GuardPics guardPics = guardPicsEntity.getData();
					if (guardPics != null) {
						List<GuardPicsEntity.GuardPicsItem> items = guardPics.getItems();
						if (items != null && items.size() != 0) {
							String nextCursor = guardPics.getNext_cursor();
							DateUtils dateUtils = DateUtils.getInstance();
							for (GuardPicsEntity.GuardPicsItem guardPicsItem : items) {
								IShotPicture iShotPicture = new CShotPicture();
								// Every item on the page gets the same ID, the page's next_cursor.
								// A caller can therefore read the cursor for the following request
								// from any item. The item's own server id goes into delId instead.
								iShotPicture.setID(nextCursor);
								iShotPicture.setDelId(guardPicsItem.getId());
								iShotPicture.setPlanID(guardPicsItem.getPlan_id());
								iShotPicture.setPicID(guardPicsItem.getPic_id());
								iShotPicture.setUrl(guardPicsItem.getPic_url());
								iShotPicture.setStoreID(guardPicsItem.getStore_id());
								iShotPicture.setChannel(guardPicsItem.getChannel_id());
								iShotPicture.setDeviceAutoID(guardPicsItem.getDevice_auto_id());
								iShotPicture.setPropertyID(guardPicsItem.getProperty_id());
								iShotPicture.setPicUploadTime(guardPicsItem.getPic_upload_time());
								iShotPicture.setChannelName(guardPicsItem.getAlias());
								iShotPicture.setCreateTime(guardPicsItem.getCreate_time());
								iShotPicture.setLastUpdateTime(guardPicsItem.getLast_update_time());
								iShotPicture.setScreenshotTime(guardPicsItem.getScreenshot_time());
								// The screenshot time is converted by DateUtils and turned into a
								// String by concatenation with "". The raw value is also kept in
								// screenshotTime above.
								iShotPicture.setVisitTime("" + dateUtils.convertoDate(guardPicsItem.getScreenshot_time()));
								iShotPicture.setTime(guardPicsItem.getStart_time(), guardPicsItem.getEnd_time());
								newList.add(iShotPicture);
							}
						}
					}
					// Missing data or an empty item list still counts as success and delivers an
					// empty list.
					if (callback != null) {
						callback.onGuardPicsHTTPSuccess(newList);
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(guardPicsEntity.getCode(), guardPicsEntity.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onGuardPicsHTTPFailed(volleyEntity);
				}
			}
		});
	}

	/*********************** 获取离岗接收人列表 ************************/
	public void requestGuardReceiver(String planID, final ILeavePostReceiverCallback<List<IUserList>> callback) {
		// Maps each receiver to a CUserList built from its user id and real name. No sorting or
		// filtering is applied.
		mGuardHttpDao.requestGuardReceiver(planID, new OnRequestListener<GuardReceiverEntity>() {

			@Override
			public void onRequestSuccess(int requestCode, GuardReceiverEntity guardReceiverEntity) {
				if ("0".equals(guardReceiverEntity.getCode())) {
					List<IUserList> newList = new ArrayList<>();
					List<GuardReceiverEntity.GuardReceiver> list = guardReceiverEntity.getData();
					// A null or empty data list yields an empty list. Success is still reported.
					if (list != null && list.size() != 0) {
						for (GuardReceiverEntity.GuardReceiver guardReceiver : list) {
							newList.add(new CUserList(guardReceiver.getUser_id(), guardReceiver.getReal_name()));
						}
					}
					if (callback != null) {
						callback.onGuardReceiverHTTPSuccess(newList);
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(guardReceiverEntity.getCode(), guardReceiverEntity.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onGuardReceiverHTTPFailed(volleyEntity);
				}
			}
		});
	}

	/*********************** 获取设备列表 ************************/
	public void requestLeavePostDevices(String planID, final BaseIF<List<Devices>> callback) {
		// Device data is handed over exactly as parsed, with no conversion. It reaches the
		// callback even when it is null.
		mGuardHttpDao.requestLeavePostDevices(planID, new OnRequestListener<GuardDeviceEntity>() {

			@Override
			public void onRequestSuccess(int requestCode, GuardDeviceEntity guardDeviceEntity) {
				if ("0".equals(guardDeviceEntity.getCode())) {
					if (callback != null) {
						callback.onSuccess(guardDeviceEntity.getData());
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(guardDeviceEntity.getCode(), guardDeviceEntity.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onFailed(volleyEntity);
				}
			}
		});
	}

	/*********************** 离岗添加 ************************/
	public void requestGuardAdd(String storeID, String startTime, String endTime, String usetIds, final ILeavePostADDCallback<Void> callback) {
		// Creates a plan. The arguments go to the DAO unchanged, and success delivers null because
		// the callback type is Void.
		mGuardHttpDao.requestGuardAdd(storeID, startTime, endTime, usetIds, new OnRequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
				if ("0".equals(baseEntity.getCode())) {
					if (callback != null) {
						callback.onGuardADDHTTPSuccess(null);
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onGuardADDHTTPFailed(volleyEntity);
				}
			}
		});
	}

	/*********************** 离岗编辑 ************************/
	public void requestGuardEdit(String planID, String startTime, String endTime, String usetIds, final ILeavePostEditCallback<Void> callback) {
		// Edits an existing plan by planID. Status handling is the same as for adding.
		mGuardHttpDao.requestGuardEdit(planID, startTime, endTime, usetIds, new OnRequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
				if ("0".equals(baseEntity.getCode())) {
					if (callback != null) {
						callback.onGuardEditHTTPSuccess(null);
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onGuardEditHTTPFailed(volleyEntity);
				}
			}
		});
	}

	/*********************** 离岗删除 ************************/
	public void requestGuardDel(String planID, final ILeavePostDELCallback<Void> callback) {
		// Deletes a plan. Success and failure use the DEL callback methods.
		mGuardHttpDao.requestGuardDel(planID, new OnRequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
				if ("0".equals(baseEntity.getCode())) {
					if (callback != null) {
						callback.onGuardDELHTTPSuccess(null);
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onGuardDELHTTPFailed(volleyEntity);
				}
			}
		});
	}

	/*********************** 离岗开启 ************************/
	public void requestGuardOpen(String planID, final ILeavePostOpenCallback<Void> callback) {
		// Opens a plan by planID. Only the response code matters; any data in the response is
		// ignored.
		mGuardHttpDao.requestGuardOpen(planID, new OnRequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
				if ("0".equals(baseEntity.getCode())) {
					if (callback != null) {
						callback.onGuardOpenHTTPSuccess(null);
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onGuardOpenHTTPFailed(volleyEntity);
				}
			}
		});
	}

	/*********************** 离岗关闭 ************************/
	public void requestGuardClose(String planID, final ILeavePostCloseCallback<Void> callback) {
		// Closes a plan by planID. It follows the same code-"0" rule as opening.
		mGuardHttpDao.requestGuardClose(planID, new OnRequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
				if ("0".equals(baseEntity.getCode())) {
					if (callback != null) {
						callback.onGuardCloseHTTPSuccess(null);
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onGuardCloseHTTPFailed(volleyEntity);
				}
			}
		});
	}

	/*********************** 删除图片 ************************/
	public void requestPictureDelete(String planId, String picIds, final ILeavePostDELCallback<Void> callback) {
		// Deletes pictures under a plan, passing planId and picIds to the DAO as given. It reports
		// through the same DEL callback methods as plan deletion, so the callback alone cannot
		// tell which of the two calls finished.
		mGuardHttpDao.deletePicture(planId, picIds, new OnRequestListener<BaseEntity>() {
			@Override
			public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
				if ("0".equals(baseEntity.getCode())) {
					if (callback != null) {
						callback.onGuardDELHTTPSuccess(null);
					}
				} else {
					onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
				}
			}

			@Override
			public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
				if (callback != null) {
					callback.onGuardDELHTTPFailed(volleyEntity);
				}
			}
		});
	}

}
