/*
 * Shows a list of points for multiple selection and returns the chosen ids and names to the
 * caller. The point list, a select_all_store flag and an optional comma-separated string of
 * selected ids come in as intent extras. These decide which points start out preselected in
 * PointAdapter. The title-bar button switches between selecting all and clearing all, and the
 * confirm button sends the adapter's chosen points back as the activity result.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.PointAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectSearchConditionEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectSelectPointActitity extends BaseTitleBarActivity implements View.OnClickListener {
    private ListView create_list;
    private Button createConfirm;
    private PointAdapter adapter;
    private List<InspectSearchConditionEntity.PointInfo> pointList;
    private boolean isFirst = false;
    private String selectedPoint;
    /**
     * Ids split from the selected_pointid extra; this stays null when that extra is empty or
     * missing.
     */
    private String[] pointIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_point_layout);
        initViews();
        initData();
        // The adapter must exist before updateAdapter passes it the data.
        fillAdapter();
        updateAdapter();
    }

    private void initViews() {
        create_list = (ListView) findViewById(R.id.pointListView);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        createConfirm.setOnClickListener(this);
    }

    private void initData() {
        pointList = (List<InspectSearchConditionEntity.PointInfo>) getIntent().getSerializableExtra("point_list");
        isFirst = getIntent().getBooleanExtra("select_all_store",false);
        selectedPoint = getIntent().getStringExtra("selected_pointid");
        if(!TextUtils.isEmpty(selectedPoint)){
            pointIdList = selectedPoint.split(",");
        }
    }

    private void fillAdapter(){
        adapter = new PointAdapter(InspectSelectPointActitity.this, isFirst);
        create_list.setAdapter(adapter);
    }

    /**
     * Builds the preselection map keyed by b_point_id. When ids were passed in, only points whose
     * id appears in them are kept; for example, ids "3,5" against points 1 to 5 keep points 3 and
     * 5. Otherwise every point is preselected. The full list and this map both go to the adapter.
     * An empty or missing list changes nothing.
     */
    private void updateAdapter() {
        if (pointList != null && pointList.size() > 0) {
            Map<String,InspectSearchConditionEntity.PointInfo> otherHashMap =new HashMap<>();
            if(pointIdList!= null && pointIdList.length> 0){
                for (int i = 0; i < pointList.size(); i++) {
                    InspectSearchConditionEntity.PointInfo obj = pointList.get(i);
                    for (String pointId:pointIdList){
                        if(obj.b_point_id.equals(pointId)){
                            otherHashMap.put(obj.b_point_id,obj);
                        }
                    }
                }
            }else{
                for (int i = 0; i < pointList.size(); i++) {
                    InspectSearchConditionEntity.PointInfo obj = pointList.get(i);
                    otherHashMap.put(obj.b_point_id,obj);
                }
            }

            adapter.updaterAdapter(pointList);
            adapter.updaterAdapter(otherHashMap);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView textCenter, TextView textLeft, TextView textRight) {
        super.onChangedTitleBarStyle(textCenter, textLeft, textRight);
        textCenter.setText(R.string.select_point);
        textRight.setVisibility(View.VISIBLE);
        // Starts on the clear-all label, which matches the case where every point is preselected.
        textRight.setText(R.string.cannel_select_all);
        textRight.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // Uses the button's current label as the toggle state: the select-all label selects
        // everything and switches to clear-all, while the clear-all label clears and switches
        // back.
        if(getString(R.string.select_all).equals(mTvRight.getText().toString())){
            mTvRight.setText(R.string.cannel_select_all);
            if(adapter!=null){
                adapter.selectAllStore();
                adapter.notifyDataSetChanged();
            }
        }else if(getString(R.string.cannel_select_all).equals(mTvRight.getText().toString())){
            mTvRight.setText(R.string.select_all);
            if(adapter!=null){
                adapter.cleanData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        selectPoint();
    }

    /**
     * Joins the adapter's chosen points into comma-separated id and name strings, each with a
     * leading comma that substring(1) removes later. With nothing chosen, it only shows a toast.
     * Otherwise it clears the adapter's selection and returns "b_point_ids" and "point_name" with
     * RESULT_OK.
     */
    private void selectPoint(){
        StringBuilder pointIds = new StringBuilder();
        StringBuilder pointName = new StringBuilder();
        for (Map.Entry<String, InspectSearchConditionEntity.PointInfo> entry : adapter.getMutilChoose().entrySet()) {
            InspectSearchConditionEntity.PointInfo pointInfo = entry.getValue();
            pointIds.append(",").append(pointInfo.b_point_id);
            pointName.append(",").append(pointInfo.point_name);
        }
        if(pointIds == null || pointIds.length() ==0){
            Toast.makeText(this,getString(R.string.no_select_point), Toast.LENGTH_SHORT).show();
        }else {
            // 清空成员变量
            adapter.cleanData();

            // 点击“确定”后返回得到的值
            Intent intent = new Intent();
            intent.putExtra("b_point_ids", TextUtils.isEmpty(pointIds)? "" : pointIds.substring(1, pointIds.length()));
            if (!TextUtils.isEmpty(pointName)) {
                intent.putExtra("point_name", TextUtils.isEmpty(pointName)? "" : pointName.substring(1, pointName.length()));
            }

            setResult(RESULT_OK, intent);
            L.i("hb-4","当前选择点位id："+pointIds);
            L.i("hb-4","选择点位名:"+pointName);
            finish();
        }

    }
}
