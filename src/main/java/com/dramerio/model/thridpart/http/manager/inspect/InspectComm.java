/*
 * Builds absolute request URLs for the inspection endpoints by joining a fixed host, a relative
 * path from API and a query string. The five statistics builders assemble their own query through
 * NameValueUtils, reading the current login token from AppMgrUtils and always adding platform,
 * source and av. The remaining builders hand the joined URL and version "1" to the inherited
 * builderUrl. All methods are static and keep no state, so they can be called in any order.
 */
package com.dramerio.model.thridpart.http.manager.inspect;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

public class InspectComm extends Common{
	/**
	 * Every path ends in "?", so a query string can be appended directly without another
	 * separator.
	 */
	public interface API {
		public static final String closePlanUrl = "/dianjian/plan/close?";
		public static final String openPlanUrl = "/dianjian/plan/open?";
		public static final String deletePlanUrl = "/dianjian/plan/destroy?";
		public static final String addPtdjPlanUrl = "/dianjian/plan/common/add?";
		public static final String addZndjPlanUrl = "/dianjian/plan/smart/add?";
		/**
		 * The common and smart plan lists share one path, so inspectListPtdjPlanUrl and
		 * inspectListZndjPlanUrl return identical URLs.
		 */
		public static final String PtdjListPlanUrl = "/dianjian/plan/page?";
		public static final String ZndjListPlanUrl = "/dianjian/plan/page?";
		public static final String inspectTemplateUrl="/dianjian/items?";
		public static final String inspectExecuteUsersUrl = "/dianjian/execute/users?";
		public static final String inspectSmartModelUrl = "/dianjian/smart/model?";//获取智能点检模板列表
		public static final String inspectRenwuDetailUrl = "/dianjian/plan/info?";
		public static final String UpdatePtdjPlanUrl = "/dianjian/plan/common/edit?";
		public static final String UpdateZndjPlanUrl = "/dianjian/plan/smart/edit?";
		public static final String deviceYzwTimeUrl = "/dianjian/device/judge_execute_time?";
		public static final String deviceYzwTUrl = "/dianjian/device/execute_time?";
		public static final String zndjPicListUrl = "/dianjian/smart/pic/page?";
		public static final String ptdjPicListUrl = "/dianjian/ordinary/pic/page?";
		public static final String djsjPlanListUrl = "/dianjian/plan/list?";
		/**
		 * Same path as inspectSmartModelUrl, so getInspectSmartModelUrl and
		 * inspectzndjSearchPicModelsUrl produce identical URLs.
		 */
		public static final String zndjPicModelListUrl = "/dianjian/smart/model?";
		public static final String ptdjjcxUrl = "/dianjian/items/list?";
		public static final String ptdjUserUrl = "/dianjian/users/list?";
		public static final String ptdjHanderUrl = "/dianjian/pic/handle?";
		
		// 质控统计
		public static final String StoresStatistic = "/dianjian/statistic/stores?"; // 门店质控统计
		public static final String UnqualifiedItemsSort = "/dianjian/statistic/unqualified/items/page?"; // 不合格检查项L统计
		public static final String UnqualifiedStoresSort = "/dianjian/statistic/unqualified/stores/page?"; // 不合格门店统计
		
		// 点检员统计
		public static final String OperatorSort = "/dianjian/statistic/operator/rank/page?"; // 点检员排名
		public static final String OperatorStatistic = "/dianjian/statistic/operator?"; // 点检员统计
	}
	
	/**
	 * Builds the store statistics URL from a store id string and a date range. Every argument is
	 * added as given, even when empty, and the token is read at call time, so a URL built earlier
	 * keeps the token that was current then.
	 */
	public static String inspectStoresStatisticUrl( String store_ids, String start_date,
			String end_date){
		String url = "http://standard.api.shopcloud.example"+API.StoresStatistic;
		NameValueUtils nvu = new NameValueUtils();
		nvu.put("token", AppMgrUtils.getInstance().getToken());
		nvu.put("platform", "android");
		nvu.put("source", "android");
		nvu.put("store_ids", store_ids);
		nvu.put("start_date", start_date);
		nvu.put("end_date", end_date);
		nvu.put("av", "1");
		// toString(false) renders the collected pairs as the query, placed right after the
		// trailing "?" of the path.
		url = url + nvu.toString(false);
		return url;
	}
	
