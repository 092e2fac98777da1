/*
 * Converts Java maps, collections, arrays and plain values into org.json objects. wrap chooses the
 * conversion for each value and recurses through nested containers.
 */
package com.zalvatia.chinanewtime.third.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json对象的一些封装辅助类
 */
public class JsonUtils {
    /****
     * 将map对象转换成json对象
     *
     * @param map
     * @return
     */
    public static JSONObject toJSONObject(Map<String, Object> map) {
        if (map == null)
            return null;
        JSONObject obj = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                String key = e.getKey();
                // Entries with a null key are skipped. A failing put, such as one that rejects a
                // non-finite double, stops the loop, and the partly filled object is returned.
                if (key == null)
                    continue;
                // A value that wraps to null, such as null or an unsupported object, leaves the
                // key out, because put with a null value removes the mapping.
                obj.put(key, wrap(e.getValue()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static JSONArray toJSONArray(Collection c) {
        if (c == null)
            return null;
        JSONArray arr = new JSONArray();
        for (Object o : c) {
            arr.put(wrap(o));
        }
        return arr;
    }

    public static JSONArray arrayToJSONArray(Object o) {
        if (o == null || !o.getClass().isArray())
            return null;
        JSONArray arr = new JSONArray();
        // Array.get boxes primitive elements, so an int[] {1, 2} becomes [1,2].
        int l = Array.getLength(o);
        for (int i = 0; i < l; i++) {
            arr.put(wrap(Array.get(o, i)));
        }
        return arr;
    }

    public static Object wrap(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof JSONArray || o instanceof JSONObject) {
            return o;
        }
        // True for JSONObject.NULL, whose equals matches null, so that marker passes through
        // unchanged.
        if (o.equals(null)) {
            return o;
        }
        try {
            if (o instanceof Collection) {
                return toJSONArray((Collection) o);
            } else if (o.getClass().isArray()) {
                return arrayToJSONArray(o);
            }
            if (o instanceof Map) {
                return toJSONObject((Map<String, Object>) o);
            }
            if (o instanceof Boolean ||
                    o instanceof Byte ||
                    o instanceof Character ||
                    o instanceof Double ||
                    o instanceof Float ||
                    o instanceof Integer ||
                    o instanceof Long ||
                    o instanceof Short ||
                    o instanceof String) {
                return o;
            }
            // Other java.* types, such as BigDecimal, become their toString text; any remaining
            // type, and any exception thrown above, gives null.
            if (o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
