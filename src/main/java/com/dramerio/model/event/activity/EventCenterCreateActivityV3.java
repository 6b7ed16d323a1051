/*
 * Collects a store, optional event property ids and a required description, then submits them
 * through CEventManager, which answers through the IEventCreateCallback methods here. The store
 * and property pickers are started for result, and onActivityResult copies their answers into
 * mStoreId, mStoreName and mPropertyIds. An IShotPicture passed as the "jump_extra" extra
 * pre-fills the store and shows its picture; its picture, device and channel ids are then added to
 * the request. The right title-bar button validates and submits, and both callbacks hide the
 * loading overlay it shows.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.http.ComParams;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventCreateCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.EventCreateEntity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建事件：门店、事件类型和描述，从播放截图进入时带上截图及其设备通道；提交成功后返回 RESULT_OK
 */
public class EventCenterCreateActivityV3 extends BaseTitleBarActivity implements View.OnClickListener, IEventCreateCallback<EventCreateEntity> {

    /**
     * These request codes tell the two pickers apart in onActivityResult, so they must stay
     * distinct.
     */
    private static final int REQUEST_STORE = 1;
    private static final int REQUEST_PROPERTY = 2;

    private TextView mTvStore;
    private TextView mTvProperty;
    private EditText mEtDescription;

    /**
     * Non-null only when a screenshot came in the launch Intent; it decides whether the picture,
     * device and channel parameters are sent.
     */
    private IShotPicture mShotPicture;
    private String mStoreId;
    private String mStoreName;
    /**
     * Stored and sent exactly as ChooseEventActivity returns it; this class never parses it.
     */
    private String mPropertyIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_create_v3);
        mTvStore = (TextView) findViewById(R.id.tv_event_create_store);
        mTvProperty = (TextView) findViewById(R.id.tv_event_create_property);
        mEtDescription = (EditText) findViewById(R.id.et_event_create_description);
        CacheImageView picture = (CacheImageView) findViewById(R.id.img_event_create_picture);
        mTvStore.setOnClickListener(this);
        mTvProperty.setOnClickListener(this);

        // Without the extra, mShotPicture stays null, the picture view is hidden and the store
        // must be picked by hand.
        mShotPicture = getIntent().getParcelableExtra("jump_extra");
        if (mShotPicture != null) {
            mStoreId = mShotPicture.getStoreID();
            mStoreName = mShotPicture.getStoreName();
            mTvStore.setText(mStoreName);
            picture.setImageUrl(mShotPicture.getUrl(), 226, 190);
        } else {
            picture.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.event_create_title);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.event_modify_commit_1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_event_create_store) {
            Intent intent = new Intent(this, CommChooseStoreActivity.class);
            // Passes the current store id, which is null before any pick, and turns off
            // multi-store selection.
            intent.putExtra("choose_store_id", mStoreId);
            intent.putExtra("issupportmorestore", false);
            startActivityForResult(intent, REQUEST_STORE);
        } else if (v.getId() == R.id.tv_event_create_property) {
            Intent intent = new Intent(this, ChooseEventActivity.class);
            // Sends the current property ids, which are null until the first pick.
            intent.putExtra("key_property_id", mPropertyIds);
            startActivityForResult(intent, REQUEST_PROPERTY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the earlier selection untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_STORE) {
            mStoreId = data.getStringExtra("choose_store_id");
            mStoreName = data.getStringExtra("choose_store_name");
            mTvStore.setText(mStoreName);
        } else if (requestCode == REQUEST_PROPERTY) {
            mPropertyIds = data.getStringExtra("key_property_id");
            // Only ids come back, so the label shows a fixed "chosen" text rather than property
            // names.
            mTvProperty.setText(R.string.event_create_property_chosen);
        }
    }

    @Override
    public void onTitleBarClickRight(View view) {
        String description = mEtDescription.getText().toString().trim();
        // The store is checked before the description, so when both are missing only the store
        // toast appears. The description was trimmed, so input made only of spaces counts as
        // empty.
        if (TextUtils.isEmpty(mStoreId)) {
            Toast.makeText(this, R.string.event_choose_store, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(this, R.string.event_create_description_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.STORE_ID, mStoreId);
        // A null store name is sent as an empty string, so the key is always present.
        params.put(ComParams.KEY.STORE_NAME, mStoreName == null ? "" : mStoreName);
        params.put(ComParams.KEY.EVENT_DESCRIPTION, description);
        // Property ids are optional, and the key is left out entirely when none were chosen.
        if (!TextUtils.isEmpty(mPropertyIds)) {
            params.put(ComParams.KEY.EVENT_PROPERTY_IDS, mPropertyIds);
        }
        if (mShotPicture != null) {
            // Null or empty ids become "" so that every screenshot-based request carries all three
            // keys; String.valueOf turns the channel into text.
            params.put(ComParams.KEY.PIC_ID, TextUtils.isEmpty(mShotPicture.getPicID()) ? "" : mShotPicture.getPicID());
            params.put(ComParams.KEY.DEVICE_AUTO_ID, TextUtils.isEmpty(mShotPicture.getDeviceAutoID()) ? "" : mShotPicture.getDeviceAutoID());
            params.put(ComParams.KEY.CHANNEL_ID, String.valueOf(mShotPicture.getChannel()));
        }
        // The overlay stays up until one of the two callbacks hides it; this activity itself
        // receives the result.
        showViewStubLoading();
        CEventManager.getInstance().requestEventCreate(params, this);
    }

    @Override
    public void onEventCreateSuccess(EventCreateEntity entity) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.event_create_success, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the screen that started this one for result that an event was created.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEventCreateFailed(VolleyEntity entity) {
        hideViewStubLoading();
        // Shows the message from the failed VolleyEntity and leaves the form filled so the user
        // can submit again.
        Toast.makeText(this, entity.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
