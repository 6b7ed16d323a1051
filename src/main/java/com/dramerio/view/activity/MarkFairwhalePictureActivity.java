/*
 * Hosts two list fragments behind a pair of radio tabs and runs an edit mode for the picture list
 * from the title bar. The intent extra "recode" picks the first tab, and checking it calls
 * onCheckedChanged. That method hides the previous fragment, adds or shows the chosen one, and
 * stores it in mFragmentCurrent. The right title-bar label doubles as the edit-mode state. Its
 * clicks reach the current fragment only when that fragment is a UserMarkPictureFragment.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.fragment.UserMarkPatrolsysFragment;
import com.dramerio.view.fragment.UserMarkPictureFragment;
import com.dramerio.view.fragment.UserVideoFragment;

public class MarkFairwhalePictureActivity extends BaseTitleBarActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * 总数限制
     */
    public static final int COUNT_LIMIT = 20;
    /**
     * Tags let the fragment manager find the added fragments again after the activity is
     * recreated.
     */
    private static final String TAG_PICTURE = "tag_fragment_picture";
    private static final String TAG_VIDEO = "tag_fragment_video";
    private RadioGroup mRadioGroup;
    private BaseFragment mFragmentCurrent;
    private BaseFragment mFragmentPicture;
    private BaseFragment mFragmentVideo;
    /**
     * Back icon with bounds already set, so it can be handed to setCompoundDrawables by
     * changedIconEditOrDelete.
     */
    private Drawable mDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_picture);
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_select);
        // The listener is registered before setChecked below, so checking the initial button goes
        // through onCheckedChanged and attaches a fragment.
        mRadioGroup.setOnCheckedChangeListener(this);
        Intent intent = getIntent();
        boolean isRecord = intent.getBooleanExtra("recode", false);
        RadioButton radioButton = null;
        if (isRecord) {
            radioButton = (RadioButton) findViewById(R.id.radiobutton_right);
        } else {
            radioButton = (RadioButton) findViewById(R.id.radiobutton_left);
        }
        // After recreation the fragment manager has already re-added any tagged fragments.
        // Reassigning the fields stops onCheckedChanged from adding duplicates. Hiding both lets
        // the rechecked tab show only its own fragment.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            mFragmentPicture = (BaseFragment) fm.findFragmentByTag(TAG_PICTURE);
            mFragmentVideo = (BaseFragment) fm.findFragmentByTag(TAG_VIDEO);
            FragmentTransaction ft = fm.beginTransaction();
            if (mFragmentPicture != null) {
                ft.hide(mFragmentPicture);
            }
            if (mFragmentVideo != null) {
                ft.hide(mFragmentVideo);
            }
            ft.commitAllowingStateLoss();
        }
        radioButton.setChecked(true);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView ivCenter, TextView ivLeft, TextView ivRight) {
        super.onChangedTitleBarStyle(ivCenter, ivLeft, ivRight);
        ivCenter.setText(R.string.info_user_center_picture);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setText(R.string.user_picture_edit);
        ivRight.setCompoundDrawables(null, null, null, null);
        mDrawable = getResources().getDrawable(R.drawable.icon_default_titlebar_back);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the minimum size is
        // applied once here.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // The label cycles: edit (enter edit mode, show "all"), then all (select everything, show
        // "noall"), then noall (deselect everything, show "all"), and back to all until the left
        // button resets it to edit.
        if (getString(R.string.user_picture_edit).equals(mTvRight.getText().toString())) {
            showBottomDeleteView(false);
            mTvRight.setText(R.string.user_picture_all);
        } else if (getString(R.string.user_picture_all).equals(mTvRight.getText().toString())) {
            updateChooseAll(true);
            mTvRight.setText(R.string.user_picture_noall);
        } else if (getString(R.string.user_picture_noall).equals(mTvRight.getText().toString())) {
            updateChooseAll(false);
            mTvRight.setText(R.string.user_picture_all);
        }
    }

    @Override
    public void onTitleBarClickLeft(View v) {
        // An empty left label means no edit mode is showing, so the base class's handling applies.
        // Any other label cancels edit mode and restores the edit text on the right.
        if ("".equals(mTvLeft.getText().toString())) {
            super.onTitleBarClickLeft(v);
        } else {
            showBottomDeleteView(true);
            mTvRight.setText(R.string.user_picture_edit);
        }
    }

    /**
     * Only a UserMarkPictureFragment receives the flag; any other current fragment is left
     * unchanged.
     */
    public void showBottomDeleteView(boolean flag) {
        if (mFragmentCurrent instanceof UserMarkPictureFragment) {
            ((UserMarkPictureFragment) mFragmentCurrent).showDeleteView(flag);
        } else if (mFragmentCurrent instanceof UserVideoFragment) {

        }
    }

    private void updateChooseAll(boolean choose) {
        if (mFragmentCurrent instanceof UserMarkPictureFragment) {
            ((UserMarkPictureFragment) mFragmentCurrent).updateAdapter(choose);
        }
    }

    public void changedIconEditOrDelete(boolean flag) {
        // A true flag shows the cancel text with no icon. A false flag restores the back icon with
        // the default text.
        mTvLeft.setCompoundDrawables(flag ? null : mDrawable, null, null, null);
        mTvLeft.setText(flag ? R.string.user_modify_cancel : R.string.index_item_default);
    }

    public void changedRightText() {
        mTvRight.setText(R.string.user_picture_edit);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Leaves edit mode and hides the old fragment in the same transaction, so switching tabs
        // never keeps a half-edited list on screen.
        if (mFragmentCurrent != null) {
            showBottomDeleteView(true);
            mTvRight.setText(R.string.user_picture_edit);
            ft.hide(mFragmentCurrent);
        }
        if (checkedId == R.id.radiobutton_left) {
            // Each fragment is created once, added under its tag, and only shown or hidden
            // afterwards, so its state survives tab switches.
            if (mFragmentPicture == null) {
                mFragmentPicture = new UserMarkPictureFragment();
                ft.add(R.id.framelayout_list, mFragmentPicture, TAG_PICTURE);
            } else {
                ft.show(mFragmentPicture);
            }
            mFragmentCurrent = mFragmentPicture;
            mTvRight.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.radiobutton_right) {
            if (mFragmentVideo == null) {
                mFragmentVideo = new UserMarkPatrolsysFragment();
                ft.add(R.id.framelayout_list, mFragmentVideo, TAG_VIDEO);
            } else {
                ft.show(mFragmentVideo);
            }
            mFragmentCurrent = mFragmentVideo;
            // The edit button is hidden on the right tab, so edit and select-all are offered only
            // for the picture list.
            mTvRight.setVisibility(View.GONE);
        }
        ft.commitAllowingStateLoss();
    }

}
