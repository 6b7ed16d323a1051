/*
 * Shows one shared device picked on the list screen: its alias, card, maximum number of people,
 * accepted count and a new marker. The device is read from SharedeviceListActivity.sharedevices at
 * pos. Tapping the card opens a device card screen with the serial number. Tapping the
 * accredited-people row opens SharedeviceAccreditActivity for a result, and RESULT_OK from it
 * makes this screen recount from the application list, redraw, and pass RESULT_OK back to the list
 * screen.
 */
package com.dramerio.model.sharedevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.view.SharedeviceItemView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class SharedeviceDetailActivity extends BaseTitleBarActivity {

    private SharedeviceItemView sharedeviceDetail_name;
    private SharedeviceItemView sharedeviceDetail_card;
    private SharedeviceItemView sharedevicedetail_accredit;
    private SharedeviceItemView sharedeviceDetail_accreditedPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_detail);

        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.index_item_shareDevice);
        right.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        sharedeviceDetail_name = (SharedeviceItemView) findViewById(R.id.sharedeviceDetail_name);
        sharedeviceDetail_card = (SharedeviceItemView) findViewById(R.id.sharedeviceDetail_card);
        sharedevicedetail_accredit = (SharedeviceItemView) findViewById(R.id.sharedevicedetail_accredit);
        sharedeviceDetail_accreditedPeople = (SharedeviceItemView) findViewById(R.id.sharedeviceDetail_accreditedPeople);
        sharedeviceDetail_name.setAllowVisibility(View.INVISIBLE);
        sharedeviceDetail_card.setImg_right(R.drawable.sharedevicedetail_twodimension);
    }

    private void initData() {
        // final so the click listener below can capture it; the listener keeps this device even if
        // pos changes later.
        final SharedeviceListEntity.Sharedevice share = SharedeviceListActivity.sharedevices.get(SharedeviceListActivity.pos);
        setData(share);

        sharedeviceDetail_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is named by an action string, and ActivityStackUtils sets the package
                // from this context before the start.
                Intent it = new Intent("com.dramerio.view.activity.DeviceCardActivity");
                it.putExtra("device_sn", share.getSn());
                it = ActivityStackUtils.setPackageName(it, SharedeviceDetailActivity.this);
                startActivity(new Intent(it));
            }
        });
        sharedeviceDetail_accreditedPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is not checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(new Intent(SharedeviceDetailActivity.this, SharedeviceAccreditActivity.class), 1);
            }
        });
    }

    private void setData(SharedeviceListEntity.Sharedevice share) {
        sharedeviceDetail_name.setTvName(share.getAlias());
        // The number is joined to a localized suffix, so a max of 5 shows as "5" followed by that
        // suffix.
        sharedevicedetail_accredit.setTv_right(share.getMax() + getString(R.string.sharedeviceDetail_people));
        sharedeviceDetail_accreditedPeople.setTv_right(share.getHave() + getString(R.string.sharedeviceDetail_people));
        // Only isnew equal to 1 shows the badge; any other value hides it, and INVISIBLE keeps its
        // space in the layout.
        if (share.getIsnew() == 1) sharedeviceDetail_accreditedPeople.setImg_new(View.VISIBLE);
        else sharedeviceDetail_accreditedPeople.setImg_new(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Passes the change up so the list screen can drop a device left with no applications.
            setResult(RESULT_OK);
            SharedeviceListEntity.Sharedevice share = SharedeviceListActivity.sharedevices.get(SharedeviceListActivity.pos);
            modifyData(share);
            setData(share);
        }
    }

    // Recounts accepted applications (status 1) and flags the device as new if any are pending (status 0)
    private void modifyData(SharedeviceListEntity.Sharedevice share) {
        // Both fields are reset first, so a count or flag from before the deletion never survives.
        // Example: statuses 0, 1, 1, 2 give isnew 1 and have 2, because status 0 only sets the
        // flag and status 2 counts toward neither.
        share.setHave(0);
        share.setIsnew(0);
        int haveCount = 0;
        for (SharedeviceListEntity.Apply apply : share.getApply()) {
            if (apply.getStatus() == 0) {
                share.setIsnew(1);
                continue;
            }
            if (apply.getStatus() == 1) {
                ++haveCount;
            }
        }
        share.setHave(haveCount);
    }

}
