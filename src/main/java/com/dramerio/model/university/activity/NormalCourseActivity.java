/*
 * Shows one course's detail screen. It fetches the course by the id passed in the intent, fills
 * the title, teacher, view count, favourite state and description, builds one row per video and
 * one per courseware file, and starts playing the first video. Playback, video downloads and
 * courseware opening each request a signed URL first and use that URL. Video downloads become
 * SingleDownLoad records at the head of the shared download list, which onDestroy saves. A
 * slide-in comment panel pages through comments ten at a time and lets the user post and delete
 * comments.
 */
package com.dramerio.model.university.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.NetWorkFileDisplayActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.CommentsListEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.Course;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseDetailResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.CreateCommentEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.SignedUrlResponse;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.CourseCommentAdapter;
import com.dramerio.model.university.model.SingleDownLoad;
import com.dramerio.model.university.pop.CommentEditPopWindow;
import com.dramerio.model.university.utils.DownLoadManager;
import com.dramerio.model.university.utils.EmojiUtil;
import com.dramerio.model.university.utils.ToastUtils;
import com.dramerio.model.university.utils.UniversityUtils;
import com.dramerio.model.university.view.ExpandableTextView;
import com.dramerio.model.util.Empty;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Also serves as the click handler for the favourite box, the comment entry views and the panel
 * close icon, and as the player's completion listener so the next video in the list plays on its
 * own.
 */
public class NormalCourseActivity extends BaseTitleBarActivity implements View.OnClickListener, SuperPlayerView.OnCompleteListener {

    /**
     * Intent extra key: start() puts the course id under it and onCreate reads it back.
     */
    public static final String COURSE_ID = "course_id";
    /**
     * Compared with the course's is_download_video field. Any other value, including null,
     * disables downloading for every video row, because ALLOW.equals is false for it.
     */
    private static final String ALLOW = "1"; // 允许下载
    /**
     * Message code for mHandler. It is posted 200 ms after the comment edit popup is dismissed, so
     * the soft keyboard is hidden only once the popup is gone.
     */
    private static final int hide_softkeyboard = 1;

    private Context mContext;
    private String mCourseId;
    private SuperPlayerView mSuperPlayerView;
    private TextView tvTitle;
    private TextView tvTeacher;
    private TextView tvNum;
    private CheckBox rbCollect;
    private LinearLayout llCourse;
    private LinearLayout llCourseWare;
    private ExpandableTextView tvDesc;
    /**
     * Record of the last download started by downLoad(). When tempId is non-zero, onDestroy hands
     * it to DownLoadManager to continue.
     */
    private SingleDownLoad mCurrDownLoad;
    /**
     * Course detail from the server, set when requestCourseDetail succeeds. render, the favourite
     * click, downLoad and onComplete all read it.
     */
    private CourseDetailResponse.CustCourse mCourse;
    /**
     * Download records loaded from DownLoadManager in initData. New records are inserted at index
     * 0, and the whole list is saved back in onDestroy.
     */
    private ArrayList<SingleDownLoad> mDownLoadList;

    private TextView course_comment;
    private RelativeLayout live_comment_root_rl;
    private TextView live_comment_num_tv;
    private ImageView live_comment_hide_iv;
    private PullToRefreshListView live_comment_lv;
    CourseCommentAdapter commentAdapter;
    private EditText live_comment_input_et;
    private TextView live_comment_input_submit;
    private CommentEditPopWindow mPopWindow;

    /**
     * Backing list shared with CourseCommentAdapter. A refresh clears it before adding the first
     * page, and load-more appends to it.
     */
    List<CommentsListEntity.CommentsItem> mListData = new ArrayList<CommentsListEntity.CommentsItem>();
    private boolean mIsFirst = true;
    /**
     * True when the pending comment request is a refresh from page 1, false for load-more. It
     * decides whether the list is cleared and which finish call the list view receives.
     */
    private boolean mIsRefresh = true;
    /**
     * Next comment page to fetch, starting at 1. It becomes 0 once the server reports no more
     * pages, which makes load-more end without sending a request.
     */
    int mNextPage = 1;
    int comment_page_size = 10;
    /**
     * Total comment count from the last page response. It is decremented locally after each
     * successful delete, so the header count stays current without reloading.
     */
    int live_comment_num = 0;

