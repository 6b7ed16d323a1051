/*
 * Builds complete request URLs as strings for the member-management, face-analysis and
 * passenger-flow endpoints of one HTTP API. Every builder method follows the same sequence on the
 * parameter-pair list it inherits: it clears the list, adds the common parameters with the current
 * user token from CMemberManageManager, adds its own fields, then passes a fixed endpoint prefix
 * ending in "?" and the encoded pairs to buildRequestUrl. The pair list belongs to the single
 * instance returned by getInstance, so each URL must be built and returned before the next build
 * starts. Builders differ in three ways: which addCommonParamsPairs overload they call, the
 * literal third argument they pass to it, and the boolean they give encodeParamsToUrl.
 */
package com.dramerio.model.membermanage.http;

import android.text.TextUtils;

import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {
    /**
     * Set on the first getInstance call and reused afterwards, so every caller shares one
     * inherited pair list.
     */
    private static HttpUrlBuilder instance;

    /**
     * Synchronized so that two threads calling this before the instance exists cannot each
     * construct one; after that, the same object is returned.
     */
    public static synchronized HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a builder.
     */
    private HttpUrlBuilder() {
        super();
    }

    /**
     * Carries only the common parameters and the token, and passes false to encodeParamsToUrl,
     * unlike the add-tag builders.
     */
    public String builderUrlAllLabel() {
        // Resets the pair list shared through the singleton, so fields added by an earlier builder
        // call do not leak into this URL; every builder here starts this way.
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/gettag?", encodeParamsToUrl(false).toString());
    }

    /**
     * The tag name is added before the common parameters; this builder uses the single-argument
     * common-parameter overload.
     */
    public String builderUrlAddLabel(String labelName) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("tag_name", labelName);
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/addtag?", encodeParamsToUrl(true).toString());
    }

    /**
     * Same endpoint and tag field as builderUrlAddLabel; the only difference is the four-argument
     * common-parameter overload, with empty first two values and the literal "2".
     */
    public String builderUrlAddLabels(String labelName) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("tag_name", labelName);
        addCommonParamsPairs("", "", "2", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/addtag?", encodeParamsToUrl(true).toString());
    }


    /**
     * Every filter is optional. TextUtils.isEmpty is true for both null and "", so either value
     * leaves that key out of the query instead of sending it empty. Fields are added in the order
     * of the checks below, not the order of the parameters, so isvip and belongstore come last.
     */
    public String builderUrlMemberList(String userid, String viptime, String birthday,
                                       String birthmonth, String start_arrive_time, String end_arrive_time, String page, String limit,
                                       String no_zero, String belongstore, String realname, String storeids, String order, String isvip) {

        clearBasicNameValuePairs();
        if (!TextUtils.isEmpty(userid)) {
            addBasicNameValuePairs("user_id", userid);
        }
        if (!TextUtils.isEmpty(viptime)) {
            addBasicNameValuePairs("viptime", viptime);
        }
        if (!TextUtils.isEmpty(birthday)) {
            addBasicNameValuePairs("birthday", birthday);
        }
        if (!TextUtils.isEmpty(birthmonth)) {
            addBasicNameValuePairs("birthmonth", birthmonth);
        }
        // The date-only input is widened to the first second of the day, so a value D is sent as
        // "D 00:00:00"; together with the end suffix below, both boundary days are included in
        // full.
        if (!TextUtils.isEmpty(start_arrive_time)) {
            addBasicNameValuePairs("start_arrive_time", start_arrive_time + " 00:00:00");
        }
        // Ending at 23:59:59 makes the end day inclusive, so passing the same value for start and
        // end selects that single whole day.
        if (!TextUtils.isEmpty(end_arrive_time)) {
            addBasicNameValuePairs("end_arrive_time", end_arrive_time + " 23:59:59");
        }
        if (!TextUtils.isEmpty(page)) {
            addBasicNameValuePairs("page", page);
        }
        if (!TextUtils.isEmpty(limit)) {
            addBasicNameValuePairs("limit", limit);
        }
        if (!TextUtils.isEmpty(no_zero)) {
            addBasicNameValuePairs("no_zero", no_zero);
        }
        if (!TextUtils.isEmpty(realname)) {
            addBasicNameValuePairs("realname", realname);
        }
        if (!TextUtils.isEmpty(storeids)) {
            addBasicNameValuePairs("store_ids", storeids);
        }
        if (!TextUtils.isEmpty(order)) {
            addBasicNameValuePairs("order", order);
        }

        if (!TextUtils.isEmpty(isvip)) {
            addBasicNameValuePairs("isvip", isvip);
        }

        if (!TextUtils.isEmpty(belongstore)) {
            addBasicNameValuePairs("belongstore", belongstore);
        }


        // The common parameters are added after all filters, so they follow the filter fields in
        // the pair list.
        addCommonParamsPairs("", "", "2", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/getuser?", encodeParamsToUrl(true).toString());
    }


    /**
     * Takes no member fields, so the URL carries only the common parameters and token.
     */
    public String builderUrlModifyMember() {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());

        return buildRequestUrl("https://website.api.example/face/updateuser?", encodeParamsToUrl(false).toString());
    }

    /** face/&lt;path&gt; 接口，只带公共参数（其余参数放在 POST 表单里） */
    public String builderUrlFace(String path) {
        // path is joined as given between "face/" and "?", so it must be a bare endpoint name; for
        // example, "gettag" yields the same prefix as builderUrlAllLabel.
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/" + path + "?", encodeParamsToUrl(false).toString());
    }

    /**
     * Same returnanalys endpoint as builderUrlFaceReturnanalys, but this one uses the
     * single-argument overload.
     */
    public String builderUrlReturnanalys() {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());

        return buildRequestUrl("https://website.api.example/face/returnanalys?", encodeParamsToUrl(false).toString());
    }

    /**
     * Although the name says ReturnanalysDetail, the endpoint path is storeanalys; like its
     * neighbours, it carries only the common parameters.
     */
    public String builderUrlReturnanalysDetail() {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());

        return buildRequestUrl("https://website.api.example/face/storeanalys?", encodeParamsToUrl(false).toString());
    }

    public String builderUrlReturnFaceVipanalys() {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/vipanalys?", encodeParamsToUrl(false).toString());
    }

    /**
     * Uses the four-argument overload with "2" and passes false to encodeParamsToUrl; no other
     * fields are added.
     */
    public String builderUrlFaceGet() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "2", CMemberManageManager.getInstance().getUserToken());

        return buildRequestUrl("https://website.api.example/face/get?", encodeParamsToUrl(false).toString());
    }

    /**
     * Passes the literal "3" where builderUrlFaceGet and builderUrlFaceTradeanalys pass "2".
     */
    public String builderUrlFaceReturnanalys() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "3", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/returnanalys?", encodeParamsToUrl(false).toString());
    }

    /**
     * Same "2" form as builderUrlFaceGet, on the tradeanalys endpoint.
     */
    public String builderUrlFaceTradeanalys() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "2", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/tradeanalys?", encodeParamsToUrl(false).toString());
    }

    /**
     * The common parameters are added first here, before the optional fields, which is the reverse
     * of builderUrlMemberList. Each field is skipped when null or empty, and the result is encoded
     * with true.
     */
    public String builderUrlCommoditydetail(String trade_ids, String sort, String order, String cursor, String count) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());

        if (!TextUtils.isEmpty(trade_ids)) {
            // One trailing comma is trimmed, so "12,34," becomes "12,34". A lone "," is kept
            // because its length is below 2, and a value ending in two commas loses only the last
            // one.
            addBasicNameValuePairs("trade_ids", trade_ids.endsWith(",") && trade_ids.length() >= 2 ? trade_ids.substring(0, trade_ids.length() - 1) : trade_ids);
        }
        if (!TextUtils.isEmpty(sort)) {
            addBasicNameValuePairs("sort", sort);
        }
        if (!TextUtils.isEmpty(order)) {
            addBasicNameValuePairs("order", order);
        }
        if (!TextUtils.isEmpty(cursor)) {
            addBasicNameValuePairs("cursor", cursor);
        }
        if (!TextUtils.isEmpty(count)) {
            addBasicNameValuePairs("count", count);
        }
        return buildRequestUrl("https://website.api.example/face/getcommoditydetail?", encodeParamsToUrl(true).toString());
    }

    /**
     * Both ids are added without an emptiness check, so null or empty values reach
     * addBasicNameValuePairs exactly as given.
     */
    public String builderUrlGetplaydevice(String device_auto_id, String channel_id) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        addBasicNameValuePairs("device_auto_id", device_auto_id);
        addBasicNameValuePairs("channel_id", channel_id);
        return buildRequestUrl("https://website.api.example/face/getplaydevice?", encodeParamsToUrl(false).toString());
    }

    /**
     * Uses the same literal "3" overload as builderUrlFaceReturnanalys, but on the customeranalys
     * endpoint.
     */
    public String builderUrlFaceCustomeranalysV3() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "3", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/customeranalys?", encodeParamsToUrl(false).toString());
    }

    /**
     * From here through builderFacePassengerflowOverview, each builder passes the literal "1" to
     * the four-argument overload and adds no other fields.
     */
    public String builderUrlFaceAccurate_passenger() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());

        return buildRequestUrl("https://website.api.example/face/accurate_passenger?", encodeParamsToUrl(false).toString());
    }

    /**
     * The recognition endpoints sit under a different path prefix from the face ones but go
     * through the same buildRequestUrl call.
     */
    public String builderUrlFacePassengerflowDailyDistribute() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());

        return buildRequestUrl("https://website.api.example/recognition/face/passengerflow/daily_distribute?", encodeParamsToUrl(false).toString());
    }

    public String builderUrlFacePassengerflowHourlyDistribute() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/passengerflow/hourly_distribute?", encodeParamsToUrl(false).toString());
    }

    public String builderUrlfacePassengerflowstay() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/passengerflow/stay?", encodeParamsToUrl(false).toString());
    }

    public String builderflowcashiercvrlist() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/passengerflow/cashier_cvr_list?", encodeParamsToUrl(false).toString());
    }

    public String builderfacepassengerflowstorerank() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/passengerflow/store_rank?", encodeParamsToUrl(false).toString());
    }

    public String builderFaceReturncustomerOverview() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/returncustomer/overview?", encodeParamsToUrl(false).toString());
    }

    public String builderFaceReturncustomerLoyalty() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/returncustomer/loyalty?", encodeParamsToUrl(false).toString());
    }

    public String builderFaceReturncustomerAnalyse() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/returncustomer/analyse?", encodeParamsToUrl(false).toString());
    }

    public String builderFaceReturncustomerStay() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/returncustomer/stay?", encodeParamsToUrl(false).toString());
    }

    public String builderFaceReturncustomerAgeDetail() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/returncustomer/age_detail?", encodeParamsToUrl(false).toString());
    }

    /**
     * Although the name says HtkDetail, the endpoint path is flow_detail.
     */
    public String builderFaceReturncustomerHtkDetail() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/returncustomer/flow_detail?", encodeParamsToUrl(false).toString());
    }

    public String builderFaceReturncustomerSexDetail() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/returncustomer/sex_detail?", encodeParamsToUrl(false).toString());
    }

    /**
     * Grouped with the face builders, but this one targets the member/UserSqlserver/detail path.
     */
    public String builderFaceCustomerBaishengUserDetail() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/member/UserSqlserver/detail?", encodeParamsToUrl(false).toString());
    }

    public String builderFacePassengerflowOverview() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/recognition/face/passengerflow/overview?", encodeParamsToUrl(false).toString());
    }

    /**
     * All three fields are added unconditionally after the common parameters. The dates are sent
     * exactly as given, without the time suffixes that builderUrlMemberList appends.
     */
    public String builderUrlStoreWeather(String store_id, String startDate, String endDate) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        addBasicNameValuePairs("store_id", store_id);

        addBasicNameValuePairs("start_date", startDate);
        addBasicNameValuePairs("end_date", endDate);

        return buildRequestUrl("https://website.api.example/face/get_store_weather?", encodeParamsToUrl(false).toString());
    }

    /**
     * tag_id_str is sent as a single value, and both fields are added without an emptiness check.
     */
    public String builderUrlAddUserLabel(String tag_id_str, String userid) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        addBasicNameValuePairs("tag_id_str", tag_id_str);
        addBasicNameValuePairs("user_id", userid);
        return buildRequestUrl("https://website.api.example/face/add_user_tag?", encodeParamsToUrl(false).toString());
    }

    /**
     * user_id is added even when empty, while is_vip is dropped when null or empty.
     */
    public String builderUrlMemeberUserDetail(String userid, String store_id, String is_vip) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("user_id", userid);
        if (!TextUtils.isEmpty(is_vip)) {
            addBasicNameValuePairs("is_vip", is_vip);
        }
        return buildRequestUrl("https://website.api.example/member/user/detail?", encodeParamsToUrl(false).toString());
    }

    /**
     * The four paged list builders below share this shape: user_id, page and page_size are added
     * unconditionally, store_id only when non-empty, and each passes false to encodeParamsToUrl.
     */
    public String builderUrlMemeberGrowthList(String userid, String store_id, String page, String page_size) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("user_id", userid);
        if (!TextUtils.isEmpty(store_id)) {
            addBasicNameValuePairs("store_id", store_id);
        }
        addBasicNameValuePairs("page", page);
        addBasicNameValuePairs("page_size", page_size);
        return buildRequestUrl("https://website.api.example/member/level/get_list?", encodeParamsToUrl(false).toString());
    }

    /**
     * This level update passes true to encodeParamsToUrl, while the paged reads pass false;
     * store_id and new_level are added unconditionally, and remark only when non-empty.
     */
    public String builderUrlMemberLevelUpdate(String userid, String store_id, String new_level, String remark) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("user_id", userid);
        addBasicNameValuePairs("store_id", store_id);
        addBasicNameValuePairs("new_level", new_level);
        if (!TextUtils.isEmpty(remark)) {
            addBasicNameValuePairs("remark", remark);
        }
        return buildRequestUrl("https://website.api.example/member/level/update?", encodeParamsToUrl(true).toString());
    }

    public String builderUrlMember_points_get_list(String userid, String store_id, String page, String page_size) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("user_id", userid);
        if (!TextUtils.isEmpty(store_id)) {
            addBasicNameValuePairs("store_id", store_id);
        }
        addBasicNameValuePairs("page", page);
        addBasicNameValuePairs("page_size", page_size);
        return buildRequestUrl("https://website.api.example/member/points/get_list?", encodeParamsToUrl(false).toString());
    }

    /**
     * type and points are added unconditionally, and only remark may be omitted; the result is
     * encoded with true, as in the level update.
     */
    public String builderURL_FACE_member_points_create(String userid, String store_id, String type, String points, String remark) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("user_id", userid);
        addBasicNameValuePairs("store_id", store_id);
        addBasicNameValuePairs("type", type);
        addBasicNameValuePairs("points", points);
        if (!TextUtils.isEmpty(remark)) {
            addBasicNameValuePairs("remark", remark);
        }
        return buildRequestUrl("https://website.api.example/member/points/create?", encodeParamsToUrl(true).toString());
    }

    public String builderURL_FACE_member_consume_order_list(String userid, String store_id, String page, String page_size) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("user_id", userid);
        if (!TextUtils.isEmpty(store_id)) {
            addBasicNameValuePairs("store_id", store_id);
        }
        addBasicNameValuePairs("page", page);
        addBasicNameValuePairs("page_size", page_size);
        return buildRequestUrl("https://website.api.example/member/consume/order_list?", encodeParamsToUrl(false).toString());
    }

    /**
     * user_id, store_id and order_amount are added unconditionally, and each of the four later
     * fields only when non-empty. Unlike the points and deposit create builders, this one passes
     * false to encodeParamsToUrl.
     */
    public String builderURL_FACE_member_consume_order_create(String user_id, String store_id,
                                                              String order_amount, String no_discount,
                                                              String use_level_discount, String use_points_deduction, String use_balance) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("user_id", user_id);
        addBasicNameValuePairs("store_id", store_id);
        addBasicNameValuePairs("order_amount", order_amount);
        if (!TextUtils.isEmpty(no_discount)) {
            addBasicNameValuePairs("no_discount", no_discount);
        }
        if (!TextUtils.isEmpty(use_level_discount)) {
            addBasicNameValuePairs("use_level_discount", use_level_discount);
        }
        if (!TextUtils.isEmpty(use_points_deduction)) {
            addBasicNameValuePairs("use_points_deduction", use_points_deduction);
        }
        if (!TextUtils.isEmpty(use_balance)) {
            addBasicNameValuePairs("use_balance", use_balance);
        }
        return buildRequestUrl("https://website.api.example/member/consume/order_create?", encodeParamsToUrl(false).toString());
    }

    /**
     * type and amount are added unconditionally, remark only when non-empty, and the result is
     * encoded with true.
     */
    public String builderURL_FACE_member_deposit_order_create(String user_id, String store_id, String type, String amount, String remark) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("user_id", user_id);
        addBasicNameValuePairs("store_id", store_id);
        addBasicNameValuePairs("type", type);
        addBasicNameValuePairs("amount", amount);
        if (!TextUtils.isEmpty(remark)) {
            addBasicNameValuePairs("remark", remark);
        }
        return buildRequestUrl("https://website.api.example/member/deposit/order_create?", encodeParamsToUrl(true).toString());
    }

    /**
     * Although the name says order_list, the endpoint path is deposit/order_record.
     */
    public String builderURL_FACE_member_deposit_order_list(String userid, String store_id, String page, String page_size) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("user_id", userid);
        if (!TextUtils.isEmpty(store_id)) {
            addBasicNameValuePairs("store_id", store_id);
        }
        addBasicNameValuePairs("page", page);
        addBasicNameValuePairs("page_size", page_size);
        return buildRequestUrl("https://website.api.example/member/deposit/order_record?", encodeParamsToUrl(false).toString());
    }

    /**
     * b_auto_id is added unconditionally; type is added only when non-empty.
     */
    public String builderURL_FACE_member_rules_get_list(String b_auto_id, String type) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        //添加参数
        addBasicNameValuePairs("b_auto_id", b_auto_id);
        if (!TextUtils.isEmpty(type)) {
            addBasicNameValuePairs("type", type);
        }
        return buildRequestUrl("https://website.api.example/member/rules/get_list?", encodeParamsToUrl(false).toString());
    }

    /**
     * No member or sales fields are added; only the "1" common-parameter form goes into the URL.
     */
    public String builderFaceUpdateDaogouer() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "1", CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/member/sales/modify_member_sales?", encodeParamsToUrl(false).toString());
    }

    public String builderFaceLikeUser(String user_id, String imageurl) {
        clearBasicNameValuePairs();
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());

        return buildRequestUrl("https://website.api.example/face/get_like_user?", encodeParamsToUrl(true).toString());
    }

    /**
     * The three ids go to the keys user1, user2 and ids in argument order, and all are added
     * before the common parameters.
     */
    public String builderUrlMergeUser(String chooseuserid, String returnuserid, String ec_id) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("user1", chooseuserid);
        addBasicNameValuePairs("user2", returnuserid);
        addBasicNameValuePairs("ids", ec_id);
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/face/mergeuser?", encodeParamsToUrl(true).toString());
    }

    /**
     * userid is sent under the key member_id rather than user_id, and both fields come before the
     * common parameters.
     */
    public String builderUrlMemberSales(String userid, String storeid) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("member_id", userid);
        addBasicNameValuePairs("store_id", storeid);
        addCommonParamsPairs(CMemberManageManager.getInstance().getUserToken());
        return buildRequestUrl("https://website.api.example/member/sales/member_sales?", encodeParamsToUrl(true).toString());
    }
}
