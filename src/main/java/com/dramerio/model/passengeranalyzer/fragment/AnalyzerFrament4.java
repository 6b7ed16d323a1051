/*
 * Shows a store's daily passenger counts with daily weather and holiday marks on one bar-and-line
 * chart, and one day's hourly counts with hourly temperature on a second chart. Picking a date
 * range or a store opens an activity for a result, and onActivityResult saves the choice and calls
 * request(). request() sends the day requests (counts, weather, festivals) and the hour requests
 * (counts, weather). Replies arrive through the onEventMainThread overloads, which cache each
 * result and call dealDayData or dealHourData; each of those draws only after every reply of its
 * round has come in. Tapping a day bar sets clickIndex, so the hour requests use that day's date.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerComparisonOptionsActivity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerHourEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
import com.dramerio.model.passengeranalyzer.view.chart.BarBean;
import com.dramerio.model.passengeranalyzer.view.chart.BarLineChart;
import com.dramerio.model.thridpart.activity.ChooseTimeActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuFestivalEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllDateEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuWeatherEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuWeatherHourEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger.PassengerManager;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ChartViewUtils;

public class AnalyzerFrament4 extends BaseFragment {
    /**
     * Shared request state: requestDayData writes the current range, store and devices into it,
     * and the hour and weather requests read their dates back from it.
     */
    private AnalyzerReq reqCur = new AnalyzerReq();
    private TextView analyzerFrag4_time_text;
    private TextView analyzerFrag4_store_text;
    private BarLineChart analyzerFrag4_chart;
    private BarLineChart analyzerFrag4_chart_hour;
    private LinearLayout analyzerFrag4_chartLL;
    private LinearLayout analyzerFrag4_chart_hourLL;
    private TextView selected_date_weather;
    private ChooseTimeBean chooseTime;
    /**
     * Index of the day bar picked on the day chart, or -1 for none; it selects the date for the
     * hour requests and is reset to -1 once an hour round has been drawn.
     */
    private int clickIndex=-1;
    /**
     * Selected store id; request() refuses to run while this is null or empty.
     */
    private String storeid = "";
    /**
     * Comma-separated device auto ids of the selected store, for example "a,b", sent as
     * entry_device_ids.
     */
    private String devices="";
    /**
     * Request codes that onActivityResult uses to tell the time picker's result from the store
     * picker's result.
     */
    private final int REQUEST_TIME = 1;
    private final int REQUEST_STORE = 2;
    @Override
    protected int getLayoutResId() {
        return R.layout.passengeranalyzer_query;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initViews();
    }

    /**
     * Binds the views, configures both charts the same way except for the hour chart's line
     * colour, wires the click listeners, and ends with initData so the default range exists before
     * any request.
     */
    private void initViews() {
        analyzerFrag4_time_text = (TextView) act.findViewById(R.id.analyzerFrag4_time_text);
        analyzerFrag4_store_text = (TextView) act.findViewById(R.id.analyzerFrag4_store_text);
        analyzerFrag4_chart = (BarLineChart) act.findViewById(R.id.analyzerFrag4_chart);
        analyzerFrag4_chart_hour = (BarLineChart) act.findViewById(R.id.analyzerFrag4_chart_hour);
        analyzerFrag4_chartLL = (LinearLayout) act.findViewById(R.id.analyzerFrag4_chartLL);
        analyzerFrag4_chart_hourLL = (LinearLayout) act.findViewById(R.id.analyzerFrag4_chart_hourLL);
        selected_date_weather = (TextView) act.findViewById(R.id.selected_date_weather);

        // One bar per slot, with the same three legend names on both charts.
        analyzerFrag4_chart.setBarNum(1);
        analyzerFrag4_chart.setLoading(false);
        analyzerFrag4_chart.setName(getString(R.string.analyzer_klcx44), getString(R.string.analyzer_klcx45), getString(R.string.analyzer_klcx46));
        analyzerFrag4_chart.setBaseLineAndText(true);

        analyzerFrag4_chart_hour.setBarNum(1);
        analyzerFrag4_chart_hour.setLoading(false);
        analyzerFrag4_chart_hour.setName(getString(R.string.analyzer_klcx44), getString(R.string.analyzer_klcx45), getString(R.string.analyzer_klcx46));
        analyzerFrag4_chart_hour.setLineColor(BarLineChart.lineColor2);
        analyzerFrag4_chart_hour.setBaseLineAndText(true);

        analyzerFrag4_time_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime();
            }
        });
        analyzerFrag4_store_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStore();
            }
        });
        // Picking a day bar refreshes only the hour chart and its weather; the day chart keeps its
        // data.
        analyzerFrag4_chart.setOnSelectListener(new BarLineChart.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                clickIndex=index;
                requestHourData(reqCur);
                requestHourWeather(reqCur);
            }
        });
        initData();
    }


    /**
     * Builds the default range: tag 1, which setDateTag shows as the week label, with a start date
     * from formatDateToSeconds(6) and an end date from formatDateToSeconds(correctionday), both
     * formatted as yyyy-MM-dd. No request is sent here; the first one comes from EventBusRegister
     * or a picker result.
     */
    private void initData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        chooseTime=new ChooseTimeBean();
        chooseTime.setTime(1);
        chooseTime.setStartTime(sdf.format(Long.valueOf(DateUtils.getInstance().formatDateToSeconds(6))));
        chooseTime.setEndTime(sdf.format(Long.valueOf(DateUtils.getInstance().formatDateToSeconds(correctionday))));
        setDateTag(1);
    }

    /**
     * Entry point for a full refresh. requestDayData must run first because it writes the range
     * into reqCur, and the day weather and both hour requests read their dates from reqCur. The
     * day side yields three replies (counts, festivals from requestDayData, and weather) and the
     * hour side two, which matches the counters in dealDayData and dealHourData.
     */
    private void request() {
        if (storeid == null || storeid.length() == 0 ){
            Toast.makeText(act, getString(R.string.analyzer_chooseDevice), Toast.LENGTH_SHORT).show();
        }else{
            act.showViewStubLoading();
            requestDayData(reqCur);
            requestHourData(reqCur);
            requestDayWeather(reqCur);
            requestHourWeather(reqCur);
        }
    }


    //日客流
    private void requestDayData(AnalyzerReq req) {

        req.setStart_time(chooseTime.getStartTime());
        req.setEnd_time(chooseTime.getEndTime());
        req.setStore_ids(storeid);
        req.setEntry_device_ids(devices);
        // allItems is emptied on each day request; no code in this class fills it.
        allItems.clear();
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("start_date",chooseTime.getStartTime());
        name.put("end_date",chooseTime.getEndTime());
        name.put("store_id",storeid);
        name.put("entry_device_ids",devices);
        // The reply for these parameters is handled by
        // onEventMainThread(KeliuStatisticsAllDateEntity).
        PassengerManager.getInstance().keliuStatisticsAllDate(name);
        // The festival request rides along with the day counts and uses the same start and end
        // dates, now held in req.
        requestKeliuFestival(req);
    }

    /**
     * Uses a fresh request object so reqCur keeps the full range. The date is the tapped bar's
     * date when clickIndex is a valid index into items, otherwise the range's start date. For
     * example, with seven days loaded and clickIndex 3, the fourth day's date is sent; with
     * clickIndex -1, the range start is sent.
     */
    private void requestHourData(AnalyzerReq req) {
        AnalyzerReq hourreq = new AnalyzerReq();
        if(items!=null && items.size()>clickIndex && clickIndex!=-1){
            hourreq.setStart_time(items.get(clickIndex).date);
        }else{
            hourreq.setStart_time(req.getStart_time());
        }
        hourreq.setStore_ids(storeid);
        hourreq.setEntry_device_ids(devices);
        AnalyzeManager.getInstance().analyzerHour(hourreq);
    }

    //天气
    private void requestDayWeather(AnalyzerReq req) {
        NameValueUtils name = new NameValueUtils();
        name.put("start_date",req.getStart_time());
        name.put("end_date",req.getEnd_time());
        name.put("store_ids",storeid);
        PassengerManager.getInstance().keliuWeather(name);
    }
    //天气
    private void requestHourWeather(AnalyzerReq req) {
        NameValueUtils name = new NameValueUtils();
        if(items!=null && items.size()>clickIndex && clickIndex!=-1){
            name.put("date",items.get(clickIndex).date);
        }else{
            name.put("date",req.getStart_time());
        }
        name.put("store_ids",storeid);
        PassengerManager.getInstance().keliuWeatherHour(name);
    }

    //节假日
    private void requestKeliuFestival(AnalyzerReq req) {
        NameValueUtils name = new NameValueUtils();
        name.put("start_date",req.getStart_time());
        name.put("end_date",req.getEnd_time());
        PassengerManager.getInstance().keliuFestival(name);
    }

    /**
     * Maps the range tag from ChooseTimeBean to the label on the time button; a tag outside 0 to 5
     * keeps the default "today" text.
     */
    private void setDateTag(int mIndex) {
        String str = getResources().getString(R.string.comm_date_today);

        switch (mIndex) {
            case 0:
                str = getResources().getString(R.string.comm_date_today);
                break;
            case 1:
                str = getResources().getString(R.string.firgure_week);
                break;
            case 2:
                str = getResources().getString(R.string.firgure_month);
                break;
            case 3:
                str = getResources().getString(R.string.firgure_3month);
                break;
            case 4:
                str = getResources().getString(R.string.firgure_semester);
                break;
            case 5:
                str = getResources().getString(R.string.comm_date_custom);
                break;
        }

        analyzerFrag4_time_text.setText(str);
    }

    /**
     * Passes the current range to the picker so it opens on the present choice; the reply comes
     * back under REQUEST_TIME.
     */
    private void selectTime() {
        Intent intent = new Intent(act, ChooseTimeActivity.class);
        intent.putExtra("chooseTime",chooseTime);
        startActivityForResult(intent, REQUEST_TIME);
    }

    /**
     * Type 1 and the current store id and name are passed so the options screen can show the
     * present selection; the reply comes back under REQUEST_STORE.
     */
    private void selectStore() {
        startActivityForResult(new Intent(act, PassengerAnalyzerComparisonOptionsActivity.class)
                        .putExtra("passengerAnalyzerComparisonOptionsType", 1)
                        .putExtra("position_ids", storeid)
                        .putExtra("position_name", analyzerFrag4_store_text.getText().toString()+",")
                ,REQUEST_STORE);
    }

    /**
     * Any result other than RESULT_OK is ignored. A null range in the time reply leaves the state
     * unchanged. A store reply replaces storeid, devices and the label even when the extras are
     * missing, and request() then shows the choose-device toast if storeid is null or empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                ChooseTimeBean ct= data.getParcelableExtra("chooseTime");
                if (ct != null) {
                    chooseTime=ct;
                    setDateTag(chooseTime.getTime());
                    request();
                }
            } else if (requestCode == REQUEST_STORE) {
                storeid = data.getStringExtra("position_ids");
                devices = data.getStringExtra("devices");
                analyzerFrag4_store_text.setText(data.getStringExtra("position_name"));
                request();
            }
        }
    }

    /**
     * Latest day-round replies, kept in fields because the three events arrive separately and
     * dealDayData needs all of them at once.
     */
    private KeliuWeatherEntity dayWeather;
    private KeliuStatisticsAllDateEntity dayColum;
    private KeliuFestivalEntity dayFestival;
    /**
     * Counts day-round replies; dealDayData draws on the third and resets it to 0.
     */
    private int dayReqFlat;
    //1、日经流，日客流
    public void onEventMainThread(KeliuStatisticsAllDateEntity analyzer) {
        dayColum = analyzer;
        dealDayData();
    }
    //日经流天气
    public void onEventMainThread(KeliuWeatherEntity weatherEntity) {
        dayWeather=weatherEntity;
        dealDayData();
    }

    //节假日
    public void onEventMainThread(KeliuFestivalEntity dayFestival) {
        this.dayFestival=dayFestival;
        dealDayData();
    }

    /**
     * Day rows from the last drawn round; clickIndex indexes into this list, so it must match what
     * the day chart shows.
     */
    List<KeliuStatisticsAllDateEntity.Items> items;
    // 日客流、天气、节假日三个结果都返回后才绘制
    private void dealDayData() {
        dayReqFlat++;
        if(dayReqFlat>=3){
            dayReqFlat=0;
            act.hideViewStubLoading();
            if (dayColum == null || dayColum.data==null || dayColum.data.items == null || dayColum.data.items.isEmpty()) {
                return;
            }
            if(dayWeather == null || dayWeather.data==null || dayWeather.data.items == null || dayWeather.data.items.isEmpty()){
                return;
            }
            items=dayColum.data.items;
            // Weather is aligned to the count dates, so both lists normally have the same length;
            // the size check below guards the chart, which needs one weather entry per bar.
            final List<KeliuWeatherEntity.Weathers> weathersItems = dealDayWeather(items, dayWeather.data.items.get(0).weathers);
            int columnDataSize = items.size();
            int lineDataSize = weathersItems.size();

            if (columnDataSize != lineDataSize) {
                Toast.makeText(act, R.string.analyzer_klcx47, Toast.LENGTH_SHORT).show();
            } else {
                List<List<BarBean>> columnData = new ArrayList<>();
                List<List<BarBean>> lineData = new ArrayList<>();
                // dateData is a field reused across rounds, so it is cleared before new labels are
                // added.
                dateData.clear();
                for (int i = 0; i < columnDataSize; i++) {
                    List<BarBean> list = new ArrayList<>();
                    list.add(new BarBean(Integer.parseInt(items.get(i).enter_count), ""));
                    columnData.add(list);
                    // Label is the date in mmdd form followed by any festival mark, for example a
                    // holiday date gets "节" appended.
                    dateData.add(DateUtils.getInstance().yyyymmddTommdd(items.get(i).date)+dealFestival(items.get(i).date,(dayFestival == null || dayFestival.data == null) ? null : dayFestival.data.items));
                }

                final List<BarBean> hightTemperatures = new ArrayList<>();
                final List<BarBean> lowTemperatures = new ArrayList<>();
                for (int i = 0; i < lineDataSize; i++) {
                    // Each bar gets the high and low temperature of its day, and the weather icon
                    // is attached to the bar itself.
                    int[] tems = dealTemperatures(weathersItems.get(i).temperature);
                    BarBean hightTemperature = new BarBean(tems[0], "");
                    BarBean lowTemperature = new BarBean(tems[1], "");
                    hightTemperatures.add(hightTemperature);
                    lowTemperatures.add(lowTemperature);
                    columnData.get(i).get(0).setBit(dealPic(weathersItems.get(i).type));
                }
                // Line order is fixed: index 0 holds the highs and index 1 the lows.
                lineData.add(hightTemperatures);
                lineData.add(lowTemperatures);
                // The weather text starts on the first day until a bar is tapped.
                if (columnDataSize > 0) {
                    updateSelectedDateWeather(items.get(0), weathersItems.get(0));
                }
                analyzerFrag4_chart.setData(columnData, lineData, dateData);
                analyzerFrag4_chart.setBarClickLis(new BarLineChart.BarClickLis() {
                    @Override
                    public void onSelect(PointF point, int selectedIndex) {
                        // Guards against an index from a bar that no longer has matching rows; the
                        // popup shows the count and both temperatures, the weather text follows
                        // the tapped day, and the popup is removed after 3000 ms unless a move
                        // removes it first.
                        if (selectedIndex < items.size() && selectedIndex < weathersItems.size()) {
                            KeliuStatisticsAllDateEntity.Items item = items.get(selectedIndex);
                            KeliuWeatherEntity.Weathers weathersItem = weathersItems.get(selectedIndex);
                            ChartViewUtils.ChartAboveViewBean charView = new ChartViewUtils.ChartAboveViewBean();
                            charView.title = DateUtils.getInstance().yyyymmddTommdd2(item.date)+" "+dealWeather(weathersItem.type);
                            charView.text1 = "客流人数" + item.enter_count + "人";
                            charView.text2 = "最低温度" + lowTemperatures.get(selectedIndex).getNum() + "℃";
                            charView.text3 = "最高温度" + hightTemperatures.get(selectedIndex).getNum() + "℃";
                            charView.color1 = ChartUtils.COLOR_CHART_AGE1;
                            charView.color2 = ChartUtils.COLOR_CHART_AGE2;
                            charView.color3 = ChartUtils.COLOR_CHART_AGERed;
                            ChartViewUtils.addView(analyzerFrag4_chartLL, point.x, point.y, charView);
                            updateSelectedDateWeather(items.get(selectedIndex), weathersItems.get(selectedIndex));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ChartViewUtils.removeView(analyzerFrag4_chartLL);
                                }
                            }, 3000);
                        }
                    }
                });
                analyzerFrag4_chart.setBarMoveLis(new BarLineChart.BarMoveLis() {
                    @Override
                    public void onMove() {
                        ChartViewUtils.removeView(analyzerFrag4_chartLL);
                    }
                });
            }
        }
    }
    /**
     * Writes "date weather low~high℃"; for a temperature of "30 ~ 25℃" the tail becomes "25~30℃".
     */
    private void updateSelectedDateWeather(KeliuStatisticsAllDateEntity.Items item, KeliuWeatherEntity.Weathers weathersItem) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(DateUtils.getInstance().yyyymmddTommdd3(item.date)).append(" ");
        buffer.append(dealWeather(weathersItem.type)).append(" ");
        int[] tems = dealTemperatures(weathersItem.temperature);
        buffer.append(tems[1]).append("~").append(tems[0]).append("℃");
        selected_date_weather.setText(buffer.toString());
    }

    // 解析 "高 ~ 低℃"，返回 {高, 低}
    private int[] dealTemperatures(String temp) {
        int[] result = new int[]{0, 0};
        String[] hights = temp.split("~");
        String low = hights[1].substring(0, hights[1].length() - 1);
        String hight = hights[0];
        result[0] = Integer.parseInt(hight.trim());
        result[1] = Integer.parseInt(low.trim());
        return result;
    }
    /**
     * Day chart labels, rebuilt by dealDayData on each drawn round.
     */
    List<String> dateData=new ArrayList<>();
    /**
     * Day offset passed to formatDateToSeconds for the end of the default range.
     */
    final int correctionday=0; //日期修正 
    /**
     * Returns "节" for a type "1" entry on the date, "末" for type "2", and "" otherwise. The first
     * entry whose date matches ends the search, even when its type is neither value. A null or
     * empty date or list also yields "".
     */
    private String dealFestival(String date,List<KeliuFestivalEntity.Items> festivals){
        String re="";
        if(date==null || date.length()<=0 || festivals == null || festivals.size()<=0){
            return re;
        }
        for(KeliuFestivalEntity.Items item:festivals){
            if (item.date.equals(date) && item.type!=null) {
                if(item.type.equals("1")){
                    re="节";
                }else if(item.type.equals("2")){
                    re="末";
                }
                break;
            }
        }
        return re;
    }
    /**
     * Returns null for an empty type, and also when the fragment has no activity, because
     * getResources needs an attached fragment. Any type not listed falls back to the duoyun icon;
     * the bitmap is decoded again on every call.
     */
    private Bitmap dealPic(String type) {
        Bitmap re=null;
        if (TextUtils.isEmpty(type) || getActivity()==null) {
            return null;
        }
         if (type.equals("qing")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.qing);
        } else if (type.equals("yin")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.yin);
        } else if (type.equals("duoyun")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.duoyun);
        } else if (type.equals("wu")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.wu);
        } else if (type.equals("mai")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.mai);
        } else if (type.equals("zhenyu")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.zhenyu);
        } else if (type.equals("leizhenyu")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.leizhenyu);
        } else if (type.equals("xiaoyu")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.xiaoyu);
        } else if (type.equals("zhongyu")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.zhongyu);
        } else if (type.equals("dayu")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.dayu);
        } else if (type.equals("baoyu")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.baoyu);
        } else if (type.equals("yujiaxue")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.yujiaxue);
        } else if (type.equals("zhenxue")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.zhenxue);
        } else if (type.equals("xiaoxue")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.xiaoxue);
        } else if (type.equals("zhongxue")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.zhongxue);
        } else if (type.equals("daxue")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.daxue);
        } else if (type.equals("baoxue")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.baoxue);
        } else if (type.equals("dongyu")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.dongyu);
        } else if (type.equals("fuchen")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.fuchen);
        } else if (type.equals("yangsha")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.yangsha);
        } else if (type.equals("shachenbao")) {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.shachenbao);
        } else {
            re = BitmapFactory.decodeResource(getResources(), R.drawable.duoyun);
        }
        return re;
    }
    /**
     * Uses the same type keys as dealPic and WeatherType; null for an empty type and the "多云"
     * label for any unknown type, so text and icon fall back to the same weather.
     */
    private String dealWeather(String type) {
        String re = null;
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (type.equals("qing")) {
            re = "晴";
        } else if (type.equals("yin")) {
            re = "阴";
        } else if (type.equals("duoyun")) {
            re = "多云";
        } else if (type.equals("wu")) {
            re = "雾";
        } else if (type.equals("mai")) {
            re = "霾";
        } else if (type.equals("zhenyu")) {
            re = "阵雨";
        } else if (type.equals("leizhenyu")) {
            re = "雷阵雨";
        } else if (type.equals("xiaoyu")) {
            re = "小雨";
        } else if (type.equals("zhongyu")) {
            re = "中雨";
        } else if (type.equals("dayu")) {
            re = "大雨";
        } else if (type.equals("baoyu")) {
            re = "暴雨";
        } else if (type.equals("yujiaxue")) {
            re = "雨夹雪";
        } else if (type.equals("zhenxue")) {
            re = "阵雪";
        } else if (type.equals("xiaoxue")) {
            re = "小雪";
        } else if (type.equals("zhongxue")) {
            re = "中雪";
        } else if (type.equals("daxue")) {
            re = "大雪";
        } else if (type.equals("baoxue")) {
            re = "暴雪";
        } else if (type.equals("dongyu")) {
            re = "冻雨";
        } else if (type.equals("fuchen")) {
            re = "浮尘";
        } else if (type.equals("yangsha")) {
            re = "扬沙";
        } else if (type.equals("shachenbao")) {
            re = "沙尘暴";
        } else {
            re = "多云";
        }
        return re;
    }

    //2、时流，时客流
    public void onEventMainThread(AnalyzerHourEntity analyzerHour) {
        hourColum = analyzerHour;
        dealHourData();
    }
    //时客流 时流天气
    public void onEventMainThread(KeliuWeatherHourEntity hourWeather) {
        this.hourWeather=hourWeather;
        dealHourData();
    }

    private KeliuWeatherHourEntity hourWeather;
    private AnalyzerHourEntity hourColum;
    /**
     * Toggles once per hour reply: the first reply of a pair sets it, and the second clears it and
     * draws.
     */
    private boolean hourReqFlat;
    // 时客流和时天气两个结果都返回后才绘制
    private void dealHourData() {
        if(!hourReqFlat){
            hourReqFlat=true;
        }else{
            hourReqFlat=false;
            clickIndex=-1;
            act.hideViewStubLoading();
            if( hourColum==null || hourColum.getData()==null || hourColum.getData().items==null || hourColum.getData().items.isEmpty()){
                return;
            }
            if(hourWeather == null || hourWeather.data==null || hourWeather.data.items == null || hourWeather.data.items.isEmpty()){
                return;
            }
            final List<AnalyzerHourEntity.AnalyzerHourItem> items=hourColum.getData().items;
            // Only the first store entry of the hourly weather reply is used, aligned to the hours
            // of the counts.
            final List<KeliuWeatherHourEntity.Weathers> weathersItems = dealHourWeather(items,hourWeather.data.items.get(0).weathers);
            int columnDataSize = items.size();
            int lineDataSize = weathersItems.size();

            if (columnDataSize != lineDataSize) {
                Toast.makeText(act, R.string.analyzer_klcx47, Toast.LENGTH_SHORT).show();
            } else {
                List<List<BarBean>> columnData = new ArrayList<>();
                List<List<BarBean>> lineData = new ArrayList<>();
                List<String> dateData = new ArrayList<>();
                for (int i = 0; i < columnDataSize; i++) {
                    List<BarBean> list = new ArrayList<>();
                    list.add(new BarBean(Integer.parseInt(items.get(i).getEnter_count()), ""));
                    columnData.add(list);
                    // Hour labels are parsed to int, so "08" becomes "8:00", while the popup title
                    // below uses the raw hour text.
                    dateData.add( (Integer.parseInt(items.get(i).getHour())+0)+":00");
                }

                // The hour chart has one temperature line, parsed from whole-number strings.
                List<BarBean> temperatures = new ArrayList<>();
                for (int i = 0; i < lineDataSize; i++) {
                    BarBean temperature = new BarBean(Integer.parseInt(weathersItems.get(i).temperature), "");
                    temperatures.add(temperature);
                }
                lineData.add(temperatures);

                analyzerFrag4_chart_hour.setData(columnData, lineData, dateData);
                analyzerFrag4_chart_hour.setBarClickLis(new BarLineChart.BarClickLis() {
                    @Override
                    public void onSelect(PointF point, int selectedIndex) {
                        // Same bounds guard and 3000 ms popup lifetime as the day chart; this
                        // popup shows the count and the single temperature.
                        if (selectedIndex < items.size() && selectedIndex < weathersItems.size()) {
                            AnalyzerHourEntity.AnalyzerHourItem item = items.get(selectedIndex);
                            KeliuWeatherHourEntity.Weathers weathersItem = weathersItems.get(selectedIndex);
                            ChartViewUtils.ChartAboveViewBean charView = new ChartViewUtils.ChartAboveViewBean();
                            charView.title = item.getHour() + ":00";
                            charView.text1 = "客流人数" + item.getEnter_count() + "人";
                            charView.text2 = "温度" + weathersItem.temperature + "℃";
                            charView.color1 = ChartUtils.COLOR_CHART_AGE1;
                            charView.color2 = ChartUtils.COLOR_CHART_AGEYellow;
                            ChartViewUtils.addView(analyzerFrag4_chart_hourLL, point.x, point.y, charView);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ChartViewUtils.removeView(analyzerFrag4_chart_hourLL);
                                }
                            }, 3000);
                        }
                    }
                });
                analyzerFrag4_chart_hour.setBarMoveLis(new BarLineChart.BarMoveLis() {
                    @Override
                    public void onMove() {
                        ChartViewUtils.removeView(analyzerFrag4_chart_hourLL);
                    }
                });
            }
        }
    }

    private List<KeliuStatisticsAllEntity.Items> allItems=new ArrayList<>();

    private KeliuStatisticsAllDateEntity statisticsAllDateEntity = new KeliuStatisticsAllDateEntity();

    // 按日期对齐天气，缺失的日期沿用前一天
    private List<KeliuWeatherEntity.Weathers> dealDayWeather(List<KeliuStatisticsAllDateEntity.Items> items, List<KeliuWeatherEntity.Weathers> weathersItems) {
        List<KeliuWeatherEntity.Weathers> weathers = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            boolean flat = false;
            for (int j = 0; j < weathersItems.size(); j++) {
                if (items.get(i).date.equals(weathersItems.get(j).add_date)) {
                    KeliuWeatherEntity.Weathers weather = new KeliuWeatherEntity.Weathers();
                    weather.type = weathersItems.get(j).type;
                    weather.temperature = weathersItems.get(j).temperature;
                    weathers.add(weather);
                    flat = true;
                    break;
                }
            }
            if (!flat) {
                if (i == 0) {
                    KeliuWeatherEntity.Weathers weather = new KeliuWeatherEntity.Weathers();
                    weather.type = WeatherType.duoyun.toString();
                    weather.temperature = "0 ~ 0℃";
                    weathers.add(weather);
                } else {
                    KeliuWeatherEntity.Weathers weather = weathers.get(i - 1);
                    weathers.add(weather);
                }
            }
        }
        return weathers;
    }
    // 按小时对齐天气，缺失的小时沿用前一小时温度
    private List<KeliuWeatherHourEntity.Weathers> dealHourWeather(List<AnalyzerHourEntity.AnalyzerHourItem> items, List<KeliuWeatherHourEntity.Weathers> weathersItems) {
        List<KeliuWeatherHourEntity.Weathers> weathers = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            boolean flat = false;
            for (int j = 0; j < weathersItems.size(); j++) {
                if (items.get(i).getHour().equals(weathersItems.get(j).hour)) {
                    KeliuWeatherHourEntity.Weathers weather = new KeliuWeatherHourEntity.Weathers();
                    weather.hour = weathersItems.get(j).hour;
                    weather.temperature = weathersItems.get(j).temperature;
                    weathers.add(weather);
                    flat = true;
                    break;
                }
            }
            if (!flat) {
                if (i == 0) {
                    KeliuWeatherHourEntity.Weathers weather = new KeliuWeatherHourEntity.Weathers();
                    weather.hour = "0";
                    weather.temperature = "0";
                    weathers.add(weather);
                } else {
                    KeliuWeatherHourEntity.Weathers weather = new KeliuWeatherHourEntity.Weathers();
                    weather.hour = ""+i;
                    weather.temperature = weathers.get(i - 1).temperature;
                    weathers.add(weather);
                }
            }
        }
        return weathers;
    }
    /**
     * Builds len identical entries of xiaoyu weather at "30 ~ 25℃", a string that dealTemperatures
     * parses to {30, 25}.
     */
    private List<KeliuWeatherEntity.Weathers> makeWeather(int len) {
        List<KeliuWeatherEntity.Weathers> weathers = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            KeliuWeatherEntity.Weathers weather = new KeliuWeatherEntity.Weathers();
            weather.type = WeatherType.xiaoyu.toString();
            weather.temperature = "30 ~ 25℃";
            weathers.add(weather);
        }
        return weathers;
    }
    /**
     * Builds len identical hourly entries, each with temperature "29".
     */
    private List<KeliuWeatherHourEntity.Weathers> makeHourWeather(int len) {
        List<KeliuWeatherHourEntity.Weathers> weathers = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            KeliuWeatherHourEntity.Weathers weather = new KeliuWeatherHourEntity.Weathers();
            weather.hour = "i";
            weather.temperature = "29";
            weathers.add(weather);
        }
        return weathers;
    }
    /**
     * Constant names are the weather type keys that dealPic and dealWeather compare against, and
     * toString yields the same name. undefund has no branch there, so it takes their default.
     */
    public enum WeatherType {
        qing,//晴
        yin,//阴
        duoyun,//多云
        wu,//雾
        mai,//霾
        zhenyu,//阵雨
        leizhenyu,//雷阵雨
        xiaoyu,//小雨
        zhongyu,//中雨
        dayu,//大雨
        baoyu,//暴雨
        yujiaxue,//雨夹雪
        zhenxue,//阵雪
        xiaoxue,//小雪
        zhongxue,//中雪
        daxue,//大雪
        baoxue,//暴雪
        dongyu,//冻雨
        fuchen,//浮尘
        yangsha,//扬沙
        shachenbao,//沙尘暴
        undefund;//未知天气
    }

    /**
     * Registers only if not already registered, so repeated calls do not register twice. When no
     * store is chosen yet, it picks the first store from ChooseDeviceUtil, joins its non-empty
     * device ids, shows the store name and loads data. Ids "a" and "b" build ",a,b", and
     * replaceFirst drops the leading comma to give "a,b".
     */
    @Override
    public void EventBusRegister() {
        super.EventBusRegister();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (storeid == null||storeid.length()==0) {
            List<AnalyzerDeviceEntity.Stores> list = ChooseDeviceUtil.getInstance().getAllList();
            if (list != null && !list.isEmpty()) {
                storeid = list.get(0).getStore_id();
                List<AnalyzerDeviceEntity.StoresDataItems> devicelist = list.get(0).getDevices();
                // A store with no device list keeps the previous devices value.
                if (devicelist != null) {

                    StringBuilder sbID = new StringBuilder();
                    for (AnalyzerDeviceEntity.StoresDataItems device : devicelist) {
                        if (!TextUtils.isEmpty(device.getDevice_auto_id())) {
                            sbID.append(",").append(device.getDevice_auto_id());
                        }
                    }
                    devices = sbID.toString().replaceFirst(",", "");
                }

                analyzerFrag4_store_text.setText(list.get(0).getStore_name());
                request();
            }
        }
    }

    /**
     * Unregisters unconditionally.
     */
    @Override
    public void EventBusUnregister() {
        super.EventBusUnregister();
        EventBus.getDefault().unregister(this);
    }
}