    /**
     * Built during activity construction, so it runs on the main looper and the delayed keyboard
     * hiding touches views on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case hide_softkeyboard:
                    InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(methodManager!=null){
                        methodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    break;
            }
        }
    };
    /**
     * Extension of the last courseware URL opened, taken after its final dot.
     */
    String fileType = "";

    /**
     * Passes only the course id. The full detail is fetched again by initData once the screen
     * starts.
     */
    public static void start(Context context, Course course) {
        Intent starter = new Intent(context, NormalCourseActivity.class);
        starter.putExtra(COURSE_ID, course.id);
        context.startActivity(starter);
    }

    @Override
    protected void addTitleBarView() {
        super.addTitleBarView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_normal_course);

        mContext = this;

        // 隐藏标题栏
        setTitleBarViewGone();

        Intent intent = getIntent();
        // Comment, detail and view-count requests key on this id. The favourite request and new
        // download records use mCourse.id from the response instead.
        mCourseId = intent.getStringExtra(COURSE_ID);

        // Player global config is applied before initView, and so before render can start any
        // playback.
        initSuperVodGlobalSetting();
        initView();
    }

    /**
     * Binds views, wires comment paging and player callbacks, then calls initData last. initData's
     * callbacks render into the views bound here, so it must run after them.
     */
    private void initView() {
        mSuperPlayerView = findViewById(R.id.main_super_player_view);

        tvTitle = findViewById(R.id.tv_title2);
        tvTeacher = findViewById(R.id.tv_teacher);
        tvNum = findViewById(R.id.tv_num);
        rbCollect = findViewById(R.id.rb_collect);
        tvDesc = findViewById(R.id.tv_desc);
        llCourse = findViewById(R.id.ll_course);
        llCourseWare = findViewById(R.id.ll_courseware);
        course_comment = (TextView) findViewById(R.id.course_comment);
        course_comment.setOnClickListener(this);
        live_comment_root_rl = (RelativeLayout) findViewById(R.id.live_comment_root_rl);
        live_comment_num_tv = (TextView) findViewById(R.id.live_comment_num_tv);
        live_comment_hide_iv = (ImageView) findViewById(R.id.live_comment_hide_iv);
        live_comment_hide_iv.setOnClickListener(this);
        live_comment_lv = (PullToRefreshListView) findViewById(R.id.live_comment_lv);
        live_comment_lv.setCanPullUpAndDowm(true, true, true);
        commentAdapter = new CourseCommentAdapter(this, mListData);
        // The adapter reports a row position. The comment id is read from mListData at that
        // position, and the same position is passed on so the row can be removed on success.
        commentAdapter.setDeleteListener(new CourseCommentAdapter.onDeleteListener() {
            @Override
            public void onDelete(int position) {
                requestDeleteComment(mListData.get(position).comments_id, position);
            }
        });
        live_comment_lv.setAdapter(commentAdapter);
        live_comment_lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                // Pull-down resets paging to the first page. The old comments are cleared only
                // when that page arrives, not here.
                mIsRefresh = true;
                mNextPage = 1;
                requestCommentList();
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
                mIsRefresh = false;
                // mNextPage is 0 after the last page has loaded, so load-more ends at once with
                // status 2 and sends no request.
                if (mNextPage > 0) {
                    requestCommentList();
                } else {
                    live_comment_lv.loadmoreFinish(2);
                }
            }
        });
        live_comment_input_et = (EditText) findViewById(R.id.live_comment_input_et);
        live_comment_input_et.setOnClickListener(this);
        live_comment_input_submit = (TextView) findViewById(R.id.live_comment_input_submit);
        live_comment_input_submit.setOnClickListener(this);
        live_comment_input_et.setText("");

        rbCollect.setOnClickListener(this);
        mSuperPlayerView.setCompleteListener(this);
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {
            @Override
            public void hideViews() {

            }

            @Override
            public void showViews() {

            }

            // Only play mode 1 finishes the activity when the player reports quit. In any other
            // mode the screen stays open.
            @Override
            public void onQuit(int playMode) {
                if (playMode == 1) {
                    finish();
                }
            }
        });

        initData();
    }

    /**
     * Starts two independent requests. One is the course detail, whose success calls render. The
     * other is a view-count report sent without a callback, so its result is ignored.
     */
    private void initData() {
        showViewStubLoading();

        // Loaded before any download can start, so the duplicate check in downLoad sees the
        // records saved earlier.
        mDownLoadList = DownLoadManager.getInstance().getDownLoadList();

        // 课程信息
        NameValueUtils params = new NameValueUtils();
        params.put("id", mCourseId);
        UniversityManager.getInstance().requestCourseDetail(params, new BaseIF<CourseDetailResponse>() {
            @Override
            public void onSuccess(CourseDetailResponse courseDetailResponse) {
                // The loading stub stays visible past this point. It is hidden later by
                // requestVideoUrl's callback, or by render's branch for a course with no video.
                mCourse = courseDetailResponse.data;
                render();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                Toast.makeText(NormalCourseActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
            }
        });

        // 资源浏览量 0普通资源 1直播资源
        NameValueUtils params2 = new NameValueUtils();
        params2.put("course_id", mCourseId);
        params2.put("is_live", 0);
        // The null callback means neither success nor failure of this report affects the screen.
        UniversityManager.getInstance().requestView(params2, null);
    }

    /**
     * Fills the header and rebuilds both row containers from mCourse. removeAllViews before adding
     * rows keeps a second render from duplicating them.
     */
    private void render() {
        tvTeacher.setText(mCourse.teacher_name);
        tvTitle.setText(mCourse.title);

        // Counts above 99999 show a fixed maximum string. For example, 100000 shows the max text,
        // while 5230 is formatted into the count template.
        if (mCourse.view_count > 99999) {
            tvNum.setText(R.string.university_string_course_number_max);
        } else {
            tvNum.setText(String.format(getString(R.string.university_string_course_number), mCourse.view_count));
        }

        // The favourite box is checked only when is_colleted equals 2; any other value leaves it
        // unchecked.
        rbCollect.setChecked(mCourse.is_colleted == 2);
        tvDesc.setText(mCourse.intro);

        if (!Empty.getInstance().isEmpty(mCourse.video_info)) {
            // 默认播放第1个视频
            requestVideoUrl(mCourse.video_info.get(0));

            llCourse.removeAllViews();
            for (final Course.VideoInfo videoInfo : mCourse.video_info) {
                // 是否允许下载
                final boolean isAllowed = ALLOW.equals(mCourse.is_download_video);

                View view = LayoutInflater.from(this).inflate(R.layout.layout_course_item, null);
                LinearLayout root = view.findViewById(R.id.root);
                TextView tvTitle = view.findViewById(R.id.tv_title3);
                TextView tvSize = view.findViewById(R.id.tv_size);
                ImageView ivDownload = view.findViewById(R.id.iv_download);
                if(isAllowed){
                    ivDownload.setImageResource(R.drawable.ic_download);
                }else{
                    ivDownload.setImageResource(R.drawable.icon_download_disable);
                }

                // Tapping a row plays that video. requestVideoUrl records it as currVideo, so a
                // still-pending response for an earlier tap is dropped.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestVideoUrl(videoInfo);
                    }
                });
                // The icon stays clickable when downloads are not allowed; a tap then shows a
                // toast instead of downloading.
                ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isAllowed){
                            downLoad(videoInfo);
                        }else{
                            com.dramerio.model.university.utils.ToastUtils.makeCustView(NormalCourseActivity.this, R.string.university_string_not_allow_download, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                tvTitle.setText(videoInfo.title);
                // video_size is shown here as a formatted size and is later stored as the download
                // record's totalBytes.
                tvSize.setText(DownLoadManager.getInstance().getNetFileSizeDescription(videoInfo.video_size));

                llCourse.addView(view);
            }
        } else {
            // With no video, no signed URL request runs, so the loading stub has to be hidden
            // here.
            hideViewStubLoading();
            llCourse.removeAllViews();
            View view = LayoutInflater.from(this).inflate(R.layout.normal_course_item_no_data_layout, null);
            llCourse.addView(view);
        }

        if (!Empty.getInstance().isEmpty(mCourse.courseware_info)) {
            llCourseWare.removeAllViews();
            for (final CourseDetailResponse.courseWareInfo wareInfo : mCourse.courseware_info) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_course_item, null);
                LinearLayout root = view.findViewById(R.id.root);
                TextView tvTitle = view.findViewById(R.id.tv_title3);
                TextView tvSize = view.findViewById(R.id.tv_size);
                ImageView ivDownload = view.findViewById(R.id.iv_download);
                // Courseware rows reuse the video row layout with the size and download icon
                // hidden, leaving only the title as the tap target.
                tvSize.setVisibility(View.GONE);
                ivDownload.setVisibility(View.GONE);

                tvTitle.setText(wareInfo.title);

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stub shown here is hidden when the signed URL arrives, then shown
                        // again while the file itself downloads.
                        showViewStubLoading();
                        getCourseWareSignedUrl(wareInfo.url);
                    }
                });

                llCourseWare.addView(view);
            }
        } else {
            llCourseWare.removeAllViews();
            View view = LayoutInflater.from(this).inflate(R.layout.normal_course_item_no_data_layout, null);
            TextView nodatatv = (TextView) view.findViewById(R.id.normal_course_item_no_data_tv);
            nodatatv.setText(R.string.university_string_no_courseware);
            llCourseWare.addView(view);
        }
    }

    /**
     * Downloads one courseware file to the download folder and opens it in
     * NetWorkFileDisplayActivity when complete. A video download started here is paused first and
     * resumed after the file opens.
     */
    private void getCourseWareSignedUrl(final String url) {
        L.d("fanlin", "getCourseWareSignedUrl ...  url=" + url);
        // Splits on a literal dot and keeps the last piece. For example, .../docs/notes.pdf gives
        // pdf, and a URL with no dot yields the whole URL.
        String[] suffix = url.split("\\.");
        fileType = suffix[suffix.length-1];
        L.d("fanlin", "getCourseWareSignedUrl ...  suffix.length=" + suffix.length + ", fileType=" + fileType);

        NameValueUtils params = new NameValueUtils();
        params.put("video_url", url);
        UniversityManager.getInstance().requestSignedUrl(params, new BaseIF<SignedUrlResponse>() {
            @Override
            public void onSuccess(SignedUrlResponse response) {
                hideViewStubLoading();

                // 下载前先停止下载当前视频
                DownLoadManager.getInstance().stop();

                // tempId is a task this screen created directly with FileDownloader, so it is
                // paused separately from the manager's own download.
                if (tempId != 0) {
                    FileDownloader.getImpl().pause(tempId);
                }

                // 实际文件地址
                String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                final String realPath = F.getDownloadFile() + "/" + fileName;

                // 删除本地缓存文件
                F.deleteFile(new File(realPath));

                // 开始下载
                showViewStubLoading();
                // Downloads the signed URL from the response, not the original one. The false in
                // setPath marks realPath as a file rather than a directory. Progress callbacks are
                // capped at 300, with at least 400 ms between speed updates.
                BaseDownloadTask task = FileDownloader.getImpl().create(response.getData().video_url)
                        .setPath(realPath, false)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400)
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // Only completion opens the file and resumes the paused video
                                // download. Pause, warn and error only clear the loading stub, and
                                // error also shows a message.
                                hideViewStubLoading();
                                NetWorkFileDisplayActivity.actionStart( NormalCourseActivity.this, realPath );
                                // 缓存后恢复下载中视频
                                resumeDownloadVideo();

                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                hideViewStubLoading();
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                hideViewStubLoading();
                                showContent( NormalCourseActivity.this, "文件有误，下载失败");
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                hideViewStubLoading();
                            }
                        });
                task.start();

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                Toast.makeText(NormalCourseActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 恢复下载视频
     */
    private void resumeDownloadVideo() {
        // Restarts a video download through DownLoadManager. It returns at once when nothing was
        // started here (tempId is 0) or the list is empty.
        if (Empty.getInstance().isEmpty(mDownLoadList) || tempId == 0) {
            return;
        }

        SingleDownLoad mDestDownLoad = null;
        for (SingleDownLoad downLoad : mDownLoadList) {
            if (downLoad == null) {
                continue;
            }
            // Records are scanned in list order, and the first one matching either tempId or the
            // manager's current download id wins. A record matching the manager's id can therefore
            // be picked before the tempId record if it comes earlier.
            if (tempId == downLoad.downloadId) {
                mDestDownLoad = downLoad;
                break;
            } else if (DownLoadManager.getInstance().getCurrDownloadId() == downLoad.downloadId) {
                mDestDownLoad = downLoad;
                break;
            }
        }
        // The chosen record's direct task is paused before the manager starts it, so the same
        // download is not run by two owners.
        if (mDestDownLoad != null) {
            if (tempId != 0) {
                FileDownloader.getImpl().pause(tempId);
            }
            DownLoadManager.getInstance().start(mDestDownLoad);
        }
    }

    /**
     * Starts a download of one video and adds a SingleDownLoad record for it. When a signed URL
     * arrives, the manager's download and any earlier direct task are stopped first. The new
     * task's id then replaces tempId.
     */
    private void downLoad(final Course.VideoInfo info) {

        // 查重
        if (!Empty.getInstance().isEmpty(mDownLoadList)) {
            for (SingleDownLoad downLoad : mDownLoadList) {
                if (downLoad == null) {
                    continue;
                }
                // Duplicates are matched by course id and video title, not by URL. A match shows a
                // toast and returns before any request is sent.
                if (mCourseId.equals(downLoad.courseId) && info.title.equals(downLoad.videoName)) {
                    Toast.makeText(NormalCourseActivity.this, R.string.university_string_download_tip2, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        showViewStubLoading();

        NameValueUtils params = new NameValueUtils();
        params.put("video_url", info.url);
        UniversityManager.getInstance().requestSignedUrl(params, new BaseIF<SignedUrlResponse>() {
            @Override
            public void onSuccess(SignedUrlResponse response) {
                hideViewStubLoading();

                // 下载前先停止下载当前视频
                DownLoadManager.getInstance().stop();

                if (tempId != 0) {
                    FileDownloader.getImpl().pause(tempId);
                }

                // 实际文件地址
                String fileName = info.url.substring(info.url.lastIndexOf("/") + 1, info.url.length());
                final String realPath = F.getDownloadFile() + "/" + fileName;
                // pending, progress and paused copy soFarBytes from the downloader into this
                // record. completed copies totalBytes, which holds info.video_size once the fields
                // below are set.
                final SingleDownLoad record = new SingleDownLoad();

                // 开始下载
                BaseDownloadTask task = FileDownloader.getImpl().create(response.getData().video_url)
                        .setPath(realPath, false)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400)
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                record.soFarBytes = soFarBytes;
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                record.soFarBytes = soFarBytes;
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                record.soFarBytes = record.totalBytes;
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                record.soFarBytes = soFarBytes;
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                            }
                        });
                // start returns the task id. Storing it lets later courseware opens, resume and
                // onDestroy pause this newest task.
                tempId = task.start();

                // The record the listener writes progress into is filled in after the task starts
                // and put at the head of mDownLoadList. The list is persisted in onDestroy.
                mCurrDownLoad = record;
                // Uses mCourse.id, while the duplicate check above compares against mCourseId from
                // the intent.
                mCurrDownLoad.courseId = mCourse.id;
                mCurrDownLoad.videoUrl = response.getData().video_url;
                mCurrDownLoad.coverUrl = mCourse.cover_url;
                mCurrDownLoad.courseIntro = mCourse.intro;
                mCurrDownLoad.courseTitle = mCourse.title;
                mCurrDownLoad.courseTeacher = mCourse.teacher_name;
                mCurrDownLoad.videoName = info.title;
                mCurrDownLoad.videoPath = realPath;
                mCurrDownLoad.downloadId = tempId;
                mCurrDownLoad.totalBytes = info.video_size;

                // A new list is made when the loaded one is null or empty. Inserting at index 0
                // keeps the newest download first.
                if (Empty.getInstance().isEmpty(mDownLoadList)) {
                    mDownLoadList = new ArrayList<SingleDownLoad>();
                }
                mDownLoadList.add(0, mCurrDownLoad);

                Toast.makeText(NormalCourseActivity.this, R.string.university_string_download_tip1, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                Toast.makeText(NormalCourseActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Video most recently requested for playback. onComplete looks up its index to pick the next
     * video, and requestVideoUrl compares against it to drop stale responses.
     */
    private Course.VideoInfo currVideo;

    /**
     * Fetches a signed URL for a video and plays it. currVideo is set before the request, so when
     * two taps overlap, only the latest video's response reaches the player.
     */
    private void requestVideoUrl(final Course.VideoInfo info) {
        currVideo = info;

        showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        params.put("video_url", info.url);
        UniversityManager.getInstance().requestSignedUrl(params, new BaseIF<SignedUrlResponse>() {
            @Override
            public void onSuccess(SignedUrlResponse response) {
                // Identity comparison. A stale response returns without hiding the stub, leaving
                // that to the newer request's callback.
                if (info != currVideo) {
                    return;
                }
                hideViewStubLoading();

                SuperPlayerModel model = new SuperPlayerModel();
                model.videoURL = response.getData().video_url;
                model.title = currVideo.title;
                model.placeholderImage = currVideo.cover_url;

                mSuperPlayerView.playWithMode(model);

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                Toast.makeText(NormalCourseActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the download list. If a direct download was started here, it pauses that task and
     * restarts mCurrDownLoad through DownLoadManager. The player is then released, and also reset
     * unless its mode is 3.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A failed save is only printed, so the download handover and player release below still
        // run.
        try {
            DownLoadManager.getInstance().saveDownloadList(mDownLoadList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tempId != 0) {
            FileDownloader.getImpl().pause(tempId);
            DownLoadManager.getInstance().start(mCurrDownLoad);
        }

        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }
    }

    /**
     * 初始化超级播放器全局配置
     */
    private void initSuperVodGlobalSetting() {
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        // 关闭悬浮窗播放
        prefs.enableFloatWindow = false;
        // 设置播放器缓存策略
        prefs.maxCacheItem = 5;
        // 开启硬件加速
        prefs.enableHWAcceleration = true;
        prefs.renderMode = 1;
    }

    /**
     * Id returned by the last FileDownloader task started in downLoad; 0 means none has started on
     * this screen. Courseware opening, resumeDownloadVideo and onDestroy all check it.
     */
    private int tempId = 0;
    /**
     * Single handler for every clickable view on the screen, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.rb_collect) {

            // 收藏、取消收藏
            NameValueUtils params = new NameValueUtils();
            params.put("course_id", mCourse.id);
            int type;
            // The checkbox has already toggled when the click arrives. Type 1 is sent when it is
            // now checked and 0 when unchecked, and the toast reports the new state before the
            // server replies.
            if(rbCollect.isChecked()){
                type = 1;
            }else{
                type = 0;
            }
            params.put("type", type);
            com.dramerio.model.university.utils.ToastUtils.makeCustView(this, rbCollect.isChecked() ? R.string.university_string_collected : R.string.university_string_cancel_collection, Toast.LENGTH_SHORT).show();
            UniversityManager.getInstance().requestCollect(params, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    // On failure the box flips back to the state it had before the click.
                    rbCollect.setChecked(!rbCollect.isChecked());
                    Toast.makeText(NormalCourseActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                }
            });

        } else if (R.id.course_comment == vId) {
            showCommentContent();
        } else if (R.id.live_comment_hide_iv == vId) {
            hideCommentContent(v);
        } else if (R.id.live_comment_input_et == vId) {
            // A new popup is created on every tap of the input field. Text already typed is copied
            // into it, and on dismiss the popup's text is written back with the cursor at the end.
            mPopWindow = new CommentEditPopWindow(this,getWindow().getDecorView().getRootView(), new CommentEditPopWindow.OnEditPopupWindowListener() {
                @Override
                public void onConfirm(String content) {
                    createComment(content);
                }

                @Override
                public void onDismiss(String content) {
                    live_comment_input_et.setText(content);
                    live_comment_input_et.setSelection(content.length());
                    mHandler.sendEmptyMessageDelayed(hide_softkeyboard, 200);
                }
            });
            if (!TextUtils.isEmpty(live_comment_input_et.getText().toString())) {
                mPopWindow.setEditInputContent(live_comment_input_et.getText().toString());
            }
            mPopWindow.show();
        } else if (R.id.live_comment_input_submit == vId) {
            // Blank input sends nothing; only non-empty text is posted.
            if (!TextUtils.isEmpty(live_comment_input_et.getText().toString())) {
                createComment(live_comment_input_et.getText().toString());
            }
        }
    }

    /**
     * Opens the panel and reloads from page 1. Also called after a successful post, so the new
     * comment appears in the list.
     */
    private void showCommentContent() {
        live_comment_root_rl.setVisibility(View.VISIBLE);
        mIsRefresh = true;
        mNextPage = 1;
        requestCommentList();
    }

    /**
     * Uses INVISIBLE, while a back press uses GONE; both hide the panel, and onBackPressed checks
     * only for VISIBLE.
     */
    private void hideCommentContent(View view) {
        live_comment_root_rl.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Clears the input before the request. The content is converted by EmojiUtil.stringToUnicode
     * before it is sent.
     */
    private void createComment(String content) {
        live_comment_input_et.setText("");
        UniversityManager.getInstance().requestCreateComment(EmojiUtil.stringToUnicode(content), mCourseId, new BaseIF<CreateCommentEntity>() {
            @Override
            public void onSuccess(CreateCommentEntity createCommentEntity) {
                com.dramerio.model.university.utils.ToastUtils.makeCustView(NormalCourseActivity.this, R.string.university_string_comment_submit_success, Toast.LENGTH_SHORT).show();
                showCommentContent();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                com.dramerio.model.university.utils.ToastUtils.makeCustView(NormalCourseActivity.this, R.string.university_string_comment_submit_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Ends whichever gesture started the request. requestCommentList passes 0 on success and 1 on
     * failure.
     */
    private void finishRefreshOrLoadmore(int succ) {
        if (mIsRefresh) {
            live_comment_lv.refreshFinish(succ);
        } else {
            live_comment_lv.loadmoreFinish(succ);
        }
    }

    /**
     * On success, removes the row at the saved position and lowers the total by one. For example,
     * 12 becomes 11 and is shown in parentheses through getCorrectNum.
     */
    private void requestDeleteComment(String id, final int position) {
        UniversityManager.getInstance().requestDeleteComment(id, mCourseId, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                com.dramerio.model.university.utils.ToastUtils.makeCustView(NormalCourseActivity.this, R.string.university_string_comment_delete_success, Toast.LENGTH_SHORT).show();
                mListData.remove(position);
                commentAdapter.notifyDataSetChanged();
                live_comment_num_tv.setText("(" + UniversityUtils.getCorrectNum(NormalCourseActivity.this,--live_comment_num) + ")");
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                com.dramerio.model.university.utils.ToastUtils.makeCustView(NormalCourseActivity.this, R.string.university_string_comment_delete_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches page mNextPage with comment_page_size items. The refresh or load-more animation is
     * always ended, and list spacing and empty text are set before the data is checked.
     */
    private void requestCommentList() {
        UniversityManager.getInstance().requestCommentList(mCourseId,mNextPage,comment_page_size, new BaseIF<CommentsListEntity>() {
            @Override
            public void onSuccess(CommentsListEntity commentsListEntity) {
                finishRefreshOrLoadmore(0);
                live_comment_lv.getListView().setDividerHeight(DPUtils.dp2px(NormalCourseActivity.this, 20));
                live_comment_lv.setEmptyIconAndText(0, getString(R.string.university_string_no_comment), "");
                // A response without data or list still ends the gesture, but leaves the list, the
                // page and the count unchanged.
                if(commentsListEntity.data == null || commentsListEntity.data.list == null){
                    return;
                }
                if(mIsRefresh){
                    mListData.clear();
                }
                mListData.addAll(commentsListEntity.data.list);
                commentAdapter.notifyDataSetChanged();
                // has_more above 0 advances paging, for example from page 2 to 3. Otherwise
                // mNextPage becomes 0, which stops further load-more requests.
                if(commentsListEntity.data.has_more > 0){
                    mNextPage++;
                }else{
                    mNextPage = 0;
                }
                live_comment_num = commentsListEntity.data.total;
                live_comment_num_tv.setText("(" + UniversityUtils.getCorrectNum(NormalCourseActivity.this, commentsListEntity.data.total) + ")");
                if(mIsRefresh){
                    live_comment_lv.getListView().setSelection(live_comment_lv.getListView().getTop());
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment panel. Only when the panel is not visible does the
        // activity handle back normally.
        if(live_comment_root_rl.getVisibility() == View.VISIBLE){
            live_comment_root_rl.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the player only when its state is 1. When its mode is also 3, it asks for mode
        // 1.
        if (mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(1);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mSuperPlayerView.getPlayMode() != 3) {
        }

    }

    /**
     * Plays the video after currVideo in course order; after the last video the player stops. For
     * example, with 3 videos, finishing index 1 plays index 2, and finishing index 2 stops.
     */
    @Override
    public void onComplete() {
        // 当前视频播放完成，自动播放列表下一个视频
        int index = mCourse.video_info.indexOf(currVideo);
        if (index < mCourse.video_info.size() - 1) {
            requestVideoUrl(mCourse.video_info.get(index + 1));
        }else{
            mSuperPlayerView.stop();
        }
    }
}
