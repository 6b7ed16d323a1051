/*
 * Shows the selectable role list and hands the chosen receivers back to the add-event screen.
 * Confirm replaces the activity's shared role map with the adapter's choices and returns to the
 * add-event screen. Cancel returns without touching the map. The public updateRoleList loads roles
 * through CPlanManager, from local storage or over HTTP depending on its flag.
 */
package com.dramerio.model.patrolsysplan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.activity.PlanPicDetailActivity;
import com.dramerio.model.patrolsysplan.adapter.RoleListAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IRoleListCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;

import java.util.List;

public class PlanPicDetailReceiverFragment extends BaseFragment {

    private Button detailConfirm;
    private Button detailCancel;

    /**
     * Created in initUI through fillAdapter, so updateRoleList has to be called after initUI.
     */
    private RoleListAdapter mListAdapter;
    private ListView receiverList;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_planpicreceiver;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        detailConfirm = (Button) v.findViewById(R.id.detailConfirm);
        detailCancel = (Button) v.findViewById(R.id.detailCancel);

        receiverList = (ListView) v.findViewById(R.id.receiverList);

        fillAdapter();
    }

    private void fillAdapter() {
        mListAdapter = new RoleListAdapter((PlanPicDetailActivity) act);
        receiverList.setAdapter(mListAdapter);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Clearing the map before putAll drops roles that were deselected in the list, instead of
        // merging them with the earlier choice.
        detailConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlanPicDetailActivity) act).getChooseRoleMap().clear();
                ((PlanPicDetailActivity) act).getChooseRoleMap().putAll(mListAdapter.getChoose());
                ((PlanPicDetailActivity) act).addDetailAddEventFragment();
            }
        });
        // Cancel keeps the earlier receiver choice unchanged.
        detailCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlanPicDetailActivity) act).addDetailAddEventFragment();
            }
        });
    }

    /**
     * The database and HTTP success paths both replace the adapter's rows with the delivered list.
     * An HTTP failure only shows a toast and leaves the current rows in place.
     */
    public void updateRoleList(boolean isHttpRequest) {
        CPlanManager.getInstance().loadRoleList(isHttpRequest, new IRoleListCallback<List<IRoleList>>() {
            @Override
            public void onRoleListDBSuccess(List<IRoleList> list) {
                mListAdapter.updateAdapter(list);
            }

            @Override
            public void onRoleListHTTPSuccess(List<IRoleList> list) {
                mListAdapter.updateAdapter(list);
            }

            @Override
            public void onRoleListHTTPFailed(String errorMessage) {
                Toast.makeText(act, "获取角色列表失败", Toast.LENGTH_LONG).show();
            }
        });
    }

}
