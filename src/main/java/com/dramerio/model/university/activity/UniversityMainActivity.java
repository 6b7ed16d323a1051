/*
 * Hosts three tab fragments (course, create, school) in R.id.content and, on start, asks the
 * server for a live course. onCreate clears any tab fragments the system restored, builds fresh
 * ones and selects the course tab. It then requests the live course and, without waiting for it,
 * the phone camera serial. When the live response carries a course id, a LiveStopFragment offers
 * two actions. One stops the course, chaining an update-status request and an attendance request
 * that ends in a LiveDataFragment. The other resumes it in TeacherLivingCourseActivity. The tab
 * fragments report back through FragmentChangeListener to toggle the shared loading view or jump
 * to the course tab.
 */
package com.dramerio.model.university.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.phonelive.PhoneLiveManager;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneLiveCreateEntity;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.AttendenceResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.LiveResponse;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.fragment.CourseFragment;
import com.dramerio.model.university.fragment.CreateFragment;
import com.dramerio.model.university.fragment.LiveDataFragment;
import com.dramerio.model.university.fragment.LiveStopFragment;
import com.dramerio.model.university.fragment.MySchoolFragment;
import com.dramerio.model.university.listener.FragmentChangeListener;
import com.dramerio.model.university.utils.UniversityUtils;
import com.dramerio.model.util.Empty;

/**
 * 大学主页面：课程、创建、学校三个页签
 * */
public class UniversityMainActivity extends BaseTitleBarActivity implements View.OnClickListener, FragmentChangeListener {

    /**
     * Intent extra key read in onNewIntent. Its value is compared with GO_REFRESH_COURSE and
     * CREATE_COURSE, and any other value, or none, leaves the current tab unchanged.
     */
    public static final String  SWITCH_TYPE="switch_type";// 跳转类型
    public static final String GO_REFRESH_COURSE="goRefreshCourse";//刷新列表，看学校课程
    public static final String CREATE_COURSE="createCourse";//进入创建页面

    /**
     * The three tab radio buttons each route through onClick to switchFragment. Code selects a tab
     * by calling performClick on its button, so the button and the shown fragment change together.
     */
    private RadioButton indicatorsRadio1;
    private RadioButton indicatorsRadio2;
    private RadioButton indicatorsRadio3;
    /**
     * Created once per onCreate, with this activity as their FragmentChangeListener.
     * switchFragment adds each one on first use and afterwards only hides and shows it, so each
     * keeps its view and data between tab switches.
     */
    private CourseFragment mCourseFragment;
    private CreateFragment mCreateFragment;
    private MySchoolFragment mMySchoolFragment;
    /**
     * The tab fragment now visible. It is null until the first switchFragment call, then always
     * one of the three tab fragments.
     */
    private Fragment currentFragment;

