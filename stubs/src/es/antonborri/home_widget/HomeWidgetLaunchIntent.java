/*
 * Stand-in for the home_widget plugin (es.antonborri.home_widget), which no registry serves (see
 * HomeWidgetProvider): a widget's tap that opens an activity of the app, with the uri as data.
 */
package es.antonborri.home_widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class HomeWidgetLaunchIntent {

    private HomeWidgetLaunchIntent() {
    }

    public static PendingIntent getActivity(Context context, Class<?> activityClass) {
        return getActivity(context, activityClass, null);
    }

    public static PendingIntent getActivity(Context context, Class<?> activityClass, Uri uri) {
        // The intent gets no action, unlike the plugin's, which marks widget launches with its own
        // launch action.
        Intent intent = new Intent(context, activityClass);
        intent.setData(uri);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, 0, intent, flags);
    }
}
