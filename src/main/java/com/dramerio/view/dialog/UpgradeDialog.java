/*
 * Presents an app-update prompt built from an AppUpgrade, then downloads the package file on a
 * background thread while showing progress. A commit tap switches from the prompt layout to the
 * progress layout and calls downloadAPK, which creates the target file and starts mRunnable. The
 * worker streams the response into that file and posts DOWNLOAD_UPDATE, DOWNLOAD_SUCCESS or
 * DOWNLOAD_FAILED to mHandler, which updates the views on the thread that built the dialog. The
 * volatile mIsDownloadAPK flag is shared by both threads: cancel taps clear it to stop the loop,
 * and the worker clears it when it ends. The strategy value decides whether cancelling reports to
 * the callback or calls finishAllActivity.
 */
package com.dramerio.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.F;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.MaxHeightListView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.user.http.bean.AppUpgradeEntity;
import com.dramerio.model.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeDialog extends BaseDialog implements View.OnClickListener {

    private static final int DOWNLOAD_FAILED = 1; // 下载失败
    private static final int DOWNLOAD_SUCCESS = 2;
    private static final int DOWNLOAD_UPDATE = 3; // 下载更新
    private static final String DEFAULT_APK_NAME = "huidian.apk"; // 默认文件名称

    /**
     * Chooses the cancel-button labels and what a cancel tap does in onClick.
     */
    private boolean mIsCannel;
    private AppUpgradeEntity.AppUpgrade mUpgrade;
    private RelativeLayout mLayoutUpgrade;
    private RelativeLayout mLayoutDownLoad;
    private TextView mTvUpgrade, mTvProgress, mTvFailed;
    private MaxHeightListView mTvUpgradeDetailInfo;
    private Button mBtnCommit, mBtnCannel, mBtnProgress, mBtnRetry;
    private View view_dialog_download_line;
    private ProgressBar mPbProgress;
    /**
     * Set on the UI thread just before the worker starts, and cleared by cancel taps or by the
     * worker's finally block. It is volatile so the loop sees a cancel on its next chunk.
     */
    private volatile boolean mIsDownloadAPK = false; // 是否正在下载

    private IUpgradeCallback mCallback;

    private File mApkFile;

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // A cancel between thread start and run makes the worker return before opening any
            // connection.
            if (!mIsDownloadAPK) {
                return;
            }
            InputStream mInputStream = null;
            FileOutputStream mFileOutputStream = null;
            HttpURLConnection mHttpURLConnection = null;
            try {
                URL mURL = new URL(mUpgrade.getLink());
                mHttpURLConnection = (HttpURLConnection) mURL.openConnection();
                mInputStream = mHttpURLConnection.getInputStream();
                mFileOutputStream = new FileOutputStream(mApkFile);
                // 开始连接
                mHttpURLConnection.connect();
                // 获取文件大小
                long totalSize = mHttpURLConnection.getContentLength();
                long size = 0;
                int length = 0;
                byte[] temp = new byte[1024];
                float progress = 0;
                // Only HTTP 200 streams data; any other status posts a failure.
                if (mHttpURLConnection.getResponseCode() == 200) {

                    while (true) {
                        // Connectivity is checked before every read, so losing the network ends
                        // the download with a failure message.
                        if (NetworkUtils.getInsance().isNetWorkAvailable(mContext) == false) {
                            // 网络连接不可用
                            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                            break;
                        }
                        length = mInputStream.read(temp);
                        if (length > 0) {
                            mFileOutputStream.write(temp, 0, length);
                            size = size + length;
                            // Percentage of bytes received: 512000 of 2048000 bytes gives 25.0,
                            // sent as arg1 25. The int cast truncates, so 99.9 shows as 99.
                            progress = size * 100.0F / totalSize;

                            Message msg = mHandler.obtainMessage();
                            msg.arg1 = (int) progress;
                            msg.what = DOWNLOAD_UPDATE;
                            mHandler.sendMessage(msg);
                            // A cancel tap stops the loop after the chunk just written, without
                            // posting success or failure.
                            if (mIsDownloadAPK == false) {
                                break;
                            }

                        } else {
                            // A non-positive read marks end of stream. Success is posted only if
                            // no cancel arrived, so a dismissed dialog never hands a file to
                            // onDialogDownLoadSuccess.
                            if (mIsDownloadAPK) {
                                mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                            }
                            break;
                        }
                    }
                } else {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } finally {
                // Marks the download finished whatever the outcome. The connection and both
                // streams are then released, and errors while closing are ignored.
                mIsDownloadAPK = false;
                try {
                    if (mHttpURLConnection != null) {
                        mHttpURLConnection.disconnect();
                    }

                    if (mInputStream != null) {
                        mInputStream.close();
                    }
                    if (mFileOutputStream != null) {
                        mFileOutputStream.close();
                    }
                } catch (Exception e) {
                    // errors while closing are ignored
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the dialog, and all the view changes below run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops any still-queued messages of the same type, so a backlog of progress updates
            // collapses into the one being handled.
            mHandler.removeMessages(msg.what);
            switch (msg.what) {
                case DOWNLOAD_FAILED:// 下载失败--重新下载
                    // Failure keeps the download layout and reveals the retry button and its
                    // divider line.
                    mBtnProgress.setEnabled(true);
                    mBtnRetry.setVisibility(View.VISIBLE);
                    view_dialog_download_line.setVisibility(View.VISIBLE);
                    mTvFailed.setText(R.string.info_dialog_upgrade_failed);
                    break;
                case DOWNLOAD_SUCCESS:// 下载成功
                    mPbProgress.setProgress(100);
                    mTvProgress.setText("100%");
                    // The dialog is dismissed before the callback receives the downloaded file.
                    dismiss();
                    if (mCallback != null) {
                        mCallback.onDialogDownLoadSuccess(mApkFile);
                    }
                    break;
                case DOWNLOAD_UPDATE:// 下载更新
                    int progress = msg.arg1;
                    mPbProgress.setProgress(progress);
                    mTvProgress.setText(progress + "%");
                    break;
            }
        };
    };

    public UpgradeDialog(Context context, AppUpgradeEntity.AppUpgrade mUpgrade) {
        super(context, R.style.DialogDefaultStyle);
        this.mUpgrade = mUpgrade;
        // Only the exact strategy string "1" allows deferring. Null or any other value makes
        // cancel taps call finishAllActivity.
        mIsCannel = "1".equals(mUpgrade.getStrategy());
        // Neither the back key nor touches outside the dialog can close it, so only its buttons
        // end it.
        setBackKeyToDismiss(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_upgrade);
        initViews();
        showViewUpgrade();
        registListener();
    }

    private void initViews() {
        mLayoutUpgrade = (RelativeLayout) findViewById(R.id.ll_dialog_upgrade);
        mLayoutDownLoad = (RelativeLayout) findViewById(R.id.ll_dialog_download);
        mTvUpgrade = (TextView) findViewById(R.id.tv_dialog_upgrade_message);
        mBtnCommit = (Button) findViewById(R.id.btn_dialog_upgrade_commit);
        mBtnCannel = (Button) findViewById(R.id.btn_dialog_upgrade_cannel);
        mTvProgress = (TextView) findViewById(R.id.tv_dialog_download_progress);
        mTvFailed = (TextView) findViewById(R.id.tv_dialog_download_failed);
        mBtnProgress = (Button) findViewById(R.id.btn_dialog_download_cannel);
        mBtnRetry = (Button) findViewById(R.id.btn_dialog_download_retry);
        view_dialog_download_line = findViewById(R.id.view_dialog_download_line);
        mPbProgress = (ProgressBar) findViewById(R.id.pb_dialog_download_progress);
        mTvUpgradeDetailInfo = (MaxHeightListView) findViewById(R.id.tv_dialog_upgrade_message_detail);
    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
        mBtnCannel.setOnClickListener(this);
        mBtnProgress.setOnClickListener(this);
        mBtnRetry.setOnClickListener(this);
    }

    private void showViewUpgrade() {
        mLayoutDownLoad.setVisibility(View.GONE);
        mLayoutUpgrade.setVisibility(View.VISIBLE);
        mBtnCannel.setText(mIsCannel ? R.string.info_dialog_upgrade_cannel : R.string.info_dialog_upgrade_exit);
        TextView tvtop=(TextView)findViewById(R.id.tv_dialog_upgrade_message_detail_top);
        try {
            String version = mUpgrade.getVersion();
            // The version is expected as two parts joined by an underscore: "2.3.1_45" gives
            // {"2.3.1", "45"} for the two placeholders of user_version_code. With no underscore,
            // strs[1] throws and the catch below takes over.
            String[] strs = version.split("_");
            mTvUpgrade.setText(mContext.getString(R.string.user_version_code, strs[0], strs[1]));
            if(mUpgrade != null && !TextUtil.isEmpty(mUpgrade.getInfo())){
                tvtop.setVisibility(View.VISIBLE);
                mTvUpgrade.setVisibility(View.VISIBLE);
                // The info text is split on <br> into list rows, so "Fix A<br>Fix B" gives two
                // items.
                String[] str2 =mUpgrade.getInfo().split("<br>");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.item_update_textview, R.id.tv_update_item, str2);
                mTvUpgradeDetailInfo.setAdapter(adapter);
            }
            else{
                tvtop.setVisibility(View.GONE);
                mTvUpgrade.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure above, including a null version, lands here. The fallback text is set
            // but then hidden along with the heading.
            mTvUpgrade.setText(mContext.getString(R.string.user_version_code, "1.0.0", "0"));
            tvtop.setVisibility(View.GONE);
            mTvUpgrade.setVisibility(View.GONE);
        }

    }

    private void showViewDownload() {
        mLayoutUpgrade.setVisibility(View.GONE);
        mLayoutDownLoad.setVisibility(View.VISIBLE);
        mBtnRetry.setVisibility(View.GONE);
        view_dialog_download_line.setVisibility(View.GONE);
        mTvProgress.setText("0%");
        mPbProgress.setProgress(0);
        // The download-cancel label depends on whether deferring is allowed, matching the prompt's
        // cancel label.
        mBtnProgress.setText(mIsCannel ? R.string.info_dialog_logout_cancel : R.string.info_dialog_upgrade_exit);
    }

    private void downloadAPK() {
        mTvFailed.setText(R.string.info_dialog_upgrade_start);
        // If createNewFile returns null, a failure is posted at once and no thread is started, so
        // the retry button appears.
        File mFile = F.getDownloadFile();
        mApkFile = F.createNewFile(mFile, DEFAULT_APK_NAME);
        if (mApkFile == null) {
            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
        } else {
            // The flag is set before start so that the worker's first check passes.
            mIsDownloadAPK = true;
            new Thread(mRunnable).start();
        }
    }

    public void addCallback(IUpgradeCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dialog_upgrade_commit) {
            showViewDownload();
            downloadAPK();
        } else if (id == R.id.btn_dialog_upgrade_cannel) {
            dismiss();
            // Clearing the flag after dismiss stops any running worker at its next chunk.
            mIsDownloadAPK = false;
            // When deferral is not allowed, cancel calls finishAllActivity; otherwise the callback
            // receives the version and strategy strings.
            if (!mIsCannel) {
                ActivityStackUtils.getInstance().finishAllActivity(mContext, true);
            } else if (mCallback != null) {
                mCallback.onDialogUpgradeLater(mUpgrade.getVersion(), mUpgrade.getStrategy());
            }
        } else if (id == R.id.btn_dialog_download_cannel) {
            dismiss();
            mIsDownloadAPK = false;
            // Same rule as the prompt's cancel, but the callback hears onDialogUpgradeFailed
            // instead.
            if (!mIsCannel) {
                ActivityStackUtils.getInstance().finishAllActivity(mContext, true);
            } else if (mCallback != null) {
                mCallback.onDialogUpgradeFailed();
            }
        } else if (id == R.id.btn_dialog_download_retry) {
            // Retry resets the progress view to 0% and starts a new download into a newly created
            // file.
            showViewDownload();
            downloadAPK();
        }
    }

    /**
     * Owner-side hooks: onDialogUpgradeLater comes from the prompt's cancel, onDialogUpgradeFailed
     * from the download cancel, and onDialogDownLoadSuccess with the file after a complete
     * download.
     */
    public interface IUpgradeCallback {
        void onDialogUpgradeSuccess();

        void onDialogUpgradeLater(String verionsCode, String mode);

        void onDialogUpgradeFailed();

        void onDialogDownLoadSuccess(File file);

    }

}
