/*
 * Declares the remote calls for member management and face-based customer analytics, one method
 * per operation. Each method returns nothing, and the parsed reply arrives as a typed entity
 * through the callback argument. That callback is usually a MemberCallBackListener; four calls
 * take a BaseIF instead. It comes last in every signature except the two label-add calls, which
 * take it first. Most calls are scoped by a company id plus a store id (named store_id or stid),
 * and the analytics calls add a start and end date pair. Apart from callbacks, maps, one
 * MemberBean and the int sortField, every argument is a String, so numbers, pages and dates reach
 * the implementation already formatted as text.
 */
package com.dramerio.model.membermanage.http;

import com.dramerio.model.membermanage.bean.MemberBean;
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
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.BaseRequestDao;

import java.util.Map;

/**
 * Extends BaseRequestDao, so an implementation must also supply whatever that type declares;
 * because no method here returns a value, a caller gets results only through the callback it
 * passes in.
 */
public interface IMemberManageHttpDao extends BaseRequestDao {

    /**
     * 人脸客流门店排名
     *
     */
    public void requestCustomerfacepassengerflowstorerank(
            String company_id,
            String store_id, String date_start,
            String date_end,
            String dateType,
            String dateValue,
            String dimension,
            Map<String, String> head,
            String order,
            MemberCallBackListener<CustomerPassengerStoreRankEntity> memberCallBackListener
    );

    /**
     * 人脸分析概览
     *
     */
    public void requestFaceCustomeranalysV3(
            String company_id,
            String store_id, String date_start,
            String date_end,
            String dimension,
            Map<String, String> head,
            MemberCallBackListener<CustomerPhotoEntity> memberCallBackListener
    );

    /**
     * 获取所有标签
     *
     */
    public void requestAllLabel(MemberCallBackListener<LabelAllEntity> memberCallBackListener);


    /**
     * 获取会员规则
     *
     */
    public void requestURL_FACE_member_rules_get_list(String company_id, String store_id, MemberCallBackListener<MemberRulesGetListEntity> listener);

    /**
     * 储值分页
     *
     */
    public void requestURL_FACE_member_deposit_order_list(String company_id, String store_id, String user_id, String page, MemberCallBackListener<MembeDepositOrderListEntity> listener);

    /**
     * 储值创建
     *
     */
    public void requestURL_FACEmember_deposit_order_create(String company_id, String store_id, String user_id, String total_amount, String remark, MemberCallBackListener<RequestSuccessBackEntity> listener);

    /**
     * 获取积分列表
     *
     */
    public void requestMember_points_get_list(String company_id, String store_id, String user_id, String page, MemberCallBackListener<MemberPointListEntity> listener);

    /**
     * 消费创建
     *
     */
    public void requestURL_FACE_member_consume_order_create(String company_id, String store_id, String user_id, String total_amount, String slot_id, String remark, String card_orders_type, MemberCallBackListener<RequestSuccessBackEntity> listener);

    /**
     * 积分调整
     *
     */
    public void request_FACE_member_points_create(String company_id, String store_id, String user_id, String points, String remark, MemberCallBackListener<BaseEntity> listener);

    /**
     * 消费记录分页
     *
     */
    public void request_FACE_member_consume_order_list(String company_id, String store_id, String user_id, String page, MemberCallBackListener<MemberConsumeOrderListEntity> listener);

    /**
     * 成长值列表
     *
     */
    public void requestMemeberGrowthList(String company_id, String store_id, String user_id, String page, MemberCallBackListener<MemberGrowthListEntity> listener);


    /**
     * 会员信息修改
     *
     */
    public void requestModifyMemberInfo(MemberBean member, MemberCallBackListener<BaseEntity> memberCallBackListener);

    /**
     * 会员等级修改
     *
     */
    public void requestMemberLevelUpdate(String company_id, String store_id, String user_id, String level_id, MemberCallBackListener<BaseEntity> memberCallBackListener);

    /**
     * 会员消费记录
     */
    public void requestMemberSales(String company_id, String user_id, BaseIF<MemberSaleEntity> baseIF);

    /**
     * 获取播放设备
     *
     */
    public void requestGetPlayDevice(String company_id, String stid, MemberCallBackListener<GetPlayDeviceEntity> memberCallBackListener);


    /**
     * Overview of passenger flow for one store and date range. This call and the next four share
     * the same first six parameters (company, stid, start, end, the customerParams map, channel),
     * so a caller can reuse one argument set across them. In the reply, arrive and stay each carry
     * total, last_total and circle_rate.
     */
    public void requestFacePassengerflowOverview(String company_id, String stid, String start_time, String end_time, Map<String, String> customerParams, String channel_id, MemberCallBackListener<CustomerPassengerOverviewEntity> memberCallBackListener);

    /**
     * Same six arguments as the overview call, but answered with CustomerPassengerDailyEntity;
     * start_time and end_time are plain strings, so this interface enforces neither their format
     * nor that start comes before end.
     */
    public void requestfacePassengerflowDailyDistribute(String company_id, String stid, String start_time, String end_time, Map<String, String> customerParams, String channel_id, MemberCallBackListener<CustomerPassengerDailyEntity> memberCallBackListener);

