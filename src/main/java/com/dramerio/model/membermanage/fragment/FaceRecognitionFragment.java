/*
 * Shows one face-recognition customer record: its photo, sex, age band, arrival time with weekday,
 * visit count and, for repeat visitors, the previous arrival time. newInstance stores the record
 * as a Serializable argument, and onCreate reads it back and builds the image options. initUI then
 * binds the views, fills the weekday labels and calls setDetail, which uses both. The age and time
 * helpers format the raw strings for display.
 */
package com.dramerio.model.membermanage.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FacereturnCustomerEntity;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Date;

public class FaceRecognitionFragment extends BaseFragment {

    ImageView img_detail;
    TextView tv_sex;
    TextView tv_age;
    TextView tv_yanzhi;
    TextView tv_come_time;
    TextView tv_come_count;
    TextView tv_last_come_time;
    LinearLayout lay_last_arrvice_time;
    /**
     * Read from the arguments in onCreate and read again by setDetail, so it must be set before
     * initUI runs.
     */
    private FacereturnCustomerEntity.FacereturnCutomerBean bean;

    public static final String PERSON_KEY = "PERSON_KEY";
    /**
     * Passes the record through the argument Bundle rather than a field, so onCreate can read it
     * back through getArguments.
     */
    public static FaceRecognitionFragment newInstance(FacereturnCustomerEntity.FacereturnCutomerBean bean) {
        FaceRecognitionFragment tabFragment = new FaceRecognitionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PERSON_KEY, bean);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            bean = (FacereturnCustomerEntity.FacereturnCutomerBean)getArguments().getSerializable(PERSON_KEY);
        }
        // Uses the same square placeholder for loading, an empty URI and a failed load, and caches
        // in memory and on disk. RGB_565 stores two bytes per pixel and no alpha.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default_picture_squre)
                .showImageForEmptyUri(R.drawable.image_default_picture_squre)
                .showImageOnFail(R.drawable.image_default_picture_squre)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recognition;
    }


    /**
     * Built in onCreate and used by setDetail, so onCreate must have run before the view is
     * filled.
     */
    DisplayImageOptions options;

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initView();
    }

    /**
     * Indexed by DateUtils.getWeekOfDate, with position 0 holding the Sunday label and 6 the
     * Saturday label.
     */
    String[] weekNames;

    private void initView() {
        img_detail = (ImageView) v.findViewById(R.id.img_detail);
        tv_sex = (TextView) v.findViewById(R.id.tv_sex);
        tv_age = (TextView) v.findViewById(R.id.tv_age);
        tv_yanzhi = (TextView) v.findViewById(R.id.tv_yanzhi);
        tv_come_time = (TextView) v.findViewById(R.id.tv_come_time);
        tv_come_count = (TextView) v.findViewById(R.id.tv_come_count);
        tv_last_come_time = (TextView) v.findViewById(R.id.tv_last_come_time);
        lay_last_arrvice_time = (LinearLayout) v.findViewById(R.id.lay_last_arrvice_time);


        // Built before setDetail because getStringDateByYMDHMS indexes this array.
        weekNames = new String[] { getString(R.string.thirdpart_sunday),getString(R.string.thirdpart_monday), getString(R.string.thirdpart_tuesday), getString(R.string.thirdpart_wednesday),getString(R.string.thirdpart_thursday), getString(R.string.thirdpart_friday),getString(R.string.thirdpart_saturday) };

        setDetail();
    }

    private void setDetail() {
        // Falls back to the placeholder drawable when there is no record or it has no arrival
        // image.
        if (bean != null && !TextUtils.isEmpty(bean.arrive_imgurl)) {
            ImageLoader.getInstance().displayImage(bean.arrive_imgurl, img_detail, options);
        } else {
            ImageLoader.getInstance().displayImage("drawable" + "://" + R.drawable.image_default_picture_squre, img_detail,
                    options);
        }

        tv_come_count.setText(String.format(getString(R.string.customerfacerecognition8), StringUtils.getIntStr(bean.arrivecount)));
        tv_age.setText(getAgeInfo(StringUtils.getIntStr(bean.age)));
        // A sex of "1" picks one label, any other non-empty value picks the other, and an empty
        // value shows the placeholder text.
        tv_sex.setText(!TextUtils.isEmpty(bean.sex) ? "1".equals(bean.sex) ? getString(R.string.customerfacerecognition10) : getString(R.string.customerfacerecognition11) : getString(R.string.repeatcustomer5));
        tv_come_time.setText(!TextUtils.isEmpty(bean.arrive_time) ? getStringDateByYMDHMS(bean.arrive_time) : getString(R.string.repeatcustomer5));
        tv_last_come_time.setText(!TextUtils.isEmpty(bean.last_arrive_time) ? getStringDateByYMDHMS(bean.last_arrive_time) : getString(R.string.repeatcustomer5));
        // When arrivecount reads "1", the previous-arrival row is hidden with INVISIBLE, which
        // keeps its space in the layout.
        if ("1".equals(StringUtils.getIntStr(bean.arrivecount))) {
            lay_last_arrvice_time.setVisibility(View.INVISIBLE);
        } else {
            lay_last_arrvice_time.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Appends a bracketed band label to the age: under 10, 10 to 20, 21 to 40, 41 to 59, and 60 or
     * more, so every integer gets exactly one band. For example, "35" becomes "35（" plus the 21 to
     * 40 label plus "）". Integer.parseInt throws NumberFormatException if ageStr is not an
     * integer.
     */
    private String getAgeInfo(String ageStr) {
        StringBuilder sb = new StringBuilder();
        sb.append(ageStr);
        int age = Integer.parseInt(ageStr);
        if (age < 10) {
            sb.append("（" +getString(R.string.repeatcustomer73)+ "）");
        } else if (age >= 10 && age <= 20) {
            sb.append("（" +getString(R.string.repeatcustomer74) + "）");
        } else if (age >= 21 && age <= 40) {
            sb.append("（" +getString(R.string.repeatcustomer75)+ "）");
        } else if (age >= 41 && age < 60) {
            sb.append("（" +getString(R.string.repeatcustomer76)+ "）");
        } else if (age >= 60) {
            sb.append("（" +getString(R.string.repeatcustomer77)+ "）");
        }
        return sb.toString();
    }

    /**
     * Returns the original text, two spaces and the weekday name of the parsed date, or "" for an
     * empty input.
     */
    private String getStringDateByYMDHMS(String arrive_time) {
        String time = "";
        if (!TextUtils.isEmpty(arrive_time)) {
            Date date = DateUtils.getInstance().convertoDateYMDHMS(arrive_time);
            time += (arrive_time + "  " + weekNames[DateUtils.getWeekOfDate(date)]);
        }
        return time;
    }
}
