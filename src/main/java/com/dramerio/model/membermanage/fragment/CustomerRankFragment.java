/*
 * Hosts two CustomerRankListFragment children, one for the first ten and one for the last ten,
 * switched by two buttons, plus three sort tabs. The date type comes from the arguments, while
 * currentSort and the selected button are pushed to the visible child through refreshFragment.
 * Children are first looked up by tag so that ones the system restored are reused rather than
 * added again. A store-list lookup shows a tip only when exactly one store comes back.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class CustomerRankFragment extends Fragment implements View.OnClickListener {
    public static final String currentType_key="currentType";
    View view;




    /**
     * Sort codes passed to the child lists; the first one is the default.
     */
    public static final int SORT_DDGK=1;
    public static final int SORT_HTK=2;
    public static final int SORT_ZHL=3;

    public static final int WEEK=1;
    public static final int MONTH=2;
    public static final int YEAR=3;

    public int currentSort=SORT_DDGK;
    public int currentDateType;

    public static CustomerRankFragment getInstance(int currentType){
        CustomerRankFragment customerRankFragment=new CustomerRankFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(currentType_key,currentType);
        customerRankFragment.setArguments(bundle);
        return customerRankFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_cusrank_listview,container,false);

        // Falls back to WEEK when the argument is missing.
        currentDateType=getArguments().getInt(currentType_key,WEEK);
        initView();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListener() {

    }

    private void initView() {
        lay_dise_tip = (LinearLayout) view.findViewById(R.id.lay_dise_tip);
        btn_first10= (Button) view.findViewById(R.id.btn_first10);
        btn_last10= (Button) view.findViewById(R.id.btn_last10);
        btn_first10.setOnClickListener(this);
        btn_last10.setOnClickListener(this);
        btn_first10.setSelected(true);
        // Both lookups return null on a fresh start; the show methods then create and add the
        // child.
        fragment1 = (CustomerRankListFragment) getChildFragmentManager().findFragmentByTag("first10");
        fragment2 = (CustomerRankListFragment) getChildFragmentManager().findFragmentByTag("last10");
        // Starting from fragment2 makes showFirstFragment hide a restored last-ten list; when that
        // list is null, nothing is hidden.
        fragmentcurrent = fragment2;
        showFirstFragment();

        tv_order1= (TextView) view.findViewById(R.id.tv_order1);
        tv_order2= (TextView) view.findViewById(R.id.tv_order2);
        tv_order3= (TextView) view.findViewById(R.id.tv_order3);
        tv_order1.setOnClickListener(this);
        tv_order2.setOnClickListener(this);
        tv_order3.setOnClickListener(this);
        setAllOrderTvUnselect();
        tv_order1.setSelected(true);

        CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
                // Null, empty or multi-store results hide the tip.
                if(faceStoreBeen!=null && faceStoreBeen.size()==1){
                    lay_dise_tip.setVisibility(View.VISIBLE);
                }else {
                    lay_dise_tip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
            }
        });
    }
    LinearLayout lay_dise_tip;
    TextView tv_order1,tv_order2,tv_order3;
    /**
     * All three are cleared before one is marked, so exactly one sort tab stays selected.
     */
    private void setAllOrderTvUnselect() {
        tv_order1.setSelected(false);
        tv_order2.setSelected(false);
        tv_order3.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Button state is set before the switch because refreshFragment reads
        // btn_first10.isSelected to choose the flag.
        if (id == R.id.btn_first10) {
            selectFirst10();
            showFirstFragment();
        } else if (id == R.id.btn_last10) {
            selectlast10();
            showSecendFragment();
        } else if (id == R.id.tv_order1) {
            setAllOrderTvUnselect();
            tv_order1.setSelected(true);
            currentSort=SORT_DDGK;
            refreshFragment();
        } else if (id == R.id.tv_order2) {
            setAllOrderTvUnselect();
            tv_order2.setSelected(true);
            currentSort=SORT_HTK;
            refreshFragment();
        } else if (id == R.id.tv_order3) {
            setAllOrderTvUnselect();
            tv_order3.setSelected(true);
            currentSort=SORT_ZHL;
            refreshFragment();
        }
    }


    private Button btn_first10;
    private Button btn_last10;
    CustomerRankListFragment fragment1,fragment2,fragmentcurrent;

    private void selectFirst10() {
        btn_first10.setSelected(true);
        btn_last10.setSelected(false);
    }
    private void selectlast10() {
        btn_first10.setSelected(false);
        btn_last10.setSelected(true);
    }


    private void showFirstFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (fragmentcurrent != null) {
            fragmentTransaction.hide(fragmentcurrent);
        }
        if (fragment1 == null) {
            // Creates the child with the current date type and sort; true marks it as the
            // first-ten list.
            fragment1 = fragment1.getInstance(currentDateType,currentSort,true);
            fragmentTransaction.add(R.id.fragment_rank_two, fragment1, "first10");
            fragmentcurrent = fragment1;
        } else {
            fragmentTransaction.show(fragment1);
            // Must be set before refreshFragment, which updates only fragmentcurrent. A list the
            // system restored has no view yet and loads by itself once it gets one.
            fragmentcurrent = fragment1;
            if (fragment1.getView() != null) {
                refreshFragment();
            }
        }
        // The switch is committed even after state has been saved, at the cost of possibly losing
        // it on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showSecendFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (fragmentcurrent != null) {
            fragmentTransaction.hide(fragmentcurrent);
        }
        if (fragment2 == null) {
            fragment2 = fragment2.getInstance(currentDateType,currentSort,false);
            fragmentTransaction.add(R.id.fragment_rank_two, fragment2, "last10");
            fragmentcurrent = fragment2;
        } else {
            // Set before refreshFragment so the update reaches the last-ten list.
            fragmentcurrent = fragment2;
            fragmentTransaction.show(fragment2);

            refreshFragment();

        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Updates only the visible child, e.g. picking SORT_HTK while first-ten is shown calls
     * setStoreSortAndOrderType(2, true). The hidden child keeps its old sort until a show method
     * makes it current and calls this again.
     */
    public void refreshFragment(){
        if(fragmentcurrent!=null){
            if(btn_first10.isSelected()){
                fragmentcurrent.setStoreSortAndOrderType(currentSort,true);
            }else {
                fragmentcurrent.setStoreSortAndOrderType(currentSort,false);
            }
        }
    }


}
