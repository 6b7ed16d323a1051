/*
 * A confirmation dialog that shows a store name, a date and three numeric strings, each followed
 * by a unit text from resources. Values are stored by setContent and copied into the views once,
 * when onCreate runs on the first show. So setContent must come before that first show, and later
 * calls do not change what is displayed. The close button dismisses the dialog.
 */
package com.dramerio.model.passengeranalyzer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;

public class CommitPosSuccessDialog extends BaseDialog {

    /**
     * These defaults appear when setContent is never called: an empty name and date, and "0" for
     * the three numbers.
     */
    String storename = "";
    String date = "";
    String price = "0";
    String bishu = "0";
    String jianshu = "0";

    TextView tv_storename;
    TextView tv_date;
    TextView tv_price;
    TextView tv_bishu;
    TextView tv_jianshu;
    TextView tv_close;

    public CommitPosSuccessDialog(Context context) {
        super(context, R.style.analyzerDialogStyle);
        // Lets BaseDialog's key listener allow back-key dismissal, together with touches outside.
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pos_commit_success);
        initViews();
    }

    private void initViews() {
        tv_storename = (TextView) findViewById(R.id.tv_storename);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_bishu = (TextView) findViewById(R.id.tv_bishu);
        tv_jianshu = (TextView) findViewById(R.id.tv_jianshu);
        tv_close = (TextView) findViewById(R.id.tv_close);


        tv_storename.setText(storename);
        tv_date.setText(date);
        // Each number is joined to its unit resource; a null value passed to setContent would
        // appear as the text "null" before the unit.
        tv_price.setText(price+getContext().getResources().getString(R.string.analyzer_pos13));
        tv_bishu.setText(bishu+getContext().getResources().getString(R.string.analyzer_pos14));
        tv_jianshu.setText(jianshu+getContext().getResources().getString(R.string.analyzer_pos15));

        // Closing only dismisses; no result or callback is reported to the caller.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only stores the values; the views are filled when onCreate runs, not here.
     */
    public void setContent(String storeName, String date, String price, String bishu,
                           String jianshu) {
        this.storename = storeName;
        this.date = date;
        this.price = price;
        this.bishu = bishu;
        this.jianshu = jianshu;

    }
}
