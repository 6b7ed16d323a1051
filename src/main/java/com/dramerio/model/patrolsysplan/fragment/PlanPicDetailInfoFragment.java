/*
 * Fills in the detail view for the photo passed under the "pic_id" intent extra. The capture time
 * and image are set at once, and the store name, owner, phone and address follow when the store
 * lookup answers. The picture is read in initUI and kept in a field that loadPicEvent reuses.
 * Events are reloaded on every onResume, and their section stays hidden unless at least one event
 * comes back. The fragment also shows the activity's add button and draws into the activity's
 * image view, both of which sit outside its own layout.
 */
package com.dramerio.model.patrolsysplan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.PicsEventAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IPicsEvent;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPicsEventCallback;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.view.ComListView;

import java.util.List;

public class PlanPicDetailInfoFragment extends BaseFragment {

    private TextView mTvInfoStoreName;
    private TextView mTvInfoTime;
    private TextView mTvInfoShopower;
    private TextView mTvInfoAddress;
    private TextView mTvInfoEvent;
    private ComListView mLvInfoEvent;
    private CacheImageView mCacheImageView;
    private LinearLayout mLlInfoEvent;

    /**
     * Set by showTextView during initUI, and null when the intent carries no picture.
     */
    private IShotPicture mIPicsList;
    private PicsEventAdapter mPicsEventAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_planpicinfo;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initViews();
        fillAdapter();
        showTextView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPicEvent();
    }

    private void initViews() {
        // The add button is in the activity's layout, so this fragment makes it visible each time
        // its UI is built.
        getActivity().findViewById(R.id.detailAdd).setVisibility(View.VISIBLE);

        mTvInfoStoreName = (TextView) v.findViewById(R.id.infoStoreName);
        mTvInfoTime = (TextView) v.findViewById(R.id.infoTime);
        mTvInfoShopower = (TextView) v.findViewById(R.id.infoShopower);
        mTvInfoAddress = (TextView) v.findViewById(R.id.infoAddress);
        mTvInfoEvent = (TextView) v.findViewById(R.id.infoEvent);
        mLvInfoEvent = (ComListView) v.findViewById(R.id.infoEventList);
        mLlInfoEvent = (LinearLayout) v.findViewById(R.id.infoEventLayout);

        // Looked up in the activity rather than in v, because the image view lies outside this
        // fragment's layout.
        mCacheImageView = (CacheImageView) getActivity().findViewById(R.id.detailImg);
    }

    private void fillAdapter() {
        mPicsEventAdapter = new PicsEventAdapter(getActivity());
        mLvInfoEvent.setAdapter(mPicsEventAdapter);
    }

    private void showTextView() {
        mIPicsList = (IShotPicture) getActivity().getIntent().getParcelableExtra("pic_id");
        // Without a picture, every text field gets its template with an empty value and the image
        // gets an empty URL.
        if (mIPicsList == null) {
            mTvInfoStoreName.setText("");
            mTvInfoTime.setText(getString(R.string.info_pics_detail_time, ""));
            mTvInfoShopower.setText(getString(R.string.info_pics_detail_shopower, ""));
            mTvInfoAddress.setText(getString(R.string.info_pics_detail_addr, ""));
            mCacheImageView.setImageUrl("", 0, 0);
        } else {
            mTvInfoTime.setText(getString(R.string.info_pics_detail_time, getPicValue(mIPicsList.getCreateTime())));
            mCacheImageView.setImageUrl(mIPicsList.getUrl(), 0, 0);
            // Store details arrive in a callback keyed by the picture's store ID. Only the first
            // store in the list is used, and a null or empty list blanks the store fields.
            PlanMgrUtils.getInstance().getStoreFactory().deliveryStoreList(mIPicsList.getStoreID(), new IStoreCallback<List<IStoreList>>() {
                @Override
                public void onDeliveryStoreList(List<IStoreList> list) {
                    if ((list == null) || (list.size() == 0)) {
                        mTvInfoStoreName.setText("");
                        mTvInfoShopower.setText(getString(R.string.info_pics_detail_shopower, ""));
                        mTvInfoAddress.setText(getString(R.string.info_pics_detail_addr, ""));
                    } else {
                        IStoreList iStoreList = list.get(0);
                        mTvInfoStoreName.setText(getPicValue(iStoreList.getStoreName()));
                        // Owner name and phone are joined by two spaces, and a null part becomes
                        // empty, so a missing phone gives "Name  ".
                        String shopowner = getPicValue(iStoreList.getShoppowner()) + "  " + getPicValue(iStoreList.getShoppownerPhone());
                        mTvInfoShopower.setText(getString(R.string.info_pics_detail_shopower, shopowner));
                        mTvInfoAddress.setText(getString(R.string.info_pics_detail_addr, getPicValue(iStoreList.getAddress())));
                    }
                }
            });
        }
    }

    /**
     * Turns null into an empty string so the text templates never print "null".
     */
    private String getPicValue(String value) {
        return value == null ? "" : value;
    }

    private void loadPicEvent() {
        // The event section is hidden first, so it stays hidden unless this load returns events.
        mLlInfoEvent.setVisibility(View.GONE);
        mLvInfoEvent.setVisibility(View.GONE);
        // Without a picture, events are requested with an empty ID.
        String s = mIPicsList == null ? "" : mIPicsList.getPicID();
        CPlanManager.getInstance().loadPicsEvent(s, new IPicsEventCallback<List<IPicsEvent>>() {
            @Override
            public void onPicsEventSuccess(List<IPicsEvent> list) {
                if (list == null || list.size() == 0) {
                    // An empty or null list goes to the failure callback, which does nothing, so
                    // the section stays hidden.
                    onPicsEventFailed("list size zero");
                } else {
                    mPicsEventAdapter.updateAdapter(list);
                    // The label shows the number of events, for example "3" when three come back.
                    mTvInfoEvent.setText("" + list.size());
                    mLlInfoEvent.setVisibility(View.VISIBLE);
                    mLvInfoEvent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPicsEventFailed(String errorMessage) {
            }
        });
    }

}
