/*
 * Shows five member percentages fetched from the server, both as text labels and in a
 * HyPercentView, and switches among five HyMemeberListFragment instances hosted in
 * fl_hometab_content. onCreate restores any existing fragments by tag, binds views, renders the
 * zero-initialised percentages, starts the request, and then selects the week tab through
 * changeFragment. The request callback overwrites the five percent fields and calls initPercent
 * again, so those fields are the only state shared between the network path and the display.
 * changeFragment hides the fragment tracked by fragmentcurrent and shows or adds the chosen one in
 * a single transaction.
 */
package com.dramerio.model.membermanage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.HyMemeberPercent;
import com.dramerio.model.membermanage.bean.RectInfo;
import com.dramerio.model.membermanage.fragment.HyMemeberListFragment;
import com.dramerio.model.membermanage.http.entity.HyPercentEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.HyPercentView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HyMemberListActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * The five tab fragments are created lazily in changeFragment; fragmentcurrent points at the
     * one last shown, or is null before the first switch on a fresh start.
     */
    HyMemeberListFragment fragmentcurrent;
    HyMemeberListFragment fragmentweek;
    HyMemeberListFragment fragmentmonth1;
    HyMemeberListFragment fragmentmonth3;
    HyMemeberListFragment fragmentmonth6;
    HyMemeberListFragment fragmentmonth12;

    TextView tv_zjhy;
    TextView tv_day30;
    TextView tv_month3;
    TextView tv_month6;
    TextView tv_month12;
    HyPercentView hypercentview;
    /**
     * Colour strings are parsed with Color.parseColor in initPercent, and each one is paired with
     * one percentage to form a segment of hypercentview.
     */
    String colorMonth12 = "#f43771";
    String colorMonth6 = "#eaaa5f";
    String colorMonth3 = "#71bacc";
    String colorDay30 = "#bb9fce";
    String colorZjhy = "#40b2a9";

    /**
     * Each percentage is rounded to one decimal by getStringPercent; it stays 0 until a successful
     * response, so the first render shows "0.0%" for each.
     */
    float percent_hy = 0f;
    float percent_day30 = 0f;
    float percent_month3 = 0f;
    float percent_month6 = 0f;
    float percent_month12 = 0f;
    /**
     * Indicator views under the tab labels; changeFragment makes the one for the selected tab
     * visible.
     */
    TextView tv_zjhy_line;
    TextView tv_day30_line;
    TextView tv_month3_line;
    TextView tv_month6_line;
    TextView tv_month12_line;

    /**
     * Orders RectInfo by percent from largest to smallest because it compares rhs against lhs:
     * with lhs 30.5 and rhs 12.0 it returns a negative value, so 30.5 sorts first.
     */
    public class HyCompator implements Comparator<RectInfo> {
        @Override
        public int compare(RectInfo lhs, RectInfo rhs) {
            return new Float(rhs.percent).compareTo(new Float(lhs.percent));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_hy_member_list);
        // On recreation the FragmentManager has already re-attached the fragments, so they are
        // looked up by the tags changeFragment adds them with, not created again; fragmentcurrent
        // becomes the last one in this order that is not hidden.
        if (savedInstanceState != null) {
            fragmentweek = (HyMemeberListFragment) getSupportFragmentManager().findFragmentByTag("fragmentweek");
            fragmentmonth1 = (HyMemeberListFragment) getSupportFragmentManager().findFragmentByTag("fragmentmonth1");
            fragmentmonth3 = (HyMemeberListFragment) getSupportFragmentManager().findFragmentByTag("fragmentmonth3");
            fragmentmonth6 = (HyMemeberListFragment) getSupportFragmentManager().findFragmentByTag("fragmentmonth6");
            fragmentmonth12 = (HyMemeberListFragment) getSupportFragmentManager().findFragmentByTag("fragmentmonth12");
            for (HyMemeberListFragment f : new HyMemeberListFragment[]{fragmentweek, fragmentmonth1, fragmentmonth3, fragmentmonth6, fragmentmonth12})
                if (f != null && !f.isHidden()) fragmentcurrent = f;
        }

        // initView must run before initPercent, which writes to the views it binds.
        initView();
        fillAdapter();
        registListener();

        // Renders the zero values at once; requestPercent renders again when the response arrives.
        initPercent();
        requestPercent();

        // changeFragment reads only the view's id, so a bare View carrying lay_week selects the
        // week tab as the default; after a restore the existing week fragment is shown rather than
        // added again.
        View view = new View(this);
        view.setId(R.id.lay_week);
        changeFragment(view);
    }

    /**
     * Fills the five percent fields from day7, month1, month3, month6 and year1, each divided by
     * alluser; a null entity, a non-"0" code or a failed request leaves the previous values on
     * screen.
     */
    private void requestPercent(){
        CMemberManageManager.getInstance().requestHyMemeberPercent(new MemberCallBackListener<HyPercentEntity>() {
            @Override
            public void onRequestSuccess(HyPercentEntity hyPercentEntity) {
                if(hyPercentEntity!= null && "0".equals(hyPercentEntity.getCode())){
                    HyMemeberPercent bean = hyPercentEntity.data;
                    percent_hy = getStringPercent(bean.day7,bean.alluser);
                    percent_day30 = getStringPercent(bean.month1,bean.alluser);
                    percent_month3 = getStringPercent(bean.month3,bean.alluser);
                    percent_month6 = getStringPercent(bean.month6,bean.alluser);
                    percent_month12 = getStringPercent(bean.year1,bean.alluser);
                    initPercent();
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {

            }
        });
    }
    /**
     * Returns s1 divided by alluser as a percentage rounded to one decimal: for "37" and "120",
     * 37/120*100 = 30.833, times 10 gives 308.33, Math.round gives 308, and dividing by 10 gives
     * 30.8. An empty or null s1, or any string that parseFloat rejects (a null alluser included),
     * returns 0.
     */
    private float getStringPercent(String s1,String alluser){
        float percent =0f;
        if(!TextUtils.isEmpty(s1)){
            try {
                float percent1 = Float.parseFloat(s1);
                float percent2 = Float.parseFloat(alluser);
                float idpercent = (percent1/percent2)*100;
                // Math.round on a float returns an int, so the cast back to float is needed before
                // dividing by 10; integer division would drop the decimal.
                percent = (float)(Math.round(idpercent*10))/10;
            }catch (Exception ex){

            }

        }
        return percent;
    }
    @Override
	protected void onChangedTitleBarStyle(TextView mTvTitle, TextView mTvLeft, TextView mTvRight) {
		super.onChangedTitleBarStyle(mTvTitle, mTvLeft, mTvRight);
		mTvTitle.setText(R.string.info_module_name_membermanage3);
	}

    private void initView() {
        tv_zjhy = (TextView)findViewById(R.id.tv_zjhy);
        tv_day30 = (TextView)findViewById(R.id.tv_day30);
        tv_month3 = (TextView)findViewById(R.id.tv_month3);
        tv_month6 = (TextView)findViewById(R.id.tv_month6);
        tv_month12 = (TextView)findViewById(R.id.tv_month12);
        hypercentview = (HyPercentView)findViewById(R.id.hypercentview);
        tv_zjhy_line = (TextView)findViewById(R.id.tv_zjhy_line);
        tv_day30_line = (TextView)findViewById(R.id.tv_day30_line);
        tv_month3_line = (TextView)findViewById(R.id.tv_month3_line);
        tv_month6_line = (TextView)findViewById(R.id.tv_month6_line);
        tv_month12_line = (TextView)findViewById(R.id.tv_month12_line);
    }

    private void fillAdapter() {

    }

    private void registListener() {

    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden indicators keep their layout space and the
     * tab row does not shift.
     */
    private void setAllLineGone(){
        tv_zjhy_line.setVisibility(View.INVISIBLE);
        tv_day30_line.setVisibility(View.INVISIBLE);
        tv_month3_line.setVisibility(View.INVISIBLE);
        tv_month6_line.setVisibility(View.INVISIBLE);
        tv_month12_line.setVisibility(View.INVISIBLE);
    }
    /**
     * Switches tabs in one transaction: it hides fragmentcurrent, then shows the target or, on
     * first use, creates it with getInstance(1, 2, 3, 6 or 12) and adds it under the tag that
     * onCreate looks up. If the id matches none of the five branches, the transaction only hides
     * the current fragment.
     */
    public void changeFragment(View view) {
        int id = view.getId();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (null != fragmentcurrent) {
            ft.hide(fragmentcurrent);
        }
        if (id == R.id.lay_week) {
            if (fragmentweek == null) {
                fragmentweek = HyMemeberListFragment.getInstance(1);
                ft.add(R.id.fl_hometab_content, fragmentweek, "fragmentweek");
            } else {
                ft.show(fragmentweek);
            }
            fragmentcurrent = fragmentweek;
            setAllLineGone();
            tv_zjhy_line.setVisibility(View.VISIBLE);

        } else if (id == R.id.lay_month1) {
            if (fragmentmonth1 == null) {
                fragmentmonth1 = HyMemeberListFragment.getInstance(2);
                ft.add(R.id.fl_hometab_content, fragmentmonth1, "fragmentmonth1");
            } else {
                ft.show(fragmentmonth1);
            }
            fragmentcurrent = fragmentmonth1;
            setAllLineGone();
            tv_day30_line.setVisibility(View.VISIBLE);

        } else if (id == R.id.lay_month3) {
            if (fragmentmonth3 == null) {
                fragmentmonth3 = HyMemeberListFragment.getInstance(3);
                ft.add(R.id.fl_hometab_content, fragmentmonth3, "fragmentmonth3");
            } else {
                ft.show(fragmentmonth3);
            }
            fragmentcurrent = fragmentmonth3;
            setAllLineGone();
            tv_month3_line.setVisibility(View.VISIBLE);

        } else if (id == R.id.lay_month6) {
            if (fragmentmonth6 == null) {
                fragmentmonth6 = HyMemeberListFragment.getInstance(6);
                ft.add(R.id.fl_hometab_content, fragmentmonth6, "fragmentmonth6");
            } else {
                ft.show(fragmentmonth6);
            }
            fragmentcurrent = fragmentmonth6;
            setAllLineGone();
            tv_month6_line.setVisibility(View.VISIBLE);

        } else if (id == R.id.lay_month12) {
            if (fragmentmonth12 == null) {
                fragmentmonth12 = HyMemeberListFragment.getInstance(12);
                ft.add(R.id.fl_hometab_content, fragmentmonth12, "fragmentmonth12");
            } else {
                ft.show(fragmentmonth12);
            }
            fragmentcurrent = fragmentmonth12;
            setAllLineGone();
            tv_month12_line.setVisibility(View.VISIBLE);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved, at the cost that such a change can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Writes each percent as String.valueOf plus "%", so 30.8f becomes "30.8%", and then rebuilds
     * the segment list for the view.
     */
    public void initPercent() {
        tv_zjhy.setText(String.valueOf(percent_hy)+"%");
        tv_day30.setText(String.valueOf(percent_day30)+"%");
        tv_month3.setText(String.valueOf(percent_month3)+"%");
        tv_month6.setText(String.valueOf(percent_month6)+"%");
        tv_month12.setText(String.valueOf(percent_month12)+"%");


        // The list is built in a fixed colour order and then sorted largest first;
        // Collections.sort is stable, so equal percentages, such as all zeros before the response,
        // keep this insertion order.
        List<RectInfo> list = new ArrayList<RectInfo>();
        list.add(new RectInfo(Color.parseColor(colorZjhy), percent_hy));
        list.add(new RectInfo(Color.parseColor(colorDay30), percent_day30));
        list.add(new RectInfo(Color.parseColor(colorMonth12), percent_month12));
        list.add(new RectInfo(Color.parseColor(colorMonth6), percent_month6));
        list.add(new RectInfo(Color.parseColor(colorMonth3), percent_month3));
        Collections.sort(list,new HyCompator());
        hypercentview.setList(list);
    }
}
