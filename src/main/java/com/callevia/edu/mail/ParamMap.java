/*
 * Wraps a raw HashMap, typically parsed from JSON, and reads values as typed objects by parsing
 * each value's text form; writes go straight into the wrapped map, so the caller's map sees them.
 */
package com.callevia.edu.mail;

import com.baidu.mapapi.GeoPoint;

import java.util.HashMap;

/**
 * HashMap包装类
 */
public final class ParamMap {
	private HashMap map;

	public ParamMap(HashMap map) {
		this.map = map;
	}

	private Object get(String key) {
		return map.get(key);
	}

	/**
	 * A missing key throws NullPointerException, and text such as "12.0" fails to parse as an
	 * integer.
	 */
	public final Integer getInt(String key) {
		return Integer.valueOf(get(key).toString());
	}
	
	public final void put(String key, Object value){
		map.put(key, value);
	}
	
	public final boolean hasValue(Object value){
		return map.containsValue(value);
	}

	public final Double getDouble(String key) {
		return Double.valueOf(get(key).toString());
	}

	public final void remove(Object key){
		map.remove(key);
	}
	
	public final String getString(String key) {
		return get(key).toString();
	}

	public final GeoPoint getPoint(String key) {
		return (GeoPoint) map.get(key);
	}
}
