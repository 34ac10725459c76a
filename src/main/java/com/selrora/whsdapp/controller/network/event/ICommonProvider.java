package com.selrora.whsdapp.controller.network.event;

import androidx.core.util.Pair;

import com.selrora.whsdapp.model.ChargingPoint;
import com.selrora.whsdapp.model.ConnectedTariffModel;
import com.selrora.whsdapp.model.DeparturePoint;
import com.selrora.whsdapp.model.FeedbackMessage;
import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.model.FeedbackType;
import com.selrora.whsdapp.model.NewsArticle;
import com.selrora.whsdapp.model.Plate;
import com.selrora.whsdapp.model.PushParams;
import com.selrora.whsdapp.model.RequestTransponderOrder;
import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UnreadCount;
import com.selrora.whsdapp.model.UserAgreement;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.UserProfile;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.RenameTransponder;
import com.selrora.whsdapp.model.network.RequestEventsType;
import com.selrora.whsdapp.model.network.RequestFeedbackMessagesList;
import com.selrora.whsdapp.model.network.RequestFeedbackProcessList;
import com.selrora.whsdapp.model.network.RequestFeedbackProcessOne;
import com.selrora.whsdapp.model.network.RequestNewsBody;
import com.selrora.whsdapp.model.network.RequestNewsList;
import com.selrora.whsdapp.model.network.RequestPoints;
import com.selrora.whsdapp.model.network.RequestPrice;
import com.selrora.whsdapp.model.network.RequestPushParams;
import com.selrora.whsdapp.model.network.RequestUpdatePushParams;
import com.selrora.whsdapp.model.network.RequestUserEventsOne;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.model.network.ResultAutoPayParams;
import com.selrora.whsdapp.model.network.ResultLinkPhoneNumberCode;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * Интерфейс доступа к сервису обновления данных
 */
public interface ICommonProvider {

    /**
     * Получение событий пользователя
     *
     * @param requestEventsType параметры запроса событий
     * @return события пользователя
     */
    Observable<Result<List<UserEvent>>> userEvents(RequestEventsType requestEventsType);

    /**
     * Обновление push параметров пользователя
     *
     * @param requestUpdatePushParams параметры push-уведомлений
     */
    Observable<Result<String>> updatePushParams(RequestUpdatePushParams requestUpdatePushParams);

    /**
     * Детализация события пользователя
     *
     * @param requestUserEventsOne параметры запроса события
     * @return событие пользователя
     */
    Observable<Result<UserEvent>> userEvent(RequestUserEventsOne requestUserEventsOne);


    /**
     * Получение текущего профиля пользователя
     *
     * @return UserProfile[]
     */
    Observable<Result<List<UserProfile>>> userProfile();

    /**
     * Получение справочника пунктов въезда
     *
     * @param entryPlaza пункт въезда, для которого нужны пункты выезда
     * @return DeparturePoint[]
     */
    Observable<Result<List<DeparturePoint>>> departurePoints(String entryPlaza);

    /**
     * Расчет стоимости проезда
     *
     * @param requestPrice параметры расчета
     */
    Observable<Result<String>> price(RequestPrice requestPrice);

    /**
     * Заявка на компенсацию проезда
     *
     * @param claimType   Integer
     * @param userEvent   UserEvent
     * @param entryId     String
     * @param exitId      String
     * @param mark        String
     * @param claimClass  String
     */
    Observable<Result<String>> claimPassage(int claimType, UserEvent userEvent, String entryId, String
            exitId, String mark, String claimClass);

    /**
     * Получение информации по транспондеру
     */

    Observable<Result<List<Transponder>>> getTransponderInfo();

    /**
     * Заказ транспондера
     *
     * @param requestTransponderOrder параметры заказа
     */
    Observable<Result<Integer>> transponderOrder(RequestTransponderOrder requestTransponderOrder);

    /**
     * Смена логина
     *
     * @param newLogin String
     */
    Observable<Result<String>> changeLogin(String newLogin);

    /**
     * Смена пароля
     */

