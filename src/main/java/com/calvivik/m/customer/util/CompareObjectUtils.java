/*
 * Decides whether two objects of one class hold equal values by reading each declared field
 * through its getter, or directly when no getter exists. Each reason for a false result is logged
 * under the "compare" tag. Classes in the lazily filled basicTypes set are compared whole with
 * equals. diffLists separately reduces two lists to their mutual differences, changing both
 * inputs.
 */
package com.calvivik.m.customer.util;

import android.util.Log;

import com.calvivik.m.utils.DataAnnotationCompareExcept;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class CompareObjectUtils {

    public static final String LOG_TAG = "compare";

    /**
     * Returns true when every non-excluded field declared by the object's own class matches. Two
     * nulls match, while a single null or a failing equals gives false. Field values are compared
     * with equals, not by recursing into this method. Inherited fields are not visited, since
     * getDeclaredFields lists only the class's own fields. Any reflection exception also gives
     * false.
     */
    public static boolean compareObjects(Object o1, Object o2) {
        if ((o1 == null || o2 == null) || (o1.getClass().getName() != o2.getClass().getName())) {
            if (o1 == null) {
                Log.d(LOG_TAG, "compareObject o1 == null return false");
            }
            if (o2 == null) {
                Log.d(LOG_TAG, "compareObject o2 == null return false");
            }
            if (o1 != null && o2 != null) {
                if (o1.getClass().getName() != o2.getClass().getName()) {
                    Log.d(LOG_TAG, "compareObject o1 class != o2 class return false");
                }
            }
            return false;
        }

        Class cls = o1.getClass();
        Log.d(LOG_TAG, "compareObject class is " + cls.getName());

        // Filled on the first call only; the set is static and shared by later calls.
        if (basicTypes.size() == 0) {
            basicTypes.add(Integer.class);
            basicTypes.add(int.class);
            basicTypes.add(Float.class);
            basicTypes.add(float.class);
            basicTypes.add(Double.class);
            basicTypes.add(double.class);
            basicTypes.add(Long.class);
            basicTypes.add(long.class);
            basicTypes.add(Byte.class);
            basicTypes.add(byte.class);
            basicTypes.add(Boolean.class);
            basicTypes.add(boolean.class);
            basicTypes.add(Short.class);
            basicTypes.add(short.class);
            basicTypes.add(Character.class);
            basicTypes.add(char.class);
            basicTypes.add(String.class);
            basicTypes.add(Date.class);
        }

        if (basicTypes.contains(cls)) {
            return o1.equals(o2);
        }

        for (Field field : cls.getDeclaredFields()) {
            String fieldName = field.getName();
            if (field.isAnnotationPresent(DataAnnotationCompareExcept.class) || "serialVersionUID".equalsIgnoreCase(fieldName)) {
                continue;
            }
            // A field with no getter gives a null method, so the field is read directly.
            Method method = findGetter(cls, fieldName);
            Object fieldObject1 = null;
            Object fieldObject2 = null;
            try {
                // Only direct field reads need setAccessible; a found getter is invoked as it is.
                if (method == null) {
                    field.setAccessible(true);
                }
                fieldObject1 = method != null ? method.invoke(o1) : field.get(o1);
                fieldObject2 = method != null ? method.invoke(o2) : field.get(o2);
                if (fieldObject1 != null || fieldObject2 != null) {
                    if (fieldObject1 == null || fieldObject2 == null) {
                        if (fieldObject1 == null && fieldObject2 != null) {
                            Log.d(LOG_TAG, "fieldName is " + fieldName + " " + "fieldObject1 == null && " + "fieldObject2 != null return false");
                        }

                        if (fieldObject1 != null && fieldObject2 == null) {
                            Log.d(LOG_TAG, "fieldName is " + fieldName + " " + "fieldObject1 != null && " + "fieldObject2 == null return false");
                        }
                        return false;
                    } else {
                        if (!fieldObject1.equals(fieldObject2)) {
                            Log.d(LOG_TAG, "fieldName is " + fieldName + " " + "!fieldObject1.equals(fieldObject2) return false");
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Searches only methods declared on clazz itself, not inherited ones, and returns null when
     * neither form exists. Example: field "active" tries getActive, then isActive.
     */
    public static Method findGetter(Class<?> clazz, String fieldName) {
        // Builds "getName" from "name"; falls back to the boolean "isName" getter.
        String getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(getterName);
        } catch (NoSuchMethodException e) {
            try {
                method = clazz.getDeclaredMethod("is" + getterName.substring(3));
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            }
        }
        return method;
    }

    /**
     * Both inputs are changed in place and returned as the first and second result entries. list1
     * keeps what list2 lacks, and list2 keeps what the original list1 lacked. tmpList is needed
     * because list1 is already reduced when list2 is filtered. Example: [a,b,c] and [b,d] give
     * [a,c] and [d].
     */
    public static <T> List<List<T>> diffLists(List<T> list1, List<T> list2) {
        ArrayList<T> tmpList = new ArrayList<>();
        tmpList.addAll(list1);

        list1.removeAll(list2);

        list2.removeAll(tmpList);

        List<List<T>> result = new ArrayList<>();
        result.add(list1);
        result.add(list2);

        return result;
    }

    /**
     * Classes listed here are compared by equals as a whole rather than field by field.
     */
    public static HashSet<Class> basicTypes = new HashSet<>();
}
