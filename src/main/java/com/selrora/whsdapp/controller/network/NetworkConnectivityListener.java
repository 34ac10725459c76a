/*
 * Turns system connectivity broadcasts into NetworkTypes notifications for registered callbacks.
 * startListening registers one shared receiver on the given context, and stopListening unregisters
 * it; both check the static mListening flag, so repeated calls do nothing. The receiver reads the
 * active network through the stored context and passes the result to every non-null callback in
 * the static list. getNetworkTypes is a separate synchronous lookup that needs no registration.
 * The callback list, context and flag are static, so every instance shares them.
 */
package com.selrora.whsdapp.controller.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NetworkConnectivityListener {

    /**
     * True between startListening and the matching stopListening; the receiver drops broadcasts
     * while it is false.
     */
    private static boolean mListening;
    /**
     * Context the receiver was registered on; stopListening must unregister through this same
     * context, and the receiver gets the connectivity service from it.
     */
    private static Context mContext;
    /**
     * Static, so registrations are shared across instances; callbacks are invoked in the order
     * they were added.
     */
    private static List<INetworkConnectivityStateCallback> networkConnectivityStateCallbackList = new ArrayList<>();
    private static NetworkConnectivityListener instance;
    private ConnectivityBroadcastReceiver mReceiver = new ConnectivityBroadcastReceiver();

    NetworkConnectivityListener() {
    }

    /**
     * Lazily creates the instance on the first call; later calls return the same object.
     */
    public static
    @NonNull
    NetworkConnectivityListener getInstance() {
        if (instance == null) {
            instance = new NetworkConnectivityListener();
        }
        return instance;
    }

    /**
     * Null entries, which addNetworkConnectivityListener does not reject, are skipped rather than
     * invoked.
     */
    private static void invokeAllCallbacks(INetworkConnectivityStateCallback.NetworkTypes realNetworksStatus) {
        for (INetworkConnectivityStateCallback callback : networkConnectivityStateCallbackList) {
            if (callback != null) {
                callback.OnNetworkStateChange(realNetworksStatus);
            }
        }
    }

    /**
     * A second call while already listening is ignored, so the receiver is registered at most once
     * and the first context is kept.
     */
    public synchronized void startListening(Context context) {
        if (!mListening) {
            mContext = context;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mReceiver, filter);
            mListening = true;
        }
    }

    /**
     * Does nothing when not listening, so the receiver is never unregistered twice; Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public synchronized void stopListening() {
        if (mListening) {
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
            mListening = false;
        }
    }

    /**
     * Duplicates are found with contains, which uses equals, and are only logged, so each callback
     * is invoked once per change.
     */
    public void addNetworkConnectivityListener(INetworkConnectivityStateCallback callback) {
        if (networkConnectivityStateCallbackList.contains(callback)) {
            Timber.d("Callback already registered");
        } else {
            networkConnectivityStateCallbackList.add(callback);
        }
    }

    /**
     * Removing a callback that is not in the list only logs.
     */
    public void removeNetworkConnectivityListener(INetworkConnectivityStateCallback callback) {
        if (!networkConnectivityStateCallbackList.contains(callback)) {
            Timber.d("Callback already unregistered");
        } else {
            networkConnectivityStateCallbackList.remove(callback);
        }
    }

    /**
     * Maps the active network's type to a NetworkTypes value. No active network gives DISABLE, and
     * so does any type other than WiMAX, mobile or Wi-Fi. Unlike the receiver, it does not check
     * whether the network is connected.
     */
    public static INetworkConnectivityStateCallback.NetworkTypes getNetworkTypes(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        INetworkConnectivityStateCallback.NetworkTypes resultNet = INetworkConnectivityStateCallback.NetworkTypes.DISABLE;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return resultNet;
        }

        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIMAX:
                resultNet = INetworkConnectivityStateCallback.NetworkTypes.WIMAX;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                resultNet = INetworkConnectivityStateCallback.NetworkTypes.MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
                resultNet = INetworkConnectivityStateCallback.NetworkTypes.WIFI;
                break;
        }
        return resultNet;
    }

    /**
     * Static nested receiver; it reaches the listener's state only through the static fields, so
     * it does not depend on which instance registered it.
     */
    public static class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // A broadcast delivered after stopListening is ignored.
                if (!mListening) {
                    return;
                }

                // When the system reports no connectivity at all, callbacks get DISABLE without
                // querying the manager.
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    invokeAllCallbacks(INetworkConnectivityStateCallback.NetworkTypes.DISABLE);
                    return;
                }

                ConnectivityManager cm =
                        (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                try {
                    if (cm != null) {

                        // No active network returns without notifying anyone, unlike the
                        // EXTRA_NO_CONNECTIVITY path.
                        if (cm.getActiveNetworkInfo() == null) {
                            return;
                        } else {

                            // A known type is reported only if that network is both available and
                            // connected; otherwise nothing is sent. Any other type is reported as
                            // DISABLE. Example: an active Wi-Fi network that is still connecting
                            // produces no callback.
                            switch (cm.getActiveNetworkInfo().getType()) {
                                case ConnectivityManager.TYPE_WIMAX:
                                    if (isNetworkAvailable(cm.getActiveNetworkInfo())) {
                                        invokeAllCallbacks(INetworkConnectivityStateCallback.NetworkTypes.WIMAX);
                                    }

                                    break;
                                case ConnectivityManager.TYPE_MOBILE:
                                    if (isNetworkAvailable(cm.getActiveNetworkInfo())) {
                                        invokeAllCallbacks(INetworkConnectivityStateCallback.NetworkTypes.MOBILE);
                                    }
                                    break;
                                case ConnectivityManager.TYPE_WIFI:
                                    if (isNetworkAvailable(cm.getActiveNetworkInfo())) {
                                        invokeAllCallbacks(INetworkConnectivityStateCallback.NetworkTypes.WIFI);
                                    }
                                    break;
                                default:
                                    invokeAllCallbacks(INetworkConnectivityStateCallback.NetworkTypes.DISABLE);
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any exception here, including one thrown by a callback, is logged and
                    // swallowed, so handling of the broadcast ends normally.
                    Timber.e(e);
                    return;
                }
            }
            return;
        }

        /**
         * True only for a non-null network that reports both available and connected.
         */
        private boolean isNetworkAvailable(NetworkInfo info) {
            return (info != null) && (info.isAvailable()) && (info.isConnected());
        }
    }
}
