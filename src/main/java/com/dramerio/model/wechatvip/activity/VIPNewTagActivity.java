/*
 * Creates a member tag. The typed name is tracked in mTagName, and members can be picked on
 * VIPAddToTagActivity (request 1008). That screen's result fills the list and the comma-joined id
 * string mSelectVips. The right title button sends a tag-add request through WechatVipManager.
 * When the WechatVipTagEntity event returns, any selected members are attached to the new tag with
 * a second request, and the screen finishes with RESULT_OK.
 */
package com.dramerio.model.wechatvip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipListEntityV2;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.VipListAdapter;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;

import java.util.ArrayList;

public class VIPNewTagActivity extends BaseTitleBarActivity {

    private Context mContext;

    private LinearLayout mLayAdd;
    private EditText mEditTagName;
    private PullToRefreshListView mRefreshListView;
    private VipListAdapter mAdapter;

    private TextView mTxtTitleRight;

    /**
     * Replaced in initData by the caller's store_ids extra, and null when the caller sent none. It
     * is passed on to the picker and sent with the member request.
     */
    private ArrayList<String> mStores = new ArrayList<String>();
    /**
     * Kept equal to the edit text by the TextWatcher and read when the title button is pressed.
     */
    private String mTagName = "";
    /**
     * Selected member ids joined with commas, such as "u1,u2". It is empty until the picker
     * returns and is rebuilt in full on each return.
     */
    private String mSelectVips = "";

    private WechatVipTagsEntity mVipTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_new_tag);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        // Because the screen unregisters on pause, answers that arrive while the picker is in
        // front are not delivered here.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    public void onEventMainThread(VolleyEntity entity) {
        L.d("vipdebug", "查询失败，" + entity.getMsg());
        // Only this error code gets a toast; every other failure, including a network error with
        // a null code, is only logged.
        if ("410059".equals(entity.getCode())) {
            Toast.makeText(mContext, R.string.str_vip_69, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        String moduleName = WechatVipMgrUtils.getInstance().getModuleTitleName();
        if(TextUtils.isEmpty(moduleName)){
            moduleName = getString(R.string.str_vip_5);
        }
        center.setText(moduleName);
        // The right title view becomes the submit control; its clicks reach onTitleBarClickRight.
        mTxtTitleRight = right;
        mTxtTitleRight.setVisibility(View.VISIBLE);
        mTxtTitleRight.setText(R.string.str_vip_23);
    }

    private void initViews() {
        mLayAdd = (LinearLayout) findViewById(R.id.vipnewtag_layout_add);
        mLayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddToTagActivity();
            }
        });

        mEditTagName = (EditText) findViewById(R.id.vipnewtag_edit_tagname);
        mEditTagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole text after each change, so mTagName matches the field at all
                // times.
                mTagName = s.toString();
                L.d("vipdebug", "Tag name:" + mTagName);
            }
        });

        // 会员列表
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.vipnewtag_listview);
        mRefreshListView.setCanPullUpAndDowm(false, false, false);
        mAdapter = new VipListAdapter(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void initData() {
        mStores = getIntent().getStringArrayListExtra("store_ids");
    }

    private boolean checkEditEmpty() {
        // A name of only spaces counts as filled in and is sent as typed.
        return mTagName == null || mTagName.isEmpty();
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        if (checkEditEmpty()) {
            Toast.makeText(mContext, R.string.str_vip_24, Toast.LENGTH_LONG).show();
        } else {
            requestWechatVipTagAdd();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier selection and mSelectVips as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1008: {
                    // Expects the returned Intent to carry both the vip_tags and vip_select_list
                    // extras; if either is missing, this block throws.
                    mVipTags = (WechatVipTagsEntity) data.getSerializableExtra("vip_tags");
                    mAdapter.updateTags(mVipTags.data);

                    WechatVipListEntityV2 vipEntity = (WechatVipListEntityV2) data.getSerializableExtra("vip_select_list");
                    mAdapter.updateAdapter(vipEntity.data.user_list, true);

                    mSelectVips = "";
                    for (WechatVipV2 vip : vipEntity.data.user_list) {
                        mSelectVips += "," + vip.wx_user_id;
                    }
                    // Removes the leading comma: ids u1 and u2 build ",u1,u2", which becomes
                    // "u1,u2". An empty selection leaves "".
                    mSelectVips = mSelectVips.replaceFirst(",", "");

                    break;
                }
            }
        } else {
            L.d("vipdebug", "上一页面cancel，不做处理");
        }
    }

    private void startAddToTagActivity() {
        Intent intent = new Intent(this, VIPAddToTagActivity.class);
        intent.putStringArrayListExtra("store_ids", mStores);
        startActivityForResult(intent, 1008);
    }


    /**
     * 添加标签
     */
    private void requestWechatVipTagAdd() {
        L.d("vipdebug", "添加标签");
        NameValueUtils nameValueUtils = new NameValueUtils();
        // Only the name is sent here; members are attached once the new tag id comes back.
        nameValueUtils.put("tag_name", mTagName);
        WechatVipManager.getInstance().requestWechatVipTagAdd(nameValueUtils);
    }

    public void onEventMainThread(WechatVipTagEntity entity) {
        L.d("vipdebug", "添加标签成功");

        // 添加用户到标签
        if(mSelectVips != null && !mSelectVips.isEmpty()) {
            // Uses the tag id from the add response and is skipped when no members were picked.
            requestWechatVipTagUserEdit(entity.data.tag_id, WechatVipManager.InterfaceType.Add);
        }

        // The screen finishes without waiting for the member request's answer.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 修改标签与顾客关联关系
     */
    private void requestWechatVipTagUserEdit(String tag_id, WechatVipManager.InterfaceType type) {
        L.d("vipdebug", "用户添加到标签");
        NameValueUtils nameValueUtils = new NameValueUtils();
        // Tag id and member ids go as strings, and the store list goes under store_group_id.
        nameValueUtils.put("tag_id_str", tag_id);
        nameValueUtils.put("user_id_str", mSelectVips);
        nameValueUtils.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipTagUserEdit(nameValueUtils, type);
    }

    /**
     * Only logs the answer; nothing on screen changes.
     */
    public void onEventMainThread(BaseEntity entity) {
        L.d("vipdebug", "用户添加到标签成功");
    }
}
