// Stand-in for the player's native video SDK (com.dramerio.play.base.JAYNetPlay), absent from the
// tree: a plain device and renderer. It opens "streams" per camera and answers at once: live play,
// seeks and cloud links report the first key frame (state 126), then loading done (502), to the
// callback on the main thread;
// a snapshot is a plain grey image; a recording is a small text file; a history query reports the
// queried span up to now as one recording; PTZ and audio are accepted and go nowhere; each talk-back
// clip that speak gets is kept with its stream, for a test to read (spoken).
package com.dramerio.play.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluLogReportInfo;
import com.dramerio.play.struct.UluSnapInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class JAYNetPlay {
    private static final String TAG = "JAYNetPlay";
    /** play state: first key frame shown */
    private static final int STATE_FIRST_KEY_FRAME = 126;
    /** play state: buffering done, the picture shows */
    private static final int STATE_LOADING_DONE = 502;
    private static final int SNAP_WIDTH = 640;
    private static final int SNAP_HEIGHT = 360;

    private static final JAYNetPlay single = new JAYNetPlay();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Stream> mStreams = new HashMap<>();
    private AYClientSDKCallBack mCallBack;
    private String mLocalPath;
    private String mLoginUser;
    private UluLogReportInfo mLogReport;

    private static class Stream {
        JAYSDKParam param;
        String url;
        long startedAt;
        long pausedAt = -1;
        boolean audio;
        int volume;
        String recordFile;
        long recordStart;
        /** the talk-back clips speak got, in order (it is called on the recording's thread) */
        final List<byte[]> spoken = new CopyOnWriteArrayList<>();
    }

    public static JAYNetPlay getInstance() {
        return single;
    }

    public void init() {
    }

    public void setCallBack(AYClientSDKCallBack callBack) {
        mCallBack = callBack;
    }

    public void setLocalPath(String path) {
        mLocalPath = path;
    }

    public void setLogReport(UluLogReportInfo info) {
        mLogReport = info;
    }

    public void setLoginUser(String user) {
        mLoginUser = user;
    }

    /** one link per device, channel and rate (a history query's link at rate 1 is not the live one) */
    private static String key(UluCamera camera) {
        return camera.getDeviceId() + "_" + camera.getChannel() + "_" + camera.getRate();
    }

    private Stream stream(UluCamera camera) {
        return camera == null ? null : mStreams.get(key(camera));
    }

    private Stream open(UluCamera camera, JAYSDKParam param) {
        if (camera == null) {
            return null;
        }
        Stream s = mStreams.get(key(camera));
        if (s == null) {
            s = new Stream();
            mStreams.put(key(camera), s);
        }
        s.param = param;
        return s;
    }

    public boolean startPlay(UluCamera camera, String token, JAYSDKParam param) {
        Log.i(TAG, "startPlay " + (camera == null ? null : key(camera)) + " user " + mLoginUser);
        return open(camera, param) != null;
    }

    public boolean openLink(UluCamera camera, String url, JAYSDKParam param) {
        Stream s = open(camera, param);
        if (s == null || url == null || url.length() == 0) {
            return false;
        }
        s.url = url;
        return true;
    }

    private boolean begin(final UluCamera camera) {
        Stream s = stream(camera);
        if (s == null) {
            return false;
        }
        s.startedAt = SystemClock.elapsedRealtime();
        s.pausedAt = -1;
        final String deviceId = camera.getDeviceId();
        final int channel = camera.getChannel();
        final int rate = camera.getRate();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.OnPlaystateChange(deviceId, channel, rate, STATE_FIRST_KEY_FRAME, "");
                    mCallBack.OnPlaystateChange(deviceId, channel, rate, STATE_LOADING_DONE, "");
                }
            }
        });
        return true;
    }

    public boolean playLive(UluCamera camera) {
        return begin(camera);
    }

    public boolean seekTo(UluCamera camera, int time, int duration, int arg1, int arg2) {
        return begin(camera);
    }

    public boolean playLink(UluCamera camera) {
        Stream s = stream(camera);
        return s != null && s.url != null && begin(camera);
    }

    public void pause(UluCamera camera) {
        Stream s = stream(camera);
        if (s != null && s.pausedAt < 0) {
            s.pausedAt = SystemClock.elapsedRealtime();
        }
    }

    public void resume(UluCamera camera) {
        Stream s = stream(camera);
        if (s != null && s.pausedAt >= 0) {
            s.startedAt += SystemClock.elapsedRealtime() - s.pausedAt;
            s.pausedAt = -1;
        }
    }

    public void active(UluCamera camera, JAYSDKParam param) {
        Stream s = stream(camera);
        if (s != null) {
            s.param = param;
        }
    }

    public void disActive(UluCamera camera) {
        Stream s = stream(camera);
        if (s != null) {
            s.param = null;
        }
    }

    public void flush(UluCamera camera) {
    }

    public void stopLink(UluCamera camera) {
        stopPlay(camera);
    }

    public void stopPlay(UluCamera camera) {
        if (camera != null) {
            stopRecord(camera);
            mStreams.remove(key(camera));
        }
    }

    public boolean enableAudio(UluCamera camera) {
        Stream s = stream(camera);
        if (s != null) {
            s.audio = true;
        }
        return s != null;
    }

    public boolean setAudioVolume(UluCamera camera, int level) {
        Stream s = stream(camera);
        if (s != null) {
            s.volume = level;
        }
        return s != null;
    }

    public boolean disableAudio(UluCamera camera) {
        Stream s = stream(camera);
        if (s != null) {
            s.audio = false;
        }
        return s != null;
    }

    public boolean startRecord(UluCamera camera, String fullFileName) {
        Stream s = stream(camera);
        if (s == null || s.recordFile != null) {
            return false;
        }
        s.recordFile = fullFileName;
        s.recordStart = System.currentTimeMillis();
        return true;
    }

    public boolean stopRecord(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null || s.recordFile == null) {
            return false;
        }
        String text = "recording " + key(camera) + " " + s.recordStart + "-" + System.currentTimeMillis() + "\n";
        boolean written = write(new File(s.recordFile), text.getBytes());
        s.recordFile = null;
        return written;
    }

    public boolean getScreenShot(UluCamera camera, UluSnapInfo info) {
        if (stream(camera) == null || info == null || info.getFileName() == null) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(SNAP_WIDTH, SNAP_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        File file = new File(info.getFileName());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.CompressFormat format = info.getFileName().toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "snapshot failed: " + e.getMessage());
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /** milliseconds played since the stream (re)started */
    public int getPlayerProgress(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null || s.startedAt == 0) {
            return 0;
        }
        long now = s.pausedAt >= 0 ? s.pausedAt : SystemClock.elapsedRealtime();
        return (int) (now - s.startedAt);
    }

    public void controlPtz(UluCamera camera, int action, int speed) {
        Log.i(TAG, "controlPtz " + (camera == null ? null : key(camera)) + " action " + action + " speed " + speed);
    }

    public void enableRefClock(UluCamera camera) {
    }

    public void disableRefClock(UluCamera camera) {
    }

    public boolean transferUserData(UluCamera camera, byte[] data, int length) {
        return stream(camera) != null && data != null && length > 0;
    }

    public boolean rotateScreen(UluCamera camera, int rotation) {
        return stream(camera) != null;
    }

    public boolean setWindowScale(UluCamera camera, int x, int y, float ratio) {
        return stream(camera) != null;
    }

    public boolean setWindowRatio(UluCamera camera, int ratio) {
        return stream(camera) != null;
    }

    public boolean speak(UluCamera camera, byte[] data, int length) {
        Stream s = stream(camera);
        if (s == null || data == null || length <= 0) {
            return false;
        }
        s.spoken.add(Arrays.copyOf(data, length));
        return true;
    }

    /** the talk-back clips the camera's open stream got (none when it is not open) */
    public List<byte[]> spoken(UluCamera camera) {
        Stream s = stream(camera);
        return s == null ? new ArrayList<byte[]>() : s.spoken;
    }

    public void queryNvrHistory(final UluCamera camera, final int startTime, int endTime) {
        if (stream(camera) == null) {
            return;
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        int end = Math.min(endTime, now);
        final int[] starts = startTime < end ? new int[]{startTime} : new int[0];
        final int[] ends = startTime < end ? new int[]{end} : new int[0];
        final String deviceId = camera.getDeviceId();
        final int channel = camera.getChannel();
        final int rate = camera.getRate();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.OnNvrHistoryList(deviceId, channel, rate, startTime, starts, ends);
                }
            }
        });
    }

    private static boolean write(File file, byte[] data) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write " + file + " failed: " + e.getMessage());
            return false;
        }
    }
}
