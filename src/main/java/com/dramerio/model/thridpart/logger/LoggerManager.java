/*
 * Collects login, logout and playback records in one process-wide manager and uploads them as a
 * JSON list. addLogLogin starts a login record and a one-minute heartbeat that refreshes its end
 * time and uploads. Each playback gets an entry in mListLogPlayer, keyed "+addkey:" plus an id,
 * with its own 30-second timer that refreshes the end time while that key exists. Cancelling a
 * playback rekeys it to "-removekey:", which stops its timer. Once an upload that carried the
 * entry succeeds with this manager as callback, the entry is pruned. A separate timer tracks the
 * offset between the local and server clocks.
 */
package com.dramerio.model.thridpart.logger;

import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com.StatsManager;
import com.dramerio.model.thridpart.logger.bean.CLoggerInfo;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoggerManager implements ILoggerCallback {
    private static String TAG = "slinn__fanlin";
    private static final java.lang.String AddKey = "+addkey:";
    private static final java.lang.String RemoveKey = "-removekey:";
    private static final long TIME_LOGIN = 1000 * 60;               //设定心跳时间间隔是1分钟
    private static final long TIME_PLAYER = 1000 * 30;               //设定播放时间间隔是30秒
    private static final int TYPE_LOGIN = 1;                        //登录类型为1
    private static final int TYPE_LOGOUT = 2;                       //登出类型为2
    private static final int TYPE_PLAYER = 3;                        //播放类型为3
    private static final int TYPE_PLAYER_END = 4;                        //播放结束类型为4
    private static final long TIME_DIFFERENCE_UPDATE = 1000 * 60 * 3;    //系统时间和本地时间做差

    private static LoggerManager instance;

    private CLoggerInfo mLogLogout;
    private CLoggerInfo mLogLogin;

    //定时更新服务器时间与本地时间的差
    private Timer mLogTimer;
    //登录心跳定时上报
    private Timer mLoginTimer;

    /**
     * Local clock minus server clock, in seconds: local 1700 and a server reply of "1690" give 10.
     */
    public long mTimeDifference = 0;

    /**
     * Set to 1 on every init call and cleared on the first successful sync after it.
     */
    private int isFirst = 1;


    //请求服务器时间：第一次请求成功，生成此时本地的时间差；
    //               第一次请求失败，此次的时间差为0
    //               之后每次请求，更新时间差；请求失败，采用原来的时间差
    private LoggerManager() {
        super();
    }

    public static LoggerManager getInstance() {
        if (instance == null) {
            instance = new LoggerManager();
        }
        return instance;
    }


    /**
     * The wrapper makes each single call atomic. Loops and lookup-then-get sequences are kept
     * together by synchronizing on the list itself, as the timer tasks and refreshMapLogPlayer do.
     */
    private List<LoggerInfo> mListLogPlayer = Collections.synchronizedList(new ArrayList<LoggerInfo>());

    private CLoggerNetwork mLoggerNetwork = new CLoggerNetwork();

    /**
     * Entries already rekeyed as removed when the last upload was taken.
     */
    private volatile List<LoggerInfo> mListUploadedRemoved = new ArrayList<>();

    /**
     * Restarts the clock sync. Any earlier sync timer is cancelled, and the new one asks the
     * server at once and then every 180000 ms.
     */
    public void init() {
        isFirst = 1;
        if (mLogTimer != null) {
            mLogTimer.cancel();
        }
        mLogTimer = new Timer();
        mLogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                StatsManager.getInstance().requestStatsGetSystemTime(new StatsManager.Callback() {
                    @Override
                    public void onSuccess(String data) {
                        // Long.valueOf throws on a non-numeric reply, which leaves both the
                        // difference and isFirst unchanged.
                        mTimeDifference = System.currentTimeMillis() / 1000 - Long.valueOf(data);
                        log(TAG, "更新时间差成功：" + mTimeDifference + ", isFirst=" + (isFirst != 0));
                        //将首次标记设为非首次
                        isFirst = 0;
                    }

                    @Override
                    public void onFaild() {
                        if (isFirst != 0) {
                            mTimeDifference = 0;
                        }
                        L.w(TAG, "更新时间差失败：" + mTimeDifference + ", isFirst=" + (isFirst != 0));
                    }
                });

            }
        }, 0, TIME_DIFFERENCE_UPDATE);
    }

    //从登录开始
    public void addLogLogin() {
        log(TAG, "增加任务-登录日志");
        // A new login wipes every playback entry and any pending logout, so the first upload holds
        // only the login record.
        mListLogPlayer.clear();
        mLogLogout = null;
        mLogLogin = null;
        mLogLogin = new CLoggerInfo(TYPE_LOGIN);

        // Cancelling the old heartbeat keeps only one running across repeated logins. The new
        // heartbeat first fires 60 s from now.
        if (mLoginTimer != null) {
            mLoginTimer.cancel();
        }
        mLoginTimer = new Timer();
        mLoginTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mLogLogin != null) {
                    mLogLogin.updateEndTime();
                    uploadLoggerToServer(LoggerManager.getInstance());
                } else {
                    cancel();
                }
            }
        }, TIME_LOGIN, TIME_LOGIN);

        // This upload and the heartbeat's both report to the manager itself, so their success
        // prunes removed entries that were uploaded.
        uploadLoggerToServer(LoggerManager.this);
    }

    public void cancelLogLogin(final ILoggerCallback callback) {
        log(TAG, "清除任务-登录日志");
        // With no login record, nothing happens and the callback is never called. Both timers are
        // cancelled without a null check, so init and addLogLogin must have run first. The upload
        // reports to the caller's callback, not to this manager, so it prunes nothing, and
        // mLogLogin is kept.
        if (mLogLogin != null) {
            mLogLogin.updateEndTime();

            mLogTimer.cancel();
            mLoginTimer.cancel();

            mLogLogout = new CLoggerInfo(TYPE_LOGOUT);
            uploadLoggerToServer(callback);
        }
    }

    public void addLogPlayer(final String channel_id, final String auto_id) {
        mLogLogout = null;

        final String putKey = putKey(auto_id);
        // Adding the same auto_id twice gives two entries with one key. Lookups always return the
        // first of them, so both timers refresh that first entry.
        mListLogPlayer.add(new LoggerInfo(putKey, new CLoggerInfo(TYPE_PLAYER, channel_id, auto_id)));
        log(TAG, "添加播放消息投递,key:" + putKey);

        // Each entry owns its own timer: the first refresh comes after 30 s, then one every 30 s,
        // and each runs under the list lock.
        final Timer playerTimer = new Timer();
        playerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //更新结束时间
                synchronized (mListLogPlayer) {
                    int postion = getListPosition(putKey);
                    // Once the entry has been rekeyed as removed, the lookup returns -1 and the
                    // timer stops.
                    if (postion >= 0) {
                        CLoggerInfo tmp = mListLogPlayer.get(postion).value;
                        if (tmp != null) {
                            mListLogPlayer.get(postion).value.updateEndTime();
                            log(TAG, "结束时间更新,size=" + mListLogPlayer.size() + "key=" + putKey + ",time=" + mListLogPlayer.get(postion).value.getEndTime());
                        } else {
                            // A null value also stops the timer.
                            playerTimer.cancel();
                        }
                    } else {
                        playerTimer.cancel();
                    }
                }
            }
        }, TIME_PLAYER, TIME_PLAYER);
    }

    public void addLogMutilPlayer(final String channel_id, final String auto_id, String sn) {
        mLogLogout = null;

        // The three strings are joined without separators: auto_id "a", channel "1" and sn "x"
        // give "+addkey:a1x". Different triples that join to the same text share a key.
        final String putKey = putKey(auto_id + channel_id + sn);
        mListLogPlayer.add(new LoggerInfo(putKey, new CLoggerInfo(TYPE_PLAYER, channel_id, auto_id)));
        log(TAG, "添加播放消息投递,key:" + putKey);

        final Timer playerTimer = new Timer();
        playerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //更新结束时间
                synchronized (mListLogPlayer) {
                    int postion = getListPosition(putKey);
                    if (postion >= 0) {
                        CLoggerInfo tmp = mListLogPlayer.get(postion).value;

                        if (tmp != null) {
                            mListLogPlayer.get(postion).value.updateEndTime();
                            log(TAG, "结束时间更新,size=" + mListLogPlayer.size() + "key=" + putKey + ",time=" + mListLogPlayer.get(postion).value.getEndTime());
                        } else {
                            playerTimer.cancel();
                        }
                    } else {
                        playerTimer.cancel();
                    }
                }
            }
        }, TIME_PLAYER, TIME_PLAYER);
    }

    /**
     * Stamps the end time, sets type 4, and rekeys to "-removekey:"+auto_id+startTime. The entry
     * is then invisible to its add key and is dropped after a later upload that includes it
     * reports success to this manager.
     */
    public void cancelLogPlayer(String auto_id) {
        // The lookup and rekey run without the list lock. With auto_id "7" and start time T, the
        // entry at "+addkey:7" becomes "-removekey:7T" with type "4". An unknown or already
        // cancelled id is ignored.
        String key = putKey(auto_id);
        int postion = getListPosition(key);
        log(TAG, "cancelLogPlayer:" + key + ", postion=" + postion);
        if (postion >= 0) {
            CLoggerInfo tmp = mListLogPlayer.get(postion).value;
            if (tmp != null) {
                mListLogPlayer.get(postion).value.updateEndTime();
                mListLogPlayer.get(postion).value.setType(String.valueOf(TYPE_PLAYER_END));
                mListLogPlayer.get(postion).key = removeKey(auto_id, tmp.getStartTime());

                log(TAG, "取消时间更新,size=" + mListLogPlayer.size() + ",key=" + key);
            }
        }
    }

    public void cancelLogMutilPlayer(String channel_id, String auto_id, String sn) {
        // The same joined string is passed, so the removed key is "-removekey:" + auto_id +
        // channel_id + sn + start time.
        cancelLogPlayer(auto_id + channel_id + sn);
    }

    public void cancelLogPlayer() {
        // Rekeys every entry still under an add key, stripping the prefix to rebuild the id.
        // Unlike the single-id version, it leaves type and end time unchanged.
        for (int i = 0; i < mListLogPlayer.size(); i++) {
            if (isAddKey(mListLogPlayer.get(i).key)) {
                log(TAG, "关闭上报纪录：" + mListLogPlayer.get(i).key + ", map size = " + mListLogPlayer.size());
                String key = mListLogPlayer.get(i).key.substring(AddKey.length());
                mListLogPlayer.get(i).key = removeKey(key, mListLogPlayer.get(i).value.getStartTime());
            }
        }
    }

    private void uploadLoggerToServer(ILoggerCallback callback) {
        uploadLogger(callback);
    }

    private void uploadLogger(final ILoggerCallback callback) {
        // Each call runs once on a fresh Timer 300 ms later, and the task cancels itself after
        // that run.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                log(TAG, "产生延迟发送消息");
                List<CLoggerInfo> mList = new ArrayList<>();
                // With no login record, nothing is sent and the callback gets
                // onLoggerFailed(null).
                if (mLogLogin != null) {
                    mList.add(mLogLogin);
                    if (mListLogPlayer != null && mListLogPlayer.size() > 0) {
                        // Removed entries are captured before the values are copied. A later prune
                        // therefore drops only entries that went out in this payload; anything
                        // rekeyed after this point stays for the next upload.
                        mListUploadedRemoved = getRemovedEntries();
                        mList.addAll(getListValues());
                    }
                    mList = updateList(mList);
                    if (mLogLogout != null) {
                        // The logout record copies the login record's start and end times and goes
                        // last in the list.
                        mLogLogout.setStartTime(mLogLogin.getStartTime());
                        mLogLogout.setEndTime(mLogLogin.getEndTime());
                        mList.add(mLogLogout);
                    }

                    String text = new Gson().toJson(mList);
                    // Cleared once serialized, whatever the reply, so this logout goes out with
                    // this upload only.
                    mLogLogout = null;
                    log(TAG, "1登录,2登出,3开始视频,4停止视频,5开始下载,6结束下载" + text);
                    mLoggerNetwork.requestLogger(text, callback);
                } else {
                    if (callback != null) {
                        callback.onLoggerFailed(null);
                    }
                }
                cancel();
            }
        }, 300);
    }

    @Override
    public void onLoggerSuccess() {
        log(TAG, "播放信息投递成功，准备整理");
        // Also clears any logout queued after this upload was built.
        refreshMapLogPlayer();
        mLogLogout = null;
    }

    @Override
    public void onLoggerFailed(VolleyEntity entity) {
    }

    //1.登出，无需增加开始结束，直接加入到即可
    //2.播放的问题
    //  2.1 开始播放，结束播放都在一个时间段内，需要单独加入上报连接
    //  2.2 开始播放，结束播放不在一个时间段内，一条链接上报
    private List<CLoggerInfo> updateList(List<CLoggerInfo> list) {
        // Each type "4" entry gets a type 3 copy inserted before it, with both start and end set
        // to its start time. For example, [login, P(4)] becomes [login, P'(3), P(4)]. Other
        // entries pass through in order.
        List<CLoggerInfo> tmpList = new ArrayList<>();
        for (CLoggerInfo tmp : list) {
            if (String.valueOf(TYPE_PLAYER_END).equals(tmp.getType())) {
                CLoggerInfo cloggerInfo = new CLoggerInfo(TYPE_PLAYER, tmp.channel_id, tmp.device_auto_id);
                cloggerInfo.setStartTime(tmp.getStartTime());
                cloggerInfo.setEndTime(tmp.getStartTime());
                tmpList.add(cloggerInfo);
            }
            tmpList.add(tmp);
        }
        return tmpList;
    }

    /**
     * Drops entries that were already rekeyed as removed when the last upload was taken,
     * rebuilding the list in place.
     */
    private void refreshMapLogPlayer() {
        List<LoggerInfo> tmpList = new ArrayList<>();
        List<LoggerInfo> uploaded = mListUploadedRemoved;
        synchronized (mListLogPlayer) {
            for (int i = 0; i < mListLogPlayer.size(); i++) {
                // contains relies on LoggerInfo's inherited identity equals, so only the objects
                // captured at upload time are dropped. Active entries, and entries rekeyed after
                // that capture, are kept.
                if (isRemoveKey(mListLogPlayer.get(i).key) && uploaded.contains(mListLogPlayer.get(i))) {
                    log(TAG, "删除已上报纪录：key=" + mListLogPlayer.get(i).key);
                } else {
                    tmpList.add(mListLogPlayer.get(i));
                }
            }
            // The list is cleared and refilled under the lock, so timer tasks never see it half
            // rebuilt.
            mListLogPlayer.clear();
            mListLogPlayer.addAll(tmpList);
        }
    }

    private List<LoggerInfo> getRemovedEntries() {
        List<LoggerInfo> list = new ArrayList<>();
        synchronized (mListLogPlayer) {
            for (LoggerInfo info : mListLogPlayer) {
                if (isRemoveKey(info.key)) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    private String putKey(String key) {
        return AddKey + key;
    }

    private String removeKey(String key, String end) {
        return RemoveKey + key + end;
    }

    private boolean isRemoveKey(String key) {
        // indexOf == 0 means the key starts with the marker.
        return key.indexOf(RemoveKey) == 0;
    }

    private boolean isAddKey(String key) {
        return key.indexOf(AddKey) == 0;
    }

    /**
     * A linear scan that returns the first exact match or -1. The timer tasks call it while
     * holding the list lock, so the index is still valid for their get calls.
     */
    private int getListPosition(String key) {
        int position = -1;
        for (int i = 0; i < mListLogPlayer.size(); i++) {
            if (mListLogPlayer.get(i).key.equals(key)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private List<CLoggerInfo> getListValues() {
        List<CLoggerInfo> list = new ArrayList<>();
        for (int i = 0; i < mListLogPlayer.size(); i++) {
            list.add(mListLogPlayer.get(i).value);
        }
        return list;
    }

    /**
     * The body is empty, so every message passed here is discarded; the L.w call on the sync
     * failure path is the only output.
     */
    private void log(String tag, String msg) {
    }
}