	/**
	 * Paged ranking of failed check items: count and page select the slice and sort sets the
	 * ordering, all passed through unchanged alongside the store ids and dates.
	 */
	public static String inspectUnqualifiedItemsSortUrl( String store_ids, String start_date,
			String end_date,int count,String page,String sort){
		String url = "http://standard.api.shopcloud.example"+API.UnqualifiedItemsSort;
		NameValueUtils nvu = new NameValueUtils();
		nvu.put("token", AppMgrUtils.getInstance().getToken());
		nvu.put("platform", "android");
		nvu.put("source", "android");
		nvu.put("store_ids", store_ids);
		nvu.put("start_date", start_date);
		nvu.put("end_date", end_date);
		nvu.put("count", count);
		nvu.put("page", page);
		nvu.put("sort", sort);
		nvu.put("av", "1");
		url = url + nvu.toString(false);
		return url;
	}
	
	/**
	 * Same parameters and order as the item ranking, aimed at the failed-stores ranking path.
	 */
	public static String inspectUnqualifiedStoresSortUrl( String store_ids, String start_date,
			String end_date,int count,String page,String sort){
		String url = "http://standard.api.shopcloud.example"+API.UnqualifiedStoresSort;
		NameValueUtils nvu = new NameValueUtils();
		nvu.put("token", AppMgrUtils.getInstance().getToken());
		nvu.put("platform", "android");
		nvu.put("source", "android");
		nvu.put("store_ids", store_ids);
		nvu.put("start_date", start_date);
		nvu.put("end_date", end_date);
		nvu.put("count", count);
		nvu.put("page", page);
		nvu.put("sort", sort);
		nvu.put("av", "1");
		url = url + nvu.toString(false);
		return url;
	}
	
	/**
	 * Operator ranking URL in which store ids, plan id, user id and sort are optional. Each is
	 * added only when TextUtil.isEmpty returns false, so an empty plan_id leaves that key out,
	 * while both dates are always sent.
	 */
	public static String inspectOperatorSortUrl( String store_ids, String plan_id,String user_id,
			String sort,String start_date,String end_date){
		String url = "http://standard.api.shopcloud.example"+API.OperatorSort;
		NameValueUtils nvu = new NameValueUtils();
		nvu.put("token", AppMgrUtils.getInstance().getToken());
		nvu.put("platform", "android");
		nvu.put("source", "android");
		if(!TextUtil.isEmpty(store_ids))
			nvu.put("store_ids", store_ids);
		nvu.put("start_date", start_date);
		nvu.put("end_date", end_date);
		if(!TextUtil.isEmpty(plan_id))
			nvu.put("plan_id", plan_id);
		if(!TextUtil.isEmpty(user_id))
			nvu.put("user_id", user_id);
		if(!TextUtil.isEmpty(sort))
			nvu.put("sort", sort);
		nvu.put("av", "1");
		url = url + nvu.toString(false);
		return url;
	}
	
	/**
	 * Mirrors the ranking builder minus the sort key, with the same rule: empty store_ids, plan_id
	 * and user_id are dropped, while the dates always go out.
	 */
	public static String inspectOperatorStatisticUrl( String store_ids, String plan_id,String user_id,
			String start_date,String end_date){
		String url = "http://standard.api.shopcloud.example"+API.OperatorStatistic;
		NameValueUtils nvu = new NameValueUtils();
		nvu.put("token", AppMgrUtils.getInstance().getToken());
		nvu.put("platform", "android");
		nvu.put("source", "android");
		if(!TextUtil.isEmpty(store_ids))
			nvu.put("store_ids", store_ids);
		nvu.put("start_date", start_date);
		nvu.put("end_date", end_date);
		if(!TextUtil.isEmpty(plan_id))
			nvu.put("plan_id", plan_id);
		if(!TextUtil.isEmpty(user_id))
			nvu.put("user_id", user_id);
		nvu.put("av", "1");
		url = url + nvu.toString(false);
		return url;
	}
	
