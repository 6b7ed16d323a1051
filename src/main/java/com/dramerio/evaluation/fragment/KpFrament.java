/*
 * Hosts one of two child fragments, a mission one and a free one, in kpframent_frame, and forwards
 * clicks, activity results, store info and window-size changes to whichever is current. The
 * intent's kpType picks the start: 0 shows a two-way radio group that swaps between the children,
 * and any other value opens one directly. Layout measurements come in through setters and the
 * first window focus, and setCurFragmentMoveParam pushes them into the current child. The child
 * reports its scroll position back through movePositionCB, and that value is reapplied when the
 * user switches tabs.
 */
package com.dramerio.evaluation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramerio.evaluation.utils.KPStartMoveIF;
import com.dramerio.evaluation.utils.KPStartMovePositionCB;
import com.dramerio.evaluation.utils.KPStartShotPicIF;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.DramerioRadioGroup;

/**
 * 质检
 *
 *
 */
public class KpFrament extends BaseFragment implements View.OnClickListener {


    private FrameLayout kpstart_frame;
    private LinearLayout kpmanager_ll;
    /**
     * Comes from the intent extra "kpType", default 0; 0 lets the user choose, 20 opens the free
     * child, any other value the mission child.
     */
    private int kpType;
    /**
     * Both children are created on first use and reused afterwards, so their state survives
     * switching tabs.
     */
    KpStartMissionFrament missionFrament;
    KpStartFreeFrament freeFrament;
    /**
     * Comes from the intent extra "dataType", default 0; the value 17 switches the button bar from
     * the commit group to the pass/no-pass group.
     */
    private int dataType;
    private LinearLayout kpstart_commitbntll;
    private LinearLayout kpstart_checkbntll;
    private LinearLayout kpstart_uluRadio_ll;
    private int kpstart_uluRadioHeight;
    private int moveHeight;
    private ViewGroup viewGroup;
    private boolean smallWindown;
    private KPStartShotPicIF shotPicIF;
    /**
     * Receives every forwarded call; it is assigned only inside setFragment.
     */
    private KpStandardFragment curFragment;
    private String device_auto_id;
    private String channel_id;
    private int listViewHeight;
    private KPStartMoveIF moveIF;
    private DramerioRadioGroup kpstart_uluRadio;

    @Override
    protected int getLayoutResId() {
        return R.layout.kpframent;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        kpType = act.getIntent().getIntExtra("kpType", 0);
        initViews();
    }

    private void initViews() {
        dataType = act.getIntent().getIntExtra("dataType", 0);
        kpmanager_ll = (LinearLayout) act.findViewById(R.id.kpmanager_ll);
        kpstart_uluRadio_ll = (LinearLayout) act.findViewById(R.id.kpstart_uluRadio_ll);
        if (kpType == 0) {
            kpstart_uluRadio = (DramerioRadioGroup) act.findViewById(R.id.kpstart_uluRadio);
            kpstart_uluRadio.setVisibility(View.VISIBLE);
            kpstart_uluRadio.setText(getString(R.string.kpstart_mission),getString(R.string.kpstart_free));
            // Shows the mission child first, matching the left radio option.
            setFragment(19);
            kpstart_uluRadio.setLis(new DramerioRadioGroup.RadiogroupClickLis() {
                @Override
                public void onLeft() {
                    setFragment(19);
                    // Passes the last reported move position to the newly shown child, so both
                    // tabs keep the same offset.
                    curFragment.setMovePosition(totleMove);
                }

                @Override
                public void onCenter() {

                }

                @Override
                public void onRight() {
                    setFragment(20);
                    curFragment.setMovePosition(totleMove);
                }
            });
        } else {
            setFragment(kpType);
        }

    }

