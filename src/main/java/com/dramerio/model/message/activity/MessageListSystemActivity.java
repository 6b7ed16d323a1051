/*
 * Shows a paged list of one type of message, where the type comes from the launching intent.
 * Pull-down asks CMessageManager for the first page with an empty cursor, and pull-up asks for the
 * next page with the adapter's cursor. Both replies come back to this activity, which fills the
 * adapter and closes whichever pull state mIsRefresh names. A tap on an item goes, by message
 * type, to a detail screen, a picture preview, a customer screen or a two-step human alarm
 * playback. For every type except "system", an unread item is then marked read and a refresh event
 * is posted.
 */
package com.dramerio.model.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.model.message.R;
import com.dramerio.model.message.adapter.MessageListSystemAdapter;
import com.dramerio.model.message.bean.IMessageItemList;
import com.dramerio.model.message.bean.RefreshMessageListActivityBean;
import com.dramerio.model.message.model.CMessageManager;
import com.dramerio.model.message.model.interf.IMessageItemListCallback;
import com.dramerio.model.message.utils.MessageMgrUtils;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IFigureAlarm;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureAlarmDetailEntity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;
import java.util.List;

public class MessageListSystemActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener
        ,IMessageItemListCallback<List<IMessageItemList>>,MessageListSystemAdapter.IMessageLookCallback{

    /**
     * Page size sent with every list request, for both pull-down and pull-up.
     */
    private static final int COUNT_LIMIT = 10;
    private PullToRefreshListView mRefreshListView;
    private MessageListSystemAdapter mSystemAdapter;

    /**
     * Read from the "key_message_type" extra and passed to the adapter and to every list request.
     * If the extra is missing this is null: no branch in the click handler matches, yet unread
     * items are still marked read because null is not "system".
     */
    private String mMessageType;
    //first通过此参数，避免刚进入页面时重复请求数据
    private boolean mIsFirst = true;
    /**
     * Set just before each request and read when its reply arrives. True makes the adapter replace
     * its rows and closes the refresh header; false appends rows and closes the load-more footer.
     */
    private boolean mIsRefresh = true;

    /**
     * Results of the two chained human alarm requests, kept in fields so the inner callback can
     * read the channel found by the outer one; both are cleared at the start of each alarm click.
     */
    private IStoreChannel storeChannel = null;
    private FigureAlarmDetailEntity figureAlarmDetailEntity = null;

    /**
     * The order matters: the layout must be set before initViews can find the list view,
     * mMessageType must be read before fillAdapter hands it to the adapter, and the adapter must
     * exist before registListener adds the click callback to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_system);
        mMessageType = getIntent().getStringExtra("key_message_type");
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // The title is a string resource id taken from the intent, with the system-message title
        // as the default.
        center.setText(getIntent().getIntExtra("key_message_title",R.string.message_list_title_system));
    }

    //首次获得焦点时自动刷新数据
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // mIsFirst only turns false inside onRefresh, so each focus gain triggers autoRefresh
        // until the first refresh has actually started.
        if(mIsFirst){
            mRefreshListView.autoRefresh();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_message_list_system);
        mRefreshListView.setCanPullUpAndDowm(true, true,true);
    }

    /**
     * 填充Adapter
     */
    private void fillAdapter() {
        mSystemAdapter = new MessageListSystemAdapter(this,mMessageType);
        mRefreshListView.setAdapter(mSystemAdapter);
    }

    /**
     * 注册监听事件
     */
    private void registListener() {
        mRefreshListView.setOnRefreshListener(this);
        //List条目点击事件通过接口回调
        mSystemAdapter.addMessageLookCallback(this);
    }

    /**
     * 刷新或加载完毕
     */
    private void finishRefreshOrLoadmore(int refreshResult){
        // Callers pass 0 after a successful reply, 1 after a failed one and 2 when no next cursor
        // remains.
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    /**
     * 下拉刷新数据
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        // An empty cursor asks for the first page; the reply arrives in
        // onMessageItemListHTTPSuccess or onMessageItemListHTTPFailed.
        CMessageManager.getInstance().requestMessageItemList("",COUNT_LIMIT,mMessageType,this);
    }

    /**
     * 上拉加载更多数据
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        String next_cursor = mSystemAdapter.getNextCursor();
        // A cursor that is null, empty or only whitespace, such as "  ", means the last page was
        // reached, so the footer is closed with code 2 and no request is sent.
        if(null != next_cursor && !"".equals(next_cursor.trim())){
            CMessageManager.getInstance().requestMessageItemList(next_cursor,COUNT_LIMIT,mMessageType,MessageListSystemActivity.this);
        }else{
            //没有更多数据
            finishRefreshOrLoadmore(2);
        }
    }

    /**
     * 数据请求接口回调（成功）
     * @param iMessageItemListList
     * @param result
     */
    @Override
    public void onMessageItemListHTTPSuccess(List<IMessageItemList> iMessageItemListList, int result) {
        // With mIsRefresh true the adapter gets the new first page, otherwise the rows of the next
        // page.
        mSystemAdapter.updateAdapter(iMessageItemListList,mIsRefresh);
        finishRefreshOrLoadmore(0);
    }

    /**
     * 数据请求接口回调（失败）
     * @param entity
     * @param result
     */
    @Override
    public void onMessageItemListHTTPFailed(VolleyEntity entity, int result) {
        // On failure the adapter still gets an update, with a null list, before the pull state is
        // closed with code 1.
        mSystemAdapter.updateAdapter(null,mIsRefresh);
        finishRefreshOrLoadmore(1);
    }

    /**
     * First image URL of the last clicked item, or null when it has none; it is passed along by
     * the event and picture preview branches.
     */
    String url;
    /**
     * MessageListSystemAdapter列表ItemClick回调
     * @param position
     * @param messageItemList
     */
    @Override
    public void itemClick(int position, IMessageItemList messageItemList) {
        messigeListItemClick(position,messageItemList);
    }

    /**
     * 列表Item点击事件
     * @param position 点击索引
     * @param messageItemList 元素对象
     * 点击新消息：通过消息类标识和元素内部业务字段ID，跳转到相应页面并刷新消息状态（已读）
     * 点击已读消息：跳转到相应页面
     */
    private void messigeListItemClick(int position, IMessageItemList messageItemList){
        if(null != messageItemList){
            L.i("debug6666", "messageType:"+mMessageType);
            String[] url_images = messageItemList.getImages();
            // Reset on every click so an item without images does not carry the previous item's
            // URL.
            url = null;
            if(null != url_images && url_images.length != 0){
                url = url_images[0];
            }
            if("human_alarm".equals(mMessageType)){
                //硬件告警跳转到录像页
                figureAlarmPlay(messageItemList);
            }else if("examine".equals(mMessageType)){
                //考核
                if(messageItemList.getType() == 20){
                    Intent intent = new Intent("com.dramerio.evaluation.activity.EvaluationDetailInfoActivity");
                    intent.putExtra("id",messageItemList.getExamineId());
                    intent = ActivityStackUtils.setPackageName(intent,this);
                    startActivity(intent);
                }else if(messageItemList.getType() == 22){
                    Intent intent = new Intent("com.dramerio.evaluation.activity.KpRemoteChooseCameraActivity");
                    intent = ActivityStackUtils.setPackageName(intent,this);
                    startActivity(intent);
                }
            }else if("event".equals(mMessageType)){
                // Event items without an event ID open nothing.
                if(!TextUtils.isEmpty(messageItemList.getEventID())){
                	Intent mIntent = new Intent("com.dramerio.model.event.activity.EventCenterDetailNewActivity");
                    mIntent.putExtra("event_id", messageItemList.getEventID());
                    mIntent.putExtra("url", url);
                    mIntent = ActivityStackUtils.setPackageName(mIntent, this);
                    startActivity(mIntent);
                }
            }else if("detachment_detection".equals(mMessageType) ||
                    "shop_inspection".equals(mMessageType)){
                // The preview always gets a one-element list. Store, device, channel, picture,
                // event and time fields are filled only when the store, device and channel ids are
                // all non-empty; otherwise the element carries at most the URL.
                ArrayList<IShotPicture> iStoreChnList = new ArrayList<>();
                IShotPicture iStorePicList = new CShotPicture();
                if(!TextUtil.isEmpty(url)){
                    iStorePicList.setUrl(url);
                }
                if(messageItemList != null && !TextUtils.isEmpty(messageItemList.getStoreid())
                        && !TextUtils.isEmpty(messageItemList.getDeciceautoid())
                        && !TextUtils.isEmpty(messageItemList.getChannelid())){
                    iStorePicList.setCreateTime(messageItemList.getCreateTime());
                    iStorePicList.setStoreID(messageItemList.getStoreid());
                    iStorePicList.setDeviceAutoID(messageItemList.getDeciceautoid());
                    iStorePicList.setChannel(messageItemList.getChannelid());
                    iStorePicList.setPicID(messageItemList.getPicid());
                    iStorePicList.setEvent_id(messageItemList.getEventID());
                    iStorePicList.setTime(messageItemList.getStart_time(),messageItemList.getEnd_time());
                    if(!TextUtils.isEmpty(messageItemList.getCreateTime())){
                        // The visit time is the create time run through DateUtils.convertoDate and
                        // turned into a string, and it is set only when a create time is present.
                        iStorePicList.setVisitTime(String.valueOf(DateUtils.getInstance().convertoDate(messageItemList.getCreateTime())));
                    }
                }
                iStoreChnList.add(iStorePicList);
                // The preview opens at index 0, with place 2 for "shop_inspection" and 7 for
                // "detachment_detection".
                int place = 2;//巡店为2
                if("detachment_detection".equals(mMessageType)){
                    place = 7;
                }
                MessageMgrUtils.getInstance().getPlayerFactory().startPicturePreviewActivity(this,0,place,iStoreChnList);
            }else if("black_list".equals(mMessageType)){
                // The first image is passed when the item has one, otherwise an empty string; the
                // same rule applies to the "face" branch below.
                ActivityRoute.getInstance().jumpToCustomerBlackDetail(messageItemList.getAlias(), (messageItemList.getImages() != null && messageItemList.getImages().length>0)?messageItemList.getImages()[0]:"", messageItemList.getArrive_num(),
                        messageItemList.getMark(), messageItemList.getGroup_name(), messageItemList.getArrive_time(),
                        messageItemList.getUser_id(), messageItemList.getStoreid(),
                        messageItemList.getDeciceautoid(), messageItemList.getChannelid(), this);
            } else if("face".equals(mMessageType)){//白名单抓拍
                ActivityRoute.getInstance().jumpToCustomerDetail((messageItemList.getImages() != null && messageItemList.getImages().length>0)?messageItemList.getImages()[0]:"",
                        messageItemList.getArrive_num(), messageItemList.getGroup_name(), messageItemList.getArrive_time(),
                        messageItemList.getUser_id(), messageItemList.getStoreid(), messageItemList.getArrive_id(),
                        this,1);
            }

            // This runs after the type-specific navigation, so a tap both opens the target and,
            // for an unread item (stat "0"), asks the server to mark it read.
            if(!"system".equals(mMessageType)){
                //未读消息点击请求已读状态并刷新
                if("0".equals(messageItemList.getStat()))
                    requestUpdateMessageState(position,messageItemList);
            }
        }

    }

    /**
     * 未读消息更新成已读
     * @param position
     * @param messageItemList
     */
    private void requestUpdateMessageState(final int position, IMessageItemList messageItemList){
        // position is captured for the callback. On success that row is switched to read and a
        // RefreshMessageListActivityBean is posted on the EventBus. A failure is ignored, so the
        // row stays unread.
        CMessageManager.getInstance().requestUpdateMessageState(messageItemList.getMessageID(), messageItemList.getType(), messageItemList.getWidgetID(), new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                mSystemAdapter.updateMessageStateByPosition(position);
                RefreshMessageListActivityBean mRefreshMessageListActivityBean = new RefreshMessageListActivityBean();
                EventBus.getDefault().post(mRefreshMessageListActivityBean);
            }
            @Override
            public void onFailed(VolleyEntity entity) {
            }
        });
    }

    /**
     * Opening a human alarm takes two chained requests: first the store's channel list, then the
     * alarm detail by the item's id. Both fields are cleared first so a result from an earlier
     * click is not reused. A failure of either request shows a toast.
     */
    private void figureAlarmPlay(final IMessageItemList messageItemList) {
        storeChannel = null;
        figureAlarmDetailEntity = null;

        if(messageItemList != null){
            CStoreManager.getInstance().requestStoreChannel(messageItemList.getStoreid(), new IStoreChannelCallback<List<IStoreChannel>>() {
                @Override
                public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                    storeChannel = getStoreChannel(iStoreChannels, messageItemList);
                    NameValueUtils param = new NameValueUtils();
                    param.put("id", messageItemList.getId());
                    FigureManager.getInstance().queryAlarmDetail(param, new IFigureAlarm<FigureAlarmDetailEntity>() {
                        @Override
                        public void onFigureAlarmSuccess(FigureAlarmDetailEntity obj) {
                            figureAlarmDetailEntity = obj;
                            L.i("debug6666", "figureAlarmPlay=========111========"+(storeChannel != null)+","+(figureAlarmDetailEntity != null));
                            // If no channel matched the item's device and channel, a toast is
                            // shown. If a channel matched but the detail or its data is null,
                            // nothing is shown.
                            if (storeChannel != null) {
                                if (figureAlarmDetailEntity != null && figureAlarmDetailEntity.data != null) {
                                    L.i("debug6666", "figureAlarmPlay==========2222=======");
                                    // Empty store name and alias in the alarm detail are filled
                                    // from the matched channel before playback starts.
                                    if (TextUtil.isEmpty(figureAlarmDetailEntity.data.store_name)) {
                                        figureAlarmDetailEntity.data.store_name = storeChannel.getStoreName();
                                    }
                                    if (TextUtil.isEmpty(figureAlarmDetailEntity.data.alias)) {
                                        figureAlarmDetailEntity.data.alias = storeChannel.getAlias();
                                    }
                                    StorePlayerBuilder storePlayerBuilder = new StorePlayerBuilder(MessageListSystemActivity.this);
                                    // Starts humanoid alarm playback, using the matched channel as
                                    // the play key and the alarm detail data as the item.
                                    storePlayerBuilder.putPlayType(StorePlayerBuilder.PlayType.Humanoid_Alarm).putPlayKey(storeChannel).putHumanoidItem(figureAlarmDetailEntity.data).builder();
                                }
                            } else {
                                Toast.makeText(MessageListSystemActivity.this, R.string.message_figure_alarm2, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFigureAlarmFailed(VolleyEntity error) {
                            Toast.makeText(MessageListSystemActivity.this, R.string.figure_playfail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onStoreChannelFailed(VolleyEntity storeChannel) {
                    Toast.makeText(MessageListSystemActivity.this, R.string.figure_playfail, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Returns the first channel whose device auto id and channel id both equal the item's. It
     * returns null when the list is null or empty, when the item is null, or when no channel
     * matches. For example, with an item on device "5" channel "2", only a channel with both "5"
     * and "2" is returned.
     */
    private IStoreChannel getStoreChannel(List<IStoreChannel> iStoreChannels, IMessageItemList mIMessageItemList) {
        if( iStoreChannels != null && iStoreChannels.size()!= 0 && mIMessageItemList != null){
            IStoreChannel obj = null;
            for(int i=0; i<iStoreChannels.size(); i++){
                if( iStoreChannels.get(i).getDeviceAutoId().equals(mIMessageItemList.getDeciceautoid()) &&
                        iStoreChannels.get(i).getChannelID().equals(mIMessageItemList.getChannelid())){
                    return iStoreChannels.get(i);
                }
            }
            return obj;
        }else{
            return null;
        }
    }

    /**
     * onResume生命周期
     */
    @Override
    protected void onResume() {
        // The flag is set true here and false in onPause, so it is true only while this screen is
        // in the foreground.
        super.onResume();
        //设置系统通知列表页面处于前台
        ActivityStackUtils.getInstance().setmIsMessageListSystem(true);

    }

    /**
     * onPause生命周期
     */
    @Override
    protected void onPause() {
        super.onPause();
        //设置系统通知列表页面处于后台
        ActivityStackUtils.getInstance().setmIsMessageListSystem(false);
    }
}
