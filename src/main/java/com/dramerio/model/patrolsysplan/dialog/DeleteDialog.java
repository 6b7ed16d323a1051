/*
 * Asks the user to confirm deleting one plan and shows the plan name in the message. On confirm it
 * swaps the visible layouts and asks CPlanManager to delete the plan. Both outcomes close the
 * dialog, then report to the optional listener: success through onDialogCommit with the plan,
 * failure through onDialogCannel. Cancel only dismisses and does not call the listener.
 */
package com.dramerio.model.patrolsysplan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPlanDeleteCallback;

public class DeleteDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shadows the inherited mContext; the constructor sets both to the same context.
     */
    private Context mContext;

    private TextView      mTvInfo;
    private Button        mBtnCommit;
    private Button        mBtnCannel;
    private RelativeLayout mLinearLayout;
    private RelativeLayout mRelativeLayout;

    private IPlanList    mIPlanList;

    private OnDialogListener mListener;

    public DeleteDialog(Context context, IPlanList _iPlanList) {
        super(context, R.style.DialogDefaultStyle);
        // Lets back dismiss this dialog, overriding BaseDialog's default of swallowing it.
        this.setBackKeyToDismiss(true);
        this.mContext = context;
        this.mIPlanList = _iPlanList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_delete_plan);

        this.mTvInfo = (TextView) this.findViewById(R.id.tv_plan_delete_info);
        this.mBtnCommit = (Button)this.findViewById(R.id.btn_plan_delete_commit);
        this.mBtnCannel = (Button)this.findViewById(R.id.btn_plan_delete_cancel);
        this.mLinearLayout = (RelativeLayout)this.findViewById(R.id.ll_plan_delete_layout);
        this.mRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_plan_delete_layout);

        // Hidden at first, so only the info text and its layout show until a delete begins.
        this.mRelativeLayout.setVisibility(View.GONE);

        // mIPlanList must be non-null here, since its name fills the format argument of the
        // message string.
        mTvInfo.setText(mContext.getString(R.string.info_plan_delete_content, mIPlanList.getPlan()));

        this.mBtnCommit.setOnClickListener(this);
        this.mBtnCannel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.btn_plan_delete_commit){
            deletePlan();
        } else if(vId == R.id.btn_plan_delete_cancel){
            this.dismiss();
        }
    }

    public void setOnDialogListener(OnDialogListener listener){
        this.mListener = listener;
    }

    private void deletePlan(){
        // Reverses the visibility set in onCreate before the delete request starts.
        this.mLinearLayout.setVisibility(View.GONE);
        this.mRelativeLayout.setVisibility(View.VISIBLE);
        // Both callbacks dismiss first and then notify, and they pass the dialog's own plan rather
        // than the callback's argument. mListener is read when the callback runs, so a listener
        // set after the delete starts is still used.
        CPlanManager.getInstance().deletePlan(mIPlanList, new IPlanDeleteCallback<IPlanList>() {
            @Override
            public void onPlanDeleteSuccess(IPlanList _plan) {
                dismiss();
                if(mListener!=null){
                    mListener.onDialogCommit(mIPlanList);
                }
            }

            @Override
            public void onPlanDeleteFailed(String error) {
                dismiss();
                if(mListener!=null){
                    mListener.onDialogCannel();
                }
            }
        });

    }
}
