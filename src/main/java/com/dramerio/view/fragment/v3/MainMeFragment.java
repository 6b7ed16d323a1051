/*
 * Builds the user tab: it shows the signed-in account's name, role and avatar, sends taps on its
 * rows to other screens, and keeps a horizontal strip of recently watched channels. initUI binds
 * the views and sets up the history list, initListener attaches the click handlers, and initData
 * loads the profile. On each onResume, stored history is read into historyList and its distinct
 * store IDs are joined into one comma-separated camera request. Each entry is then marked online
 * or offline from the returned channels before the adapter is refreshed. Tapping an entry fetches
 * the store's channels again and starts live play only if that device and channel are still
 * listed.
 */
package com.dramerio.view.fragment.v3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreHistoryCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.UserListItemView2;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.view.activity.AccountManagerActivity;
import com.dramerio.view.activity.AnyanStoreManagerActivity;
import com.dramerio.view.adapter.v3.HistoryVideoRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainMeFragment extends BaseFragment implements View.OnClickListener {
    private UserListItemView2 uciv_user_center_help, uciv_user_center_feedback, uciv_user_center_picture;
    private UserListItemView2 uciv_user_center_set;
    private TextView mTvName, mTvInfo;
    private UserListItemView2 uciv_user_center_history;

    private LinearLayout lay_anyan_need;
    private LinearLayout lay_add_store;
    private LinearLayout lay_set_zizhanghao;

    LinearLayout lay_history;
    RecyclerView recyclerView;
    private HistoryVideoRecyclerAdapter mHistoryAdapter;
    /**
     * The same list object is passed to the adapter on every refresh, and click positions from the
     * adapter index into it. For that reason it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<IStoreHistory> historyList = new ArrayList<>();
    /**
     * Store IDs already seen while building the request string. getRequestStoreId rebuilds it on
     * every call and checks it to skip repeats.
     */
    private List<String> refreshStoreIds = new ArrayList<>();
    LinearLayoutManager mLayoutManager;

    private ImageView mImageView;
    RelativeLayout rel_tab_me_title;
    /**
     * Built once in onCreate and reused for both avatar loads, so the same round placeholder
     * appears while loading, for an empty URI and on failure.
     */
    DisplayImageOptions options;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because updateUserInfo and onActivityResult both pass it to the image loader.
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, and CircleBitmapDisplayer
        // draws the avatar as a circle.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tab_me_user_default_picture)
                .showImageForEmptyUri(R.drawable.tab_me_user_default_picture)
                .showImageOnFail(R.drawable.tab_me_user_default_picture)
                .cacheInMemory(true)
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        initTitle();

        mTvName = (TextView) v.findViewById(R.id.tv_user_center_name);
        mTvInfo = (TextView) v.findViewById(R.id.tv_user_center_info);

        mImageView = (ImageView) v.findViewById(R.id.civ_user_center_pic);
        uciv_user_center_help = (UserListItemView2) v.findViewById(R.id.uciv_user_center_help);
        uciv_user_center_feedback = (UserListItemView2) v.findViewById(R.id.uciv_user_center_feedback);
        // The feedback row is hidden when either configuration check on the activity is true, and
        // it is left as in the layout otherwise.
        if (OtherConfigUtils.isIntelligence(act) || OtherConfigUtils.isDxPrivateCloud(act)) {
            uciv_user_center_feedback.setVisibility(View.GONE);
        }
        uciv_user_center_picture = (UserListItemView2) v.findViewById(R.id.uciv_user_center_picture);
        uciv_user_center_history = (UserListItemView2) v.findViewById(R.id.uciv_user_center_history);

        uciv_user_center_set = (UserListItemView2) v.findViewById(R.id.uciv_user_center_set);
        lay_anyan_need = (LinearLayout) v.findViewById(R.id.lay_anyan_need);
        lay_add_store = (LinearLayout) v.findViewById(R.id.lay_add_store);
        lay_set_zizhanghao = (LinearLayout) v.findViewById(R.id.lay_set_zizhanghao);
        lay_add_store.setOnClickListener(this);
        lay_set_zizhanghao.setOnClickListener(this);

        // The history callbacks write to lay_history and mHistoryAdapter, so both must be bound
        // here before readHistory runs.
        setHistoryLook();

        // This profile query is separate from updateUserInfo and only controls lay_anyan_need. The
        // row is visible only when the role ID is "101" and isAnyan holds; null info or any other
        // role hides it. A failed query leaves the row as the layout set it.
        CUserManager.getInstance(getActivity()).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                if (iUserInfo != null && "101".equals(iUserInfo.getRoleID())) {
                    lay_anyan_need.setVisibility(OtherConfigUtils.getInstance().isAnyan(MainMeFragment.this.getActivity())? View.VISIBLE : View.GONE);
                } else {
                    lay_anyan_need.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUserInfoFailed(VolleyEntity volleyEntity) {

            }
        });
        // The help row is shown only when isAnyan is true for the current activity.
        if(OtherConfigUtils.isAnyan(getActivity())){
            uciv_user_center_help.setVisibility(View.VISIBLE);
        }else{
            uciv_user_center_help.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        rel_tab_me_title = (RelativeLayout) v.findViewById(R.id.rel_tab_me_title);
        StatusBarUtil.setViewPadingTop(getActivity(), rel_tab_me_title);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // The whole title bar is one click target, and onClick turns it into the profile-edit
        // screen launched for a result.
        rel_tab_me_title.setOnClickListener(this);
        uciv_user_center_help.setOnClickListener(this);
        uciv_user_center_feedback.setOnClickListener(this);
        uciv_user_center_picture.setOnClickListener(this);
        uciv_user_center_history.setOnClickListener(this);
        uciv_user_center_set.setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        updateUserInfo();
    }

    /**
     * Fills the name, role and avatar from the account's profile and caches the avatar URL in
     * AppMgrUtils. A failed query leaves the views unchanged.
     */
    private void updateUserInfo() {
        String userName = AppMgrUtils.getInstance().getAccount();
        CUserManager.getInstance(getActivity()).queryUserInfo(userName, new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                mTvName.setText(iUserInfo.getRealName());
                mTvInfo.setText(iUserInfo.getRoleName());
                ImageLoaderUtils.getUniversalImageloader(MainMeFragment.this.getActivity()).displayImage(iUserInfo.getAvatar(), mImageView, options);
                // 存放头像信息
                AppMgrUtils.getInstance().setAvatar(iUserInfo.getAvatar());
            }

            @Override
            public void onUserInfoFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The first six branches start screens by action string, with the package set by
        // ActivityStackUtils; the last two use explicit classes. Only the title bar uses
        // startActivityForResult, with request code 7, which onActivityResult checks.
        int id = v.getId();
        if (id == R.id.uciv_user_center_help) {
            Intent intent = new Intent("com.dramerio.view.activity.action.UserHelpActivity");
            // The intent returned by setPackageName is the one started, so the reassignment is
            // needed.
            intent = ActivityStackUtils.setPackageName(intent, this.getActivity());
            startActivity(intent);
        } else if (id == R.id.uciv_user_center_feedback) {
            Intent intent = new Intent("com.dramerio.view.activity.action.UserFeedBackActivity");
            intent = ActivityStackUtils.setPackageName(intent, this.getActivity());
            startActivity(intent);
        } else if (id == R.id.uciv_user_center_picture) {
            Intent intent = new Intent("com.dramerio.view.activity.action.UserPictureActivity");
            intent = ActivityStackUtils.setPackageName(intent, this.getActivity());
            startActivity(intent);
        } else if (id == R.id.uciv_user_center_history) {
            Intent intent = new Intent("com.dramerio.view.activity.action.UserHistoryActivity");
            intent = ActivityStackUtils.setPackageName(intent, this.getActivity());
            startActivity(intent);
        } else if (id == R.id.rel_tab_me_title) {
            Intent intent = new Intent("com.dramerio.view.activity.action.UserInfoModifyActivity");
            intent = ActivityStackUtils.setPackageName(intent, this.getActivity());
            startActivityForResult(intent, 7);
        } else if (id == R.id.uciv_user_center_set) {
            Intent intent = new Intent("com.dramerio.view.activity.action.UserSetingActivity");
            intent = ActivityStackUtils.setPackageName(intent, this.getActivity());
            startActivity(intent);
        } else if (id == R.id.lay_add_store) {  // 门店管理
            Intent intent2 = new Intent(this.getActivity(), AnyanStoreManagerActivity.class);
            startActivity(intent2);
        } else if (id == R.id.lay_set_zizhanghao) {   // 子账号管理
            Intent intent3 = new Intent(this.getActivity(), AccountManagerActivity.class);
            startActivity(intent3);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 with RESULT_OK redraws the header. It reads the user info cached in
        // AppMgrUtils instead of querying again, and a cancelled edit leaves the header as it was.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            IUserInfo userInfo = AppMgrUtils.getInstance().getUserInfo();
            mTvName.setText(userInfo.getRealName());
            mTvInfo.setText(userInfo.getRoleName());
            ImageLoaderUtils.getUniversalImageloader(getActivity()).displayImage(userInfo.getAvatar(), mImageView, options);
        }
    }


    private void setHistoryLook() {
        lay_history = (LinearLayout) v.findViewById(R.id.lay_history);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycle_history);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The history strip scrolls sideways.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        mHistoryAdapter = new HistoryVideoRecyclerAdapter(getActivity());
        // The adapter starts with historyList, which stays empty until the first readHistory
        // callback fills it.
        mHistoryAdapter.updateAdapter(historyList);
        recyclerView.setAdapter(mHistoryAdapter);

        mHistoryAdapter.setCallBackListener(new HistoryVideoRecyclerAdapter.CallbackListener() {
            @Override
            public void clickItem(int position) {
                // The position is used directly on historyList, so this relies on the adapter
                // showing the items in the same order as that list.
                clickhistoryitem(historyList.get(position));
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // History and its online flags are read again every time the fragment resumes.
        readHistory();
    }

    private void readHistory() {
        CStoreManager.getInstance().queryStoreHistry(new IStoreHistoryCallback<List<IStoreHistory>>() {
            @Override
            public void onStoreHistorySuccess(List<IStoreHistory> stringList) {
                // A non-empty result replaces historyList, but the strip is only shown after
                // camera status returns. A null or empty result hides the strip and leaves the
                // previous list contents in place.
                if (stringList != null && !stringList.isEmpty()) {
                    historyList.clear();
                    refreshStoreIds.clear();
                    historyList.addAll(stringList);
                    refreshChannelStatus(getRequestStoreId());
                } else {
                    //数据为空
                    lay_history.setVisibility(View.GONE);
                }

            }
        });


    }


    /**
     * Joins the distinct store IDs in list order. For example, entries with stores A, B, A give
     * "A,B". An empty list returns "", which makes refreshChannelStatus skip the request.
     */
    private String getRequestStoreId() {
        String storeId = "";
        if (historyList != null && historyList.size() != 0) {
            if (refreshStoreIds != null)
                refreshStoreIds.clear();
            StringBuilder ids = new StringBuilder();
            for (IStoreHistory view : historyList) {
                // Only the contains check decides what is appended. The add below runs for every
                // entry, so refreshStoreIds may hold repeats without affecting the result.
                if (!refreshStoreIds.contains(view.getStoreID())) {
                    ids.append(view.getStoreID() + ",");
                }
                refreshStoreIds.add(view.getStoreID());
            }

            if (ids != null && ids.length() > 0) {
                // This drops the trailing comma. ids is never empty here, because the first entry
                // is always appended.
                storeId = ids.substring(0, ids.length() - 1);

            }
        }
        return storeId;
    }


    private void refreshChannelStatus(String storeId) {
        L.i("hb-2", "最近观看页面门店id：" + storeId);
        // An empty ID string sends no request, and then neither the adapter nor the strip
        // visibility changes.
        if (!TextUtils.isEmpty(storeId)) {
            CStoreManager.getInstance().requestStoreCamera(storeId, new IStoreCameraCallback<List<IStoreCamera>>() {
                @Override
                public void onStoreCameraSuccess(List<IStoreCamera> iStoreCameras) {
                    // Online flags are merged into the same historyList objects first, so the
                    // adapter update that follows shows the new status. The strip becomes visible
                    // only if the list has entries.
                    updateChannelStatus(iStoreCameras);
                    mHistoryAdapter.updateAdapter(historyList);
                    if (historyList!=null&&historyList.size()>0){
                        lay_history.setVisibility(View.VISIBLE);
                    }else{
                        lay_history.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onStoreCameraFailed(VolleyEntity volleyEntity) {
                    // On failure, entries keep whatever online flags they had before, and the
                    // strip visibility is left unchanged.
                    mHistoryAdapter.updateAdapter(historyList);
                }
            });
        }

    }

    /**
     * Each history entry is matched to a camera by device auto ID and then to a channel by channel
     * ID. Entries with no match keep their old flag, and empty IDs on either side are skipped so
     * they never match.
     */
    private void updateChannelStatus(List<IStoreCamera> channelStatus) {
        if (channelStatus != null && channelStatus.size() != 0 && historyList != null && historyList.size() != 0) {
            for (IStoreHistory iStoreHistory : historyList) {
                for (IStoreCamera storeCameraEntity : channelStatus) {
                    if (!TextUtils.isEmpty(iStoreHistory.getDeviceAutoID()) && !TextUtils.isEmpty(storeCameraEntity.getDeviceAutoId())) {
                        if (iStoreHistory.getDeviceAutoID().equals(storeCameraEntity.getDeviceAutoId())) {
                            for (StoreCameraEntity.StoreCameraChannel storeCameraChannelEntity : storeCameraEntity.getChannel()) {
                                if (!TextUtils.isEmpty(iStoreHistory.getChannelID()) && !TextUtils.isEmpty(storeCameraChannelEntity.getChannel_id())) {
                                    if (iStoreHistory.getChannelID().equals(storeCameraChannelEntity.getChannel_id())) {
                                        // A channel status of "0" sets the entry offline, and any
                                        // other value such as "1" sets it online.
                                        iStoreHistory.setIsOnLine(!storeCameraChannelEntity.getStatus().equals("0"));
                                        L.i("hb-2", "设备：" + iStoreHistory.getDeviceAutoID() + " 通道：" + storeCameraChannelEntity.getChannel_id() + " 是否在线：" + iStoreHistory.isOnLine());
                                    }
                                }

                            }
                        }
                    }


                }

            }
        }
    }


    /**
     * Plays the channel of a history entry if it is still in the store's channel list.
     */
    private void clickhistoryitem(final IStoreHistory iStoreHistory) {

        // The store's channel list is fetched again on every tap, rather than trusting the stored
        // entry, to confirm the channel is still reachable.
        CStoreManager.getInstance().requestStoreChannel(iStoreHistory.getStoreID(), new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> storeList) {
                boolean isHasDevice = false;
                for (IStoreChannel store : storeList) {
                    // The first channel matching both device auto ID and channel ID is played, and
                    // the loop stops there. The history entry's online flag is copied onto it
                    // before it becomes the play key.
                    if (store.getDeviceAutoId().equals(iStoreHistory.getDeviceAutoID())) {
                        if (store.getChannelID().equals(iStoreHistory.getChannelID())) {
                            store.setOnLine(iStoreHistory.isOnLine());//设置一下存储的在线情况
                            isHasDevice = true;
                            new StorePlayerBuilder(getActivity())
                                    .putPlayType(StorePlayerBuilder.PlayType.Live)
                                    .putExchangeCameraStatus(true)
                                    .putPlayKey(store)
                                    .builder();
                            break;
                        }
                    }
                }
                // When no listed channel matches, the same permission_not_open toast is shown as
                // when the channel request fails.
                if (!isHasDevice) {
                    Toast.makeText(getActivity(), R.string.permission_not_open, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                Toast.makeText(getActivity(), R.string.permission_not_open, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
