/*
 * Creates evaluation events for the store rows passed in the launching Intent, then links the
 * created events to an examination when an examine id was supplied. On create it looks up the shop
 * owner of the first row's id, to use as the default assignee, and fills the adapter only after
 * that lookup returns. The title bar's confirm button validates the chosen rows and sends one
 * relevanceEventAdd request per chosen row. Responses come back over EventBus, and the req, suc
 * and fail counters decide when all have returned. At that point the event ids are linked, a
 * summary toast is shown and the activity finishes.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.evaluation.adapter.KpCreateEventAdapter;
import com.dramerio.evaluation.bean.KPCreateEventBean;
import com.dramerio.evaluation.bean.KpEventBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KPCreateEventEntity;
import com.dramerio.model.thridpart.module.bean.Shopowner;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KpCreateEventActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener {
	private PullToRefreshListView listView;
	private KpCreateEventAdapter adapter;
	private LinearLayout kpCreateEvent_head;
	private LinearLayout kpRelevanceEvent_head;
	private TextView kpRelevanceEvent_head_score;
	private TextView kpCreateEvent_head_createHint;
    private ImageView kpCreateEvent_head_pic;
    /**
     * Rows from the KpEventBeans extra. request reads the adapter's mList rather than this field.
     */
    public List<KpEventBean> mList;
	private boolean isScore;
    /**
     * Set only when the lookup returns a real owner id, meaning non-null, non-empty and not "0".
     * When it stays null, request requires every chosen row to carry its own assignees.
     */
    private Shopowner shopowner;
    /**
     * Examination to link the new events to. Without it, eventLink sends nothing.
     */
    private String createEvent_examine_id;
    private final int PAGE_SIZE = 10;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kpcreateevent);
		EventBus.getDefault().register(this);
        createEvent_examine_id= getIntent().getStringExtra("createEvent_examine_id");
		initView();
	}

	private TextView rightTextView;

	public void initView() {
        kpCreateEvent_head = (LinearLayout)findViewById(R.id.kpCreateEvent_head);
        kpRelevanceEvent_head_score = (TextView) findViewById(R.id.kpRelevanceEvent_head_score);
        kpRelevanceEvent_head = (LinearLayout)findViewById(R.id.kpRelevanceEvent_head);
        kpCreateEvent_head_createHint = (TextView) findViewById(R.id.kpCreateEvent_head_createHint);

        kpCreateEvent_head.setVisibility(View.VISIBLE);
        kpRelevanceEvent_head.setVisibility(View.GONE);

        kpCreateEvent_head_pic = (ImageView) findViewById(R.id.kpCreateEvent_head_pic);
        listView = (PullToRefreshListView) findViewById(R.id.kpCreateEvent_listview);
		// Both pull directions are passed false, so refresh and load-more are not what fills this
		// list.
		listView.setCanPullUpAndDowm(false, false);
        adapter = new KpCreateEventAdapter(this, true);
        listView.setAdapter(adapter);
        mList = (List<KpEventBean>)getIntent().getSerializableExtra("KpEventBeans");
        // When no rows were passed nothing is loaded, and the confirm button and create hint are
        // hidden instead.
        if(mList!=null&& mList.size()>0) {
            initData(mList.get(0).id);
        } else {
            rightTextView.setVisibility(View.GONE);
            kpCreateEvent_head_createHint.setVisibility(View.GONE);
        }
    }

    /**
     * Called from both lookup callbacks, so the rows appear whether or not the owner lookup
     * succeeds. The isScore extra defaults to false.
     */
    private void setAdapter() {
        if(mList!=null&& mList.size()>0) {
            isScore = getIntent().getBooleanExtra("isScore", false);
            adapter.setIsScore(isScore);
            adapter.updateAdapter(mList);
        }
    }
    public void initData(String storeId) {
        showViewStubLoading();

        CStoreManager.getInstance().queryStoreShopowner(storeId, new BaseIF<Shopowner>() {
            @Override
            public void onSuccess(Shopowner s) {
                hideViewStubLoading();
                if (s!=null&&s.ownerId!=null&&s.ownerId.length()>0&&!s.ownerId.equals("0")) {
                    shopowner = s;
                    adapter.setShopowner(s);
                }
                setAdapter();
            }
            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                setAdapter();
            }
        });
    }




	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left,
			TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.kpevent_create);
		right.setVisibility(View.VISIBLE);
		right.setText(R.string.confirm);
		rightTextView = right;
	}

	@Override
	public void onTitleBarClickRight(View view) {
		super.onTitleBarClickRight(view);
        request();
	}

    private void request() {
        // Counters are reset on each submit so onEventMainThread compares against this round's
        // request count.
        req = 0;
        suc = 0;
        fail = 0;
        if(adapter.mList!=null&&adapter.mList.size()>0) {
            for(KpEventBean kp : adapter.mList) {
                if(kp.isChoose) {
                    // A chosen row with no assigned users falls back to the shop owner. If there
                    // is no owner either, the whole submit stops before any request is sent.
                    if(kp.treeBeen == null||kp.treeBeen.size()== 0) {
                        if(shopowner==null||shopowner.ownerId==null||shopowner.ownerId.length()==0) {
                            Toast.makeText(this, R.string.kpCreateEvent_choosedesignate, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    req++;
                }
            }

            // req now equals the number of chosen rows; zero means nothing was selected.
            if(req == 0) {
                Toast.makeText(this, R.string.kpevent_createNokp, Toast.LENGTH_SHORT).show();
                return;
            }
            showViewStubLoading();
            for(KpEventBean kp : adapter.mList) {
                if(kp.isChoose) {
                    KPCreateEventBean ceb = new KPCreateEventBean();
                    ceb.store_id = kp.id;
                    ceb.event_description = kp.event_description;
                    ceb.event_type = kp.event_type;
                    ceb.pic_info = kp.pic_info;
                    ceb.priority = kp.priority;
                    ceb.property_ids = kp.property_ids;
                    // Assignee ids are joined with commas and the trailing comma is cut. For
                    // example, item ids 5 and 7 give "5,7," and then "5,7".
                    if(kp.treeBeen!=null&&kp.treeBeen.size()!=0) {
                        StringBuffer sb = new StringBuffer();
                        for (TreeBean treeBean:kp.treeBeen) {
                            sb.append(treeBean.itemId).append(",");
                        }
                        ceb.user_ids = sb.substring(0,sb.length()-1).toString();
                    } else {
                        // The validation loop guarantees that shopowner holds an owner id whenever
                        // a chosen row has no assignees.
                        ceb.user_ids = shopowner.ownerId;
                    }
                    ceb.score = kp.scoreJson;
                    NameValueUtils name=new NameValueUtils();
                    // Each field of the bean becomes a request parameter under the field's own
                    // name.
                    name.params = reflectReq(ceb);
                    EvaluationManager.getInstance().relevanceEventAdd(name);
                }
            }
        }else {
            Toast.makeText(this, R.string.kpevent_createNokp, Toast.LENGTH_SHORT).show();
        }
    }

    private int req = 0;
    private int suc = 0;
    private int fail = 0;
    /**
     * A code of "0" counts as a success and appends the returned event id; anything else counts as
     * a failure. The screen finishes only when suc plus fail reaches req. For example, with req 3
     * and responses ok, failed, ok, the third one leaves suc 2 and fail 1 and triggers the link,
     * the toast and finish.
     */
    public void onEventMainThread(KPCreateEventEntity entity) {
        if(entity.getCode().equals("0")) {
            eventIds += entity.data.event_id+",";
            suc++;

            if(suc+fail == req) {//所有请求都已返回
                eventLink();
                hideViewStubLoading();
                Toast.makeText(this, getString(R.string.kpevent_createNum,""+suc,""+fail), Toast.LENGTH_SHORT).show();
                finish();
            }
        }else {
            fail++;
            if(suc+fail == req) {//所有请求都已返回
                eventLink();
                hideViewStubLoading();
                Toast.makeText(this, getString(R.string.kpevent_createNum,""+suc,""+fail), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Comma-terminated list of created event ids, for example "101,102,". eventLink trims the last
     * comma before sending.
     */
    private String eventIds = "";

    private void eventLink() {
        // Nothing is linked if no event succeeded or no examine id was passed.
        if( eventIds != null && eventIds.length() > 0 && createEvent_examine_id != null && createEvent_examine_id.length() > 0) {
            eventIds = eventIds.substring(0,eventIds.length()-1);
            NameValueUtils name=new NameValueUtils();
            name.put("examine_id", createEvent_examine_id);
            name.put("event_id", eventIds);
            EvaluationManager.getInstance().eventLink(name);
        }
    }

    /**
     * Maps every field declared directly on the object's class to its toString value under the
     * field name. A null field throws inside the try and is skipped, and so is an empty string.
     * For example, store_id "12" with a null score gives {store_id=12}.
     */
    private Map<String,String> reflectReq(Object obj) {
        Map<String,String> map = new HashMap<String,String>();
        Field[] fields = obj.getClass().getDeclaredFields();
        for(int j = 0; j < fields.length; j++){
            fields[j].setAccessible(true);
            try{
                String value = (fields[j].get(obj)).toString();
                if(value!=null && value.length() > 0) {
                    map.put(fields[j].getName(), value);
                }
            }catch(Exception e){}
        }
        return map;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // pos identifies the row whose assignees were picked, and -1 means the extra was
            // absent. A missing or empty EXTRA_LIST leaves that row unchanged.
            int pos = data.getIntExtra("pos", -1);
            if(pos != -1) {
                ArrayList<TreeBean> userZprList = (ArrayList<TreeBean>)data.getSerializableExtra("EXTRA_LIST");
                if(userZprList!=null&&userZprList.size()>0) {
                    adapter.updateAdapter(pos,userZprList);
                }
            }
        }
    }

    @Override
	public void onStart() {
		super.onStart();
		// onCreate registers and onStop unregisters when no request is in flight, so registration
		// is restored here after a restart.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		// Staying registered while responses are outstanding lets them reach onEventMainThread
		// even if the screen is stopped, so the count can still complete.
		if (req == 0 || suc + fail == req) {
			EventBus.getDefault().unregister(this);
		}
		super.onStop();
	}

    @Override
    protected void onDestroy() {
        // Releases a registration that onStop kept because requests were still pending.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private int curPage;

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        curPage = 0;

    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        curPage++;

    }
}
