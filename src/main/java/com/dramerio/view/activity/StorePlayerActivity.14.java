package com.dramerio.view.activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenBack;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.phoneticdialogue.VoiceIntercomManager;
import com.dramerio.model.thridpart.http.manager.phoneticdialogue.entity.VoiceIntercomEntity;
import com.dramerio.model.thridpart.http.req.CloudHistoryReq;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.UluVideoHistory;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.fragment.PlayerDefaultFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity {
	/**
	 * 日志输出tag
	 */
	public static String TAG = "_jdoe";

	private boolean mIsPTZMode;// 当前是否处于云台控制模式
	public UluSeekTimeBar mSeekViewTimeBar;
	private List<String> mPhoneList = new ArrayList<String>();

	private boolean mIsChangeDateFlat;// 为 false 时不重新获取历史记录
	public String mCurrentRate;
	public long mSecondsDate;// 查看日期时间戳
	public boolean mIsPlaying = false;
	/**
	 * The value 7 switches every history query to the drive-in to leave window.
	 */
	public int mPlayType = 1;

	private IStoreChannel mIStoreChannel;

	public boolean mPTZPermission = false;

	/**
	 * 是否有录像权限
	 */
	public boolean mRecordPermission = false;

	private boolean mIsRealPlay = true;// 当前是否实时播放
	/**
	 * 是否有语音对讲权限
	 */
	public boolean mVoiceIntercomPermission = false;

	public boolean mAudioOutputPermission = false;

	public String channelID;
	public IStoreToken mIStoreToken;

	private PlayerDefaultFragment mActionDefaultFragment;// 播放器默认界面的管理fragment
	public PlayerLandscapeFragment mLandscapeFragment;

	/**
	 * Each list holds flat start,end pairs for the selected day, filled by the matching query.
	 */
	public ArrayList<Long> cloudArray = new ArrayList<Long>();
	public ArrayList<Long> NVRArray = new ArrayList<Long>();
	public ArrayList<Long> SDArray = new ArrayList<Long>();


	/**
	 * Returns true only while playing and with record permission; otherwise it shows a toast
	 * saying which condition failed.
	 */
	public boolean queryRecordPermission() {
		boolean isAble = false;
		if (mIsPlaying) {
			if (mRecordPermission) {
				isAble = true;
			} else {
				showToast(R.string.info_store_player_disrecord);
			}
		} else {
			showToast(R.string.info_store_player_init);
		}
		return isAble;
	}

	public void onEventMainThread(VolleyEntity entity) {
		L.d(TAG, "查询失败，" + entity.getMsg());
	}

	/**
	 * NVR devices use the intercom permission, and all others use the audio output permission.
	 */
	public boolean getTalkPermission() {
		boolean permission = false;
		if (isNVR_Devcie()) {
			permission = mVoiceIntercomPermission;
		} else {
			permission = mAudioOutputPermission;
		}
		return permission;
	}

	/**
	 * 查询是否有对讲权限
	 */
	private void queryNVRTalkPermission() {
		if (isNVR_Devcie()) {
			// The intercom request takes the channel one lower than the stored ID, so "3" is sent
			// as "2". A non-numeric ID makes parseInt throw NumberFormatException.
			String channel_id = String.valueOf(Integer.parseInt(mIStoreChannel.getChannelID()) - 1);
			VoiceIntercomManager.getInstance().VoiceIntercomPermission(mIStoreChannel.getDeviceAutoId(), channel_id, new BaseIF<VoiceIntercomEntity>() {
				@Override
				public void onSuccess(VoiceIntercomEntity response) {
					if (response.getData()!=null){
						// Only the exact value "1" grants intercom. When getData() is null the
						// previous flag value is kept, but the fragments are still refreshed.
						if (!TextUtil.isEmpty(response.getData().getAbl_val()) && response.getData().getAbl_val().equals("1")) {
							mVoiceIntercomPermission = true;
						} else {
							mVoiceIntercomPermission = false;
						}
					}
					if (null != mActionDefaultFragment) {
						mActionDefaultFragment.updatePermission();
						mLandscapeFragment.updatePermission();
					}
				}

				@Override
				public void onFailed(VolleyEntity response) {
					mVoiceIntercomPermission = false;
					if (null != mActionDefaultFragment) {
						mActionDefaultFragment.updatePermission();
						mLandscapeFragment.updatePermission();
					}
				}
			});
		}
	}

	private boolean isNVR_Devcie() {
		boolean permission = false;
		// Device type "2" is treated as NVR; a null channel or empty type counts as not NVR.
		if (mIStoreChannel != null && !TextUtil.isEmpty(mIStoreChannel.getDeviceType()) && mIStoreChannel.getDeviceType().equals("2")) {// nvr设备
			permission = true;
		}
		return permission;
	}

	/**
	 * 查询是否有云台权限
	 */
	public void queryHttpPTZPermission(final int action, final boolean isFling, final OnRequestListener<PTZEntity> listener) {
		// A step of -1 is passed when the caller gives none.
		this.queryHttpPTZPermission(action, -1, isFling, listener);
	}

	public void queryHttpPTZPermission(final int action, final int step, final boolean isFling, final OnRequestListener<PTZEntity> listener) {
		// Nothing is requested when either local check already returns early.
		if (queryPhoneCameraPermission()) {
			return;
		}
		if (!queryPTZPermission(action)) {
			return;
		}

		CPermissionManager.getInstance().queryUserFunction("100010041001", new IUserFunctionCallback<Boolean>() {
			@Override
			public void onUserFunctionHTTPSuccess(Boolean function) {
				L.d(TAG, "云台权限确认完成：" + function);
				// The result is dropped while the activity is finishing, so no mode or UI change
				// happens on a screen being torn down.
				if (mActivity.isFinishing()) {// 界面马上就要被销毁了
					L.d(TAG, "界面已销毁，业务取消");
				} else {
					mPTZPermission = function;
					if (function) {
						// A negative action only toggles PTZ mode and the direction panel; nothing
						// is sent to the camera.
						if (action < 0) {
							changControlLayoutShow(false);
							mIsPTZMode = !mIsPTZMode;
							updatePTZDirectionVisibility(mIsPTZMode ? View.VISIBLE : View.INVISIBLE);
							changePTZDirectionAnim(false, 0, false);
						} else {
							switch (action) {
								case 0:
								case 1:
								case 2:
								case 3:
									// Actions 0 to 3 use the directional change animation; every
									// other non-negative action uses the plain one. Both then send
									// the command.
									changePTZDirectionAnimChange(true, action, false);
									break;
								default:
									changePTZDirectionAnim(true, action, false);
									break;
							}
							sendPTZ(action, step, listener);
							// For a fling, stop is sent right after the move, so the camera makes
							// one short step instead of moving continuously.
							if (isFling) {
								sendPTZStop(true);
							}
						}
					} else {
						showToast(R.string.info_store_player_discontrol1);
					}
				}
			}

			@Override
			public void onUserFunctionHTTPFailed(VolleyEntity error) {
				// A failed check clears the flag silently, without the toast shown on a denied
				// result.
				mPTZPermission = false;
			}
		});
	}

	/**
	 * 查询录像权限
	 */
	private void queryHttpRecordPermission() {
		CPermissionManager.getInstance().queryUserFunction("100010041003", new IUserFunctionCallback<Boolean>() {
			@Override
			public void onUserFunctionHTTPSuccess(Boolean function) {
				mRecordPermission = function;
				if (null != mActionDefaultFragment) {
					mActionDefaultFragment.updatePermission();
					mLandscapeFragment.updatePermission();
				}
			}

			@Override
			public void onUserFunctionHTTPFailed(VolleyEntity error) {
			}
		});
	}

	/**
	 * 检测是否存在电话列表
	 */
	private void queryAndCheckPhoneList() {
		// A list already filled by an earlier call is reused without a new request.
		if (mPhoneList != null && mPhoneList.size() > 0) {
			updateCallButtonBackground(true);
		} else {
			mPhoneList = new ArrayList<String>();
			L.d("jdoe", "准备查询店长电话列表");
			CStoreManager.getInstance().queryStoreListWithChannel(null, null, false, mIStoreChannel.getStoreName(), new IStoreListCallback<List<IStoreList2>>() {
				@Override
				public void onStoreListSuccess(List<IStoreList2> result) {
					L.d("jdoe", "查询店长电话列表成功");
					for (IStoreList2 _IStoreList : result) {
						if (_IStoreList.getStoreName().equals(mIStoreChannel.getStoreName())) {
							if (_IStoreList.getMorePhone() != null) {
								// The extra-phone array replaces the list, so numbers added for an
								// earlier matching store are lost. The owner and store phones are
								// then appended after it.
								mPhoneList = new ArrayList<String>(Arrays.asList(_IStoreList.getMorePhone()));
							}
							if (!TextUtils.isEmpty(_IStoreList.getShoppownerPhone())) {
								mPhoneList.add(_IStoreList.getShoppownerPhone());
							}
							if (!TextUtils.isEmpty(_IStoreList.getStorePhone())) {
								mPhoneList.add(_IStoreList.getStorePhone());
							}
						}
					}
					// The call button is only enabled for a non-empty list. After a failure the
					// list stays empty, so the next call queries again.
					if (mPhoneList != null && mPhoneList.size() > 0) {
						updateCallButtonBackground(true);
					}
				}

				@Override
				public void onStoreListFailed(VolleyEntity error) {
					L.d("jdoe", "查询店长电话列表失败");
				}
			});
		}
	}

	/**
	 * 查询刷卡历史
	 */
	private void queryTrade() {
		// Live play pages trades by cursor; playback queries them by time.
		if (mIsRealPlay) {
			requestPosQueryTradeByCursor();
		} else {
			requestPosQueryTradeByTime();
		}
	}

    public void queryNVRHistory() {
        if (mIStoreToken != null && mIStoreToken.getBack() != null && mIStoreToken.getBack().getDeviceID() != null && mIStoreToken.getBack().getDeviceID().length() > 0 && mIStoreToken.getBack().getDeviceToken() != null && mIStoreToken.getBack().getDeviceToken().length() > 0) {
            IStoreTokenBack IStoreTokenBack = mIStoreToken.getBack();
            UluCamera camera = new UluCamera();
            camera.setCamera(IStoreTokenBack.getDeviceID(), IStoreTokenBack.getChannelID(), 1);
            camera.setPlayInfo(mIStoreToken.getCustomer(), IStoreTokenBack.getDeviceToken());
            L.d(TAG, "查询NVR历史执行中");

            // In play type 7 the window runs from getDriveInTime() to getLeaveTime(); when it is
            // inverted no query is made, but the list is still emptied and message 17 still
            // posted, so the handler gets its usual callback with no segments.
            if (mPlayType == 7 && getLeaveTime().before(getDriveInTime())) {
                NVRArray.clear();
                Message message = new Message();
                message.what = 17;
                message.obj = "video nvr queryAllHistory is back";
                mPlayerHandler.sendMessage(message);
            } else {
            // Outside play type 7 the window is the selected day, mSecondsDate plus 86400000 ms.
            UluVideoHistory.getInstance().queryVideoHistory(camera, mPlayType == 7 ? getDriveInTime() : DateUtils.getCalendarByMillisecond(mSecondsDate), mPlayType == 7 ? getLeaveTime() : DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000), new OnUluHistoryListener() {
                @Override
                public void OnHistoryList(String device_id, int channel_idx, int rate, int start_time, int[] start_history, int[] end_history) {
                    L.d(TAG, "查询NVR历史成功：size=" + start_history.length);
                    // Results that arrive after the activity starts finishing are ignored, and no
                    // message is posted.
                    if (mActivity.isFinishing()) {// 界面马上就要被销毁了
                        L.d(TAG, "界面已销毁，业务取消");
                    } else {
                        // A new list is assigned instead of clearing the old one, so anything
                        // still holding the previous reference keeps the previous contents.
                        NVRArray = new ArrayList<>();
                        int selectDate = (int) (mSecondsDate / 1000);
                        // Each segment is stored as a start,end pair of time-of-day values for the
                        // selected day. A segment that starts on that day but ends later is
                        // clipped to 86399999, one less than the 86400000 milliseconds in a day.
                        // One that ends on that day but started earlier is clipped to 0. Segments
                        // touching neither end of the day are dropped.
                        for (int index = 0; index < start_history.length; index++) {
                            if (DateUtils.equalSameDay(start_history[index], end_history[index]) && DateUtils.equalSameDay(start_history[index], selectDate)) {
                                NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(start_history[index])));
                                NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(end_history[index])));
                            } else if (DateUtils.equalSameDay(start_history[index], selectDate)) {
                                NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(start_history[index])));
                                NVRArray.add(Long.valueOf("86399999"));
                            } else if (DateUtils.equalSameDay(end_history[index], selectDate)) {
                                NVRArray.add(Long.valueOf("0"));
                                NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(end_history[index])));
                            }
                        }
                        Message message = new Message();
                        message.what = 17;
                        message.obj = "video nvr queryAllHistory is back";
                        mPlayerHandler.sendMessage(message);
                    }
                }
            });
        }
        } else {
            L.d(TAG, "没有回看token，取消查询NVR");
        }
    }

    public void querySDHistory() {
        // Device types "2" and "1" never query SD history.
        if (mIStoreChannel.getDeviceType().equals("2") || mIStoreChannel.getDeviceType().equals("1")) {//NVR或DVR设备不需要查询SD历史
            L.d(TAG, "NVR或DVR设备，取消查询SD");
        } else if (mIStoreToken == null || mIStoreToken.getLive() == null || mIStoreToken.getLive().getDeviceID() == null) {
            L.d(TAG, "没有直播token，取消查询SD");
        } else if (mIStoreToken.getBack() != null && mIStoreToken.getBack().getDeviceID().length() <= 0 && mIStoreToken.getBack().getDeviceID() == mIStoreToken.getLive().getDeviceID()) {
            L.d(TAG, "直播和回看信息相同，取消查询SD");
        } else {
            L.d(TAG, "查询SD历史执行中:" + mCurrentRate);
            IStoreTokenLive live = mIStoreToken.getLive();
            UluCamera camera = new UluCamera();
            // The live channel ID must be numeric, or parseInt throws.
            camera.setCamera(live.getDeviceID(), Integer.parseInt(live.getChannel_id()), 1);
            camera.setPlayInfo(mIStoreToken.getCustomer(), live.getDeviceToken());

            if (mPlayType == 7 && getLeaveTime().before(getDriveInTime())) {
                SDArray.clear();
                Message message = new Message();
                message.what = 19;
                message.obj = "video sd queryAllHistory is back";
                mPlayerHandler.sendMessage(message);
            } else {
                UluVideoHistory.getInstance().queryVideoHistory(camera, mPlayType == 7 ? getDriveInTime() : DateUtils.getCalendarByMillisecond(mSecondsDate), mPlayType == 7 ? getLeaveTime() : DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000), new OnUluHistoryListener() {
                    @Override
                    public void OnHistoryList(String device_id, int channel_idx, int rate, int start_time, int[] start_history, int[] end_history) {
                        L.d(TAG, "查询SD历史成功:size=" + start_history.length);
                        if (mActivity.isFinishing()) {// 界面马上就要被销毁了
                            L.d(TAG, "界面已销毁，业务取消");
                        } else {
                            SDArray = new ArrayList<>();
                            int selectDate = (int) (mSecondsDate / 1000);
                            for (int index = 0; index < start_history.length; index++) {
                                if (DateUtils.equalSameDay(start_history[index], end_history[index]) && DateUtils.equalSameDay(start_history[index], selectDate)) {
                                    SDArray.add(Long.valueOf(DateUtils.UTC2Hms(start_history[index])));
                                    SDArray.add(Long.valueOf(DateUtils.UTC2Hms(end_history[index])));
                                } else if (DateUtils.equalSameDay(start_history[index], selectDate)) {
                                    SDArray.add(Long.valueOf(DateUtils.UTC2Hms(start_history[index])));
                                    SDArray.add(Long.valueOf("86399999"));
                                } else if (DateUtils.equalSameDay(end_history[index], selectDate)) {
                                    SDArray.add(Long.valueOf("0"));
                                    SDArray.add(Long.valueOf(DateUtils.UTC2Hms(end_history[index])));
                                }
                            }
                            Message message = new Message();
                            message.what = 19;
                            message.obj = "video sd queryAllHistory is back";
                            mPlayerHandler.sendMessage(message);
                        }
                    }
                });
            }
        }
    }

    public void queryCloudHistory() {
        // The cloud query runs only when date changes are allowed and a channel and a live device
        // ID are both present.
        if (mIsChangeDateFlat && channelID != null && channelID.length() > 0 && mIStoreToken != null && mIStoreToken.getLive() != null && mIStoreToken.getLive().getDeviceID() != null) {
            CloudHistoryReq req = new CloudHistoryReq();
            req.setChannel_id(channelID);
            req.setDevice_id(mIStoreToken.getLive().getDeviceID());
            if (mPlayType == 7 && getLeaveTime().before(getDriveInTime())) {
                cloudArray.clear();
                Message message = new Message();
                message.what = 18;
                message.obj = "video nvr queryCloudHistory is back";
                mPlayerHandler.sendMessage(message);
            } else {
                // Both bounds are sent in seconds. With mSecondsDate = 86400000, start is "86400"
                // and end is "172800", a 24 * 60 * 60 second span.
                req.setStart_time(mPlayType == 7 ? "" + getDriveInTime().getTimeInMillis() / 1000 : "" + mSecondsDate / 1000);
                req.setEnd_time(mPlayType == 7 ? "" + getLeaveTime().getTimeInMillis() / 1000 : "" + (mSecondsDate / 1000 + 24 * 60 * 60));
                requestCloudHistory(req);
            }
        }
    }

    /**
     * All three lists and both seek bars are cleared before the three queries start, so segments
     * from the previous date are not drawn while new results come in.
     */
    private void queryAllHistory() {
        if (mIsChangeDateFlat) {
            L.d(TAG, "开始查询历史纪录");

            cloudArray.clear();
            NVRArray.clear();
            SDArray.clear();
            mSeekViewTimeBar.clearPlayTime();
            mSeekViewTimeBar.invalidate();
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().clearPlayTime();
                mLandscapeFragment.getSeekBar().invalidate();
            }
            queryNVRHistory();
            querySDHistory();
            queryCloudHistory();
            setAlarmTime();
            requestHistoryFlat(false);
        } else {
            L.d(TAG, "当前为历史回看，不重新获取历史纪录");
        }
    }

}
