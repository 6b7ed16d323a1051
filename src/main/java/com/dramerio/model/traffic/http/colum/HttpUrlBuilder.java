/*
 * Lazily created singleton that builds the hourly and hourly comparison URLs. It clears its stored
 * pairs, turns each field of the request object into a query pair by reflection, adds the common
 * pairs with the token from AnalyzeManager, and then encodes them onto the path. The pairs are
 * held on the one instance, so these steps must run in this order within a single call.
 */
package com.dramerio.model.traffic.http.colum;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.frame.lib.log.L;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

import java.lang.reflect.Field;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {

	
	private static HttpUrlBuilder instance = null;
	
	public static synchronized HttpUrlBuilder getInstance() {
    	if(instance == null) {
    		instance = new HttpUrlBuilder();
    	}
    	return instance;
    }
	
	private HttpUrlBuilder() {	}

	//按小时统计
	public String builderUrlAnalyzerHour(AnalyzerReq req) {
		this.clearBasicNameValuePairs();
		reflectReq(req);
		this.addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
		return this.buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER+ComParams.URL.URL_ANALYZER_hour,this.encodeParamsToUrl(false).toString());
	}

	//按小时统计（PK）
	public String builderUrlAnalyzerHourPK(AnalyzerReq req) {
		this.clearBasicNameValuePairs();
		reflectReq(req);
		this.addCommonParamsPairs(AnalyzeManager.getInstance().getUserToken());
		return this.buildRequestUrl(ComParams.URL.HOSTURL_ANALYZER + ComParams.URL.URL_ANALYZER_hour_PK, this.encodeParamsToUrl(false).toString());
	}



	/**
	 * 反射Req
	 * @param obj
	 */
	private void  reflectReq(Object obj){
		// getDeclaredFields returns only the runtime class's own fields, not inherited ones, and
		// gives no fixed order, so the parameter order may vary. Each field's name becomes its
		// query key.
		Field[] field = obj.getClass().getDeclaredFields();        // 获取实体类的所有属性，返回Field数组
		for(int j=0 ; j<field.length ; j++){                    // 遍历所有属性
			field[j].setAccessible(true); 
			try {

				// 值为 null 的属性在此抛出异常而被跳过
				String value = field[j].get(obj).toString();
				// A field whose string value is empty is left out of the query.
				if(value!=null&&value.length()>0){
					this.addBasicNameValuePairs(field[j].getName(), value);
					L.i(field[j].getName()+" : "+ field[j].get(obj) );
				}
			} catch (Exception e) {
			}
		}

	}

}