    /**
     * Order matters. The layout is set first so initView can find the radio buttons and the
     * content container, and removeRestoredTabs must finish before initView, whose performClick
     * adds the course fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_main);
        removeRestoredTabs();
        initView();
        initLive();
    }

    /**
     * Runs when the activity is brought back with a new intent instead of being created again. The
     * intent's switch extra decides which tab to show, as handled in showCreateFragment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String switchType=intent.getStringExtra(SWITCH_TYPE);
        showCreateFragment(switchType);
    }

    /**
     * An empty course id in the response means there is nothing to resume, and nothing is shown.
     * The phone camera request goes out right after this one, independent of its result.
     */
    private void initLive() {
        UniversityManager.getInstance().requestLives(new BaseIF<LiveResponse>() {
            @Override
            public void onSuccess(final LiveResponse liveResponse) {
                if (Empty.getInstance().notNullOrEmpty(liveResponse.getData().id)) {
                    // commitAllowingStateLoss lets the add go through even if the response arrives
                    // after the activity has saved its state, where commit would throw. The prompt
                    // may then be lost if the activity is recreated.
                    getSupportFragmentManager().beginTransaction().add(LiveStopFragment.newInstance(new LiveStopFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(int type) {
                            // The dismiss type picks the action. Type 1 stops the live course.
                            // Type 2 reopens it in TeacherLivingCourseActivity with the device
                            // serial, device auto id and course id from the same response. Any
                            // other type only closes the prompt.
                            if (type == 1) {
                                stopLive(liveResponse);
                            }
                            if (type == 2) {
                                Intent liveIntent = new Intent(UniversityMainActivity.this, TeacherLivingCourseActivity.class);
                                liveIntent.putExtra("device_sn", liveResponse.getData().sn);
                                liveIntent.putExtra("device_auto_id", liveResponse.getData().device_auto_id);
                                liveIntent.putExtra("course_id", liveResponse.getData().id);
                                startActivity(liveIntent);
                            }
                        }
                    }), "LiveStopFragment").commitAllowingStateLoss();
                }
            }

            // A failed lookup is ignored, so the main screen stays as it is with no prompt.
            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
        getPhoneSn();
    }

    /**
     * Shows the loading view and sends the course id, state 4, device serial and device auto id.
     * The loading view stays up across the attendance request that success starts. It is hidden
     * only when that chain ends: in either failure branch, or once the attendance result is shown.
     */
    private void stopLive(final LiveResponse liveResponse) {
        showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        params.put("id", liveResponse.getData().id);
        params.put("state", 4);
        params.put("sn", liveResponse.getData().sn);
        params.put("device_auto_id", liveResponse.getData().device_auto_id);
        UniversityManager.getInstance().requestUpdateStatus(params, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                getLiveData(liveResponse);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                Toast.makeText(UniversityMainActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The request keys differ from the response fields: course_id carries data.id and device_id
     * carries data.sn. On success the attendance is shown in an added LiveDataFragment.
     */
    private void getLiveData(LiveResponse response) {
        NameValueUtils params = new NameValueUtils();
        params.put("course_id", response.getData().id);
        params.put("device_id", response.getData().sn);
        UniversityManager.getInstance().requestAttendence(params, new BaseIF<AttendenceResponse>() {
            @Override
            public void onSuccess(AttendenceResponse response) {
                hideViewStubLoading();
                getSupportFragmentManager().beginTransaction().add(LiveDataFragment.newInstance(response), "LiveDataFragment").commitAllowingStateLoss();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                Toast.makeText(UniversityMainActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * After a rotation the system restores the old screen's tab fragments, without a listener.
     * initView makes the tabs anew, so the restored ones are removed first; otherwise the new course
     * tab is added over the restored one.
     */
    private void removeRestoredTabs() {
        // commitNow applies the removals synchronously, so they are done before initView adds the
        // new course fragment in the same onCreate. On a first start no fragment matches and an
        // empty transaction is committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseFragment || fragment instanceof CreateFragment || fragment instanceof MySchoolFragment) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNow();
    }

    private void initView() {
        indicatorsRadio1 = (RadioButton) findViewById(R.id.indicators_radio1);
        indicatorsRadio2 = (RadioButton) findViewById(R.id.indicators_radio2);
        indicatorsRadio3 = (RadioButton) findViewById(R.id.indicators_radio3);
        indicatorsRadio1.setOnClickListener(this);
        indicatorsRadio2.setOnClickListener(this);
        indicatorsRadio3.setOnClickListener(this);
        // Each tab fragment receives this activity as its FragmentChangeListener, which it uses
        // for showLoading, hideLoading and toCoursePage.
        mCourseFragment = new CourseFragment(this);
        mCreateFragment = new CreateFragment(this);
        mMySchoolFragment = new MySchoolFragment(this);
        // performClick runs onClick, which calls switchFragment(mCourseFragment), so the course
        // tab is the first one added and shown.
        indicatorsRadio1.performClick();
    }

    /**
     * CREATE_COURSE selects the create tab, and GO_REFRESH_COURSE selects the course tab and asks
     * it to refresh. Because equals is called on the constant, a null switchType fails both checks
     * and has no effect.
     */
    private void showCreateFragment(String switchType) {
        if(CREATE_COURSE.equals(switchType)){
            indicatorsRadio2.performClick();
        } else if(GO_REFRESH_COURSE.equals(switchType)){
            indicatorsRadio1.performClick();
            mCourseFragment.refresh(true);
        }
    }


    /**
     * 添加 设置标题栏内容
     *
     * @param center_tv 中间控件
     * @param left_tv   左边控件
     * @param right_tv  右边控件
     */

    @Override
    protected void onChangedTitleBarStyle(TextView center_tv, TextView left_tv, TextView right_tv) {
        // Sets the title text after the base class has styled the bar.
        super.onChangedTitleBarStyle(center_tv, left_tv, right_tv);
        center_tv.setText(R.string.university_title_discover);
    }

    @Override
    public void onClick(View view) {
        // Maps each radio button id to its tab fragment; a view with any other id is ignored.
        int id = view.getId();
        if (id == R.id.indicators_radio1) {// 课程
            switchFragment(mCourseFragment);

        }
        if (id == R.id.indicators_radio2) {// 创建
            switchFragment(mCreateFragment);
        }
        if (id == R.id.indicators_radio3) {// 学校
            switchFragment(mMySchoolFragment);
        }
    }

    /**
     * The first visit to a tab adds it into R.id.content and hides the previous tab, if there is
     * one. Later visits only hide the current tab and show the target, so tab fragments are not
     * removed or recreated while the activity lives. currentFragment is updated before the commit,
     * so the next call hides the right fragment.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {//第一次使用switchFragment()时currentFragment为null，所以要判断一下
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.content, targetFragment);
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        transaction.commitAllowingStateLoss();
    }

    /**
     * FragmentChangeListener callbacks: the tab fragments use this pair to drive the activity's
     * shared view-stub loading view.
     */
    @Override
    public void showLoading() {
        showViewStubLoading();
    }

    @Override
    public void hideLoading() {
        hideViewStubLoading();
    }

    /**
     * Selects the course tab through its radio button, then passes needRefresh to the course
     * fragment.
     */
    @Override
    public void toCoursePage(boolean needRefresh) {
        indicatorsRadio1.performClick();
        mCourseFragment.refresh(needRefresh);
    }

    /**
     * Caches the phone camera's serial and device auto id in the UniversityUtils singleton and
     * marks them as set. A failed request, or a response without data, leaves the cached values as
     * they were.
     */
    private void getPhoneSn() {
        PhoneLiveManager.getInstance().requestPhoneLiveCameraSn(new BaseIF<PhoneLiveCreateEntity>() {
            @Override
            public void onSuccess(PhoneLiveCreateEntity createEntity) {
                if (createEntity != null && createEntity.data!=null) {
                    UniversityUtils.getInstance().setSetSn(true);
                    UniversityUtils.getInstance().setDevice_sn(createEntity.data.sn);
                    UniversityUtils.getInstance().setDevice_auto_id(createEntity.data.device_auto_id);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }
}
