/*
 * Builds the option lists for a selection popup that opens at the bottom of the screen, and leaves
 * the views to subclasses. Each constructor stores the context and the list source, then runs
 * initPopup, initViews, fillAdapter and registListener in that order, so a subclass has its views
 * before it fills and binds them. fillAdapter picks a fixed set of SelectItemBean entries by
 * currentType, unless the caller supplied a list. The public static builders return the same sets
 * for use outside a popup. A chosen item goes back through the single OnPopupWheelCallback,
 * together with the popup that produced it.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.view.Gravity;

import com.dramerio.library.model.thridpart.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The four hooks run inside this class's constructors, before any subclass field initializers run.
 * A subclass field declared with an initializer would be reset after a hook assigned it, so fields
 * set in initPopup or initViews must be declared without one.
 */
public abstract class SelectCommBaseWindow extends BasePopupWindow{
    /**
     * Selector codes that fillAdapter compares against currentType. An int matching none of them
     * leaves mList empty.
     */
    public static final int TYPE_SEX=1;
    public static final int TYPE_AGE=2;
    public static final int TYPE_XLGk=3;
    public static final int TYPE_DDPC=4;
    public static final int TYPE_AGE2=5;
    public static final int TYPE_SHENGFEN=6;
    public static final int TYPE_PUSHRULE=7;
    public static final int TYPE_PUSH_INFO_SHENFEN=8;
    public static final int TYPE_PUSH_INFO_SEX=9;
    public static final int TYPE_PUSH_DDXW_SCDD=10;
    public static final int TYPE_PUSH_DDXW_DDZQ=11;
    public static final int TYPE_DDPC_XGK=12;
    public static final int TYPE_DDPC_LGK=13;
    public static final int TYPE_SHENGFEN2 =14;
    public static final int TYPE_GKXQ_CZFS=15;
    public static final int TYPE_GKXQ_TZJFFS=16;
    public static final int TYPE_CUSTOMER_XF_DENGJI=17;
    public static final int TYPE_SEX2 = 18;
    public static final int TYPE_YBD_GUIDER_PUSH = 19;
    public static final int TYPE_IS_DAO_GOU_YUAN = 20;
    public static final int TYPE_ADD_GUIDETASK_PERCENT = 21;
    public static final int TYPE_ADD_FACE_GUIDE_KQTYPE = 22;
    public static final int TYPE_ADD_FACE_GUIDE_KQ_PBZQ = 23;
    public static final int TYPE_ADD_FACE_GUIDE_KQ_PBTYPE = 24;
    /**
     * These equal the extraParam codes of the two entries after the first in the TYPE_XLGk set.
     */
    public static final String XGK = "1";
    public static final String LGK = "2";

    /**
     * Defaults to TYPE_SEX, which is also what the one-argument constructor passes.
     */
    public int currentType = TYPE_SEX;
    /**
     * Backing list for the subclass adapter. A row position indexes straight into it. In every
     * built-in set each item's index equals its position, but a caller's list need not follow
     * that.
     */
    protected ArrayList<SelectItemBean> mList = new ArrayList<>();
    public Context mContext;
    /**
     * Set only by the list constructor and false otherwise. When true, fillAdapter adds nothing,
     * so the caller's entries are shown exactly as given.
     */
    private boolean usesCallerList;

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void addCallback(OnPopupWheelCallback mCallback) {
        this.mCallback = mCallback;
    }

    protected OnPopupWheelCallback mCallback;
    /**
     * Item to highlight. Nothing in this class sets it, so it stays null until a subclass assigns
     * it.
     */
    protected SelectItemBean mSelectItemBean;

    public SelectCommBaseWindow(Context ctx){
        // Passes 1, which is TYPE_SEX, so this constructor loads the sex options.
        this(ctx,1);
    }

