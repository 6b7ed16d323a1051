/*
 * Switches between a picture list fragment and a video list fragment with a two-button RadioGroup,
 * and drives their shared edit/delete mode from the title bar. The right title label acts as a
 * state machine: edit, select all, deselect all. The left label either goes back or leaves edit
 * mode. Calls are forwarded to whichever fragment is current, checked by type. Switching tabs
 * first leaves edit mode on the outgoing fragment, then hides it in the same transaction.
 */
package com.dramerio.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.fragment.UserPictureFragment;
import com.dramerio.view.fragment.UserVideoFragment;

public class UserPictureActivity_copy extends BaseTitleBarActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The back-arrow icon, with bounds already set, so setCompoundDrawables can draw it. It is
     * assigned in onChangedTitleBarStyle and must exist before changedIconEditOrDelete(false)
     * runs.
     */
    private Drawable mDrawable;
    private RadioGroup mRadioGroup;
    private BaseFragment mFragmentPicture;
    private BaseFragment mFragmentVideo;
    /**
     * The fragment now shown. It stays null until the first onCheckedChanged.
     */
    private BaseFragment mFragmentCurrent;
    public static final int COUNT_LIMIT = 20;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_picture);
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_select);
        mRadioGroup.setOnCheckedChangeListener(this);
        // A true "recode" extra opens on the right (video) tab, otherwise the left (picture) tab.
        // Checking a button fires onCheckedChanged, which creates the first fragment.
        boolean show = getIntent().getBooleanExtra("recode", false);
        if(show) {
            ((RadioButton)findViewById(R.id.radiobutton_right)).setChecked(true);
        } else {
            ((RadioButton)findViewById(R.id.radiobutton_left)).setChecked(true);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_user_center_picture);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.user_picture_edit);
        right.setCompoundDrawables(null, null, null, null);
        mDrawable = getResources().getDrawable(R.drawable.icon_default_titlebar_back_new);
        mDrawable.setBounds(0,0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
    }

    @Override
    public void onTitleBarClickRight(View view) {
        // The current label text is the state: edit enters delete mode and shows "all"; "all"
        // selects everything and shows "noall"; "noall" clears the selection and shows "all"
        // again.
        if(getString(R.string.user_picture_edit).equals(mTvRight.getText().toString())) {
            showBottomDeleteView(false);
            mTvRight.setText(R.string.user_picture_all);
        } else if(getString(R.string.user_picture_all).equals(mTvRight.getText().toString())) {
            updateChooseAll(true);
            mTvRight.setText(R.string.user_picture_noall);
        } else if(getString(R.string.user_picture_noall).equals(mTvRight.getText().toString())) {
            updateChooseAll(false);
            mTvRight.setText(R.string.user_picture_all);
        }
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        // An empty left label runs the base back action. Any other text is treated as edit mode,
        // which is closed and the right label reset to edit.
        if("".equals(mTvLeft.getText().toString())) {
            super.onTitleBarClickLeft(view);
        } else {
            showBottomDeleteView(true);
            mTvRight.setText(R.string.user_picture_edit);
        }
    }

    /**
     * Does nothing when no fragment is current or it is of another type.
     */
    public void showBottomDeleteView(boolean isFocuseHide) {
        if(mFragmentCurrent instanceof UserPictureFragment) {
            ((UserPictureFragment)mFragmentCurrent).showDeleteView(isFocuseHide);
        } else if(mFragmentCurrent instanceof UserVideoFragment){
            ((UserVideoFragment)mFragmentCurrent).showDeleteView(isFocuseHide);
        }
    }

    private void updateChooseAll(boolean isAll) {
        if(mFragmentCurrent instanceof UserPictureFragment) {
            ((UserPictureFragment)mFragmentCurrent).updateAdapter(isAll);
        } else if(mFragmentCurrent instanceof UserVideoFragment){
            ((UserVideoFragment)mFragmentCurrent).updateAdapter(isAll);
        }
    }

    public void changedIconEditOrDelete(boolean isDelete) {
        // In delete mode the icon is removed and the cancel text shown. Otherwise the back arrow
        // and default text return.
        mTvLeft.setCompoundDrawables(isDelete ? null : mDrawable , null, null, null);
        mTvLeft.setText(isDelete ? R.string.user_modify_cancel : R.string.index_item_default);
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
        // One transaction per tab change. Each fragment is created and added only on its first
        // selection and is shown afterwards, so both keep their state while hidden.
        FragmentTransaction fragmentTransaction= getSupportFragmentManager().beginTransaction();

        if(mFragmentCurrent != null) {
            showBottomDeleteView(true);
            mTvRight.setText(R.string.user_picture_edit);
            fragmentTransaction.hide(mFragmentCurrent);
        }

        if(checkedId == R.id.radiobutton_left){
            if (null == mFragmentPicture) {
                mFragmentPicture = new UserPictureFragment();
                fragmentTransaction.add(R.id.framelayout_list, mFragmentPicture);
            } else {
                fragmentTransaction.show(mFragmentPicture);
            }
            mFragmentCurrent = mFragmentPicture;
        } else if(checkedId == R.id.radiobutton_right){
            if(null == mFragmentVideo) {
                mFragmentVideo = new UserVideoFragment();
                fragmentTransaction.add(R.id.framelayout_list, mFragmentVideo);
            } else {
                fragmentTransaction.show(mFragmentVideo);
            }
            mFragmentCurrent = mFragmentVideo;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
