/*
 * Detail screen for one check picture, passed as the extra_data item, along with the list type
 * from ptdjtype. An already handled item shows its verdict and any remark. An unhandled item shows
 * two buttons that send the item id, ok_status ("1" for tv_ptdj_hege, "0" for tv_ptdj_buhege) and
 * the trimmed remark through InspectManager. On success it toasts, posts a RefreshInspectPicBean
 * carrying the list type on the EventBus and closes. On failure it stays open and shows the server
 * message or a default text.
 */
package com.dramerio.model.inspect.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.RefreshInspectPicBean;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtdjPicListEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

/**
 * 普通点检图片详情：查看截图，未检查的图片判定合格/不合格（可填备注）后提交
 */
public class InspectPtdjPicDetailActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private InspectPtdjPicListEntity.ItemsBean mItem;
    /** 列表类型 "1" 逾期未检 / "2" 未检查 / "3" 已检查，提交后刷新该列表 */
    private String mType;
    private EditText et_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_ptdj_pic_detail);
        // A missing item closes the screen before any view is bound, so all later code can rely on
        // mItem being non-null.
        mItem = (InspectPtdjPicListEntity.ItemsBean) getIntent().getSerializableExtra("extra_data");
        // May be null if the caller leaves it out; it is only passed back in the refresh event.
        mType = getIntent().getStringExtra("ptdjtype");
        if (mItem == null) {
            finish();
            return;
        }
        ImageView iv_pic = (ImageView) findViewById(R.id.iv_ptdj_pic);
        TextView tv_time = (TextView) findViewById(R.id.tv_ptdj_time);
        TextView tv_store = (TextView) findViewById(R.id.tv_ptdj_store);
        TextView tv_renwu = (TextView) findViewById(R.id.tv_ptdj_renwu);
        TextView tv_item = (TextView) findViewById(R.id.tv_ptdj_item);
        TextView tv_result = (TextView) findViewById(R.id.tv_ptdj_result);
        LinearLayout lay_handle = (LinearLayout) findViewById(R.id.lay_ptdj_handle);
        et_remark = (EditText) findViewById(R.id.et_ptdj_remark);
        findViewById(R.id.tv_ptdj_hege).setOnClickListener(this);
        findViewById(R.id.tv_ptdj_buhege).setOnClickListener(this);

        ImageLoaderUtils.loadImageViewLoading(this, mItem.pic_url, iv_pic, AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());
        tv_time.setText(InspectComm.getTextStr(mItem.screenshot_time));
        // Joins alias and store name with "/", so "Cam1" and "Shop" show "Cam1/Shop".
        tv_store.setText(InspectComm.getTextStr(mItem.alias) + "/" + InspectComm.getTextStr(mItem.store_name));
        tv_renwu.setText(InspectComm.getTextStr(mItem.title));
        tv_item.setText(InspectComm.getTextStr(mItem.item_name));
        // 已处理的图片只显示结果，不能再次判定
        if (mItem.isChuli()) {
            lay_handle.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);
            // For example, a failed item with remark "dirty" shows the fail string followed by
            // （dirty）; an empty remark shows the verdict alone.
            String result = getString(mItem.isHege() ? R.string.inspect_ptdj_hege : R.string.inspect_ptdj_buhege);
            if (!TextUtils.isEmpty(mItem.remark)) {
                result = result + "（" + mItem.remark + "）";
            }
            tv_result.setText(result);
        } else {
            lay_handle.setVisibility(View.VISIBLE);
            tv_result.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.inspect_ptdj_detail_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ptdj_hege) {
            requestHandle("1");
        } else if (id == R.id.tv_ptdj_buhege) {
            requestHandle("0");
        }
    }

    /**
     * The remark is always sent; a blank box sends "" after trim.
     */
    private void requestHandle(String okStatus) {
        NameValueUtils params = new NameValueUtils();
        params.put("id", mItem.id);
        params.put("ok_status", okStatus);
        params.put("remark", et_remark.getText().toString().trim());
        InspectManager.getInstance().requestInspectPicHander(params, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                Toast.makeText(InspectPtdjPicDetailActivity.this, R.string.inspect_ptdj_handle_success, Toast.LENGTH_SHORT).show();
                // Posted before finish so subscribers can reload the list matching mType while
                // this screen closes.
                EventBus.getDefault().post(new RefreshInspectPicBean(true, mType));
                finish();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A null entity or an empty message falls back to the default failure text; the
                // screen stays open so the user can try again.
                String msg = volleyEntity == null ? null : volleyEntity.getMsg();
                Toast.makeText(InspectPtdjPicDetailActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.inspect_ptdj_handle_failed) : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