    public SelectCommBaseWindow(Context ctx,int type){
        super(ctx);
        // Has to be assigned before the hooks run, because fillAdapter reads it at once.
        currentType = type;
        mContext = ctx;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    /**
     * The caller's list is kept by reference, not copied. currentType stays TYPE_SEX, but usesCallerList stops
     * fillAdapter from adding the TYPE_SEX items to it.
     */
    public SelectCommBaseWindow(Context ctx,ArrayList<SelectItemBean> list){
        super(ctx);
        this.mList = list;
        mContext = ctx;
        // Set before the hook calls so that the fillAdapter call below already sees it.
        usesCallerList = true;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }


    protected abstract void initPopup();
    protected abstract void initViews();
    /**
     * Appends to mList rather than replacing it. An override should call super first, as the list
     * subclass does, so the entries exist before an adapter is built from them.
     */
    protected void fillAdapter(){
        if(!usesCallerList){
            if(currentType==TYPE_SEX){
                mList.addAll(getAllSexStringList(mContext));
            }else if(currentType ==TYPE_XLGk){
                // Entries are (index, extraParam code, label). The code is what getExtraParam
                // exposes; this first entry has index 0 and an empty code.
                mList.add(new SelectItemBean(0,"",mContext.getString(R.string.comm_select_filter_1)));
                mList.add(new SelectItemBean(1,"1",mContext.getString(R.string.comm_select_filter_4)));
                mList.add(new SelectItemBean(2,"2",mContext.getString(R.string.comm_select_filter_5)));
            }else if(currentType ==TYPE_DDPC){
                mList.add(new SelectItemBean(0,"",mContext.getString(R.string.comm_select_filter_1)));
                mList.add(new SelectItemBean(1,"1",mContext.getString(R.string.comm_select_filter_6)));
                mList.add(new SelectItemBean(2,"2",mContext.getString(R.string.comm_select_filter_7)));
                mList.add(new SelectItemBean(3,"3",mContext.getString(R.string.comm_select_filter_8)));
                mList.add(new SelectItemBean(4,"4",mContext.getString(R.string.comm_select_filter_9)));
            }else if(currentType ==TYPE_DDPC_XGK){
                // A single entry with index 0 but code "1". The TYPE_DDPC entry with the same
                // label sits at index 1.
                mList.add(new SelectItemBean(0,"1",mContext.getString(R.string.comm_select_filter_6)));
            }else if(currentType ==TYPE_DDPC_LGK){
                // The TYPE_DDPC labels without the code "1" entry. Indices are renumbered 1..3
                // while the codes stay "2".."4", so here index and code differ.
                mList.add(new SelectItemBean(0,"",mContext.getString(R.string.comm_select_filter_1)));
                mList.add(new SelectItemBean(1,"2",mContext.getString(R.string.comm_select_filter_7)));
                mList.add(new SelectItemBean(2,"3",mContext.getString(R.string.comm_select_filter_8)));
                mList.add(new SelectItemBean(3,"4",mContext.getString(R.string.comm_select_filter_9)));
            }else if(currentType ==TYPE_SHENGFEN){
                // Code and label are the same resource string, so the code changes with the device
                // locale.
                mList.add(new SelectItemBean(0,mContext.getString(R.string.comm_select_shenfen1),mContext.getString(R.string.comm_select_shenfen1)));
                mList.add(new SelectItemBean(1,mContext.getString(R.string.comm_select_shenfen2),mContext.getString(R.string.comm_select_shenfen2)));
            }else if(currentType ==TYPE_SHENGFEN2){
                mList.add(new SelectItemBean(0,"",mContext.getString(R.string.comm_select_filter_1)));
                mList.add(new SelectItemBean(1,"0",mContext.getString(R.string.comm_select_shenfen1)));
                mList.add(new SelectItemBean(2,"1",mContext.getString(R.string.comm_select_shenfen2)));
                // The fourth code is "4", not "2", so the codes in this set are not consecutive.
                mList.add(new SelectItemBean(3,"4", mContext.getString(R.string.comm_message_info_15)));
            }else if(currentType ==TYPE_AGE){
                mList.addAll(getAllAgeStringList(mContext));
            }else if(currentType ==TYPE_AGE2){
                // 100 entries for 0..99. For example, i = 25 gives index 25, code "25", and a
                // label made of 25 followed by the comm_select_age string.
                for(int i = 0;i<100;i++){
                    mList.add(new SelectItemBean(i,String.valueOf(i),i+mContext.getString(R.string.comm_select_age)));
                }
            }else if(currentType == TYPE_ADD_FACE_GUIDE_KQ_PBZQ){
                // Values 2..31 give 30 entries. The index is shifted by 2 so it still equals the
                // position: i = 5 yields index 3, code "5".
                for(int i = 2;i<32;i++){
                    mList.add(new SelectItemBean(i-2, String.valueOf(i),i + "天"));
                }
            }else if(currentType ==TYPE_PUSHRULE){
                mList.addAll(getALl_Push_rule(mContext));
            }else if(currentType ==TYPE_ADD_FACE_GUIDE_KQ_PBTYPE){
                mList.addAll(getALl_KaoQinPbzqDays(mContext));
            }else if(currentType ==TYPE_ADD_FACE_GUIDE_KQTYPE){
                mList.addAll(getALl_TYPE_ADD_FACE_GUIDE_KQTYPE(mContext));
            }else if(currentType ==TYPE_PUSH_INFO_SHENFEN){
                mList.addAll(getALl_Push_info_shengfen(mContext));
            }else if(currentType ==TYPE_PUSH_INFO_SEX){
                mList.addAll(getALl_Push_info_sex(mContext));
            }else if(currentType ==TYPE_PUSH_DDXW_SCDD){
                mList.addAll(getALl_Push_ddxw_scdd(mContext));
            }else if(currentType ==TYPE_PUSH_DDXW_DDZQ){
                mList.addAll(getALl_Push_ddxw_ddzq(mContext));
            }else if(currentType ==TYPE_GKXQ_CZFS){
                // The first entry comes from getFirstCzfsBean, so other code can build an equal
                // index-0 item without a popup.
                mList.add(getFirstCzfsBean(mContext));
                mList.add(new SelectItemBean(1,"1",mContext.getString(R.string.comm_message_info_20)));
            }else if(currentType ==TYPE_GKXQ_TZJFFS){
                mList.addAll(getALl_TYPE_GKXQ_TZJFFS(mContext));
            }else if(currentType ==TYPE_CUSTOMER_XF_DENGJI){
                mList.addAll(getALl_XiaofeiDengji(mContext));
            }else if(currentType ==TYPE_SEX2){
                // Same labels as getMan and getWoMan, but at indices 0 and 1 instead of 1 and 2,
                // with codes "1" then "0".
                mList.add(new SelectItemBean(0,"1",mContext.getString(R.string.comm_select_filter_2)));
                mList.add(new SelectItemBean(1,"0",mContext.getString(R.string.comm_select_filter_3)));
            }else if(currentType ==TYPE_YBD_GUIDER_PUSH){
                mList.addAll(getALl_YBD_GUIDER_PUSH(mContext));
            }else if(currentType == TYPE_IS_DAO_GOU_YUAN){
                mList.addAll(getALl_TYPE_IS_DAO_GOU_YUAN(mContext));
            }else if(currentType == TYPE_ADD_GUIDETASK_PERCENT){
                mList.addAll(getALl_TYPE_ADD_GUIDETASK_PERCENT(mContext));
            }
        }
    }

    public static ArrayList<SelectItemBean> getALl_TYPE_IS_DAO_GOU_YUAN(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // These labels are literal text rather than resources, so they stay the same in every
        // locale.
        mList.add(new SelectItemBean(0,"1","是"));
        mList.add(new SelectItemBean(1,"0","否"));
        return mList;
    }

    public static ArrayList<SelectItemBean> getALl_TYPE_ADD_GUIDETASK_PERCENT(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // The bound 100 + 1 makes the range inclusive, giving 101 entries. For example, i = 40
        // gives index 40, code "40", label "40%".
        for(int i = 0;i<100+1;i++){
            mList.add(new SelectItemBean(i,String.valueOf(i),i+"%"));
        }
        return mList;
    }

    public static ArrayList<SelectItemBean> getALl_YBD_GUIDER_PUSH(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        mList.add(new SelectItemBean(0,"1",mContext.getString(R.string.comm_select_filter_20)));
        mList.add(new SelectItemBean(1,"2",mContext.getString(R.string.comm_select_filter_21)));
        return mList;
    }

    public static ArrayList<SelectItemBean> getALl_TYPE_GKXQ_TZJFFS(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // Codes "4" and "6" are fixed values and are not related to the indices 0 and 1.
        mList.add(new SelectItemBean(0,"4",mContext.getString(R.string.comm_message_info_21)));
        mList.add(new SelectItemBean(1,"6",mContext.getString(R.string.comm_message_info_22)));
        return mList;
    }

    public static SelectItemBean getFirstCzfsBean(Context mContext){
        // Returns a new object on each call. SelectItemBean has no equals override, so matching
        // must compare fields, as the list subclass does with index and code.
        return new SelectItemBean(0,"0",mContext.getString(R.string.comm_message_info_19));
    }

    @Override
    public void showPopupWindow() {
        // Shows only when the popup exists and is not already up, so a repeated call does nothing.
        // The popup is anchored at bottom centre with zero offsets.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(
                    mViewContent,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    0);
        }
    }

    @Override
    public void hidePopupWindow() {
        // Dismisses only while showing, so calling it on a closed or never-built popup does
        // nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Runs last in every constructor, after the list has been filled and the views exist.
     */
    protected abstract void registListener();

    public static ArrayList<SelectItemBean> getALl_Push_rule(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        mList.add(new SelectItemBean(0,"1",mContext.getString(R.string.comm_select_pushrule1)));
        mList.add(new SelectItemBean(1,"2",mContext.getString(R.string.comm_select_pushrule2)));
        return mList;
    }
    /**
     * Built from the two single-bean builders below, so either option can also be obtained alone.
     * The first has index 0 and code "1", the second index 1 and code "0".
     */
    public static ArrayList<SelectItemBean> getALl_KaoQinPbzqDays(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        mList.add(getKaoQinPbzqSbType(mContext));
        mList.add(getKaoQinPbzqXxType(mContext));
        return mList;
    }

    public static SelectItemBean getKaoQinPbzqSbType(Context mContext){
        return new SelectItemBean(0,"1",mContext.getString(R.string.comm_message_info_30));
    }

    public static SelectItemBean getKaoQinPbzqXxType(Context mContext){
        return new SelectItemBean(1,"0",mContext.getString(R.string.comm_message_info_31));
    }

    public static ArrayList<SelectItemBean> getALl_TYPE_ADD_FACE_GUIDE_KQTYPE(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        mList.add(new SelectItemBean(0,"1",mContext.getString(R.string.comm_message_info_28)));
        mList.add(new SelectItemBean(1,"2",mContext.getString(R.string.comm_message_info_29)));
        return mList;
    }

    public static ArrayList<SelectItemBean> getALl_Push_info_shengfen(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // Code "0,1" joins the two single codes that follow into one comma-separated value. The
        // last entry's code is empty.
        mList.add(new SelectItemBean(0,"0,1",mContext.getString(R.string.comm_select_pushall)));
        mList.add(new SelectItemBean(1,"0",mContext.getString(R.string.comm_select_shenfen1)));
        mList.add(new SelectItemBean(2,"1",mContext.getString(R.string.comm_select_shenfen2)));
        mList.add(new SelectItemBean(3,"",mContext.getString(R.string.comm_select_nopush)));
        return mList;
    }

    public static ArrayList<SelectItemBean> getALl_Push_ddxw_ddzq(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // Codes are the numeric strings 7 through 180, not positions; the index still runs 0..6.
        mList.add(new SelectItemBean(0,"7",mContext.getString(R.string.comm_select_ddzq1)));
        mList.add(new SelectItemBean(1,"15",mContext.getString(R.string.comm_select_ddzq2)));
        mList.add(new SelectItemBean(2,"30",mContext.getString(R.string.comm_select_ddzq3)));
        mList.add(new SelectItemBean(3,"45",mContext.getString(R.string.comm_select_ddzq4)));
        mList.add(new SelectItemBean(4,"60",mContext.getString(R.string.comm_select_ddzq5)));
        mList.add(new SelectItemBean(5,"90",mContext.getString(R.string.comm_select_ddzq6)));
        mList.add(new SelectItemBean(6,"180",mContext.getString(R.string.comm_select_ddzq7)));
        return mList;
    }


    public static ArrayList<SelectItemBean> getALl_XiaofeiDengji(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // Codes "1".."5" run one ahead of the indices 0..4.
        mList.add(new SelectItemBean(0,"1",mContext.getString(R.string.comm_message_info_23)));
        mList.add(new SelectItemBean(1,"2",mContext.getString(R.string.comm_message_info_24)));
        mList.add(new SelectItemBean(2,"3",mContext.getString(R.string.comm_message_info_25)));
        mList.add(new SelectItemBean(3,"4",mContext.getString(R.string.comm_message_info_26)));
        mList.add(new SelectItemBean(4,"5",mContext.getString(R.string.comm_message_info_27)));
        return mList;
    }

    public static ArrayList<SelectItemBean> getALl_Push_ddxw_scdd(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // Two entries: code "1", then an entry with an empty code.
        mList.add(new SelectItemBean(0,"1",mContext.getString(R.string.comm_select_push)));
        mList.add(new SelectItemBean(1,"",mContext.getString(R.string.comm_select_nopush)));
        return mList;
    }

    public static ArrayList<SelectItemBean> getALl_Push_info_sex(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // Same shape as the shenfen list: the combined "0,1" entry first, then the single codes,
        // then an empty code. Here comm_select_sex1 carries code "1" and comm_select_sex2 carries
        // "0".
        mList.add(new SelectItemBean(0,"0,1",mContext.getString(R.string.comm_select_pushall)));
        mList.add(new SelectItemBean(1,"1",mContext.getString(R.string.comm_select_sex1)));
        mList.add(new SelectItemBean(2,"0",mContext.getString(R.string.comm_select_sex2)));
        mList.add(new SelectItemBean(3,"",mContext.getString(R.string.comm_select_nopush)));
        return mList;
    }

    public static ArrayList<SelectItemBean> getAllSexStringList(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // Index 0 with an empty code, followed by getMan and getWoMan, so indices 0..2 match the
        // positions.
        mList.add(new SelectItemBean(0,"",mContext.getString(R.string.comm_select_filter_1)));
        mList.add(getMan(mContext));
        mList.add(getWoMan(mContext));
        return mList;
    }

    public static SelectItemBean getMan(Context mContext){
        // Code "1" at index 1, while getWoMan has code "0" at index 2, so code and index are
        // unrelated here.
        return new SelectItemBean(1,"1",mContext.getString(R.string.comm_select_filter_2));
    }
    public static SelectItemBean getWoMan(Context mContext){
        return new SelectItemBean(2,"0",mContext.getString(R.string.comm_select_filter_3));
    }

    public static ArrayList<SelectItemBean> getAllAgeStringList(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // Puts the empty-code entry at index 0 in front of getAllAgeStringList2, whose indices
        // start at 1 so the combined list keeps index equal to position.
        mList.add(new SelectItemBean(0,"",mContext.getString(R.string.comm_select_filter_1)));
        mList.addAll(getAllAgeStringList2(mContext));
        return mList;
    }

    public static ArrayList<SelectItemBean> getAllAgeStringList2(Context mContext){
        ArrayList<SelectItemBean> mList = new ArrayList<>();
        // Codes are "low-high" ranges, and the last is "60-150". Used on its own, this list has
        // index = position + 1.
        mList.add(new SelectItemBean(1,"10-17",mContext.getString(R.string.comm_select_filter_10)));
        mList.add(new SelectItemBean(2,"18-24",mContext.getString(R.string.comm_select_filter_11)));
        mList.add(new SelectItemBean(3,"25-29",mContext.getString(R.string.comm_select_filter_12)));
        mList.add(new SelectItemBean(4,"30-34",mContext.getString(R.string.comm_select_filter_13)));
        mList.add(new SelectItemBean(5,"35-39",mContext.getString(R.string.comm_select_filter_14)));
        mList.add(new SelectItemBean(6,"40-44",mContext.getString(R.string.comm_select_filter_15)));
        mList.add(new SelectItemBean(7,"45-49",mContext.getString(R.string.comm_select_filter_16)));
        mList.add(new SelectItemBean(8,"50-54",mContext.getString(R.string.comm_select_filter_17)));
        mList.add(new SelectItemBean(9,"55-59",mContext.getString(R.string.comm_select_filter_18)));
        mList.add(new SelectItemBean(10,"60-150",mContext.getString(R.string.comm_select_filter_19)));
        return mList;
    }

    /**
     * Serializable value holder whose three fields are its whole state. Without an equals
     * override, two beans with the same values are still distinct objects.
     */
    public static class SelectItemBean implements Serializable{

        /**
         * extraParam is empty for some built-in entries and null after the no-arg constructor.
         * showPopupWindow in the list subclass calls equals on list entries' values, so those must
         * be non-null.
         */
        public int index;private String extraParam;
        public String showStr;

        /**
         * Leaves index at 0 and both strings null.
         */
        public SelectItemBean(){}

        public SelectItemBean(int index, String extraParam, String showStr) {
            this.index = index;
            this.extraParam = extraParam;
            this.showStr = showStr;
        }


        @Override
        public String toString(){
            // Returns the label, so string concatenation and default adapter text show showStr.
            return showStr;
        }

        public String getExtraParam() {
            return extraParam;
        }

        public void setExtraParam(String extraParam){
            this.extraParam = extraParam;
        }
    }

    public boolean isClickSureBtnHidePop = true;

    public void setClickSureBtnHidePop(boolean clickSureBtnHidePop) {
        isClickSureBtnHidePop = clickSureBtnHidePop;
    }

    public interface OnPopupWheelCallback {

        /**
         * Receives the popup as well as the item, so one callback can serve several popups and
         * tell them apart, for example by currentType.
         */
        void onPopupWheelResult(SelectCommBaseWindow popup, SelectItemBean bean);
    }
}
