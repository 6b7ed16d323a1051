/*
 * Lets the user pick stores from face-device groups, one tab per group, and returns the picked
 * stores with the current tab's group id and type. onCreate reads the launch extras, wires the
 * search bar, then requests the group names. The success callback builds one FaceDeviceFragment
 * per group, binds them to the ViewPager and tab strip, and opens the tab whose id matches the
 * passed group id. Search text goes to every fragment and page changes update curFragment. The
 * title-bar right button reads the current fragment's selection and finishes with RESULT_OK.
 */
package com.dramerio.model.thridpart.activity.common.face;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.http.manager.customer.entity.FaceGroupEntity;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.KeyboardLayout;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CusChooseGroupStoreDeviceActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener {

    private PagerSlidingTabStrip mTabLayout;
    private ViewPager mViewPager;
    /**
     * Filled only in the group-name success callback; it stays empty if the request fails or
     * returns no groups.
     */
    private List<FaceDeviceFragment> list_fragment;
    private List<String> list_title;
    private FragmentPagerAdapter mAdapter;
    /**
     * Fragment of the visible tab, whose selection the confirm button reads; it stays null until
     * the groups load.
     */
    private FaceDeviceFragment curFragment;
    public ClearEditText commSearchbar;
    private InputMethodManager mInputMethodManager;
    private TextView commsearchbar_cancel;

    /**
     * Stores already picked on the calling page, handed to every fragment.
     */
    ArrayList<CusStoreList> prePageSelectUserList = new ArrayList<>();
    private String groupid = null;
    private boolean single_choose = false;
    public boolean isOnlyShowFirstCheckBox = false;
    /**
     * When true, the search hint changes and confirmation is only accepted from a tab whose group
     * type is "1".
     */
    private boolean isOnlyJindian = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customergroupstoredevice);
        mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        single_choose = getIntent().getBooleanExtra("key_is_sigle", false);
        isOnlyShowFirstCheckBox = getIntent().getBooleanExtra("key_isOnlyShowFirstCheckBox", false);
        // Raw cast of the "store_list" extra; it is null when the caller passed none, and that
        // null is what the fragments receive.
        prePageSelectUserList = (ArrayList)getIntent().getSerializableExtra("store_list");
        groupid = getIntent().getStringExtra("curentgroupid");
        isOnlyJindian = getIntent().getBooleanExtra("is_only_jindian", false);
        searchBar();
        initView();
    }

    private void searchBar() {
        commSearchbar = (ClearEditText)findViewById(R.id.commSearchbar);
        commSearchbar.setHint(R.string.comm_module_face5);
        if (isOnlyJindian) {
            commSearchbar.setHint(R.string.comm_module_face6);
        }
        commSearchbar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the field holds text.
                if (commSearchbar != null && commSearchbar.isFocusable()) {
                    commSearchbar.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every fragment is searched, not just the visible one, so all tabs stay filtered
                // alike when the user switches. The list is empty until the groups arrive; text
                // typed earlier is applied by each fragment once its stores arrive.
                for (FaceDeviceFragment fragment : list_fragment) {
                    fragment.search(s.toString().trim());
                }
            }
        });
        commsearchbar_cancel = (TextView) findViewById(R.id.commsearchbar_cancel);
        commsearchbar_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only hides the soft keyboard; the search text is kept.
                mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(),0);
            }
        });
        KeyboardLayout rel_keybordlayout = (KeyboardLayout) findViewById(R.id.rel_keybordlayout);
        rel_keybordlayout.setOnkbdStateListener(new KeyboardLayout.onKeyboaddsChangeListener(){

            @Override
            public void onKeyBoardStateChange(int state) {
                // -3: keyboard shown, -2: keyboard hidden
                switch (state) {
                    case -3:
                        commsearchbar_cancel.setVisibility(View.VISIBLE);
                        L.i("lbin6666","onkeyshow-----1--------------");
                        // Asks the field to re-measure after the cancel button's visibility
                        // changed.
                        commSearchbar.requestLayout();
                        break;
                    case -2:
                        commsearchbar_cancel.setVisibility(View.GONE);
                        L.i("lbin6666","onkeyhide---1----------------");
                        commSearchbar.requestLayout();
                        break;
                }
            }
        });
        // Keeps the keyboard closed when the screen first opens.
        mInputMethodManager.hideSoftInputFromWindow(commSearchbar.getWindowToken(),0);
    }

    /**
     * Groups from the latest successful response, cleared and refilled on each success.
     */
    List<FaceGroupEntity.DataBean> groupNameList = new ArrayList<>();
    private void initView() {
        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        // The loading view stays up until either callback hides it.
        showViewStubLoading();

        CustomerManager.getInstance().getFaceDeviceGroupName(new BaseIF<FaceGroupEntity>() {
            @Override
            public void onSuccess(FaceGroupEntity faceGroupEntity) {
                hideViewStubLoading();
                groupNameList.clear();
                // A null entity, null data or an empty list leaves the screen without tabs.
                if (faceGroupEntity != null && faceGroupEntity.data != null && faceGroupEntity.data.size() > 0) {
                    groupNameList.addAll(faceGroupEntity.data);
                    // Stays 0 when no group id matches groupid, including when groupid is null, so
                    // the first tab opens; e.g. groups with ids a, b, c and groupid b give index
                    // 1.
                    int index = 0;
                    for (int i = 0; i < groupNameList.size(); i++) {
                        FaceGroupEntity.DataBean data = groupNameList.get(i);
                        list_title.add(data.name);
                        list_fragment.add(FaceDeviceFragment.newInstance(single_choose,
                                isOnlyShowFirstCheckBox,
                                prePageSelectUserList, data.id, data.name, data.type));
                        if (data.id.equals(groupid)) {
                            index = i;
                        }
                    }
                    if (list_title.size() > 0) {
                        // A limit equal to the tab count keeps every fragment created, so each
                        // keeps its selection and receives search text while off screen.
                        mViewPager.setOffscreenPageLimit(list_title.size());
                        mAdapter = new Find_tab_Adapter(getSupportFragmentManager(), list_fragment, list_title);
                        mViewPager.setAdapter(mAdapter);
                        mTabLayout.setViewPager(mViewPager);
                        // Tabs stretch across the strip only for 1 to 4 groups; 5 or more keep
                        // their natural widths.
                        mTabLayout.setShouldExpand(list_title.size() < 5 ? true : false);
                        mTabLayout.setOnPageChangeListener(CusChooseGroupStoreDeviceActivity.this);
                        mViewPager.setCurrentItem(index);
                        // curFragment is set directly because selecting the page that is already
                        // showing, such as index 0, reports no page change.
                        curFragment = list_fragment.get(index);
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // With no tabs built, curFragment stays null and confirming only shows a toast.
                hideViewStubLoading();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        L.i("lbin6666","onPageSelected----"+position);
        // Position indexes list_fragment in the same order as the titles, so curFragment follows
        // the visible tab.
        curFragment = list_fragment.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.comm_choose_store);
        right.setText(R.string.comm_select_assignor2);
        right.setVisibility(View.VISIBLE);
    }
    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        // Null here means the groups have not loaded or none exist.
        if (curFragment != null && curFragment.getChoosestorelist() != null) {
            List<CusStoreList> list = curFragment.getChoosestorelist();
            // With isOnlyJindian set, a tab of any group type other than "1" is refused before the
            // selection is checked.
            if (isOnlyJindian && !"1".equals(curFragment.getGroupType())) {
                Toast.makeText(CusChooseGroupStoreDeviceActivity.this, "请选择进店组门店", Toast.LENGTH_SHORT).show();
            } else if (list.isEmpty()) {
                Toast.makeText(CusChooseGroupStoreDeviceActivity.this, R.string.comm_choose_store, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // The caller gets the picked stores plus the current tab's group id and type;
                // passing that id back as "curentgroupid" reopens the same tab.
                intent.putExtra("store_list", (Serializable) list);
                intent.putExtra("curentgroupid", curFragment.getGroupId());
                intent.putExtra("curentgrouptype", curFragment.getGroupType());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            Toast.makeText(CusChooseGroupStoreDeviceActivity.this, "请选择进店组门店", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serves the activity's fragment and title lists by reference; both need the same length and
     * order, since getCount uses the titles and getItem the fragments.
     */
    public class Find_tab_Adapter extends FragmentPagerAdapter {
        private List<String> list_Title;
        private List<FaceDeviceFragment> list_fragment;
        public Find_tab_Adapter(FragmentManager fm, List<FaceDeviceFragment> list_fragment,
                                List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;// fragment列表
            this.list_Title = list_Title;// tab名的列表
        }

        @Override
        public FaceDeviceFragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_Title.size();
        }

        // 重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Position is always below getCount, so the modulo returns it unchanged, e.g. 2 % 3 =
            // 2.
            return list_Title.get(position % list_Title.size());
        }
    }
}
