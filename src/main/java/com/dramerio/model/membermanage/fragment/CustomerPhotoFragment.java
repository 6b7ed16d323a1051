/*
 * Shows a face-analysis customer portrait for the selected stores and date range: headline counts,
 * a male/female bar, a new/returning bar, an age column chart and a visit-frequency pie. Loading
 * runs through pull-to-refresh: onRefresh posts a delayed message to MyHandler, which fetches the
 * store list, fills storelist when it is empty, and then asks CMemberManageManager for the
 * portrait using the store ids, device ids, dates and filter map. The success callback turns the
 * string counts into numbers, works out the percentages and redraws every chart, and both
 * callbacks end the refresh spinner. The store, date and filter pickers return through
 * onActivityResult, which updates the shared selection fields and starts another refresh;
 * non-filter results also post a CustomerTabsRefreshBean for the other tabs. Every pie redraw
 * needs pieChartData1, which initChartData creates, and onStart calls it on first start.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CustomerFilterActivity;
import com.dramerio.model.membermanage.bean.CusProgressBean;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.CustomerPhotoEntity;
import com.dramerio.model.membermanage.listener.ColmChartTouchListener;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CusSexView;
import com.dramerio.model.membermanage.view.CustomerSelectDateViewNew;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.face.CusChooseGroupStoreDeviceActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.popup.SelectStartAndEndTimePopWindow;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.ArcValue;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.ChartBean;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.MemeberPieBean;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SimpleValueFormatter;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

/***************************
 * 
 * 
 * 客户人脸分析-人像分析
 * 
 ***************************/
