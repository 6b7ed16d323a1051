/*
 * Hosts a single PatrolPlanTuKuListFragment, built from the store id, the choose mode, the already
 * chosen picture ids and the maximum number of choices read from the launching intent.
 */
package com.dramerio.patrolshop.activity;

import android.os.Bundle;

import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.fragment.PatrolPlanTuKuListFragment;

public class PatrolPlanTuKuListActivity extends BaseViewStubActivity {
    PatrolPlanTuKuListFragment fragment;

    public static final String EXTRA_STOREID = "storeid";

    public static final String EXTRA_IS_FROM_CHOOSE = "isfromchoose";

    public static final String EXTRA_CHOOSE_PIC_IDS = "choose_pic_ids";

    public static final String EXTRA_CHOOSE_MAX_NUM = "choose_max_num";

    public static final String RETURN_CHOOSE_PICTURES = "return_choose_pictures";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrolplantukulist);

        // If an extra is missing, choose mode defaults to true, the maximum number to -1, and the
        // two string extras to null.
        fragment = PatrolPlanTuKuListFragment
                .newInstance(getIntent().getStringExtra(EXTRA_STOREID),
                        getIntent().getBooleanExtra(EXTRA_IS_FROM_CHOOSE, true),
                        getIntent().getStringExtra(EXTRA_CHOOSE_PIC_IDS),
                        getIntent().getIntExtra(EXTRA_CHOOSE_MAX_NUM, -1));
        // replace swaps the fragment into the layout's R.id.fragment container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }
}