    /**
     * Hourly counterpart of the daily call with identical parameters; only the listener type
     * CustomerPassengerHourlyEntity differs, so passing the daily listener here fails at compile
     * time.
     */
    public void requestfacePassengerflowHourlyDistribute(String company_id, String stid, String start_time, String end_time, Map<String, String> customerParams, String channel_id, MemberCallBackListener<CustomerPassengerHourlyEntity> memberCallBackListener);

    /**
     * Stay variant of the passenger-flow group, taking the shared six parameters and answering
     * with CustomerPassengerflowStayEntity.
     */
    public void requestfacePassengerflowstay(String company_id, String stid, String start_time, String end_time, Map<String, String> customerParams, String channel_id, MemberCallBackListener<CustomerPassengerflowStayEntity> memberCallBackListener);

    /**
     * The only paged call in the passenger-flow group: page and limit follow channel_id and are
     * Strings like everything else, so page 2 with 20 rows is passed as "2" and "20".
     */
    public void requestfacePassengerflowcashiercvrlist(String company_id, String stid, String start_time, String end_time, Map<String, String> customerParams, String channel_id, String page, String limit, MemberCallBackListener<CustomerCashierCvrListEntity> memberCallBackListener);

    /**
     * 顾客分析概览
     */
    public void requestFaceReturncustomerOverview(String company_id, String stid, String start_time, String end_time, String channel_id, MemberCallBackListener<ReturnCustomerInfoEntity> memberCallBackListener);

    /**
     * 顾客停留时长
     */
    public void requestFaceReturncustomerStay(String company_id, String stid, String start_time, String end_time, String channel_id, MemberCallBackListener<ReturnCustomerStayTimeEntity> memberCallBackListener);

    /**
     * 顾客分析 性别详细
     */
    public void requestFaceReturncustomerSexDetail(String company_id, String stid, String start_time, String end_time, String isreturn_customer, String group_id, String channel_id, String tag_id, String orderby, MemberCallBackListener<ReturnCustomerSexDetailEntity> memberCallBackListener);

    /**
     * 顾客分析 年龄详细
     */
    public void requestFaceReturncustomerAgeDetail(String company_id, String stid, String start_time, String end_time, String isreturn_customer, MemberCallBackListener<ReturncustomerAgeDetailEntity> memberCallBackListener);


    /**
     * 顾客分析 忠诚度详细
     */
    public void requestFaceReturncustomerLoyalty(String company_id, String stid, String start_time, String end_time, String isreturn_customer, MemberCallBackListener<ReturnCustomerLloyaltyEntity> memberCallBackListener);

    /**
     * 顾客分析 活跃度详细
     */
    public void requestFaceReturncustomerHtkDetail(String company_id, String stid, String start_time, String end_time, String isreturn_customer, String group_id, String channel_id, String tag_id, String orderby, MemberCallBackListener<ReturnCustomerHtkDetailEntity> memberCallBackListener);


    /**
     * 顾客分析 顾客新老构成
     */
    public void requestFaceReturncustomerAnalyse(String company_id, String stid, String start_time, String end_time, String isreturn_customer, MemberCallBackListener<ReturnCustomerAnalyseEntity> memberCallBackListener);

    /**
     * 合并企业用户
     */
    public void requestMergeUser(String company_id, String store_id, String userId, BaseIF<BaseEntity> baseIF);

    /**
     * 添加员工标签
     */
    public void requestUserLabelAdd(String company_id, String store_id, MemberCallBackListener<BaseEntity> memberCallBackListener);

    /**
     * 创建导购员
     */
    public void requestUpdateDaogouer(String company_id, String store_id, String daogouId, BaseIF<BaseEntity> baseIF);

    /**
     * 标签添加
     */
    public void requestLabelAdd(MemberCallBackListener<MemberLabelAddLabelEntity> memberCallBackListener, String labelName);

    /**
     * 标签批量添加
     */
    public void requestLabelsAdd(MemberCallBackListener<MemberLabelAddLabelEntity> memberCallBackListener, String userinfo);


    /**
     * Asks for one store's weather on a single date string, unlike the analytics calls, which take
     * a start and end pair.
     */
    public void requestCustomerStoreWeather(String company_id, String store_id, String date, MemberCallBackListener<CustomerWeatherEntity> memberCallBackListener);


    /**
     * 人脸分析概览
     */
    public void requestCustomerGktjDay(
            String companyId,
            String storeId, String dateStart,
            String dateEnd,
            String dimension,
            Map<String, String> dateHead,
            MemberCallBackListener<CustomerGktjDayEntity> memberCallBackListener
    );

    /**
     * Takes exactly the same arguments as requestCustomerGktjDay above, including the dateHead
     * map; only the reply type CustomerGktjHourEntity tells the two calls apart.
     */
    public void requestCustomerGktjHour(
            String companyId,
            String storeId, String dateStart,
            String dateEnd,
            String dimension,
            Map<String, String> dateHead,
            MemberCallBackListener<CustomerGktjHourEntity> memberCallBackListener
    );

