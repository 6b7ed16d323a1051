package com.dramerio.view.fragment.v3;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.frame.lib.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerio.library.view.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.message.view.MessageHomeItemView;
import com.dramerio.model.store.http.IStoreInfoDao;
import com.dramerio.model.store.http.IStoreInfoImpl;
import com.dramerio.model.store.http.bean.StoreOnLineRateEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.fragment.IFragmentCallback;
import com.dramerio.model.thridpart.listener.NoDoubleClickListener;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.bean.RefreshHomeTabModuleBean;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.NetworkUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.view.ModuleFindView;
import com.dramerio.model.thridpart.view.badgeview.BGABadgeLinearLayout;
import com.dramerio.model.thridpart.view.badgeview.BGABadgeTextView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.view.activity.v3.HomeActivity;
import com.dramerio.view.dialog.ComChoiceDialog;
import com.dramerio.view.itemview.IndexHomeHeaderView;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class MainHomeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private IStoreInfoDao iStoreInfoDao;

    private IndexHomeHeaderView mHomeHeaderView;

    private PullToRefreshLayout mRefreshLayout;

    private PullableScrollView scrollview;

    private RelativeLayout rel_include_titlebar_layout;
    private RelativeLayout rel_headerlayout;

    private TextView tv_include_titlebar_title;

    private BGABadgeTextView tv_include_titlebar_right;

    private LinearLayout mBottomParentView;

    /**
     * True until the first loadMessageFromModule call.
     */
    private boolean mIsFirst = true;
    private BGABadgeLinearLayout lay_home_module1;
    private BGABadgeLinearLayout lay_home_module2;
    private BGABadgeLinearLayout lay_home_module3;
    private BGABadgeLinearLayout lay_home_module4;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. The onEventMainThread methods receive the events.
        EventBus.getDefault().register(this);
        iStoreInfoDao = new IStoreInfoImpl();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
        initTitle();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setBgaBadegeLinearlayoutOnclick();
        mBottomParentView = (LinearLayout) v.findViewById(R.id.lay_other_module_view);
        rel_headerlayout = (RelativeLayout) v.findViewById(R.id.rel_headerlayout);
        mHomeHeaderView = new IndexHomeHeaderView(act);
        rel_headerlayout.addView(mHomeHeaderView);

        mHomeHeaderView.addCallback(fragmentChangeListener);
    }

    /**
     * Both buttons record the opt-out when the checkbox is ticked; "sure" also opens the password
     * change screen. The dialog cannot be closed with the back key or an outside touch.
     */
    private void showPwdRemind() {
        ComChoiceDialog choiceDialog = new ComChoiceDialog(getActivity());
        choiceDialog.setChoiceCallback(new ComChoiceDialog.IchoiceCallback() {
            @Override
            public void onSureClick(boolean mChoiceStatus) {
                if (mChoiceStatus) {
                    saveSafeRemindStatus();
                }

                Intent intent = new Intent("com.dramerio.view.activity.action.UserModifyPassWordActivity");
                intent = ActivityStackUtils.setPackageName(intent, MainHomeFragment.this.getActivity());
                startActivity(intent);
            }

            @Override
            public void onCancelClick(boolean mChoiceStatus) {
                if (mChoiceStatus) {
                    saveSafeRemindStatus();
                }
            }
        });
        choiceDialog.show();
        choiceDialog.setMsg(R.string.dramerio_pwd_safe_remind);
        choiceDialog.setCheckBtnShow(View.VISIBLE);
        choiceDialog.setBackKeyToDismiss(false);
        choiceDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the "safeRemind" list of opted-out accounts, stored as JSON. An empty stored string
     * gives an empty list.
     */
    public static <T> List<T> getListData() {
        List<T> list = new ArrayList<>();
        String json = SPUtils.getStringValue("safeRemind");

        if (!json.equals("") && json.length() > 0) {
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<T>>() {
            }.getType());
        }

        return list;
    }

    /**
     * True means the reminder may be shown, i.e. the current account has not opted out.
     */
    private boolean getSafeRemindStatus() {
        List<String> list = getListData();
        boolean status = true;
        for (int i = 0; i < list.size(); i++) {
            if (AppMgrUtils.getInstance().getAccount().equals(list.get(i))) {
                status = false;
                break;
            }
        }

        return status;
    }

    /**
     * Appends the current account and writes the whole list back.
     */
    private void saveSafeRemindStatus() {
        List<String> list = getListData();
        Gson gson = new Gson();

        list.add(AppMgrUtils.getInstance().getAccount());
        SPUtils.saveStringValue("safeRemind", gson.toJson(list));
    }

    /**
     * Strong (isWeak false): 8-20 characters from letters, digits and the listed symbols, with at
     * least one of each kind. Weak: 6-20 letters and digits, with at least one of each. "abc123"
     * passes weak but fails strong; "abc123!x" passes strong.
     */
    public boolean isSafePassword(String password, boolean isWeak) {
        //高等级密码：密码由 包含数字 字母 符号并且 8-20位数
        String regex = "^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[\\(\\)\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\-\\+\\=\\|\\\\\\{\\}\\[\\]\\:\\;\\\"\\'\\<\\>\\,\\.\\?\\/])[a-zA-Z0-9\\(\\)\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\-\\+\\=\\|\\\\\\{\\}\\[\\]\\:\\;\\\"\\'\\<\\>\\,\\.\\?\\/]{8,20}$";
        String regexWeak = "^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{6,20}$";
        Pattern pattern = Pattern.compile(regex);
        if (isWeak) {
            pattern = Pattern.compile(regexWeak);
        }
        boolean isMatch = pattern.matcher(password).matches();
        L.d("fanlin", "isSafePassword: 是否密码正则匹配" + isMatch);
        return isMatch;
    }

    private void initTitle() {
        rel_include_titlebar_layout = (RelativeLayout) v.findViewById(R.id.rel_include_titlebar_layout);
        tv_include_titlebar_title = (TextView) v.findViewById(R.id.tv_include_titlebar_title);
        tv_include_titlebar_right = (BGABadgeTextView) v.findViewById(R.id.tv_include_titlebar_right);
        StatusBarUtil.setViewPadingTop(getActivity(), rel_include_titlebar_layout);
        rel_include_titlebar_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryHd));
        // Starts fully transparent. The colour drawable set just above is what the scroll listener
        // fades in, so the colour must be set before this alpha.
        rel_include_titlebar_layout.getBackground().setAlpha(0);
        // Uses the user's business name as the title when present; otherwise it uses the default
        // home title.
        if (null!=AppMgrUtils.getInstance().getUser()&&!TextUtils.isEmpty(AppMgrUtils.getInstance().getUser().getBusiness())){
            tv_include_titlebar_title.setText(AppMgrUtils.getInstance().getUser().getBusiness());
        }else{
            tv_include_titlebar_title.setText(R.string.tab_home_title);
        }
        tv_include_titlebar_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        Drawable drawable_message = getResources().getDrawable(R.mipmap.tab_home_message);
        drawable_message.setBounds(0, 0, drawable_message.getIntrinsicWidth(), drawable_message.getIntrinsicHeight());
        tv_include_titlebar_right.setCompoundDrawables(null, null, drawable_message, null);
        tv_include_titlebar_right.setVisibility(View.VISIBLE);
        setMessageBgaVisible();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mRefreshLayout.setOnRefreshListener(this);
        tv_include_titlebar_right.setOnClickListener(this);
        scrollview.setScrollViewListener(new PullableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Fades the title bar in over the first 510 px of scroll: alpha = y / 2, so y =
                // 300 gives 150 and y = 510 gives 255. Past 510 it stays at 255, and a negative y
                // leaves the alpha unchanged.
                if (y >= 0 && y <= 510) {
                    rel_include_titlebar_layout.getBackground().setAlpha(y / 2);
                } else if (y > 510) {
                    rel_include_titlebar_layout.getBackground().setAlpha(255);
                }
            }
        });
        mRefreshLayout.setOnRefreshDistanceListener(new PullToRefreshLayout.OnRefreshDistanceListener() {
            @Override
            public void onRefreshDistance(float distance) {
                // Hides the title bar while the list is being pulled, and shows it again once the
                // pull distance returns to 0.
                if (distance == 0) {
                    rel_include_titlebar_layout.setVisibility(View.VISIBLE);
                } else {
                    rel_include_titlebar_layout.setVisibility(View.GONE);
                }
            }
        });
        // Posted so autoRefresh runs after the layout pass. It only fires while no load has
        // happened yet.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mIsFirst) {
                    Log.i("libinaaaaa", "autorefresh---------");
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    /**
     * Fills the four top slots. Recommended modules come first, then modules that are present and
     * permitted, then all the rest. The four widget ids listed below are never shown, and entries
     * with no module are dropped.
     */
    private void setBgaBadegeLinearlayoutOnclick() {
        lay_home_module1 = (BGABadgeLinearLayout) v.findViewById(R.id.lay_home_module1);
        lay_home_module2 = (BGABadgeLinearLayout) v.findViewById(R.id.lay_home_module2);
        lay_home_module3 = (BGABadgeLinearLayout) v.findViewById(R.id.lay_home_module3);
        lay_home_module4 = (BGABadgeLinearLayout) v.findViewById(R.id.lay_home_module4);

        List<IModuleExtra> listModule = ModuleMgrUtils.getInstance().getIModule();
        List<IModuleExtra> listHasModuleAndHasRecommend = new ArrayList<>();
        List<IModuleExtra> listHasModuleAndHasPermission = new ArrayList<>();
        List<IModuleExtra> listOtherModule = new ArrayList<>();
        for (IModuleExtra moduleExtra : listModule
                ) {
            if(moduleExtra != null) {
                if(!moduleExtra.getMWidgetId().equals("10002") && !moduleExtra.getMWidgetId().equals("1000087")
                        && !moduleExtra.getMWidgetId().equals("1000089") && !moduleExtra.getMWidgetId().equals("1000090")) {
                    IModule module = moduleExtra.getModule();
                    if (module != null) {
                        // A module goes in the recommended group only if recommend is non-empty,
                        // all digits and above zero. The isEmpty check is needed because isNumeric
                        // also accepts the empty string.
                        if (module.getModuleOtherConfigs() != null && module.getModuleOtherConfigs().hasModule && !TextUtil.isEmpty(module.getModuleOtherConfigs().recommend) && isNumeric(module.getModuleOtherConfigs().recommend) && Integer.parseInt(module.getModuleOtherConfigs().recommend)>0) {
                            PringLog.print("lbin_module_homepage_recommend", module.getModuleOtherConfigs().moduleTitle+","+module.getModuleOtherConfigs().recommend);
                            listHasModuleAndHasRecommend.add(moduleExtra);
                        } else if (module.getModuleOtherConfigs() != null && module.getModuleOtherConfigs().hasModule && module.getModuleOtherConfigs().hasPermission) {
                            listHasModuleAndHasPermission.add(moduleExtra);
                        } else {
                            listOtherModule.add(moduleExtra);
                        }
                    }
                }
            }
        }

        List<IModuleExtra> shouldShowModuleExtra = new ArrayList<>();

        if(!listHasModuleAndHasRecommend.isEmpty()){
            Collections.sort(listHasModuleAndHasRecommend, new Comparator<IModuleExtra>() {
                @Override
                public int compare(IModuleExtra lhs, IModuleExtra rhs) {
                    // Sorts by recommend ascending, so a lower number takes an earlier slot. Every
                    // value here is positive, and the sort is stable, so equal values keep the
                    // getIModule order.
                    return Integer.parseInt(lhs.getModule().getModuleOtherConfigs().recommend) - Integer.parseInt(rhs.getModule().getModuleOtherConfigs().recommend) ;
                }
            });
            shouldShowModuleExtra.addAll(listHasModuleAndHasRecommend);
        }
        if(!listHasModuleAndHasPermission.isEmpty()){
            shouldShowModuleExtra.addAll(listHasModuleAndHasPermission);
        }
        if(!listOtherModule.isEmpty()){
            shouldShowModuleExtra.addAll(listOtherModule);
        }

        // Every slot starts hidden, so slots with no module stay hidden, including when the list
        // is empty.
        lay_home_module1.setVisibility(View.GONE);
        lay_home_module2.setVisibility(View.GONE);
        lay_home_module3.setVisibility(View.GONE);
        lay_home_module4.setVisibility(View.GONE);

        if (shouldShowModuleExtra == null || shouldShowModuleExtra.isEmpty()) {
            return;
        }

        // Fewer than four modules make get() throw IndexOutOfBoundsException, which hides that
        // slot. Any failure inside addModuleToLayout also hides its slot.
        try {
            addModuleToLayout(lay_home_module1, shouldShowModuleExtra.get(0));
            lay_home_module1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            lay_home_module1.setVisibility(View.GONE);
        }
        try {
            addModuleToLayout(lay_home_module2, shouldShowModuleExtra.get(1));
            lay_home_module2.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            lay_home_module2.setVisibility(View.GONE);
        }
        try {
            addModuleToLayout(lay_home_module3, shouldShowModuleExtra.get(2));
            lay_home_module3.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            lay_home_module3.setVisibility(View.GONE);
        }
        try {
            addModuleToLayout(lay_home_module4, shouldShowModuleExtra.get(3));
            lay_home_module4.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            lay_home_module4.setVisibility(View.GONE);
        }
    }

    /**
     * Matches digits only, with no sign. "3" is true, "-1" is false, and "" is true because of the
     * * quantifier.
     */
    public boolean isNumeric(String text) {

        Pattern pattern = Pattern.compile("[0-9]*");

        return pattern.matcher(text).matches();

    }

    /**
     * Puts one module view in a slot and badges it. A grey badge with tab_discover_tv6 means no
     * module, tab_discover_tv7 means the module is present without permission, and no badge means
     * both are set.
     */
    private void addModuleToLayout(BGABadgeLinearLayout lay_module, IModuleExtra iModuleExtra) {
        // Clears the slot so a second call replaces the module view instead of stacking another
        // one.
        lay_module.removeAllViews();
        IModule module = iModuleExtra.getModule();
        final View view = module.getModuleView(getActivity());
        lay_module.addView(view);
        if (!module.getModuleOtherConfigs().hasModule) {
            lay_module.getBadgeViewHelper().setBadgeTextColorInt(Color.parseColor("#FFFFFF"));
            lay_module.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#999999"));
            lay_module.showTextBadge(getActivity().getString(R.string.tab_discover_tv6));
        } else {
            if (!module.getModuleOtherConfigs().hasPermission) {
                lay_module.getBadgeViewHelper().setBadgeTextColorInt(Color.parseColor("#FFFFFF"));
                lay_module.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#999999"));
                lay_module.showTextBadge(getActivity().getString(R.string.tab_discover_tv7));
            } else {
                lay_module.getBadgeViewHelper().hiddenBadge();
            }
        }

        // Assumes the module view is a ViewGroup whose first child is also a ViewGroup. Otherwise
        // a ClassCastException reaches the caller, which hides the slot.
        ViewGroup viewgroup = (ViewGroup) view;
        ViewGroup viewgroup1 = (ViewGroup) viewgroup.getChildAt(0);
        for (int i = 0; i < viewgroup1.getChildCount();i++) {
            View v = viewgroup1.getChildAt(i);
            if (v instanceof ModuleFindView) {
                // An empty moduleTitle keeps the name the ModuleFindView already shows.
                if (TextUtil.isEmpty(module.getModuleOtherConfigs().moduleTitle)) {

                } else {
                    ((ModuleFindView) v).setTvName(module.getModuleOtherConfigs().moduleTitle);
                }
            }
        }
        lay_module.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (module == null || module.getModuleOtherConfigs() == null) {
                    return;
                }
                PringLog.print("lbin", module.getClass().toString() + ">>hasModule:" + module.getModuleOtherConfigs().hasModule + ",hasPermission:" + module.getModuleOtherConfigs().hasPermission);
                // A missing module or a missing permission opens the not-opened screen with both
                // flags and the widget id. Only a module that is both present and permitted
                // handles the click itself.
                if (!module.getModuleOtherConfigs().hasPermission || !module.getModuleOtherConfigs().hasModule) {
                    Intent intent = new Intent("com.dramerio.view.activity.action.BusinessNotOpenActivityNew");
                    intent.putExtra("key_is_has_module", module.getModuleOtherConfigs().hasModule);
                    intent.putExtra("key_is_has_permission", module.getModuleOtherConfigs().hasPermission);
                    intent.putExtra("key_is_has_molule_code", module.getModuleOtherConfigs().widget_id);
                    intent = ActivityStackUtils.setPackageName(intent, getActivity());
                    getActivity().startActivity(intent);
                } else {
                    if (view instanceof IModuleView) {
                        ((IModuleView) view).onModuleClick(null, false);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_include_titlebar_right) {
            Intent intent = new ActivityStackUtils().getMessageIntent();
            intent = ActivityStackUtils.setPackageName(intent, getActivity());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        Log.i("libinaaaaa", "autorefresh----onRefresh-----");
        loadMessageFromModule(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Rebuilds the bottom item views, then asks each one to update. It assumes every view from
     * getHometabItemIndex is an IHomeTabItemView.
     */
    private void loadMessageFromModule(boolean isRequest) {
        iStoreInfoDao.requestOnlineRate();
        List<View> mHomeTabItemView = ModuleMgrUtils.getInstance().getHometabItemIndex(getActivity());
        mBottomParentView.removeAllViews();
        for (View view : mHomeTabItemView) {
            // Kept so push events can update the message item directly.
            if (view instanceof MessageHomeItemView) {
                this.messageHomeItemView = (MessageHomeItemView) view;
            }
            mBottomParentView.addView(view);
        }
        for (View view : mHomeTabItemView) {
            IHomeTabItemView iHomeTabItemView = (IHomeTabItemView) view;
            iHomeTabItemView.UpdateHomeTabItemView(isRequest);
        }
        // Ends the pull state after one second, passing 0 when the network is active and 1
        // otherwise.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("libinaaaaa", "autorefresh---stop------");
                if (NetworkUtils.getInstance().isActivite()) {
                    mRefreshLayout.refreshFinish(0);
                } else {
                    mRefreshLayout.refreshFinish(1);
                }
            }
        }, 1000);
        // Stops the initial auto-refresh in initListener from firing after the first load has run.
        mIsFirst = false;
        showPwdSafeView();
    }

    /**
     * Set by loadMessageFromModule. It stays null until a refresh has produced a
     * MessageHomeItemView.
     */
    MessageHomeItemView messageHomeItemView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches to the store tab only when hosted by HomeActivity. Any other host ignores the
     * click.
     */
    private IFragmentCallback fragmentChangeListener = new IFragmentCallback() {
        @Override
        public void onFragmentToClick() {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).radioButtonToStore();
            }
        }

        @Override
        public void onFragmentToClick(boolean isShowCollectStoreList) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).radioButtonToStore(isShowCollectStoreList);
            }
        }

        @Override
        public void onFragmentToClick_Anyan(boolean isShareStorePower) {

        }
    };

    /**
     * Receives the online-rate result requested at the start of loadMessageFromModule. It is
     * ignored if the header view does not exist yet.
     */
    public void onEventMainThread(StoreOnLineRateEntity entity) {
        if (mHomeHeaderView != null) {
            mHomeHeaderView.countStoreInfo(entity);
        }
    }

    /**
     * Unread state is stored per account, keyed by login_account (default "dramerio"). Events from
     * the message screens replace the flag and count. A push adds 1 to the count and redraws the
     * badge from the stored flag.
     */
    public void onEventMainThread(RefreshHomeTabModuleBean mRefreshHomeTabModuleBean) {
        PringLog.print("lbin", "RefreshHomeTabModuleBean==========MainHomeFragment........");
        SharedUtils mSharedUtils = SharedUtils.getInstance(NewBaseApplication.getAppContext());
        String mKeyTitle = mSharedUtils.getString("login_account", "dramerio");
        if (mRefreshHomeTabModuleBean != null) {

            if (mRefreshHomeTabModuleBean.isFromMessageListActivityFlag || mRefreshHomeTabModuleBean.isFromMainHomeMessageItemFlag) {
                PringLog.print("lbin", "RefreshHomeTabModuleBean==========MainHomeFragment........" + mRefreshHomeTabModuleBean.toString());
                // A positive total sets the flag and count and shows the dot. Zero or less clears
                // both and hides the badge.
                if (mRefreshHomeTabModuleBean.allNum > 0) {
                    mSharedUtils.putBoolean(mKeyTitle+"_jpush_all", true);
                    mSharedUtils.putLong(mKeyTitle+"_jpush_all_num", mRefreshHomeTabModuleBean.allNum);
                    tv_include_titlebar_right.showCirclePointBadge();
                } else {
                    mSharedUtils.putBoolean(mKeyTitle+"_jpush_all", false);
                    mSharedUtils.putLong(mKeyTitle+"_jpush_all_num", 0);
                    tv_include_titlebar_right.getBadgeViewHelper().hiddenBadge();
                }
            } else if (mRefreshHomeTabModuleBean.isFromJpushMessageFlag) {
                //极光推送接受过来的消息
                PringLog.print("lbin", "RefreshHomeTabModuleBean==========MainHomeFragment......isFromJpushMessageFlag.." + mRefreshHomeTabModuleBean.newMessageImageUrl);
                setMessageBgaVisible();
                if (messageHomeItemView != null) {
                    messageHomeItemView.UpdateHomeTabItemView2(mRefreshHomeTabModuleBean);
                }
                String key = mKeyTitle + "_jpush_all_num";
                mSharedUtils.putLong(key, mSharedUtils.getLong(key, 0) + 1);
            }
        }

    }

    /**
     * The title-bar dot follows only the stored "_jpush_all" flag, not the count.
     */
    public void setMessageBgaVisible(){
        SharedUtils mSharedUtils = SharedUtils.getInstance(NewBaseApplication.getAppContext());
        String mKeyTitle = mSharedUtils.getString("login_account", "dramerio");
        if(hasNewMessage(mSharedUtils,mKeyTitle,"_jpush_all")) {
            tv_include_titlebar_right.showCirclePointBadge();
        }else{
            tv_include_titlebar_right.getBadgeViewHelper().hiddenBadge();
        }
    }

    private boolean hasNewMessage(SharedUtils mSharedUtils, String mKeyTitle,String key) {
        return mSharedUtils.getBoolean(mKeyTitle + key, false);
    }

    /**
     * Runs only under the Huidian config, and only once per install, because the flag is set
     * whether or not the dialog appears. The dialog needs safe-senior mode, a password failing the
     * strong rule, and an account that has not opted out.
     */
    private void showPwdSafeView() {
        OtherConfigUtils.getInstance();
        if (OtherConfigUtils.isHuidian(NewBaseApplication.getAppContext())) {
            if (!SharedUtils.getInstance(NewBaseApplication.getAppContext()).getBoolean("Key_MainHome_Safe_First", false)) {
                if (AppMgrUtils.getInstance().isSafeSenior() && !isSafePassword(AppMgrUtils.getInstance().getPassword(), false) && getSafeRemindStatus()) {
                    showPwdRemind();
                }
                SharedUtils.getInstance(NewBaseApplication.getAppContext()).putBoolean("Key_MainHome_Safe_First", true);
            }
        }
    }
}
