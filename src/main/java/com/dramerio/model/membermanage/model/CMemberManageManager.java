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

import java.util.Map;

/**
 * Single entry point for member-management requests. Every request method forwards its arguments
 * unchanged to one IMemberManageHttpDao. Results arrive through the listener or BaseIF passed in,
 * never as return values.
 */
public class CMemberManageManager {

    private static CMemberManageManager instance = null;
    private IMemberManageHttpDao mIMemberManageHttpDao;

    /**
     * Private, so getInstance() is the only way to get the manager. The DAO is built once here and
     * shared by all requests.
     */
    private CMemberManageManager() {
        mIMemberManageHttpDao = new IMemeberManageHttpImpl();
    }

    public static CMemberManageManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, under the
        // lock, stops two threads that both saw null from each building one.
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
     * Holds a package-qualified class name and stays null until setmMessageRepeatCustomerID is
     * called.
     */
    private String mMessageRepeatCustomerID;

    public void setmMessageRepeatCustomerID(Class<?> cls) {
        // cls must belong to a named package, because getPackage() is dereferenced directly. The
        // id joins package and simple name: com.a.B gives "com.a.B", and a nested class
        // Outer.Inner in com.a gives "com.a.Inner", not the binary name.
        String packageStr = cls.getPackage().getName();
        String simpleClassStr = cls.getSimpleName();
        mMessageRepeatCustomerID = packageStr + "." + simpleClassStr;
        PringLog.print("dramerio", "messageID: " + mMessageRepeatCustomerID);
    }

    public String getmMessageRepeatCustomerID() {
        return mMessageRepeatCustomerID;
    }

    /**
     * Same naming scheme as mMessageRepeatCustomerID, kept in a separate field so the two ids can
     * name different classes.
     */
    private String mMessageShopID;

    public void setmMessageShopID(Class<?> cls) {
        // Built exactly as in setmMessageRepeatCustomerID, so the same named-package precondition
        // applies.
        String packageStr = cls.getPackage().getName();
        String simpleClassStr = cls.getSimpleName();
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
     * Stored as given with no check, so null or empty values are kept. getUserToken() returns null
     * until this is first called.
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
        mIMemberManageHttpDao.requestAllLabel(listener);
    }

    /**
     * 创建标签
     */
    public void requestLabelAdd(String labelName, MemberCallBackListener<MemberLabelAddLabelEntity> listener) {
        // The DAO takes the listener first and the name second, the reverse of this method's
        // order.
        mIMemberManageHttpDao.requestLabelAdd(listener, labelName);
    }

    /**
     * 添加多个标签
     */
    public void requestLabelsAdd(String labelNames, MemberCallBackListener<MemberLabelAddLabelEntity> listener) {
        // labelNames is one string forwarded untouched; this class neither splits nor joins names.
        mIMemberManageHttpDao.requestLabelsAdd(listener, labelNames);
    }

    /**
     * 添加会员标签
     */
    public void requestUserLabelAdd(String tag_id_str, String userid, MemberCallBackListener<BaseEntity> listener) {
        // Unlike the two label calls above, the listener goes last in this DAO call.
        mIMemberManageHttpDao.requestUserLabelAdd(tag_id_str, userid, listener);
    }

    /**
     * 获得会员列表
     */
    public void requestMemeberList(String userid, String viptime, String birthday, String birthmonth, String start_arrive_time,
                                   String end_arrive_time, String page, String limit, String no_zero, String belongstore, String realname,
                                   String storeids, String order, String isVip, MemberCallBackListener<MemberListEntity> listener) {
        // All fourteen filters are strings forwarded in the same order, so swapping two adjacent
        // arguments is not caught at compile time.
        mIMemberManageHttpDao.requestMemeberList(userid, viptime, birthday, birthmonth, start_arrive_time, end_arrive_time,
                page, limit, no_zero, belongstore, realname, storeids, order, isVip, listener);
    }

    /**
     * 修改会员信息
     */
    public void requestModifyMemberInfo(MemberBean memberBean, MemberCallBackListener<BaseEntity> listener) {

        // memberBean is passed on by reference; this method neither copies nor checks it.
        mIMemberManageHttpDao.requestModifyMemberInfo(memberBean, listener);
    }

    public void requestReturnanalysDetail(String store_ids, String start_date, String end_date, String type, String belongstore) {

        // Supplies null for count and isAsc, and through the next overload a null listener.
        requestReturnanalysDetail(store_ids, start_date, end_date, type, belongstore, null, null);
    }

    public void requestReturnanalysDetail(String store_ids, String start_date, String end_date, String type, String belongstore, String count, String isAsc) {

        // Supplies a null listener.
        requestReturnanalysDetail(store_ids, start_date, end_date, type, belongstore, count, isAsc, null);
    }

    public void requestReturnanalysDetail(String store_ids, String start_date, String end_date, String type, String belongstore, String count, String isAsc, MemberCallBackListener<MemeberBaseEntity> listener) {

        // All three overloads end here, and any null count, isAsc or listener is forwarded as
        // null.
        mIMemberManageHttpDao.requestReturnanalysDetail(store_ids, start_date, end_date, type, belongstore, count, isAsc, listener);
    }

    public void requestReturnanalys(String store_ids, String start_date, String end_date, String type) {

        // Supplies a null listener.
        requestReturnanalys(store_ids, start_date, end_date, type, null);
    }

    public void requestReturnanalys(String store_ids, String start_date, String end_date, String type, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestReturnanalys(store_ids, start_date, end_date, type, listener);
    }