    //客流排名
    public void requestCustomerKeliuRank(
            String companyId,
            String storeId, String start_time,
            String endTime,
            String dateType,
            String dateValue,
            String sort,
            int sortField,
            Map<String, String> customerParams,
            MemberCallBackListener<CustomerGktjKeliuRankEntity> memberCallBackListener
    );

    /**
     * 获取粉丝详情
     *
     * @param userId
     * @param memberCallBackListener
     */
    public void requestFaceCustomerBaishengUserDetail(String userId, MemberCallBackListener<CustomerBaishengUserDetailEntity> memberCallBackListener);

    /**
     * 创建单个会员信息
     */
    public void requestAddMemberInfo(String company_id, String store_id, String name, String birthday, String job, String avatar_url, String member_cardno, String level_id,
                                     MemberCallBackListener<MemeberBaseEntity> listener);

    /**
     * Return-visit analysis over a date range, filtered by group, channel and label ids plus an
     * order_field string. The listener is typed as MemeberBaseEntity, whose only field declared in
     * that class is isSuccess.
     */
    public void requestFaceReturnanalys(
            String company_id, String stid, String start_time, String end_time, String date_type, String group_id, String channel_id, String label_id, String order_field,
            MemberCallBackListener<MemeberBaseEntity> memberCallBackListener
    );

    /**
     * Takes the same filters as requestFaceReturnanalys but without order_field; both calls share
     * the MemeberBaseEntity reply type.
     */
    public void requestFaceTradeanalys(
            String company_id, String stid, String start_time, String end_time, String date_type, String group_id, String channel_id, String label_id,
            MemberCallBackListener<MemeberBaseEntity> memberCallBackListener
    );

    /**
     * Per-store detail over a date range and date_type with no group, channel or label filter,
     * again answered with MemeberBaseEntity.
     */
    public void requestShopDetail(
            String company_id, String stid, String start_time, String end_time, String date_type,
            MemberCallBackListener<MemeberBaseEntity> memberCallBackListener
    );


    /**
     * 人脸分析概览
     *
     */
    public void requestFaceAccurate_passenger(
            String company_id, String stid, String start_time, String end_time, String date_type,
            Map<String, String> head, MemberCallBackListener<CustomerPhotoEntity> memberCallBackListener
    );

    /**
     * First of two requestFaceGet overloads. This one needs only a user id, while the next adds
     * store, range, filters and paging. Java chooses between them by argument count, and both
     * reply with FacereturnGetEntity.
     */
    public void requestFaceGet(String userId, MemberCallBackListener<FacereturnGetEntity> memberCallBackListener);

    /**
     * Cursor-paged form of requestFaceGet, with cursor and pagesize as Strings. The reply declares
     * current_cursor, next_cursor and allcount both on FacereturnGetEntity itself and on its
     * nested data object. The verification map is passed alongside the filters.
     */
    public void requestFaceGet(String company_id, String stid, String start_time, String end_time, String channel_id, String group_id, String label_id, String cursor, String pagesize, Map<String, String> verification, MemberCallBackListener<FacereturnGetEntity> memberCallBackListener);

    /**
     * Return-customer analysis scoped only by company, store and date range, the unfiltered
     * sibling of requestReturnanalysDetail below; both reply with MemeberBaseEntity.
     */
    public void requestReturnanalys(String company_id, String stid, String start_time, String end_time, MemberCallBackListener<MemeberBaseEntity> memberCallBackListener);

    /**
     * Adds isreturn_customer and the group and channel filters to requestReturnanalys;
     * isreturn_customer is a String, so the signature does not limit it to two values.
     */
    public void requestReturnanalysDetail(
            String company_id, String stid, String start_time, String end_time, String isreturn_customer, String group_id, String channel_id, MemberCallBackListener<MemeberBaseEntity> memberCallBackListener
    );

    /**
     * Member list query with date, fittertype, keyword and id filters plus page, sort_filed,
     * sort_rule and limit, all Strings. The MemberListEntity reply carries count, page and limit
     * beside the MemberBean rows.
     */
    public void requestMemeberList(String company_id, String stid, String start_time, String end_time, String date_type, String
            fittertype, String keyword, String group_id, String channel_id, String label_id, String page,
                                   String sort_filed, String sort_rule,
                                   String limit, MemberCallBackListener<MemberListEntity> memberCallBackListener);

    /**
     * Fetches one member's detail keyed by company, store and user id, unlike
     * requestFaceCustomerBaishengUserDetail, which takes a user id alone.
     */
    public void requestMemeberUserDetail(String company_id, String stid, String user_id, MemberCallBackListener<CustomerUserDetailEntity> memberCallBackListener);


    /*核身*/

    public void requestFaceLikeUser(String company_id, String user_id, BaseIF<FaceLikeEntity> baseIF);

}
