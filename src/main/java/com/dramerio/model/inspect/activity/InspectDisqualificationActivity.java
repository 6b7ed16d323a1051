/*
 * Lets the user mark an inspected picture as disqualified by choosing event properties from
 * category tabs and submitting them with a description. onCreate reads the PicDetailBean extra and
 * starts two property requests. Their results come back through the two onEventMainThread
 * handlers, and whichever handler runs second calls mergeData. mergeData appends one extra
 * category built from the serious-property items, then builds the radio-button headers and the
 * ViewPager of grids. Each grid reports its selections through callBack, and these are stored per
 * page under currentPageIndex. The confirm button in the title bar joins every page's selected
 * keys and posts them through picHandle.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.EventPropertyListAdapter;
import com.dramerio.model.inspect.bean.PicDetailBean;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.EventDetailEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.SeriousEventPropertyEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the grid adapters' callback, so selections from any page's grid land in
 * eventPropertyMap.
 */
public class InspectDisqualificationActivity extends BaseTitleBarActivity implements EventPropertyListAdapter.OnClickCallBack {
    private PagerAdapter pagerAdapter;
    private EventPropertyListAdapter eventListAdapter;
    private RadioGroup rdEventCate;
    private ViewPager vpEventProperty;
    private RadioButton[] eventPropertyHeader;
    private LayoutInflater inflater;
    /**
     * Shared request parameters: requestProperty replaces this instance, and requestDisqualified
     * keeps adding to it, so keys put earlier stay in it.
     */
    private NameValueUtils nameValueUtils = new NameValueUtils();
    private PicDetailBean picDetail;
    /**
     * Picture metadata copied from the incoming bean; addPicInfo reads its four pic_* entries when
     * it is non-empty.
     */
    private Map<String, String> mEditMap;
    private EventDetailEntity.EventPropertyCategories currentEventPropertyCate;
    private SeriousEventPropertyEntity currentSeriousProperty;
    private int currentPageIndex = 0;
    /**
     * Set by the category handler only when it gets a non-empty result; together with the next
     * flag it gates mergeData until both results are in.
     */
    private boolean requestPropertyStatus = false;
    private boolean requestSeriousPropertyStatus = false;
    private EditText disquali_et;
    /**
     * Selected property maps keyed by pager page index; callBack replaces a page's entry, and
     * requestDisqualified reads every entry.
     */
    private Map<Integer, Map<String, String>> eventPropertyMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspectdisqualification);
        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView textCenter, TextView textLeft, TextView textRight) {
        super.onChangedTitleBarStyle(textCenter, textLeft, textRight);
        textCenter.setText(R.string.disqualification);
        textRight.setVisibility(View.VISIBLE);
        textRight.setText(R.string.confirm);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        requestDisqualified();
    }

    private void initViews() {
        rdEventCate = (RadioGroup) findViewById(R.id.disquali_rg);
        vpEventProperty = (ViewPager) findViewById(R.id.disquali_vp);
        disquali_et = (EditText) findViewById(R.id.disquali_et);
        inflater = getLayoutInflater();

    }

    private void initData() {
        // Expects a PicDetailBean extra under "PicDetailBean"; without it the next line has no
        // bean to read from.
        picDetail = (PicDetailBean) getIntent().getSerializableExtra("PicDetailBean");
        mEditMap = picDetail.mEditMap;
        requestProperty();
    }

    private void addPicInfo() {
        if (mEditMap != null && mEditMap.size() > 0) {
            nameValueUtils.put("pic_name", mEditMap.get("pic_name"));
            nameValueUtils.put("pic_bucket", mEditMap.get("pic_bucket"));
            nameValueUtils.put("pic_cloud_type", mEditMap.get("pic_cloud_type"));
            nameValueUtils.put("pic_capacity", mEditMap.get("pic_capacity"));
        }

    }

    private void requestProperty() {
        showViewStubLoading();
        // Uses fresh parameters, so both property requests are sent with no fields from any
        // earlier request.
        nameValueUtils = new NameValueUtils();
        InspectManager.getInstance().eventProperty(nameValueUtils);
        InspectManager.getInstance().eventSeriousProperty(nameValueUtils);
    }

    /**
     * Receives the ordinary property categories. It hides the loading view first, so the spinner
     * also goes away on an empty result. In that case the flag stays false and mergeData never
     * runs.
     */
    public void onEventMainThread(EventDetailEntity.EventPropertyCategories categories) {
        hideViewStubLoading();
        if (categories == null || categories.getCategories() == null || categories.getCategories().size() <= 0) {
            return;
        }
        currentEventPropertyCate = categories;
        requestPropertyStatus = true;
        if (requestPropertyStatus && requestSeriousPropertyStatus) {
            mergeData();
        }
    }

    /**
     * Receives the serious-property list; a null result leaves its flag unset and blocks the
     * merge.
     */
    public void onEventMainThread(SeriousEventPropertyEntity seriousEventPropertyEntity) {
        if (seriousEventPropertyEntity == null) {
            return;
        }
        requestSeriousPropertyStatus = true;
        currentSeriousProperty = seriousEventPropertyEntity;
        if (requestPropertyStatus && requestSeriousPropertyStatus) {
            mergeData();
        }
    }

    /**
     * Turns every serious-property item into one property of a single new category named by the
     * serious_event_property string. Because category_id is set inside the loop, the last item's
     * id wins. For items with ids A, B and C, the new category holds three properties and
     * category_id C. The category is appended at the end, so it becomes the last tab and page.
     * Headers and pages are then built from the same list, so tab i matches page i.
     */
    private void mergeData() {
        if (currentEventPropertyCate == null || currentSeriousProperty == null || currentSeriousProperty.data == null || currentSeriousProperty.data.items == null) {
            return;
        }
        int len = currentSeriousProperty.data.items.size();
        EventDetailEntity.EventPropertyCateDetail obj = new EventDetailEntity.EventPropertyCateDetail();
        List<EventDetailEntity.EventProperty> properties = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            SeriousEventPropertyEntity.SeriousEventProperty item = currentSeriousProperty.data.items.get(i);
            obj.setCategory_id(item.category_id);
            obj.setCategory_name(getResources().getString(R.string.serious_event_property));
            EventDetailEntity.EventProperty eventProperty = new EventDetailEntity.EventProperty();
            eventProperty.setProperty_id(item.property_id);
            eventProperty.setProperty_name(item.property_name);
            properties.add(eventProperty);
        }
        obj.setProperties(properties);
        currentEventPropertyCate.getCategories().add(obj);
        initCategoriesHeader(Collections.unmodifiableList(currentEventPropertyCate.getCategories()));
        initEventPropertyView(Collections.unmodifiableList(currentEventPropertyCate.getCategories()));
    }

    /**
     * Inflates one RadioButton per category and adds it to the radio group, full width and 150 px
     * tall. Every button starts unchecked, and then the first is checked.
     */
    private void initCategoriesHeader(List<EventDetailEntity.EventPropertyCateDetail> listDetails) {
        if (listDetails == null || listDetails.size() == 0) {
            return;
        }
        int len = listDetails.size();
        eventPropertyHeader = new RadioButton[listDetails.size()];
        for (int i = 0; i < len; i++) {
            eventPropertyHeader[i] = (RadioButton) LayoutInflater.from(this).inflate(R.layout.event_property_header, null);
            if (i == 0) {
                eventPropertyHeader[i].setBackgroundResource(R.drawable.selector_disqualification);
            } else if (i == len - 1) {
                eventPropertyHeader[i].setBackgroundResource(R.drawable.selector_disqualification);
            } else {
                eventPropertyHeader[i].setBackgroundResource(R.drawable.selector_disqualification);
            }
            eventPropertyHeader[i].setTextColor(getResources().getColorStateList(R.color.selector_fontblueblack));
            eventPropertyHeader[i].setText(listDetails.get(i).getCategory_name());
            // The button's own hashCode becomes its view id, and handleRadioClick matches clicks
            // by comparing against that same value.
            eventPropertyHeader[i].setId(eventPropertyHeader[i].hashCode());
            eventPropertyHeader[i].setOnClickListener(new RadioOnClickListener());
            setEventTittleStatus(i, false);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 150);
            rdEventCate.addView(eventPropertyHeader[i], lp);
        }
        setEventTittleStatus(0, true);

    }

    /**
     * Ignores any index outside the header array, but it needs initCategoriesHeader to have
     * created the array.
     */
    private void setEventTittleStatus(final int index, final boolean isSelect) {
        if (index >= 0 && index < eventPropertyHeader.length) {
            if (isSelect) {
                eventPropertyHeader[index].setChecked(true);
            } else {
                eventPropertyHeader[index].setChecked(false);
            }
        }
    }

    /**
     * Creates one pager page per category, with each page's content built by getView when the
     * pager asks for it. The page listener keeps the header selection and currentPageIndex in step
     * with the visible page.
     */
    private void initEventPropertyView(final List<EventDetailEntity.EventPropertyCateDetail> eventCategories) {
        pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {

                return eventCategories != null ? eventCategories.size() : 0;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Builds a fresh grid view for this position; the view itself is the key object,
                // which matches the identity check in isViewFromObject.
                View view = getView(position, Collections.unmodifiableList(eventCategories.get(position).getProperties()));
                if (view != null) {
                    container.addView(view);
                }
                return view;
            }
        };
        vpEventProperty.setAdapter(pagerAdapter);
        vpEventProperty.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                if (eventPropertyHeader == null || eventPropertyHeader.length == 0) {
                    return;
                }
                // callBack files incoming selections under this index, so it must change before
                // the user taps a grid on the new page.
                currentPageIndex = index;
                int len = eventPropertyHeader.length;
                for (int i = 0; i < len; i++) {
                    if (i == index) {
                        setEventTittleStatus(i, true);
                    } else {
                        setEventTittleStatus(i, false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Creates a grid page with a new adapter for these properties and registers this activity for
     * its selection callbacks. The eventListAdapter field only keeps the adapter created most
     * recently.
     */
    private View getView(int index, List<EventDetailEntity.EventProperty> properties) {
        View view = inflater.inflate(R.layout.event_property_gridview, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        eventListAdapter = new EventPropertyListAdapter(tagList(properties), InspectDisqualificationActivity.this);
        eventListAdapter.setCallBack(this);
        gridView.setAdapter(eventListAdapter);
        return view;
    }

    /**
     * Converts each property into an EventTag made from its name and id, keeping list order. It
     * returns null for a null or empty list.
     */
    private List<EventPropertyListAdapter.EventTag> tagList(List<EventDetailEntity.EventProperty> list) {
        List<EventPropertyListAdapter.EventTag> tagList = null;
        if (list == null || list.size() == 0) {
            return tagList;
        }
        List<EventPropertyListAdapter.EventTag> eventTagList = new ArrayList<>();
        int len = list.size();
        EventPropertyListAdapter.EventTag eventTag;
        for (int i = 0; i < len; i++) {
            eventTag = new EventPropertyListAdapter.EventTag(list.get(i).getProperty_name(), list.get(i).getProperty_id());
            eventTagList.add(eventTag);
        }
        return eventTagList;
    }

    private class RadioOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            handleRadioClick(v);
        }
    }

    /**
     * Finds which header was clicked by comparing its id with each button's hashCode, checks only
     * that button and moves the pager to it. If nothing matches, index 0 is used. The page
     * listener then updates currentPageIndex when the page actually changes.
     */
    private void handleRadioClick(View v) {
        if (eventPropertyHeader == null || eventPropertyHeader.length == 0) {
            return;
        }
        int currentClickIndex = 0;
        int len = eventPropertyHeader.length;
        for (int i = 0; i < len; i++) {
            if (v.getId() == eventPropertyHeader[i].hashCode()) {
                currentClickIndex = i;
                setEventTittleStatus(i, true);
            } else {
                setEventTittleStatus(i, false);
            }
        }
        vpEventProperty.setCurrentItem(currentClickIndex);
    }


    private void requestDisqualified() {
        // store_id goes into the shared parameters before the empty-selection check, so it is
        // added even when nothing is sent.
        nameValueUtils.put("store_id", picDetail.store_id);
        StringBuilder stringBuilder = new StringBuilder();
        // Each key is appended with a leading comma, across all pages in map iteration order. For
        // example, page 0 {"12"} and page 1 {"7","9"} give ",12,7,9".
        for (Map<String, String> eventMap : eventPropertyMap.values()) {
            for (String key : eventMap.keySet()) {
                stringBuilder.append("," + key);
            }
        }

        // With no key selected on any page, only a toast is shown and no request is made.
        if (stringBuilder.length() == 0) {
            Toast.makeText(this, R.string.choose_property_null, Toast.LENGTH_SHORT).show();
        } else {
            addPicInfo();
            // Drops the leading comma, so ",12,7,9" becomes "12,7,9".
            nameValueUtils.put("property_ids", stringBuilder.toString().substring(1, stringBuilder.toString().length()));
            nameValueUtils.put("handle_status", 2);
            nameValueUtils.put("device_auto_id", picDetail.device_auto_id);
            nameValueUtils.put("pic_id", picDetail.pic_id);
            nameValueUtils.put("channel_id", picDetail.channel_id);
            nameValueUtils.put("screenshot_time", picDetail.screenshot_time);
            nameValueUtils.put("description", disquali_et.getText().toString());
            showViewStubLoading();
            // Shows loading until picHandle answers. On success the user sees a toast,
            // InspectDetailsActivity is opened and this screen is closed. On failure the error is
            // turned into a message.
            InspectManager.getInstance().picHandle(nameValueUtils, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    showToast(getString(R.string.inspect_picDetail_suc));
                    startActivity(new Intent(InspectDisqualificationActivity.this,InspectDetailsActivity.class));
                    finish();
                }

                @Override
                public void onFailed(VolleyEntity event) {
                    hideViewStubLoading();
                    showFailedError(event);
                }
            });
        }
    }

    /**
     * Maps the response code to a message string; the first branch whose code matches wins. A null
     * event, or a code not listed, falls back to the generic failure message.
     */
    private void showFailedError(VolleyEntity event) {
        if (null == event) {

            showToast(getString(R.string.inspect_picDetail_fail));
        } else {

            String errcode = event.getCode();
            if ("100000".equals(errcode)) {

                showToast(getString(R.string.inspect_error1));
            } else if ("100001".equals(errcode)) {

                showToast(getString(R.string.inspect_error2));
            } else if ("100002".equals(errcode)) {

                showToast(getString(R.string.inspect_error3));
            } else if ("100003".equals(errcode)) {

                showToast(getString(R.string.inspect_error4));
            } else if ("100004".equals(errcode)) {

                showToast(getString(R.string.inspect_error5));
            } else if ("100005".equals(errcode)) {

                showToast(getString(R.string.inspect_error6));
            } else if ("701006".equals(errcode)) {

                showToast(getString(R.string.inspect_error7));
            } else if ("800009".equals(errcode)) {

                showToast(getString(R.string.inspect_error8));
            } else if ("800010".equals(errcode)) {

                showToast(getString(R.string.inspect_error9));
            } else if ("800011".equals(errcode)) {

                showToast(getString(R.string.inspect_error10));
            } else if ("307105".equals(errcode)) {

                showToast(getString(R.string.inspect_error19));
            } else if ("307106".equals(errcode)) {

                showToast(getString(R.string.inspect_error20));
            } else if ("307107".equals(errcode)) {

                showToast(getString(R.string.inspect_error21));
            } else if ("307108".equals(errcode)) {

                showToast(getString(R.string.inspect_error22));
            } else if ("900101".equals(errcode)) {

                showToast(getString(R.string.inspect_error23));
            } else if ("307106".equals(errcode)) {

                showToast(getString(R.string.inspect_error24));
            } else if ("900106".equals(errcode)) {

                showToast(getString(R.string.inspect_error25));
            } else if ("900105".equals(errcode)) {

                showToast(getString(R.string.inspect_error26));
            } else if ("900107".equals(errcode)) {

                showToast(getString(R.string.inspect_error27));
            } else if ("900103".equals(errcode)) {

                showToast(getString(R.string.inspect_error28));
            } else {

                showToast(getString(R.string.inspect_picDetail_fail));
            }
        }
    }

    public void showToast(String msg) {
        Toast.makeText(InspectDisqualificationActivity.this, msg,
                Toast.LENGTH_SHORT).show();
    }
    @Override
    public void callBack(Map<String, String> eventPropertyMap) {
        this.eventPropertyMap.put(currentPageIndex, eventPropertyMap);
    }
}
