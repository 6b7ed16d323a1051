/*
 * Runs the check-in screen: it gathers a store, an address, a photo URL, a remark and the device
 * id, then submits them through AttendanceManager. On creation it asks for the permission result,
 * starts a one-second clock thread and starts Baidu location. The first fix stops location and
 * launches both a reverse geocode that fills the address and a store request by latitude and
 * longitude whose reply sets the store. Replies from AttendanceManager arrive as EventBus events
 * on the onEventMainThread overloads, which are subscribed only between onStart and onStop. Child
 * screens replace the store (request 2) or the map position (3), and a camera shot (5) goes
 * through the cropper (7), which returns the uploaded picture's URL.
 */
package com.dramerio.library.model.attendance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.frame.lib.log.F;
import com.frame.lib.utils.FileProviderUtils;
import com.frame.lib.utils.SystemUtil;
import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.http.entity.AttendanceEntity;
import com.dramerio.library.model.attendance.http.entity.AttendancePermissionEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceReq;
import com.dramerio.library.model.attendance.http.entity.AttendanceStoreEntity;
import com.dramerio.library.model.attendance.http.entity.AttendanceStoreReq;
import com.dramerio.library.model.attendance.model.AttendanceManager;
import com.dramerio.library.model.attendance.utils.BaiduUtil;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AttendanceActivity extends BaseTitleBarActivity implements OnGetGeoCoderResultListener {

    /**
     * Set from the permission event. Because it is static, it keeps the last result beyond this
     * instance. Only a value whose code is "0" lets the record screen open.
     */
    public static AttendancePermissionEntity permisson;

    private EditText attendance_remark;//编辑框
    private TextView attendance_pos;
    private Button attendance_choose;
    private ImageView attendance_camera;
    private TextView attendancemap_name;//门店
    private TextView attendancemap_add;//地址
    private Button createCommit;//提交按钮
    private GeoCoder mSearch;//反地理编码
    private Button attendancemap_pos;//查看地图
    /**
     * Starts non-null so the reverse geocode result can write its address into it. A map result
     * (request 3) replaces the whole object, including the address sent on commit.
     */
    private PoiInfo poi = new PoiInfo();//地图位置信息
    private String storeId;// store_id
    private String storeName;//门店名称
    /**
     * Null until the first location fix, so opening the store chooser before then passes a null
     * extra.
     */
    private AttendanceStoreReq storeReq;// 门店请求（当前经纬度）
    // 相机拍照保存的文件名
    private static final String DEFAULT_EVENT_NAME = "camera_image.jpg";
    /**
     * The camera writes its output to this file, and the cropper later reads the same path as
     * crop_type 5.
     */
    private File mHeaderFile;
    /**
     * picUrl comes back from the cropper; device is set once in initDatas.
     */
    private String picUrl, device;
    private TextView attendance_date;//时间
    /**
     * Clock worker; onDestroy interrupts it to end its loop.
     */
    private Thread timeThread;


    /**
     * Holds the commit reply and is assigned just before AttendanceSuccessActivity is started.
     */
    public static AttendanceEntity attendanceEntity;// 考勤数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance);
        // The reply arrives later as an AttendancePermissionEntity event. Until it arrives, the
        // record button shows the no-permission toast.
        AttendanceManager.getInstance().attendancePermisson();// 获取权限
        this.mHeaderFile = new File(F.getScreenShotFile(), DEFAULT_EVENT_NAME);
        initViews();
        // initDatas shows the loading view. It stays up until a store reply or a VolleyEntity
        // failure event hides it.
        initDatas();
    }


    @Override
    protected void onChangedTitleBarStyle(TextView centerView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(centerView, leftView, rightView);
        String title = AttendanceManager.getInstance().getModuleOtherConfigs().moduleTitle;
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.attendance);
        }
        centerView.setText(title);
        rightView.setText(getString(R.string.attendance_record));
        rightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        // A null permisson means the reply has not arrived yet; any code other than "0" is treated
        // as denied.
        if (permisson != null && permisson.getCode().equals("0")) {
            startActivity(new Intent(this, AttendanceRecordActivity.class).putExtra("permisson", permisson));
        } else {
            Toast.makeText(this, getString(R.string.attendan_permission), Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        attendance_date = (TextView) findViewById(R.id.attendance_date);
        // The thread only posts strings; the TextView itself is updated on the main thread through
        // handler.
        timeThread = new Thread(new TimeThread());
        timeThread.start();
        attendance_pos = (TextView) findViewById(R.id.attendance_pos);
        attendance_remark = (EditText) findViewById(R.id.attendance_remark);
        attendance_choose = (Button) findViewById(R.id.attendance_choose);
        attendance_camera = (ImageView) findViewById(R.id.attendance_camera);
        attendance_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeToOpenCamera();
            }
        });
        attendancemap_name = (TextView) findViewById(R.id.attendancemap_name);
        attendancemap_add = (TextView) findViewById(R.id.attendancemap_add);
        createCommit = (Button) findViewById(R.id.createCommit);
        attendancemap_pos = (Button) findViewById(R.id.attendancemap_pos);
        attendance_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AttendanceActivity.this, AttendanceStoreActivity.class);
                intent.putExtra("STORE_ID", storeId);
                intent.putExtra("STORE_NAME", storeName);
                intent.putExtra("store", storeReq);
                // Request code 2; onActivityResult reads STORE_ID and STORE_NAME back from the
                // result.
                startActivityForResult(intent, 2);
            }
        });
        attendancemap_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3; the map screen returns a PoiInfo under STORE_poi.
                startActivityForResult(new Intent(AttendanceActivity.this
                        , AttendanceMapActivity.class).putExtra("poi", poi), 3);
            }
        });
        createCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceReq req = new AttendanceReq();
                req.store_id = storeId;
                req.note = attendance_remark.getText().toString();
                req.device = device;
                req.pic = picUrl;
                // getParcelableExtra yields null when a map result lacks STORE_poi, so poi may be
                // null here.
                if (poi != null) {
                    req.current_position = poi.address;
                }

                // All five fields must be non-empty. The commit therefore waits for a store, a
                // remark, a device id, an uploaded photo URL and a resolved address. For example,
                // a private-cloud upload returns an empty picUrl, which keeps this branch from
                // running.
                if (!TextUtils.isEmpty(req.store_id) && !TextUtils.isEmpty(req.note) && !TextUtils.isEmpty(req.device)
                        && !TextUtils.isEmpty(req.pic) && !TextUtils.isEmpty(req.current_position)) {//判断参数是否为空
                    // Either the success event or the VolleyEntity failure event hides this
                    // loading view.
                    showViewStubLoading();
                    AttendanceManager.getInstance().attendanceCommit(req);//提交数据
                } else {
                    Toast.makeText(AttendanceActivity.this, getString(R.string.attendance_incomplete), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 刷新时间

    private Handler handler = new Handler() {
        // The handler is built by a field initializer during construction on the main thread, so
        // messages from TimeThread are handled on the UI thread. The what code 100 is never
        // checked.
        public void handleMessage(Message msg) {
            attendance_date.setText((String) msg.obj);
        }
    };

    /**
     * 获取系统时间
     */
    class TimeThread implements Runnable {
        @Override
        public void run() {
            // Loops until interrupted. An interrupt during sleep raises InterruptedException and
            // breaks the loop, and an interrupt set between sleeps makes the next sleep throw at
            // once.
            while (true) {
                try {
                    // The format is rebuilt on each tick and gives year, month and day, then
                    // 24-hour time to the second.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
                    String time = sdf.format(new Date());

                    Message msg = handler.obtainMessage(100, time);
                    handler.sendMessage(msg); // 发送消息
                    Thread.sleep(1000); // 休眠1000毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }


    //考勤提交成功，跳转到成功界面

    public void onEventMainThread(AttendanceEntity entity) {
        // Hides the loading view shown by the commit click before leaving for the success screen.
        hideViewStubLoading();
        attendanceEntity = entity;
        startActivity(new Intent(this, AttendanceSuccessActivity.class));
    }

    //请求失败

    public void onEventMainThread(VolleyEntity entity) {
        // A failed request reported as VolleyEntity only hides the loading view; no message is
        // shown and the form keeps its values.
        hideViewStubLoading();
    }

    //考勤权限

    public void onEventMainThread(AttendancePermissionEntity entity) {
        permisson = entity;
    }

    //获取反地理编码

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code leaves the address text and poi.address unchanged, so a
        // commit that needs the address stays blocked.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(AttendanceActivity.this, "抱歉，未能定位", Toast.LENGTH_LONG).show();
            return;
        }
        attendancemap_add.setText(result.getAddress());
        poi.address = result.getAddress();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled child, such as the cropper's back key, leaves
        // all current values untouched.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 2) {
                    storeId = data.getStringExtra("STORE_ID");
                    storeName = data.getStringExtra("STORE_NAME");
                    attendance_pos.setText(storeName);
                    attendancemap_name.setText(storeName);
                } else if (requestCode == 5) {
                    openChooseStoreToEvent(requestCode, data);
                } else if (requestCode == 7) {
                    // Cropper result: picUrl is the remote address sent on commit, and picPath is
                    // the local file decoded for the preview.
                    picUrl = data.getStringExtra("picUrl");
                    String filePath = data.getStringExtra("picPath");
                    //更新本地
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    attendance_camera.setImageBitmap(bitmap);
                } else if (requestCode == 3) {
                    // Replaces poi, so the name and address now come from the map choice and the
                    // reverse geocode value is dropped.
                    poi = (PoiInfo) data.getParcelableExtra("STORE_poi");
                    attendancemap_name.setText(poi.name);
                    attendancemap_add.setText(poi.address);
                }
                break;
            default:
                break;
        }
    }


    private void openChooseStoreToEvent(int requestCode, Intent data) {
        try {
            Intent intent = new Intent(this, AttendanceCropperActivity.class);
            Bundle bundle = new Bundle();
            // crop_type tells the cropper which input to read: 4 reads crop_uri and 5 reads
            // crop_path.
            bundle.putInt("crop_type", requestCode);
            if (requestCode == 4) {

                bundle.putParcelable("crop_uri", data.getData());
            } else if (requestCode == 5) {

                bundle.putString("crop_path", mHeaderFile.getAbsolutePath());
            }
            intent.putExtras(bundle);
            // Request code 7 routes the cropper's picUrl and picPath back to onActivityResult.
            startActivityForResult(intent, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 相机

    private void executeToOpenCamera() {
        try {
            // The capture intent built by FileProviderUtils targets mHeaderFile. Its result,
            // request code 5, then opens the cropper.
            Intent cameraIntent = FileProviderUtils.getImageCaptureIntent(AttendanceActivity.this, mHeaderFile);
            startActivityForResult(cameraIntent, 5);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AttendanceActivity.this, "抱歉，无法打开相机", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids a second registration when onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Paired with onStart, so the event handlers are subscribed only while the activity is
        // started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void initDatas() {
        showViewStubLoading();
        device = SystemUtil.getPhoneDeviceId();
        // The listener's first non-null fix drives both the address lookup and the store request.
        BaiduUtil.getInstance().init(new MyLocationListenner());//定位服务

        // 反地理编码
        mSearch = GeoCoder.newInstance();
        // Reverse geocode replies come back to onGetReverseGeoCodeResult on this activity.
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    //门店请求

    private void reqquestStore() {
        // The reply arrives as an AttendanceStoreEntity event.
        AttendanceManager.getInstance().attendanceStore(storeReq);
    }

    //门店请求返回

    public void onEventMainThread(AttendanceStoreEntity entity) {
        // This hides the loading view started in initDatas.
        hideViewStubLoading();
        // Takes the first store only; an empty list leaves the store unset.
        if (entity.getData().isEmpty()) {
            return;
        }
        // Only store_id and store are taken. poi.name is set here, while poi.address comes from
        // the reverse geocode.
        AttendanceStoreEntity.Data st = (AttendanceStoreEntity.Data) entity.getData().get(0);
        storeId = st.store_id;
        storeName = st.store;
        attendance_pos.setText(storeName);
        poi.name = st.store;
        attendancemap_name.setText(st.store);
    }


    //定位监听

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // Stopping after the first fix gives one store request and one geocode each time
                // the screen is created.
                BaiduUtil.getInstance().stop();
                storeReq = new AttendanceStoreReq();
                // Coordinates are sent as decimal strings; for example, 31.2 becomes "31.2".
                storeReq.lat = String.valueOf(bdLocation.getLatitude());
                storeReq.lng = String.valueOf(bdLocation.getLongitude());

                LatLng ptCenter = new LatLng((bdLocation.getLatitude()), (bdLocation.getLongitude()));
                // 反Geo搜索
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter));
                // The store request runs alongside the geocode. Their replies may arrive in either
                // order because each writes different fields.
                reqquestStore();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in initDatas.
        mSearch.destroy();
        timeThread.interrupt();
        // Passing null drops all queued time messages, so no update reaches the view after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }


}
