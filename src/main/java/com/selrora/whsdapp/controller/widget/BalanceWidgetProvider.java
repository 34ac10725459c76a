/*
 * Home-screen balance widget provider. When it is enabled, or on any broadcast it receives, it
 * fetches the user agreement, redraws the balance image, and then runs onUpdate. onUpdate arms an
 * hourly AlarmManager alarm that starts UpdateBalanceWidgetService with the widget ids, or cancels
 * that alarm once no ids remain. Each widget's image opens MainActivity with PaymentsActivity on
 * top. When a PIN is set and the last activity falls outside the allowed interval, the PIN entry
 * screen is stacked above both.
 */
package com.selrora.whsdapp.controller.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.enums.PinCodeActionType;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.PaymentsActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class BalanceWidgetProvider extends AppWidgetProvider {
    /**
     * Built lazily in onUpdate and reused for later calls on the same instance, so the extras it
     * was created with are the ones the alarm keeps delivering.
     */
    private PendingIntent pendingIntent;

    /**
     * Runs when the first widget instance is placed: it draws the "-" placeholder before any data
     * arrives, then runs onUpdate over all current ids to bind clicks and start the alarm.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        WidgetUtils.initialBalanceWidget(context);
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        int[] ids = gm.getAppWidgetIds(new ComponentName(context.getPackageName(), BalanceWidgetProvider.class.getName()));
        onUpdate(context, gm, ids);
    }

    /**
     * Every broadcast starts a fresh balance request and also calls onUpdate at once. This
     * includes the update broadcasts that super already routes to onUpdate, so onUpdate can run
     * several times per broadcast, and once more when the network result lands.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        getBalanceForNetwork(context);
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        int[] ids = gm.getAppWidgetIds(new ComponentName(context.getPackageName(), BalanceWidgetProvider.class.getName()));
        onUpdate(context, gm, ids);
    }

    /**
     * Fetches the agreement on the io scheduler and handles it on the main thread, where the
     * bitmap is redrawn and onUpdate rebinds clicks. Failures are only logged, which leaves the
     * previous widget image showing.
     */
    private void getBalanceForNetwork(Context context) {
        NetworkManager.getInstance().getUserAgreement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Timber.d("update widget");
                    WidgetUtils.updateBalanceWidget(context, result.getData());
                    AppWidgetManager gm = AppWidgetManager.getInstance(context);
                    int[] ids = gm.getAppWidgetIds(new ComponentName(context.getPackageName(), BalanceWidgetProvider.class.getName()));
                    onUpdate(context, gm, ids);
                }, throwable -> {
                    Timber.e(throwable);
                });
    }

    /**
     * Binds one widget instance: it builds the activity stack its image opens, wraps it in a
     * PendingIntent and pushes the views to that id.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
// Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.balance_widget_layout);


        Intent intent = new Intent(context, BalanceWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
// Update the current widget instance only, by creating an array that contains
// the widget's unique ID
        int[] ids = {appWidgetId};
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        Intent paymentsIntent = new Intent(context, PaymentsActivity.class);

        // Through PendingIntent.getActivities the array becomes a back stack, with the last intent
        // on top.
        paymentsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent[] intents;
        // TextUtils.isEmpty treats both a null and an empty PIN as no PIN, so no lock screen is
        // added.
        if (!TextUtils.isEmpty(Preference.getPinCode())) {

            // Elapsed time since last activity must lie in [0, interval]. For example, with an
            // interval of 60000 ms, last activity 30000 ms ago opens payments directly, while
            // 90000 ms ago adds the PIN screen. A negative difference, where the stored time is
            // later than now, also requires the PIN.
            if (System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() <= Preference.getPinCodeInterval() &&
                    System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() >= 0) {
                intents = new Intent[]{
                        mainActivityIntent,
                        paymentsIntent
                };
            } else {
                // The ENTER action type is nested in a bundle under the start-fragment-args key.
                // The PIN intent goes last so it sits above payments.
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


        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this call's extras
        // rather than keep older ones.
        PendingIntent pIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.image, pIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * An empty id array means no widget remains, so the alarm is cancelled and nothing else runs.
     * Otherwise the alarm is re-armed to fire now and then hourly, and each id is rebound.
     * ELAPSED_REALTIME does not wake the device, so a firing due during sleep waits until it
     * wakes.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(context, UpdateBalanceWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // FLAG_CANCEL_CURRENT drops any existing matching service PendingIntent, so the new one
        // carries this call's ids.
        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // With the last widget removed, the hourly update is cancelled instead.
        if (appWidgetIds.length == 0) {
            alarmManager.cancel(pendingIntent);
            return;
        }

// Start repeating update every hour
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HOUR, pendingIntent);

        // There may be multiple widgets active, so update all of them
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

}
