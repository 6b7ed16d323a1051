/*
 * Lists events that match the property ids, store ids and time range passed in the launch intent,
 * and lets the user confirm a selection. A pull-down started by autoRefresh requests page 1. Each
 * reply becomes a list of KpEventBean, all marked chosen, and sets an average score. On confirm
 * the chosen items are checked: in score mode their parsable scores are averaged and returned as
 * totalScore, otherwise at least one item must be chosen. The activity's own launch intent goes
 * back with RESULT_OK, so its extras return to the caller.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.frame.lib.utils.Util;
import com.dramerio.evaluation.adapter.KpCreateEventAdapter;
import com.dramerio.evaluation.bean.KpEventBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationRelevanceEventEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class KpRelevanceEventActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener {

    private final int PAGE_SIZE = 20;
    private int curPage = 1;
    private PullToRefreshListView listView;
    private KpCreateEventAdapter adapter;
    private LinearLayout kpCreateEvent_head;
    private LinearLayout kpRelevanceEvent_head;
    private TextView kpRelevanceEvent_head_score;
    /**
     * From the isScore extra; selects template_type 0 instead of 1 and the averaging path on
     * confirm.
     */
    private boolean isScore;
    /**
     * Average score; set on each reply with items and set again from the chosen items on confirm
     * in score mode.
     */
    private String totalScore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpcreateevent);
        EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {
        kpCreateEvent_head = (LinearLayout) findViewById(R.id.kpCreateEvent_head);
        kpCreateEvent_head.setVisibility(View.GONE);
        kpRelevanceEvent_head_score = (TextView) findViewById(R.id.kpRelevanceEvent_head_score);
        kpRelevanceEvent_head = (LinearLayout) findViewById(R.id.kpRelevanceEvent_head);
        kpCreateEvent_head.setVisibility(View.GONE);
        // Both header rows start hidden; the reply handler hides the relevance header again.
        kpRelevanceEvent_head.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.kpCreateEvent_listview);
        listView.setOnRefreshListener(this);
        listView.setCanPullUpAndDowm(true, false);
        adapter = new KpCreateEventAdapter(this,false);
        listView.setAdapter(adapter);
        isScore=getIntent().getBooleanExtra("isScore",false);
        adapter.setIsScore(isScore);
        listView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        curPage = 1;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        curPage++;
    }
    private void request(){
        showViewStubLoading();
        NameValueUtils name=new NameValueUtils();
        Intent it = getIntent();
        name.put("page", curPage);
        // Same value as PAGE_SIZE.
        name.put("count", 20);
        name.put("type", "visible");
        name.put("property_ids", it.getStringExtra("id"));
        name.put("template_type", isScore ? 0 : 1);
        name.put("store_ids",it.getStringExtra("store_ids"));
        String start=it.getStringExtra("start_time");
        String end=it.getStringExtra("end_time");
        // start_time arrives in seconds
        if (start != null && start.length() > 0) {
            // A non-numeric start extra makes parseLong throw NumberFormatException.
            start = DateUtils.getInstance().createDateToYMDHMS(Long.parseLong(start) * 1000);
            name.put("start_time", start);
        } else{
            // Missing start and end times fall back to dates computed by DateUtils.
            name.put("start_time", DateUtils.getInstance().createDate(3));
        }
        if(end!=null&&end.length()>0){
            // Unlike the start, the end extra goes to createDate as a string and is not converted
            // from seconds.
            end = DateUtils.getInstance().createDate(end);
            name.put("end_time", end);
        }else{
            name.put("end_time", DateUtils.getInstance().createDate());
        }
        EvaluationManager.getInstance().relevanceEvent(name);
    }
    /**
     * entity.data must be non-null here, since only its item list is checked; with no items the
     * adapter gets an empty list and totalScore keeps its old value.
     */
    public void onEventMainThread(EvaluationRelevanceEventEntity entity) {
        hideViewStubLoading();
        listView.refreshFinish(0);
        List<KpEventBean> eventBeans=new ArrayList<>();
        if(entity.data.items!=null&&entity.data.items.size()>0){
            double total=0.0;
            for(EvaluationRelevanceEventEntity.Items item:entity.data.items){
                KpEventBean eventBean=new KpEventBean();
                if(item.pic_info!=null&&item.pic_info.size()>0)
                eventBean.picUrl=item.pic_info.get(0).pic_url;
                if(item.property_list!=null&&item.property_list.size()>0){
                    StringBuffer sb=new StringBuffer();
                    for(EvaluationRelevanceEventEntity.Property_list pro:item.property_list){
                        sb.append(pro.property_name).append(",");
                    }
                    // Names are joined with commas and the trailing comma is cut, so names A and B
                    // give "A,B".
                    eventBean.name=sb.toString().substring(0,sb.length()-1);
                }
                eventBean.id=item.event_id;
                // A score that is missing or fails Util.isDouble leaves eventBean.score null and
                // adds nothing to total.
                if(item.score!=null&&item.score.get_score!=null&&item.score.get_score.length()>0&& Util.isDouble(item.score.get_score)){
                    double score=Double.parseDouble(item.score.get_score);
                    // Re-formatted through double, so "85" is stored as "85.0".
                    eventBean.score=""+score;
                    total+=score;
                }
                eventBean.address=item.store_name;
                // Every loaded event starts out chosen.
                eventBean.isChoose=true;
                if(item.event_status!=null&&Util.isNumber(item.event_status))
                eventBean.status=Integer.parseInt(item.event_status);
                eventBeans.add(eventBean);
            }
            // Divides by all items, scored or not: scores 80 and 90 plus one unscored item give
            // 170 / 3, about 56.67.
            totalScore=String.valueOf(total/entity.data.items.size());
            kpRelevanceEvent_head.setVisibility(View.GONE);
        }
        adapter.updateAdapter(eventBeans);
    }
    public void onEventMainThread(VolleyEntity entity) {
        hideViewStubLoading();
        listView.refreshFinish(1);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.confirm);
        center.setText(R.string.kpevent_relevance);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Reads the adapter's list directly, including the isChoose flags the user changed.
        List<KpEventBean> mList=adapter.mList;
        int num;
        double total=0.0;
        if(isScore){
            num=0;
            mList=adapter.mList;
            for (int i=0;i<mList.size();i++){
                // Only chosen items whose score passes Util.isDouble count; chosen 80, chosen 90
                // and a chosen item without a score give 85.0.
                if(mList.get(i).isChoose){
                    String score=mList.get(i).score;
                    if(score!=null&& Util.isDouble(score)){
                        total+=Double.parseDouble(score);
                        num++;
                    }
                }
            }
            if(num<=0){
                Toast.makeText(this,R.string.kpevent_relevanceNokp,Toast.LENGTH_SHORT).show();
                return;
            }
            totalScore=String.valueOf(total/num);
            Intent it=getIntent();
            it.putExtra("totalScore",totalScore);
            setResult(RESULT_OK,it);
        }else{
            // Counting starts at 1, so num <= 1 means no item is chosen.
            num=1;
            for (int i=0;i<mList.size();i++){
                if(mList.get(i).isChoose)num++;
            }
            if(num<=1){
                Toast.makeText(this,R.string.kpevent_relevanceNokp,Toast.LENGTH_SHORT).show();
                return;
            }
            // No score is added in this mode; the launch intent goes back as it came.
            Intent it=getIntent();
            setResult(RESULT_OK,it);
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
