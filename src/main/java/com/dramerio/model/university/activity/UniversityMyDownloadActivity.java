/*
 * Lists saved video downloads, lets the user run or pause one at a time, and opens finished ones
 * for playback. The list is read on a background thread and handed to the main thread through
 * mHandler; any download DownLoadManager reports as running is then stopped there and restarted
 * under this screen's FileDownloader listener. currentDownLoadId and currDown track the single
 * running item, onSelect toggles it, and a completed item moves on to the next unfinished one
 * below it. On destroy the list is saved, and a running item is paused and passed back to
 * DownLoadManager.
 */
package com.dramerio.model.university.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.DownloadListAdapter;
import com.dramerio.model.university.model.SingleDownLoad;
import com.dramerio.model.university.utils.DownLoadManager;
import com.dramerio.model.university.view.SpaceItemDecoration;
import com.dramerio.model.university.view.swipe.SwipeItemLayout;
import com.dramerio.model.util.Empty;

import java.util.ArrayList;

public class UniversityMyDownloadActivity extends BaseTitleBarActivity implements DownloadListAdapter.OnItemClickListener, Handler.Callback {

    private RecyclerView rvList;
    private DownloadListAdapter mDownloadListAdapter;
    private ArrayList<SingleDownLoad> mDownLoads;
    /**
     * Id of the item being downloaded, or 0 when none is; the adapter is redrawn with it so the
     * running row can be marked.
     */
    private int currentDownLoadId;
    /**
     * Item last started from this screen; it can keep an old item after currentDownLoadId returns
     * to 0, so check the id first.
     */
    private SingleDownLoad currDown;


