/*
 * Retrofit declarations for the backend calls, each chosen by the function query parameter already
 * written into its relative path, so the path is resolved under the base URL's path. Calls on
 * jsonex are POSTs with a JSON body; the rest put their arguments into query parameters. Nearly
 * all return an rx Observable of Result<T>, while userAgreement returns a Call and
 * changeViewedStatus returns the raw Response<ResponseBody>. The auth_token travels as an ordinary
 * query parameter, except in the QueryMap methods, where callers must put it into the map
 * themselves along with everything else. Retrofit drops any @Query argument that is null.
 * Parameters marked encoded = true are placed in the URL exactly as given, so callers must
 * percent-encode those values beforehand.
 */
package com.selrora.whsdapp.controller.network

import com.selrora.whsdapp.model.ChargingPoint
import com.selrora.whsdapp.model.DeparturePoint
import com.selrora.whsdapp.model.FeedbackMessage
import com.selrora.whsdapp.model.FeedbackProcess
import com.selrora.whsdapp.model.FeedbackType
import com.selrora.whsdapp.model.NewsArticle
import com.selrora.whsdapp.model.PanPlateFromNetwork
import com.selrora.whsdapp.model.PushParams
import com.selrora.whsdapp.model.RequestTransponderOrder
import com.selrora.whsdapp.model.TariffOption
import com.selrora.whsdapp.model.Transponder
import com.selrora.whsdapp.model.UnreadCount
import com.selrora.whsdapp.model.UserAgreement
import com.selrora.whsdapp.model.UserEvent
import com.selrora.whsdapp.model.UserProfile
import com.selrora.whsdapp.model.network.Credentials
import com.selrora.whsdapp.model.network.RequestAccessRecovery
import com.selrora.whsdapp.model.network.Result
import com.selrora.whsdapp.model.network.ResultAutoPayParams
import com.selrora.whsdapp.model.network.ResultLinkPhoneNumberCode
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Observable

/**
 * Интерфейс, описывающий запросы к серверу АСНИ
 * с помощью [retrofit] и [RxJava]
 */
internal interface ServiceApi {

    /**
     * создание сессии пользователя
     */
    @POST("jsonex?function=open_session")
    fun authorize(@Body credentials: Credentials): Observable<Result<String>>

    /**
     * логаут пользователя
     */
    @GET("json?function=close_session")
    fun logOut(@Query("auth_token") token: String?): Observable<Result<Void>>
    /**
     * обращение к АСНИ, если ошибка Invalid login or password
     * Я забыл пароль
     */
    @POST("jsonex?function=onm_api_toll_api_mobile_remaind_passwd")
    fun accessRecovery(@Body requestAccessRecovery: RequestAccessRecovery): Observable<Result<Int>>

    /**
     * изменить логин пользователя
     */
    @GET("json?function=onm_api_toll_api_mobile_change_login")
    fun changeLogin(@Query(value = "auth_token", encoded = true) token: String?,
                    @Query(value = "p_new_login", encoded = true) login: String?): Observable<Result<String>>

    /**
     * профиль
     */
    @GET("json?function=onm_api_toll_api_mobile_rm_party")
    fun userProfile(@Query("auth_token") token: String?): Observable<Result<List<UserProfile>>>

    /**
     * списки
     */
    @GET("json?function=onm_api_toll_api_mobile_to")
    fun getTariffOptions(@Query(value = "auth_token", encoded = true) token: String?): Observable<Result<List<TariffOption>>>

    /**
     * Calls a different function from getTariffOptions and narrows the list to one product through
     * pcproduct_id, but it parses the reply into the same TariffOption list. Both values are
     * encoded = true, so they go into the URL verbatim: a product id containing a space or an
     * ampersand would break the query instead of being escaped. Retrofit writes the parameters in
     * declaration order, so the URL ends with pcproduct_id and then auth_token. A null product id
     * drops that parameter, and the request becomes a plain token-only call.
     */
    @GET("json?function=onm_api_toll_api_mobile_get_to_list")
    fun getTariffOptionsForTransponder(@Query(value = "pcproduct_id", encoded = true) pcproduct_id: String?,
                                       @Query(value = "auth_token", encoded = true) token: String?): Observable<Result<List<TariffOption>>>

    /**
     * подключение опций
     */
    @GET("json?function=onm_api_toll_api_mobile_add_to")
    fun connectTariffOption(@Query(value = "pauto", encoded = true) autoRenew: Int,
                            @Query(value = "pcproduct_id", encoded = true) pcproduct_id: String?,
                            @Query(value = "pservice_id", encoded = true) pservice_id: String?,
                            @Query(value = "auth_token", encoded = true) token: String?): Observable<Result<String>>

