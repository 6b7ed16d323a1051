/*
 * Shows the user's message notification settings as switches in a pull-to-refresh list and saves
 * changes to the server. The first time the window gains focus it triggers a refresh; onRefresh
 * asks CMessageManager for the settings, and the reply comes back to onMessageSettingsHTTPSuccess.
 * That method then fetches the module list from GlovalModuleUtil and keeps only the setting types
 * whose modules are visible and permitted, collecting them in mList and passing it to the adapter.
 * A switch tap goes to OnSlipClick, which updates mList at once, sends the ids of every closed
 * item, and undoes the change if the request fails. Any non-null MessageSettingInfo posted on
 * EventBus reloads the list.
 */
package com.dramerio.model.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.message.R;
import com.dramerio.model.message.adapter.MessageSettingsAdapter;
import com.dramerio.model.message.http.entity.MessageSettingsEntity;
import com.dramerio.model.message.model.CMessageManager;
import com.dramerio.model.message.model.interf.IMessageSettingCallback;
import com.dramerio.model.message.model.interf.IMessageSettingsCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.GlovalModuleUtil;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the list, the adapter's switches, pull-to-refresh and the
 * settings callbacks, so every result arrives back in this class.
 */
public class MessageSettingsActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener,IMessageSettingsCallback<List<MessageSettingsEntity.MessageSettingInfo>>,IMessageSettingCallback,MessageSettingsAdapter.OnSlipClickListener,PullToRefreshListView.OnRefreshListener{
    private PullToRefreshListView mRefreshListView;
    private MessageSettingsAdapter mListAdapter;

