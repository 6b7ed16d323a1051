/*
 * Filter popup anchored below a view for a date range, stores, a status, a check task and a check
 * template. Each row tap calls the matching CallBackListener method and leaves the popup open. The
 * caller hands its choice back through setStoreNumTextView, setDateTextView, setRwztTextView,
 * setPlanTitleTextView or setModelTitleTextView, which store it in the public fields and update
 * the row label. The confirm button closes the popup before calling clickSure, where those fields
 * are read. mViewContent from initPop feeds initView, and registListener and the setters use the
 * views that initView looks up.
 */
package com.dramerio.model.inspect.pop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrBean;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrBean;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.view.pop.BaseBelowPopwindow;

import java.util.ArrayList;

/**
 * 筛选条件弹窗
 **/
public class FilterDjsjZndjPopwindow extends BaseBelowPopwindow implements View.OnClickListener {


    public int mIndex = 1;                      //时间控制
    /**
     * Initial range from DateUtils; setDateTextView replaces both.
     */
    public String startDate = DateUtils.getInstance().createDateToYMD(6);        //开始日期
    public String endDate = DateUtils.getInstance().createDateToYMD();      //结束日期

    //已选择门店数组
    public ArrayList<String> mChooseStores = new ArrayList<>();
    public String mStoreIDS;                        //选择的门店"22223,27877,2736"

    public SingleChooseStrBean mSingleChooseDjztBean;             //状态选择bean
    public SingleChooseHttpStrBean mSingleChooseHttpRenwuBean;    //检查任务选择bean
    /**
     * Filled by setModelTitleTextView and shown in the template row.
     */
    public SingleChooseHttpStrBean mSingleChooseHttpModelBean;    //检查模版选择bean

    /**
     * While null, selection taps do nothing; confirm still closes the popup.
     */
    private CallBackListener mCallback;
    LinearLayout lay_diss;
    LinearLayout lay_selectdate;
    LinearLayout lay_selectstore;
    LinearLayout lay_selectzhuantai;
    LinearLayout lay_selectrenwu;
    LinearLayout lay_selectmoban;
    TextView tv_selectdate;
    TextView tv_selectstore;
    TextView tv_selectzhuantai;
    TextView tv_selectrenwu;
    TextView tv_selectmoban;
    TextView tv_cancel;
    TextView tv_sure;

