/*
 * Shows the selectable property list in a grid and hands the selection back to the add-event
 * screen. Confirm replaces the activity's shared attribute map with the adapter's choices and then
 * returns to the add-event screen. Cancel returns without touching the map. The public
 * updatePropertyList loads the list through CPlanManager, from local storage or over HTTP
 * depending on its flag.
 */
package com.dramerio.model.patrolsysplan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.activity.PlanPicDetailActivity;
import com.dramerio.model.patrolsysplan.adapter.PropertyListAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPropertyListCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.ComGridView;

import java.util.List;

public class PlanPicDetailAttributeFragment extends BaseFragment {

    private Button detailConfirm;
    private Button detailCancel;

    /**
     * Created in initUI through fillAdapter, so updatePropertyList has to be called after initUI.
     */
    private PropertyListAdapter mListAdapter;
    private ComGridView attgv;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_planpicattribute;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        detailConfirm = (Button) v.findViewById(R.id.attriConfirm);
        detailCancel = (Button) v.findViewById(R.id.detailCancel);

        attgv = (ComGridView) v.findViewById(R.id.attgv);

        fillAdapter();
    }

    private void fillAdapter() {
        mListAdapter = new PropertyListAdapter((PlanPicDetailActivity) act);
        attgv.setAdapter(mListAdapter);
    }


    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // The map is cleared before putAll, so properties deselected in the grid are dropped
        // rather than merged with the earlier choice.
        detailConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlanPicDetailActivity) act).getChooseAttrMap().clear();
                ((PlanPicDetailActivity) act).getChooseAttrMap().putAll(mListAdapter.getChoose());
                ((PlanPicDetailActivity) act).addDetailAddEventFragment();
            }
        });
        // Cancel keeps the earlier attribute choice in place.
        detailCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlanPicDetailActivity) act).addDetailAddEventFragment();
            }
        });

    }

    /**
     * The database and HTTP success paths both replace the adapter's content with the list they
     * deliver. An HTTP failure only shows a toast and keeps whatever the grid already shows.
     */
    public void updatePropertyList(boolean isHttpRequest) {
        CPlanManager.getInstance().loadPropertyList(isHttpRequest, new IPropertyListCallback<List<IPropertyList>>() {
            @Override
            public void onPropertyListDBSuccess(List<IPropertyList> list) {
                mListAdapter.updateAdapter(list);
            }

            @Override
            public void onPropertyListHTTPSuccess(List<IPropertyList> list) {
                mListAdapter.updateAdapter(list);
            }

            @Override
            public void onPropertyListHTTPFailed(String errorMessage) {
                Toast.makeText(act, "获取属性列表失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
