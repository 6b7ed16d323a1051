/*
 * Shows a confirm/cancel dialog that, on confirm, places a phone call to a shop owner's number
 * held in an IStoreList2. Callers supply the number through one of the addPhoneNumber overloads
 * before the user taps confirm. onClick then reads the number, shows an error toast for a blank
 * one or starts a CALL intent, and dismisses the dialog in both cases.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.thridpart.dialog.BaseDialog;

public class StorePhoneDialog extends BaseDialog implements View.OnClickListener {

    private IStoreList2 mIStoreList;

    public StorePhoneDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        // The back key may dismiss this dialog, and that path needs no store data.
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_view_phone);

        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
    }
    public void addPhoneNumber(IStoreList2 iStoreList) {
        mIStoreList =iStoreList;
    }

    /**
     * Wraps a bare number in a new CStoreList so that onClick reads both kinds of input the same
     * way, through getShoppownerPhone.
     */
    public void addPhoneNumber(String pn) {
        mIStoreList = new CStoreList();
        mIStoreList.setShopownerPhone(pn);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_plan_delete_commit) {

            String phone = mIStoreList.getShoppownerPhone();
            // A null, empty or whitespace-only number, e.g. "  ", shows the error toast instead of
            // dialing. The trim is used only for this test; the untrimmed value is what gets
            // dialed.
            if(phone==null || phone.trim().length()==0){
                Toast.makeText(mContext,R.string.store_detail_phone_error,Toast.LENGTH_SHORT).show();
            }else{
                mContext.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
            }
            dismiss();
        } else if (id == R.id.btn_plan_delete_cancel) {
            dismiss();
        }
    }

}
