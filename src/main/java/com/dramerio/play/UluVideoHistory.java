/*
 * Runs one NVR recording-history query at a time per camera and hands the result to the caller's
 * listener. The singleton registers itself as the history listener and keeps a map from camera key
 * string to the caller's listener, which both routes the answer and blocks a second query for the
 * same key. If the camera is already playing, its session is reused; otherwise a new session is
 * started with no surface. After a result is forwarded, a main-looper message 100 ms later
 * unregisters the listener, stops the session if the camera is no longer playing, and frees the
 * key.
 */
package com.dramerio.play;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.base.JAYSDKParam;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.CameraUtils;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.L;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UluVideoHistory implements OnUluHistoryListener {
    public static String TAG = "__UluVideoHistory";
    private static final UluVideoHistory single = new UluVideoHistory();
    /**
     * Camera key string to the caller's listener; an entry means a query for that camera is still
     * open.
     */
    private Map<String, OnUluHistoryListener> mHistoryMap = new HashMap<>();
    /**
     * Runs on the main looper and cleans up after each forwarded result.
     */
    private Handler stopHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.d("_devlog", "handleMessage mHistoryMap.get(msg.obj)=" + mHistoryMap.get(msg.obj));

            if (mHistoryMap.get(msg.obj) != null) {
                // The camera is rebuilt from the key string, since the message carries only the
                // key.
                UluCamera camera = CameraUtils.getCamera(msg.obj + "");
                UluListenerManager.getInstance().removeHistoryListener(camera);
                // The session is stopped only when UluListenerManager reports nothing else playing
                // this camera.
                if (!UluListenerManager.getInstance().cameraPlaying(camera)) {
                    L.d("_devlog", "stopHandler->stopPlay()" + "," + "DC(" + camera.getDeviceId() + "," + camera.getChannel() + "," + camera.getRate() + ")" + camera.getOwner() + "," + camera.getToken());
                    JAYNetPlay.getInstance().stopPlay(camera);
                }
                mHistoryMap.remove(msg.obj);
            }
        }
    };

    public static UluVideoHistory getInstance() {
        return single;
    }

    public boolean queryVideoHistory(UluCamera camera, Calendar start_time, Calendar end_time, OnUluHistoryListener listener) {
        // The caller's camera is changed to rate 1, and the key string is built from this rate.
        camera.setRate(1);

        L.d("_devlog", "queryVideoHistory()->mHistoryMap size " + mHistoryMap.size() + "," + "DC(" + camera.getDeviceId() + "," + camera.getChannel() + "," + camera.getRate() + ")" + camera.getOwner() + "," + camera.getToken() + ", start:" + DateUtils.UTC2TimeString(start_time) + ",end_time:" + DateUtils.UTC2TimeString(end_time));
        if (UluListenerManager.getInstance().cameraPlaying(camera)) {

            String cameraStr = CameraUtils.getCameraString(camera);
            if (mHistoryMap.get(cameraStr) == null) {
                UluListenerManager.getInstance().addHistoryListener(camera, UluVideoHistory.this);
                mHistoryMap.put(cameraStr, listener);
                // Start and end times are sent as whole seconds since the epoch.
                JAYNetPlay.getInstance().queryNvrHistory(camera, (int) (start_time.getTimeInMillis() / 1000), (int) (end_time.getTimeInMillis() / 1000));
                return true;
            } else {
                L.d("_devlog", "queryVideoHistory()->the last query is not over, please try again later.");
                return false;
            }
        } else {
            // A copy is used for the new session so the query does not share the caller's object.
            UluCamera tmpCamera = new UluCamera(camera.getDeviceId(), camera.getChannel(), camera.getRate(), camera.getOwner(), camera.getToken());
            String cameraStr = CameraUtils.getCameraString(tmpCamera);
            if (mHistoryMap.get(cameraStr) == null) {
                JAYNetPlay.getInstance().init();
                JAYNetPlay.getInstance().setLoginUser(tmpCamera.getOwner());
                // The session starts with an empty JAYSDKParam and no surface; if it fails,
                // nothing is registered and false is returned.
                if (JAYNetPlay.getInstance().startPlay(tmpCamera, tmpCamera.getToken(), new JAYSDKParam())) {
                    UluListenerManager.getInstance().addHistoryListener(tmpCamera, UluVideoHistory.this);
                    mHistoryMap.put(cameraStr, listener);
                    JAYNetPlay.getInstance().queryNvrHistory(tmpCamera, (int) (start_time.getTimeInMillis() / 1000), (int) (end_time.getTimeInMillis() / 1000));
                    return true;
                }
                return false;
            } else {
                L.d("_devlog", "queryVideoHistory()->the last query is not over, please try again later.");
                return false;
            }
        }
    }

    @Override
    public void OnHistoryList(String device_id, int channel_idx, int rate, int start_time, int[] start_history, int[] end_history) {
        L.d("_devlog", "OnHistoryList device_id=" + device_id + ", channel_idx=" + channel_idx + ", rate=" + rate + ",start_time=" + DateUtils.UTC2TimeString(start_time));

        OnUluHistoryListener lister = mHistoryMap.get(CameraUtils.getCameraString(device_id, channel_idx, rate));
        if (lister != null) {
            int[] mStartHistory = start_history;
            int[] mEndHistory = end_history;
            // The two arrays are paired by index, so end_history must be at least as long as
            // start_history; the copies give the listener arrays separate from the ones passed in.
            int[] mPreStartList = new int[mStartHistory.length];
            int[] mPreEndList = new int[mStartHistory.length];

            //deep copy
            int size = 0;
            for (int i = 0; i < mStartHistory.length; i++) {
                mPreStartList[i] = mStartHistory[i];
                mPreEndList[i] = mEndHistory[i];
                size++;
            }
            int[] startList = new int[size];
            int[] endList = new int[size];
            for (int i = 0; i < size; i++) {
                startList[i] = mPreStartList[i];
                endList[i] = mPreEndList[i];
            }

            lister.OnHistoryList(device_id, channel_idx, rate, start_time, startList, endList);
            Message msg = new Message();
            msg.obj = CameraUtils.getCameraString(device_id, channel_idx, rate);
            // Until this message is handled, the key stays in the map and new queries for the
            // camera are refused.
            stopHandler.sendMessageDelayed(msg, 100);
        }
    }
}
