/*
 * Hosts a three-page swipe screen of passenger analysis fragments, with three radio tabs that
 * follow the pager. onCreate builds the views, then fillAdapter creates the pages, passes the
 * store_id extra to the first page and makes that page the current fragment. Every page change
 * goes through onPageSelected, whether it comes from a swipe or a tab click. That method calls
 * EventBusUnregister on the old current fragment, calls EventBusRegister on the new one and checks
 * the matching tab. Successful results from started activities go to the current fragment, and the
 * right title-bar button opens PassengerAnalyzerPosMainActivity.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.AnalyzerFragmentPagerAdapter;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerFrament1;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerFrament3;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerFrament4;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.CommonRadioButtonTwoText;

import java.util.ArrayList;
import java.util.List;

public class AnalyzerMainActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private CommonRadioButtonTwoText radio1,radio2,radio3;
    private ViewPager mPager;
    private AnalyzerFragmentPagerAdapter mPagerAdapter;
    /**
     * Static, so every instance of this activity shares it and other classes can read it. It holds
     * the last position passed to onPageSelected, and it is not reset when the activity is created
     * again.
     */
    public static int currentPageIndex = 0;
    AnalyzerFrament1 frament1;
    AnalyzerFrament4 frament2;
    AnalyzerFrament3 frament3;
    /**
     * Page to open when the adapter is first set. onPageSelected updates it, but only fillAdapter
     * reads it, so after creation it just mirrors the selected position.
     */
    private int currIndex = 0;

    /**
     * Page fragment whose EventBus registration is active. Each page switch unregisters it before
     * replacing it, and onActivityResult forwards results to it.
     */
    private BaseFragment curFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyzermaina);
        initViews();
        fillAdapter();
    }

    private void initViews() {
        mPager = (ViewPager) findViewById(R.id.kpmanager_vp);
        mPager.addOnPageChangeListener(this);
        radio1 = (CommonRadioButtonTwoText) findViewById(R.id.radio1);
        radio2 = (CommonRadioButtonTwoText) findViewById(R.id.radio2);
        radio3 = (CommonRadioButtonTwoText) findViewById(R.id.radio3);
        radio1.setName(getString(R.string.analyzer_radio1));
        radio2.setName(getString(R.string.analyzer_pos35));
        radio3.setName(getString(R.string.analyzer_pos34));
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);
    }

    private void fillAdapter() {
        List<Fragment> listFragment = new ArrayList<>();
        frament1      = new AnalyzerFrament1();
        // If the starting intent has no store_id, getStringExtra returns null and the fragment
        // receives null.
        frament1.setStoreId(getIntent().getStringExtra("store_id"));
        listFragment.add(frament1);
        frament2 = new AnalyzerFrament4();
        listFragment.add(frament2);
        frament3 = new AnalyzerFrament3();
        listFragment.add(frament3);
        mPagerAdapter = new AnalyzerFragmentPagerAdapter(getSupportFragmentManager(), listFragment);
        mPager.setAdapter(mPagerAdapter);
        // The pager may use fragments restored by the fragment manager instead of the ones
        // created above, so the instance it actually shows is the one used.
        frament1 = (AnalyzerFrament1) getPageFragment(0);
        // The earlier setStoreId only reached the newly created instance, so the id is set again
        // on whichever instance the pager returned for position 0.
        frament1.setStoreId(getIntent().getStringExtra("store_id"));
        curFragment = frament1;
        // Only page 0 is registered at startup. onPageSelected needs curFragment to be set and
        // registered before the first page change.
        curFragment.EventBusRegister();
        // A page here has at most two neighbours, so a limit of 3 keeps all three fragments alive
        // instead of letting the pager destroy off-screen ones.
        mPager.setOffscreenPageLimit(3);
        // currIndex is still 0 at this point, so the pager opens on the first page.
        mPager.setCurrentItem(currIndex);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // mResultCode comes from the base activity. It is set as the result before
                // finishing so the caller receives it when the user presses back.
                setResult(mResultCode);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the current page; the base class has already seen every
        // result, and canceled or other codes go no further.
        if (resultCode == Activity.RESULT_OK) {
            curFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Returns the fragment the adapter holds for a position, creating it through the adapter if
     * needed. startUpdate and finishUpdate wrap instantiateItem as the PagerAdapter contract
     * requires, so any pending fragment transaction gets committed. The cast assumes every page is
     * a BaseFragment.
     */
    private BaseFragment getPageFragment(int position) {
        mPagerAdapter.startUpdate(mPager);
        BaseFragment fragment = (BaseFragment) mPagerAdapter.instantiateItem(mPager, position);
        mPagerAdapter.finishUpdate(mPager);
        return fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPageIndex = position;

        // The outgoing page is unregistered before the incoming one registers. For example, a
        // swipe from page 0 to 1 unregisters the page-0 instance and registers the instance
        // getPageFragment returns for position 1.
        curFragment.EventBusUnregister();
        curFragment = getPageFragment(currentPageIndex);
        curFragment.EventBusRegister();
        // A radio click calls setCurrentItem, which leads here, so tabs are checked here rather
        // than in onClick. Every branch also keeps mTvRight2 hidden.
        switch (position) {
            case 0:
                mTvRight2.setVisibility(View.GONE);
                radio1.setChecked(true);
                break;
            case 1:
                mTvRight2.setVisibility(View.GONE);
                radio2.setChecked(true);
                break;
            case 2:
                mTvRight2.setVisibility(View.GONE);
                radio3.setChecked(true);
                break;
        }
        currIndex = position;
    }

    @Override
    public void onClick(View v) {
        // Tabs only move the pager; onPageSelected then checks the tab and moves the EventBus
        // registration.
        int id = v.getId();
        if (id == R.id.radio1) {
            mPager.setCurrentItem(0);
        } else if (id == R.id.radio2) {
            mPager.setCurrentItem(1);
        } else if (id == R.id.radio3) {
            mPager.setCurrentItem(2);
        }


    }
    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.info_module_name_analyzer));
        right.setText(R.string.analyzer_klcx26);
        right.setVisibility(View.VISIBLE);
        mTvRight2.setText("");
        Drawable drawable=ContextCompat.getDrawable(this,R.drawable.comm_shaixuan);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
        // first set to its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvRight2.setCompoundDrawables(null, null, drawable, null);
        // The icon is set up, but the button starts hidden, and each page change in onPageSelected
        // hides it again.
        mTvRight2.setVisibility(View.GONE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        // Opens the position analysis screen with no extras and no result request.
        Intent intent = new Intent(this,PassengerAnalyzerPosMainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTitleBarClickRight2(View v) {
        super.onTitleBarClickRight2(v);
    }
}
