/*
 * Lets the user pick customer filters (arrival time range, sex, age, new or returning customer,
 * arrival count, identity) and hands them back to the screen that started it. The caller passes
 * earlier picks in under the EXTRA_ keys. initData restores them into the fields and labels, and
 * hides rows according to EXTRA_FILTER_FLAG. Each row click opens a selection popup whose callback
 * writes the chosen bean into the shared field and its label. The right title button returns the
 * beans under the same keys with RESULT_OK, plus a string map built by getHttpParams.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrListViewWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.popup.SelectStartAndEndTimePopWindow;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener, so one onClick handles all six rows by checking the view
 * id.
 */
public class CustomerFilterActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * These keys are used both to read the incoming selections and to return them, so a caller can
     * feed a previous result straight back in.
     */
    public static final String EXTRA_ENDTIME = "extra_endtime";
    public static final String EXTRA_STARTTIME = "extra_starttime";
    public static final String EXTRA_AGE = "extra_age";
    public static final String EXTRA_DDPC = "extra_ddpc";
    public static final String EXTRA_SEX = "extra_sex";
    public static final String EXTRA_XLGK = "extra_xlgk";
    public static final String EXTRA_SHENFEN = "extra_shenfen";
    /**
     * Carries the Map from getHttpParams; it is a HashMap, which is Serializable, and the cast
     * when putting it relies on that.
     */
    public static final String EXTRA_ALL_STRING = "extra_all_string";
    /**
     * Holds one of the TYPE_ values below and only decides which rows are hidden.
     */
    public static final String EXTRA_FILTER_FLAG = "extra_filter_FLAG";
    /**
     * A missing flag counts as TYPE_GKHX; any number other than these three hides no rows.
     */
    public static final int TYPE_GKHX = 0;
    public static final int TYPE_DDJL = 2;
    public static final int TYPE_KLFX = 1;
    RelativeLayout rel_time, rel_age, rel_sex, rel_ddpc, rel_xlgk, rel_shenfen;
    TextView tv_selecttime, tv_selectsex, tv_selectage, tv_selectxlgk, tv_selectddpc, tv_selectshenfen;

    /**
     * Current selection per row; null means nothing chosen, and getHttpParams then leaves that key
     * out.
     */
    SelectCommBaseWindow.SelectItemBean mSelectAgeBean, mSelectSexBean, mSelectDdpcBean, mSelectXlgkBean, mSelectShenfenBean;
    SelectCommStrWindow mSelectAgePopWindow;
    SelectStartAndEndTimePopWindow mSelectStartAndEndTimePopWindow;
    /**
     * The sex, identity and new/returning popups are created once and reused; the count popup is
     * rebuilt on every click.
     */
    SelectCommStrListViewWindow mSelectSexPopWindow, mSelectDdpcPopWindow, mSelectXlgkPopWindow, mSelectShenfenPopWindow;
    /**
     * Start and end of the arrival time range; both must be non-null for the range to be shown or
     * sent.
     */
    SelectStartAndEndTimePopWindow.SelectTimeBean startTime;
    SelectStartAndEndTimePopWindow.SelectTimeBean endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_filter);
        // initViews must run first, because initData sets text and visibility on the views it
        // looks up.
        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center,left,right);
        center.setText(R.string.customerphoto2);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.info_module_name_membermanage18);//完成
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);

        // Every bean is put even when null, so the receiver gets null for unchosen filters and can
        // pass them back in unchanged next time.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STARTTIME,startTime);
        intent.putExtra(EXTRA_ENDTIME,endTime);
        intent.putExtra(EXTRA_AGE,mSelectAgeBean);
        intent.putExtra(EXTRA_SEX,mSelectSexBean);
        intent.putExtra(EXTRA_DDPC,mSelectDdpcBean);
        intent.putExtra(EXTRA_XLGK,mSelectXlgkBean);
        intent.putExtra(EXTRA_SHENFEN,mSelectShenfenBean);
        intent.putExtra(EXTRA_ALL_STRING, (Serializable) getHttpParams());
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Keys whose selection is null or has an empty extra param are left out, so with nothing
     * picked the map is empty.
     */
    private Map<String,String> getHttpParams(){
        Map<String,String> params = new HashMap<>();
        if(startTime != null && endTime != null){//到店时段
            // The range is sent as the two indexes joined by a dash, e.g. start index 9 and end
            // index 18 give "9-18", while the label uses timestr instead.
            String arrive_hour = startTime.index + "-" + endTime.index;
            params.put("arrive_hour",arrive_hour);
        }

        if(mSelectSexBean != null && ! TextUtils.isEmpty(mSelectSexBean.getExtraParam())) {//性别
            String sex = mSelectSexBean.getExtraParam();
            params.put("sex",sex);
        }

        if(mSelectAgeBean != null && ! TextUtils.isEmpty(mSelectAgeBean.getExtraParam())) {//年龄
            String age = mSelectAgeBean.getExtraParam();
            params.put("age",age);
        }

        // HashMap.put replaces earlier values, so for arrive_num and arrive_num_type the last
        // block below that runs decides what is sent.
        if(mSelectXlgkBean != null && ! TextUtils.isEmpty(mSelectXlgkBean.getExtraParam())){//新老顾客
            String type = mSelectXlgkBean.getExtraParam();
            params.put("arrive_num_type",type);

            if(mSelectDdpcBean != null && ! TextUtils.isEmpty(mSelectDdpcBean.getExtraParam())) {//到店批次
                String arrive_num = mSelectDdpcBean.getExtraParam();
                params.put("arrive_num",arrive_num);
            }else{
                params.put("arrive_num","1");
            }
        }else{
            if(mSelectDdpcBean != null && ! TextUtils.isEmpty(mSelectDdpcBean.getExtraParam())) {//到店批次
                String arrive_num = mSelectDdpcBean.getExtraParam();
                params.put("arrive_num",arrive_num);
                params.put("arrive_num_type","1");
            }
        }

        // With only a new/returning choice of "2" and no count, the result is arrive_num_type "2"
        // and arrive_num "1".
        if(mSelectXlgkBean != null && ! TextUtils.isEmpty(mSelectXlgkBean.getExtraParam())){//新老顾客
            String type = mSelectXlgkBean.getExtraParam();
            params.put("arrive_num_type",type);
            params.put("arrive_num","1");
        }

        // When a count is chosen this block overrides the ones above. For example, count "4" sends
        // arrive_num "3" with type "2", whatever the new/returning choice is, and count "2" sends
        // arrive_num "2" with type "1".
        if(mSelectDdpcBean != null && ! TextUtils.isEmpty(mSelectDdpcBean.getExtraParam())){//到店批次
            String arrive_num = mSelectDdpcBean.getExtraParam();
            params.put("arrive_num",arrive_num);

            if("4".equals(mSelectDdpcBean.getExtraParam())){
                params.put("arrive_num","3");//特殊处理
                params.put("arrive_num_type","2");
            }else{
                params.put("arrive_num_type","1");
            }
        }

        // This is sent only if the identity row had a value, either restored from the intent or
        // picked here; the row is hidden in two of the three modes.
        if(mSelectShenfenBean != null && ! TextUtils.isEmpty(mSelectShenfenBean.getExtraParam())){//是否会员：是、否
            String isvip = mSelectShenfenBean.getExtraParam();
            params.put("isvip",isvip);
        }
        return params;
    }


    private void initViews(){
        rel_time = findViewById(R.id.rel_time);
        rel_sex = findViewById(R.id.rel_sex);
        rel_age = findViewById(R.id.rel_age);
        rel_xlgk = findViewById(R.id.rel_xlgk);
        rel_ddpc = findViewById(R.id.rel_ddpc);
        rel_shenfen = findViewById(R.id.rel_shenfen);
        tv_selecttime = findViewById(R.id.tv_selecttime);
        tv_selectsex = findViewById(R.id.tv_selectsex);
        tv_selectage = findViewById(R.id.tv_selectage);
        tv_selectxlgk = findViewById(R.id.tv_selectxlgk);
        tv_selectddpc = findViewById(R.id.tv_selectddpc);
        tv_selectshenfen = findViewById(R.id.tv_selectshenfen);

        rel_time.setOnClickListener(this);
        rel_sex.setOnClickListener(this);
        rel_age.setOnClickListener(this);
        rel_xlgk.setOnClickListener(this);
        rel_ddpc.setOnClickListener(this);
        rel_shenfen.setOnClickListener(this);
    }
    /**
     * Hiding a row does not clear a bean restored from the intent, so that value still goes into
     * the result and the params.
     */
    private void initData(){
        startTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) getIntent().getSerializableExtra(EXTRA_STARTTIME);
        endTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) getIntent().getSerializableExtra(EXTRA_ENDTIME);
        mSelectAgeBean = (SelectCommBaseWindow.SelectItemBean)getIntent().getSerializableExtra(EXTRA_AGE);
        mSelectSexBean = (SelectCommBaseWindow.SelectItemBean)getIntent().getSerializableExtra(EXTRA_SEX);
        mSelectDdpcBean = (SelectCommBaseWindow.SelectItemBean)getIntent().getSerializableExtra(EXTRA_DDPC);
        mSelectXlgkBean = (SelectCommBaseWindow.SelectItemBean)getIntent().getSerializableExtra(EXTRA_XLGK);
        mSelectShenfenBean = (SelectCommBaseWindow.SelectItemBean)getIntent().getSerializableExtra(EXTRA_SHENFEN);
        // Each mode hides a different set of rows: TYPE_GKHX hides identity, TYPE_KLFX hides
        // new/returning, count and identity, and TYPE_DDJL hides the time range and count.
        int type_flag = getIntent().getIntExtra(EXTRA_FILTER_FLAG,TYPE_GKHX);
        if(type_flag == TYPE_GKHX) {//顾客画像
            rel_shenfen.setVisibility(View.GONE);
        }else if(TYPE_KLFX == type_flag){//客流分析
            rel_xlgk.setVisibility(View.GONE);
            rel_ddpc.setVisibility(View.GONE);
            rel_shenfen.setVisibility(View.GONE);
        }else if(TYPE_DDJL == type_flag){//到店记录
            rel_time.setVisibility(View.GONE);
            rel_ddpc.setVisibility(View.GONE);
        }

        //显示数据
        if(startTime != null && endTime != null){//到店时段
            // The label joins the two display strings with a dash, matching what the time popup
            // callback writes.
            tv_selecttime.setText(startTime.timestr + "-" + endTime.timestr);
        }
        if(mSelectAgeBean != null){
            tv_selectage.setText(mSelectAgeBean.showStr);//年龄
        }
        if(mSelectSexBean != null){
            tv_selectsex.setText(mSelectSexBean.showStr);//性别
        }
        if(mSelectDdpcBean != null){
            tv_selectddpc.setText(mSelectDdpcBean.showStr);//到店批次
        }
        if(mSelectXlgkBean != null){
            tv_selectxlgk.setText(mSelectXlgkBean.showStr);//新老顾客
        }
        if(mSelectShenfenBean != null){
            tv_selectshenfen.setText(mSelectShenfenBean.showStr);//身份
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rel_time){//选择到店时段
            // The popup is created lazily; a new callback is registered on each click before it is
            // shown with the current range, so the popup can start from the earlier pick.
            if(mSelectStartAndEndTimePopWindow == null) {
                mSelectStartAndEndTimePopWindow = new SelectStartAndEndTimePopWindow(this);
            }
            mSelectStartAndEndTimePopWindow.addCallback(new SelectStartAndEndTimePopWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectStartAndEndTimePopWindow powindow,SelectStartAndEndTimePopWindow.SelectTimeBean start, SelectStartAndEndTimePopWindow.SelectTimeBean end) {
                    startTime = start;
                    endTime = end;
                    // The start and end are stored together, so the check in getHttpParams sees
                    // both set after a pick here.
                    tv_selecttime.setText(startTime.timestr+"-"+endTime.timestr);
                }
            });
            mSelectStartAndEndTimePopWindow.showPopupWindow(startTime,endTime);
        }else if(v.getId() == R.id.rel_sex){//性别
            if(mSelectSexPopWindow == null) {
                mSelectSexPopWindow = new SelectCommStrListViewWindow(this,1);
            }
            mSelectSexPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow,SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectSexBean = mSelectItemBean;
                    tv_selectsex.setText(mSelectSexBean.showStr);
                }
            });
            // The current bean is passed in so the list can open on the existing choice; null is
            // passed when nothing was picked yet.
            mSelectSexPopWindow.showPopupWindow(mSelectSexBean);
        }else if(v.getId() == R.id.rel_age){//年龄
            if(mSelectAgePopWindow == null) {
                mSelectAgePopWindow = new SelectCommStrWindow(this,2);
            }
            mSelectAgePopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow,SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectAgeBean = mSelectItemBean;
                    tv_selectage.setText(mSelectAgeBean.showStr);
                }
            });
            mSelectAgePopWindow.showPopupWindow(mSelectAgeBean);
        }else if(v.getId() == R.id.rel_xlgk){//新老顾客
            if(mSelectXlgkPopWindow == null) {
                mSelectXlgkPopWindow = new SelectCommStrListViewWindow(this,3);
            }
            mSelectXlgkPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow,SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    // A changed new/returning choice drops the count, because the count list
                    // offered depends on it; picking the same value again keeps the count.
                    if(mSelectXlgkBean != null && !mSelectXlgkBean.getExtraParam().equals(mSelectItemBean.getExtraParam())){//当选择新老顾客时，，若选择发生变化，则需要清空到店批次数据
                        mSelectDdpcBean = null;
                        tv_selectddpc.setText("");
                    }
                    mSelectXlgkBean = mSelectItemBean;
                    tv_selectxlgk.setText(mSelectXlgkBean.showStr);
                }
            });
            mSelectXlgkPopWindow.showPopupWindow(mSelectXlgkBean);
        }else if(v.getId() == R.id.rel_ddpc){//到店批次
            //需要根据是否选择新老顾客参数来判断显示哪个列表
            if(mSelectXlgkBean != null) {
                // The list shown depends on the new/returning extra param: "1" gives list 12, "2"
                // gives list 13, and any other value or no choice gives list 4. That is why this
                // popup is rebuilt on each click instead of cached.
                if("1".equals(mSelectXlgkBean.getExtraParam())){
                    mSelectDdpcPopWindow = new SelectCommStrListViewWindow(this,12);
                }else if("2".equals(mSelectXlgkBean.getExtraParam())) {
                    mSelectDdpcPopWindow = new SelectCommStrListViewWindow(this, 13);
                }else{
                    mSelectDdpcPopWindow = new SelectCommStrListViewWindow(this, 4);
                }
            }else{
                mSelectDdpcPopWindow = new SelectCommStrListViewWindow(this,4);
            }
            mSelectDdpcPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow,SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    // The chosen count is stored as is; getHttpParams later turns it into
                    // arrive_num and arrive_num_type.
                    mSelectDdpcBean = mSelectItemBean;
                    tv_selectddpc.setText(mSelectDdpcBean.showStr);
                }
            });
            mSelectDdpcPopWindow.showPopupWindow(mSelectDdpcBean);
        }else if(v.getId() == R.id.rel_shenfen){//顾客身份
            if(mSelectShenfenPopWindow == null) {
                // Created once with list 14 and reused on later clicks, like the sex and
                // new/returning popups.
                mSelectShenfenPopWindow = new SelectCommStrListViewWindow(this,14);
            }
            mSelectShenfenPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow,SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    if(mSelectShenfenBean != null && !mSelectShenfenBean.getExtraParam().equals(mSelectItemBean.getExtraParam())){//身份选择发生变化时先清空原有身份
                        mSelectShenfenBean = null;
                        tv_selectshenfen.setText("");
                    }
                    // The picked bean always replaces the field and its label, whether or not it
                    // differs from the earlier one.
                    mSelectShenfenBean = mSelectItemBean;
                    tv_selectshenfen.setText(mSelectShenfenBean.showStr);
                }
            });
            mSelectShenfenPopWindow.showPopupWindow(mSelectShenfenBean);
        }
    }
}
