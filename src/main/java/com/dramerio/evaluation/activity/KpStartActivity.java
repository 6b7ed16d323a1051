/*
 * Hosts a KpStartFreeNewFrament in kpstart_frame under a title taken from the "storeName" extra.
 * It passes the fragment the small-title view, the commit-button container on each focus gain, and
 * every activity result.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class KpStartActivity extends BaseTitleBarActivity {
    private LinearLayout kpstart_ll;
    private FrameLayout kpstart_commitbntFL;

    private  FragmentTransaction transaction;
    private  KpStartFreeNewFrament curFragment;

    private String title;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpstart);
        initViews();
    }

    private void initViews() {
        // curFragment is set here so that later focus changes and activity results can be
        // forwarded to it.
        transaction = getSupportFragmentManager().beginTransaction();
        KpStartFreeNewFrament freeFrament = new KpStartFreeNewFrament();

        transaction.replace(R.id.kpstart_frame, freeFrament);
        transaction.commit();
        curFragment = freeFrament;
        kpstart_ll = (LinearLayout) findViewById(R.id.kpstart_ll);
        kpstart_commitbntFL = (FrameLayout) findViewById(R.id.kpstart_commitbntFL);
        // titleTextView holds whatever the four-argument onChangedTitleBarStyle stored before this
        // call, and it is null if that callback has not run yet.
        freeFrament.setActivitySmallTitle(titleTextView);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so the fragment gets the button container again with 0 each
        // time.
        if (hasFocus) {
            curFragment.setBtnLayout(kpstart_commitbntFL, 0);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mResultCode comes from the base class and is set as the result before finishing;
            // super.onKeyDown is still called afterwards.
            setResult(mResultCode);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so the fragment decides which ones
        // it handles.
        curFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        title = getIntent().getStringExtra("storeName");
        tvCenter.setText(title);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvSmallTitle, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvSmallTitle, tvLeft, tvRight);
        titleTextView = tvSmallTitle;
    }
}
