/*
 * Provides typed getters that return the caller's default when a key is absent, holds JSON null,
 * or cannot be converted. It also copies nested Map and List structures into JSONObject and
 * JSONArray. pinDeepJson and pinListDeepJson call each other, so maps and lists can nest to any
 * depth.
 */
package com.icbc.invest.util;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	/**
	 * JSON解析工具类.
	 */
	public class JSONUtil {
	    public static boolean getValue(JSONObject jObject, String key, boolean defaultVal) {
	        try {
	            // isNull is true both for a missing key and for an explicit JSON null, and both
	            // give the default.
	            if (!jObject.isNull(key)) {
	                return jObject.getBoolean(key);
	            }
	        } catch (JSONException e) {
	        }
	        return defaultVal;
	    }

	    public static byte getValue(JSONObject jObject, String key, byte defaultVal) {
	        try {
	            if (!jObject.isNull(key)) {
	                // The int is narrowed to byte, so only the low eight bits survive. For
	                // example, 300 becomes 44.
	                return (byte) jObject.getInt(key);
	            }
	        } catch (JSONException e) {
	        }
	        return defaultVal;
	    }

	    public static int getValue(JSONObject jObject, String key, int defaultVal) {
	        try {
	            if (!jObject.isNull(key)) {
	                // getInt also accepts numeric strings and truncates fractions, so "12" gives
	                // 12 and 3.7 gives 3. A non-numeric string throws and gives the default.
	                return jObject.getInt(key);
	            }
	        } catch (JSONException e) {
	        }
	        return defaultVal;
	    }

	    public static long getValue(JSONObject jObject, String key, long defaultVal) {
	        try {
	            if (!jObject.isNull(key)) {
	                return jObject.getLong(key);
	            }
	        } catch (JSONException e) {
	        }
	        return defaultVal;
	    }

	    public static String getValue(JSONObject jObject, String key, String defaultVal) {
	        try {
	            if (!jObject.isNull(key)) {
	                // A non-string value comes back in string form, so 5 gives "5".
	                return jObject.getString(key);
	            }
	        } catch (JSONException e) {
	        }
	        return defaultVal;
	    }

	    /**
	     * 将map递归写入JSONObject.
	     * @param map map
	     * @param json json
	     */
	    @SuppressWarnings("unchecked")
	    public static void pinDeepJson(Map<String, Object> map, JSONObject json) {
	        for (Entry<String, Object> e : map.entrySet()) {
	            if (e.getValue() instanceof Map) {
	                Map<String, Object> mm = (Map<String, Object>) e.getValue();
	                try {
	                    JSONObject jj = new JSONObject();
	                    // The child object is attached before it is filled. It is the same object,
	                    // so what the recursion writes still appears under this key.
	                    json.put(e.getKey(), jj);
	                    pinDeepJson(mm, jj);
	                } catch (JSONException e1) {
	                    e1.printStackTrace();
	                }
	            } else if (e.getValue() instanceof List) {
	                List<Object> mm = (List<Object>) e.getValue();
	                JSONArray jj = new JSONArray();
	                try {
	                    json.put(e.getKey(), jj);
	                } catch (JSONException e1) {
	                    e1.printStackTrace();
	                }
	                pinListDeepJson(mm, jj);
	            } else {
	                try {
	                    json.put(e.getKey(), e.getValue());
	                } catch (JSONException e1) {
	                    e1.printStackTrace();
	                }
	            }
	        }
	    }

	    /**
	     * 将list递归写入JSONArray.
	     * @param mm mm
	     * @param json json
	     */
	    @SuppressWarnings("unchecked")
	    public static void pinListDeepJson(List<?> mm, JSONArray json) {
	        // A null list or target array does nothing.
	        if (null == mm || null == json) {
	            return;
	        }
	        for (Object e : mm) {
	            if (e instanceof Map) {
	                Map<String, Object> m = (Map<String, Object>) e;
	                JSONObject jj = new JSONObject();
	                json.put(jj);
	                pinDeepJson(m, jj);
	            } else if (e instanceof List) {
	                List<Object> m = (List<Object>) e;
	                JSONArray jj = new JSONArray();
	                json.put(jj);
	                pinListDeepJson(m, jj);
	            } else {
	                // Leaf items are put as they are, like map values, so a number 5 stays 5 and
	                // null is written as JSON null.
	                json.put(e);
	            }
	        }
	    }
	}
