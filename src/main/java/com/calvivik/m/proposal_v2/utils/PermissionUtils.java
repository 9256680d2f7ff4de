/*
 * Runtime permission helpers over ActivityCompat, ContextCompat and PermissionChecker, plus a
 * shortcut to the system settings and a lookup of the foreground activity. The check methods only
 * read state. requestPermission starts the system dialog, whose result goes back to the given
 * activity with requestCode. getTopActivity reads the framework's internal ActivityThread records
 * through reflection and needs no earlier call.
 */
package com.calvivik.m.proposal_v2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.ArrayMap;

import com.calvivik.m.commons.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 动态权限相关工具类
 */
public class PermissionUtils {

    /**
     * 检测应用权限
     */
    public static boolean checkPermission(Context context,String permission) {
        // Before Android 6.0 permissions are granted at install, so true is returned without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.i("SDK < 6.0 默认开启权限");
            return true;
        }

        if (ContextCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED){
            LogUtils.i(permission+"权限已经启用");
            return true;
        }else {
            LogUtils.i(permission+"权限已经启禁用");
            return false;
        }

    }

    /**
     * 指定权限是否已启用
     * @param context 上下文
     * @return true启用   false 禁用
     */
    public static boolean isPermissionStart(Context context,String permission){
        // PermissionChecker also takes app-op state into account, so this can report denied where
        // checkPermission above reports granted.
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity context, String[] permission, int requestCode){

        ActivityCompat.requestPermissions(context, permission, requestCode);

    }

    public static boolean shouldShowRequestPermission(Activity context,String permission){

        // True when the user denied the permission earlier without choosing not to be asked again;
        // false on the first request and after that choice.
        return ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
    }

    public static void gotoSettings(Context context){
        // Opens the general application settings screen, not the detail page of this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 使用反射的方式获取activity
     */
    public static Activity getTopActivity(){
        Activity activity = null;
        try
        {
            Class activityThread  = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            Field mActivities = activityThread.getDeclaredField("mActivities");
            // currentActivityThread is static, hence the null receiver; mActivities holds one
            // ActivityClientRecord per activity of this process.
            Object at = currentActivityThread.invoke(null);
            mActivities.setAccessible(true);
            // Below KitKat the map is not read and null is returned; any caught reflection failure
            // also ends in null after printing the trace.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                ArrayMap arrayMap = (ArrayMap) mActivities.get(at);
                if (arrayMap.size() > 0) {
                    // Takes the entry that is not paused (the foreground activity); falls back to
                    // the first entry when every activity is paused.
                    Class ActivityClientRecord = Class.forName("android.app.ActivityThread$ActivityClientRecord");
                    Field pausedField = ActivityClientRecord.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    Field field = ActivityClientRecord.getDeclaredField("activity");
                    field.setAccessible(true);
                    Object o = arrayMap.valueAt(0);
                    for (int i = 0; i < arrayMap.size(); i++) {
                        if (!pausedField.getBoolean(arrayMap.valueAt(i))) {
                            o = arrayMap.valueAt(i);
                            break;
                        }
                    }
                    activity = (Activity) field.get(o);
                }
            }

        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        return activity;
    }

}
