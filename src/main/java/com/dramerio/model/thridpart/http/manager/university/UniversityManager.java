/*
 * Wraps a set of course, live-stream, favourite, comment and device-cloud endpoints behind one
 * shared instance, turning each call into an asynchronous request on the app-wide queue. Every
 * request method follows the same path: it wraps the caller's BaseIF in an
 * HttpRequest.RequestListener, asks HttpRequest for a Gson-decoding GET or POST whose target type
 * comes from a TypeToken, and adds it to HttpManager's RequestQueue. A decoded body whose code is
 * "0" goes to onSuccess; any other code, and any transport failure, ends in onFailed as a
 * VolleyEntity. A few successful writes also send a fixed pair of codes to UploadReportLogUtils.
 * updateUserType is the exception: it serialises a logger record to JSON and hands it to a shared
 * CLoggerNetwork instead of the queue.
 */
package com.dramerio.model.thridpart.http.manager.university;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.university.entity.AttendenceResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.CloudInfoEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CommentsListCursorEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CommentsListEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseAddResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseCollectEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseDetailResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseDetailsEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseInvalidstoreEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseLiveAttendenceEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseViewsEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CreateCommentEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.LiveResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.SignedUrlResponse;
import com.dramerio.model.thridpart.logger.CLoggerNetwork;
import com.dramerio.model.thridpart.logger.ILoggerCallback;
import com.dramerio.model.thridpart.logger.bean.CLoggerInfo;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

import java.util.ArrayList;
import java.util.List;

public class UniversityManager {
    /**
     * The constructor is private, so the holder below creates the only instance and callers must
     * go through getInstance.
     */
    private UniversityManager() {

    }

    /**
     * Holder-class idiom: the JVM initialises this nested class, and so creates the manager, only
     * on first access to mgr, and class initialisation is thread-safe without explicit locking.
     */
    private static class UniversityManagerHolder {
        private static final UniversityManager mgr = new UniversityManager();
    }

    /**
     * Every caller gets the same instance, so mLoggerNetwork is shared by all of them.
     */
    public static UniversityManager getInstance() {
        return UniversityManagerHolder.mgr;
    }

    /**
     * The only per-instance state; used solely by updateUserType, and since the manager is a
     * singleton, every logger upload goes through this one object.
     */
    private CLoggerNetwork mLoggerNetwork = new CLoggerNetwork();