    /**
     * автопродление опции
     */
    @GET("json?function=onm_api_toll_api_mobile_set_to_option")
    fun changeTariffOption(@Query(value = "pauto", encoded = true) autoRenew: Int,
                           @Query(value = "pcsrv_id", encoded = true) pcsrv_id: String?,
                           @Query(value = "auth_token", encoded = true) token: String?): Observable<Result<String>>

    /**
     * отключение опций
     */
    @GET("json?function=onm_api_toll_api_mobile_del_to")
    fun deleteTariffOption(@Query(value = "pcsrv_id", encoded = true) pcsrv_id: String?,
                           @Query(value = "auth_token", encoded = true) token: String?): Observable<Result<String>>

    /**
     * Обратная связь
     */
    @GET("json?function=onm_api_toll_api_mobile_oss_request_types")
    fun getFeedbackTypesList(@Query("auth_token") token: String?): Observable<Result<List<FeedbackType>>>

    /**
     * Обратная связь
     */
    @GET("json?function=onm_api_toll_api_mobile_customer_proc_list")
    fun getFeedbackProcessList(@QueryMap(encoded = true) options: Map<String, String>): Observable<Result<List<FeedbackProcess>>>

    /**
     * Обратная связь
     */
    @POST("json?function=onm_api_toll_api_mobile_add_oss_customer_handing")
    fun createFeedbackProc(
        @Query(value = "p_request_body", encoded = true) text: String?,
        @Query(value = "p_request_type", encoded = true) type: String?,
        @Query(value = "auth_token", encoded = true) token: String?): Observable<Result<String>>

    /**
     * Обратная связь
     */
    @GET("json?function=onm_api_toll_api_mobile_customer_proc_corr")
    fun getFeedbackMessagesList(@QueryMap(encoded = true) options: Map<String, String>): Observable<Result<List<FeedbackMessage>>>

    /**
     * Обратная связь
     */
    @POST("json?function=onm_api_toll_api_mobile_add_process_msg")
    fun createFeedbackMessage(@Query(value = "pprocess_id", encoded = true) pprocess_id: String,
                              @Query(value = "pmsg", encoded = true) pmsg: String,
                              @Query(value = "auth_token", encoded = true) token: String?): Observable<Result<String>>

    /**
     * Sends a passage claim as eight separate query parameters on a GET. Only auth_token is marked
     * encoded = true. The free-text fields, such as message and mark, are percent-encoded by
     * Retrofit, so spaces or Cyrillic text are escaped safely in the URL. Each null argument is
     * left out of the query entirely rather than sent empty. For example, a claim with no remark
     * produces a URL without premark. The reply is a Result<String>.
     */
    @GET("json?function=onm_api_toll_api_mobile_add_claim")
    fun disputePassage(@Query(value = "auth_token", encoded = true) token: String?,
                       @Query("prid") passageId: String?,
                       @Query("pmsg") message: String?,
                       @Query("ptype") type: String?,
                       @Query("premark") mark: String?,
                       @Query("pentry") entry: String?,
                       @Query("pexit") exit: String?,
                       @Query("pclass") claimClass: String?): Observable<Result<String>>


    /**
     * возвращать changePassword
     */
    @GET("json?function=onm_api_toll_api_mobile_change_passwd")
    fun changePassword(@Query(value = "pold_passwd") pold_passwd: String?,
                       @Query(value = "pnew_passwd") pnew_passwd: String?,
                       @Query(value = "auth_token") token: String?): Observable<Result<Int>>


    @GET("json?function=onm_api_toll_api_mobile_get_price")
    fun price(@QueryMap(encoded = true) options: Map<String, String>): Observable<Result<String>>

    /**
     * панные траспондеры
     */
    @GET("json?function=onm_api_toll_api_mobile_pan")
    fun transponderInfo(@Query("auth_token") token: String?): Observable<Result<List<Transponder>>>

    /**
     * Статистика для транспондера
     */
    @GET("json?function=onm_api_toll_api_mobile_pan_mon")
    fun getStatistics(@QueryMap(encoded = false) options: Map<String, String>): Observable<Result<List<Transponder>>>

    /**
     * параметры пушей
     */
    @GET("json?function=onm_api_toll_api_mobile_param")
    fun getPushParams(@QueryMap(encoded = false) options: Map<String, String>): Observable<Result<List<PushParams>>>

    /**
     * для параметров пушей
     */
    @GET("json?function=onm_api_toll_api_mobile_set_param")
    fun updatePushToken(@QueryMap(encoded = false) options: Map<String, String>): Observable<Result<String>>

