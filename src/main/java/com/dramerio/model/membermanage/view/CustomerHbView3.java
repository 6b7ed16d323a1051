/*
 * Builds a compound view of two metric tiles, an arrival count and a stay duration, each with a
 * percent change from an earlier period, plus a text block shown in place of the stay tile.
 * setDataGktj always fills the arrival tile when arrival data is present. The stay tile is filled
 * only when the group type passes MemberManageMgrUtils.isJinDianGroup. In that case the view first
 * shows the stay tile. It then asks CStoreManager for stores of group type "2" and, in the
 * callback, decides between the stay tile and the text block. The period label is set from a
 * LastSelectDayBean or from a default index.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerOverviewEntity;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.List;
import java.util.Locale;

public class CustomerHbView3 extends RelativeLayout implements View.OnClickListener{
    public CustomerHbView3(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public CustomerHbView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * tv_compare* are the change badges, tv_compare_hb_1/2 the current values, and tv_compare_hb_3
     * the message inside the lay_compare_hb_3 text block.
     */
    CompareTextView tv_compare1, tv_compare2;
    CompareTextView2 tv_compare_hb_1, tv_compare_hb_2;
    TextView tv_compare_hb_3;
    LinearLayout lay_compare_hb_1, lay_compare_hb_2,lay_compare_hb_3;
    TextView tv_compare_hb_title_1, tv_compare_hb_title_2;
    TextView tv_compare_last;

    /**
     * Inflates into this view and looks up the children. Unlike the four-tile view, it registers
     * no click listeners and sets no enabled state.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.fragment_cus_hb3, this);
        tv_compare_last = (TextView) findViewById(R.id.tv_compare_last);
        tv_compare1 = (CompareTextView) findViewById(R.id.tv_compare1);
        tv_compare2 = (CompareTextView) findViewById(R.id.tv_compare2);
        tv_compare_hb_1 = (CompareTextView2) findViewById(R.id.tv_compare_hb_1);
        tv_compare_hb_2 = (CompareTextView2) findViewById(R.id.tv_compare_hb_2);
        lay_compare_hb_1 = (LinearLayout) findViewById(R.id.lay_compare_hb_1);
        lay_compare_hb_2 = (LinearLayout) findViewById(R.id.lay_compare_hb_2);
        lay_compare_hb_3 = (LinearLayout) findViewById(R.id.lay_compare_hb_3);
        tv_compare_hb_title_1 = (TextView) findViewById(R.id.tv_compare_hb_title_1);
        tv_compare_hb_title_2 = (TextView) findViewById(R.id.tv_compare_hb_title_2);
        tv_compare_hb_3 = (TextView) findViewById(R.id.tv_compare_hb_3);
    }

    /**
     * A null bean falls back to a fixed string resource. The bean is not stored.
     */
    public void setLastSelectDayInfo(CustomerSelectDateViewNew.LastSelectDayBean mLastSelectDayBean) {
        if (mLastSelectDayBean != null) {
            tv_compare_last.setText(mLastSelectDayBean.toString());
        } else {
            tv_compare_last.setText(getContext().getString(R.string.repeatcustomer5));
        }
    }

    /**
     * A throwaway date view is built only to compute the bean for the index.
     */
    public void setDefaultDate(int indexDefault) {
        CustomerSelectDateViewNew selectDateView = new CustomerSelectDateViewNew(getContext());
        CustomerSelectDateViewNew.LastSelectDayBean lastSelectDayBean = selectDateView.getLastSelectDayBean(indexDefault, null, null);
        setLastSelectDayInfo(lastSelectDayBean);
    }

    /**
     * Uses default period index 1.
     */
    public void setDefaultDataGktj() {
        setDefaultDate(1);
    }

    /**
     * A null bean returns at once and leaves the tiles as they were. storelist and group_type are
     * only read in the stay branch and the callback.
     */
    public void setDataGktj(CustomerPassengerOverviewEntity.DataBean bean, List<CusStoreList> storelist, String group_type) {
        if(bean==null){
            return;
        }
        // Without arrival data the first tile and its badge are left untouched.
        if(bean.arrive!=null){
            long all = Long.parseLong(StringUtils.getIntStr(bean.arrive.total));
            tv_compare_hb_1.setText(String.valueOf(all),getContext().getString(R.string.repeat_hometab_tv6));
            long lastAll = Long.parseLong(StringUtils.getIntStr(bean.arrive.last_total));
            // Example: last_total 80 and total 100 give (100-80)*100/80 = 25, a positive badge. A
            // zero base shows "--", and a zero current count with a base shows "-100%".
            if(lastAll>0){
                if(all<=0){
                    tv_compare1.setText(false,"-100%");
                }else {
                    String nowStr = String.format(Locale.US, getContext().getString(R.string.repeatcustomer102), (all - lastAll) * 100f / lastAll);
                    float nowChange = Float.parseFloat(nowStr);
                    if (nowChange > 0) {
                        tv_compare1.setText(true, String.format(getContext().getString(R.string.repeatcustomer118), nowStr));
                    } else if (nowChange == 0) {
                        tv_compare1.setDefaultText("0%");
                    } else {
                        tv_compare1.setText(false, String.format(getContext().getString(R.string.repeatcustomer118), nowStr));
                    }
                }
            }else {
                tv_compare1.setDefaultText("--");
            }

        }
        if(!MemberManageMgrUtils.isJinDianGroup(group_type)){
            setIsJinDianGroup(false);

        }else {
            // The stay tile is shown at once, and the store callback may later switch to the text
            // block.
            setIsJinDianGroup(true);
            if(bean.stay!=null){
                // Stay values are parsed as float rather than long, and the current value is
                // formatted by StringUtils.miniuteFomate for display.
                float all = Float.parseFloat(StringUtils.getIntStr(bean.stay.total));
                tv_compare_hb_2.setText(StringUtils.miniuteFomate(String.valueOf(all)),getContext().getString(R.string.repeatcustomer415));
                float lastAll = Float.parseFloat(StringUtils.getIntStr(bean.stay.last_total));
                if(lastAll>0){
                    if(all<=0){
                        tv_compare2.setText(false,"-100%");
                    }else {
                        String nowStr = String.format(Locale.US, getContext().getString(R.string.repeatcustomer102), (all - lastAll) * 100f / lastAll);
                        float nowChange = Float.parseFloat(nowStr);
                        if (nowChange > 0) {
                            tv_compare2.setText(true, String.format(getContext().getString(R.string.repeatcustomer118), nowStr));
                        } else if (nowChange == 0) {
                            tv_compare2.setDefaultText("0%");
                        } else {
                            tv_compare2.setText(false, String.format(getContext().getString(R.string.repeatcustomer118), nowStr));
                        }
                    }
                }else {
                    tv_compare2.setDefaultText("--");
                }
                // Copies the stay total into a final local so the anonymous callback can read it.
                final float finalAll = all;
                // Shows the stay duration only if one of the selected stores has a device of group type "2" or there is stay data
                CStoreManager.getInstance().deliveryFaceDBStoreListByGroupType("2", new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
                    @Override
                    public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeans) {
                        // The break exits only the inner loop, so the outer loop keeps scanning.
                        // The flag stays true once any selected store matches a returned store
                        // that has a non-empty stores list.
                        boolean isHasLiDianDevice = false;
                        if(faceStoreBeans==null||faceStoreBeans.size()<=0||storelist==null||storelist.size()<=0){
                            isHasLiDianDevice = false;
                        }else {
                            for(CusStoreList store:storelist){
                                for(FaceDeviceStoreEntity.FaceStoreBean storeBeans:faceStoreBeans){
                                    // store.store_id is read before equals is called, so each
                                    // entry in storelist needs a non-null store_id.
                                    if(store.store_id.equals(storeBeans.store_id)&&storeBeans!=null&&storeBeans.stores!=null&&storeBeans.stores.size()>0){
                                        isHasLiDianDevice = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // A nonzero stay total keeps the stay tile visible even when no matching
                        // device store is found.
                        if(isHasLiDianDevice||finalAll!=0){
                            lay_compare_hb_2.setVisibility(VISIBLE);
                            lay_compare_hb_3.setVisibility(GONE);
                        }else{
                            lay_compare_hb_2.setVisibility(GONE);
                            lay_compare_hb_3.setVisibility(VISIBLE);
                            // The text block shows one message when no stores are selected and
                            // another when stores are selected but none matched.
                            if(storelist==null||storelist.size()==0){
                                tv_compare_hb_3.setText(R.string.repeatcustomer448);
                            }else {
                                tv_compare_hb_3.setText(R.string.repeatcustomer449);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * True shows the stay tile and hides the text block. False does the reverse and sets the
     * message used when no stores are selected.
     */
    public void setIsJinDianGroup(boolean isJindianGroup){
        if(isJindianGroup){
            lay_compare_hb_2.setVisibility(VISIBLE);
            lay_compare_hb_3.setVisibility(GONE);
        }else{
            lay_compare_hb_2.setVisibility(GONE);
            lay_compare_hb_3.setVisibility(VISIBLE);
            tv_compare_hb_3.setText(R.string.repeatcustomer448);
        }
    }
}