	/**
	 * From here on each builder joins host and path, then passes version "1" to the inherited
	 * builderUrl. None of them adds a token or other parameter itself.
	 */
	public static String inspectClosePlanUrl(){
		String url = "http://standard.api.shopcloud.example"+API.closePlanUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectOpenPlanUrl(){
		String url = "http://standard.api.shopcloud.example"+API.openPlanUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectDeletePlanUrl(){
		String url = "http://standard.api.shopcloud.example"+API.deletePlanUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	/**
	 * The common-plan and smart-plan add and edit builders differ only in their path, so the two
	 * plan kinds reach separate endpoints.
	 */
	public static String inspectAddPtdjPlanUrl(){
		String url = "http://standard.api.shopcloud.example"+API.addPtdjPlanUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectAddZndjPlanUrl(){
		String url = "http://standard.api.shopcloud.example"+API.addZndjPlanUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectListPtdjPlanUrl(){
		String url = "http://standard.api.shopcloud.example"+API.PtdjListPlanUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectListZndjPlanUrl(){
		String url = "http://standard.api.shopcloud.example"+API.ZndjListPlanUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	/**
	 * Unlike every other builder, this one targets the event host rather than the standard host.
	 */
	public static String inspectInspectPlanTemplateUrl(){
		String url = "http://event.api.shopcloud.example"+API.inspectTemplateUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	
	public static String getDianjianExecuteUser(){
		String url = "http://standard.api.shopcloud.example"+API.inspectExecuteUsersUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String getInspectSmartModelUrl(){
		String url = "http://standard.api.shopcloud.example"+API.inspectSmartModelUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String getInspectRenwuDetailUrl(){
		String url = "http://standard.api.shopcloud.example"+API.inspectRenwuDetailUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectUpdatePtdjPlanUrl(){
		String url = "http://standard.api.shopcloud.example"+API.UpdatePtdjPlanUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectUpdateZndjPlanUrl(){
		String url = "http://standard.api.shopcloud.example"+API.UpdateZndjPlanUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectDeviceYzwTimeUrl(){
		String url = "http://standard.api.shopcloud.example"+API.deviceYzwTimeUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectDeviceYzwUrl(){
		String url = "http://standard.api.shopcloud.example"+API.deviceYzwTUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	/**
	 * The smart and ordinary picture lists use separate paths, smart/pic/page and
	 * ordinary/pic/page.
	 */
	public static String inspectZndjPicListUrl(){
		String url = "http://standard.api.shopcloud.example"+API.zndjPicListUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	
	public static String inspectPtdjPicListUrl(){
		String url = "http://standard.api.shopcloud.example"+API.ptdjPicListUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectdjsjPlanListUrl(){
		String url = "http://standard.api.shopcloud.example"+API.djsjPlanListUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectzndjSearchPicModelsUrl(){
		String url = "http://standard.api.shopcloud.example"+API.zndjPicModelListUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectptdjSearchjcxUrl(){
		String url = "http://standard.api.shopcloud.example"+API.ptdjjcxUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	public static String inspectptdjSearchUserUrl(){
		String url = "http://standard.api.shopcloud.example"+API.ptdjUserUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
	
	/**
	 * Named without the inspect prefix the others carry, yet built the same way against the
	 * standard host.
	 */
	public static String ptdjHanderUrl(){
		String url = "http://standard.api.shopcloud.example"+API.ptdjHanderUrl;
		String av = "1";
		url = builderUrl(url, av);
		return url;
	}
}