    private Handler mHandler;
    /**
     * OnCreate *
     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_download);
        currentDownLoadId = 0;
        // The Handler is built on the main thread, so handleMessage runs there and may touch
        // views.
        mHandler = new Handler(this);
        initViews();
        initData();
    }

    private void initViews() {
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        rvList.addItemDecoration(new SpaceItemDecoration(0, DPUtils.dp2px(this,5f)));

        mDownloadListAdapter = new DownloadListAdapter(this, this);
        rvList.setAdapter(mDownloadListAdapter);
    }


    private void initData() {
        showViewStubLoading();
        new Thread() {
            @Override
            public void run() {
                // mDownLoads is written on this worker thread and read on the main thread once
                // message 0 arrives.
                mDownLoads = DownLoadManager.getInstance().getDownLoadList();
                mHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * TitleBar *
     **/

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.university_string_my_download));
    }

    private void start(final SingleDownLoad downLoad) {
        // setPath with false treats videoPath as the file itself rather than a folder; progress is
        // reported at most 300 times, with speed measured at least 400 ms apart.
        BaseDownloadTask task = FileDownloader.getImpl().create(downLoad.videoUrl)
                .setPath(downLoad.videoPath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downLoad.soFarBytes = soFarBytes;
                        notifyRow(downLoad);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downLoad.soFarBytes = soFarBytes;
                        notifyRow(downLoad);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downLoad.soFarBytes = downLoad.totalBytes;
                        notifyRow(downLoad);
                        // Searches below the finished item for the first one not yet complete and
                        // starts it through onSelect; for example, finishing index 2 of 5 checks
                        // index 3 and then 4. onSelect first pauses currentDownLoadId, which still
                        // names the finished task.
                        int k = mDownLoads.indexOf(downLoad) + 1;
                        if (k < mDownLoads.size()) {
                            for (int i = k; i < mDownLoads.size(); i++) {
                                if (mDownLoads.get(i).soFarBytes != mDownLoads.get(i).totalBytes) {
                                    onSelect(mDownLoads.get(i), i);
                                    break;
                                }
                            }

                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downLoad.soFarBytes = soFarBytes;
                        notifyRow(downLoad);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // An error on the running item clears the running id and redraws with no
                        // row marked; errors on other items leave the state alone.
                        if (currentDownLoadId != 0 && currentDownLoadId == downLoad.downloadId) {
                            currentDownLoadId = 0;
                            mDownloadListAdapter.refreshData(mDownLoads, 0);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });
        // The id returned by start is stored on the item, and it is this value that
        // currentDownLoadId is compared against.
        downLoad.downloadId = task.start();
    }

    @Override
    public void onSelect(SingleDownLoad downLoad, int position) {
        // Any running task is paused first, so at most one download runs from this screen.
        if (currentDownLoadId != 0) {
            FileDownloader.getImpl().pause(currentDownLoadId);
            notifyRow(currDown);
        }
        // Selecting the running item again acts as a pause and drops the id to 0. Otherwise the
        // new item becomes current, and currentDownLoadId takes its stored id before start stores
        // the one task.start returns.
        if (downLoad.downloadId == currentDownLoadId) {
            mDownloadListAdapter.refreshData(mDownLoads, 0);
            currentDownLoadId = 0;

        } else {
            currDown = downLoad;
            currentDownLoadId = currDown.downloadId;
            mDownloadListAdapter.refreshData(mDownLoads, currentDownLoadId);
            start(currDown);
        }
    }

    @Override
    public void onItemClick(SingleDownLoad downLoad) {
        // Only fully downloaded items, with soFarBytes equal to totalBytes, open the player; taps
        // on others do nothing.
        if (downLoad.soFarBytes == downLoad.totalBytes) {
            CoursePlayActivity.start(this, downLoad);
        }
    }

    @Override
    public void onItemDeleteClick(SingleDownLoad downLoad) {
        // The task and its file at videoPath are both cleared. The running id is kept when the
        // list is redrawn, unless the deleted item was the running one.
        FileDownloader.getImpl().clear(downLoad.downloadId, downLoad.videoPath);
        mDownLoads.remove(downLoad);
        if (currentDownLoadId != 0 && downLoad.downloadId == currentDownLoadId) {
            currentDownLoadId = 0;
            currDown = null;
        }
        mDownloadListAdapter.refreshData(mDownLoads, currentDownLoadId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure while saving is caught and printed, so the hand-off below still runs.
        try {
            DownLoadManager.getInstance().saveDownloadList(mDownLoads);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A download still running here is paused and passed to DownLoadManager.start together
        // with currDown.
        if (currentDownLoadId != 0) {
            FileDownloader.getImpl().pause(currentDownLoadId);
            DownLoadManager.getInstance().start(currDown);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            hideViewStubLoading();
            // The id DownLoadManager reports as running becomes this screen's current id before
            // the redraw.
            currentDownLoadId = DownLoadManager.getInstance().getCurrDownloadId();
            mDownloadListAdapter.refreshData(mDownLoads, currentDownLoadId);
            if(!Empty.getInstance().isEmpty(mDownLoads)){//数据不为空
                int k = getDownloadIndex();//返回-1表示正在下载的数据已删除，返回数值 表示自动下载
                if(k != -1) {
                    //先停止上次的下载，释放下载资源
                    DownLoadManager.getInstance().stop();
                    // The same item is restarted through start, so its progress now reaches this
                    // screen's listener.
                    currDown = mDownLoads.get(k);
                    //开始下载新数据
                    start(currDown);
                }
            }
        }

        // Returning false marks the message as not handled by this callback, so the Handler's own
        // handleMessage also gets it.
        return false;
    }

    /**
     * Updates the row at the item's current index; an item no longer in the list is skipped.
     */
    private void notifyRow(SingleDownLoad downLoad) {
        int i = mDownLoads.indexOf(downLoad);
        if (i != -1) {
            mDownloadListAdapter.notifyItem(i, downLoad);
        }
    }

    /**
     * Returns the index of the first item whose downloadId equals currentDownLoadId, or -1 when
     * none does.
     */
    private int getDownloadIndex() {
        for(SingleDownLoad singleDownLoad : mDownLoads) {
            if(singleDownLoad.downloadId == currentDownLoadId) {
                return mDownLoads.indexOf(singleDownLoad);
            }
        }
        return -1;
    }


}
