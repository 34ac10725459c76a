/*
 * Builds and posts app notifications and holds related helpers. showNotification assembles a
 * notification, adds a badge number from per-type unread counters in Preference, then posts it
 * under the given id, so a later push with the same id replaces the earlier one. Static helpers
 * check whether the app's process is in the foreground, cancel all of the app's notifications, and
 * parse a timestamp string. An instance helper downloads an image from a URL.
 */
package com.selrora.whsdapp.controller.gcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;
import com.selrora.whsdapp.controller.preference.Preference;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class NotificationsUtils {

    private Context mContext;

    public NotificationsUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotification(int notificationID, String mTitle, String mMessage, PendingIntent resultPendingIntent) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.small_icon_notif)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setVibrate(new long[]{1000, 1000})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        // setColor is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }

        // Must run before build(), because it may set the number on the builder.
        updateCounts(notificationID, mBuilder);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        Notification notification = mBuilder.build();

        // Posting with an existing id replaces that notification instead of adding a new one.
        notificationManager.notify(notificationID, notification);
    }

    /**
     * The badge number is read before the counter is updated, so it shows the stored count from
     * before this push. A stored count of 0 sets no number. LOW_BALANCE_ID has no counter, and any
     * other id is only logged; the notification is still posted either way.
     */
    private void updateCounts(int notificationID, NotificationCompat.Builder mBuilder) {
        switch (notificationID) {
            case PushUtils.EVENT_ID:
                if (Preference.getCountOfUnreadEventPush() > 0)
                    mBuilder.setNumber(Preference.getCountOfUnreadEventPush());
                Preference.updateCountOfUnreadEventPush(1);
                break;

            case PushUtils.LOW_BALANCE_ID:
                break;

            case PushUtils.MESSAGE_ID:
                if (Preference.getCountOfUnreadMessagePush() > 0)
                    mBuilder.setNumber(Preference.getCountOfUnreadMessagePush());
                Preference.updateCountOfUnreadMessagePush(1);
                break;

            case PushUtils.NEWS_ID:
                if (Preference.getCountOfUnreadNewsPush() > 0)
                    mBuilder.setNumber(Preference.getCountOfUnreadNewsPush());
                Preference.updateCountOfUnreadNewsPush(1);
                break;

            default:
                Timber.wtf("unexpected ID");
                break;
        }
    }

    // Downloads an image from the given URL
    public Bitmap getBitmapFromURL(String mImageURL) {
        // A blocking network call, so it must run off the main thread. It returns null on any
        // IOException, and decodeStream also returns null for data it cannot decode.
        try {
            URL url = new URL(mImageURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream first, then the finally block disconnects the
            // connection.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts as true and becomes false only if a process with foreground importance lists this
     * app's package.
     */
    public static boolean isAppIsInBackground(Context mContext) {
        boolean isInBackground = true;

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses)
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                for (String activeProcess : processInfo.pkgList)
                    if (activeProcess.equals(mContext.getPackageName())) isInBackground = false;

        return isInBackground;
    }

    public static void clearNotifications() {
        // Cancels every notification this app has posted, including those from showNotification.
        NotificationManager notificationManager = (NotificationManager) TheApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static long getTimeMilliSec(String timeStamp) {
        // Parses in the default locale and time zone. A new formatter is made on each call, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so 0 means "unparseable", not a real time.
        return 0;
    }
}
