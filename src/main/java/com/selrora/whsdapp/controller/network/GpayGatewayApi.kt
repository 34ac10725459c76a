/*
 * Retrofit calls that post a Google Pay token body to the gateway and return an rx Observable of
 * GpayGatewayAnswer; the authorized call adds caller-built signature query pairs, the unauthorized
 * one a pan, and the leading slash makes the path resolve from the host root.
 */
package com.selrora.whsdapp.controller.network

import com.selrora.whsdapp.model.network.GpayGatewayAnswer
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Observable

internal interface GpayGatewayApi {

    @POST("/google-pay/")
    fun sendTokenAuthorized(@Body json: RequestBody, @Query("amount") amount: String, @QueryMap signs: Map<String, String>): Observable<GpayGatewayAnswer>

    @POST("/google-pay/")
    fun sendTokenUnauthorized(@Body json: RequestBody, @Query("pan") pan: String, @Query("amount") amount: String): Observable<GpayGatewayAnswer>

}