    public void requestFaceGet(String startDate, String endDate, String selectStoreIds, String deviceids, String count, String cursor, String isvip, String belongstore, String user_id, java.util.Map<String, String> filterparams, MemberCallBackListener<FacereturnGetEntity> listener) {

        // filterparams is forwarded as the same map object; this method does not copy it.
        mIMemberManageHttpDao.requestFaceGet(startDate, endDate, selectStoreIds, deviceids, count, cursor, isvip, belongstore, user_id, filterparams, listener);
    }

    /**
     * Overload that takes a single id instead of the date, store and device filters.
     */
    public void requestFaceGet(String id, MemberCallBackListener<FacereturnGetEntity> listener) {

        mIMemberManageHttpDao.requestFaceGet(id, listener);
    }

    public void requestFaceReturnanalys(String store_ids, String deviceids, String start_date, String end_date, String type, String sort, String order, String cursor, String count, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestFaceReturnanalys(store_ids, deviceids, start_date, end_date, type, sort, order, cursor, count, listener);
    }

    public void requestFaceTradeanalys(String store_ids, String start_date, String end_date, String type, String sort, String order, String cursor, String count, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestFaceTradeanalys(store_ids, start_date, end_date, type, sort, order, cursor, count, listener);
    }

    public void requestShopDetail(String trade_ids, String sort, String order, String cursor, String count, MemberCallBackListener<MemeberBaseEntity> listener) {

        mIMemberManageHttpDao.requestShopDetail(trade_ids, sort, order, cursor, count, listener);
    }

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
        // Same argument list and result type as requestFaceCustomeranalysV3, but routed to a
        // different DAO method.
        mIMemberManageHttpDao.requestFaceAccurate_passenger(selectStoreIds, selectdeviceIds, startDate, endDate, type, filterparams, listener);
    }

    /**
     * 按天客流
     */
    public void requestCustomerGktjDay(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, String type, java.util.Map<String, String> filterparams, MemberCallBackListener<CustomerGktjDayEntity> listener) {
        // The day and hour requests share one argument list and differ only in DAO method and
        // result entity.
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
        // page is an int here, while the other paged requests in this class take it as a String.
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
        mIMemberManageHttpDao.requestMemeberUserDetail(userid, store_id, is_vip, listener);
    }

    /**
     * 获得会员等级记录
     */
    public void requestMemeberGrowthList(String userid, String store_id, String page, String page_size, MemberCallBackListener<MemberGrowthListEntity> listener) {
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
        // type, points and remark are forwarded as strings; no parsing or range check happens in
        // this class.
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
        // The amount and the three discount switches are strings forwarded unparsed, and their
        // allowed values are not checked here.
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
        mIMemberManageHttpDao.requestURL_FACE_member_rules_get_list(b_auto_id, type, listener);
    }

    /**
     * 客流概览
     */
    public void requestFacePassengerflowOverview(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, java.util.Map<String, String> filterparams, String group_id, MemberCallBackListener<CustomerPassengerOverviewEntity> listener) {
        // group_id comes after filterparams here and in the passenger-flow calls below. The store
        // rank call instead names it groupid and places it after page.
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
        // page is a String here and comes before filterparams, unlike requestCustomerKeliuRank,
        // which takes it as an int.
        mIMemberManageHttpDao.requestCustomerfacepassengerflowstorerank(selectStoreIds, selectdeviceIds, startDate, endDate, asc, limit, page, filterparams, groupid, listener);
    }

    /**
     * 收银转化率列表
     */
    public void requestfacePassengerflowcashiercvrlist(String selectStoreIds, String selectdeviceIds, String startDate, String endDate, java.util.Map<String, String> filterparams, String group_id, String page, String pagesize, MemberCallBackListener<CustomerCashierCvrListEntity> listener) {
        // page and pagesize follow group_id, and both are strings.
        mIMemberManageHttpDao.requestfacePassengerflowcashiercvrlist(selectStoreIds, selectdeviceIds, startDate, endDate, filterparams, group_id, page, pagesize, listener);
    }

    /**
     * 回头客接口
     */

    public void requestFaceReturncustomerOverview(String selectStoreIds, String selectdeviceIds,
                    String startDate, String endDate, String group_id, MemberCallBackListener<ReturnCustomerInfoEntity> listener){
        // The returning-customer requests take no filterparams map. They filter only by stores,
        // devices, dates and group_id.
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
        // page, pagesize, sort and order are forwarded in the same order the method declares them.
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

        // Reports through BaseIF rather than MemberCallBackListener, as do the three requests
        // after it. id and id1 are forwarded by position, so their order must be kept.
        mIMemberManageHttpDao.requestUpdateDaogouer(id, store_id, id1, baseIF);
    }

    public void requestFaceLikeUser(String user_id, String url, BaseIF<FaceLikeEntity> baseIF) {

        mIMemberManageHttpDao.requestFaceLikeUser(user_id, url, baseIF);
    }

    /**
     * 合并用户
     */
    public void requestMergeUser(String chooseuserid, String returnuserid, String ec_id, BaseIF<BaseEntity> listner){
        // chooseuserid is passed before returnuserid, so swapping the arguments swaps which user
        // fills each position.
        mIMemberManageHttpDao.requestMergeUser(chooseuserid, returnuserid, ec_id, listner);
    }

    /**
     * 会员销售记录
     */
    public void requestMemberSales(String userid,String storeid,
                                   BaseIF<MemberSaleEntity> listener){
        mIMemberManageHttpDao.requestMemberSales(userid, storeid, listener);
    }
}
