package com.selrora.whsdapp.controller.network.event;

import com.selrora.whsdapp.model.network.GpayGatewayAnswer;

import rx.Observable;

public interface IGateweyGpayProvider {

    Observable<GpayGatewayAnswer> sendTokenAuthorized(String tokenString, String orderId, String summOfPyment, String email);

    /**
     * Same as the authorized variant, without an email. The order id and amount are passed as
     * strings.
     */
    Observable<GpayGatewayAnswer> sendTokenUnauthorized(String tokenString, String orderId, String summOfPyment);
}
