/*
 * Collects request parameters in a HashMap and renders them as key=value pairs joined by
 * ampersands. The put overloads ignore a null key, store a null value as an empty string, and turn
 * ints, arrays and lists into text first. A repeated key replaces its earlier value, and the
 * output order follows the HashMap, not the order of the put calls.
 */
package com.dramerio.model.thridpart.http.base;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameValueUtils {

	public Map<String, String> params;
	public NameValueUtils() {
		params = new HashMap<String, String>();
	}

	public void put(String key, String value) {
		if (null == key) {
			return;
		}

		if (null == value) {
			value = "";
		}

		params.put(key, value);
	}
	
	public void put(String key, int value) {
		if (null == key) {
			return;
		}

		params.put(key, String.valueOf(value));
	}

	/**
	 * A call with a single String such as put(key, "x") picks the String overload, not this one; a
	 * null array is stored as an empty string.
	 */
	public void put(String key, String... value) {
		if (null == key) {
			return;
		}

		if (null == value) {
			put(key, "");
		} else {
			params.put(key, valueListToString(value));
		}
	}

	public void put(String key, List<String> value) {
		if (null == key) {
			return;
		}

		if (null == value) {
			put(key, "");
		} else {
			params.put(key, valueListToString(value));
		}
	}

	/**
	 * Every pair is followed by "&", so {a=1} yields "a=1&" and an empty map yields "". Keys and
	 * values are UTF-8 URL-encoded only when isEncodeUrl is true.
	 */
	public String toString(boolean isEncodeUrl) {
		StringBuilder builder = new StringBuilder();
		if (null == params) {
			return builder.toString();
		}

		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (isEncodeUrl) {
					builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append("=")
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"))
							.append("&");
				} else {

					builder.append(entry.getKey()).append("=")
							.append(entry.getValue()).append("&");
				}
			}
		} catch (UnsupportedEncodingException e) {
			// If this is reached, the pairs appended so far are still returned.
			e.printStackTrace();
		}

		return builder.toString();
	}

	@Override
	public String toString() {
		return toString(true);
	}

	/**
	 * Skips null and empty items and puts a comma before each item after the first, so {"a", null,
	 * "", "b"} becomes "a,b"; input with no non-empty item gives "".
	 */
	private String valueListToString(String... value) {
		StringBuilder sb = new StringBuilder(value.length);

		for (String va : value) {
			if (null == va || 0 >= va.length()) {
				continue;
			}

			if (0 >= sb.toString().length()) {
				sb.append(va);
			} else {
				sb.append("," + va);
			}
		}

		return sb.toString();
	}

	private String valueListToString(List<String> value) {
		StringBuilder sb = new StringBuilder(value.size());

		for (String va : value) {
			if (null == va || 0 >= va.length()) {
				continue;
			}

			if (0 >= sb.toString().length()) {
				sb.append(va);
			} else {
				sb.append("," + va);
			}
		}

		return sb.toString();
	}
}
