/*
 * Copies bean objects to and from database rows by reflection, using field names as column names.
 * toContentValues reads each field through its getter, and fillFromCursor writes cursor values
 * through setters. fillFromCursorByColumnSearch walks the cursor's columns instead,
 * binary-searches a sorted list of field names and sets matching fields directly. getGetter and
 * getSetter build accessor names by upper-casing the first letter of the field name. Dates travel
 * as "yyyy-MM-dd HH:mm:ss" strings and arrays as blobs.
 */
package com.calvivik.m.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.calvivik.m.customer.util.CompareHelper;
import com.calvivik.m.data.DataAnnotationExcept;
import com.calvivik.m.proposal_v2.utils.DateUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DataUtils {

    public DataUtils() {
    }

    /**
     * Maps each declared field, except excluded ones and serialVersionUID, to a column of the same
     * name by calling its getter. A field without a getter is skipped, as fillFromCursor skips one
     * without a setter. Any other failure stops the loop at the catch, so the values put before
     * that point are returned.
     */
    public ContentValues toContentValues(Object bean) {
        if (bean == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        try {
            Class<?> clazz = bean.getClass();
            for (Field field : clazz.getDeclaredFields()) {
                String fieldName = field.getName(); // 这里就是java字段名了！
                if (field.isAnnotationPresent(DataAnnotationExcept.class)
                        || "serialVersionUID".equalsIgnoreCase(fieldName)) {
                    continue;
                }
                Method method = getGetter(clazz, field);
                if (method == null) {
                    continue;
                }
                Object value = method.invoke(bean);
                Class<?> type = field.getType();
                if (type == String.class) {
                    contentValues.put(fieldName, (String) value);
                } else if (type == int.class || type == Integer.class) {
                    contentValues.put(fieldName, (Integer) value);
                } else if (type == float.class || type == Float.class) {
                    contentValues.put(fieldName, (Float) value);
                } else if (type == double.class || type == Double.class) {
                    contentValues.put(fieldName, (Double) value);
                } else if (type == long.class || type == Long.class) {
                    contentValues.put(fieldName, (Long) value);
                } else if (type == Date.class) {
                    // Dates are stored in the string form produced by DateUtils.formatDate. fillFromCursor
                    // reads them back with DateUtils.parseDate.
                    contentValues.put(fieldName, DateUtils.formatDate((Date) value, "yyyy-MM-dd HH:mm:ss"));
                } else if (type.isArray()) {
                    contentValues.put(fieldName, (byte[]) value);
                } else {
                    // Other types, such as booleans or enums, are stored with toString, and null
                    // is stored as "". The read methods have no branch for these types, so they
                    // are written but never read back.
                    contentValues.put(fieldName, (value == null) ? "" : value.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    /**
     * Fields whose name has no column (index -1) or no setter are skipped. Unlike toContentValues,
     * there is no check for DataAnnotationExcept. Field types outside the branches below are left
     * unchanged. Any failure is printed with the field being processed and rethrown as a
     * RuntimeException.
     */
    public <T> T fillFromCursor(Cursor cursor, T bean) {
        String fieldName = "";
        try {
            Class<?> clazz = bean.getClass();
            for (Field field : clazz.getDeclaredFields()) {
                fieldName = field.getName(); // 这里就是java字段名了！
                Class<?> type = field.getType();
                int columnIndex = cursor.getColumnIndex(fieldName);
                if (columnIndex >= 0) {
                    Method method = getSetter(clazz, field);
                    if (method != null) {
                        if (type == String.class) {
                            method.invoke(bean, cursor.getString(columnIndex));
                        } else if (type == int.class || type == Integer.class) {
                            // For a primitive int field, the setter takes an int, so passing null
                            // for a NULL column throws IllegalArgumentException, which ends in the
                            // RuntimeException below. The float, double and long branches behave
                            // the same way.
                            method.invoke(bean, cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex));
                        } else if (type == float.class || type == Float.class) {
                            method.invoke(bean, cursor.isNull(columnIndex) ? null : cursor.getFloat(columnIndex));
                        } else if (type == double.class || type == Double.class) {
                            method.invoke(bean, cursor.isNull(columnIndex) ? null : cursor.getDouble(columnIndex));
                        } else if (type == long.class || type == Long.class) {
                            method.invoke(bean, cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex));
                        } else if (type == Date.class) {
                            method.invoke(bean, cursor.isNull(columnIndex) ? null : DateUtils.parseDate(cursor
                                    .getString(columnIndex)));
                        } else if (type.isArray()) {
                            method.invoke(bean, cursor.getBlob(columnIndex));
                        }
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            System.out.println("报异常的域：" + fieldName);
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        }
    }
    
    /**
     * 按从cursor查出的列名称查找字段并直接赋值
     */
    public <T> T fillFromCursorByColumnSearch(Cursor cursor, T bean) {
    	Field field=null;
    	try {
    		Class<?> clazz = bean.getClass();
    		Field[] fields=clazz.getDeclaredFields();
    		if ( fields!=null ){
    			List<String> columns=new ArrayList<String>(fields.length);
    			for(Field fie:fields){
    				columns.add(fie.getName());
    			}
    			// binarySearch needs the array sorted by the same comparator it is given. Any
    			// other order gives undefined positions and can miss fields.
    			Collections.sort(columns, CompareHelper.stringAscOrder);
    			String[] columnsArr=(String[])columns.toArray(new String[columns.size()]);
    			int cursorCnt=cursor.getColumnCount();
    			for(int idx=0;idx<cursorCnt;idx++){
    				String columnName=cursor.getColumnName(idx);
    				int bpos=Arrays.binarySearch(columnsArr, columnName, CompareHelper.stringAscOrder) ;
    				if ( bpos>=0 ){
    					// Matched fields are set directly after setAccessible, so no setter is
    					// needed, unlike in fillFromCursor. Cursor columns with no field of the
    					// same name are ignored.
    					field=clazz.getDeclaredField(columnName);
    					field.setAccessible(true);

    					Class<?> type = field.getType();

    					if (type == String.class) {
    						field.set(bean, cursor.getString(idx));
    					} else if (type == int.class || type == Integer.class) {
    						// Field.set with null on a primitive field throws
    						// IllegalArgumentException, so a NULL column for an int field ends in
    						// the RuntimeException below.
    						field.set(bean, cursor.isNull(idx) ? null : cursor.getInt(idx));
    					} else if (type == float.class || type == Float.class) {
    						field.set(bean, cursor.isNull(idx) ? null : cursor.getFloat(idx));
    					} else if (type == double.class || type == Double.class) {
    						field.set(bean, cursor.isNull(idx) ? null : cursor.getDouble(idx));
    					} else if (type == long.class || type == Long.class) {
    						field.set(bean, cursor.isNull(idx) ? null : cursor.getLong(idx));
    					} else if (type == Date.class) {
    						if ( cursor.isNull(idx) ){
    							field.set(bean, null);
    						}else {
    							field.set(bean, DateUtils.parseDate(cursor.getString(idx))); 
    						}

    					} else if (type.isArray()) {
    						field.set(bean, cursor.getBlob(idx));
    					}
    				}
    			}
    		}
    		return bean;
    	} catch (Exception e) {
    		System.out.println("报异常的域：" + field.getName());
    		e.printStackTrace();
    		throw new RuntimeException(e.getMessage(), e);
    	}
    }

    public static Method getGetter(Class<?> cls, Field field) {
        String fieldName = field.getName();
        Method method = null;
        // For example, field "name" gives "getName". Only the get-prefixed form is tried, and
        // getDeclaredMethod sees only methods declared on this class, not inherited ones.
        String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
        try {
            method = cls.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException e) {
            Log.w(EbtUtils.getClassName(DataUtils.class), "Method: " + methodName + " not found.");
        }
        return method;
    }

    public static Method getSetter(Class<?> cls, Field field) {
        String fieldName = field.getName();
        Method method = null;
        String methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
        try {
            // The setter must take exactly the field's type. For example, an Integer field "count"
            // needs setCount(Integer); a setCount(int) is not found and the field is skipped with
            // a warning.
            method = cls.getDeclaredMethod(methodName, new Class[] {field.getType()});
        } catch (NoSuchMethodException e) {
            Log.w(EbtUtils.getClassName(DataUtils.class), "Method: " + methodName + " not found.");
        }
        return method;
    }

    /**
     * Returns a new random UUID in its 36-character string form.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