public class CustomerPhotoFragment extends BaseFragment implements View.OnClickListener, CustomerSelectDateViewNew.CusCallBackListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Bundle key written by newInstance; onCreate reads the same key back into group_id, so the
     * string passed as title is used as the store group id.
     */
    public static final String TITLE = "title";
    private PullableScrollView scrollview;
    /**
     * True until the first refresh starts; onStart draws the empty charts and starts loading only
     * while it is set, so later starts do not wipe loaded charts.
     */
    private boolean mIsFirst = true;
    /**
     * Chooses refreshFinish over loadmoreFinish in finishRefreshOrLoadmore; onRefresh sets it to
     * true before each load.
     */
    private boolean mIsRefresh = true;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Request code for CustomerFilterActivity, checked first in onActivityResult so it is told
     * apart from the date picker (256) and the store picker (0).
     */
    public static final int FILTER_CHOOSE_REQUEST_CODE = 0x201;
    //饼状图
    LinearLayout lay_piechart1;
    private PieChartView pieChart1;
    private PieChartData pieChartData1;

    private boolean hasPieChartLabels = false;
    private boolean hasPieChartLabelsOutside = false;
    private boolean hasPieChartCenterCircle = true;
    private boolean hasPieChartCenterText1 = false;
    private boolean hasPieChartCenterText2 = false;
    private boolean hasPieChartLabelForSelected = false;//手动触摸时再显示数值比例

    /**
     * Arc list given to PieChartData in initChartData and to the pie legend builder;
     * setEmptyPieChartDDPC clears and refills it on each redraw.
     */
    List<ArcValue> pieChart1Values = new ArrayList<ArcValue>();

    //柱状图
    LinearLayout lay_colmchart1;
    private ColumnChartView colChart1;

    CusSexView cussexview;//男女比
    /**
     * Same view class as cussexview; initUI applies the second colour set so the new/returning bar
     * looks different from the male/female bar.
     */
    CusSexView cusxlgkview;//新老顾客
    CustomerSelectDateViewNew mCustomerSelectDateView;
    /**
     * Axis labels from the date view, replaced by the labels the date picker returns, when it
     * returns any.
     */
    String[] months = CustomerSelectDateViewNew.getAxisValues(1, null, null);

    /**
     * Both lists are cleared and rebuilt in initColmChartData, so labels and columns do not pile
     * up across refreshes.
     */
    List<AxisValue> axisValues1 = new ArrayList<AxisValue>();
 
    List<Column> columns1 = new ArrayList<Column>();

    private boolean hasColumnAxes = true;
    private boolean hasColumnAxesNames = true;
    /**
     * With per-column labels off and selected-only labels on, a column's percentage appears only
     * when that column is touched.
     */
    private boolean hasColumnLabels = false;
    private boolean hasColumnLabelForSelected = true;

    private LinearLayout lay_empty_colmchart1;

    NoAvailableView mNoAvailableView;
    /**
     * Age-bucket labels for the column chart's x axis, filled in initUI. Its size sets the column
     * count and the length of the percentage array in the success callback, which writes indices 0
     * to 9, so it must hold at least ten labels.
     */
    private ArrayList<String> allAgeString=new ArrayList<String>();
  
    /**
     * Builds the fragment with the group id stored in its arguments under TITLE, where onCreate
     * expects to find it.
     */
    public static CustomerPhotoFragment newInstance(String title) {
        CustomerPhotoFragment tabFragment = new CustomerPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * group_id starts from the arguments and is replaced by the store picker result; group_type is
     * set only by the store picker and goes to the other tabs in the refresh event.
     */
    String group_id;
    String group_type;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customerphoto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives events for its
        // whole life.
        EventBus.getDefault().register(this);
        group_id = getArguments().getString(TITLE, null);
    }

    TextView tv_customer_photo_top_num, tv_customer_photo_top_hxsm,tv_customer_photo_top_sex, tv_customer_photo_top_gklx, tv_customer_photo_top_nlfb, tv_customer_photo_top_ddpc;
    ImageView tv_customer_photo_top_sex_img;
    /**
     * Moves the store request out of the refresh callback. It holds only a weak reference, so a
     * queued message does not keep the fragment in memory, and onDestroy drops pending messages.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CustomerPhotoFragment> mActivity;
        public MyHandler(CustomerPhotoFragment activity){
            mActivity  =  new WeakReference< CustomerPhotoFragment>(activity);
        }

        @Override
        public void handleMessage( Message msg){
            CustomerPhotoFragment activity = mActivity.get();
            // Message 1 is the one message sent here, by onRefresh after a 100 ms delay.
            switch(msg.what) {
                case 1:
                    activity.requestStoreNum();
                    break;
            }
        }
    }

    /**
     * 请求通道列表数据
     */
    private void initStoreList() {
        // Starts the layout's refresh instead of calling the server here; loading then goes
        // through onRefresh.
        mRefreshLayout.autoRefresh();
    }



	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		// Looks up views in the inflated layout v and sets up both charts; onStart draws into
		// these views, so this has to run first.
		mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
		mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
		// Places the empty-state text using the full screen width and 1.5/8 of the screen height,
		// for example 300 px down on a screen 1600 px tall.
		mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), (ScreenUtils.getScreenHeight(getActivity()) * 1.5f / 8.0f));
		mNoAvailableView.setNoneText("无数据", "请选择门店");
		mNoAvailableView.setVisibility(View.VISIBLE);
		// Tapping the empty-state text starts the whole load again, store list included.
		mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
			@Override
			public void onClickRefresh(View view) {
				mRefreshLayout.autoRefresh();
			}
		});
		scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
		mRefreshLayout.setOnRefreshListener(this);
		mCustomerSelectDateView = (CustomerSelectDateViewNew)(CustomerSelectDateViewNew) v.findViewById(R.id.itemview_selectdate);
		// Gives the date/store header the starting group id and registers this fragment for its
		// taps, which arrive as onclickDate and onclickStore.
		mCustomerSelectDateView.setStoreNum(group_id);
		mCustomerSelectDateView.setCusCallBackListener(this);
		tv_customer_photo_top_num = (TextView) v.findViewById(R.id.tv_customer_photo_top_num);
		tv_customer_photo_top_hxsm = (TextView) v.findViewById(R.id.tv_customer_photo_top_hxsm);
		tv_customer_photo_top_sex = (TextView) v.findViewById(R.id.tv_customer_photo_top_sex);
		tv_customer_photo_top_gklx = (TextView) v.findViewById(R.id.tv_customer_photo_top_gklx);
		tv_customer_photo_top_nlfb = (TextView) v.findViewById(R.id.tv_customer_photo_top_nlfb);
		tv_customer_photo_top_ddpc = (TextView) v.findViewById(R.id.tv_customer_photo_top_ddpc);
		tv_customer_photo_top_sex_img = (ImageView) v.findViewById(R.id.tv_customer_photo_top_sex_img);
		tv_customer_photo_top_hxsm.setOnClickListener(this);

		lay_piechart1 = (LinearLayout) v.findViewById(R.id.lay_piechart1);
		pieChart1 = (PieChartView) v.findViewById(R.id.pieChart1);
		pieChart1.setValueSelectionEnabled(hasPieChartLabelForSelected);
		// The pie fills 80% of its circle area and cannot be spun by touch.
		pieChart1.setCircleFillRatio(0.8f);
		pieChart1.setChartRotationEnabled(false);
		pieChart1.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
		cussexview = (CusSexView) v.findViewById(R.id.cussexview);
		
		cusxlgkview = (CusSexView) v.findViewById(R.id.cusxlgkview);
		cusxlgkview.setColor(CusSexView.left_percent_bg2, CusSexView.right_percent_bg2, CusSexView.left_tv_color2, CusSexView.right_tv_color2);
		
		lay_colmchart1 = (LinearLayout) v.findViewById(R.id.lay_colmchart1);
		colChart1 = (ColumnChartView) v.findViewById(R.id.colmchart1);
		lay_empty_colmchart1 = (LinearLayout) v.findViewById(R.id.lay_empty_colmchart1);
		// Zoom is disabled, so the horizontal zoom type has no effect unless zoom is turned on.
		colChart1.setZoomEnabled(false);
		colChart1.setZoomType(ZoomType.HORIZONTAL);
		colChart1.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
		colChart1.setOnTouchListener(new ColmChartTouchListener(scrollview));
		colChart1.setValueSelectionEnabled(hasColumnLabelForSelected);
		
		// Cleared before filling so that a second initUI does not duplicate labels; only each
		// item's display text is kept.
		allAgeString.clear();
		ArrayList<SelectCommBaseWindow.SelectItemBean> allAgeBean=SelectCommStrWindow.getAllAgeStringList2(getActivity());
		for(SelectCommBaseWindow.SelectItemBean bean:allAgeBean){
			allAgeString.add(bean.showStr);
		}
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
	public void onStart() {
		super.onStart();
		// Runs only before the first refresh: empty charts are drawn so the page has its layout
		// before data arrives, then loading starts. initChartData has to come before any pie
		// redraw because it creates pieChartData1.
		if (mIsFirst) {
			//显示空的柱状图数据
			initColmChartData(false, null);
			//显示空的男女比
			setEmptySexPercentData();
			//显示空的老新顾客占比
			setEmptyXLGKPercentData();
			//显示空的到店频次
			initChartData();
			scrollview.smoothScrollTo(0, 0);
			initStoreList();
		}
	}

    /**
     * Explains the portrait to the user; both buttons only close the dialog.
     */
    private void showTipDialog() {
        new DialogBuilder(getActivity()).title(getString(R.string.customerphoto12))
                .sureText(getString(R.string.customerphoto32))
                .message(getString(R.string.customerphoto31))
                .setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build().show();
    }

    /**
     *  初始化柱状图的数据
     */
    private void initColmChartData(boolean isHttpRequest, float[] values1) {
        // Rebuilds the age column chart with one column per age label. The value comes from
        // values1 only when isHttpRequest is set and values1 is not null, and is 0 otherwise; when
        // it is used, values1 needs at least as many entries as allAgeString.
        axisValues1.clear();
        columns1.clear();

        int[] colors = {ChartUtils.COLOR_CHART1};
        String[] contents = {getString(R.string.customerphoto22)};

        for (int i = 0; i < allAgeString.size(); ++i) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            float f = 0;
            if (isHttpRequest && null != values1) {
                f = values1[i];
            }
            ColumnValue columnValue = new ColumnValue(f, colors[0]);
            // The label is the raw float plus a percent sign, so 12.5 becomes "12.5%" and a zero
            // column reads "0.0%".
            columnValue.setLabel((f + "%").toCharArray());
            values.add(columnValue);
            String xValue = allAgeString.get(i);
            // x axis value i matches column index i, which the viewport below relies on.
            axisValues1.add(new AxisValue(i).setLabel(xValue.toCharArray()));

            Column column = new Column(values);
            column.setHasLabels(hasColumnLabels);
            column.setHasLabelsOnlyForSelected(hasColumnLabelForSelected);
            columns1.add(column);
        }

        ColumnChartData colData1 = new ColumnChartData(columns1);
        // Each column fills 40% of its slot.
        colData1.setFillRatio(0.4f);
        // xy轴
        if (hasColumnAxes) {
            Axis axisX = new Axis(axisValues1);
            Axis axisY = new Axis();
            axisY.setHasLines(true);
            colData1.setAxisXBottom(axisX.setTextColor(ChartUtils.COLOR_e3d3e3));
            axisY.setTextColor(ChartUtils.COLOR_e3d3e3);
            // Y labels use the scale-1 formatter with zero digits and a % suffix, so a tick at 20
            // reads "20%".
            axisY.setFormatter(new RightValueFormater(1, 0, null, "%".toCharArray()));
            axisY.setInside(false);
            if (hasColumnAxesNames) {
                axisX.setName("年龄");
                axisY.setName("");
            }
            colData1.setAxisYLeft(axisY);
        } else {
            colData1.setAxisXBottom(null);
            colData1.setAxisYLeft(null);
        }
        colChart1.setColumnChartData(colData1);
        // Reads the chart's maximum height after the data is set and falls back to 10 when that
        // height is 0, so the y range is never empty.
        float top = 10;
        top = colChart1.getMaximumViewport().height();
        if (top == 0) {
            top = 10;
        }
        // X runs from -0.5 to the label count minus 0.5, one column centred on each index with half
        // a unit of margin on each side. The current viewport is set equal to the maximum one.
        final Viewport tempViewport1 = new Viewport(-0.5f,
                top,
                allAgeString.size() - 0.5f,
                0);
        // With ten age labels the x range is -0.5 to 9.5.
        colChart1.setMaximumViewport(tempViewport1);
        colChart1.setCurrentViewport(tempViewport1, false);

        // The legend has one entry per colour (one entry here) and is drawn into lay_colmchart1 by
        // ChartAddGridUtils each time the chart is rebuilt.
        List<ChartBean> values = new ArrayList<ChartBean>();
        for (int i = 0; i < colors.length; ++i) {
            ChartBean bean = new ChartBean();
            bean.content = contents[i];
            bean.color = colors[i];
            values.add(bean);
        }
        ChartAddGridUtils addCusUtils = new ChartAddGridUtils();
        addCusUtils.addChartGridView(getActivity(), lay_colmchart1, values, 1, ChartAddGridUtils.TypeGravity.Center);
    }

    private void initChartData() {
        // Creates the pie data object that every later redraw and the touch listener use, then
        // draws the empty state; labels are shown inside the arcs.
        pieChartData1 = new PieChartData(pieChart1Values);
        pieChartData1.setHasLabels(true);//显示百分比
        pieChartData1.setHasLabelsOnlyForSelected(false);
        // 是否在弧线外面显示
        pieChartData1.setHasLabelsOutside(false);
        // 是否在中间显示圆
        pieChartData1.setHasCenterCircle(hasPieChartCenterCircle);
        // 中心圆相对饼图半径的大小
        pieChartData1.setCenterCircleScale(0.5f);
        // 中心圆的颜色
        pieChartData1.setCenterCircleColor(ChartUtils.COLOR_WHITE);

        setEmptyPieChartDDPC();
    }

    /**
     *  初始化空的男女比数据
     */
    private void setEmptySexPercentData() {
        // Zero counts and "0" percents for both sides.
        initPercent(0,"0",0,"0");
    }

    /**
     *  初始化空的新老顾客数据
     */
    private void setEmptyXLGKPercentData() {
        initXLGKPercent(0,"0",0,"0");
    }
    /**
     * 初始化空的到店频次数据
     */
    private void setEmptyPieChartDDPC() {
        // The first arc gets value 100 and the rest 0, so the pie draws as one full circle while
        // every label reads 0%.
        MemeberPieBean[] pieBeans = new MemeberPieBean[]{new MemeberPieBean(100, "0%"),
                new MemeberPieBean(0, "0%"),
                new MemeberPieBean(0, "0%"),
                new MemeberPieBean(0, "0%")
        };
        setEmptyPieChartDDPC(pieBeans);
    }

    private void setEmptyPieChartDDPC(MemeberPieBean[] pieBeans) {
        // The arcs are replaced only when beans are supplied.
        if (pieBeans.length > 0) {
            pieChart1Values.clear();
        }
        for (int i = 0; i < pieBeans.length; ++i) {
            ArcValue mArcValue = new ArcValue(pieBeans[i].value);
            mArcValue.setLabel((pieBeans[i].percent + "").toCharArray());

            // The arc index fixes colour and category. 0 to 3 follow the order in which the
            // success callback fills them: first, second, third, then fouth plus fouthplus. Higher
            // indices get no colour or content.
            if (i == 0) {
                mArcValue.setColor(ChartUtils.COLOR_CHART1);
                mArcValue.setContent(getString(R.string.customerphoto24) + pieBeans[i].percent);
            } else if (i == 1) {
                mArcValue.setColor(ChartUtils.COLOR_CHART2);
                mArcValue.setContent(getString(R.string.customerphoto25) + pieBeans[i].percent);
            } else if (i == 2) {
                mArcValue.setColor(ChartUtils.COLOR_CHART3);
                mArcValue.setContent(getString(R.string.customerphoto26) + pieBeans[i].percent);
            }
            if (i == 3) {
                mArcValue.setColor(ChartUtils.COLOR_CHART4);
                mArcValue.setContent(getString(R.string.customerphoto27) + pieBeans[i].percent);
            }


            mArcValue.setArcSpacing(0);
            pieChart1Values.add(mArcValue);
        }
        // Selection is turned on at every redraw, overriding the value initUI set from
        // hasPieChartLabelForSelected.
        pieChart1.setValueSelectionEnabled(true);
        // 显示中间文字
        pieChartData1.setCenterText2(pieBeans[0].percent);
        pieChartData1.setCenterText1(getString(R.string.customerphoto24));

        pieChartData1.setCenterText1Color(ChartUtils.COLOR_333333);
        // Font sizes are converted from dimension pixels to sp for the chart library.
        pieChartData1.setCenterText1FontSize(ChartUtils.px2sp(getResources()
                .getDisplayMetrics().scaledDensity, (int) getResources()
                .getDimension(R.dimen.textsize_dp_12)));

        pieChartData1.setCenterText2Color(ChartUtils.COLOR_CHART1);
        pieChartData1.setCenterText2FontSize(ChartUtils.px2sp(getResources()
                .getDisplayMetrics().scaledDensity, (int) getResources()
                .getDimension(R.dimen.textsize_dp_20)));
        pieChart1.setPieChartData(pieChartData1);

        ChartAddGridUtils addCusUtils = new ChartAddGridUtils();
        // The legend is rebuilt from the new arcs on each redraw.
        addCusUtils.addPieChartGridView(getActivity(),lay_piechart1,pieChart1Values,2,ChartAddGridUtils.TypeGravity.Left);

        if (pieBeans.length > 0) {
            // The listener captures this call's pieBeans, so touching an arc shows that arc's
            // percent from the latest redraw; its title and colour follow the same index mapping
            // as the arcs.
            pieChart1.setOnValueTouchListener(new PieChartView.PieChartOnValueTouchListener() {
                @Override
                public void onValueTouched(int selectedArc, ArcValue value) {
                    // 根据选中的扇区更新中间文字
                    if (selectedArc == 0) {
                        pieChartData1.setCenterText1(getString(R.string.customerphoto24));
                        pieChartData1.setCenterText2Color(ChartUtils.COLOR_CHART1);
                    } else if (selectedArc == 1) {
                        pieChartData1.setCenterText1(getString(R.string.customerphoto25));
                        pieChartData1.setCenterText2Color(ChartUtils.COLOR_CHART2);
                    } else if (selectedArc == 2) {
                        pieChartData1.setCenterText1(getString(R.string.customerphoto26));
                        pieChartData1.setCenterText2Color(ChartUtils.COLOR_CHART3);
                    }
                    if (selectedArc == 3) {
                        pieChartData1.setCenterText1(getString(R.string.customerphoto27));
                        pieChartData1.setCenterText2Color(ChartUtils.COLOR_CHART4);
                    }

                    pieChartData1.setCenterText2(pieBeans[selectedArc].percent);
                }

                @Override
                public void onNothingTouched() {
                }
            });
        }

    }

 

    /**
     * 男女比例条
     */
    public void initPercent(long manNum,String manPercent,long womanNum,String womanPercent) {
        // The percent strings are used twice: inside the labels formatted from repeatcustomer123
        // and repeatcustomer124 with each count, and as the split values for the bar itself.
        String leftPercent = String.valueOf(manPercent);
        String rightPercent = String.valueOf(womanPercent);
        CusProgressBean mCusProgressBean = new CusProgressBean(
        		String.format(getString(R.string.repeatcustomer123),
        				String.valueOf(manNum), leftPercent), 
                String.format(getString(R.string.repeatcustomer124), 
                		String.valueOf(womanNum), rightPercent),
                leftPercent,rightPercent);
        cussexview.setCusProgressBean(mCusProgressBean);

    }

    /**
     * 新老顾客比例条
     */
    public void initXLGKPercent(long manNum,String manPercent,long womanNum,String womanPercent) {
        // Same pattern as initPercent for the new/returning bar; here the man and woman parameters
        // receive the first and firstplus counts.
        String leftPercent = String.valueOf(manPercent);
        String rightPercent = String.valueOf(womanPercent);
        CusProgressBean mCusProgressBean = new CusProgressBean(String.format(getString(R.string.customerphoto20), String.valueOf(manNum), leftPercent),
                String.format(getString(R.string.customerphoto21), String.valueOf(womanNum), rightPercent),leftPercent,rightPercent);
        cusxlgkview.setCusProgressBean(mCusProgressBean);

    }


	@Override
    public void onClick(View v) {
        int id = v.getId();
        // Of this fragment's views, only the portrait explanation text uses this click listener.
        if (id == R.id.tv_customer_photo_top_hxsm) {
            showTipDialog();
        }
    }
    
    /**
     * Selected stores and their devices. It is filled from the server list only while empty,
     * replaced by the store picker, and read to build the store and device id strings for the
     * portrait request.
     */
    private List<CusStoreList> storelist = new ArrayList<CusStoreList>();
    private void requestStoreNum() {
    	// Fetches face-device stores for group_id. The callback first seeds storelist if nothing
    	// is selected, then either loads the portrait or shows the empty view and ends the
    	// refresh.
    	CStoreManager.getInstance().deliveryFaceDBStoreList(null, group_id, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
			@Override
			public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeans) {
				// A non-empty storelist, such as one chosen in the store picker, is kept, so a
				// refresh does not overwrite the user's choice.
				if (storelist == null || storelist.isEmpty()) {
					storelist.clear();
					if (null != faceStoreBeans && !faceStoreBeans.isEmpty()) {
						for (FaceDeviceStoreEntity.FaceStoreBean b : faceStoreBeans) {
							CusStoreList store = new CusStoreList();
							store.store_id = b.store_id;
							store.store_name = b.store_name;
							store.devicelist = new ArrayList<CusStoreList.CusDeviceBean>();
							
							// Each server device becomes a CusDeviceBean that keeps its auto id,
							// alias, store id and channel, which getSelectdeviceIds joins later.
							for(FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores){
								CusStoreList.CusDeviceBean device = new CusStoreList.CusDeviceBean();
								device.deviceautoid = bean.device_auto_id;
								device.devicename = bean.alias;
								device.storeid = bean.store_id;
								device.setChannel_id(bean.getChannel_id());
								store.devicelist.add(device);
							}
							storelist.add(store);
						}
					}
				}
				// This decision uses the server result rather than storelist, so an empty server
				// list shows the empty view even if stores were chosen earlier.
				if (null != faceStoreBeans && !faceStoreBeans.isEmpty()) {
					mNoAvailableView.setVisibility(View.GONE);
					requestHttpData();
				} else {
					mNoAvailableView.setVisibility(View.VISIBLE);
					// Ends the spinner with 0 here, the same code a successful load uses.
					finishRefreshOrLoadmore(0);
				}
			}
		});
    }

    @Override
    public void onDestroy() {
        // Drops any queued store request so it cannot run after the fragment is destroyed.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    
    @Override
    public void onRefresh( PullToRefreshLayout pullToRefreshLayout) {
        // Clearing mIsFirst stops onStart from redrawing the empty charts on later starts.
        mIsFirst = false;
        mIsRefresh = true;
        
        // The store request runs 100 ms later through the handler, not inline.
        hander.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
    
    /**
     * Callers pass 0 on success or when the store list is empty, and 1 when the request fails.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }


    @Override
    public void onclickDate() {
        // Sends the current range index and dates to the date picker; its result returns with
        // request code 256.
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
        intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
        startActivityForResult(intent, 256);
    }
    private int mIndex = 1;

  	SelectStartAndEndTimePopWindow.SelectTimeBean startTime;
  	SelectStartAndEndTimePopWindow.SelectTimeBean endTime;
  	SelectCommBaseWindow.SelectItemBean mSelectAgeBean ;
  	SelectCommBaseWindow.SelectItemBean mSelectSexBean;
  	SelectCommBaseWindow.SelectItemBean mSelectDdpcBean;
  	SelectCommBaseWindow.SelectItemBean mSelectXlgkBean;
  	SelectCommBaseWindow.SelectItemBean mSelectShenfenBean;//顾客身份
  	
  	/**
  	 * Sends the current filter selections so the filter screen opens with them; any of them may be
  	 * null before the first filter result.
  	 */
  	public void startToFilterActivity() {
        Intent intent = new Intent(getActivity(), CustomerFilterActivity.class);
        intent.putExtra("extra_starttime", startTime);
        intent.putExtra("extra_endtime", endTime);
        intent.putExtra("extra_age", mSelectAgeBean);
        intent.putExtra("extra_sex", mSelectSexBean);
        intent.putExtra("extra_ddpc", mSelectDdpcBean);
        intent.putExtra("extra_xlgk", mSelectXlgkBean);
        intent.putExtra("extra_shenfen", mSelectShenfenBean);
        intent.putExtra("extra_filter_FLAG", 0);
        startActivityForResult(intent, FILTER_CHOOSE_REQUEST_CODE);
    }

  	Map<String,String> filterparams = new HashMap<String, String>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a missing intent changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
        	if (requestCode == FILTER_CHOOSE_REQUEST_CODE) {
	      		  startTime =(SelectStartAndEndTimePopWindow.SelectTimeBean) data.getSerializableExtra("extra_starttime");
	      		  endTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) data.getSerializableExtra("extra_endtime");
	      		  mSelectAgeBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_age");
	      		  mSelectSexBean= (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_sex");
	      		  mSelectDdpcBean= (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_ddpc");
	      		  mSelectXlgkBean= (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_xlgk");
	      		  mSelectShenfenBean= (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_shenfen");
	      		  
	      		  // The whole filter map is replaced and passed as filterparams in the next
	      		  // portrait request.
	      		  filterparams = (Map<String,String>) data.getSerializableExtra("extra_all_string");
	      		  
        		scrollview.scrollTo(0, 0);
        		// The filter path refreshes only this tab and posts no event.
        		mRefreshLayout.autoRefresh();
        	}else{
			// Any other OK result (the date picker at 256, the store picker at 0, or another code)
			// refreshes this tab and notifies the others.
			CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();
			if (requestCode == 256) {
				CustomerSelectDateViewNew.ChooseDateInfo bean = mCustomerSelectDateView.getDateArray(data);
				// mIndex is kept so the next date picker opens on the same range type; months
				// keeps its old labels when none are returned.
				mIndex = bean.mIndex;
				if (bean.axisValues != null) {
					months = bean.axisValues;
				}
			} else if (requestCode == 0) {
				// The picked stores replace the old selection entirely; an empty or missing list
				// leaves storelist empty, so the next store request refills it with every server
				// store.
				storelist.clear();
				List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra("store_list");
				if (list != null) {
					storelist.addAll(list);
				}
				if (storelist != null) {
					mCustomerSelectDateView.setStoreNum2(storelist);
				}
				// The group id and type from the picker are used in later store requests and in
				// the refresh event.
				group_id = data.getStringExtra("curentgroupid");
				group_type = data.getStringExtra("curentgrouptype");
			}
			scrollview.scrollTo(0, 0);
			mRefreshLayout.autoRefresh();

			mCustomerTabsRefreshBean.mIndex = mIndex;
			mCustomerTabsRefreshBean.mChooseList = storelist;
			mCustomerTabsRefreshBean.groupid = group_id;
			mCustomerTabsRefreshBean.grouptype = group_type;
			mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
			mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();
			// 各种条件改变后，刷新页面
			mCustomerTabsRefreshBean.tabRefreshGKHX = false;
			mCustomerTabsRefreshBean.tabRefreshKLFX = true;
			mCustomerTabsRefreshBean.tabRefreshXFFX = true;
			mCustomerTabsRefreshBean.tabRefreshHTKFX = true;
			mCustomerTabsRefreshBean.tabRefreshDDJL = true;
			mCustomerTabsRefreshBean.tabRefreshHMDGKGL = true;
			EventBus.getDefault().post(mCustomerTabsRefreshBean);
        }}
    }

    /**
     * Receives refresh events, including the one this fragment posts, and does nothing with them.
     */
    public void onEventMainThread(CustomerTabsRefreshBean  mCustomerTabsRefreshBean) {
    }
    @Override
    public void onclickStore() {
        // The store picker gets the current selection and group; its result returns with request
        // code 0.
        Intent intent = new Intent(getContext(), CusChooseGroupStoreDeviceActivity.class);
        intent.putExtra("store_list", (Serializable) storelist);
        intent.putExtra("curentgroupid", group_id);
        intent.putExtra("is_only_jindian", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Joins store ids with commas, so stores 12 and 34 give "12,34", and returns null when nothing
     * is selected. Removing the trailing comma works because a non-empty list appends at least one
     * comma.
     */
    public String getSelectStoreIds() {
        String storeids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList store : storelist) {
                builder.append(store.getStoreId() + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
            storeids = builder.toString();
        }
        return storeids;
    }

    /**
     * Joins every selected device as deviceautoid_channel, for example "7_2,8_1". It returns an
     * empty string when the selected stores have no devices and null when no store is selected.
     */
    public String getSelectdeviceIds() {
        String deviceids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList store : storelist) {
                if (store.devicelist != null && store.devicelist.size() > 0) {
                    for (CusStoreList.CusDeviceBean bean : store.devicelist) {
                        builder.append(bean.deviceautoid + "_" + bean.getChannel_id() + ",");
                    }
                }
            }
            if(builder.toString().length() > 0){
            builder.deleteCharAt(builder.length() - 1);
            }
            deviceids = builder.toString();
        }
        return deviceids;
    }


    private void requestHttpData() {
        requestCustomerPhoto();
    }

    /**人像分析*/
	private void requestCustomerPhoto() {
        // Sends the selected store and device ids, the header's date range, ComParams.CODE.TYPE1
        // and the filter map; each callback ends the refresh before doing anything else.
        CMemberManageManager.getInstance().requestFaceCustomeranalysV3(
                getSelectStoreIds(),
                getSelectdeviceIds(),
        		mCustomerSelectDateView.getStartDate(),
                mCustomerSelectDateView.getEndDate(),
                ComParams.CODE.TYPE1,filterparams,
                new MemberCallBackListener<CustomerPhotoEntity>() {
                    @Override
                    public void onRequestSuccess(CustomerPhotoEntity memeberBaseEntity) {
                        // The spinner is ended before the guard, so a detached fragment or an
                        // empty response still stops refreshing.
                        finishRefreshOrLoadmore(0);
                        if (getActivity() == null || memeberBaseEntity == null || memeberBaseEntity.data == null)
                            return;
                        
                        //进店人次
                        tv_customer_photo_top_num.setText(memeberBaseEntity.data.all);
                        //性别
                        long male = StringUtils.strToLong(memeberBaseEntity.data.male);
                        long female = StringUtils.strToLong(memeberBaseEntity.data.female);
                        // Both comparisons use strict greater-than, so a tie shows the girl icon
                        // with customerphoto13, and customerphoto29 for the new/returning summary.
                        tv_customer_photo_top_sex_img.setBackgroundResource(male > female ? R.drawable.icon_customer_sex_boy : R.drawable.icon_customer_sex_girl);
                        tv_customer_photo_top_sex.setText(male > female ? R.string.customerphoto14 : R.string.customerphoto13);
                        //老新顾客
                        long first = StringUtils.strToLong(memeberBaseEntity.data.first);
                        long firstplus = StringUtils.strToLong(memeberBaseEntity.data.firstplus);
                        tv_customer_photo_top_gklx.setText(first > firstplus ? R.string.customerphoto28 : R.string.customerphoto29);
                        //年龄分布
                        LinkedHashMap<String ,Long> treeMap = new LinkedHashMap<String,Long>();
                        treeMap.put(getString(R.string.repeatcustomer192_old),StringUtils.strToLong(memeberBaseEntity.data.age18));
                        treeMap.put(getString(R.string.repeatcustomer193_old),StringUtils.strToLong(memeberBaseEntity.data.age25));
                        treeMap.put(getString(R.string.repeatcustomer194_old),StringUtils.strToLong(memeberBaseEntity.data.age30));
                        treeMap.put(getString(R.string.repeatcustomer195_old),StringUtils.strToLong(memeberBaseEntity.data.age35));
                        treeMap.put(getString(R.string.repeatcustomer196_old),StringUtils.strToLong(memeberBaseEntity.data.age40));
                        treeMap.put(getString(R.string.repeatcustomer197_old),StringUtils.strToLong(memeberBaseEntity.data.age45));
                        treeMap.put(getString(R.string.repeatcustomer198_old),StringUtils.strToLong(memeberBaseEntity.data.age50));
                        treeMap.put(getString(R.string.repeatcustomer199_old),StringUtils.strToLong(memeberBaseEntity.data.age55));
                        treeMap.put(getString(R.string.repeatcustomer200_old),StringUtils.strToLong(memeberBaseEntity.data.age60));
                        treeMap.put(getString(R.string.repeatcustomer201_old),StringUtils.strToLong(memeberBaseEntity.data.age60plus));
                        
                        List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(treeMap.entrySet());
                        Collections.sort(list,new Comparator<Map.Entry<String, Long>>() {
                            //降序排序
                            public int compare(Map.Entry<String, Long> o1,
                                    Map.Entry<String, Long> o2) {
                                return o2.getValue().compareTo(o1.getValue());
                            }

                        });
                        for (Map.Entry <String, Long> e : list){
                            L.i("devlog6666",e.getKey()+":"+e.getValue());
                        }
                        try{
                        	// Shows the labels of the two largest buckets: if age25 is 40, age30
                        	// is 30 and the rest are smaller, those two labels appear. "--" is
                        	// shown if two entries cannot be read.
                        	tv_customer_photo_top_nlfb.setText(list.get(0).getKey()+"；"+list.get(1).getKey());
                        }catch(Exception e){
                            L.i("devlog6666","年龄断排序报错了，。。。");
                            tv_customer_photo_top_nlfb.setText("--");
                        }
                        
                        //到店频次
                        float all = StringUtils.strToFloat(memeberBaseEntity.data.all);
                        float user_count = StringUtils.strToFloat(memeberBaseEntity.data.user_count);
                        if (user_count > 0) {
                        	// Average visits per person: all 150 over user_count 100 gives 1.5,
                        	// formatted with repeatcustomer102; with no users "0" is shown.
                        	float percent = 1.0f*all/(user_count);
                            tv_customer_photo_top_ddpc.setText(String.format(getString(R.string.customerphoto30),String.format(getString(R.string.repeatcustomer102),percent)));
                        } else {
                            tv_customer_photo_top_ddpc.setText(String.format(getString(R.string.customerphoto30),"0"));
                        }
                        
                        //初始化男女比
                        if((male + female)>0){
                        	// The male share is a percent of male plus female, so 30 and 70 give
                        	// 30 and 70. The female side is 100 minus the male share, so the two
                        	// sides make 100 before formatting; with no counts the bar falls back
                        	// to zeros.
                        	String percentMan = String.format(getString(R.string.repeatcustomer102),(male*1.0f/(male + female)*100.0f));
                        	String percentWoMan = String.format(getString(R.string.repeatcustomer102),(100-(male*1.0f/(male + female)*100.0f)));
                        	initPercent(male,percentMan,female,percentWoMan);
                        	
                        }else{
                        	setEmptySexPercentData();
                        }
                        if((first + firstplus) >0){
                        	// Same split for the first and firstplus counts: 20 and 80 give 20 and
                        	// 80.
                        	String percentfirst = String.format(getString(R.string.repeatcustomer102),(first*1.0f/(first + firstplus)*100.0f));
                        	String percentfirstplus = String.format(getString(R.string.repeatcustomer102),(100-(first*1.0f/(first + firstplus)*100.0f)));
                        	initXLGKPercent(first,percentfirst,firstplus,percentfirstplus);
                        }else{
                        	setEmptyXLGKPercentData();
                        }
                        // Age percentages are taken against all, not against the sum of the
                        // buckets, and rounded by floatDecimal2; age25 at 30 with all at 150 gives
                        // 20. When all is 0 the array stays at zeros, and both branches draw the
                        // chart.
                        float[] values1 = new float[allAgeString.size()];
                        if (all > 0) {
                            values1[0] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age18) * 100.0f / all);
                            values1[1] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age25) * 100.0f / all);
                            values1[2] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age30) * 100.0f / all);
                            values1[3] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age35) * 100.0f / all);
                            values1[4] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age40) * 100.0f / all);
                            values1[5] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age45) * 100.0f / all);
                            values1[6] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age50) * 100.0f / all);
                            values1[7] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age55) * 100.0f / all);
                            values1[8] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age60) * 100.0f / all);
                            values1[9] = StringUtils.floatDecimal2(StringUtils.strToLong(memeberBaseEntity.data.age60plus) * 100.0f / all);

                            initColmChartData(true, values1);
                        } else {
                            initColmChartData(true, values1);
                        }
                        //到店频次
                        if (all > 0) {
                            // Four arcs: first, second, third, and fouth plus fouthplus merged,
                            // each as a percent of all with "%" appended; first at 60 with all at
                            // 150 gives 40. When all is 0 the empty full-circle pie is drawn
                            // instead.
                            MemeberPieBean[] pieBeans =new MemeberPieBean[4];
                            
                            long second = StringUtils.strToLong(memeberBaseEntity.data.second);
                        	long third = StringUtils.strToLong(memeberBaseEntity.data.third);
                        	long fouthplus = StringUtils.strToLong(memeberBaseEntity.data.fouth)
                        			+ StringUtils.strToLong(memeberBaseEntity.data.fouthplus);
                        	
                        	pieBeans[0] = new MemeberPieBean(first,String.format(getString(R.string.repeatcustomer102),
                        			first*100.0f/all)+"%");
                        	pieBeans[1] = new MemeberPieBean(second,String.format(getString(R.string.repeatcustomer102),
                        			second*100.0f/all)+"%");
                        	pieBeans[2] = new MemeberPieBean(third,String.format(getString(R.string.repeatcustomer102),
                        			third*100.0f/all)+"%");
                        	pieBeans[3] = new MemeberPieBean((fouthplus),String.format(getString(R.string.repeatcustomer102),
											 (fouthplus*100.0f/all))+"%");

                        	setEmptyPieChartDDPC(pieBeans);
                        } else {
                            setEmptyPieChartDDPC();
                        }


                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        // On failure only the spinner is ended; the charts keep what they last
                        // showed.
                        finishRefreshOrLoadmore(1);
                    }
                });
    }
	/**
	 * Created with the fragment; onRefresh posts to it and onDestroy clears it.
	 */
	private final MyHandler hander = new MyHandler(this);

	/**
	 * Axis formatter that multiplies the last value by scale before the standard formatting; with
	 * scale 1, as the y axis uses it, values print unchanged with the given suffix.
	 */
	private class RightValueFormater extends SimpleValueFormatter {
        private float scale;

        public RightValueFormater(float scale, int digits, char[] prependedText, char[] apendedText) {
            super(digits, true, prependedText, apendedText);
            this.scale = scale;
        }

        @Override
        public int formatAutoValue(char[] formattedValue, float[] values, int digits) {
            // Changes the caller's array in place, and only its last element is scaled.
            int index = values.length - 1;
            values[index] *= scale;
            return super.formatAutoValue(formattedValue, values, digits);
        }
    }


}