    /**
     * Banner列表、推荐、回放、直播列表
     *
     * @param params
     * @param listener
     */
    public void requestBannerList(NameValueUtils params, final BaseIF<CourseResponse> listener) {
        // Listener pattern shared by most methods: success means a decoded body whose code is
        // exactly "0"; anything else is turned into a failure. The listener is used without a null
        // check here, so callers must pass one.
        HttpRequest<CourseResponse> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseResponse>() {
            @Override
            public void onRequestSuccess(CourseResponse response) {
                // The "0".equals form tolerates a null code: a body without a code is treated as a
                // failure rather than a success.
                if ("0".equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    // Business errors are wrapped with the server's code and message, so callers
                    // handle them in the same onFailed as network errors. Example: code "1", msg
                    // "x" gives onFailed(VolleyEntity("1","x")) and onSuccess is never called.
                    listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Transport-level failures from HttpRequest are passed on unchanged.
                listener.onFailed(volleyEntity);
            }
        });
        // The anonymous TypeToken subclass keeps the generic type CourseResponse at runtime so
        // Gson can decode into it; the params map is handed to the POST request as its parameters.
        Request<CourseResponse> request = httpRequest.createGsonRequestByPost(UniversityCommon.getBannerListUrl(), params.params, null, new TypeToken<CourseResponse>() {
        });
        // Adding to the queue returns at once; the outcome arrives later through the listener
        // above, so this method itself never reports success or failure.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取课程列表
     *
     * @param listener
     */
    public void requestCourseList(NameValueUtils params, final BaseIF<CourseResponse> listener) {
        // Same flow as requestBannerList, differing only in the endpoint; both decode into
        // CourseResponse, so a caller tells the lists apart by which method it called, not by the
        // result type.
        HttpRequest<CourseResponse> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseResponse>() {
            @Override
            public void onRequestSuccess(CourseResponse response) {
                if ("0".equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<CourseResponse> request = httpRequest.createGsonRequestByPost(UniversityCommon.getCourseListUrl(), params.params, null, new TypeToken<CourseResponse>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 添加课程
     *
     * @param params
     * @param listener
     */
    public void requestCourseAdd(NameValueUtils params, final BaseIF<CourseAddResponse> listener) {
        // Posts the caller-built parameters to the course-add endpoint and decodes a
        // CourseAddResponse; the listener must be non-null.
        HttpRequest<CourseAddResponse> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseAddResponse>() {
            @Override
            public void onRequestSuccess(CourseAddResponse response) {
                if ("0".equals(response.getCode())) {
                    listener.onSuccess(response);

                    // Reporting happens only on code "0" and only after the listener has run; a
                    // failed add sends no report.
                    UploadReportLogUtils.getInstance().reportLog("1008", "1005");
                } else {
                    listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<CourseAddResponse> request = httpRequest.createGsonRequestByPost(UniversityCommon.getCourseAddUrl(), params.params, null, new TypeToken<CourseAddResponse>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 上传图片获取地址、上传视频获取地址
     *
     * @param params
     * @param listener
     */
    public void requestSignedUrl(NameValueUtils params, final BaseIF<SignedUrlResponse> listener) {
        // Fetches a signed address for a later upload via GET; the parameters travel in the URL,
        // not as a request body.
        HttpRequest<SignedUrlResponse> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<SignedUrlResponse>() {
            @Override
            public void onRequestSuccess(SignedUrlResponse response) {
                if ("0".equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The query text produced by params.toString(false) is concatenated straight onto the
        // endpoint, so params.params is not sent separately and both body arguments are null.
        Request<SignedUrlResponse> request = httpRequest.createGsonRequestByGet(UniversityCommon.getGetSignedUrl() + params.toString(false), null, null, new TypeToken<SignedUrlResponse>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 设置收藏接口
     *
     * @param params
     * @param listener
     */
    public void requestCollect(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Posts a favourite change built by the caller; compare requestUpdateCollegeCollect, which
        // builds its own course_id and type parameters for a different endpoint.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if ("0".equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(UniversityCommon.getCollectUrl(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 课程详情、回放详情、直播详情接口
     *
     * @param params
     * @param listener
     */
    public void requestCourseDetail(NameValueUtils params, final BaseIF<CourseDetailResponse> listener) {
        // Serves the course, replay and live detail views through one endpoint; which one is
        // returned depends only on the caller's parameters.
        HttpRequest<CourseDetailResponse> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseDetailResponse>() {
            @Override
            public void onRequestSuccess(CourseDetailResponse response) {
                if ("0".equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<CourseDetailResponse> request = httpRequest.createGsonRequestByPost(UniversityCommon.getDetailUrl(), params.params, null, new TypeToken<CourseDetailResponse>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 添加回放、直播浏览次数
     *
     * @param params
     * @param listener
     */
    public void requestView(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Unlike the methods above, every listener call here is null-guarded, so a caller may pass
        // null to fire the view count without waiting for the outcome.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if ("0".equals(response.getCode())) {
                    // With a null listener, both success and failure are silently dropped.
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        // GET with the query text appended to the URL, the same construction as requestSignedUrl.
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.getViewUrl() + params.toString(false), null, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 更新直播的状态
     *
     * @param params
     * @param listener
     */
    public void requestUpdateStatus(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        // Same null-tolerant listener handling as requestView; the status values come entirely
        // from the caller's parameters, appended to the URL as a query.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if ("0".equals(response.getCode())) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.getUpdateStatusUrl() + params.toString(false), null, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 添加直播出勤人员
     *
     * @param params
     * @param listener
     */
    public void requestAttendence(NameValueUtils params, final BaseIF<AttendenceResponse> listener) {
        // Null-tolerant like requestView, but decodes the richer AttendenceResponse; compare
        // requestGetAttendence, which reads attendance for one course_id.
        HttpRequest<AttendenceResponse> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<AttendenceResponse>() {
            @Override
            public void onRequestSuccess(AttendenceResponse response) {
                if ("0".equals(response.getCode())) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        Request<AttendenceResponse> request = httpRequest.createGsonRequestByGet(UniversityCommon.getAttendenceUrl() + params.toString(false), null, null, new TypeToken<AttendenceResponse>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取正在直播列表
     *
     * @param listener
     */
    public void requestLives(final BaseIF<LiveResponse> listener) {
        // Takes no parameters at all; the listener may be null, in which case the result is
        // discarded.
        HttpRequest<LiveResponse> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<LiveResponse>() {
            @Override
            public void onRequestSuccess(LiveResponse response) {
                if ("0".equals(response.getCode())) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        // Fixed URL with no query text and null body arguments.
        Request<LiveResponse> request = httpRequest.createGsonRequestByGet(UniversityCommon.getLivedCourseUrl(), null, null, new TypeToken<LiveResponse>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取我的大学课程列表
     *
     * @param page
     * @param page_size
     * @param listener
     */
    public void requestMyCourse(String page, int page_size, final BaseIF<CourseEntity> listener) {
        // From here on most methods use a second pattern: a null decoded body is checked first,
        // and every failure, including a non-"0" code, is routed through this listener's own
        // onRequestFailed so there is a single place that calls listener.onFailed.
        HttpRequest<CourseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseEntity>() {
            @Override
            public void onRequestSuccess(CourseEntity response) {
                // A null body takes the failure path instead of reaching getCode.
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        // Calling the anonymous listener's own onRequestFailed reuses the
                        // forwarding below, so business errors and transport errors reach the
                        // caller the same way.
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    // A missing body is reported with a null code and a null message, so callers
                    // must not assume either field is set in onFailed.
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // Parameters are built here rather than by the caller; page is passed on as a String and
        // page_size as an int.
        NameValueUtils params = new NameValueUtils();
        params.put("page", page);
        params.put("page_size", page_size);
        Request<CourseEntity> request = httpRequest.createGsonRequestByPost(UniversityCommon.CollegeMyCourseUrl(), params.params, null, new TypeToken<CourseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 删除大学课程
     *
     * @param course_id
     * @param listener
     */
    public void requestDeleteCourse(String course_id, final BaseIF<BaseEntity> listener) {
        // Posts a single id to the delete endpoint; the listener must be non-null.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);

                        // Sent only after a successful delete, with a code pair different from the
                        // add and edit reports.
                        UploadReportLogUtils.getInstance().reportLog("1008", "1002");
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        NameValueUtils params = new NameValueUtils();
        // The course id is posted under the key "id", not "course_id".
        params.put("id", course_id);
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(UniversityCommon.CollegeDeleteUrl(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取收藏列表
     *
     * @param page
     * @param page_size
     * @param listener
     */
    public void requestCollegeCollectList(int page, int page_size, final BaseIF<CourseCollectEntity> listener) {
        // Paged favourites list; page and page_size are ints here, unlike requestMyCourse where
        // page is a String.
        HttpRequest<CourseCollectEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseCollectEntity>() {
            @Override
            public void onRequestSuccess(CourseCollectEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The two-argument GET form: UniversityCommon builds the full URL, paging included, from
        // the arguments, so no parameter map or body is involved.
        Request<CourseCollectEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.CollegeCollectListUrl(page, page_size), new TypeToken<CourseCollectEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 取消或收藏
     *
     * @param course_id
     * @param collect
     * @param listener
     */
    public void requestUpdateCollegeCollect(String course_id, String collect, final BaseIF<BaseEntity> listener) {
        // Builds its own POST body from two strings; the listener must be non-null.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        NameValueUtils params = new NameValueUtils();
        params.put("course_id", course_id);
        // The collect argument is sent under the key "type", passed through as given.
        params.put("type", collect);
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(UniversityCommon.CollegeCollectUrl(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取课程详情
     *
     * @param course_id
     * @param listener
     */
    public void requestCollegeDetails(String course_id, final BaseIF<CourseDetailsEntity> listener) {
        // Posts one "id" to a different endpoint from requestCourseDetail and decodes into
        // CourseDetailsEntity rather than CourseDetailResponse.
        HttpRequest<CourseDetailsEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseDetailsEntity>() {
            @Override
            public void onRequestSuccess(CourseDetailsEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        NameValueUtils params = new NameValueUtils();
        params.put("id", course_id);
        Request<CourseDetailsEntity> request = httpRequest.createGsonRequestByPost(UniversityCommon.CollegeDetailsUrl(), params.params, null, new TypeToken<CourseDetailsEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 更新课程状态
     *
     * @param id
     * @param state
     * @param sn
     * @param listener
     */
    public void requestUpdateCourseStatus(String id, String state, String sn, String device_auto_id, final BaseIF<BaseEntity> listener) {
        // Takes sn and device_auto_id in addition to id and state; all four are handed to
        // UniversityCommon.UpdateStatusUrl, which produces the GET URL.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });

        // No parameter map: every value reaches the server only through the URL built from the
        // four arguments.
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.UpdateStatusUrl(id, state, sn, device_auto_id), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获得管理学校列表
     *
     * @param listener
     */
    public void requestGetInvalidstore(final BaseIF<CourseInvalidstoreEntity> listener) {
        // Argument-free GET whose URL comes entirely from UniversityCommon; the listener must be
        // non-null.
        HttpRequest<CourseInvalidstoreEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseInvalidstoreEntity>() {
            @Override
            public void onRequestSuccess(CourseInvalidstoreEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<CourseInvalidstoreEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.GetInvalidstoreUrl(), new TypeToken<CourseInvalidstoreEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 直播人员出勤
     *
     * @param course_id
     * @param listener
     */
    public void requestGetAttendence(String course_id, final BaseIF<CourseLiveAttendenceEntity> listener) {
        // Reads attendance for one course via a course_id-based URL; compare requestAttendence,
        // which sends caller-built query parameters.
        HttpRequest<CourseLiveAttendenceEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseLiveAttendenceEntity>() {
            @Override
            public void onRequestSuccess(CourseLiveAttendenceEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<CourseLiveAttendenceEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.getLiveAttendenceUrl(course_id), new TypeToken<CourseLiveAttendenceEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 浏览或出勤
     *
     * @param course_id
     * @param listener
     */
    public void requestGetViews(String course_id, int is_view, int page, int page_size, final BaseIF<CourseViewsEntity> listener) {
        // is_view, page and page_size are all folded into the URL by getViewsUrl together with
        // course_id; the value of is_view selects what the server returns, and this method passes
        // it through untouched.
        HttpRequest<CourseViewsEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseViewsEntity>() {
            @Override
            public void onRequestSuccess(CourseViewsEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<CourseViewsEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.getViewsUrl(course_id, is_view, page, page_size), new TypeToken<CourseViewsEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取设备的云存储设置信息
     *
     * @param device_auto_id
     * @param listener
     */
    public void requestCloudInfo(String device_auto_id, final BaseIF<CloudInfoEntity> listener) {
        // Looks up the cloud settings for one device; the device id reaches the server only
        // through the URL.
        HttpRequest<CloudInfoEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CloudInfoEntity>() {
            @Override
            public void onRequestSuccess(CloudInfoEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<CloudInfoEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.getDeviceCloudInfoUrl(device_auto_id), new TypeToken<CloudInfoEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 直播推流文件上传到云存储
     *
     * @param device_auto_id
     * @param start_time
     * @param end_time
     * @param cycle
     * @param type
     * @param voice
     * @param listener
     */
    public void setDeviceCloud(String device_auto_id, String start_time, String end_time, int cycle, int type, int voice, String Stry, String force, final BaseIF<BaseEntity> listener) {
        // Despite the POST-like purpose, the settings are sent as a GET whose URL encodes all
        // eight values; cycle, type and voice are ints, and the rest are strings.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });

        // Stry and force are passed through exactly as received, in the same position order as the
        // method's own parameters.
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.setDeviceCloudUrl(device_auto_id, start_time, end_time, cycle, type, voice, Stry, force), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 课程编辑
     *
     * @param params
     * @param listener
     */
    public void requestCourseEdit(NameValueUtils params, final BaseIF<CourseAddResponse> listener) {
        // Same flow as requestCourseAdd, with the same response type but the edit endpoint and its
        // own report code pair.
        HttpRequest<CourseAddResponse> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CourseAddResponse>() {
            @Override
            public void onRequestSuccess(CourseAddResponse response) {
                if ("0".equals(response.getCode())) {
                    listener.onSuccess(response);

                    // As with the add, the report runs only on code "0" and after the listener
                    // returns.
                    UploadReportLogUtils.getInstance().reportLog("1008", "1003");
                } else {
                    listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<CourseAddResponse> request = httpRequest.createGsonRequestByPost(UniversityCommon.getCourseEditUrl(), params.params, null, new TypeToken<CourseAddResponse>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Builds one logger record and sends it through the shared CLoggerNetwork rather than the
     * request queue, so the outcome reaches the ILoggerCallback, not a BaseIF.
     */
    public void updateUserType(String device_auto_id, String channel_id, int type, String starttime, String endtime, ILoggerCallback callback) {

        // type is given to the constructor, while channel, device and the two times are set on the
        // fields and setters afterwards.
        CLoggerInfo mLogLogin = new CLoggerInfo(type);
        mLogLogin.channel_id = channel_id;
        mLogLogin.device_auto_id = device_auto_id;
        mLogLogin.setStartTime(starttime);
        mLogLogin.setEndTime(endtime);

        // The record is wrapped in a list so that the serialised payload is a JSON array; with one
        // entry it has the form [ {...} ].
        List<CLoggerInfo> mList = new ArrayList<>();
        mList.add(mLogLogin);

        // A fresh Gson is created on each call; toJson uses the list's runtime contents, so the
        // CLoggerInfo fields decide the JSON keys.
        Gson gson = new Gson();
        String json = gson.toJson(mList);
        // Hands the JSON and the callback to CLoggerNetwork; this method returns before any result
        // is known.
        mLoggerNetwork.requestLogger(json, callback);
    }

    /**
     * Sends only the device serial, inside the URL built by setDeviceCloudTokenUrl; the listener
     * must be non-null.
     */
    public void setDeviceCloudToken(String device_sn, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });

        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.setDeviceCloudTokenUrl(device_sn), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //创建评论
    public void requestCreateComment(String comment, String course_id, final BaseIF<CreateCommentEntity> listener) {
        // Posts a new comment; the decoded CreateCommentEntity is handed over only when its code
        // is "0".
        HttpRequest<CreateCommentEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CreateCommentEntity>() {
            @Override
            public void onRequestSuccess(CreateCommentEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        NameValueUtils params = new NameValueUtils();
        // The comment body is posted under the key "text".
        params.put("text", comment);
        params.put("course_id", course_id);
        Request<CreateCommentEntity> request = httpRequest.createGsonRequestByPost(UniversityCommon.CreateCommentUrl(),
                params.params, null, new TypeToken<CreateCommentEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //评论列表
    public void requestCommentList(String course_id, int page, int page_size, final BaseIF<CommentsListEntity> listener) {
        // Page-based comment list: course_id, page and page_size are all encoded into the URL by
        // CommentListUrl.
        HttpRequest<CommentsListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CommentsListEntity>() {
            @Override
            public void onRequestSuccess(CommentsListEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<CommentsListEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.CommentListUrl(course_id, page, page_size),
                new TypeToken<CommentsListEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //评论列表
    public void requestCommentListCursor(String course_id, String cursor, int count, final BaseIF<CommentsListCursorEntity> listener) {
        // Cursor-based variant of the comment list: the caller passes the cursor string and a
        // count instead of a page number, and decodes a different entity type.
        HttpRequest<CommentsListCursorEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<CommentsListCursorEntity>() {
            @Override
            public void onRequestSuccess(CommentsListCursorEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // course_id, cursor and count are folded into the URL; this method does not interpret the
        // cursor.
        Request<CommentsListCursorEntity> request = httpRequest.createGsonRequestByGet(UniversityCommon.CommentListCursorUrl(course_id, cursor, count),
                new TypeToken<CommentsListCursorEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    //删除评论
    public void requestDeleteComment(String comments_id, String course_id, final BaseIF<BaseEntity> listener) {
        // Deleting a comment needs both the comment id and its course id; both are posted to the
        // delete endpoint.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        NameValueUtils params = new NameValueUtils();
        // The key names here differ from requestCreateComment's: the comment is identified by
        // "comments_id".
        params.put("comments_id", comments_id);
        params.put("course_id", course_id);
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(UniversityCommon.DeleteCommentUrl(),
                params.params, null, new TypeToken<BaseEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
