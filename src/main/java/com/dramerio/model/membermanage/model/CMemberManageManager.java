/*
 * Sends the member-management module's network calls through one process-wide singleton. Most
 * methods pass their arguments unchanged to a single IMemberManageHttpDao made in the constructor,
 * together with the caller's listener. A second group builds a parameter map and goes through
 * requestFace. That method drops empty values, POSTs to a face endpoint on the shared request
 * queue, and gives the parsed entity to the listener, or posts it on EventBus when there is no
 * listener. The class also holds a few in-memory strings that callers set and read (message IDs
 * built from class names, and a user token), and it filters the face store list by keyword.
 */
package com.dramerio.model.membermanage.model;

import android.content.Context;

import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.IMemberManageHttpDao;
import com.dramerio.model.membermanage.http.IMemeberManageHttpImpl;
import com.dramerio.model.membermanage.http.entity.CustomerBaishengUserDetailEntity;
import com.dramerio.model.membermanage.http.entity.CustomerCashierCvrListEntity;
import com.dramerio.model.membermanage.http.entity.CustomerGktjDayEntity;
import com.dramerio.model.membermanage.http.entity.CustomerGktjHourEntity;
import com.dramerio.model.membermanage.http.entity.CustomerGktjKeliuRankEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerDailyEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerHourlyEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerOverviewEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerStoreRankEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerflowStayEntity;
import com.dramerio.model.membermanage.http.entity.CustomerPhotoEntity;
import com.dramerio.model.membermanage.http.entity.CustomerUserDetailEntity;
import com.dramerio.model.membermanage.http.entity.CustomerWeatherEntity;
import com.dramerio.model.membermanage.http.entity.FaceLikeEntity;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.http.entity.GetPlayDeviceEntity;
import com.dramerio.model.membermanage.http.entity.LabelAllEntity;
import com.dramerio.model.membermanage.http.entity.MembeDepositOrderListEntity;
import com.dramerio.model.membermanage.http.entity.MemberConsumeOrderListEntity;
import com.dramerio.model.membermanage.http.entity.MemberGrowthListEntity;
import com.dramerio.model.membermanage.http.entity.MemberLabelAddLabelEntity;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.http.entity.MemberPointListEntity;
import com.dramerio.model.membermanage.http.entity.MemberRulesGetListEntity;
import com.dramerio.model.membermanage.http.entity.MemberSaleEntity;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
import com.dramerio.model.membermanage.http.entity.RequestSuccessBackEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerAnalyseEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerHtkDetailEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerInfoEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerLloyaltyEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerSexDetailEntity;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerStayTimeEntity;
import com.dramerio.model.membermanage.http.entity.ReturncustomerAgeDetailEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.HttpUrlBuilder;
import com.dramerio.model.membermanage.http.entity.ArriveListEntity;
import com.dramerio.model.membermanage.http.entity.CustomerYCOldNumEntity;
import com.dramerio.model.membermanage.http.entity.FaceStoreanalysStoreRankEntity;
import com.dramerio.model.membermanage.http.entity.HyPercentEntity;
import com.dramerio.model.membermanage.http.entity.ShopMemberAnalysDayEntity;
import com.dramerio.model.membermanage.http.entity.ShopMemberAnalysHourEntity;
import com.dramerio.model.membermanage.http.entity.ShopMemberInfoEntity;
import com.dramerio.model.membermanage.http.entity.ShopMemberVipTimeRangeEntity;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.store.model.CStoreNetwork;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CMemberManageManager {

    /**
     * volatile makes the double-checked locking in getInstance work. Without it, another thread
     * could see a non-null reference to a manager that is not yet fully built.
     */
    private static volatile CMemberManageManager instance = null;
    /**
     * The one DAO that every forwarding method uses. It is created once in the constructor and
     * never replaced, so all those requests share it.
     */
    private IMemberManageHttpDao mIMemberManageHttpDao;

    private CMemberManageManager() {
        mIMemberManageHttpDao = new IMemeberManageHttpImpl();
    }

    public static CMemberManageManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (CMemberManageManager.class) {
                if (instance == null) {
                    instance = new CMemberManageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context, String userName) {
    }

    /**
     * Message ID built from a class's package and simple name. It is stored only in memory and
     * read back through the getter.
     */
    private String mMessageRepeatCustomerID;

    public void setmMessageRepeatCustomerID(Class<?> cls) {
        String packageStr = cls.getPackage().getName();
        String simpleClassStr = cls.getSimpleName();
        // getSimpleName drops any enclosing class, so a nested class Outer.Inner in package p
        // gives "p.Inner", not the "p.Outer$Inner" that getName would return.
        mMessageRepeatCustomerID = packageStr + "." + simpleClassStr;
        PringLog.print("dramerio", "messageID: " + mMessageRepeatCustomerID);
    }

    public String getmMessageRepeatCustomerID() {
        return mMessageRepeatCustomerID;
    }

    private String mMessageShopID;

    public void setmMessageShopID(Class<?> cls) {
        String packageStr = cls.getPackage().getName();
        String simpleClassStr = cls.getSimpleName();
        // Same package-plus-simple-name scheme as the repeat-customer ID. The two fields are
        // independent, so setting one leaves the other unchanged.
        mMessageShopID = packageStr + "." + simpleClassStr;
        PringLog.print("dramerio", "messageID: " + mMessageShopID);
    }

    public String getmMessageShopID() {
        return mMessageShopID;
    }

    /**
     * token
     */
    private String mUserToken;

    /**
     * Plain in-memory field; nothing in this class reads it besides getUserToken.
     */
    public void setUserToken(String token) {
        mUserToken = token;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * 获得标签
     */
    public void requestLabelALl(MemberCallBackListener<LabelAllEntity> listener) {
        // Pure pass-through: the result comes back only through the listener, on whatever thread
        // the DAO calls it from.
        mIMemberManageHttpDao.requestAllLabel(listener);
    }

    /**
     * 创建标签
     */
    public void requestLabelAdd(String labelName, MemberCallBackListener<MemberLabelAddLabelEntity> listener) {
        // The DAO takes the listener first and the label name second, the reverse of this method's
        // order.
        mIMemberManageHttpDao.requestLabelAdd(listener, labelName);
    }

    /**
     * 添加多个标签
     */
    public void requestLabelsAdd(String labelNames, MemberCallBackListener<MemberLabelAddLabelEntity> listener) {
        // Same reversed argument order as requestLabelAdd; labelNames is forwarded as one string,
        // unchanged.
        mIMemberManageHttpDao.requestLabelsAdd(listener, labelNames);
    }

    /**
     * 添加会员标签
     */
    public void requestUserLabelAdd(String tag_id_str, String userid, MemberCallBackListener<BaseEntity> listener) {
        // Unlike the label-creation calls, the arguments keep their order here and the listener
        // goes last.
        mIMemberManageHttpDao.requestUserLabelAdd(tag_id_str, userid, listener);
    }

    /**
     * 获得会员列表
     */
    public void requestMemeberList(String userid, String viptime, String birthday, String birthmonth, String start_arrive_time,
                                   String end_arrive_time, String page, String limit, String no_zero, String belongstore, String realname,
                                   String storeids, String order, String isVip, MemberCallBackListener<MemberListEntity> listener) {
        // All fourteen filter strings are forwarded in this exact order. The short overload
        // further down fills the first six and isVip with null.
        mIMemberManageHttpDao.requestMemeberList(userid, viptime, birthday, birthmonth, start_arrive_time, end_arrive_time,
                page, limit, no_zero, belongstore, realname, storeids, order, isVip, listener);
    }

    /**
     * 修改会员信息
     */
    public void requestModifyMemberInfo(MemberBean memberBean, MemberCallBackListener<BaseEntity> listener) {

        // The whole bean is handed over; this class reads none of its fields.
        mIMemberManageHttpDao.requestModifyMemberInfo(memberBean, listener);
    }

    /**
     * Shortest form: fills count and isAsc with null and chains to the next overload, which in
     * turn passes a null listener.
     */
    public void requestReturnanalysDetail(String store_ids, String start_date, String end_date, String type, String belongstore) {

        requestReturnanalysDetail(store_ids, start_date, end_date, type, belongstore, null, null);
    }

    /**
     * Adds count and isAsc but still passes a null listener to the full form, so no callback
     * reaches this caller.
     */
    public void requestReturnanalysDetail(String store_ids, String start_date, String end_date, String type, String belongstore, String count, String isAsc) {

        requestReturnanalysDetail(store_ids, start_date, end_date, type, belongstore, count, isAsc, null);
    }

    public void requestReturnanalysDetail(String store_ids, String start_date, String end_date, String type, String belongstore, String count, String isAsc, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestReturnanalysDetail(store_ids, start_date, end_date, type, belongstore, count, isAsc, listener);
    }

    /**
     * Forwards with a null listener, so this caller gets nothing back from the request.
     */
    public void requestReturnanalys(String store_ids, String start_date, String end_date, String type) {

        requestReturnanalys(store_ids, start_date, end_date, type, null);
    }

    public void requestReturnanalys(String store_ids, String start_date, String end_date, String type, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestReturnanalys(store_ids, start_date, end_date, type, listener);
    }

    /**
     * filterparams is a map of extra filters, forwarded as is. The overload further down passes
     * null for it.
     */
    public void requestFaceGet(String startDate, String endDate, String selectStoreIds, String deviceids, String count, String cursor, String isvip, String belongstore, String user_id, java.util.Map<String, String> filterparams, MemberCallBackListener<FacereturnGetEntity> listener) {

        mIMemberManageHttpDao.requestFaceGet(startDate, endDate, selectStoreIds, deviceids, count, cursor, isvip, belongstore, user_id, filterparams, listener);
    }

    /**
     * Looks up by a single id instead of the date, store and paging filters of the other overload.
     */
    public void requestFaceGet(String id, MemberCallBackListener<FacereturnGetEntity> listener) {

        mIMemberManageHttpDao.requestFaceGet(id, listener);
    }

    /**
     * cursor and count page the results, and sort and order choose the ranking. All are forwarded
     * as strings without checks.
     */
    public void requestFaceReturnanalys(String store_ids, String deviceids, String start_date, String end_date, String type, String sort, String order, String cursor, String count, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestFaceReturnanalys(store_ids, deviceids, start_date, end_date, type, sort, order, cursor, count, listener);
    }

    /**
     * Same paging and sort arguments as requestFaceReturnanalys, but without device ids.
     */
    public void requestFaceTradeanalys(String store_ids, String start_date, String end_date, String type, String sort, String order, String cursor, String count, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestFaceTradeanalys(store_ids, start_date, end_date, type, sort, order, cursor, count, listener);
    }

    public void requestShopDetail(String trade_ids, String sort, String order, String cursor, String count, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestShopDetail(trade_ids, sort, order, cursor, count, listener);
    }

    /**
     * filename goes to the DAO with the text fields. requestModifyImage reuses this same DAO call
     * with only the id and file path set.
     */
    public void requestAddMemberInfo(String userid, String storeid, String username, String sex, String info, String filename, String isVip, String mark, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestAddMemberInfo(userid, storeid, username, sex, info, filename, isVip, mark, listener);
    }

    /**
     * 获得原始视频地址
     */
    public void requestGetPlayDevice(String deviceautoid, String channel_id, MemberCallBackListener<GetPlayDeviceEntity> listener) {

        mIMemberManageHttpDao.requestGetPlayDevice(deviceautoid, channel_id, listener);
    }

    /**
     * 人像分析3.0
     */
    public void requestFaceCustomeranalysV3(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, java.util.Map<String, String> filterparams, MemberCallBackListener<CustomerPhotoEntity> listener) {

        mIMemberManageHttpDao.requestFaceCustomeranalysV3(selectStoreIds, selectdeviceIds, startDate, endDate, type, filterparams, listener);
    }

    public void requestFaceAccurate_passenger(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, java.util.Map<String, String> filterparams, MemberCallBackListener<CustomerPhotoEntity> listener) {
        // Same signature and result type as requestFaceCustomeranalysV3; only the DAO method
        // called differs.
        mIMemberManageHttpDao.requestFaceAccurate_passenger(selectStoreIds, selectdeviceIds, startDate, endDate, type, filterparams, listener);
    }

    /**
     * 按天客流
     */
    public void requestCustomerGktjDay(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, java.util.Map<String, String> filterparams, MemberCallBackListener<CustomerGktjDayEntity> listener) {
        mIMemberManageHttpDao.requestCustomerGktjDay(selectStoreIds, selectdeviceIds, startDate, endDate, type, filterparams, listener);
    }

    /**
     * 按小时客流
     */
    public void requestCustomerGktjHour(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, java.util.Map<String, String> filterparams, MemberCallBackListener<CustomerGktjHourEntity> listener) {
        mIMemberManageHttpDao.requestCustomerGktjHour(selectStoreIds, selectdeviceIds, startDate, endDate, type, filterparams, listener);
    }

    /**
     * 店铺客流排行
     */
    public void requestCustomerKeliuRank(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, String asc, String limit, int page, java.util.Map<String, String> filterparams, MemberCallBackListener<CustomerGktjKeliuRankEntity> listener) {
        // page is an int here while limit stays a string. In
        // requestCustomerfacepassengerflowstorerank, by contrast, page is a string and a group id
        // is added.
        mIMemberManageHttpDao.requestCustomerKeliuRank(selectStoreIds, selectdeviceIds, startDate, endDate, type, asc, limit, page, filterparams, listener);
    }

    /**
     * 店铺天气
     */
    public void requestCustomerStoreWeather(String store_id, String startDate, String endDate, MemberCallBackListener<CustomerWeatherEntity> listener) {
        mIMemberManageHttpDao.requestCustomerStoreWeather(store_id, startDate, endDate, listener);
    }


    /**
     * 会员详情数据
     */
    public void requestMemeberUserDetail(String userid, String store_id, String is_vip, MemberCallBackListener<CustomerUserDetailEntity> listener) {
        // is_vip is passed as a string with the user and store, so the same user can be asked
        // about in different stores.
        mIMemberManageHttpDao.requestMemeberUserDetail(userid, store_id, is_vip, listener);
    }

    /**
     * 获得会员等级记录
     */
    public void requestMemeberGrowthList(String userid, String store_id, String page, String page_size, MemberCallBackListener<MemberGrowthListEntity> listener) {
        // page and page_size are strings. The points, consume and deposit lists below share this
        // userid, store_id, page, page_size shape.
        mIMemberManageHttpDao.requestMemeberGrowthList(userid, store_id, page, page_size, listener);
    }

    /**
     * 更新会员等级
     */
    public void requestMemberLevelUpdate(String userid, String store_id, String new_level, String remark, MemberCallBackListener<BaseEntity> listener) {
        mIMemberManageHttpDao.requestMemberLevelUpdate(userid, store_id, new_level, remark, listener);
    }

    /**
     * 获取会员积分记录
     */
    public void requestMember_points_get_list(String userid, String store_id, String page, String page_size, MemberCallBackListener<MemberPointListEntity> listener) {
        mIMemberManageHttpDao.requestMember_points_get_list(userid, store_id, page, page_size, listener);
    }

    /**
     * 修改会员积分
     */
    public void request_FACE_member_points_create(String userid,
                                                  String store_id, String type, String points, String remark, MemberCallBackListener<BaseEntity> listener) {
        // type and points are forwarded as strings; this class does no numeric check on them.
        mIMemberManageHttpDao.request_FACE_member_points_create(userid, store_id, type, points, remark, listener);
    }

    /**
     * 获得用户消费记录
     */
    public void request_FACE_member_consume_order_list(String userid, String store_id, String page, String page_size, MemberCallBackListener<MemberConsumeOrderListEntity> listener) {
        mIMemberManageHttpDao.request_FACE_member_consume_order_list(userid, store_id, page, page_size, listener);
    }

    /**
     * 会员消费下单
     */
    public void requestURL_FACE_member_consume_order_create(String user_id, String store_id, String order_amount, String no_discount
            , String use_level_discount, String use_points_deduction, String use_balance,
                                                            MemberCallBackListener<RequestSuccessBackEntity> listener) {
        // The amount and the discount, points and balance switches are passed as strings without
        // checks. The created order comes back as RequestSuccessBackEntity.
        mIMemberManageHttpDao.requestURL_FACE_member_consume_order_create(user_id, store_id, order_amount, no_discount, use_level_discount,
                use_points_deduction, use_balance, listener);
    }

    /**
     * 会员充值 创建订单
     */
    public void requestURL_FACEmember_deposit_order_create(String user_id, String store_id, String type, String amount,
                                                           String remark, MemberCallBackListener<RequestSuccessBackEntity> listener) {
        mIMemberManageHttpDao.requestURL_FACEmember_deposit_order_create(user_id, store_id, type, amount, remark, listener);
    }

    /**
     * 会员充值 订单列表
     */
    public void requestURL_FACE_member_deposit_order_list(String userid, String store_id, String page, String page_size, MemberCallBackListener<MembeDepositOrderListEntity> listener) {
        mIMemberManageHttpDao.requestURL_FACE_member_deposit_order_list(userid, store_id, page, page_size, listener);
    }

    /**
     * 获取充值积分规则
     */
    public void requestURL_FACE_member_rules_get_list(String b_auto_id, String type, MemberCallBackListener<MemberRulesGetListEntity> listener) {
        // Unlike the per-member calls around it, this one keys on b_auto_id and type rather than
        // on a user and store.
        mIMemberManageHttpDao.requestURL_FACE_member_rules_get_list(b_auto_id, type, listener);
    }

    /**
     * 客流概览
     */
    public void requestFacePassengerflowOverview(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, java.util.Map<String, String> filterparams, String group_id, MemberCallBackListener<CustomerPassengerOverviewEntity> listener) {
        // The passenger-flow calls that follow share the store, device, date, filter map and
        // group_id arguments. They differ only in the DAO method and the result entity.
        mIMemberManageHttpDao.requestFacePassengerflowOverview(selectStoreIds, selectdeviceIds, startDate, endDate, filterparams, group_id, listener);
    }

    /**
     * 全天客流分布
     */
    public void requestfacePassengerflowDailyDistribute(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, java.util.Map<String, String> filterparams, String group_id, MemberCallBackListener<CustomerPassengerDailyEntity> listener) {
        mIMemberManageHttpDao.requestfacePassengerflowDailyDistribute(selectStoreIds, selectdeviceIds, startDate, endDate, filterparams, group_id, listener);
    }

    /**
     * 高峰客流时段
     */
    public void requestfacePassengerflowHourlyDistribute(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, java.util.Map<String, String> filterparams, String group_id, MemberCallBackListener<CustomerPassengerHourlyEntity> listener) {
        mIMemberManageHttpDao.requestfacePassengerflowHourlyDistribute(selectStoreIds, selectdeviceIds, startDate, endDate, filterparams, group_id, listener);
    }

    /**
     * 停留时长分布
     */
    public void requestfacePassengerflowstay(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, java.util.Map<String, String> filterparams, String group_id, MemberCallBackListener<CustomerPassengerflowStayEntity> listener) {
        mIMemberManageHttpDao.requestfacePassengerflowstay(selectStoreIds, selectdeviceIds, startDate, endDate, filterparams, group_id, listener);
    }

    /**
     * 店铺客流排行
     */
    public void requestCustomerfacepassengerflowstorerank(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String asc, String limit, String page, java.util.Map<String, String> filterparams, String groupid, MemberCallBackListener<CustomerPassengerStoreRankEntity> listener) {
        // Unlike requestCustomerKeliuRank, page is a string here and groupid follows the filter
        // map.
        mIMemberManageHttpDao.requestCustomerfacepassengerflowstorerank(selectStoreIds, selectdeviceIds, startDate, endDate, asc, limit, page, filterparams, groupid, listener);
    }

    /**
     * 收银转化率列表
     */
    public void requestfacePassengerflowcashiercvrlist(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, java.util.Map<String, String> filterparams, String group_id, String page, String pagesize, MemberCallBackListener<CustomerCashierCvrListEntity> listener) {
        // page and pagesize page the cashier conversion list; both are strings passed without
        // checks.
        mIMemberManageHttpDao.requestfacePassengerflowcashiercvrlist(selectStoreIds, selectdeviceIds, startDate, endDate, filterparams, group_id, page, pagesize, listener);
    }

    /**
     * 回头客接口
     */

    public void requestFaceReturncustomerOverview(String selectStoreIds, String selectdeviceIds,
                    String startDate, String endDate, String group_id, MemberCallBackListener<ReturnCustomerInfoEntity> listener){
        // The return-customer calls take group_id but no filter map. The two detail variants
        // further down add page, pagesize, sort and order.
        mIMemberManageHttpDao.requestFaceReturncustomerOverview(selectStoreIds, selectdeviceIds, startDate, endDate, group_id, listener);
    }

    public void requestFaceReturncustomerLoyalty(String selectStoreIds, String selectdeviceIds,
                    String startDate, String endDate, String group_id, MemberCallBackListener<ReturnCustomerLloyaltyEntity> listener){
        mIMemberManageHttpDao.requestFaceReturncustomerLoyalty(selectStoreIds, selectdeviceIds, startDate, endDate, group_id, listener);
    }

    public void requestFaceReturncustomerAnalyse(String selectStoreIds, String selectdeviceIds,
                    String startDate, String endDate, String group_id, MemberCallBackListener<ReturnCustomerAnalyseEntity> listener){
        mIMemberManageHttpDao.requestFaceReturncustomerAnalyse(selectStoreIds, selectdeviceIds, startDate, endDate, group_id, listener);
    }

    public void requestFaceReturncustomerStay(String selectStoreIds, String selectdeviceIds,
                                              String startDate, String endDate, String group_id, MemberCallBackListener<ReturnCustomerStayTimeEntity> listener){
        mIMemberManageHttpDao.requestFaceReturncustomerStay(selectStoreIds, selectdeviceIds, startDate, endDate, group_id, listener);
    }

    public void requestFaceReturncustomerAgeDetail(String selectStoreIds, String selectdeviceIds,
                                              String startDate, String endDate, String group_id, MemberCallBackListener<ReturncustomerAgeDetailEntity> listener){
        mIMemberManageHttpDao.requestFaceReturncustomerAgeDetail(selectStoreIds, selectdeviceIds, startDate, endDate, group_id, listener);
    }

    public void requestFaceReturncustomerHtkDetail(String selectStoreIds, String selectdeviceIds,
                                                   String startDate, String endDate, String group_id, String page,
                                                   String pagesize, String sort, String order, MemberCallBackListener<ReturnCustomerHtkDetailEntity> listener){
        mIMemberManageHttpDao.requestFaceReturncustomerHtkDetail(selectStoreIds, selectdeviceIds, startDate, endDate, group_id, page, pagesize, sort, order, listener);
    }

    public void requestFaceReturncustomerSexDetail(String selectStoreIds, String selectdeviceIds,
                                                   String startDate, String endDate, String group_id, String page,
                                                   String pagesize, String sort, String order, MemberCallBackListener<ReturnCustomerSexDetailEntity> listener){
        mIMemberManageHttpDao.requestFaceReturncustomerSexDetail(selectStoreIds, selectdeviceIds, startDate, endDate, group_id, page, pagesize, sort, order, listener);
    }


    /**
     * 人像分析用户详情
     */
    public void requestFaceCustomerBaishengUserDetail(String vpdm, MemberCallBackListener<CustomerBaishengUserDetailEntity> listener) {
        mIMemberManageHttpDao.requestFaceCustomerBaishengUserDetail(vpdm, listener);
    }

    /**
     * 更新导购
     */
    public void requestUpdateDaogouer(String id, String store_id, String id1, BaseIF<BaseEntity> baseIF) {

        // Unlike most methods here, this method and the next three take a BaseIF callback instead
        // of a MemberCallBackListener.
        mIMemberManageHttpDao.requestUpdateDaogouer(id, store_id, id1, baseIF);
    }

    public void requestFaceLikeUser(String user_id, String url, BaseIF<FaceLikeEntity> baseIF) {

        mIMemberManageHttpDao.requestFaceLikeUser(user_id, url, baseIF);
    }

    /**
     * 合并用户
     */
    public void requestMergeUser(String chooseuserid, String returnuserid, String ec_id, BaseIF<BaseEntity> listner){
        mIMemberManageHttpDao.requestMergeUser(chooseuserid, returnuserid, ec_id, listner);
    }

    /**
     * 会员销售记录
     */
    public void requestMemberSales(String userid,String storeid,
                                   BaseIF<MemberSaleEntity> listener){
        mIMemberManageHttpDao.requestMemberSales(userid, storeid, listener);
    }

    /**
     * 会员管理模块（CModuleMemberManage）的消息 ID，与 setmMessageShopID 同样由包名和类名组成
     */
    private String mMessageManageID;

    public void setMessageManageID(Class<?> cls) {
        // Unlike the two message-ID setters above, this one does not log the ID it builds.
        mMessageManageID = cls.getPackage().getName() + "." + cls.getSimpleName();
    }

    public String getMessageManageID() {
        return mMessageManageID;
    }

    /**
     * 人脸门店列表；keyword 不为空时只留名称含它的门店
     */
    public void deliveryStoreList(final String keyword, final IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>> callback) {
        // A new CStoreNetwork is made for each call. Filtering runs in the success callback,
        // before the caller sees any result.
        new CStoreNetwork().requestFaceStoreList(new IStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> list) {
                List<FaceStoreEntity.FaceStoreBean> stores = new ArrayList<>();
                // A null list is swapped for the empty result list, so the loop runs zero times
                // and the caller gets an empty list rather than null.
                for (FaceStoreEntity.FaceStoreBean bean : list == null ? stores : list) {
                    // && binds tighter than ||, so an empty or null keyword keeps every store;
                    // otherwise a store with a null group_name is dropped. For example, keyword
                    // "North" keeps "North Plaza" and drops "South Mall".
                    if (TextUtils.isEmpty(keyword) || bean.group_name != null && bean.group_name.contains(keyword)) {
                        stores.add(bean);
                    }
                }
                callback.onStoreListSuccess(stores);
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                // Failures pass straight through to the caller's callback with no filtering.
                callback.onStoreListFailed(volleyEntity);
            }
        });
    }

    /**
     * 会员列表的短形式：分页、是否去零、所属门店、姓名、排序和门店，其余筛选不带
     */
    public void requestMemeberList(String page, String limit, String no_zero, String belongstore, String realname, String order, String storeids, MemberCallBackListener<MemberListEntity> listener) {
        // The short form takes order before storeids, while the full form wants storeids first.
        // This call puts them back in place and sets isVip to null.
        requestMemeberList(null, null, null, null, null, null, page, limit, no_zero, belongstore, realname, storeids, order, null, listener);
    }

    /**
     * 不带自定义筛选的 requestFaceGet；listener 为空时结果发到 EventBus
     */
    public void requestFaceGet(String startDate, String endDate, String selectStoreIds, String deviceids, String count, String cursor, String isvip, String belongstore, String user_id, MemberCallBackListener<FacereturnGetEntity> listener) {
        requestFaceGet(startDate, endDate, selectStoreIds, deviceids, count, cursor, isvip, belongstore, user_id, null, listener);
    }

    /** 活跃会员占比 */
    public void requestHyMemeberPercent(MemberCallBackListener<HyPercentEntity> listener) {
        // A fresh empty map means no parameters are posted; the TypeToken tells Gson which class
        // to decode into.
        requestFace("hypercent", new HashMap<String, String>(), TypeToken.get(HyPercentEntity.class), listener);
    }

    /** 删除标签 */
    public void requestLabelDel(String tagId, MemberCallBackListener<BaseEntity> listener) {
        Map<String, String> params = new HashMap<>();
        // An empty or null tagId is stripped by requestFace, so the request then goes out with no
        // tag_id at all.
        params.put("tag_id", tagId);
        requestFace("deltag", params, TypeToken.get(BaseEntity.class), listener);
    }

    /** 一位会员的到店记录（游标分页） */
    public void requestArrivelist(String cursor, int count, String userid, String type, MemberCallBackListener<ArriveListEntity> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cursor", cursor);
        // count is an int and always becomes a non-empty string (20 posts as "20"), so unlike the
        // other three values it is never dropped.
        params.put("count", String.valueOf(count));
        params.put("user_id", userid);
        params.put("type", type);
        requestFace("arrivelist", params, TypeToken.get(ArriveListEntity.class), listener);
    }

    /**
     * 换会员头像：bean.id 与本地图片 bean.filepath，同 requestAddMemberInfo 的表单上传；结果回到主线程
     */
    public void requestModifyImage(MemberBean bean, final MemberCallBackListener<BaseEntity> listener) {
        // This Handler is bound to the main looper, so both callbacks run on the UI thread
        // whatever thread the DAO reports from.
        final Handler main = new Handler(Looper.getMainLooper());
        // Only bean.id and bean.filepath are forwarded; the other six arguments are null.
        mIMemberManageHttpDao.requestAddMemberInfo(bean.id, null, null, null, null, bean.filepath, null, null, new MemberCallBackListener<MemeberBaseEntity>() {
            @Override
            public void onRequestSuccess(final MemeberBaseEntity entity) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // listener is used without a null check, so a caller must pass one. The
                        // MemeberBaseEntity reaches it as the BaseEntity it asked for.
                        listener.onRequestSuccess(entity);
                    }
                });
            }

            @Override
            public void onRequestFailed(final VolleyEntity volleyEntity) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestFailed(volleyEntity);
                    }
                });
            }
        });
    }

    /** 门店会员统计：type 1 总数，2 按天，3 按小时 */
    public void requestFaceVipanalys(String store_ids, String start_date, String end_date, String type, MemberCallBackListener<MemeberBaseEntity> listener) {
        // Passes null start_time and end_time, which requestFace strips, so neither is posted.
        requestFaceVipanalys(store_ids, start_date, end_date, null, null, type, listener);
    }

    /** 同上，只算 start_time 到 end_time 这一时段 */
    public void requestFaceVipanalys(String store_ids, String start_date, String end_date, String start_time, String end_time, String type, MemberCallBackListener<MemeberBaseEntity> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("store_ids", store_ids);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("type", type);
        // The result class follows type: TYPE1 decodes as ShopMemberInfoEntity, TYPE3 as the
        // hourly entity, and anything else, null included, as the daily entity. The constant is on
        // the left of equals, so a null type cannot throw.
        Class<? extends MemeberBaseEntity> cls = ComParams.CODE.TYPE1.equals(type) ? ShopMemberInfoEntity.class
                : ComParams.CODE.TYPE3.equals(type) ? ShopMemberAnalysHourEntity.class : ShopMemberAnalysDayEntity.class;
        requestFace("vipanalys", params, TypeToken.get(cls), listener);
    }

    /** 会员到店时段的划分 */
    public void requestFaceViptimerange(MemberCallBackListener<MemeberBaseEntity> listener) {
        // No parameters are posted; the result is decoded as ShopMemberVipTimeRangeEntity and
        // typed to the caller as MemeberBaseEntity.
        requestFace("viptimerange", new HashMap<String, String>(), TypeToken.get(ShopMemberVipTimeRangeEntity.class), listener);
    }

    /** 门店会员排行 */
    public void requestFaceStoreanalys(String store_ids, String start_date, String end_date, String type, String sort, String order, String count, String belongstore, MemberCallBackListener<MemeberBaseEntity> listener) {
        // Each argument goes in under its own name. Any left null or empty is removed before
        // posting, so a caller can leave out, say, belongstore by passing null.
        Map<String, String> params = new HashMap<>();
        params.put("store_ids", store_ids);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("type", type);
        params.put("sort", sort);
        params.put("order", order);
        params.put("count", count);
        params.put("belongstore", belongstore);
        requestFace("storeanalys", params, TypeToken.get(FaceStoreanalysStoreRankEntity.class), listener);
    }

    /** 异常老顾客人数，结果发到 EventBus */
    public void requestHttpYichangOldNumData() {
        // Passing null as the listener is what sends the result to EventBus. Subscribers must
        // listen for CustomerYCOldNumEntity, and for VolleyEntity on failure.
        requestFace("yichangoldnum", new HashMap<String, String>(), TypeToken.get(CustomerYCOldNumEntity.class), null);
    }

    /**
     * POST 到 face/&lt;path&gt;，空参数不发。MemeberBaseEntity 按 code "0" 置 isSuccess；
     * listener 为空时结果（或失败的 VolleyEntity）发到 EventBus
     */
    private <T extends BaseEntity> void requestFace(String path, Map<String, String> params, TypeToken<T> type, final MemberCallBackListener<? super T> listener) {
        // The callback is built first but runs only when a response is delivered, after the params
        // below have been trimmed.
        HttpRequest<T> httpRequest = new HttpRequest<T>(new HttpRequest.RequestListener<T>() {
            @Override
            public void onRequestSuccess(T bean) {
                // The flag is set before any listener or EventBus subscriber sees the bean, so
                // they can read isSuccess directly. For example, code "0" gives true, while "1" or
                // null gives false.
                if (bean instanceof MemeberBaseEntity) {
                    ((MemeberBaseEntity) bean).isSuccess = "0".equals(bean.getCode());
                }
                // A null bean with no listener is dropped silently; with a listener it is passed
                // on as null.
                if (listener != null) {
                    listener.onRequestSuccess(bean);
                } else if (bean != null) {
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(volleyEntity);
                } else {
                    // Every requestFace call made without a listener sends its failures to the
                    // same default EventBus, whatever the endpoint.
                    EventBus.getDefault().post(volleyEntity);
                }
            }
        });
        // Removes null and empty values through the iterator, because removing through the map
        // while looping over it would throw ConcurrentModificationException. This edits the
        // caller's map, which is why every caller here passes a fresh one. For example, {type=1,
        // sort=null} posts only type=1.
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            if (TextUtils.isEmpty(it.next().getValue())) {
                it.remove();
            }
        }
        // builderUrlFace turns the short path, such as "vipanalys", into the full face endpoint
        // URL.
        String url = HttpUrlBuilder.getInstance().builderUrlFace(path);
        // Queued on the shared request queue and sent asynchronously, so this method returns
        // before either callback runs.
        HttpManager.getInstance().getRequestQueue().add(httpRequest.createGsonRequestByPost(url, params, null, type));
    }
}
