/*
 * Maps a rate code string to a display name in Chinese or English, picked by whether LanguageUtils
 * reports "zh". "700" and "1000" each have their own name, and any other code, null included,
 * falls back to the 700 name.
 */
package com.dramerio.view.view.opengl;

import com.dramerio.model.thridpart.utils.LanguageUtils;

public class RateConfigure {

	private static  RateConfigure instance;
	private RateConfigure() {}
	/**
	 * Lazy singleton with no synchronisation, created on the first call.
	 */
	public static RateConfigure getInstance() {
		if (instance == null) {
			instance = new RateConfigure();
		}
		return instance;
	}
	
	/**
	 * 流畅	700
	 * 高清 	1000
	 */
	private static final String RATE_700 = "700", RATE_1000 = "1000";
	private static final String NAME_700 = "流畅", NAME_1000 = "高清";
	private static final String NAME_700_EN = "FL", NAME_1000_EN = "HD";
	
	public String configureRate(String rate) {
		if (RATE_700.equals(rate)) {
			if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
				return NAME_700;
			}else{
				return NAME_700_EN;
			}
		}else if (RATE_1000.equals(rate)) {
			if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
				return NAME_1000;
			}else{
				return NAME_1000_EN;
			}
		}else{
			if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
				return NAME_700;
			}else{
				return NAME_700_EN;
			}
		}
	}
	
	/**
	 * Returns the name of the rate not given: "700" gives the 1000 name, "1000" gives the 700
	 * name, and any other code gives the 700 name.
	 */
	public String getOtherRate(String rate) {
		if (RATE_700.equals(rate)) {
			if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
				return NAME_1000;
			}else{
				return NAME_1000_EN;
			}
		}else if (RATE_1000.equals(rate)) {
			if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
				return NAME_700;
			}else{
				return NAME_700_EN;
			}
		}else{
			if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
				return NAME_700;
			}else{
				return NAME_700_EN;
			}
		}
	}
	
	public String configureRate(String[] rates, int index) {
		String rate = null;
		// A null array or an index out of range throws here and is caught, giving the 700 name in
		// the current language. For example, rates {"1000"} with index 3 gives the 700 name.
		try {
			rate = configureRate(rates[index]);
		} catch (Exception e) {
			if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
				rate = NAME_700;
			}else{
				rate = NAME_700_EN;
			}
		}
		
		return rate;
	}
}
