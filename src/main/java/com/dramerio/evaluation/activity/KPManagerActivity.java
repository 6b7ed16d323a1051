/*
 * Hosts the evaluation management screen: a ViewPager of three or four fragment pages kept in step
 * with four two-text tab buttons, each showing a page name and a count. Counts start at "0". They
 * are replaced when initData, called from onStart, requests them and the resulting
 * EvaluationManaCountEntity arrives over EventBus. A permission check decides whether the audit
 * page and its tab exist, which moves the drafts page from index 3 to index 2. onClick,
 * onPageSelected and onActivityResult all branch on the audit tab's visibility to map between tabs
 * and pages.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dramerio.evaluation.adapter.KPFragmentPagerAdapter;
import com.dramerio.evaluation.fragment.KpManagerFrament1;
import com.dramerio.evaluation.fragment.KpManagerFrament2;
import com.dramerio.evaluation.fragment.KpManagerFrament3;
import com.dramerio.evaluation.fragment.KpManagerFrament4;
import com.dramerio.evaluation.utils.EvaluationPostMgrUtils;
import com.dramerio.evaluation.view.RadioButtonTwoText;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManaCountEntity;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own pager's page changes and for clicks on all four tabs, so
 * selecting a tab and selecting a page each drive the other.
 */
public class KPManagerActivity extends BaseTitleBarActivity implements
        ViewPager.OnPageChangeListener ,View.OnClickListener{
    private ViewPager mPager;// 页卡内容
    private KPFragmentPagerAdapter mPagerAdapter;
    /**
     * Static, so it is shared across instances and outlives this one. onCreate resets it to
     * currIndex and onPageSelected updates it, so onActivityResult can tell which page the user
     * returned to.
     */
    public static int currentPageIndex=0;

    private RadioButtonTwoText kp_record;//考评纪录
    private RadioButtonTwoText kp_myrecord;//我的考评
    private RadioButtonTwoText kp_check;//审核
    private RadioButtonTwoText kp_drafts;//草稿箱


    private int position_one;
    /**
     * Selected page index, set only in onPageSelected and used by fillAdapter as the starting
     * page.
     */
    private int currIndex = 0;
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also registered in onStart, which checks isRegistered first, so the first start does not
        // register twice.
        EventBus.getDefault().register(this);
        currentPageIndex = currIndex;
        setContentView(R.layout.kpmanager);
        initViews();
        // fillAdapter must run after initViews because it uses mPager and kp_check.
        fillAdapter();
    }
    private void initViews() {
        mPager = (ViewPager) findViewById(R.id.kpmanager_vp);
        mPager.setOnPageChangeListener(this);

        kp_record=(RadioButtonTwoText)findViewById(R.id.kp_record);
        kp_myrecord=(RadioButtonTwoText)findViewById(R.id.kp_myrecord);
        kp_check=(RadioButtonTwoText)findViewById(R.id.kp_check);
        kp_drafts=(RadioButtonTwoText)findViewById(R.id.kp_drafts);
        position_one = kp_record.getWidth();

        kp_record.setName(getString(R.string.kp_record));
        kp_myrecord.setName(getString(R.string.kp_myrecord));
        kp_check.setName(getString(R.string.kp_check));
        kp_drafts.setName(getString(R.string.kp_drafts));

        // Placeholder counts shown until onEventMainThread delivers the real ones.
        kp_record.setValue("0");
        kp_check.setValue("0");
        kp_myrecord.setValue("0");
        kp_drafts.setValue("0");

        kp_record.setOnClickListener(this);
        kp_myrecord.setOnClickListener(this);
        kp_check.setOnClickListener(this);
        kp_drafts.setOnClickListener(this);
    }

    private void initData(){
        // Only sends the request. The result comes back later as an EvaluationManaCountEntity
        // through EventBus, which is why the activity must be registered when this runs.
        EvaluationManager.getInstance().kpmanageCount();
    }

    /**
     * EventBus delivers the entity on the main thread, so the tab views can be touched directly.
     * Each count goes to its matching tab, and invalidate forces a redraw with the new value.
     */
    public void onEventMainThread(EvaluationManaCountEntity entity) {
        kp_record.setValue(entity.data.examine_count);
        kp_myrecord.setValue(entity.data.my_examine_count);
        kp_check.setValue(entity.data.audit_count);
        kp_drafts.setValue(entity.data.draft_count);

        kp_record.invalidate();
        kp_myrecord.invalidate();
        kp_check.invalidate();
        kp_drafts.invalidate();

    }

    /**
     * Pages must end up in the order the listeners cast them: record at 0, my record at 1, audit
     * at 2 when permitted, then drafts at 3. When the audit page is not permitted, drafts sits at
     * 2.
     */
    private void fillAdapter() {
        List<Fragment> list = new ArrayList<Fragment>();
        KpManagerFrament1 frament1 = new KpManagerFrament1();
        list.add(frament1);

        KpManagerFrament2 frament2 = new KpManagerFrament2();
        list.add(frament2);
        // One widget check sets both the audit tab's visibility and whether its fragment is added.
        // That visibility is the only signal the other methods use to tell which fragment sits at
        // index 2.
        EvaluationPostMgrUtils.getInstance().getPermissionFactory().checkUserWidget("1000047", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean aBoolean) {
                if(aBoolean){
                    kp_check.setVisibility(View.VISIBLE);
                    KpManagerFrament3 frament3 = new KpManagerFrament3();
                    Bundle b = new Bundle();
                    b.putInt("type",3);
                    frament3.setArguments(b);
                    list.add(frament3);
                }else{
                    kp_check.setVisibility(View.GONE);
                }
            }
        });

        KpManagerFrament4 frament4 = new KpManagerFrament4();
        Bundle b = new Bundle();
        b.putInt("type" ,4);
        frament4.setArguments(b);
        list.add(frament4);

        mPagerAdapter = new KPFragmentPagerAdapter(getSupportFragmentManager(), list);
        mPager.setAdapter(mPagerAdapter);

        // A limit of 3 keeps up to three pages on each side of the current one alive, so with at
        // most four pages none is torn down while swiping.
        mPager.setOffscreenPageLimit(3);
        mPager.setCurrentItem(currIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the result from the base class's mResultCode and finishes; the event is still
        // passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(mResultCode);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the current page's fragment is reloaded with updateFragment and its tab
        // re-checked. Otherwise only pages 2 and 3 are, so the two record pages keep their
        // contents after a cancelled child screen.
        if(resultCode == RESULT_OK){
            switch (currentPageIndex){
                case 0:
                    kp_record.setChecked(true);
                    KpManagerFrament1 f1 = (KpManagerFrament1)mPagerAdapter.getItem(0);
                    f1.updateFragment();
                    break;
                case 1:
                    kp_myrecord.setChecked(true);
                    KpManagerFrament2 f2 = (KpManagerFrament2)mPagerAdapter.getItem(1);
                    f2.updateFragment();
                    break;
                case 2:
                    // With the audit tab GONE there is no audit page, and index 2 holds the drafts
                    // fragment.
                    if(kp_check.getVisibility() == View.GONE){
                        kp_drafts.setChecked(true);
                        KpManagerFrament4 f4 = (KpManagerFrament4)mPagerAdapter.getItem(2);
                        f4.updateFragment();
                    }else{
                        kp_check.setChecked(true);
                        KpManagerFrament3 f3 = (KpManagerFrament3)mPagerAdapter.getItem(2);
                        f3.updateFragment();
                    }
                    break;
                case 3:
                    kp_drafts.setChecked(true);
                    KpManagerFrament4 f4 = (KpManagerFrament4)mPagerAdapter.getItem(3);
                    f4.updateFragment();
                    break;
            }
        }else{
            switch (currentPageIndex){
                case 2:
                    if(kp_check.getVisibility() == View.GONE){
                        kp_drafts.setChecked(true);
                        KpManagerFrament4 f4 = (KpManagerFrament4)mPagerAdapter.getItem(2);
                        f4.updateFragment();
                    }else{
                        kp_check.setChecked(true);
                        KpManagerFrament3 f3 = (KpManagerFrament3)mPagerAdapter.getItem(2);
                        f3.updateFragment();
                    }
                    break;
                case 3:
                    kp_drafts.setChecked(true);
                    KpManagerFrament4 f4 = (KpManagerFrament4)mPagerAdapter.getItem(3);
                    f4.updateFragment();
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }


    @Override
    public void onPageSelected(int arg0) {
        new TranslateAnimation(offset,
                position_one, 0, 0);
        // Stored before the switch so that a later onActivityResult knows which page is on screen.
        currentPageIndex=arg0;
        // Each case checks the matching tab so a swipe keeps the tabs in sync, then calls
        // autoRefresh on that page's fragment. For example, swiping to index 2 with the audit tab
        // hidden checks the drafts tab and refreshes the KpManagerFrament4 page.
        switch (arg0) {
            case 0:
                kp_record.setChecked(true);
                KpManagerFrament1 f1 = (KpManagerFrament1)mPagerAdapter.getItem(0);
                f1.autoRefresh();
                break;
            case 1:
                kp_myrecord.setChecked(true);
                KpManagerFrament2 f2 = (KpManagerFrament2)mPagerAdapter.getItem(1);
                f2.autoRefresh();
                break;
            case 2:
                if(kp_check.getVisibility() == View.GONE){
                    kp_drafts.setChecked(true);
                    KpManagerFrament4 f4 = (KpManagerFrament4)mPagerAdapter.getItem(2);
                    f4.autoRefresh();
                }else{
                    kp_check.setChecked(true);
                    KpManagerFrament3 f3 = (KpManagerFrament3)mPagerAdapter.getItem(2);
                    f3.autoRefresh();
                }
                break;
            case 3:
                kp_drafts.setChecked(true);
                KpManagerFrament4 f4 = (KpManagerFrament4)mPagerAdapter.getItem(3);
                f4.autoRefresh();
                break;
        }
        currIndex = arg0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kp_record) {
            mPager.setCurrentItem(0);
        } else if (id == R.id.kp_myrecord) {
            mPager.setCurrentItem(1);
        } else if (id == R.id.kp_check) {
            mPager.setCurrentItem(2);
        } else if (id == R.id.kp_drafts) {
            // Drafts is at index 2 when the audit page was not added, otherwise at 3. When the
            // page actually changes, setCurrentItem leads to onPageSelected, which checks the tab
            // and refreshes it.
            if(kp_check.getVisibility() == View.GONE){
                mPager.setCurrentItem(2);
            }else {
                mPager.setCurrentItem(3);
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Only the centre title is set; left and right keep what the base class gave them.
        center.setText(getString(R.string.kp_manager));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores registration removed by onStop. The check prevents a second registration on the
        // first start after onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Counts are requested again on every start, so they are current after returning from
        // another screen.
        initData();
    }

    @Override
    public void onStop() {
        // While stopped the activity is not registered, so a count response arriving in that time
        // does not reach onEventMainThread.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
