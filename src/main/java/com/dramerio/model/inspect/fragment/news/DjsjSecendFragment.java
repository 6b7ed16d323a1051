/*
 * Shows three tabs, each backed by its own DjsjPtdjPicListFragment child, and keeps a separate set
 * of filter values for each tab. onClick switches tabs by hiding the current child and adding or
 * showing the chosen one. startToFilter opens the filter popup for the selected tab and wires its
 * callbacks to the open* methods. Those methods start picker activities with request codes, and
 * onActivityResult sends each result back into the popup that asked for it. Only onClickSure
 * copies the popup's values into this fragment's per-tab fields and asks that tab's list fragment
 * to reload, so the fields always hold the last confirmed filter, not unconfirmed picks.
 */
package com.dramerio.model.inspect.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.pop.FilterDjsjPtdjYdjPopwindow;
import com.dramerio.model.inspect.pop.FilterDjsjPtdjYqwjPopwindow;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrBean;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.DateUtils;

/**
 * Every tab-specific piece of state is tripled with a _YQWJ, _QBWJ or _YDJ suffix, so a change to
 * one tab's flow usually has to be repeated for the other two.
 */
public class DjsjSecendFragment extends BaseFragment implements View.OnClickListener {

    RelativeLayout rel_yqwj;
    RelativeLayout rel_qbwj;
    RelativeLayout rel_ydj;
    /**
     * Tab selectors passed to openSelectDate, openSelectStore and openRenwu; any other value makes
     * those methods do nothing. The same numbers appear as string literals in onClick's
     * newInstance calls, but they are not derived from these constants, so changing one does not
     * change the other.
     */
    public static final int TYPE_YQWJ = 1;
    public static final int TYPE_QBWJ = 2;
    public static final int TYPE_YDJ = 3;
    /**
     * Takes no arguments; all per-tab filter state comes from the field initializers below.
     */
    public static DjsjSecendFragment newInstance() {

        return new DjsjSecendFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djsj_secend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        rel_yqwj = v.findViewById(R.id.rel_yqwj);
        rel_qbwj = v.findViewById(R.id.rel_qbwj);
        rel_ydj = v.findViewById(R.id.rel_ydj);
        tv_yqwj = v.findViewById(R.id.tv_yqwj);
        tv_qbwj = v.findViewById(R.id.tv_qbwj);
        tv_ydj = v.findViewById(R.id.tv_ydj);
        tv_line_yqwj = v.findViewById(R.id.tv_line_yqwj);
        tv_line_qbwj = v.findViewById(R.id.tv_line_qbwj);
        tv_line_ydj = v.findViewById(R.id.tv_line_ydj);

        // Selects the first tab at startup: it sets tv_yqwj selected and adds yqwjFragment. It
        // must run after every findViewById above, because onClick touches all six text views.
        // startToFilter relies on exactly one tab being selected and does nothing if none is.
        onClick(rel_yqwj);

    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        rel_yqwj.setOnClickListener(this);
        rel_qbwj.setOnClickListener(this);
        rel_ydj.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    TextView tv_yqwj, tv_qbwj, tv_ydj;

    /**
     * Created lazily on the first visit to each tab and never removed, so each list keeps its
     * state while another tab is showing.
     */
    DjsjPtdjPicListFragment yqwjFragment, qbwjFragment, ydjFragment;
    /**
     * The child currently visible; it is hidden at the start of the next tab switch and stays null
     * until the first onClick.
     */
    Fragment mFragmentCurrent;
    TextView tv_line_yqwj, tv_line_qbwj, tv_line_ydj;

    /**
     * Each branch follows the same pattern: set the selected state and underline, hide the current
     * child, add the tab's child on the first visit or show it afterwards, record it as current,
     * then commit. For example, yqwj then qbwj for the first time hides yqwjFragment and adds
     * qbwjFragment; going back to yqwj hides qbwjFragment and shows yqwjFragment. Clicking the tab
     * already shown hides and shows the same fragment in one transaction, so it stays visible.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rel_yqwj) {
            tv_yqwj.setSelected(true);
            tv_qbwj.setSelected(false);
            tv_ydj.setSelected(false);

            tv_line_yqwj.setVisibility(View.VISIBLE);
            tv_line_qbwj.setVisibility(View.GONE);
            tv_line_ydj.setVisibility(View.GONE);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (null != mFragmentCurrent) {
                fragmentTransaction.hide(mFragmentCurrent);
            }
            // The first visit adds the child into R.id.fragment_djsj_list with a fixed string
            // argument per tab; later visits only show it, so it is not recreated or reloaded.
            if (null == yqwjFragment) {
                yqwjFragment = DjsjPtdjPicListFragment.newInstance("1");
                fragmentTransaction.add(R.id.fragment_djsj_list, yqwjFragment);
            } else {
                fragmentTransaction.show(yqwjFragment);
            }
            mFragmentCurrent = yqwjFragment;
            // commit() schedules the transaction on the main thread instead of applying it at
            // once, so the child is not yet attached when this method returns.
            fragmentTransaction.commit();
        } else if (viewId == R.id.rel_qbwj) {

            tv_yqwj.setSelected(false);
            tv_qbwj.setSelected(true);
            tv_ydj.setSelected(false);

            tv_line_yqwj.setVisibility(View.GONE);
            tv_line_qbwj.setVisibility(View.VISIBLE);
            tv_line_ydj.setVisibility(View.GONE);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (null != mFragmentCurrent) {
                fragmentTransaction.hide(mFragmentCurrent);
            }
            if (null == qbwjFragment) {
                qbwjFragment = DjsjPtdjPicListFragment.newInstance("2");
                fragmentTransaction.add(R.id.fragment_djsj_list, qbwjFragment);
            } else {
                fragmentTransaction.show(qbwjFragment);
            }
            mFragmentCurrent = qbwjFragment;
            fragmentTransaction.commit();
        } else if (viewId == R.id.rel_ydj) {
            tv_yqwj.setSelected(false);
            tv_qbwj.setSelected(false);
            tv_ydj.setSelected(true);

            tv_line_yqwj.setVisibility(View.GONE);
            tv_line_qbwj.setVisibility(View.GONE);
            tv_line_ydj.setVisibility(View.VISIBLE);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (null != mFragmentCurrent) {
                fragmentTransaction.hide(mFragmentCurrent);
            }
            if (null == ydjFragment) {
                ydjFragment = DjsjPtdjPicListFragment.newInstance("3");
                fragmentTransaction.add(R.id.fragment_djsj_list, ydjFragment);
            } else {
                fragmentTransaction.show(ydjFragment);
            }
            mFragmentCurrent = ydjFragment;
            fragmentTransaction.commit();
        }
    }

    /**
     * Created on the first filter request for their tab and then reused. popYqwj and popQbwj share
     * one class, while the YDJ tab's popup has extra choices.
     */
    FilterDjsjPtdjYqwjPopwindow popYqwj;
    FilterDjsjPtdjYqwjPopwindow popQbwj;
    FilterDjsjPtdjYdjPopwindow popYdj;

    /**
     * The selected text view decides which popup opens. rel_titlebar is used only when a popup is
     * first created; later calls keep the anchor from that first call. The callback is replaced on
     * every call. After showPopupWindow, the setters refill the popup from the last confirmed
     * fields, so a reopened popup shows the confirmed filter.
     */
    public void startToFilter(RelativeLayout rel_titlebar) {
        if (tv_yqwj.isSelected()) {

            if (null == popYqwj) {
                popYqwj = new FilterDjsjPtdjYqwjPopwindow(DjsjSecendFragment.this.getActivity(), rel_titlebar);
            }
            popYqwj.setmCallback(new FilterDjsjPtdjYqwjPopwindow.CallBackListener() {
                @Override
                public void onClickSselectDate() {
                    DjsjSecendFragment.this.openSelectDate(DjsjSecendFragment.TYPE_YQWJ);
                }

                @Override
                public void onClickSselectStore() {
                    openSelectStore(DjsjSecendFragment.TYPE_YQWJ);
                }

                @Override
                public void onClickSselectRenwu() {
                    DjsjSecendFragment.this.openRenwu(DjsjSecendFragment.TYPE_YQWJ);
                }

                @Override
                public void onClickSure() {
                    // Copies the popup's current values into the tab's fields, so they become the
                    // preselection for later pickers and the refill values for the next opening.
                    // The list reloads only if the tab's child exists.
                    mIndex_YQWJ = popYqwj.mIndex;
                    startDate_YQWJ = popYqwj.startDate;
                    endDate_YQWJ = popYqwj.endDate;
                    mStoreIDS_YQWJ = popYqwj.mStoreIDS;
                    mSingleChooseHttpRenwuBean_YQWJ = popYqwj.mSingleChooseHttpRenwuBean;
                    if (null != yqwjFragment) {
                        yqwjFragment.requestYqwjByFilter(startDate_YQWJ, endDate_YQWJ, mStoreIDS_YQWJ, mSingleChooseHttpRenwuBean_YQWJ);
                    }
                }
            });
            popYqwj.showPopupWindow();
            // Restores the date, store and task display from the saved fields each time the popup
            // opens, after it is shown.
            popYqwj.setDateTextView(mIndex_YQWJ, startDate_YQWJ, endDate_YQWJ);
            popYqwj.setStoreNumTextView(mStoreIDS_YQWJ);
            popYqwj.setRenwuTitleTextView(mSingleChooseHttpRenwuBean_YQWJ);

        } else if (tv_qbwj.isSelected()) {

            if (null == popQbwj) {
                popQbwj = new FilterDjsjPtdjYqwjPopwindow(DjsjSecendFragment.this.getActivity(), rel_titlebar);
            }
            popQbwj.setmCallback(new FilterDjsjPtdjYqwjPopwindow.CallBackListener() {
                @Override
                public void onClickSselectDate() {
                    DjsjSecendFragment.this.openSelectDate(DjsjSecendFragment.TYPE_QBWJ);
                }

                @Override
                public void onClickSselectStore() {
                    openSelectStore(DjsjSecendFragment.TYPE_QBWJ);
                }

                @Override
                public void onClickSselectRenwu() {
                    DjsjSecendFragment.this.openRenwu(DjsjSecendFragment.TYPE_QBWJ);
                }


                @Override
                public void onClickSure() {
                    mIndex_QBWJ = popQbwj.mIndex;
                    startDate_QBWJ = popQbwj.startDate;
                    endDate_QBWJ = popQbwj.endDate;
                    mStoreIDS_QBWJ = popQbwj.mStoreIDS;
                    mSingleChooseHttpRenwuBean_QBWJ = popQbwj.mSingleChooseHttpRenwuBean;
                    if (null != qbwjFragment) {
                        qbwjFragment.requestQbwjByFilter(startDate_QBWJ, endDate_QBWJ, mStoreIDS_QBWJ, mSingleChooseHttpRenwuBean_QBWJ);
                    }
                }
            });
            popQbwj.showPopupWindow();
            popQbwj.setDateTextView(mIndex_QBWJ, startDate_QBWJ, endDate_QBWJ);
            popQbwj.setStoreNumTextView(mStoreIDS_QBWJ);
            popQbwj.setRenwuTitleTextView(mSingleChooseHttpRenwuBean_QBWJ);

        } else if (tv_ydj.isSelected()) {

            if (null == popYdj) {
                popYdj = new FilterDjsjPtdjYdjPopwindow(DjsjSecendFragment.this.getActivity(), rel_titlebar);
            }
            popYdj.setmCallback(new FilterDjsjPtdjYdjPopwindow.CallBackListener() {
                @Override
                public void onClickSselectDate() {
                    DjsjSecendFragment.this.openSelectDate(DjsjSecendFragment.TYPE_YDJ);
                }

                @Override
                public void onClickSselectStore() {
                    openSelectStore(DjsjSecendFragment.TYPE_YDJ);
                }

                // Opens the string single-choice picker with the fixed "djsj_ptdj_ydj_zt" type,
                // preselecting the last confirmed status bean. Its result is routed to
                // popYdj.setRwztTextView in onActivityResult.
                @Override
                public void onClickSselectZhuangtai() {
                    //打开单选
                    Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), SingleChooseStrActivity.class);
                    intent.putExtra("extra_type", "djsj_ptdj_ydj_zt");
                    intent.putExtra("select_bean", mSingleChooseDjztBean_YDJ);
                    startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_YDJ_ZT);
                }

                @Override
                public void onClickSselectRenwu() {
                    DjsjSecendFragment.this.openRenwu(DjsjSecendFragment.TYPE_YDJ);
                }

                @Override
                public void onClickSselectJcx() {
                    openJcx();
                }

                @Override
                public void onClickSselectZxr() {
                    openZxr();
                }

                @Override
                public void onClickSure() {
                    mIndex_YDJ = popYdj.mIndex;
                    startDate_YDJ = popYdj.startDate;
                    endDate_YDJ = popYdj.endDate;
                    mStoreIDS_YDJ = popYdj.mStoreIDS;

                    mSingleChooseHttpRenwuBean_YDJ = popYdj.mSingleChooseHttpRenwuBean;//任务
                    mSingleChooseHttpZxrBean_YDJ = popYdj.mSingleChooseHttpZxrBean;//执行人
                    mSingleChooseHttpJcxBean_YDJ = popYdj.mSingleChooseHttpJcxBean;//监察项
                    mSingleChooseDjztBean_YDJ = popYdj.mSingleChooseDjztBean;//状态


                    if (null != ydjFragment) {
                        ydjFragment.requestYdjByFilter(startDate_YDJ, endDate_YDJ, mStoreIDS_YDJ, mSingleChooseHttpRenwuBean_YDJ, mSingleChooseHttpZxrBean_YDJ, mSingleChooseHttpJcxBean_YDJ, mSingleChooseDjztBean_YDJ);
                    }
                }
            });
            // The YDJ popup also restores the three extra choices that onClickSure saves, so all
            // seven confirmed values reappear.
            popYdj.showPopupWindow();
            popYdj.setDateTextView(mIndex_YDJ, startDate_YDJ, endDate_YDJ);
            popYdj.setStoreNumTextView(mStoreIDS_YDJ);
            popYdj.setRenwuTitleTextView(mSingleChooseHttpRenwuBean_YDJ);//任务
            popYdj.setJcxTextView(mSingleChooseHttpJcxBean_YDJ);//监察项
            popYdj.setZxrTextView(mSingleChooseHttpZxrBean_YDJ);//执行人
            popYdj.setRwztTextView(mSingleChooseDjztBean_YDJ);//状态

        }

    }

    /**
     * These YDJ-only beans are null until the first confirm. Picker results update only the popup;
     * these fields change only in onClickSure.
     */
    SingleChooseHttpStrBean mSingleChooseHttpJcxBean_YDJ;


    SingleChooseHttpStrBean mSingleChooseHttpZxrBean_YDJ;

    /**
     * Uses the same chooser activity as openRenwu and openZxr but passes extra_type 3, and its
     * result goes to popYdj.setJcxTextView.
     */
    private void openJcx() {
        Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), SingleChooseHttpStrActivity.class);
        intent.putExtra("extra_type", 3);
        intent.putExtra("select_bean", mSingleChooseHttpJcxBean_YDJ);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_JCX);
    }

    /**
     * Like openJcx but with extra_type 4, its own request code, and the confirmed bean from
     * mSingleChooseHttpZxrBean_YDJ as preselection.
     */
    private void openZxr() {
        Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), SingleChooseHttpStrActivity.class);
        intent.putExtra("extra_type", 4);
        intent.putExtra("select_bean", mSingleChooseHttpZxrBean_YDJ);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_ZXR);
    }

    SingleChooseStrBean mSingleChooseDjztBean_YDJ;

    /**
     * Ignores every result that is not RESULT_OK, so cancelling a picker leaves the popup
     * unchanged. Each branch only updates the popup that made the request; nothing reaches the
     * list or the saved fields until onClickSure. Routing depends on all request codes, local and
     * InspectComm, being distinct, because the branches are tested in order and the first match
     * wins. Each popup is null-checked because one can arrive after the popup was never created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_YDJ_ZT == requestCode) {
                SingleChooseStrBean bean = (SingleChooseStrBean) data.getSerializableExtra("select_bean");
                if (null != bean) {
                    if (null != popYdj) {
                        popYdj.setRwztTextView(bean);
                    }
                }
            } else if (InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU_YQWJ == requestCode) {
                SingleChooseHttpStrBean bean = (SingleChooseHttpStrBean) data.getSerializableExtra("select_bean");
                if (null != bean) {
                    if (null != popYqwj) {
                        popYqwj.setRenwuTitleTextView(bean);
                    }
                }
            } else if (InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU_QBWJ == requestCode) {
                SingleChooseHttpStrBean bean = (SingleChooseHttpStrBean) data.getSerializableExtra("select_bean");
                if (null != bean) {
                    if (null != popQbwj) {
                        popQbwj.setRenwuTitleTextView(bean);
                    }
                }
            } else if (InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU_YDJ == requestCode) {
                SingleChooseHttpStrBean bean = (SingleChooseHttpStrBean) data.getSerializableExtra("select_bean");
                if (null != bean) {
                    if (null != popYdj) {
                        popYdj.setRenwuTitleTextView(bean);
                    }
                }
            } else if (requestCode == COMMCHOOSESTORE_YQWJ) {
                // Unlike the bean branches, the store id string is passed on even when it is null.
                String store_id = data.getStringExtra("choose_store_id");
                if (null != popYqwj) {
                    popYqwj.setStoreNumTextView(store_id);
                }
            } else if (requestCode == COMMCHOOSESTORE_QBWJ) {
                String store_id = data.getStringExtra("choose_store_id");
                if (null != popQbwj) {
                    popQbwj.setStoreNumTextView(store_id);
                }
            } else if (requestCode == COMMCHOOSESTORE_YDJ) {
                String store_id = data.getStringExtra("choose_store_id");
                if (null != popYdj) {
                    popYdj.setStoreNumTextView(store_id);
                }
            } else if (requestCode == DATE_YQWJ) {
                // ChooseDateActivity.getDateArray unpacks the picker result into an index plus
                // start and end strings, which go straight to the popup display in the same order
                // that setDateTextView uses in startToFilter.
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                if (null != popYqwj) {
                    popYqwj.setDateTextView(bean.mIndex, bean.mDataStr, bean.mDataStrEnd);
                }
            } else if (requestCode == DATE_QBWJ) {
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                if (null != popQbwj) {
                    popQbwj.setDateTextView(bean.mIndex, bean.mDataStr, bean.mDataStrEnd);
                }
            } else if (requestCode == DATE_YDJ) {
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
                if (null != popYdj) {
                    popYdj.setDateTextView(bean.mIndex, bean.mDataStr, bean.mDataStrEnd);
                }
            } else if (InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_JCX == requestCode) {
                SingleChooseHttpStrBean bean = (SingleChooseHttpStrBean) data.getSerializableExtra("select_bean");
                if (null != bean) {
                    if (null != popYdj) {
                        popYdj.setJcxTextView(bean);
                    }
                }
            } else if (InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_ZXR == requestCode) {
                SingleChooseHttpStrBean bean = (SingleChooseHttpStrBean) data.getSerializableExtra("select_bean");
                if (null != bean) {
                    if (null != popYdj) {
                        popYdj.setZxrTextView(bean);
                    }
                }
            }
        }
    }

    /**
     * Each tab opens the same task picker (extra_type 1, js_zndj false) with its own confirmed
     * bean as preselection. Each uses its own request code, so onActivityResult can send the
     * result to the right popup.
     */
    private void openRenwu(int type) {
        if (type == TYPE_YQWJ) {
            Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), SingleChooseHttpStrActivity.class);
            intent.putExtra("extra_type", 1);//任务
            intent.putExtra("select_bean", mSingleChooseHttpRenwuBean_YQWJ);
            intent.putExtra("js_zndj", false);
            startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU_YQWJ);
        } else if (type == TYPE_QBWJ) {
            Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), SingleChooseHttpStrActivity.class);
            intent.putExtra("extra_type", 1);//任务
            intent.putExtra("select_bean", mSingleChooseHttpRenwuBean_QBWJ);
            intent.putExtra("js_zndj", false);

            startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU_QBWJ);
        } else if (type == TYPE_YDJ) {
            Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), SingleChooseHttpStrActivity.class);
            intent.putExtra("extra_type", 1);//任务
            intent.putExtra("select_bean", mSingleChooseHttpRenwuBean_YDJ);
            intent.putExtra("js_zndj", false);

            startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU_YDJ);
        }
    }

    /**
     * Local request codes for the store picker; the date picker uses 16–18 below. They share one
     * integer space with the InspectComm codes that onActivityResult also checks.
     */
    private static final int COMMCHOOSESTORE_YQWJ = 19;
    private static final int COMMCHOOSESTORE_QBWJ = 20;
    private static final int COMMCHOOSESTORE_YDJ = 21;

    SingleChooseHttpStrBean mSingleChooseHttpRenwuBean_YQWJ;
    SingleChooseHttpStrBean mSingleChooseHttpRenwuBean_QBWJ;
    SingleChooseHttpStrBean mSingleChooseHttpRenwuBean_YDJ;

    /**
     * Passes the tab's confirmed store ids, which are null before the first confirm, and allows
     * multiple stores to be chosen. The picker returns its choice under the same "choose_store_id"
     * key that onActivityResult reads.
     */
    public void openSelectStore(int type) {
        if (type == TYPE_YQWJ) {
            Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), CommChooseStoreActivity.class);
            intent.putExtra("choose_store_id", mStoreIDS_YQWJ);
            intent.putExtra("issupportmorestore", true);
            startActivityForResult(intent, COMMCHOOSESTORE_YQWJ);
        } else if (type == TYPE_QBWJ) {
            Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), CommChooseStoreActivity.class);
            intent.putExtra("choose_store_id", mStoreIDS_QBWJ);
            intent.putExtra("issupportmorestore", true);
            startActivityForResult(intent, COMMCHOOSESTORE_QBWJ);
        } else if (type == TYPE_YDJ) {
            Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), CommChooseStoreActivity.class);
            intent.putExtra("choose_store_id", mStoreIDS_YDJ);
            intent.putExtra("issupportmorestore", true);
            startActivityForResult(intent, COMMCHOOSESTORE_YDJ);
        }
    }


    /**
     * Every tab starts with index 1 and a start and end date taken from DateUtils when the
     * fragment is constructed. These initializers run once per instance, so the default range is
     * not recomputed while the instance lives.
     */
    private int mIndex_YQWJ = 1;
    String startDate_YQWJ = DateUtils.getInstance().createDateToYMD(6);
    String endDate_YQWJ = DateUtils.getInstance().createDateToYMD();
    private static final int DATE_YQWJ = 16;

    private int mIndex_QBWJ = 1;
    String startDate_QBWJ = DateUtils.getInstance().createDateToYMD(6);
    String endDate_QBWJ = DateUtils.getInstance().createDateToYMD();
    private static final int DATE_QBWJ = 17;

    private int mIndex_YDJ = 1;
    String startDate_YDJ = DateUtils.getInstance().createDateToYMD(6);
    String endDate_YDJ = DateUtils.getInstance().createDateToYMD();
    private static final int DATE_YDJ = 18;


    /**
     * Null until onClickSure copies the popup's store ids; openSelectStore and the popup refill
     * both receive this value as it is.
     */
    private String mStoreIDS_YQWJ;

    private String mStoreIDS_QBWJ;

    private String mStoreIDS_YDJ;

    /**
     * Sends the tab's confirmed index and date range so the picker opens on the current filter;
     * the result comes back under DATE_YQWJ, DATE_QBWJ or DATE_YDJ.
     */
    public void openSelectDate(int type) {
        if (type == TYPE_YQWJ) {
            Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), ChooseDateActivity.class);
            intent.putExtra("mIndex", mIndex_YQWJ);
            intent.putExtra("mDateStrStart", startDate_YQWJ);
            intent.putExtra("mDateStrEnd", endDate_YQWJ);
            startActivityForResult(intent, DATE_YQWJ);
        } else if (type == TYPE_QBWJ) {
            Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), ChooseDateActivity.class);
            intent.putExtra("mIndex", mIndex_QBWJ);
            intent.putExtra("mDateStrStart", startDate_QBWJ);
            intent.putExtra("mDateStrEnd", endDate_QBWJ);
            startActivityForResult(intent, DATE_QBWJ);
        } else if (type == TYPE_YDJ) {
            Intent intent = new Intent(DjsjSecendFragment.this.getActivity(), ChooseDateActivity.class);
            intent.putExtra("mIndex", mIndex_YDJ);
            intent.putExtra("mDateStrStart", startDate_YDJ);
            intent.putExtra("mDateStrEnd", endDate_YDJ);
            startActivityForResult(intent, DATE_YDJ);
        }
    }

}