    Observable<Result<Integer>> changePassword(String oldPassword, String newPassword);

    /**
     * Восстановление доступа
     */
    Observable<Result<Integer>> accessRecovery(String contact, String contractNumber, String pan);

    /**
     * Получение списка непрочитанных событий
     */
    Observable<Result<List<UnreadCount>>> getUnreadCount();

    /**
     * Получение списка пунктов зарядки
     *
     * @return ChargingPoints[]
     */
    Observable<Result<List<ChargingPoint>>> chargingPoints();

    /**
     * Получение push параметров
     *
     * @param requestPushParams
     * @return PushParams
     */
    Observable<Result<List<PushParams>>> getPushParams(RequestPushParams requestPushParams);

    /**
     * Статистика по транспондеру
     *
     * @param period
     */
    Observable<Result<List<Transponder>>> getStatistics(String period);

    /**
     * Переименование транспондера
     *
     * @param requestRenameTransponder RenameTransponder
     */
    Observable<Result<Void>> renameTransponder(RenameTransponder requestRenameTransponder);


    /**
     * Сброс пароля
     *
     * @param phone
     */
    Observable<Result<String>> easyRemaindPassword(String phone);

    /**
     * Авторизация
     *
     * @param credentials
     * @return token
     */
    Observable<Result<String>> authorize(Credentials credentials);

    /**
     * No payload on success; only the Result wrapper carries the outcome.
     */
    Observable<Result<Void>> logOut();

    /**
     * Подключить номер телефона
     *
     * @param linkPhoneNumber
     */
    Observable<Result<Void>> linkPhone(String linkPhoneNumber);

    /**
     * Подключить номер телефона code
     *
     * @param phone
     * @param code
     */
    Observable<Result<Void>> linkPhoneCode(String phone, String code);

    /**
     * Номер и код
     */
    Observable<Result<ResultLinkPhoneNumberCode>> getLinkPhoneNumberCode();

    /**
     * Получение списка новостей
     *
     * @param requestNewsList
     */

    Observable<Result<List<NewsArticle>>> getNewsList(RequestNewsList requestNewsList);

    /**
     * Получение статей
     *
     * @param requestNewsBody
     */
    Observable<Result<List<NewsArticle>>> getNewsArticle(RequestNewsBody requestNewsBody);

    /**
     * Unlike the other calls, this returns the raw Retrofit Response, so callers must check the
     * HTTP status themselves and close the ResponseBody.
     */
    Observable<Response<ResponseBody>> changeViewedStatus(String objectId);
    /**
     * Получить текст соглашения
     */

    Observable<Result<UserAgreement>> getUserAgreement();

    /**
     * Same result type as getUserAgreement, but takes no parameters and has no local counterpart
     * named here.
     */
    Observable<Result<UserAgreement>> userAgreement();

    /**
     * Получить текст соглашения + авторизация
     */

    Observable<Result<UserAgreement>> authorizeWithUserAgreement(Credentials credentials);

    /**
     * Подтверждение активации
     *
     * @param pan
     * @return activation_token
     */
    Observable<Result<String>> confirmActivation(String pan, String sn, String phone, String code, String contractId);

    /**
     * Запрос активации
     *
     * @param pan
     * @return activation_token
     */

    Observable<Result<String>> requestActivation(String pan, String sn, String phone);

    /**
     * Получение информации по транспондерам из сети
     */
    Observable<Result<List<Transponder>>> transponderInfoFromNetwork();

    /**
     * deletePanPlatesForTransponder
     *
     * @param plateValue
     * @param transponder
     */
    Observable<Result<String>> deletePanPlatesForTransponder(String plateValue, Transponder transponder);

    /**
     * Remote counterpart of ILocalProvider.getPanPlatesForTransponderLocal, with the same Plate
     * list for the given transponder.
     */
    Observable<Result<List<Plate>>> getPanPlatesForTransponderRemote(Transponder transponder);

    /**
     * Получение списка тарифных опций
     *
     * @return TariffOption options
     */