    /**
     * Новости
     */
    @GET("json?function=onm_api_toll_api_mobile_news")
    fun getNewsList(@QueryMap(encoded = true) options: Map<String, String>): Observable<Result<List<NewsArticle>>>

    /**
     * Тело новости
     */
    @GET("json?function=onm_api_toll_api_mobile_news_body_html")
    fun getNewsBody(@QueryMap(encoded = false) options: Map<String, String>): Observable<Result<List<NewsArticle>>>


    /**
     * Светофор
     */
    @GET("json?function=onm_api_toll_api_mobile_plaza")
    fun chargingPoints(@QueryMap(encoded = true) options: Map<String, String>): Observable<Result<List<ChargingPoint>>>

    /**
     * Список проездов 1
     */
    @GET("json?function=onm_api_toll_api_mobile_plaza_matrix")
    fun departurePoints(@QueryMap(encoded = true) options: Map<String, String>): Observable<Result<List<DeparturePoint>>>

    /**
     * событие с нумерацией
     */
    @GET("json?function=onm_api_toll_api_mobile_wall")
    fun userEvents(@QueryMap(encoded = true) options: Map<String, String>): Observable<Result<List<UserEvent>>>

    /**
     * изменить статус события
     */
    @GET("json?function=onm_api_toll_api_mobile_set_obj_viewed")
    fun changeViewedStatus(@Query("pobject_id") pobjectId: String?,
                           @Query("auth_token") token: String?): Observable<Response<ResponseBody>>

    /**
     * количество непрочитанных событий
     */
    @GET("json?function=onm_api_toll_api_mobile_unread")
    fun getUnreadCount(@Query("auth_token") token: String?): Observable<Result<List<UnreadCount>>>

    /**
     * для плашки на CTV
     */
    @GET("json?function=onm_api_toll_api_mobile_link_phone_number")
    fun linkPhone(@Query("p_phone_number") p_phone_number: String?,
                  @Query("auth_token") token: String?): rx.Observable<Result<Void>>

    /**
     * для плашки на CTV
     */
    @GET("json?function=onm_api_toll_api_mobile_link_phone_number")
    fun linkPhoneCode(@Query("p_phone_number") p_phone_number: String?,
                      @Query("p_sms_code") p_sms_code: String?,
                      @Query("auth_token") token: String?): rx.Observable<Result<Void>>

    /**
     * Список проездов 2
     *
     * на экране МОновое событее
     */
    @GET("json?function=onm_api_toll_api_contract_info")
    fun userAgreement(@Query("auth_token") token: String?): Call<Result<List<UserAgreement>>>

    /**
     * Список проездов 3
     * здесь меняем логику ответа на когду Observable
     */
    @GET("json?function=onm_api_toll_api_contract_info")
    fun userAgreementObser(@Query("auth_token") token: String?): Observable<Result<List<UserAgreement>>>

    /**
     * для студии карт
     */
    @POST("jsonex?function=onm_api_toll_api_mobile_add_request")
    fun transponderOrder(@Body requestTransponderOrder: RequestTransponderOrder): Observable<Result<Int>>

    /**
     * код быстрой активации
     */
    @GET("json?function=onm_api_toll_api_mobile_do_pan_activation")
    fun confirmActivation(@Query("ppan") ppan: String,
                          @Query("psn") psn: String,
                          @Query("pphone") pphone: String,
                          @Query("pcode") pcode: String,
                          @Query("pcontract_id") pcontract_id: String,
                          @Query("auth_token") token: String? = null): Observable<Result<String>>


    /**
     * код быстрой активации
     */
    @GET("json?function=onm_api_toll_api_mobile_check_pan_activation")
    fun requestActivation(@Query("ppan") ppan: String,
                          @Query("psn") psn: String,
                          @Query("pphone") pphone: String,
                          @Query("auth_token") token: String? = null): Observable<Result<String>>


    /**
     * Тип транспортного средства
     */
    @GET("json?function=onm_api_toll_api_mobile_set_pan_plate")
    fun setPlateForTransponder(@Query(value = "auth_token", encoded = true) token: String?,
                               @Query(value = "pcproduct_id", encoded = true) productId: String?,
                               @Query(value = "pplate", encoded = true) plate: String?): Observable<Result<String>>

    /**
     * Тип транспортного средства и параметров Налса
     */
    @GET("json?function=onm_api_toll_api_mobile_pan_plate")
    fun getPanPlatesForTransponder(@QueryMap(encoded = true) options: Map<String, String>,
                                   @Query(value = "auth_token", encoded = true) token: String?): Observable<Result<List<PanPlateFromNetwork>>>

