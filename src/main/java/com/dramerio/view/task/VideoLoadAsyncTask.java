/*
 * Builds, off the main thread, a list of the current user's .mp4 videos grouped by day, newest
 * first, and hands it to the callback on the main thread. doInBackground sorts the user's video
 * folder by modification time and turns each video into an IShotPicture. Each one gets its path,
 * names parsed from the file name, and a play time read with MediaMetadataRetriever. A new
 * CPictureList starts whenever the day changes. onPostExecute passes the result, which may be
 * empty, to onUploadPicSuccess.
 */
package com.dramerio.view.task;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.Util;
import com.dramerio.model.store.db.bean.CPictureList;
import com.dramerio.model.store.db.bean.IPictureList;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class VideoLoadAsyncTask extends AsyncTask<String, Void, List<IPictureList>> {

    private IUploadPicCallback<List<IPictureList>> mCallback;

    public VideoLoadAsyncTask(IUploadPicCallback<List<IPictureList>> callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<IPictureList> doInBackground(String... params) {
        // listFiles returns null if the folder is missing or unreadable, hence the null check
        // below; the params are not used.
        File[] videoFiles = F.getVideoFile(AppMgrUtils.getInstance().getUserID()).listFiles();
        List<IPictureList> lists = new ArrayList<>();
        if (videoFiles != null && videoFiles.length != 0) {
            Arrays.sort(videoFiles, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // Descending by lastModified: newer files come first and equal times compare
                    // as 0.
                    return f1.lastModified() == f2.lastModified() ? 0 : (f1.lastModified() > f2.lastModified() ? -1 : 1);
                }
            });
            DateUtils dateUtils = DateUtils.getInstance();
            // Day key of the group being filled; a video whose createTime does not contain it
            // opens a new group.
            String detailCreateTime = "1970-01-01";
            for (File file : videoFiles) {
                if (!file.getName().endsWith(".mp4")) {
                    continue;
                }
                String createTime = dateUtils.createDate(file.lastModified());
                IShotPicture shotPicture = new CShotPicture();
                shotPicture.setCreateTime(createTime);
                shotPicture.setPicture(false);
                shotPicture.setUrl(file.getAbsolutePath());
                shotPicture.setPicID(file.getAbsolutePath());
                // Store name and alias come from the first two underscore-separated parts, only
                // when there are at least three parts, as in "shop_cam1_123.mp4".
                String[] names = file.getName().split("_");
                if (names != null && names.length > 2) {
                    shotPicture.setStoreName(names[0]);
                    shotPicture.setAlias(names[1]);
                }
                // Because files are sorted newest first, videos of one day are adjacent, so a day
                // match appends to the last group; otherwise the key becomes the text of
                // createTime before its first space and a new group starts.
                if (createTime.contains(detailCreateTime)) {
                    lists.get(lists.size() - 1).addPictureList(shotPicture);
                } else {
                    detailCreateTime = createTime.substring(0, createTime.indexOf(" "));
                    lists.add(new CPictureList(shotPicture));
                }
                // The video is already in a group here, so it stays in the list even if reading
                // its metadata fails.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getAbsolutePath());
                    //    获得视频播放时间
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Duration metadata is in milliseconds and is formatted only when Util.isLong
                    // accepts it; otherwise no play time is set.
                    if (Util.isLong(time)) {
                        shotPicture.setPlayTime(formatDuring(Long.parseLong(time)));
                    }
                } catch (Exception ex) {
                    if (ex != null) {
                        StringWriter errors = new StringWriter();
                        ex.printStackTrace(new PrintWriter(errors, true));
                        L.e("dramerio", errors.toString());
                    }
                    // On any failure the play time falls back to "00:00".
                    shotPicture.setPlayTime("00:00");
                } finally {
                    try {
                        // The retriever is released on every path, and errors from release are
                        // ignored.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return lists;
    }

    @Override
    protected void onPostExecute(List<IPictureList> entity) {
        super.onPostExecute(entity);
        if (this.mCallback != null) {
            this.mCallback.onUploadPicSuccess(entity);
        }
    }

    /**
     * Formats milliseconds as [days:][hours:]mm:ss. Minutes and seconds are zero-padded to two
     * digits; hours and days appear only when non-zero and are not padded. 3725000 ms is 1 hour, 2
     * minutes and 5 seconds, giving "1:02:05", and 65000 ms gives "01:05".
     */
    public String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        String strSeconds = "00";
        if (seconds > 0) {
            if (seconds < 10) {
                strSeconds = "0" + seconds;
            } else {
                strSeconds = seconds + "";
            }
        }
        String strMinutes = "00:" + strSeconds;
        if (minutes > 0) {
            if (minutes < 10) {
                strMinutes = "0" + minutes + ":" + strSeconds;
            } else {
                strMinutes = minutes + ":" + strSeconds;
            }
        }
        String strHours = strMinutes;
        if (hours > 0) {
            strHours = hours + ":" + strMinutes;
        }

        String strDay = strHours;
        if (days > 0) {
            strDay = days + ":" + strHours;
        }
        return strDay;
    }
}
