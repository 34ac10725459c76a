/*
 * Callback contract that receives the current connection kind whenever connectivity changes.
 */
package com.selrora.whsdapp.controller.network;

public interface INetworkConnectivityStateCallback {

    void OnNetworkStateChange(NetworkTypes types);

    enum NetworkTypes {
        DISABLE,
        MOBILE,
        WIFI,
        WIMAX
    }
}