    /**
     * переименование транспондера
     */
    @GET("json?function=onm_api_toll_api_mobile_set_pan_alias")
    fun renameTransponder(@Query(value = "auth_token", encoded = true) token: String?,
                          @Query(value = "pcproduct_id", encoded = true) productId: String?,
                          @Query(value = "palias", encoded = true) alias: String?): Observable<Result<Void>>

    /**
     * Тип транспортного средства  удаление
     */
    @GET("json?function=onm_api_toll_api_mobile_del_pan_plate")
    fun deletePlateForTransponder(@Query(value = "auth_token", encoded = true) token: String?,
                                  @Query(value = "pcproduct_id", encoded = true) productId: String?,
                                  @Query(value = "pplate", encoded = true) plate: String?): Observable<Result<String>>

    /**
     * запрос изменения email
     */
    @GET("json?function=onm_api_toll_api_mobile_request_change_email")
    fun requestEmailChange(@Query(value = "auth_token", encoded = true) token: String?,
                           @Query(value = "p_new_email", encoded = true) email: String?): Observable<Result<String>>

    /**
     * подтверждение email для смены
     */
    @GET("json?function=onm_api_toll_api_mobile_confirm_change_email")
    fun confirmEmailChange(@Query(value = "auth_token", encoded = true) token: String?,
                           @Query(value = "p_qid", encoded = true) qid: String?,
                           @Query(value = "p_pin", encoded = true) pin: String?): Observable<Result<String>>

    /**
     * запрос на восстановление пароля
     */
    @GET("json?function=onm_api_toll_api_mobile_easy_remaind_passwd")
    fun easyRemaindPassword(@Query(value = "auth_token", encoded = true) token: String?,
                            @Query("p_param") param: String?): Observable<Result<String>>

    /**
     * смена пароля для экранизации восстановления пароля
     */
    @GET("json?function=onm_api_toll_api_mobile_easy_change_passwd")
    fun easyChangePassword(@Query(value = "pid", encoded = true) pid: String?,
                           @Query(value = "pcode", encoded = true) code: String?,
                           @Query(value = "pnew_passwd", encoded = true) newPass: String?): Observable<Result<String>>

    /**
     * Unlike most calls here, the Result carries a single ResultAutoPayParams object rather than a
     * list. The token is not marked encoded, so Retrofit escapes it before sending.
     */
    @GET("json?function=onm_api_toll_api_mobile_get_auto_pay_params")
    fun getAutoPayParams(@Query("auth_token") token: String?): Observable<Result<ResultAutoPayParams>>

    /**
     * The three Int arguments are written as decimal text. An amount of 0 is therefore sent as
     * "0", not as an empty value, so passing zeros is not the same request as clearAutoPayParams.
     * That method hits this same function but carries the three parameter names with no values
     * already written into its path. The reply type is Result<Void>, so callers get only the
     * status fields of Result and no payload.
     */
    @GET("json?function=onm_api_toll_api_mobile_set_auto_pay_params")
    fun setAutoPayParams(@Query("p_auto_pay_amount") amount: Int,
                         @Query("p_auto_pay_balance_threshold") balanceThreshold: Int,
                         @Query("p_auto_pay_max_amount_month") maxAmount: Int,
                         @Query("auth_token") token: String?): Observable<Result<Void>>

    /**
     * Очистить шаблон автоплатежа
     */
    @GET("json?function=onm_api_toll_api_mobile_set_auto_pay_params&p_auto_pay_amount=&p_auto_pay_balance_threshold=&p_auto_pay_max_amount_month")
    fun clearAutoPayParams(@Query("auth_token") token: String?): Observable<Result<Void>>

    /**
     * Sends the phone number and the token, both escaped by Retrofit, to the sign_phone_number_url
     * function and reads the reply as a Result<String>. A null phone number drops p_phone_number
     * from the query, so the server receives only the token.
     */
    @GET("json?function=onm_api_toll_api_mobile_sign_phone_number_url")
    fun getMobiString(@Query("p_phone_number") p_phone_number: String?,
                      @Query("auth_token") token: String?): rx.Observable<Result<String>>

    /**
     * Takes only the token and parses the reply into a ResultLinkPhoneNumberCode object. By
     * contrast, linkPhone and linkPhoneCode both call link_phone_number and differ only by the
     * extra p_sms_code parameter, while this call uses its own function and sends no phone number.
     */
    @GET("json?function=onm_api_toll_api_mobile_link_phone_number_code")
    fun getLinkPhoneNumberCode(@Query("auth_token") token: String?): rx.Observable<Result<ResultLinkPhoneNumberCode>>
}
