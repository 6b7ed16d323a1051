/*
 * Hosts one child list fragment and runs a filter popup for it. The fragment keeps the confirmed
 * filter in its own fields: a date range with its index, store IDs, and three single-choice beans.
 * startToFilter shows the popup, fills it from those fields, and wires callbacks. Some callbacks
 * launch picker activities; the confirm callback copies the popup's values back and passes them to
 * the child's requestByFilter. Picker results return through onActivityResult, which routes them
 * to the popup by request code. The popup is created lazily and then reused, so it must exist
 * before a result can be applied.
 */
package com.dramerio.model.inspect.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.pop.FilterDjsjZndjPopwindow;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrBean;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.DateUtils;

public class DjsjFirstFragment extends BaseFragment implements View.OnClickListener {
    FilterDjsjZndjPopwindow mFilterPopwindow;
    /**
     * Confirmed date-range index, sent unchanged to the popup and to the date picker; it starts at
     * 1 and only clickSure replaces it.
     */
    private int mIndex = 1;
    /**
     * Both range defaults are computed by DateUtils when the instance is constructed, so each new
     * instance starts from the range as of its creation.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();
    /**
     * Confirmed store selection as one string, null until a confirm copies a value from the popup,
     * and passed as-is to the popup, the store picker and the child request.
     */
    private String mStoreIDS;
    /**
     * Confirmed single-choice selections; each stays null until the first confirm and is sent back
     * to its picker as the preselected bean.
     */
    SingleChooseStrBean mSingleChooseDjztBean;
    SingleChooseHttpStrBean mSingleChooseHttpRenwuBean;
    SingleChooseHttpStrBean mSingleChooseHttpModelBean;

    /**
     * Child list that receives filtered requests; it is the only target of clickSure.
     */
    DjsjZndjPicListFragment zndjFragment;

    public static DjsjFirstFragment newInstance() {
        return new DjsjFirstFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djsj_first;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        // The child is added into fragment_djsj_list only when the field is unset and is otherwise
        // just shown; commitAllowingStateLoss lets the commit run even after state has been saved,
        // though such a commit may not be restored.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (zndjFragment == null) {
            zndjFragment = DjsjZndjPicListFragment.newInstance();
            fragmentTransaction.add(R.id.fragment_djsj_list, zndjFragment);
        } else {
            fragmentTransaction.show(zndjFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 开启筛选popwindow
     */
    public void startToFilter(RelativeLayout rel_titlebar) {
        // Built once and reused, so the popup object persists between openings; onActivityResult
        // relies on it being non-null.
        if (mFilterPopwindow == null) {
            mFilterPopwindow = new FilterDjsjZndjPopwindow(getActivity(), rel_titlebar);
        }
        // The callback is set again on every opening, and its methods read this fragment's fields
        // at click time.
        mFilterPopwindow.setmCallback(new FilterDjsjZndjPopwindow.CallBackListener() {
            @Override
            public void clickSelectDate() {
                openSelectDate();
            }

            @Override
            public void clickSelectStore() {
                openSelectStore();
            }

            @Override
            public void clickSelectZhuantai() {
                // Each picker gets the confirmed bean, not one picked earlier in the popup, as its
                // preselection; the request code tells onActivityResult which popup display to
                // update.
                Intent intent = new Intent(getActivity(), SingleChooseStrActivity.class);
                intent.putExtra("extra_type", "djsj_zndj_zt");
                intent.putExtra("select_bean", mSingleChooseDjztBean);
                startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_ZNDJ_ZT);
            }

            @Override
            public void clickSelectRenwu() {
                Intent intent = new Intent(getActivity(), SingleChooseHttpStrActivity.class);
                // The integer extra_type, 1 here and 2 in clickSelectMoban, distinguishes the two
                // requests to the same activity; only this request adds js_zndj.
                intent.putExtra("extra_type", 1);
                intent.putExtra("select_bean", mSingleChooseHttpRenwuBean);
                intent.putExtra("js_zndj", true);
                startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_ZNDJ_RENWU);
            }

            @Override
            public void clickSelectMoban() {
                Intent intent = new Intent(getActivity(), SingleChooseHttpStrActivity.class);
                intent.putExtra("extra_type", 2);
                intent.putExtra("select_bean", mSingleChooseHttpModelBean);
                startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_ZNDJ_MODEL);
            }

            @Override
            public void clickSure() {
                // Copies every popup value into the confirmed fields before the request, so later
                // openings and pickers start from this choice.
                mIndex = mFilterPopwindow.mIndex;
                startDate = mFilterPopwindow.startDate;
                endDate = mFilterPopwindow.endDate;
                mStoreIDS = mFilterPopwindow.mStoreIDS;
                mSingleChooseDjztBean = mFilterPopwindow.mSingleChooseDjztBean;
                mSingleChooseHttpRenwuBean = mFilterPopwindow.mSingleChooseHttpRenwuBean;
                mSingleChooseHttpModelBean = mFilterPopwindow.mSingleChooseHttpModelBean;
                // When the child does not exist yet, the filter is stored but no request is made.
                if (zndjFragment != null) {
                    zndjFragment.requestByFilter(startDate, endDate, mStoreIDS, mSingleChooseDjztBean, mSingleChooseHttpRenwuBean, mSingleChooseHttpModelBean);
                }
            }
        });

