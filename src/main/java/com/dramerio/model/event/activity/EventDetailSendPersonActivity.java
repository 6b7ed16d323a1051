/*
 * Fetches the users an event can be assigned to and lets the user pick some. Confirm returns their
 * ids and names as comma-joined strings under "event_detail_person" and
 * "event_detail_person_name". The request is sent in initData with the "event_id" extra. The reply
 * comes back through EventBus to onEventMainThread, which fills the adapter, and confirm reads the
 * selection from the adapter's getChooseUser map.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventDetailSendAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.http.manager.event.entity.EventDetailUserInfo;
import com.dramerio.model.thridpart.http.manager.event.entity.EventDetailUserInfoEntity;

import java.util.Map;

/**
 * @描述 事件指派
 */
public class EventDetailSendPersonActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private EventDetailSendAdapter adapter;
    private ListView mListView;
    private Button btn_confirm;
    private String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_send_person);
        // The bus is kept until onDestroy, so a reply that arrives while stopped is still delivered.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        registListener();
    }

    /**
     * The loading view is hidden even on a null or failed reply; the list is updated only on
     * success.
     */
    public void onEventMainThread(EventDetailUserInfoEntity s) {
        hideViewStubLoading();
        if (s != null && s.isSuccess) {
            adapter.updateAdapter(s.data);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);

    }

    private void initData() {
        adapter = new EventDetailSendAdapter(this);
        mListView.setAdapter(adapter);
        // The loading view shown here stays until the EventBus reply arrives.
        showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        eventId = getIntent().getStringExtra("event_id");
        params.put("event_id", eventId);
        CEventManager.getInstance().getEventPushUserList(params);
    }

    private void registListener() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvcenter, TextView tvleft, TextView tvright) {
        super.onChangedTitleBarStyle(tvcenter, tvleft, tvright);
        tvcenter.setText("指派人");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            StringBuilder userSend = new StringBuilder();
            StringBuffer userName = new StringBuffer();
            //遍历选中的用户
            for (Map.Entry<String, EventDetailUserInfo> user : adapter.getChooseUser().entrySet()) {
                EventDetailUserInfo userInfo = user.getValue();
                userSend.append(userInfo.user_id + ",");
                userName.append(userInfo.real_name + ",");
            }
            // With nothing selected, a message is shown and the screen stays open.
            if (userSend.length() == 0) {
                Toast.makeText(this, "请选择指派人!", Toast.LENGTH_SHORT).show();
            } else {
                // Drops the trailing comma: ids 12 and 34 build "12,34," and become "12,34".
                String user_Result = userSend.substring(0, userSend.length() - 1);
                String userName_Result = userName.substring(0, userName.length() - 1);

                Intent intent = new Intent();
                intent.putExtra("event_detail_person", user_Result);
                intent.putExtra("event_detail_person_name", userName_Result);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class tears the screen down, so no reply reaches a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
