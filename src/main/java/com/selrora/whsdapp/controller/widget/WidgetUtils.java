/*
 * Static helpers for the balance widgets. The balance text is drawn into a bitmap by an offscreen
 * WidgetView and set as the image of every BalanceWidgetProvider instance. updateBalanceWidget
 * also stores the formatted balance, a refresh time and a cleared loading flag in
 * HomeWidgetPreferences. It then calls onUpdate on new NorthernHighway provider objects.
 * updateAppWidget binds the tap action that opens the app, adding the PIN screen when the PIN
 * window has lapsed, and repeats BalanceWidgetProvider's private method line for line.
 */
package com.selrora.whsdapp.controller.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selrora.whsdapp.NorthernHighwayWidgetLarge;
import com.selrora.whsdapp.NorthernHighwayWidgetSmall;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.UserAgreement;
import com.selrora.whsdapp.model.enums.PinCodeActionType;
import com.selrora.whsdapp.view.WidgetView;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.PaymentsActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WidgetUtils {


    /**
     * Inserts the balance into the widget string resource; callers pass "-" when no value is
     * known.
     */
    public static String formatBalance(Context context, String balance) {
        return context.getString(R.string.contract_price_format_widget, balance);
    }

    /**
     * Sets the "-" placeholder on all BalanceWidgetProvider instances at once through the
     * component name, before any agreement has loaded.
     */
    public static void initialBalanceWidget(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.balance_widget_layout);
        ComponentName componentName = new ComponentName(context, BalanceWidgetProvider.class);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        remoteViews.setImageViewBitmap(
                R.id.image,
                WidgetUtils.getRenderData(context, formatBalance(context, "-")));

        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * A null agreement shows "-" on the balance widget and stores a null balance for the
     * NorthernHighway widgets. The refresh time is still written in day.month hour:minute form, in
     * the default locale.
     */
    public static void updateBalanceWidget(Context context, UserAgreement userAgreement) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.balance_widget_layout);
        ComponentName componentName = new ComponentName(context, BalanceWidgetProvider.class);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // The remainder is floored to whole units before formatting: 152.75 shows as 152, and -3.2
        // as -4.
        remoteViews.setImageViewBitmap(
                R.id.image,
                getRenderData(context, formatBalance(context, (userAgreement != null ? roundDown(userAgreement.getRemainder()) : "-"))));

        appWidgetManager.updateAppWidget(componentName, remoteViews);

        // The NorthernHighway widgets show the same balance from their widget data; no agreement
        // leaves them without a balance.
        context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
                .putString("balance", userAgreement != null ? formatBalance(context, roundDown(userAgreement.getRemainder())) : null)
                .putString("refresh_time", context.getString(R.string.widget_refresh_time, new SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()).format(new Date())))
                .putBoolean("loading", false)
                .apply();
        // New provider objects are created only to call onUpdate with each class's currently
        // placed ids; a class with none placed gets an empty array.
        for (AppWidgetProvider widget : new AppWidgetProvider[]{new NorthernHighwayWidgetLarge(), new NorthernHighwayWidgetSmall()}) {
            widget.onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, widget.getClass())));
        }
    }

    /**
     * Binds the tap action for one widget id. Elapsed time since last activity in [0, interval]
     * opens MainActivity then PaymentsActivity; otherwise PinCodeActivity is stacked on top.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
// Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.balance_widget_layout);


        Intent intent = new Intent(context, BalanceWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
// Update the current widget instance only, by creating an array that contains
// the widget's unique ID
        int[] ids = {appWidgetId};
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        Intent paymentsIntent = new Intent(context, PaymentsActivity.class);

        paymentsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent[] intents;
        if (!TextUtils.isEmpty(Preference.getPinCode())) {

            // For example, with a 60000 ms interval, activity 10000 ms ago skips the PIN, 70000 ms
            // ago requires it, and a last-active time ahead of now also requires it.
            if (System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() <= Preference.getPinCodeInterval() &&
                    System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() >= 0) {
                intents = new Intent[]{
                        mainActivityIntent,
                        paymentsIntent
                };
            } else {
                Bundle b = new Bundle();
                Bundle args = new Bundle();
                args.putSerializable("EXTRA_ACTION_TYPE", PinCodeActionType.ENTER);
                b.putBundle("EXTRA_START_FRAG_ARGS", args);

                Intent pinCodeActivityIntent = new Intent(TheApplication.getInstance(), PinCodeActivity.class);
                pinCodeActivityIntent.putExtras(b);
                pinCodeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intents = new Intent[]{
                        mainActivityIntent,
                        paymentsIntent,
                        pinCodeActivityIntent
                };
            }

        } else
            intents = new Intent[]{
                    mainActivityIntent,
                    paymentsIntent
            };


        PendingIntent pIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.image, pIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Renders the text offscreen. The view is measured and laid out to the widget's pixel
     * dimensions (getDimension returns pixels, truncated to int), and the bitmap is taken from the
     * view's drawing cache.
     */
    public static Bitmap getRenderData(Context context, String balance) {
        int height = (int) context.getResources().getDimension(R.dimen.widget_height);
        int width = (int) context.getResources().getDimension(R.dimen.widget_width);

        WidgetView widgetView = new WidgetView(context);
        widgetView.measure(width, height);
        widgetView.layout(0, 0, width, height);
        widgetView.setMessage(balance);

        // The drawing cache must be enabled before getDrawingCache, which builds the bitmap from
        // the laid-out view.
        widgetView.setDrawingCacheEnabled(true);
        return widgetView.getDrawingCache();
    }

    /**
     * Floors to a whole number and drops the fraction, so 99.9 becomes "99". Dividing and
     * multiplying by d = 1 leaves the value unchanged, so only Math.floor matters. Values beyond
     * int range are clamped by the cast to Integer.MIN_VALUE or MAX_VALUE.
     */
    private static String roundDown(float value) {
        float d = 1;
        float f = (float) (Math.floor(value / d) * d);
        return String.valueOf((int) f);
    }
}
