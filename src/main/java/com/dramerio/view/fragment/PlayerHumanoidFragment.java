/*
 * Shows a humanoid alarm record: its alarm time, its image, and a frame holding one of three child
 * panels chosen by the server-reported handling state. initData writes the time and asks
 * FigureManager for the handling content. The reply arrives as a FigureDealEntity through
 * EventBus, which is registered from onStart to onStop, and onEventMainThread then picks the
 * panel. changeActionFragment hides the current panel, adds or shows the chosen one, and records
 * it in mFragmentBase. An offline-disposal callback from the control panel repeats the request, so
 * the next reply decides the panel.
 */
package com.dramerio.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureDealEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.view.popup.PicturePopupWindow;

public class PlayerHumanoidFragment extends BaseFragment{

    private TextView mTxtAlarmTime;
    private ImageView mImgAlarm;
    private FrameLayout mFrameLayout;

    private FragmentType mActionFragmentType = FragmentType.PlayerHumanoid_Control;
    private BaseFragment mFragmentBase;
    private HumanoidDisposalFragment mFragmentDisposal;
    private HumanoidEventFragment mFragmentEvent;
    private HumanoidControlFragment mFragmentControl;
    private StorePlayerActivity mActivity;

    /**
     * These codes are compared with deal_way: "0" selects the disposal panel and "1" selects the
     * event panel.
     */
    private class DealType{
        public static final String Deal = "1";
        public static final String UnDeal = "0";
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_humanoid;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mActivity = (StorePlayerActivity) act;
        mTxtAlarmTime = (TextView) v.findViewById(R.id.humanoid_txt_time);
        mImgAlarm = (ImageView) v.findViewById(R.id.humanoid_img);
        mFrameLayout = (FrameLayout) v.findViewById(R.id.flayout_humanoid);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only while the fragment is started, so a reply that arrives after
        // onStop does not reach this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initData();

        // mHumanoidItem must already be set on the activity; if it is null, this line throws
        // NullPointerException.
        mTxtAlarmTime.setText(getResources().getString(R.string.humanoid_12)+mActivity.mHumanoidItem.alarm_time);

        requestDealContent();
    }

    /**
     * Only sends the request. The answer comes back asynchronously through
     * onEventMainThread(FigureDealEntity).
     */
    public void requestDealContent(){
        L.d("fanlin","请求处理状态");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("id", mActivity.mHumanoidItem.id);
        FigureManager.getInstance().alarm_deal_content(nameValueUtils);
    }

    public void onEventMainThread(VolleyEntity v) {
    }

    /**
     * A null deal_way, or any value other than "0" or "1", falls through to the control panel with
     * a null entity. v.data is assumed non-null.
     */
    public void onEventMainThread(FigureDealEntity v){
        if(v.data.deal_way != null){
            if(v.data.deal_way.equals(DealType.UnDeal)){
                L.d("fanlin","线下处理:"+v.data.contents);
                // Clearing the cached panel forces a new instance built from this reply's bundle,
                // because arguments are set only when a panel is created below.
                mFragmentDisposal = null;
                mActionFragmentType = FragmentType.PlayerHumanoid_Disposal;
                changeActionFragment(R.id.flayout_humanoid,mActionFragmentType,v);
                return;
            }
            if(v.data.deal_way.equals(DealType.Deal)){
                L.d("fanlin","创建事件:"+v.data.contents);
                mFragmentEvent = null;
                mActionFragmentType = FragmentType.PlayerHumanoid_Event;
                changeActionFragment(R.id.flayout_humanoid,mActionFragmentType,v);
                return;
            }
        }
        L.d("fanlin","查不到处理结果，仍按未处理走逻辑");
        mActionFragmentType = FragmentType.PlayerHumanoid_Control;
        changeActionFragment(R.id.flayout_humanoid,mActionFragmentType,null);
    }

    private void initData() {
        Bundle bundle = getArguments();
    }

    /**
     * All panels are placed in the same container. Only the panel created in this call receives
     * the bundle; an existing panel is just shown again.
     */
    public void changeActionFragment(int resLayID, FragmentType fragment_type,final FigureDealEntity v) {
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        {
            // Hides the current panel first, so the one added or shown in the same transaction is
            // the only one visible.
            if (mFragmentBase != null) {
                fragmentTransaction.hide(mFragmentBase);
            }

            mActionFragmentType = fragment_type;

            Bundle bundle = new Bundle();
            // v is null on the control path. The bundle is read only by the event and disposal
            // panels.
            bundle.putSerializable("value_FigureDealEntity",v);
            switch (fragment_type) {
                case PlayerHumanoid_Control:
                    // The control panel is reused across calls, and its listener is set again on
                    // every switch to it.
                    if (mFragmentControl == null) {
                        mFragmentControl = new HumanoidControlFragment();
                        fragmentTransaction.add(resLayID, mFragmentControl);
                    }
                    else {
                        fragmentTransaction.show(mFragmentControl);
                    }
                    mFragmentBase = mFragmentControl;

                    mFragmentControl.setListener(new HumanoidControlFragment.DealListener() {
                        @Override
                        public void onDisposal() {
                            L.d("fanlin","线下处理完成回调");
                            // Asks for the handling state again, so the reply swaps the control
                            // panel for whichever panel the new state selects.
                            requestDealContent();
                        }

                        @Override
                        public void onEvent() {
                        }
                    });
                    break;
                case PlayerHumanoid_Event:
                    if (mFragmentEvent == null) {
                        mFragmentEvent = new HumanoidEventFragment();
                        mFragmentEvent.setArguments(bundle);
                        fragmentTransaction.add(resLayID, mFragmentEvent);
                    }
                    else {
                        fragmentTransaction.show(mFragmentEvent);
                    }
                    mFragmentBase = mFragmentEvent;
                    break;
                case PlayerHumanoid_Disposal:
                    if (mFragmentDisposal == null) {
                        mFragmentDisposal = new HumanoidDisposalFragment();
                        mFragmentDisposal.setArguments(bundle);
                        fragmentTransaction.add(resLayID, mFragmentDisposal);
                    }
                    else {
                        fragmentTransaction.show(mFragmentDisposal);
                    }
                    mFragmentBase = mFragmentDisposal;
                    break;
            }
            // commit only schedules the transaction, so the panel changes when the fragment
            // manager executes it, not on return.
            fragmentTransaction.commit();
        }
    }

    /**
     * The listener keeps this bitmap, so each call replaces both the image and what the popup will
     * show.
     */
    public void drawAlarmImg(final Bitmap bitmap){
        mImgAlarm.setImageBitmap(bitmap);
        mImgAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // \W matches every non-word character, including the slash, so "Shop A/cam-1"
                // becomes "Shop_A_cam_1". Java's \W also treats non-ASCII letters as non-word, so
                // those become underscores too.
                String fileName = (mActivity.mHumanoidItem.store_name + "/" + mActivity.mHumanoidItem.alias).replaceAll("\\W", "_");
                PicturePopupWindow viewPupop = new PicturePopupWindow(mActivity,bitmap, fileName);
                viewPupop.show();
            }
        });
    }

}