    //判断刚进入APP该页面第一次进行自动刷新
    private boolean mIsFirst=true;
    /**
     * Values stored in MessageSettingInfo.status; OnSlipClick counts an item as switched off only
     * when its status equals CLOSE.
     */
    public static final int OPEN = 0 ;
    public static final int CLOSE = 1 ;
    /**
     * Holds only the filtered items on screen, in the order onSuccess adds them, so a position
     * from the adapter indexes straight into this list.
     */
    private ArrayList<MessageSettingsEntity.MessageSettingInfo> mList= new ArrayList<MessageSettingsEntity.MessageSettingInfo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posts only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_message_settings);
        initViews();
        fillAdapter();
        registListener();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onRefresh(final PullToRefreshListView pullToRefreshLayout) {
        // Cleared on every refresh, including the automatic first one, so later focus changes do
        // not start the refresh again.
        mIsFirst=false;
        // Passing this routes the reply to onMessageSettingsHTTPSuccess or
        // onMessageSettingsHTTPFailed.
        CMessageManager.getInstance().requestMessageSettings(this);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Auto-refresh runs here only while no refresh has happened yet; once onRefresh has run,
        // focus changes do nothing.
        if(mIsFirst){
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView middle, TextView left, TextView right) {
        super.onChangedTitleBarStyle(middle, left, right);
        middle.setText(R.string.message_settings);
    }
    private void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_message_list_refresh);
        mRefreshListView.setCanPullUpAndDowm(true,false);
        mRefreshListView.setOnRefreshListener(this);
    }

    private void fillAdapter(){
        mListAdapter = new MessageSettingsAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }
    private void registListener(){
        mRefreshListView.setOnItemClickListener(this);
        // Switch taps in list rows are delivered to OnSlipClick with the row position.
        mListAdapter.setSlipClickListener(this);
    }

    /**
     * 判断需要加载的model是否存在
     * @param isDiscoverPageExit 是否在发现页面
     */
    public boolean isHasWidgetById(String widgetId, ArrayList<GlovalModuleUtil.ModuleBean> moduleBeans, boolean isDiscoverPageExit){
        // Stays false for null moduleBeans or when no usable bean matches. A matching bean that is
        // hidden or lacks permission is skipped and the scan goes on. The first visible, permitted
        // match ends the loop with true, unless isDiscoverPageExit is set. In that case it is true
        // only if GlovalModuleUtil's extras also contain that widget id. For example, a visible,
        // permitted "1000030" with no matching extra gives true when the flag is false and false
        // when it is true.
        boolean isHasWidget=false;
        if(moduleBeans!=null) {
            for (GlovalModuleUtil.ModuleBean bean : moduleBeans) {
                if (bean.widgetId.equals(widgetId)) {
                    if(!bean.isHide&&bean.hasPermission){
                        isHasWidget=true;
                        if(isDiscoverPageExit) {
                            isHasWidget=false;
                            List<IModuleExtra> mListExtras = GlovalModuleUtil.getInstance().getmListExtras();
                            for (IModuleExtra mIModuleExtra : mListExtras) {
                                if(mIModuleExtra.getMWidgetId().equals(widgetId)){
                                    isHasWidget=true;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return isHasWidget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onMessageSettingsHTTPSuccess(final List<MessageSettingsEntity.MessageSettingInfo> list) {
        // Status 0 ends the pull on success; the failure paths use 1.
        mRefreshListView.refreshFinish(0);
        // mList is emptied at once and the adapter is given the empty list; it is refilled and
        // handed to the adapter again inside onSuccess, which runs after the module lookup returns.
        mList.clear();
        mListAdapter.updateAdapter(mList);
        // A null or empty reply leaves the list empty and skips the module lookup.
        if(list!=null&&list.size()>0){

            //判断是否在首页显示,如果该widget在首页显示则进行显示，如果不显示在首页，或者不显示在发现页面，则不添加该设置项
            GlovalModuleUtil.getInstance().getAllModule(new BaseIF<ArrayList<GlovalModuleUtil.ModuleBean>>() {
                @Override
                public void onSuccess(ArrayList<GlovalModuleUtil.ModuleBean> response) {
                    // The system item is added whenever the server sent it, with no module check.
                    MessageSettingsEntity.MessageSettingInfo system=isHasTypeSet(list,"system");
                    if(system!=null){
                        mList.add(system);
                    }
                    // 事件告警，在首页可以显示，如果发现页有（即是首页，又是发现页）
                    if(isHasWidgetById("1000067", response, true)){
                        MessageSettingsEntity.MessageSettingInfo event=isHasTypeSet(list,"event");
                        if(event!=null){
                            mList.add(event);
                        }
                    }
                    //人形告警，首页
                    if(isHasWidgetById("1000063", response, true)){
                        MessageSettingsEntity.MessageSettingInfo human_alarm=isHasTypeSet(list,"human_alarm");
                        if(human_alarm!=null){
                            mList.add(human_alarm);
                        }
                    }
                    //告警，首页
                    if(isHasWidgetById("1000033", response, true)){
                        MessageSettingsEntity.MessageSettingInfo alarm=isHasTypeSet(list,"alarm");
                        if(alarm!=null){
                            mList.add(alarm);
                        }
                    }
                    // 核查，首页+发现页(务必确保有此权限)
                    if(isHasWidgetById("1000047", response, true)){
                        MessageSettingsEntity.MessageSettingInfo examine=isHasTypeSet(list,"examine");
                        if(examine!=null){
                            mList.add(examine);
                        }
                    }
                    //新增face抓拍
                    if(isHasWidgetById("1000066", response, true)&&isHasWidgetById("1000062", response, false)){
                        MessageSettingsEntity.MessageSettingInfo face=isHasTypeSet(list,"face");
                        if(face!=null){
                            mList.add(face);
                        }
                    }
                    //新增black_list抓拍
                    if(isHasWidgetById("1000066", response, true)&&isHasWidgetById("1000078", response, false)){
                        MessageSettingsEntity.MessageSettingInfo black_list=isHasTypeSet(list,"black_list");
                        if(black_list!=null){
                            mList.add(black_list);
                        }
                    }
                    // 门店巡检，发现页
                    if(isHasWidgetById("1000030", response, true)){
                        MessageSettingsEntity.MessageSettingInfo shop_inspection=isHasTypeSet(list,"shop_inspection");
                        if(shop_inspection!=null){
                            mList.add(shop_inspection);
                        }
                    }
                    //离席监测，发现页
                    if(isHasWidgetById("1000037", response, true)){
                        MessageSettingsEntity.MessageSettingInfo detachment_detection=isHasTypeSet(list,"detachment_detection");
                        if(detachment_detection!=null){
                            mList.add(detachment_detection);
                        }
                    }
                    OtherConfigUtils.getInstance();
                    // The share item is shown only when this context check passes; it has no
                    // widget check.
                    if(OtherConfigUtils.isAnyan(MessageSettingsActivity.this)){
                        MessageSettingsEntity.MessageSettingInfo share=isHasTypeSet(list,"share");
                        if(share!=null){
                            mList.add(share);
                        }
                    }
                    // The list order comes from the order of the checks above, not from the
                    // server's order.
                    mListAdapter.updateAdapter(mList);
                }

                @Override
                public void onFailed(VolleyEntity error) {
                    // mList was cleared before the lookup, so after this failure the screen stays
                    // empty until the next refresh.
                    mRefreshListView.refreshFinish(1);
                }
            });
        }
    }
    @Override
    public void onMessageSettingsHTTPFailed(String error) {
        mRefreshListView.refreshFinish(1);
    }

    public MessageSettingsEntity.MessageSettingInfo isHasTypeSet(List<MessageSettingsEntity.MessageSettingInfo> list,String type){

        // Returns the first item whose title equals type, or null when the list is null or empty,
        // or type is empty.
        if(list!=null&&list.size()>0&&!TextUtils.isEmpty(type)){
            for(MessageSettingsEntity.MessageSettingInfo mMessageSettingInfo:list){
                if(mMessageSettingInfo.title.equals(type)){
                    return mMessageSettingInfo;
                }
            }
        }
        return null;
    }

    @Override
    public void onMessageSettingHTTPSuccess() {

    }

    @Override
    public void onMessageSettingHTTPFailed(String error) {

    }

    @Override
    public void OnSlipClick(final boolean checked, final int position) {
        showViewStubLoading();
       // The status changes before the request is sent, so the switch shows the new state at once;
       // the failure callback puts it back.
       mList.get(position).status=checked?OPEN:CLOSE;
       // 收集处于关闭状态的设置项id
       String select="";
       for(MessageSettingsEntity.MessageSettingInfo item:mList){
            String type=item.title;
            if("system".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }
            }else if("human_alarm".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }

            }else if("alarm".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }
            }else if("event".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }
            }else if("examine".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }
            }else if("shop_inspection".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }
            }else if("detachment_detection".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }
            } else if("black_list".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }
            }else if("face".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }
            }else if("share".equals(type)){
                if(item.status!=CLOSE){
                    continue;
                }else{
                    select+=item.id+",";
                }
            }
        }
        // The server receives the complete set of closed ids, so this request replaces the stored
        // selection as a whole.
        CMessageManager.getInstance().requestMessageSetting(select, new IMessageSettingCallback() {
            @Override
            public void onMessageSettingHTTPSuccess() {
                hideViewStubLoading();
                Toast.makeText(MessageSettingsActivity.this,getString(R.string.message_hometab_tv4),Toast.LENGTH_SHORT).show();
                // mList already holds the new status; this only redraws the rows.
                mListAdapter.updateAdapter(mList);
            }

            @Override
            public void onMessageSettingHTTPFailed(String error) {
                hideViewStubLoading();
                Toast.makeText(MessageSettingsActivity.this,getString(R.string.message_hometab_tv5),Toast.LENGTH_SHORT).show();
                // Sets the status back to the value before the tap, so the switch shows the last
                // saved state again.
                mList.get(position).status=checked?CLOSE:OPEN;
                mListAdapter.updateAdapter(mList);
            }
        });
    }
    // Called when a MessageSettingInfo event is posted
    public void onEventMainThread(MessageSettingsEntity.MessageSettingInfo mMessageSettingInfo){
        // Any non-null post reloads the whole list through autoRefresh and onRefresh; the posted
        // item's contents are not used.
        if(mMessageSettingInfo!=null){
            mRefreshListView.autoRefresh();
        }

    }
}