        // Runs after showPopupWindow on every opening and uses the confirmed fields, so each
        // opening presents the last confirmed filter.
        mFilterPopwindow.showPopupWindow();
        //绑定值
        mFilterPopwindow.setDateTextView(mIndex, startDate, endDate);
        mFilterPopwindow.setStoreNumTextView(mStoreIDS);
        mFilterPopwindow.setRwztTextView(mSingleChooseDjztBean);
        mFilterPopwindow.setPlanTitleTextView(mSingleChooseHttpRenwuBean);
        mFilterPopwindow.setModelTitleTextView(mSingleChooseHttpModelBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results update only the popup, not the confirmed fields; they take effect when
        // clickSure runs. Results arrive only for pickers opened from the popup; if the fragment
        // was recreated meanwhile, the popup is gone and the result is dropped.
        if (mFilterPopwindow == null) {
            return;
        }
        // A cancelled picker leaves the popup untouched, and a null bean in the extra is ignored;
        // store and date results are passed on without a null check.
        if (resultCode == Activity.RESULT_OK) {
            if (InspectComm.REQUEST_CODE_SELECT_DJSJ_ZNDJ_ZT == requestCode) {
                SingleChooseStrBean bean = (SingleChooseStrBean) data.getSerializableExtra("select_bean");
                if (bean != null) {
                    mFilterPopwindow.setRwztTextView(bean);
                }
            } else if (InspectComm.REQUEST_CODE_SELECT_DJSJ_ZNDJ_RENWU == requestCode) {
                SingleChooseHttpStrBean bean = (SingleChooseHttpStrBean) data.getSerializableExtra("select_bean");
                if (bean != null) {
                    mFilterPopwindow.setPlanTitleTextView(bean);
                }
            } else if (InspectComm.REQUEST_CODE_SELECT_DJSJ_ZNDJ_MODEL == requestCode) {
                SingleChooseHttpStrBean bean = (SingleChooseHttpStrBean) data.getSerializableExtra("select_bean");
                if (bean != null) {
                    mFilterPopwindow.setModelTitleTextView(bean);
                }
            } else if (requestCode == InspectComm.REQUEST_CODE_SELECT_STORE) {
                // The store picker's selection is read under the same key it was given in
                // openSelectStore.
                String store_id = data.getStringExtra("choose_store_id");
                mFilterPopwindow.setStoreNumTextView(store_id);
            } else if (requestCode == InspectComm.REQUEST_CODE_SELECT_DATE) {
                // ChooseDateActivity unpacks the index and both range strings from the result
                // intent.
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                mFilterPopwindow.setDateTextView(bean.mIndex, bean.mDataStr, bean.mDataStrEnd);
            }
        }
    }

    /**
     * 选择门店
     */
    public void openSelectStore() {
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        // Seeds the picker with the confirmed stores; the result comes back under
        // REQUEST_CODE_SELECT_STORE in onActivityResult.
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", true);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_STORE);
    }

    /**
     * 选择日期
     */
    public void openSelectDate() {
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        // Opens on the confirmed index and range, not on a date picked earlier in the same popup
        // session but not yet confirmed.
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", startDate);
        intent.putExtra("mDateStrEnd", endDate);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DATE);
    }

}
