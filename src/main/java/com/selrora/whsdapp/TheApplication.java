/*
 * Publishes the running Application through a static getter that onCreate sets, and installs
 * Timber's debug tree for logging. It then gives NetworkUtils the current network types and
 * registers NetworkUtils::setNetworkType for changes before listening starts.
 */
package com.selrora.whsdapp;

import android.app.Application;

import com.selrora.whsdapp.controller.network.NetworkConnectivityListener;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;

import timber.log.Timber;

/**
 * The application: the context the preferences, the database and the enums read their texts
 * from. It keeps NetworkUtils told whether the device is online.
 */
public class TheApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance must not be called before the application is
     * created.
     */
    private static TheApplication instance;

    public static TheApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());

        // Gives NetworkUtils a value at once, so it does not depend on the listener reporting
        // first.
        NetworkUtils.setNetworkType(NetworkConnectivityListener.getNetworkTypes(this));
        // Registered before startListening, so a change reported as soon as listening starts still
        // reaches NetworkUtils.
        NetworkConnectivityListener.getInstance().addNetworkConnectivityListener(NetworkUtils::setNetworkType);
        NetworkConnectivityListener.getInstance().startListening(this);
    }
}
