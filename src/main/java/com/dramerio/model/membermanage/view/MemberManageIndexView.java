/*
 * Inflates a message layout and, when asked to show, tells the HydgZxhyFragment found in the host
 * activity to load its member list.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.fragment.HydgZxhyFragment;
import com.dramerio.model.thridpart.module.message.IMemeberView;

public class MemberManageIndexView extends LinearLayout implements IMemeberView {
    private Context mContext;
    Fragment mFragment;
    HydgZxhyFragment mHydgZxhyFragment;

    public MemberManageIndexView(Context context, Fragment fragment) {
        super(context);
        mContext = context;
        // Must be set before initViews, which calls getActivity on it; the fragment has to be
        // attached already, or getActivity returns null.
        mFragment = fragment;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_index_message, this);
        mHydgZxhyFragment = (HydgZxhyFragment) mFragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.myHydgZxhyFragmentid);
    }


    @Override
    public void updateMemeberView(boolean isShow) {
        // False does nothing; true calls loadMemberList on the fragment found at construction.
        if (isShow) {
            mHydgZxhyFragment.loadMemberList();
        }
    }

}
