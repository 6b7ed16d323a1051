/*
 * Keeps one process-wide list of video downloads, saves it with Java serialization into a file
 * under the download directory, and drives the FileDownloader library to fetch the items one at a
 * time. start launches a task whose listener copies byte counts into the SingleDownLoad item. When
 * a task completes, the listener starts the next unfinished item after it in the list, so
 * mDownLoads must be loaded or saved before a download finishes. currDownloadId holds the running
 * task's id, or 0 when none is running, and stop uses it to pause the task and then save the list.
 */
package com.dramerio.model.university.utils;

import android.util.Log;

import com.frame.lib.log.F;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dramerio.model.university.model.SingleDownLoad;
import com.dramerio.model.util.Empty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DownLoadManager {

    private static final String FILE_NAME = "videos.json";
    /**
     * In-memory copy of the download list; null until saveDownloadList sets it or getDownLoadList
     * loads it.
     */
    private ArrayList<SingleDownLoad> mDownLoads;
    /**
     * Id returned by the library for the running task; 0 means idle, and stop relies on that to
     * skip pausing.
     */
    private int currDownloadId;

    private DownLoadManager() {

    }

    public static DownLoadManager getInstance() {
        return DownLoadManagerHolder.mgr;
    }

    private static class DownLoadManagerHolder {
        /**
         * Created on the first getInstance call, when the holder class is loaded, so construction
         * is lazy without explicit locking.
         */
        private static final DownLoadManager mgr = new DownLoadManager();
    }

    /**
     * 写入数据
     */
    private void writeObject(Object object, String fileName) {
        // The content is Java serialization, not JSON, whatever the file name says.
        // IOException is only printed. Opening the stream truncates the file, so a failed write
        // leaves it empty or partial; only a failed open keeps the old content.
        try (FileOutputStream fos = new FileOutputStream(new File(fileName));
             ObjectOutputStream oo = new ObjectOutputStream(fos)) {
            oo.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取数据
     */
    private Object readObject(String fileName) {
        // Stays null when the file is absent or any exception occurs, including an unknown class
        // while deserializing, so callers must handle a null list.
        Object result = null;
        try {
            File file = new File(fileName);
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file);
                     ObjectInputStream oi = new ObjectInputStream(fis)) {
                    result = oi.readObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces the in-memory list with the given reference before writing, so later progress
     * written into those items is seen by the completion chaining.
     */
    public void saveDownloadList(ArrayList<SingleDownLoad> downLoads) {
        mDownLoads = downLoads;
        writeObject(downLoads, F.getDownloadFile().getAbsolutePath() + "/" + FILE_NAME);
    }

    public ArrayList<SingleDownLoad> getDownLoadList() {
        // Reads from disk only while the cached list is null; if the file is missing, the result
        // stays null and the next call reads again.
        if (mDownLoads == null) {
            mDownLoads = (ArrayList) readObject(F.getDownloadFile().getAbsolutePath() + "/" + FILE_NAME);
        }
        return mDownLoads;
    }

    public int getCurrDownloadId() {
        return currDownloadId;
    }

    public void start(final SingleDownLoad downLoad) {
        // Does nothing for an empty item or URL, and leaves currDownloadId unchanged.
        if (Empty.getInstance().isEmpty(downLoad) || Empty.getInstance().isEmpty(downLoad.videoUrl)) {
            return;
        }
        // setPath with false treats videoPath as the full file path, not a folder; the listener
        // writes progress straight into the item so that a later save records how far it got.
        BaseDownloadTask task = FileDownloader.getImpl().create(downLoad.videoUrl)
                .setPath(downLoad.videoPath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downLoad.soFarBytes = soFarBytes;
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downLoad.soFarBytes = soFarBytes;
                        Log.e("benz", "正在后台下载：" + ((int) (downLoad.soFarBytes * 1f / downLoad.totalBytes * 100)));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Marks the item finished by setting the two counters equal, which is the
                        // same test the loop below uses to skip finished items.
                        downLoad.soFarBytes = downLoad.totalBytes;

                        // 继续下载列表中下一个未完成的视频
                        int index = mDownLoads.indexOf(downLoad) + 1;
                        if (index < mDownLoads.size()) {
                            // Example: with list A, B, C where A just finished, B is complete and
                            // C is not, B is skipped and sets the id to 0, then start(C) replaces
                            // it with C's id. Items before A are never revisited.
                            for (int i = index; i < mDownLoads.size(); i++) {
                                if (mDownLoads.get(i).soFarBytes != mDownLoads.get(i).totalBytes) {
                                    start(mDownLoads.get(i));
                                    break;
                                }
                                currDownloadId = 0;
                            }
                        } else {
                            // The last item in the list finished, so nothing is running.
                            currDownloadId = 0;
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downLoad.soFarBytes = soFarBytes;
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });
        // The id is kept both here and on the item so that stop can pause it.
        currDownloadId = task.start();
        downLoad.downloadId = currDownloadId;
    }

    public void stop() {
        if (currDownloadId != 0) {
            FileDownloader.getImpl().pause(currDownloadId);
            currDownloadId = 0;
            // Writes the list so the saved file carries each item's soFarBytes at the time of
            // pausing.
            saveDownloadList(mDownLoads);
        }
    }


    /**
     * Picks the largest unit the size reaches and formats it with one decimal: 1536 gives 1.5KB
     * and 3 * 1024 * 1024 gives 3.0MB. Below 1024 the raw count is used, so 500 gives 500B, and
     * zero or a negative size gives 0B.
     */
    public String getNetFileSizeDescription(long size) {
        StringBuffer bytes = new StringBuffer();
        DecimalFormat format = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / ((double) 1024 * 1024 * 1024));
            bytes.append(format.format(i)).append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / ((double) 1024 * 1024));
            bytes.append(format.format(i)).append("MB");
        } else if (size >= 1024) {
            double i = (size / ((double) 1024));
            bytes.append(format.format(i)).append("KB");
        } else if (size <= 0) {
            bytes.append("0B");
        } else {
            bytes.append((int) size).append("B");
        }
        return bytes.toString();
    }

}