    Observable<Result<List<TariffOption>>> remoteTariffOptions();

    /**
     * Подключение тарифной опции
     *
     * @param autoRenew
     * @param cproductId
     */

    Observable<Result<String>> connectTariffOption(int autoRenew, String cproductId, String serviceId);


    /**
     * Изменение тарифной опции
     *
     * @param cservId
     */
    Observable<Result<String>> changeTariffOption(int autoRenew, String cservId);

    /**
     * Удаление тарифной опции
     *
     * @param cservId
     */
    Observable<Result<String>> deleteTariffOption(String cservId);

    /**
     * Получение информации об активных опциях
     */

    Observable<Result<List<ConnectedTariffModel>>> getConnectedTariffOptions();

    /**
     * Returns a single Integer rather than the model list that getConnectedTariffOptions returns.
     */
    Observable<Result<Integer>> getConnectedTariffOptionCounts();

    /**
     * Создание обращения в обратную связь
     *
     * @param feedbackProcessId process_id
     * @param message           message
     */

    Observable<Result<String>> createFeedbackMessage(String feedbackProcessId, String message);

    /**
     * Получение списка типов обращений в обратной связи
     */
    Observable<Result<List<FeedbackType>>> getFeedbackTypesList();

    /**
     * Создание обратной связи
     *
     * @param feedbackTypeId feedback_type_id
     * @param description    description
     */
    Observable<Result<String>> createFeedbackProc(String feedbackTypeId, String description);

    /**
     * Получение списка сообщений обратной связи
     *
     * @param requestFeedbackMessagesList параметры запроса
     */

    Observable<Result<List<FeedbackMessage>>> getFeedbackMessagesList(RequestFeedbackMessagesList requestFeedbackMessagesList);

    /**
     * Получение списка обратной связи
     *
     * @param requestFeedbackProcessList параметры запроса
     */
    Observable<Result<List<FeedbackProcess>>> getFeedbackProcessList(RequestFeedbackProcessList requestFeedbackProcessList);

    /**
     * Детали обратной связи
     *
     * @param requestFeedbackProcessOne
     */
    Observable<Result<FeedbackProcess>> getFeedbackProcessOne(RequestFeedbackProcessOne requestFeedbackProcessOne);

    /**
     * Запрос на изменение email
     */
    Observable<Result<String>> requestEmailChange(String email);

    /**
     * Подтверждение смены email
     */
    Observable<Result<String>> confirmEmailChange(String restoreId, String code);

    /**
     * Looks up one string by phone number; the value comes back wrapped in Result.
     */
    Observable<Result<String>> getMobiString(String phone);

    /**
     * Привязка номеров к транспондеру
     *
     * @param plate
     * @param cproductId
     */
    Observable<Result<String>> setPanPlatesForTransponder(String plate, String cproductId);

    /**
     * Unlike changePassword, takes the restore id and code and returns a String rather than an
     * Integer.
     */
    Observable<Result<String>> easyChangePassword(String restoreId, String code, String newPassword);

    /**
     * Получение параметров автоплатежей
     */
    Observable<Result<ResultAutoPayParams>> getAutoPayParams();

    /**
     * Установка параметров автоплатежей
     */
    Observable<Result<Void>> setAutoPayParams(int amount, int balanceThreshold, int maxAmountMonth);

    /**
     * Сброс параметров автоплатежей
     */
    Observable<Result<Void>> clearAutoPayParams();

    /**
     * Remote counterpart of ILocalProvider.localConnectedTariffOptions; same element type as
     * getConnectedTariffOptions.
     */
    Observable<Result<List<ConnectedTariffModel>>> remoteConnectedTariffOptions();

    // Получение тарифных опций для транспондера
    Observable<Pair<Transponder, List<TariffOption>>> remoteTariffOptionsForTransponder(Transponder transponder);

    // Получение списка пунктов зарядки
    Observable<Result<List<ChargingPoint>>> remoteChargingPoints(RequestPoints requestPoints);
}
