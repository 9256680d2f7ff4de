// Stand-in for JPush's JPushInterface (push service, not served by any registry here). There is no
// push server: nothing registers, so the registration id is empty; alias and tags are reported back
// as set; a local notification is shown through the NotificationManager, and opening it sends
// NOTIFICATION_OPENED with its extras, as the SDK does.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, null, tags);
        }
    }

    public static Set<String> filterValidTags(Set<String> tags) {
        return tags;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra("cn.jpush.android.EXTRA", notification.getExtras());
        manager.notify((int) notification.getNotificationId(), new Notification.Builder(context, "jpush")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setContentIntent(PendingIntent.getBroadcast(context, (int) notification.getNotificationId(), opened,
                        PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }

    /**
     * This does nothing, so local notifications shown above stay until opened. The SDK removes the
     * notifications it has shown.
     */
    public static void clearAllNotifications(Context context) {
    }

    public static void clearNotificationById(Context context, int notificationId) {
    }
}
