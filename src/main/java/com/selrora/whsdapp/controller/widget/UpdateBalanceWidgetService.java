/*
 * Service started by the hourly widget alarm. Each start fetches the user agreement in the
 * background and redraws the balance widgets on the main thread. It then rebinds the click of
 * every id passed in the start intent. It stops itself by start id whether the request succeeds or
 * fails.
 */
package com.selrora.whsdapp.controller.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;

import com.selrora.whsdapp.controller.network.NetworkManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class UpdateBalanceWidgetService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NetworkManager.getInstance().getUserAgreement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> stopSelf(startId))
                .subscribe(result -> {
                    Timber.d("update widget");
                    WidgetUtils.updateBalanceWidget(this, result.getData());
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                    int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

                    for (int widgetId : appWidgetIds) {
                        WidgetUtils.updateAppWidget(this, appWidgetManager, widgetId);
                    }
                }, Timber::e);
        // If the process is killed, the system does not restart the service; the next alarm starts
        // it again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
