/*
 * Routes callbacks from the JAYNetPlay engine to per-camera listeners. The single instance
 * registers itself as the engine's callback in its constructor. It keeps three maps, for play
 * state, recorded history and OEM data, keyed by the string CameraUtils builds from a camera. Each
 * engine callback rebuilds that key from its device key, channel or index, and type, then forwards
 * to the matching listener or drops the event if none is registered. The init methods create the
 * local folder, hand it to the engine and record the font path.
 */
package com.dramerio.play;

import android.content.Context;

import com.dramerio.play.base.AYClientSDKCallBack;
import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.listener.OnUluMachineListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluLogReportInfo;
import com.dramerio.play.support.CameraUtils;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.FUtils;
import com.dramerio.play.support.L;
import com.dramerio.play.support.SDKFileUtils;

import java.util.HashMap;
import java.util.Map;

public class UluListenerManager implements AYClientSDKCallBack {
    private static String TAG = "__UluListenerManager";

    private final static UluListenerManager mCallbackManager = new UluListenerManager();
    /**
     * Font path stored by init; stays empty after the deprecated init(String).
     */
    public static String mFontPath = "";

    /**
     * One listener per camera key in each map; adding again for the same key replaces the previous
     * listener.
     */
    private Map<String, OnUluMachineListener> mMachineMap;
    private Map<String, OnUluHistoryListener> mHistoryMap;
    private Map<String, OnUluPlayListener> mPlayMap;

    private UluListenerManager() {
        JAYNetPlay.getInstance().setCallBack(this);
        mPlayMap = new HashMap<String, OnUluPlayListener>();
        mHistoryMap = new HashMap<String, OnUluHistoryListener>();
        mMachineMap = new HashMap<String, OnUluMachineListener>();
    }

    @Deprecated
    public void init(String loadPath) {
        init(loadPath, "");
    }

    public void init(Context context) {
        // Installs the font before reading its path, then uses the SDK folder as the local path.
        SDKFileUtils.installFont(context);
        init(SDKFileUtils.mSDKFolder, SDKFileUtils.getFontPath());
    }

    public void init(Context context, String fontPath) {
        // The context is not used; only the given font path and the SDK folder are applied.
        init(SDKFileUtils.mSDKFolder, fontPath);
    }

    private void init(String loadPath, String fontPath) {
        // The folder is created before the engine is given the path.
        FUtils.createFolder(loadPath);
        JAYNetPlay.getInstance().setLocalPath(loadPath);
        mFontPath = fontPath;
    }

    public void initLogReport(String appVersion, String userId) {
        JAYNetPlay.getInstance().setLogReport(new UluLogReportInfo(appVersion, userId));
    }

    public void addPlayListener(UluCamera camera, OnUluPlayListener listener) {
        String nKey = CameraUtils.getCameraString(camera);
        mPlayMap.put(nKey, listener);
    }

    public void removePlayListener(UluCamera camera) {
        String nKey = CameraUtils.getCameraString(camera);
        mPlayMap.remove(nKey);
    }

    /**
     * Reports whether a play listener is registered for the camera, not the engine's playback
     * state; a listener stored as null also reads as false.
     */
    public boolean cameraPlaying(UluCamera camera) {
        String nKey = CameraUtils.getCameraString(camera);
        OnUluPlayListener listener = mPlayMap.get(nKey);
        return listener != null;
    }

    public void addHistoryListener(UluCamera camera, OnUluHistoryListener listener) {
        String nKey = CameraUtils.getCameraString(camera);
        mHistoryMap.put(nKey, listener);
    }

    public void removeHistoryListener(UluCamera camera) {
        String nKey = CameraUtils.getCameraString(camera);
        mHistoryMap.remove(nKey);
    }

    public void addMachineListener(UluCamera camera, OnUluMachineListener listener) {
        String nKey = CameraUtils.getCameraString(camera);
        mMachineMap.put(nKey, listener);
    }

    public void removeMachineListener(UluCamera camera) {
        String nKey = CameraUtils.getCameraString(camera);
        mMachineMap.remove(nKey);
    }

    @Override
    public void OnStatusMsg(int msg, String info) {
        L.v("_fanlin", "OnStatusMsg >>" + msg + "," + info, L.MiniLog);
    }

    @Override
    public void OnPlaystateChange(String deviceKey, int channel, int type, int state, String sip) {
        L.v("_fanlin", "OnPlaystateChange >>" + state + "," + deviceKey + "," + channel + "," + type
                + "," + sip, L.MiniLog);

        // The key must be built the same way as in addPlayListener, from device key, channel and
        // type, or the lookup misses.
        String nKey = CameraUtils.getCameraString(deviceKey, channel, type);
        OnUluPlayListener listener = mPlayMap.get(nKey);

        if (listener != null) {
            listener.OnPlayState(deviceKey, channel, type, state, sip);
        }
    }

    @Override
    public void OnNvrHistoryList(String deviceKey, int index, int type, int status, int[] start_time, int[] end_time) {
        L.v("_fanlin", "OnNvrHistoryList >>" + deviceKey + "," + index + "," + type + "," + status + ","
                + DateUtils.UTC2TimeString(status) + ", length=" + start_time.length);

        // end_time is read at the same index as start_time, so it must be at least as long; a null
        // start_time already fails at the length read in the log line.
        for (int i = 0; i < start_time.length; i++) {
            L.i("_fanlin", "video history " + i + ":" + DateUtils.UTC2TimeString(start_time[i]) + " to " + DateUtils.UTC2TimeString(end_time[i]), L.MiniLog);
        }

        // Here the index argument takes the channel position, matching the key built by
        // addHistoryListener.
        String nKey = CameraUtils.getCameraString(deviceKey, index, type);
        OnUluHistoryListener listener = mHistoryMap.get(nKey);
        if (listener != null) {
            listener.OnHistoryList(deviceKey, index, type, status, start_time, end_time);
        }
    }

    @Override
    public void OnRecvOEMData(String deviceKey, int channel, int type, byte[] data, int len) {
        L.v("_fanlin", "OnRecvOEMData >>" + len, L.MiniLog);

        String nKey = CameraUtils.getCameraString(deviceKey, channel, type);
        OnUluMachineListener listener = mMachineMap.get(nKey);
        if (listener != null) {
            // The data array and len are passed through unchanged.
            listener.OnRecvOEMData(deviceKey, channel, type, data, len);
        }
    }

    /**
     * Returns the instance created when the class is initialised.
     */
    public static UluListenerManager getInstance() {
        return mCallbackManager;
    }
}