    public FilterDjsjZndjPopwindow(@NonNull Context mContext, @NonNull View upView) {
        super(mContext, upView);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_filter_djsj_zndj, null);
        this.setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_diss = (LinearLayout) mViewContent.findViewById(R.id.lay_diss);
        lay_selectdate = (LinearLayout) mViewContent.findViewById(R.id.lay_selectdate);
        lay_selectstore = (LinearLayout) mViewContent.findViewById(R.id.lay_selectstore);
        lay_selectzhuantai = (LinearLayout) mViewContent.findViewById(R.id.lay_selectzhuantai);
        lay_selectrenwu = (LinearLayout) mViewContent.findViewById(R.id.lay_selectrenwu);
        lay_selectmoban = (LinearLayout) mViewContent.findViewById(R.id.lay_selectmoban);
        tv_selectdate = (TextView) mViewContent.findViewById(R.id.tv_selectdate);
        tv_selectstore = (TextView) mViewContent.findViewById(R.id.tv_selectstore);
        tv_selectzhuantai = (TextView) mViewContent.findViewById(R.id.tv_selectzhuantai);
        tv_selectrenwu = (TextView) mViewContent.findViewById(R.id.tv_selectrenwu);
        tv_selectmoban = (TextView) mViewContent.findViewById(R.id.tv_selectmoban);
        tv_cancel = (TextView) mViewContent.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) mViewContent.findViewById(R.id.tv_sure);
    }

    @Override
    protected void registListener() {
        // Registration order has no effect, since onClick dispatches on the view ID.
        lay_selectzhuantai.setOnClickListener(this);
        lay_selectrenwu.setOnClickListener(this);
        lay_selectmoban.setOnClickListener(this);
        lay_diss.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        lay_selectstore.setOnClickListener(this);
        lay_selectdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The backdrop and cancel close the popup and report nothing.
        if (id == R.id.lay_diss) {
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.lay_selectzhuantai) {
            // Selection rows do not close the popup, so it stays visible while the caller picks a
            // value.
            if (mCallback != null) {
                mCallback.clickSelectZhuantai();
            }
        } else if (id == R.id.lay_selectrenwu) {
            if (mCallback != null) {
                mCallback.clickSelectRenwu();
            }
        } else if (id == R.id.lay_selectmoban) {
            if (mCallback != null) {
                mCallback.clickSelectMoban();
            }
        } else if (id == R.id.lay_selectstore) {
            if (mCallback != null) {
                mCallback.clickSelectStore();
            }
        } else if (id == R.id.lay_selectdate) { //开始结束日期
            if (mCallback != null) {
                mCallback.clickSelectDate();
            }
        } else if (id == R.id.tv_sure) {
            // dismiss runs before clickSure, so the caller reads the fields with the popup already
            // closed.
            dismiss();
            if (mCallback != null) {
                mCallback.clickSure();
            }
        }
    }


    public void setmCallback(CallBackListener callBack) {
        this.mCallback = callBack;
    }


    /**
     * Implemented by the caller; clickSure comes only from the confirm button, and each other
     * method from one row.
     */
    public interface CallBackListener {
        public void clickSelectDate();          //选择开始结束日期
        public void clickSelectRenwu();
        public void clickSelectMoban();
        public void clickSelectZhuantai();
        public void clickSelectStore();
        public void clickSure();
    }

    /**
     * Three IDs in "22223,27877,2736" show "已选择3个门店", while null or "" leaves the label blank;
     * each call replaces the previous list.
     */
    public void setStoreNumTextView(String storeIds) {
        this.mStoreIDS = storeIds;
        this.mChooseStores.clear();
        this.mChooseStores.addAll(getStoreIds(mStoreIDS));
        if (mChooseStores.size() > 0) {
            tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
        } else {
            tv_selectstore.setText("");
        }
    }

    /**
     * Plain comma split with no trimming. String.split drops trailing empty pieces, so "a,b,"
     * gives 2 and "," gives 0, but the inner empty piece in "a,,b" is kept.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        if (!TextUtils.isEmpty(store_ids)) {
            String[] arr = store_ids.split(",");
            for (String store_id : arr) {
                stores.add(store_id);
            }
        }
        return stores;
    }

    /**
     * The index is only stored; the label is the start date, a hyphen and the end date.
     */
    public void setDateTextView(int index, String startDate, String endDate) {
        this.mIndex = index;
        this.startDate = startDate;
        this.endDate = endDate;
        tv_selectdate.setText(startDate + "-" + endDate);
    }

    /**
     * A null bean blanks the status label; a non-null one is stored in mSingleChooseDjztBean and
     * its name is shown.
     */
    public void setRwztTextView(SingleChooseStrBean bean) {
        if (bean == null) {
            tv_selectzhuantai.setText("");
        } else {
            this.mSingleChooseDjztBean = bean;
            tv_selectzhuantai.setText(bean.name);
        }
    }

    /**
     * Shows the chosen task in the task row and keeps it in mSingleChooseHttpRenwuBean; null
     * blanks the label.
     */
    public void setPlanTitleTextView(SingleChooseHttpStrBean bean) {
        if (bean == null) {
            tv_selectrenwu.setText("");
        } else {
            this.mSingleChooseHttpRenwuBean = bean;
            tv_selectrenwu.setText(bean.name);
        }
    }

    /**
     * Template counterpart of setPlanTitleTextView, using the template row and
     * mSingleChooseHttpModelBean.
     */
    public void setModelTitleTextView(SingleChooseHttpStrBean bean) {
        if (bean == null) {
            tv_selectmoban.setText("");
        } else {
            this.mSingleChooseHttpModelBean = bean;
            tv_selectmoban.setText(bean.name);
        }
    }
}