    /**
     * Last position reported by the current child through movePositionCB; starts at 0.
     */
    private int totleMove;
    /**
     * Any value other than 20 selects the mission child, e.g. 19 from the left radio option or any
     * nonzero kpType from the intent.
     */
    private void setFragment(int kpType) {
        if (kpType == 20) {
            FragmentTransaction transaction = act.getSupportFragmentManager()
                    .beginTransaction();
            if (freeFrament == null) {
                freeFrament = new KpStartFreeFrament();
                freeFrament.setShotPicIF(shotPicIF);
                freeFrament.setKPStartMoveIF(moveIF);
                // The free child gets its move parameters 500 ms after it is created; if first
                // window focus has not happened by then, setCurFragmentMoveParam does nothing.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurFragmentMoveParam(freeFrament);
                    }
                }, 500);

            }
            // replace removes whichever child was in the frame before adding this one.
            transaction.replace(R.id.kpframent_frame, freeFrament);
            transaction.commit();
            curFragment = freeFrament;
        } else {
            FragmentTransaction transaction = act.getSupportFragmentManager()
                    .beginTransaction();
            if (missionFrament == null) {
                missionFrament = new KpStartMissionFrament();
                missionFrament.setShotPicIF(shotPicIF);
                missionFrament.setKPStartMoveIF(moveIF);
                // Applied at once; before first window focus this call does nothing, and
                // windowFocusChanged applies the values later.
                setCurFragmentMoveParam(missionFrament);
            }
            transaction.replace(R.id.kpframent_frame, missionFrament);
            transaction.commit();
            curFragment = missionFrament;
        }

    }

    /**
     * The listener reaches a child only when setFragment creates it, so it must be set before
     * initUI to reach the first child.
     */
    public void setShotPicIF(KPStartShotPicIF shotPicIF) {
        this.shotPicIF = shotPicIF;
    }

    /**
     * Like shotPicIF, this is passed only to children created after the call.
     */
    public void setKPStartMoveIF(KPStartMoveIF moveIF){
        this.moveIF = moveIF;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, results go to the current child.
        curFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates the button bar into layout1 at full width; dataType 17 shows the pass/no-pass
     * group, and any other value shows cancel/draft/commit. All five buttons report to onClick,
     * whichever group is visible.
     */
    public void setBntLayout(FrameLayout layout1) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.kpframent_bnt, null);
        layout1.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        kpstart_commitbntll = (LinearLayout) v.findViewById(R.id.kpstart_commitbntll);
        kpstart_checkbntll = (LinearLayout) v.findViewById(R.id.kpstart_checkbntll);
        if (dataType == 17) {
            kpstart_commitbntll.setVisibility(View.GONE);
            kpstart_checkbntll.setVisibility(View.VISIBLE);
        } else {
            kpstart_commitbntll.setVisibility(View.VISIBLE);
            kpstart_checkbntll.setVisibility(View.GONE);
        }
        //取消,草稿,提交
        v.findViewById(R.id.kpstart_cancel).setOnClickListener(this);
        v.findViewById(R.id.kpstart_savedrafts).setOnClickListener(this);
        v.findViewById(R.id.kpstart_commit).setOnClickListener(this);
        //接受,返回
        v.findViewById(R.id.kpstart_pass).setOnClickListener(this);
        v.findViewById(R.id.kpstart_nopass).setOnClickListener(this);
    }

    public void setBntLayout(FrameLayout layout1, int margin_top) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.kpframent_bnt, null);
        layout1.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cast needs layout1 to sit inside a RelativeLayout, or it throws ClassCastException;
        // the top margin then moves the bar down by margin_top pixels.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout1.getLayoutParams();
        lp.setMargins(0, margin_top, 0, 0);
        layout1.setLayoutParams(lp);

        kpstart_commitbntll = (LinearLayout) v.findViewById(R.id.kpstart_commitbntll);
        kpstart_checkbntll = (LinearLayout) v.findViewById(R.id.kpstart_checkbntll);
        if (dataType == 17) {
            kpstart_commitbntll.setVisibility(View.GONE);
            kpstart_checkbntll.setVisibility(View.VISIBLE);
        } else {
            kpstart_commitbntll.setVisibility(View.VISIBLE);
            kpstart_checkbntll.setVisibility(View.GONE);
        }
        //取消,草稿,提交
        v.findViewById(R.id.kpstart_cancel).setOnClickListener(this);
        v.findViewById(R.id.kpstart_savedrafts).setOnClickListener(this);
        v.findViewById(R.id.kpstart_commit).setOnClickListener(this);
        //接受,返回
        v.findViewById(R.id.kpstart_pass).setOnClickListener(this);
        v.findViewById(R.id.kpstart_nopass).setOnClickListener(this);
    }

    public void setStoreInfo(String device_auto_id, String channel_id) {
        // Ignored when no child has been shown yet.
        if (curFragment != null)
            curFragment.setStoreInfo(device_auto_id, channel_id);
    }

    /**
     * Latches the first time the window gains focus; later focus events are ignored.
     */
    private boolean windowFocusChanged = false;
    public void windowFocusChanged(boolean hasFocus) {
        if (hasFocus && !windowFocusChanged) {
            windowFocusChanged = true;
            // By first focus the layout has run, so getHeight returns the measured height of the
            // radio bar.
            kpstart_uluRadioHeight = kpstart_uluRadio_ll.getHeight();
            setCurFragmentMoveParam(curFragment);
        }
    }

    public void setMoveView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setMoveHeight(int moveHeight) {
        this.moveHeight = moveHeight;
    }

    public void setSmallWindown(boolean smallWindown) {
        // peekDecorView returns null while the window has no decor, and then hiding the soft
        // keyboard is skipped; otherwise the keyboard is hidden before the child changes mode.
        View view = act.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        this.smallWindown = smallWindown;
        curFragment.setSmallWindown(smallWindown);
    }

    @Override
    public void onClick(View v) {
        // All button-bar clicks are handled by the current child.
        curFragment.fragmentOnclick(v);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }

    private void setCurFragmentMoveParam(KpStandardFragment curFragment) {
        // Values go to the child only after first focus, so the heights are measured ones; calls
        // made earlier are dropped, not queued.
        if (curFragment != null && windowFocusChanged) {
            curFragment.windowFocusChanged(kpstart_uluRadioHeight);
            curFragment.setMoveView(viewGroup);
            curFragment.setMoveHeight(moveHeight);
            curFragment.setListViewHeight(listViewHeight);
            curFragment.setMovePositionCB(movePositionCB);
        }
    }

    /**
     * The child reports its position here, and totleMove keeps it so it can be reapplied when the
     * tabs switch.
     */
    private KPStartMovePositionCB movePositionCB = new KPStartMovePositionCB() {
        @Override
        public void onMovePositon(int position) {
            totleMove = position;
        }
    };
}
