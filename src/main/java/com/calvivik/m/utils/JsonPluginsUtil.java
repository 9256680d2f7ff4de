/*
 * Turns objects, lists and maps into JSON strings with Gson, and parses JSON back into maps and
 * lists. The Excluding variants share one path: mapToJsonExcluding hands list values to
 * listToJsonExcluding, which calls toJsonExcluding for each element, and that builds a JsonKit
 * strategy so only the named fields are written. Each call makes its own Gson instances, so calls
 * share no state.
 */
package com.calvivik.m.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonPluginsUtil {
    /**
     * java对象转json的方法
     *
     * @param object 源数据
     */
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * java对象转json的方法
     *
     * @param object       源数据
     * @param setExclusion 需要保留的字段,如：{"id","identity"}
     * @param isExclude    是否排除 setExclusion 以外的字段
     */
    public static String toJsonExcluding(Object object, String[] setExclusion, boolean isExclude) {
        Gson gson = new Gson();
        // When isExclude is false, setExclusion is ignored and the object is serialised in full.
        String result = "";
        if (isExclude) {//排除不需要解析的字段
            String jsonKits = "";
            // Only fields declared on the class itself and on its direct superclass enter the
            // list, so fields from higher ancestors are never excluded.
            Field[] declaredFields = object.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                jsonKits += ":" + field.getName();
            }
            Field[] superFields = object.getClass().getSuperclass().getDeclaredFields();
            for (Field field : superFields) {
                jsonKits += ":" + field.getName();
            }
            // The closing colon bounds the last name so every name appears as ":name:"; for fields
            // id, name and age with {"id"} kept, ":id:name:age:" becomes ":name:age:" and splits
            // into "", "name" and "age", where the empty entry matches no field.
            jsonKits += ":";
            for (String string : setExclusion) {
                jsonKits = jsonKits.replace(":" + string + ":", ":");
            }
            gson = new GsonBuilder().setExclusionStrategies(new JsonKit(jsonKits.split(":"))).create();
        }
        result = gson.toJson(object);
        return result;
    }

    /**
     * list转换成json
     */
    public static String listToJson(List objList) {
        Gson gson = new Gson();
        return gson.toJson(objList);
    }

    /**
     * list数组对象转换成json
     *
     * @param setExclusion 需要保留的字段,如：{"id","identity"}
     * @param isExclude    是否排除 setExclusion 以外的字段
     */
    public static String listToJsonExcluding(List objList, String[] setExclusion, boolean isExclude) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        int intSize = objList.size();
        // A comma follows every element but the last; an element whose serialisation throws is
        // printed and left out, and an empty list gives "[]".
        for (int i = 0; i < intSize; i++) {
            try {
                Object tempObject = objList.get(i);
                sb.append(toJsonExcluding(tempObject, setExclusion, isExclude)); //[{'a','1'},{'b','2'},{'c','3'}]
                if (i < intSize - 1) {
                    sb.append(",");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * json转换成map集合
     *
     * @return Map<String, Object>
     */
    public static Map<String, Object> fromJsonToMap(String jsonStr) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic map type at runtime; under Gson's
        // default handling, JSON numbers in the Object values come back as Double.
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static Map<String, ArrayList> fromJsonToMapOfLists(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, ArrayList>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    /**
     * map转换成json
     *
     * @param dmap         源数据
     * @param setExclusion 需要保留的字段,如：{"id","identity"}
     * @param isExclude    是否排除 setExclusion 以外的字段
     */
    public static String mapToJsonExcluding(Map<String, ?> dmap, String[] setExclusion, boolean isExclude) {
        String mapString = "{";
        // Only list values are filtered by setExclusion, while any other value is written in full
        // with a plain Gson; {"a":[x],"b":null,"c":1} gives {"a":[...],"c":1}, in the map's own
        // key order.
        for (Iterator<String> it = dmap.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            // Null values are skipped, and the separator is written only before an entry that
            // follows an earlier one.
            if (dmap.get(key) != null) {
                if (mapString.length() > 1) {
                    mapString += ",";
                }
                if (dmap.get(key) instanceof List) {
                    // Keys are written as quoted JSON strings.
                    mapString += new Gson().toJson(key) + ":" + listToJsonExcluding((List) dmap.get(key), setExclusion, isExclude);
                } else
                    mapString += new Gson().toJson(key) + ":" + new Gson().toJson(dmap.get(key)).toString();
            }
        }
        mapString += "}";
        return mapString;
    }

    /**
     * json转换成list集合
     *
     * @return List<T>
     */
    public static <T> ArrayList<T> fromJsonToList(String jsonStr) {
        Type type = new TypeToken<ArrayList<T>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, type);
    }

    /**
     * 创建一个继承ExclusionStrategy的class，实现不需要解析的字段
     */
    static class JsonKit implements ExclusionStrategy {
        /**
         * Names of the fields to leave out; this may include an empty string, which matches no
         * field.
         */
        String[] excludedFieldNames;

        public JsonKit(String[] arg) {
            excludedFieldNames = arg;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No type is skipped as a whole; filtering is by field name only.
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            boolean result = false;
            // A linear scan that compares the Java field name exactly, case included.
            for (String string : excludedFieldNames) {
                if (string.equals(fieldAttributes.getName())) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }
}
