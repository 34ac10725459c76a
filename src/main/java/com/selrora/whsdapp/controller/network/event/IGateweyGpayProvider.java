package com.selrora.whsdapp.controller.network.event;

import com.selrora.whsdapp.model.network.GpayGatewayAnswer;

import rx.Observable;

public interface IGateweyGpayProvider {

    Observable<GpayGatewayAnswer> sendTokenAuthorized(String gpayToken, String cardPan, String amount, String queryString);

    /**
     * Same as the authorized variant, without the signed query string. The pan and amount are
     * passed as strings.
     */
    Observable<GpayGatewayAnswer> sendTokenUnauthorized(String gpayToken, String pan, String amount);
}
