/*
 * Uploads one local file to an UPYun bucket on a single background thread and reports the result
 * on the main thread. uploadPic captures the current IUPYun account and runs upload, which streams
 * the file in an HTTP PUT with Basic authorization. On a 200 reply it writes the access address
 * into the static URL, then calls onSuccess or onFail. Uploads run one after another in call
 * order. getInstance replaces the stored account on every call, and URL holds the result of the
 * latest successful upload.
 */
package com.dramerio.model.thridpart.utils.ypyun;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.frame.lib.constant.FrameConstant;
import com.frame.lib.log.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片上传到又拍云 (REST 接口, 操作员基本认证, 空间根目录下以 fileName 存放).
 * 上传成功后 URL 为访问地址: 私有云为图片完整地址, 否则为空间域名 (图片地址为 URL + "/" + fileName)
 */
public class UPYunUtils {
    private static final String API_HOST = "http://v0.api.upyun.com/";
    /**
     * Callers read it after onSuccess; it is written only on success, so after a failure it still
     * holds the previous address.
     */
    public static String URL = "";

    private static UPYunUtils instance;
    /**
     * One worker thread, so a slow upload delays the ones queued behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IUPYun mUPYun;

    public static synchronized UPYunUtils getInstance(IUPYun upYun) {
        if (instance == null) {
            instance = new UPYunUtils();
        }
        // The account is replaced even when the instance already exists, so the latest caller's
        // settings apply to later uploads.
        instance.mUPYun = upYun;
        return instance;
    }

    public void uploadPic(final String localPath, final String fileName, final UploadPicCB callBack) {
        // Captured now, so a later getInstance with another account does not change an upload that
        // is already queued.
        final IUPYun upYun = mUPYun;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A null account counts as a failure and makes no network call.
                final boolean ok = upYun != null && upload(upYun, localPath, fileName);
                if (ok) {
                    String domain = upYun.getDomian();
                    String base = domain != null && domain.startsWith("http") ? domain : "http://" + domain;
                    // isPrivateCloud on the app context chooses between the full image address and
                    // the bare domain.
                    URL = OtherConfigUtils.getInstance().isPrivateCloud(FrameConstant.appCon) ? base + "/" + fileName : base;
                }
                // Posted to the main looper so the callbacks can touch views; a null callback is
                // simply skipped.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (ok) {
                            callBack.onSuccess();
                        } else {
                            callBack.onFail();
                        }
                    }
                });
            }
        });
    }

    private boolean upload(IUPYun upYun, String localPath, String fileName) {
        HttpURLConnection connection = null;
        try (InputStream in = new FileInputStream(new File(localPath))) {
            // The target is host + bucket + "/" + fileName, so fileName may contain
            // subdirectories, which the mkdir header asks the service to create.
            connection = (HttpURLConnection) new URL(API_HOST + upYun.getBucketname() + "/" + fileName).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            String auth = upYun.getUsername() + ":" + upYun.getPassword();
            // Base64 of username:password, encoded with NO_WRAP because a trailing line break
            // would corrupt the header.
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            // HTTP date form in GMT with English day and month names, hence Locale.US and the
            // explicit time zone.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            connection.setRequestProperty("Date", format.format(new Date()));
            connection.setRequestProperty("mkdir", "true");
            // Streams the body in 8 KB chunks; the output is closed before getResponseCode is
            // read.
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            int code = connection.getResponseCode();
            L.i("UPYunUtils", "upload " + fileName + " code " + code);
            // Only 200 counts as success. Any other status, or any exception such as a missing
            // file or a network error, returns false.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            L.e("UPYunUtils", "upload " + fileName + " " + e);
            return false;
        } finally {
            // Done in finally so the connection is released on both success and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface UploadPicCB {
        void onSuccess();

        void onFail();
    }
}
