/*
 * Draws a home-screen widget from values kept in widgetData: a loading flag, a balance string and
 * a refresh time. onUpdate builds one RemoteViews per widget id and fills it through updateViews.
 * While loading is true, updateViews shows a progress bar and schedules a RefreshTask five seconds
 * later, which puts back the refresh button and tap targets if loading is still set, then cancels
 * the timer. Otherwise it shows the balance (red when it holds a minus sign), the refresh time,
 * and tap targets that open the app or send a background broadcast. onEnabled and onDisabled
 * record in the Flutter preferences file whether any instance exists.
 */
package com.selrora.whsdapp

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import android.widget.RemoteViews
import com.selrora.whsdapp.view.activity.MainActivity
import es.antonborri.home_widget.HomeWidgetBackgroundIntent
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider
import java.util.Timer
import java.util.TimerTask

class NorthernHighwayWidgetLarge : HomeWidgetProvider() {
    /**
     * Shared by updateViews and RefreshTask; RefreshTask cancels it once its run ends. Made on
     * first use, so a receiver that never loads starts no timer thread.
     */
    private val timer by lazy { Timer() }

    /**
     * Called only from RefreshTask at the end of its run; cancel stops the timer thread and drops
     * any tasks still queued, and purge clears them from the queue.
     */
    private fun cancelTimer() {
        timer.cancel()
        timer.purge()
    }

    /**
     * Fills the given views in place; appWidgetIds and appWidgetManager are used only to build the
     * RefreshTask.
     */
    private fun updateViews(
        views: RemoteViews,
        context: Context,
        widgetData: SharedPreferences,
        appWidgetIds: IntArray,
        appWidgetManager: AppWidgetManager
    ) {
        // A missing key counts as false, so the widget shows its normal state until something sets
        // loading.
        if (widgetData.getBoolean("loading", false)) {
            views.setViewVisibility(R.id.refresh, View.GONE)
            views.setViewVisibility(R.id.progressBar, View.VISIBLE)
            // onUpdate calls this once per id, so a batch of ids queues several tasks, each
            // updating every id; the first to run cancels the timer, and that drops the rest.
            timer.schedule(RefreshTask(widgetData,context,appWidgetManager,appWidgetIds,this),5 * 1000L)
       } else {
            views.setViewVisibility(R.id.refresh, View.VISIBLE)
            views.setViewVisibility(R.id.progressBar, View.GONE)
            // Tapping anywhere on the container opens the imported view.activity MainActivity, not
            // the one declared in this package.
            val launchAppIntent = HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java)
            views.setOnClickPendingIntent(R.id.widget_container, launchAppIntent)
            val balance = widgetData.getString("balance", null)
            views.setTextViewText(R.id.balance, widgetData.getString("balance", null) ?: "")
            // A null or empty balance hides the balance text and shows the no_balance placeholder
            // instead.
            if (balance.isNullOrEmpty()) {
                views.setViewVisibility(R.id.balance, View.GONE)
                views.setViewVisibility(R.id.no_balance, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.balance, View.VISIBLE)
                views.setViewVisibility(R.id.no_balance, View.GONE)
                // A minus sign anywhere turns the text red: "-12.50" is red, and "12.50" uses
                // main_text.
                if (balance.contains('-')) {
                    // Context.getColor exists only from API 23 (M), so older devices read the
                    // colour through the deprecated Resources.getColor.
                    if (SDK_INT < Build.VERSION_CODES.M) {
                        @Suppress("DEPRECATION")
                        views.setTextColor(R.id.balance, context.resources.getColor(R.color.red))
                    } else {
                        views.setTextColor(R.id.balance, context.getColor(R.color.red))
                    }
                } else {
                    if (SDK_INT < Build.VERSION_CODES.M) {
                        @Suppress("DEPRECATION")
                        views.setTextColor(R.id.balance, context.resources.getColor(R.color.main_text))
                    } else {
                        views.setTextColor(R.id.balance, context.getColor(R.color.main_text))
                    }
                }
            }
            // A missing refresh_time gives an empty label.
            views.setTextViewText(
                R.id.refresh_time,
                widgetData.getString("refresh_time", null) ?: ""
            )

            // Tapping refresh sends a broadcast that carries this URI, in place of opening the
            // app.
            val backgroundIntent = HomeWidgetBackgroundIntent.getBroadcast(context, Uri.parse("homeWidgetExample://updateWidget"))
            views.setOnClickPendingIntent(R.id.refresh, backgroundIntent)
        }
    }
    /**
     * Each id gets its own fresh RemoteViews, but updateViews receives the whole id array for the
     * task it may schedule.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        for (widgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.northern_highway_widget).apply {
                updateViews(this, context, widgetData, appWidgetIds, appWidgetManager)
            }
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }

    /**
     * Runs when the last instance is removed; the flag goes into the Flutter preferences file
     * under the "flutter." key prefix so the Dart side can read it.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        if (context != null) {
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)
            sharedPreferences.edit().putBoolean("flutter.widgetCreated", false).apply()
        }
    }

    /**
     * Runs when the first instance is added; it sets the same flag that onDisabled clears.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        if (context != null) {
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)
            sharedPreferences.edit().putBoolean("flutter.widgetCreated", true).apply()
        }
    }

    // Restores the refresh button if the widget is still marked as loading when the timer fires.
    class RefreshTask(
        private val widgetData: SharedPreferences,
        private val context: Context,
        private val appWidgetManager: AppWidgetManager,
        private val appWidgetIds: IntArray,
        private val northernHighwayWidget: NorthernHighwayWidgetLarge
    ) : TimerTask() {
        /**
         * Runs on the timer's thread and reads loading again, so it leaves the widget alone if
         * loading was cleared in the meantime.
         */
        override fun run() {
            if (widgetData.getBoolean("loading", false)) {
                val views = RemoteViews(context.packageName, R.layout.northern_highway_widget).apply {
                    setViewVisibility(R.id.refresh, View.VISIBLE)
                    setViewVisibility(R.id.progressBar, View.GONE)
                    val launchAppIntent = HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java)
                    setOnClickPendingIntent(R.id.widget_container, launchAppIntent)
                    val backgroundIntent = HomeWidgetBackgroundIntent.getBroadcast(context, Uri.parse("homeWidgetExample://updateWidget"))
                    setOnClickPendingIntent(R.id.refresh, backgroundIntent)
                }
                // One call updates every id in the batch with the same views.
                appWidgetManager.updateAppWidget(appWidgetIds, views)
            }
            // Cancels whether or not loading was still set, so the timer thread ends after the
            // first task runs.
            northernHighwayWidget.cancelTimer()
        }
    }
}
