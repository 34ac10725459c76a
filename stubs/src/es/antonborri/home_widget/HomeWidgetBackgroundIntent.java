/*
 * Stand-in for the home_widget plugin (es.antonborri.home_widget), which no registry serves (see
 * HomeWidgetProvider): a widget's tap that sends the app a broadcast with the uri as data and the
 * action ACTION, without opening it.
 */
package es.antonborri.home_widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class HomeWidgetBackgroundIntent {

    public static final String ACTION = "es.antonborri.home_widget.action.BACKGROUND";

    private HomeWidgetBackgroundIntent() {
    }

    /**
     * Nothing here hands the uri to Dart, unlike the plugin, whose receiver runs a Dart background
     * callback.
     */
    public static PendingIntent getBroadcast(Context context, Uri uri) {
        Intent intent = new Intent(ACTION, uri);
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
