/*
 * Shows one picture passed as the PicDetailBean extra: the image, the point name and the capture
 * time. The disqualify button is visible only when bean.type is 2. Tapping it opens
 * InspectDisqualificationActivity with the same bean and closes this screen.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.PicDetailBean;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.ImageLoaderUtils;

/**
 * 一张点检图片（Intent 的 PicDetailBean）：图片、点位与抓拍时间；点检时（type 2）可标为不合格
 */
public class InspectPicDetailActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_pic_detail);
        // Callers must supply this extra; the bean is used below without a null check.
        final PicDetailBean bean = (PicDetailBean) getIntent().getSerializableExtra("PicDetailBean");
        ImageLoaderUtils.loadImageViewLoading(this, bean.picUrl, (ImageView) findViewById(R.id.iv_inspect_pic),
                AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());
        ((TextView) findViewById(R.id.tv_inspect_pic_point)).setText(bean.point_name);
        ((TextView) findViewById(R.id.tv_inspect_pic_time)).setText(bean.screenshot_time);
        View disqualify = findViewById(R.id.btn_inspect_pic_disqualify);
        disqualify.setVisibility(bean.type == 2 ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is hidden, but a GONE view gets no taps.
        disqualify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InspectPicDetailActivity.this, InspectDisqualificationActivity.class).putExtra("PicDetailBean", bean));
                // Finishing here means Back from the disqualify screen returns past this one.
                finish();
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView textCenter, TextView textLeft, TextView textRight) {
        super.onChangedTitleBarStyle(textCenter, textLeft, textRight);
        textCenter.setText(R.string.inspect_pic_detail);
    }
}
