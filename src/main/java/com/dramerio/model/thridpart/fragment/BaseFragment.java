/*
 * Base for fragments. A subclass supplies a layout id, which is inflated into v. Once the host
 * activity is created, initUI, initData and initListener run in that order. act is set on attach
 * only when the host is a BaseActivity; otherwise it stays null and the loading helpers do
 * nothing.
 */
package com.dramerio.model.thridpart.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.DeviceUtils;

/**
 * 碎片基类: 填充 getLayoutResId() 的布局到 v, 视图放进页面后依次调用 initUI、initData、initListener (子类在 initListener 里用 initData 建的适配器);
 * act 是所在的 BaseActivity (用它的加载层)
 */
public abstract class BaseFragment extends Fragment {
    protected View v;
    protected BaseActivity act;

    /**
     * Must return a valid layout resource; onCreateView inflates it.
     */
    protected abstract int getLayoutResId();

    /**
     * If the host is not a BaseActivity, act keeps its previous value, null on first attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            act = (BaseActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(getLayoutResId(), container, false);
        return v;
    }

    /** 视图已放进页面后再初始化: 子类也用 act.findViewById 找自己的控件 */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI(savedInstanceState);
        initData(savedInstanceState);
        initListener(savedInstanceState);
    }

    public void initUI(Bundle savedInstanceState) {
    }

    public void initListener(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    /** 成为当前页时由所在页面调用, 需要收事件的子类在此注册 */
    public void EventBusRegister() {
    }

    public void EventBusUnregister() {
    }

    /** 条件变化后刷新本页 */
    public void updateFragment() {
    }

    /**
     * Does nothing while act is null, for example when the host is not a BaseActivity.
     */
    public void showViewStubLoading() {
        if (act != null) {
            act.showViewStubLoading();
        }
    }

    public void hideViewStubLoading() {
        if (act != null) {
            act.hideViewStubLoading();
        }
    }

    /** 屏幕宽 */
    public int getWidth() {
        return DeviceUtils.getInstance().getWidth(getActivity());
    }

    /** 屏幕高 */
    public int getHeight() {
        return DeviceUtils.getInstance().getHeight(getActivity());
    }

    /**
     * Uses the passed activity's application context, so activity must not be null.
     */
    public void showContent(Activity activity, String content) {
        Toast.makeText(activity.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }
}
