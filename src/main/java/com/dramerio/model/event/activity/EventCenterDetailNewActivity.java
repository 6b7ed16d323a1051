/*
 * Shows one event's detail screen: a swipeable picture pager, a comment list headed by the event's
 * own description, and panels where the logged-in user can accept or refuse an authorization,
 * claim the event, post text or photo comments, forward it to other users, or open recorded
 * playback. Detail loads and comments go through the model-layer manager with this activity as the
 * callback, and each successful comment or deal callback reloads the detail so the panels are
 * recomputed. Forward, claim, audit and authorization requests go through the HTTP manager with no
 * callback. The onEventMainThread overloads react to EventBus entities only while registered, from
 * onCreate or onRestart until onStop. Photo comments chain activity results: camera or gallery,
 * then the cropper, then an audit or comment upload chosen by flag.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.FileProviderUtils;
import com.frame.lib.utils.SPUtils;
import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventCommentListAdapter;
import com.dramerio.model.event.adapter.EventDetailImagePreviewAdapter;
import com.dramerio.model.event.adapter.ViewPagerIndicator;
import com.dramerio.model.event.db.bean.CEventComment;
import com.dramerio.model.event.db.bean.IEventComment;
import com.dramerio.model.event.db.bean.IEventDetail;
import com.dramerio.model.event.db.bean.IEventUser;
import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.model.interf.IEventCommentCallback;
import com.dramerio.model.event.model.interf.IEventDealCallback;
import com.dramerio.model.event.model.interf.IEventDetailCallback;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.event.view.LoginEditText;
import com.dramerio.model.event.view.popuw.ModifyHeaderPopupWindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CameraAuditEntity;
import com.dramerio.model.thridpart.http.entity.CreateEventCommentEntity;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.http.manager.event.entity.EventSendPushMsgEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.MyHandleUserEntity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.CStorePlayer;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.view.refresh.PullAndSwipeListView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.File;
import java.util.List;

public class EventCenterDetailNewActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener ,View.OnClickListener,
        IEventDealCallback<Void>, IEventDetailCallback<IEventDetail>,IEventCommentCallback<Void>{

    /**
     * Read when the cropper returns as request 7: 0 (set by btnCamera) sends the photo to
     * cameraAuditEvent, 1 (set by imgCamera) to createEventComment. It is saved together with
     * mHeaderFile so it survives recreation.
     */
    private int flag=0;//0代表拍照审核 1代表拍照评论

    /**
     * Cleared only in onRefresh, so every focus gain before the first refresh calls autoRefresh
     * again.
     */
    private boolean mIsFirst = true;

    private PullToRefreshLayout mRefreshLayout;

    private PullAndSwipeListView mSwipeListView;

    /**
     * Taken from the launching intent's "event_id" extra; every detail, comment and forward
     * request is keyed by it.
     */
    private String event_id;

    private EventCommentListAdapter mListAdapter;

    private TextView mTvSend;

    private LoginEditText mLetInput;

    private LinearLayout lay_deal;

    private CacheImageView detailImg;

    private Button btn_deal;

    private Button btnCamera;

    private Button btnSend;

    /**
     * Set at the start of onEventDetailSuccess; sendAuthRequest and playback read the store, event
     * and audit fields from it.
     */
    private IEventDetail eventDetail;

    private TextView tv_devicename;

    private TextView tv_lookbackvideo;

    private ViewPager imagViewpage;

    private RelativeLayout relNoAccept,relAccept;

    private LinearLayout layAccept,layZsq;

    private ImageView imgCamera;

    private EventDetailImagePreviewAdapter viewPageAdapter;

    /**
     * Set from the same object in showEventDetailView; the photo uploads take their event id from
     * it and playback checks it for null.
     */
    private IEventDetail mIEventDetail;

    private IShotPicture iShotPicture=new CShotPicture();

    /**
     * Recreated with a timestamped name before each capture; onActivityResult hands its path to
     * the cropper for request 5.
     */
    private File mHeaderFile;// 拍照图片本地存储文件

    private ModifyHeaderPopupWindow modifyHeaderPopupWindow;

    /**
     * Unlike the per-request locals elsewhere, this instance is kept and refilled by every
     * sendAuthRequest call.
     */
    private NameValueUtils nameValueUtils;

    /**
     * Comma-separated ids and names returned by the person picker (request 13): the ids go out in
     * sendEvent, the names become the @-mentions of the follow-up comment.
     */
    private String sendUserIds;
    private String sendUserNames;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("header_file") != null) {
            mHeaderFile = new File(savedInstanceState.getString("header_file"));
            flag = savedInstanceState.getInt("flag");
        }
        setContentView(R.layout.activity_eventcenterdetail_new);
        EventBus.getDefault().register(this);
        initDatas();
        initViews();
        fillAdapter();
        registListener();
    }

    private void fillAdapter() {
        mListAdapter = new EventCommentListAdapter(this);
        mSwipeListView.setAdapter(mListAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mHeaderFile != null) {
            outState.putString("header_file", mHeaderFile.getAbsolutePath());
            outState.putInt("flag", flag);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop unregisters, so this re-registers only when needed; EventBus events posted while
        // stopped are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void sendEvent() {
        // Forwards the event to the ids picked in the person picker; no callback is passed, so
        // this activity reacts only through its EventBus handlers.
        showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.params.put("event_id", event_id);
        nameValueUtils.params.put("user_ids", sendUserIds);
        CEventManager.getInstance().getEventSendAndPush(nameValueUtils);
    }

    public void onEventMainThread(EventSendPushMsgEntity entity) {
        // After a successful forward, hides the handling panel and, if any names were picked,
        // posts a comment of a fixed prefix plus the @-mentions; that comment's callback then
        // reloads the detail.
        if (entity != null && entity.isSuccess) {
            lay_deal.setVisibility(View.GONE);
            String name =getSendUserNames();
            if(!TextUtils.isEmpty(name)){
                com.dramerio.model.event.model.CEventManager.getInstance().requestEventComment(event_id, "请帮忙处理" + name, this);
            }

        }
    }

    private String getSendUserNames(){
        String name="";
        if(TextUtils.isEmpty(sendUserNames)){
            return "";
        }
        StringBuffer sbName=new StringBuffer();
        String [] arrayname= sendUserNames.split(",");
        for(String _name : arrayname){
            sbName.append("@"+_name);
        }
        if(sbName!=null && sbName.length()>0){
            name=sbName.toString();
        }
        return name;
    }

    public void onEventMainThread(MyHandleUserEntity entity) {
        // Hides the loading stub whatever the outcome. On success it swaps the claim button for
        // the forward and camera buttons and posts a fixed comment, whose reload then recomputes
        // the panel from the lock owner.
        hideViewStubLoading();
        if (entity != null && entity.isSuccess) {
            btn_deal.setVisibility(View.GONE);
             btnSend.setVisibility(View.VISIBLE);
            btnCamera.setVisibility(View.VISIBLE);
            com.dramerio.model.event.model.CEventManager.getInstance().requestEventComment(event_id, "我来处理", this);
        }
    }

    public void onEventMainThread(BaseEntity entity) {
        // Acts on any BaseEntity event without checking success: it hides the accept panel and
        // reloads the detail, whose status decides whether the panel returns.
        layAccept.setVisibility(View.GONE);
        com.dramerio.model.event.model.CEventManager.getInstance().requestEventDetail(event_id, this);
    }

    public void onEventMainThread(VolleyEntity entity){
        // Shows the accept panel again, undoing the hide that sendAuthRequest does before sending.
        layAccept.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(CameraAuditEntity entity) {
        // After a successful photo audit, hides the handling panel and reloads the detail.
        if (entity != null && entity.isSuccess) {
            lay_deal.setVisibility(View.GONE);
            com.dramerio.model.event.model.CEventManager.getInstance().requestEventDetail(event_id, this);
        }
    }

    public void onEventMainThread(CreateEventCommentEntity entity) {
        // A successful photo comment only reloads the detail, which rebuilds the list with the new
        // entry.
        if (entity != null && entity.isSuccess) {
            com.dramerio.model.event.model.CEventManager.getInstance().requestEventDetail(event_id, this);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_event_detail_title);
    }

    @Override
    public void onTitleBarClickLeft(View v) {
        // Returns mResultCode from the base activity with the original intent, the same result the
        // back key gives.
        setResult(mResultCode, getIntent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The local flag shadows the field of the same name. Back finishes with the title-bar
        // result and reports the key as consumed; other keys go to the base class.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                setResult(mResultCode, getIntent());
                finish();
            }
            break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times; only the first refresh clears mIsFirst and stops these
        // automatic refreshes.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void initDatas() {
        // Runs before initViews; the NameValueUtils built here is the shared one used only by
        // sendAuthRequest.
        event_id = getIntent().getStringExtra("event_id");
        nameValueUtils=new NameValueUtils();
    }

    /**
     * Binds the views and sets the starting state: the playback link hidden until a detail
     * arrives, the list with pull-to-refresh but no load-more, and the intent's "url" picture
     * shown until the detail's own picture replaces it.
     */
    private void initViews() {
        layZsq=(LinearLayout) findViewById(R.id.layZsq);
        imagViewpage=(ViewPager)findViewById(R.id.imagViewpage);

        btnSend=(Button)findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);

        imgCamera=(ImageView)findViewById(R.id.imgCamera);
        relAccept=(RelativeLayout)findViewById(R.id.relAccept);
        relNoAccept=(RelativeLayout)findViewById(R.id.relNoAccept);
        layAccept=(LinearLayout) findViewById(R.id.layAccept);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipeListView = (PullAndSwipeListView) findViewById(R.id.paslv_comment_list);
        detailImg = (CacheImageView) findViewById(R.id.detailImg);
        mTvSend = (TextView) findViewById(R.id.tv_user_eventdetail_send);
        mLetInput = (LoginEditText) findViewById(R.id.let_uesr_eventdetail_text);
        lay_deal = (LinearLayout) findViewById(R.id.lay_deal);
        btn_deal = (Button) findViewById(R.id.btn_deal);
        btnCamera = (Button) findViewById(R.id.btnCamera);
        tv_devicename = (TextView) findViewById(R.id.tv_devicename);
        tv_lookbackvideo = (TextView) findViewById(R.id.tv_lookbackvideo);
        tv_lookbackvideo.setVisibility(View.GONE);
        mSwipeListView.setPulltoRefreshAndLoadmore(true, false);
        tv_devicename.setText("");

        detailImg.setImageUrl(getIntent().getStringExtra("url"));
        // Previews whatever URL the image holds at tap time, so after a load it opens the detail
        // picture rather than the intent's.
        detailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventCenterDetailNewActivity.this, PicturePreviewsActivity.class);
                intent.putExtra("url",detailImg.getImageUrl());
                startActivity(intent);
            }
        });

        mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only items with a picture URL open a preview; taps on plain text comments do
                // nothing.
                if(mListAdapter!=null && mListAdapter.getItem(position)!=null){
                   IEventComment item=(IEventComment)mListAdapter.getItem(position);
                    if(!TextUtils.isEmpty(item.getPic_URL())){
                        //预览评论上的图片
                        Intent intent = new Intent(EventCenterDetailNewActivity.this, PicturePreviewsActivity.class);
                        intent.putExtra("url",item.getPic_URL());
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Routes the buttons to onClick (btnSend was wired in initViews) and closes the soft keyboard
     * as soon as the list is pulled.
     */
    private void registListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mTvSend.setOnClickListener(this);
        btn_deal.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        tv_lookbackvideo.setOnClickListener(this);
        relAccept.setOnClickListener(this);
        relNoAccept.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        mRefreshLayout.setOnRefreshDistanceListener(new PullToRefreshLayout.OnRefreshDistanceListener() {
            @Override
            public void onRefreshDistance(float distanceY) {
                KeyBoardUtils.closeKeybord(mLetInput, EventCenterDetailNewActivity.this);
            }
        });
    }

    private void showEventDetailView(IEventDetail item) {
        mIEventDetail = item;

        detailImg.setImageUrl(item.getPicUrl());
        String strDevName = "";
        if (item.getEventDevice() != null) {
            strDevName = item.getEventDevice().getAlias();
        }
        tv_devicename.setText(item.getStoreName() + (TextUtils.isEmpty(strDevName) ? "" : " - " + strDevName));
        // Event type 8 gets no playback link; any other type shows it.
        tv_lookbackvideo.setVisibility(item.getEventType() == 8 ? View.GONE : View.VISIBLE);
        IEventComment iEventComment = new CEventComment();
        if (!TextUtils.isEmpty(item.getRealName())) {
            iEventComment.setUserID(item.getUserID());
            iEventComment.setRealName(item.getRealName());
            iEventComment.setMobiles(item.getMobiles());
            iEventComment.setAvatar(item.getAvatar());
            iEventComment.setCommentTime(item.getCreateTime());
        }
        StringBuilder strBuilder = new StringBuilder(item.getPropertyName(",") + "  " + item.getEventDescription() + "\n");
        for (IEventUser iEventUser : item.getEventUserList()) {
            if (!TextUtils.isEmpty(iEventUser.getRealName())){
                strBuilder.append("@").append(iEventUser.getRealName());
            }
        }
        iEventComment.setContent(strBuilder.toString());
        mListAdapter.updateAdapter(iEventComment,item, item.getUserID());
        // The scroll target depends on whether the handling panel is shown, so panel visibility
        // must be settled before this runs.
        mSwipeListView.setSelection(mListAdapter.getEndPosition(lay_deal.isShown()));
    }

    @Override
    public void onRefresh(PullToRefreshLayout refreshView) {
        // Both the first automatic refresh and each manual pull reload the detail; the result
        // lands in onEventDetailSuccess or onEventDetailFailed.
        mIsFirst = false;
        com.dramerio.model.event.model.CEventManager.getInstance().requestEventDetail(event_id, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout refreshview) {

    }

    @Override
    public void onEventDetailSuccess(IEventDetail data) {
        eventDetail = data;
        fillViewPageAdapter(data.getPicInfoEventDetailListV31());

        if (!TextUtils.isEmpty(data.getEventStatus())) {
            if (data.getEventStatus().equals("2")) {//2待授权
                setIsVisibleAcceptEvent(data);
            } else if (data.getEventStatus().equals("0")) {//0待处理
                setIsVisibleHandle(data);
            }


        }

        showEventDetailView(data);
        hideViewStubLoading();
        mRefreshLayout.refreshFinish(0);
    }

    /**
     * A null or empty list returns early and keeps the previous pager content. Otherwise a new
     * adapter replaces the old one, the indicator container is cleared and rebuilt for list.size()
     * pages, and the selected page is written to the static ViewPagerIndicator.index, which is
     * shared by every user of that class.
     */
    private void fillViewPageAdapter(List<EventDetailEntity.PicInfoEventDetail> list) {
        if(list==null || list.size()==0){
            return;
        }
        viewPageAdapter=new EventDetailImagePreviewAdapter(this);
        imagViewpage.setAdapter(viewPageAdapter);
        viewPageAdapter.updateAdapter(list);
        viewPageAdapter.notifyDataSetChanged();
        layZsq.removeAllViews();
        // setOnPageChangeListener replaces the earlier single listener, while
        // addOnPageChangeListener appends to the pager's listener list.
        imagViewpage.setOnPageChangeListener(new ViewPagerIndicator(this,imagViewpage,layZsq, list.size()));
        imagViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ViewPagerIndicator.index=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * Shows the accept/refuse panel only when the stored login user id equals the detail's user id
     * and the status is "2"; a null detail, an empty id or any mismatch hides it.
     */
    private void setIsVisibleAcceptEvent(IEventDetail data) {
        String userID = SPUtils.getStringValue("currentLoginUserId");
        if (data != null && !TextUtils.isEmpty(data.getUserID()) && !TextUtils.isEmpty(userID)) {
            if (data.getUserID().equals(userID) && !TextUtils.isEmpty(data.getEventStatus()) && data.getEventStatus().equals("2")) {
                layAccept.setVisibility(View.VISIBLE);
            } else {
                layAccept.setVisibility(View.GONE);
            }
        } else {
            layAccept.setVisibility(View.GONE);
        }
    }

    /**
     * 是否当前用户处理
     *
     * @param data
     */
    private void setIsVisibleHandle(IEventDetail data) {//0待处理
        String userID = SPUtils.getStringValue("currentLoginUserId");
        if(data!=null){
            if (!TextUtils.isEmpty(data.getLockUserId()) && !data.getLockUserId().equals(userID)) {
                lay_deal.setVisibility(View.GONE);
                return;
            }
        }
        else{
            lay_deal.setVisibility(View.GONE);
            return;
        }


        if(data!=null){
            if (!TextUtils.isEmpty(data.getEventStatus()) && data.getEventStatus().equals("0") &&
                    data.getEventUserList() != null ) {
                boolean isMyHandle = false;
                for(int i=0,len=data.getEventUserList().size();i<len;i++){
                    // Stops at the first match: for login id "u1" and entries (u2, "1") and (u1,
                    // "1") it matches the second.
                    if(userID.equals(data.getEventUserList().get(i).getUserID()) && data.getEventUserList().get(i).getFlag().equals("1") ){
                        isMyHandle=true;
                        break;
                    }
                }
                if(isMyHandle){
                    lay_deal.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.getLockUserId()) && data.getLockUserId().equals(userID)) {
                        btn_deal.setVisibility(View.GONE);
                        btnSend.setVisibility(View.VISIBLE);
                        btnCamera.setVisibility(View.VISIBLE);
                    }
                }else {
                    lay_deal.setVisibility(View.GONE);
                }
                return;
            }
        }
        lay_deal.setVisibility(View.GONE);
    }

    @Override
    public void onEventDetailFailed(VolleyEntity volley) {
        hideViewStubLoading();
        mRefreshLayout.refreshFinish(1);
    }

    @Override
    public void onEventCommentSuccess(Void object) {
        com.dramerio.model.event.model.CEventManager.getInstance().requestEventDetail(event_id, this);
        Toast.makeText(this, R.string.comment_event_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEventCommentFailed(VolleyEntity volley) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.comment_event_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEventDealSuccess(Void data) {
        com.dramerio.model.event.model.CEventManager.getInstance().requestEventDetail(event_id, this);
        Toast.makeText(this, R.string.deal_event_success, Toast.LENGTH_SHORT).show();
        lay_deal.setVisibility(View.GONE);
    }

    @Override
    public void onEventDealFailed(VolleyEntity volley) {
        hideViewStubLoading();
        // Error code "307114" picks the del_error_7day message; any other failure, a null entity
        // included, shows the generic one.
        if(volley!=null && !TextUtils.isEmpty(volley.getCode()) && volley.getCode().equals("307114")){
            Toast.makeText(this, getString(R.string.del_error_7day), Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(this, R.string.deal_event_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_user_eventdetail_send) {
            String text = mLetInput.getText().toString();
            // Blank or whitespace-only text is rejected with a hint toast; otherwise the input is
            // cleared as the request starts.
            if (text != null && text.trim().length() != 0) {
                showViewStubLoading();
                mLetInput.setText("");
                com.dramerio.model.event.model.CEventManager.getInstance().requestEventComment(event_id, text, this);
            } else {
                Toast.makeText(this, R.string.comment_event_text, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_deal) {
            // Claims the event through the HTTP manager with no callback; the MyHandleUserEntity
            // handler is what hides the loading stub.
            showViewStubLoading();
            NameValueUtils nameValueUtils = new NameValueUtils();
            nameValueUtils.put("event_id", event_id);
            CEventManager.getInstance().getMyHandUser(nameValueUtils);
        } else if (id == R.id.btnCamera) {
            // flag 0 sends the cropped photo to the audit upload.
            flag=0;
            executeToOpenCamera();
        } else if (id == R.id.tv_lookbackvideo) {
            // Without a loaded detail or picture list, the player starts with an empty player
            // bean. Otherwise the current page supplies channel, device and a past playback time
            // parsed from its screenshot time, and the stored detail supplies the store; an empty
            // pager starts nothing.
            IStorePlayer iStorePlayer = new CStorePlayer();
            if(mIEventDetail == null || mIEventDetail.getPicInfoEventDetailListV31()== null ){
                EventMgrUtils.getInstance().getPlayerFactory().startPlayer(this, iStorePlayer);
                return;
            }
            if(viewPageAdapter != null && viewPageAdapter.mList != null && viewPageAdapter.mList.size() > 0){
                EventDetailEntity.PicInfoEventDetail item = viewPageAdapter.mList.get(imagViewpage.getCurrentItem());
                iStorePlayer.setChannelID(item.channel_id);
                iStorePlayer.setStoreID(eventDetail.getStoreID());
                iStorePlayer.setDeviceAutoID(item.device_auto_id);
                iStorePlayer.setRealtime(false);
                iStorePlayer.setBackTime(DateUtils.getInstance().convertoDate(item.screenshot_time));
                iStorePlayer.setStoreName(eventDetail.getStoreName());
                EventMgrUtils.getInstance().getPlayerFactory().startPlayer(this, iStorePlayer);
            }
        } else if (id == R.id.relAccept) {//同意授权
            sendAuthRequest(true);
        } else if (id == R.id.relNoAccept) {//拒绝授权
            sendAuthRequest(false);
        } else if (id == R.id.imgCamera) {
            // flag 1 sends the photo to a comment upload. The popup is given a fresh timestamped
            // file, the same one mHeaderFile now names.
            flag=1;
            if (modifyHeaderPopupWindow == null) {
                modifyHeaderPopupWindow = new ModifyHeaderPopupWindow(EventCenterDetailNewActivity.this);
            }
            mHeaderFile = new File(F.getScreenShotFile(), DateUtils.getInstance().createDateToYMDHMSV2().replace(" ", "-") + "event_deatil" + ".jpg");
            modifyHeaderPopupWindow.setmHeaderFile(mHeaderFile);
            modifyHeaderPopupWindow.showPopupWindow();
        } else if (id == R.id.btnSend) {
            // Request 13 brings the picked ids and names back to onActivityResult, which forwards
            // the event.
            Intent i = new Intent(EventCenterDetailNewActivity.this, EventDetailSendPersonActivity.class);
            i.putExtra("event_id",event_id);
            startActivityForResult(i, 13);
        }
    }





    //打开摄像获取图片
    private void executeToOpenCamera() {
        try {
            // A failure building the file or intent, or starting the camera, ends in a long toast
            // instead of a crash.
            mHeaderFile = new File(F.getScreenShotFile(), DateUtils.getInstance().createDateToYMDHMSV2().replace(" ", "-") + "event_deatil" + ".jpg");
            Intent intent = com.frame.lib.utils.FileProviderUtils.getImageCaptureIntent(this, mHeaderFile);
            startActivityForResult(intent, 5);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(EventCenterDetailNewActivity.this, "抱歉，无法打开相机", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK) {

            //相机拍照
            openChooseStoreToEvent(requestCode, data);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {

            //图库选择裁切
            openChooseStoreToEvent(requestCode, data);
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            switch (flag){
                case 0:
                    cameraAuditEvent(data);
                    break;
                case 1:
                    createEventComment(data);
                    break;
            }
        }else if(requestCode==13 && resultCode==RESULT_OK){
            sendUserIds=data.getStringExtra("event_detail_person");
            sendUserNames=data.getStringExtra("event_detail_person_name");
            sendEvent();
        }
    }





    /**
     * 摄像告警逐条审核
     */
    private void cameraAuditEvent(final Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                iShotPicture = bundle.getParcelable("jump_extra");
                if (iShotPicture != null) {
                    NameValueUtils nameValueUtils = new NameValueUtils();
                    nameValueUtils.put("event_id", mIEventDetail != null ? mIEventDetail.getEventID() : "");
                    if (!TextUtils.isEmpty(iShotPicture.getUrl())) {
                        String pic_name = iShotPicture.getUrl().substring(iShotPicture.getUrl().lastIndexOf("//"));
                        nameValueUtils.put("pic_name", pic_name);
                    }
                    nameValueUtils.put("screenshot_time", iShotPicture.getCreateTime());
                    if (!TextUtils.isEmpty(iShotPicture.getPicPath())) {
                        String pic_bucket = iShotPicture.getPicPath().substring(0, iShotPicture.getPicPath().length() - 1);
                        nameValueUtils.put("pic_bucket", pic_bucket);
                    }
                    nameValueUtils.put("pic_cloud_type", "2"); //固定值
                    try {
                        // isDigitsOnly keeps out signs and letters; the catch still covers values
                        // too large for an int, which are then left out.
                        if (!TextUtils.isEmpty(iShotPicture.getCapacity()) && TextUtils.isDigitsOnly(iShotPicture.getCapacity())) {
                            nameValueUtils.put("pic_capacity", "" + (Integer.parseInt(iShotPicture.getCapacity()) / 1024));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CEventManager.getInstance().cameraAuditEvent(nameValueUtils);
                }
            }
        }
    }

    /**
     * Sends the same parameters as cameraAuditEvent, posted as a photo comment instead of an
     * audit.
     */
    private void createEventComment(final Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                iShotPicture = bundle.getParcelable("jump_extra");
                if (iShotPicture != null) {
                    NameValueUtils nameValueUtils = new NameValueUtils();
                    nameValueUtils.put("event_id", mIEventDetail != null ? mIEventDetail.getEventID() : "");
                    if (!TextUtils.isEmpty(iShotPicture.getUrl())) {
                        String pic_name = iShotPicture.getUrl().substring(iShotPicture.getUrl().lastIndexOf("//"));
                        nameValueUtils.put("pic_name", pic_name);
                    }
                    nameValueUtils.put("screenshot_time", iShotPicture.getCreateTime());
                    if (!TextUtils.isEmpty(iShotPicture.getPicPath())) {
                        String pic_bucket = iShotPicture.getPicPath().substring(0, iShotPicture.getPicPath().length() - 1);
                        nameValueUtils.put("pic_bucket", pic_bucket);
                    }
                    nameValueUtils.put("pic_cloud_type", "2"); //固定值
                    try {
                        if (!TextUtils.isEmpty(iShotPicture.getCapacity()) && TextUtils.isDigitsOnly(iShotPicture.getCapacity())) {
                            nameValueUtils.put("pic_capacity", "" + (Integer.parseInt(iShotPicture.getCapacity()) / 1024));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CEventManager.getInstance().createEventComment(nameValueUtils);
                }
            }
        }
    }

    /**
     * Passes the request code as crop_type so the cropper gets either a gallery URI (4) or the
     * camera file path (5). For 5, mHeaderFile must be set, which the saved state restored in
     * onCreate covers after recreation; any exception is only logged.
     */
    private void openChooseStoreToEvent(int requestCode, Intent data) {
        try {
            Intent intent = new Intent(EventCenterDetailNewActivity.this, EventCenterCropperActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("crop_type", requestCode);
            if (requestCode == 4) {
                bundle.putParcelable("crop_uri", data.getData());
            } else if (requestCode == 5) {
                bundle.putString("crop_path", mHeaderFile.getAbsolutePath());
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**发送授权请求**/
    private void sendAuthRequest(boolean isAccept){
        if (eventDetail!=null){
            layAccept.setVisibility(View.GONE);
            if(eventDetail!=null && eventDetail.getAuditInfo()!=null && eventDetail.getAuditInfo().size()>0){
                nameValueUtils.put("event_id",eventDetail.getEventID());
                nameValueUtils.put("audit_result",isAccept?"1":"0");
                nameValueUtils.put("audit_id",eventDetail.getAuditInfo().get(eventDetail.getAuditInfo().size()-1).audit_id);
                CEventManager.getInstance().handleEventDetailAcceptStatus(nameValueUtils);
            }
        }
    }
}
