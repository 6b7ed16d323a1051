/*
 * Runs a cloud-storage purchase screen: the user picks one package from a horizontal list, ticks
 * one or more store devices, picks a payment channel and pays. On create it starts two loads side
 * by side: the package list, and a chain that goes store list, then the channels of those stores,
 * then the purchase history of those devices. The chain's store-list step reports back through
 * this class's IStoreListCallback methods. The lists mCommodityData, channelList and
 * mCommodityItems and the mChoiceDevice map are handed to the adapters once and then refilled in
 * place, so the adapters see every reload. updatePayMoney recomputes the total and the ticked
 * device ids after each selection change. PayActionFunc sends those ids to the server and passes
 * the returned order to the Alipay or WeChat SDK; the Alipay result comes back through mHandler.
 */
package com.dramerio.model.cloudstorage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.frame.lib.log.L;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.cloudstorage.adapter.DeviceAdapter;
import com.dramerio.model.cloudstorage.adapter.HorizontalListViewAdapter;
import com.dramerio.model.cloudstorage.adapter.PayMethodAdapter;
import com.dramerio.model.cloudstorage.data.PayMethodNode;
import com.dramerio.model.cloudstorage.data.PayResult;
import com.dramerio.model.cloudstorage.util.Constants;
import com.dramerio.model.cloudstorage.view.HorizontalListView;
import com.dramerio.model.cloudstorage.view.TaocanHelp;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.cloudstorage.CloudStorageManager;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunBuyEntity;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunCommodityEntity;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunPurchaseHistoryEntity;
import com.dramerio.model.thridpart.listener.ScrollViewTouchListener;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.ListViewForScrollView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudStorageActivity extends BaseViewStubActivity implements View.OnClickListener, IStoreListCallback<List<IStoreList2>> {

    private static final String TAG = CloudStorageActivity.class.getSimpleName();
    /**
     * True when the launching Intent carried a non-empty "device_id" extra; the purchase-history
     * button then forwards mIsChoiceDeviceIds instead of mDeviceID.
     */
    private boolean mIsChoiceDevice;
    private String mIsChoiceDeviceIds;
    /**
     * Comma-joined device auto ids of the ticked rows, rebuilt by updatePayMoney; PayActionFunc
     * sends no order while this is empty.
     */
    private String mChoice_deviceIds;
    /**
     * Comma-joined device auto ids of the loaded channels, set once the channels arrive and used
     * as the key for the purchase-history request.
     */
    private String mDeviceID;
    RelativeLayout no_devcie_remind;
    TextView cloud_storage_protocol;
    LinearLayout cloud_storage_title;
    HorizontalListView hListView;
    ListViewForScrollView device_list;
    ListViewForScrollView choose_payment_method;

    TextView left_title;
    TextView right_title;
    ImageView taocan_help;
    LinearLayout choose_taocan;
    TextView total_money;
    TextView pay_action;
    ScrollView scrollView;

    TaocanHelp taocanHelp;
    HorizontalListViewAdapter hListViewAdapter;
    DeviceAdapter deviceAdapter;
    PayMethodAdapter payMethodAdapter;

    List<PayMethodNode> methodNodes;
    /**
     * Maps row position to ticked state. The row click toggles with get(position), so keys 0 to
     * channelList.size()-1 must exist before any tap; updateDeviceChoiceStatus rebuilds them
     * whenever channelList changes.
     */
    HashMap<Integer,Boolean> mChoiceDevice = new HashMap<Integer,Boolean>();
    /**
     * This list and the two below are shared by reference with the adapters, so callbacks clear
     * and refill them in place rather than assigning new lists.
     */
    List<StoreUPYunCommodityEntity.StoreCommodity> mCommodityData = new ArrayList<>();
    List<IStoreChannel> channelList = new ArrayList<>();
    List<StoreUPYunPurchaseHistoryEntity.DeviceCommodity> mCommodityItems = new ArrayList<>();

    //三方支付
    private IWXAPI api;
    private SharedPreferences sp;
    /**
     * Last computed total, price times ticked device count, kept as a float only for display.
     */
    float mTotal_money = 0f;

    /**
     * Runs on the thread that created the activity, so the background Alipay thread posts its
     * result here before any toast or activity start.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 256 is the what code set by the runnable in zhifubaoPay; other codes are
                // ignored.
                case 256: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent("com.dramerio.model.cloudstorage.activity.BuyDetailActivity");
                        startActivity(ActivityStackUtils.setPackageName(intent, CloudStorageActivity.this));
                    } else {
                        Toast.makeText(CloudStorageActivity.this, getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void setStatusBar(boolean isNeed) {
        // The isNeed flag is ignored; the status bar is always made translucent, which is why
        // initView pads the title bar down by the status bar height.
        StatusBarUtil.translucentStatusBar(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData builds methodNodes and clears the device choices before initUI
        // builds the adapters that read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_storage);
        // 初始化控件
        initView();
        // 初始化变量
        initData();
        // 初始化UI
        initUI();
    }

    private void initView() {
        cloud_storage_title = (LinearLayout) findViewById(R.id.cloud_storage_title);
        StatusBarUtil.setViewPadingTop(this, cloud_storage_title);
        left_title = (TextView) findViewById(R.id.left_title);
        right_title = (TextView) findViewById(R.id.right_title);
        taocan_help = (ImageView) findViewById(R.id.taocan_help);
        choose_taocan = (LinearLayout) findViewById(R.id.choose_taocan);
        pay_action = (TextView) findViewById(R.id.pay_action);
        cloud_storage_protocol = (TextView) findViewById(R.id.cloud_storage_protocol);

        left_title.setOnClickListener(this);
        right_title.setOnClickListener(this);
        taocan_help.setOnClickListener(this);
        pay_action.setOnClickListener(this);
        cloud_storage_protocol.setOnClickListener(this);

        no_devcie_remind = (RelativeLayout) findViewById(R.id.no_devcie_remind);
    }

    /**
     * Intent data is read first so the purchase-history button knows which ids to forward. The
     * choice reset here runs on an empty channelList, so the map stays empty until the channels
     * arrive.
     */
    private void initData(){
        // 首先获取Intent中传入的参数
        getIntentData();
        // 获取店铺设备与云存储套餐
        getDeviceInfo();
        // 重置设备选中状态
        updateDeviceChoiceStatus();
        // 初始化支付方式
        methodNodes = new ArrayList<>();
        PayMethodNode payMethodNode = new PayMethodNode(R.drawable.zhifubaozhifu,R.string.pay_zhifubao);
        methodNodes.add(payMethodNode);
        PayMethodNode payMethodNode1 = new PayMethodNode(R.drawable.weixinzhifu,R.string.pay_weixin);
        methodNodes.add(payMethodNode1);

        mTotal_money = 0f;
    }

    /**
     * Every row starts unticked, so ticks made before a channel reload are lost.
     */
    private void updateDeviceChoiceStatus(){
        mChoiceDevice.clear();
        for (int i = 0;i<channelList.size();i++){
            mChoiceDevice.put(i,false);
        }
    }

    public void initUI() {
        taocanHelp = new TaocanHelp(this);
        taocanHelp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                taocan_help.setSelected(false);
            }
        });
        // 云存套餐列表
        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        // The adapter's select index is the chosen package; -1 means none, which is the case
        // updatePayMoney and PayActionFunc guard against.
        hListViewAdapter = new HorizontalListViewAdapter(this, mCommodityData);
        hListView.setAdapter(hListViewAdapter);
        scrollView = (ScrollView) findViewById(R.id.cloudstorage_scrollView);
        hListView.setOnTouchListener(new ScrollViewTouchListener(scrollView));
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new package changes the unit price, so the total is recomputed.
                hListViewAdapter.setSelectIndex(position);
                updatePayMoney();
            }
        });

        // 设备列表
        device_list = (ListViewForScrollView) findViewById(R.id.device_list);
        deviceAdapter = new DeviceAdapter(this, channelList,mCommodityItems,mChoiceDevice);
        device_list.setAdapter(deviceAdapter);
        device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the row's tick; for example row 2 going from false to true adds one device
                // to the count and its auto id to mChoice_deviceIds.
                mChoiceDevice.put(position, !mChoiceDevice.get(position));
                deviceAdapter.notifyDataSetChanged();
                updatePayMoney();
            }
        });

        // 选择支付方式
        choose_payment_method = (ListViewForScrollView) findViewById(R.id.lv_choose_payment_method);
        payMethodAdapter = new PayMethodAdapter(this, methodNodes);
        choose_payment_method.setAdapter(payMethodAdapter);
        choose_payment_method.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This index later becomes payment_platform as index+1, and index 0 picks the
                // Alipay path; with the node order in initData, Alipay is "1" and WeChat is "2".
                payMethodAdapter.setSelectIndex(position);
            }
        });

        total_money = (TextView) findViewById(R.id.total_money);
        // First call: no package is selected yet, so the total shows 0.0.
        updatePayMoney();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_title) {
            finish();

        } else if (id == R.id.right_title) {
            Intent intent = new Intent("com.dramerio.model.cloudstorage.activity.PurchaseHistoryActivity");
            // Forwards the caller's device ids when they were given, otherwise all device ids
            // loaded from the channels.
            intent.putExtra("device_auto_id", mIsChoiceDevice ?mIsChoiceDeviceIds:mDeviceID);
            startActivity(ActivityStackUtils.setPackageName(intent, CloudStorageActivity.this));

        } else if (id == R.id.taocan_help) {
            taocanHelp.showAsDropDown(choose_taocan);
            taocan_help.setSelected(true);

        } else if (id == R.id.pay_action) {
            PayActionFunc();

        } else if (id == R.id.cloud_storage_protocol) {
            Intent intent = new Intent("com.dramerio.model.cloudstorage.activity.TermsOfServiceActivity");
            startActivity(ActivityStackUtils.setPackageName(intent, CloudStorageActivity.this));
        }
    }

    // 点击事件:选择套餐,并且获得支付参数.
    private void PayActionFunc() {

        // 获取必要的数据
        NameValueUtils params = new NameValueUtils();
        // The request goes out only with a package chosen and at least one device ticked;
        // otherwise the tap does nothing. The device ids are those from the last updatePayMoney
        // call.
        if (hListViewAdapter.getSelectIndex() >= 0 && !TextUtil.isEmpty(mChoice_deviceIds)) {
            // 获取套餐ID
            params.put("commodity_id",mCommodityData.get(hListViewAdapter.getSelectIndex()).getCommodity_id());
            // 设备列表
            params.put("device_ids", mChoice_deviceIds);
            // 支付渠道.
            params.put("payment_platform", String.valueOf(payMethodAdapter.getSelectIndex()+1));
            // 渠道的包名.
            params.put("package_name", getPackageName());
            // 应用的名字.
            params.put("app_name", getString(R.string.app_name));
            // 购买者IP地址
            params.put("client_ip", getIPAddress(this));
            // 类型，app表示是手机app端.
            params.put("type", "app");

            // 服务端返回支付所需的订单参数.
            CloudStorageManager.getInstance().StoreUPYunBuy(params, new BaseIF<StoreUPYunBuyEntity>() {
                @Override
                public void onSuccess(StoreUPYunBuyEntity storeUPYunBuyEntity) {
                    // Only code "0" is treated as success. For any other code the shared error
                    // handler runs first, and the commodity-specific message is shown only when
                    // that handler returns false.
                    if("0".equals(storeUPYunBuyEntity.getCode())){
                        // 获取到业务参数.
                        if (storeUPYunBuyEntity.getData() != null) {
                            // Row 0 is the Alipay node, which needs the signed order string in
                            // meta; any other row uses the WeChat fields of the same data object.
                            if (payMethodAdapter.getSelectIndex() == 0) {
                                if (!TextUtil.isEmpty(storeUPYunBuyEntity.getData().getMeta())) {
                                    // 调用支付宝sdk
                                    zhifubaoPay(storeUPYunBuyEntity.getData().getMeta());
                                    // zhifubaoPay returns at once because the payment runs on its
                                    // own thread, so the order number is saved while the payment
                                    // is still open.
                                    saveStringValue("sp_order_no",storeUPYunBuyEntity.getData().getOrder_no());
                                }
                            } else {
                                saveStringValue("sp_order_no",storeUPYunBuyEntity.getData().getOrder_no());
                                weixinPay(storeUPYunBuyEntity.getData());
                            }
                        }
                    }else{
                        if (!Constants.showCommonException(CloudStorageActivity.this, storeUPYunBuyEntity)){
                            Constants.showCommodityException(CloudStorageActivity.this, storeUPYunBuyEntity);
                        }
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {

                }
            });
        }
    }

    // 支付宝支付
    private void zhifubaoPay(final String orderInfo) {
        // payV2 waits for the user to finish paying, so it runs on a new thread instead of the
        // main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CloudStorageActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map goes to mHandler with what 256, where PayResult reads the status
                // from it.
                Message msg = new Message();
                msg.what = 256;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void weixinPay(StoreUPYunBuyEntity.StoreBuy storeBuy) {
        String appid = storeBuy.getAppid();
        // The app id comes from the server response, and the API is registered under that id
        // before any request is sent.
        api = WXAPIFactory.createWXAPI(this, appid);
        api.registerApp(appid);

        //检测是否安装了微信APP
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, getResources().getString
                    (R.string.device_thirdshare11), Toast.LENGTH_SHORT).show();
        } else {
            // Each PayReq field is copied unchanged from the server response, because the server
            // also supplies the signature over these values.
            PayReq req = new PayReq();
            req.appId = storeBuy.getAppid();
            req.partnerId = storeBuy.getPartnerid();
            req.prepayId = storeBuy.getPrepayid();
            req.nonceStr = storeBuy.getNoncestr();
            req.timeStamp = storeBuy.getTimestamp();
            req.packageValue = storeBuy.getPackage_value();
            req.sign = storeBuy.getSign();
            //发送请求
            api.sendReq(req);
        }
    }

    // 首先获取Intent里面的值，关键要区分是否有传选中设备ID
    private void getIntentData(){
        // Any non-empty value sets the flag; a missing or empty extra clears it.
        mIsChoiceDeviceIds = getIntent().getStringExtra("device_id");
        if (!TextUtil.isEmpty(mIsChoiceDeviceIds)){
            mIsChoiceDevice = true;
        }else{
            mIsChoiceDevice = false;
        }
    }

    // 获取店铺与设备信息,以及云存储商品
    private void getDeviceInfo(){
        // The loading view is hidden only by the device chain: a store or channel failure, an
        // empty channel list, the end of the history request, or no device ids. The package
        // request never hides it.
        showViewStubLoading();
        // 店铺信息
        CStoreManager.getInstance().queryStoreListWithChannel(null,null,false, "", this);

        // 云存储商品
        CloudStorageManager.getInstance().StoreUPYunCommodity(new BaseIF<StoreUPYunCommodityEntity>() {
            @Override
            public void onSuccess(StoreUPYunCommodityEntity storeUPYunCommodityEntity) {
                // Cleared before the code check, so each reply replaces any earlier items instead
                // of adding to them.
                mCommodityData.clear();
                if ("0".equals(storeUPYunCommodityEntity.getCode())){
                    if (storeUPYunCommodityEntity.getData() != null && storeUPYunCommodityEntity.getData().getItems() != null){
                        mCommodityData.addAll(storeUPYunCommodityEntity.getData().getItems());
                        hListViewAdapter.notifyDataSetChanged();
                    }
                }else{
                    Constants.showCommonException(CloudStorageActivity.this, storeUPYunCommodityEntity);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    @Override
    public void onStoreListSuccess(List<IStoreList2> iStoreList2s) {
        // All store ids go out as one comma-joined string, so the channels of every store come
        // back in a single request.
        String storeID = getAllStoreId(iStoreList2s);
        CStoreManager.getInstance().requestStoreChannel(storeID, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> storeList) {
                channelList.clear();
                if (storeList != null) {
                    // 过滤掉 isDeviceFlag 为 true 的通道
                    L.i("cloudstorage","获取门店设备列表数："+storeList.size());
                    for (IStoreChannel channel:storeList){
                        // Channels whose isDeviceFlag() returns true are skipped; all the others
                        // become device rows.
                        if (!channel.isDeviceFlag()){
                            channelList.add(channel);
                        }
                    }
                }
                // Choices are reset after the rebuild so the map keys line up with the new row
                // positions.
                updateDeviceChoiceStatus();
                deviceAdapter.notifyDataSetChanged();

                if (channelList.size() > 0){
                    no_devcie_remind.setVisibility(View.GONE);
                }else{
                    no_devcie_remind.setVisibility(View.VISIBLE);
                    hideViewStubLoading();
                }

                // With an empty channelList this is "", and GetUPYunPurchaseHistory then only
                // hides the loading view.
                mDeviceID = getDeviceIDs(channelList);
                // 去获取历史记录
                GetUPYunPurchaseHistory();
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }

    @Override
    public void onStoreListFailed(VolleyEntity volleyEntity) {
        // 有异常时隐藏loading
        hideViewStubLoading();
    }

    // 云存储购买记录
    private void GetUPYunPurchaseHistory(){
        // 必须有设备才能判断云存储购买记录
        if (!TextUtil.isEmpty(mDeviceID)){
            // The history reply fills mCommodityItems, which the device adapter reads together
            // with channelList.
            CloudStorageManager.getInstance().StoreUPYunPurchaseHistory(mDeviceID, "", new BaseIF<StoreUPYunPurchaseHistoryEntity>() {
                @Override
                public void onSuccess(StoreUPYunPurchaseHistoryEntity storeUPYunPurchaseHistoryEntity) {
                    // Cleared first so the history of an earlier load does not stay visible.
                    mCommodityItems.clear();
                    if ("0".equals(storeUPYunPurchaseHistoryEntity.getCode())){
                        if (storeUPYunPurchaseHistoryEntity.getData() != null && storeUPYunPurchaseHistoryEntity.getData().getItems() != null){
                            mCommodityItems.addAll(storeUPYunPurchaseHistoryEntity.getData().getItems());
                            if (deviceAdapter != null){
                                deviceAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        Constants.showCommonException(CloudStorageActivity.this, storeUPYunPurchaseHistoryEntity);
                    }
                    hideViewStubLoading();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                }
            });
        }else{
            hideViewStubLoading();
        }
    }

    // 获取店铺Id
    private String getAllStoreId(List<IStoreList2> list) {
        // Joins the non-empty store ids with commas; for example ids "12", "" and "34" give
        // "12,34", and a null or empty list gives "".
        String result = "";
        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (IStoreList2 store : list) {
                if (!TextUtils.isEmpty(store.getStoreId())) {
                    sb.append(store.getStoreId() + ",");
                }
            }
            if (sb != null && sb.length() > 0) {
                // Drops the trailing comma left by the loop.
                result = sb.substring(0, sb.length() - 1);
            }
        }
        return result;
    }

    //获取设备号
    private String getDeviceIDs(List<IStoreChannel> list) {
        // Joins getDeviceAutoId() of each channel whose getStoreId() is non-empty; for example
        // auto ids 5 and 9 give "5,9", and a null or empty list gives "".
        String deviceIDs = "";
        if (list == null || list.size() == 0)
            return deviceIDs;
        StringBuilder builder = new StringBuilder();
        for (IStoreChannel channel : list) {
            if (!TextUtils.isEmpty(channel.getStoreId())) {
                builder.append(channel.getDeviceAutoId() + ",");
            }
        }
        if (builder != null && builder.length() > 0) {
            deviceIDs = builder.substring(0, builder.length() - 1);
        }
        return deviceIDs;
    }

    // 修改底部金额
    private void updatePayMoney(){
        // 选中设备的个数
        BigDecimal bPrice = new BigDecimal(0);
        int choice_device_count = 0;
        if (hListViewAdapter.getSelectIndex() != -1){
            // 获取价钱.
            bPrice = new BigDecimal(mCommodityData.get(hListViewAdapter.getSelectIndex()).getSold_price());
            // 将选中的设备都抽取出来
            StringBuilder builder = new StringBuilder();
            // Map keys run from 0 to size-1 in step with channelList positions, so index i names
            // the same device in both.
            for (int i = 0;i<mChoiceDevice.size();i++){
                if (mChoiceDevice.get(i)){
                    // 有多少台设备
                    choice_device_count++;
                    builder.append(channelList.get(i).getDeviceAutoId() + ",");
                }
            }
            if (builder != null && builder.length() > 0){
                mChoice_deviceIds = builder.substring(0,builder.length() - 1);
            }else{
                mChoice_deviceIds = "";
            }

            // With no device ticked, the total and the pay button take the grey colour; otherwise
            // both take the active colour.
            if (TextUtil.isEmpty(mChoice_deviceIds)){
                total_money.setTextColor(getResources().getColor(R.color.textcolor_cccccc));
                pay_action.setBackgroundColor(getResources().getColor(R.color.textcolor_cccccc));
            }else{
                total_money.setTextColor(getResources().getColor(R.color.textcolorFF860D));
                pay_action.setBackgroundColor(getResources().getColor(R.color.textcolorFF860D));
            }
        }

        // Without a selected package both the price and the count stay 0, so the total is 0.
        BigDecimal bCount = new BigDecimal(choice_device_count);
        mTotal_money = bPrice.multiply(bCount).floatValue();

        SpannableString spannableString = new SpannableString(getString(R.string.total_pay)+ " " + mTotal_money);
        // Only the label part, from 0 to its length, is shrunk to 0.56 size; the amount after the
        // space keeps the full size.
        spannableString.setSpan(new RelativeSizeSpan(0.56f), 0, getString(R.string.total_pay).length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        total_money.setText(spannableString);
    }

    // 获取到当前设备的IP地址.
    public String getIPAddress(Context context) {
        // Returns the device's IPv4 address as text. On mobile data it is the first non-loopback
        // IPv4 address over all interfaces; on Wi-Fi it comes from WifiManager. It gives null when
        // there is no connection, on other network types, or when the mobile search finds nothing
        // or throws.
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                return intIP2StringIP(ipAddress);
            }
        }
        return null;
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    // 保存字符串到SharedPreferences
    private void saveStringValue(String name, String value) {
        // The preferences are opened on first use and then kept in sp; commit writes them to disk
        // before it returns.
        if (sp == null) {
            sp = getSharedPreferences("dramerio_cloudstorage_Preferences", MODE_PRIVATE);
        }
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putString(name, value);
        mEditor.commit();
    }
}
