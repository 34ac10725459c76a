/*
 * Routes the app's server, payment-gateway and local-database calls through one lazily created
 * instance, handing back RxJava Observables of Result wrappers. Many remote methods pass the auth
 * token from getToken, which caches the value kept by Preference in a static field; authorize,
 * setToken and clearToken update that field. Methods that fetch lists write the response into
 * DataBaseGateway in doOnNext, map or flatMap, some clearing stored rows first, so later readLocal
 * calls see the same data. Combined getters either merge a local read with a network call or, for
 * charging points, choose between cache and network by connectivity and a one-day age stamp held
 * in Preference.
 */
package com.selrora.whsdapp.controller.network;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.network.event.ICommonProvider;
import com.selrora.whsdapp.controller.network.event.IGateweyGpayProvider;
import com.selrora.whsdapp.controller.network.event.ILocalProvider;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.controller.network.utils.RxUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.ChargingPoint;
import com.selrora.whsdapp.model.ConnectedTariffModel;
import com.selrora.whsdapp.model.DeparturePoint;
import com.selrora.whsdapp.model.FeedbackMessage;
import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.model.FeedbackType;
import com.selrora.whsdapp.model.NewsArticle;
import com.selrora.whsdapp.model.PanPlateFromNetwork;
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
import com.selrora.whsdapp.model.network.EQ;
import com.selrora.whsdapp.model.network.GpayGatewayAnswer;
import com.selrora.whsdapp.model.network.RenameTransponder;
import com.selrora.whsdapp.model.network.RequestAccessRecovery;
import com.selrora.whsdapp.model.network.RequestDeparturePoints;
import com.selrora.whsdapp.model.network.RequestEventsType;
import com.selrora.whsdapp.model.network.RequestFeedbackMessagesList;
import com.selrora.whsdapp.model.network.RequestFeedbackProcessList;
import com.selrora.whsdapp.model.network.RequestFeedbackProcessOne;
import com.selrora.whsdapp.model.network.RequestNewsBody;
import com.selrora.whsdapp.model.network.RequestNewsList;
import com.selrora.whsdapp.model.network.RequestPoints;
import com.selrora.whsdapp.model.network.RequestPrice;
import com.selrora.whsdapp.model.network.RequestPushParams;
import com.selrora.whsdapp.model.network.RequestStatistics;
import com.selrora.whsdapp.model.network.RequestUpdatePushParams;
import com.selrora.whsdapp.model.network.RequestUserEventsOne;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.model.network.ResultAutoPayParams;
import com.selrora.whsdapp.model.network.ResultLinkPhoneNumberCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Network Manager is a singleton class that allows send requests to server
 * and keeps the local database in sync with the responses.
 */

public class NetworkManager implements ICommonProvider, ILocalProvider, IGateweyGpayProvider {
    /**
     * Singleton instance
     */
    private static volatile NetworkManager instance = null;
    /**
     * main REST service api field
     */
    @SuppressWarnings("PMD.SingularField")
    private ServiceApi api = NetworkUtils.provideServiceApi();
    // Gpay Api
    private GpayGatewayApi gApi = NetworkUtils.provideGpayGatewayApi();
    // authorized gate Api
    private GpayGatewayApi gApiAuth = NetworkUtils.provideAuthGpayGatewayApi();

    // auth token
    private static volatile String token = null;

    /**
     * Cache expiration period in seconds
     */
    private static final long CACHE_EXPIRATION_PERIOD = 24 * 60 * 60;

    /**
     * Singleton constructor
     */
    private NetworkManager() {

    }

    /**
     * Singleton
     *
     * @return instance of NetworkManager class
     */
    public static NetworkManager getInstance() {
        // Double-checked locking. The volatile instance is read once into a local, so the usual
        // already-created path costs one volatile read and takes no lock. The second check inside
        // the lock stops two threads that both saw null from each building an instance, which
        // would mean two sets of api clients.
        NetworkManager result = instance;
        if (result == null) {
            synchronized (NetworkManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new NetworkManager();
                }
            }
        }
        return result;
    }

    /**
     * True for a null or an empty token, so a cleared token and an empty stored one both count as
     * signed out.
     */
    public static boolean isUserUnAuthorized() {
        return TextUtils.isEmpty(getToken());
    }


    /**
     * Loads the token from Preference on first use and keeps it in the static volatile field. Only
     * a non-null value is cached, so a null stored token makes every call read Preference again
     * until setToken stores one.
     */
    public static String getToken() {
        String tmp = token;
        if (tmp == null) {
            synchronized (String.class) {
                tmp = token;
                if (tmp == null) {
                    token = tmp = Preference.getToken();
                }
            }
        }
        return tmp;
    }

    /**
     * Updates both the persisted copy and the cached field, so later getToken calls need no
     * Preference read.
     */
    public static void setToken(String newToken) {
        Preference.setToken(newToken);
        token = newToken;
    }

    /**
     * Setting the field to null makes the next getToken read Preference again instead of keeping
     * the old value.
     */
    public static void clearToken() {
        Preference.clearToken();
        token = null;
    }


    /**
     * When offline, only the cache is returned and the age check is skipped. When online,
     * resolveDataSourceByExpirationTime makes the choice.
     */
    private <T> Observable<T> resolveDataSourceByNetworkAvailability(long lastUpdateSeconds,
                                                                     Observable<T> remoteDataSource,
                                                                     Observable<T> cache) {
        if (NetworkUtils.isInternetDisable()) {
            return cache;
        }
        return resolveDataSourceByExpirationTime(lastUpdateSeconds, remoteDataSource, cache);
    }

    private <T> Observable<T> resolveDataSourceByExpirationTime(long lastUpdateSeconds,
                                                                Observable<T> remoteDataSource,
                                                                Observable<T> cache) {
        if (isCacheExpired(lastUpdateSeconds)) {
            // startWith subscribes the remote source first and the cache only after the remote one
            // completes, so fresh data is emitted first. If the remote call errors, the cache
            // never emits. distinct then drops any item that is equal, by Result's equals, to one
            // already emitted.
            return cache.startWith(remoteDataSource).distinct();
        } else {
            return cache;
        }
    }

    /**
     * The check is strictly greater than one day. With a stamp of 1000 s, a current time of 87400
     * s (exactly 86400 s later) is still fresh and 87401 s is expired. A stamp of 0 counts as
     * expired at any current time.
     */
    private boolean isCacheExpired(long prevTimeSeconds) {
        return getCurrentTimeInSeconds() - prevTimeSeconds > CACHE_EXPIRATION_PERIOD;
    }

    private long getCurrentTimeInSeconds() {
        // Integer division truncates the milliseconds, so 1500 ms gives 1 s. The charging-point
        // and push-params stamps compared with this value are stored in seconds too.
        return new Date().getTime() / 1000;
    }

    @Override
    public Observable<Result<String>> authorize(Credentials credentials) {
        // The token is stored only for a successful result, through setToken. Because doOnNext
        // runs first, the caller's subscriber already sees the token cached and persisted when the
        // item arrives.
        return api.authorize(credentials).doOnNext(result -> {
            if (result.isSuccessful()) {
                setToken(result.getData());
            }
        });
    }

    @Override
    public Observable<Result<UserAgreement>> authorizeWithUserAgreement(Credentials credentials) {
        // getUserAgreementFromNetwork is called inside flatMap, after authorize's doOnNext has
        // stored the new token, so the agreement request carries that token. The authorization
        // result itself is not checked here, so the agreement request is sent with whatever token
        // is cached.
        return authorize(credentials)
                .flatMap(new Func1<Result<String>, Observable<Result<UserAgreement>>>() {
                    @Override
                    public Observable<Result<UserAgreement>> call(Result<String> result) {
                        return getUserAgreementFromNetwork();
                    }
                }).doOnNext(result -> {
                    // Only a successful agreement is written to the database.
                    if (result.isSuccessful())
                        DataBaseGateway.getInstance().saveUserAgreement(result.getData());
                });
    }

    @Override
    public Observable<GpayGatewayAnswer> sendTokenAuthorized(String gpayToken, String cardPan, String amount, String queryString) {
        // Parses the query string into a map: "a=1&b=2&flag" gives {a=1, b=2}. A part with no "="
        // is dropped, "k=v=w" keeps only v, and a repeated key keeps its last value. Both
        // queryString and cardPan must be non-null.
        String[] nameValuePairs = queryString.split("&");
        Map<String, String> queryKeyValueMap = new HashMap<>();
        for (String nameValuePair : nameValuePairs) {
            String[] nameValue = nameValuePair.split("=");
            if (nameValue.length > 1)
                queryKeyValueMap.put(nameValue[0], nameValue[1]);
        }
        // A non-empty cardPan replaces any pan taken from the query string. An empty one leaves
        // the parsed value as it is.
        if (!cardPan.isEmpty())
            queryKeyValueMap.put("pan", cardPan);
        // The Google Pay token goes as a multipart form field, while the amount and the parsed
        // pairs travel as separate arguments to the authorized gateway client.
        return gApiAuth.sendTokenAuthorized(
                new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("token", gpayToken).build(),
                amount, queryKeyValueMap);
    }

    @Override
    public Observable<GpayGatewayAnswer> sendTokenUnauthorized(String gpayToken, String pan, String amount) {
        // Unlike the authorized call, no signed query string is parsed: the pan goes as a plain
        // query parameter.
        return gApi.sendTokenUnauthorized(
                new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("token", gpayToken).build(),
                pan, amount);
    }

    @Override
    public Observable<Result<String>> requestActivation(String pan, String sn, String phone) {
        // getToken is evaluated when this method is called, so the observable carries the token
        // that was current at creation time, not at subscription. The same holds for every method
        // here that passes getToken as an argument.
        return api.requestActivation(pan, sn, phone, getToken());
    }

    @Override
    public Observable<Result<String>> confirmActivation(String pan, String sn, String phone,
                                                        String code, String contractId) {
        // The confirmation repeats the pan, sn and phone sent to requestActivation, and adds the
        // code and contract id.
        return api.confirmActivation(pan, sn, phone, code, contractId, getToken());
    }

    @Override
    public Observable<Result<List<UserProfile>>> userProfile() {
        return api.userProfile(getToken());
    }

    @Override
    public Observable<Result<UserAgreement>> userAgreement() {
        // Goes straight to the network, unlike getUserAgreement, and does not write the result to
        // the database.
        return getUserAgreementFromNetwork();
    }

    @Override
    public Observable<Result<UserAgreement>> getUserAgreement() {
        // mergeDelayError emits the stored agreement and the network one in whatever order they
        // arrive. An error from either is held back until the other finishes, so a failed request
        // still lets the cached value through. Both items pass the save step, so a successful
        // stored copy is written back even when it came from the database.
        return Observable.mergeDelayError(
                getLocalUserAgreement(),
                getUserAgreementFromNetwork()
        ).doOnNext(result -> {
            if (result.isSuccessful())
                DataBaseGateway.getInstance().saveUserAgreement(result.getData());
        });
    }

    public Observable<Result<UserAgreement>> getLocalUserAgreement() {
        // Wraps whatever the database returns in a Result without any success check, the same read
        // that readLocalUserAgreement does.
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getUserAgreement()));
    }

    /**
     * The server returns a list and only its first element is kept. A failed call, or a successful
     * one with a null or empty list, becomes a Result carrying the response's error field.
     */
    private Observable<Result<UserAgreement>> getUserAgreementFromNetwork() {
        return api.userAgreementObser(getToken())
                .flatMap(userAgreementResult -> {
                    if (userAgreementResult.isSuccessful()) {
                        List<UserAgreement> data = userAgreementResult.getData();
                        if (CollectionUtils.isCollectionNotNullOrEmpty(data)) {
                            Result<UserAgreement> result = new Result<>();
                            result.setData(data.get(0));
                            return createUserAgreementObservable(result);
                        }
                    }
                    Result<UserAgreement> failed = new Result<>();
                    failed.setError(userAgreementResult.getError());
                    return createUserAgreementObservable(failed);
                });
    }

    private Observable<Result<UserAgreement>> createUserAgreementObservable(
            Result<UserAgreement> result) {
        return RxUtils.makeObservable(() -> result);
    }

    @Override
    public Observable<Result<Integer>> accessRecovery(String contact, String contractNumber, String pan) {
        // The token and the three contact values are sent together in one request body.
        return api.accessRecovery(new RequestAccessRecovery(getToken(), contact, contractNumber, pan));
    }

    // this method obtains here transponders from network, plates and paliases
    @Override
    public Observable<Result<List<Transponder>>> transponderInfoFromNetwork() {
        Timber.d("getTrnasponders from API");
        // For each transponder the stored plates are replaced before the status check, so plates
        // are written even for transponders that are then dropped from the list.
        return api.transponderInfo(getToken())
                .map(transponderResult -> {
                    List<Transponder> transponders = transponderResult.getData();
                    // An explicit iterator allows entries to be removed while walking the list
                    // without a ConcurrentModificationException.
                    Iterator<Transponder> iterator = transponders.listIterator();

                    while (iterator.hasNext()) {
                        Transponder trans = iterator.next();

                        savePlates(trans);
                        Timber.d("getTrnasponders from API: %s", trans.getPan());

                        // Transponders whose status ref is 4 are removed from both the returned
                        // list and the stored list.
                        if (trans.getStatusRef() == 4)
                            iterator.remove();
                    }

                    if (CollectionUtils.isCollectionNotNullOrEmpty(transponders)) {
                        // Sorts by status ref ascending, then by alias. For example, (2,B), (1,Z),
                        // (2,A) becomes (1,Z), (2,A), (2,B).
                        Collections.sort(transponders, (o1, o2) -> {
                            if (o1.getStatusRef() != o2.getStatusRef()) {
                                return o1.getStatusRef() - o2.getStatusRef();
                            }
                            return o1.getAlias().compareTo(o2.getAlias());
                        });
                    }
                    // The filtered, sorted list is saved and then returned, so the local and
                    // remote views hold the same set.
                    DataBaseGateway.getInstance().saveTransponders(transponders);
                    return new Result<>(transponders);
                });
    }

    /**
     * Purging first means a transponder with no plates ends with none stored, rather than keeping
     * earlier ones. Each plate is tagged with trans.getCproductId() before saving. The
     * transponder's list is then replaced by the database read-back, so callers see the stored
     * form.
     */
    private void savePlates(Transponder trans) {

        DataBaseGateway.getInstance().purgePanPlatesForTransponer(trans.getCproductId());
        if (trans.getPlates() == null || trans.getPlates().size() == 0)
            return;
        for (Plate plate : trans.getPlates()) {
            plate.setCproductId(trans.getCproductId());
            DataBaseGateway.getInstance().savePlate(plate);
        }
        trans.setPlates(
                DataBaseGateway.getInstance().getPanPlates(trans.getCproductId())
        );
    }

    @Override
    public Observable<Result<List<Transponder>>> getTransponderInfo() {
        // Stored and network transponders may arrive in either order, so subscribers can see two
        // items, and the network path also refreshes the database. A network error is delayed
        // until the local read has finished.
        return Observable.mergeDelayError(
                readLocalTransponders(),
                transponderInfoFromNetwork()
        );
    }

    @Override
    public Observable<Result<Void>> logOut() {
        // Only sends the request. Neither the cached token nor the database is cleared here.
        return api.logOut(getToken());
    }

    @Override
    public Observable<Result<List<UserEvent>>> userEvents(RequestEventsType params) {
        // A request with offset 0 is a first page, so stored events are cleared before saving.
        // Later pages are saved without clearing.
        return api.userEvents(params.getQuery()).doOnNext(
                result -> {
                    if (params.getOffset() == 0)
                        DataBaseGateway.getInstance().clearUserEvents();
                    DataBaseGateway.getInstance().saveUserEvent(result.getData());
                }
        );
    }

    @Override
    public Observable<Result<UserEvent>> userEvent(RequestUserEventsOne params) {
        // Reuses the list endpoint: all returned events are saved and the first one is emitted. An
        // empty list makes get(0) throw inside flatMap, which reaches the subscriber as an error.
        return api.userEvents(params.getQuery()).flatMap(
                result -> {
                    DataBaseGateway.getInstance().saveUserEvent(result.getData());
                    return RxUtils.makeObservable(() -> new Result<>(result.getData().get(0)));
                }
        );
    }

    @Override
    public Observable<Result<Void>> renameTransponder(RenameTransponder params) {
        return api.renameTransponder(getToken(), params.getCproductId(), params.getPalias());
    }

    @Override
    public Observable<Result<List<ChargingPoint>>> remoteChargingPoints(RequestPoints params) {
        // Every response replaces all stored charging points and stamps the update time in
        // seconds. chargingPoints later compares that stamp with the one-day limit.
        return api.chargingPoints(params.getQuery())
                .doOnNext(result -> {
                    DataBaseGateway.getInstance().clearChargingPoints();
                    DataBaseGateway.getInstance().saveChargingPoints(result.getData());
                    Preference.setEntryExitPointsLastUpdate(getCurrentTimeInSeconds());
                });
    }

    @Override
    public Observable<Result<List<ChargingPoint>>> chargingPoints() {
        // Both sources are built up front, but the Retrofit request runs only if the chosen
        // observable subscribes to it. When offline, or within a day of the last stamp, only the
        // database is read.
        Observable<Result<List<ChargingPoint>>> remote = remoteChargingPoints(
                new RequestPoints()
        );
        Observable<Result<List<ChargingPoint>>> local = RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getChargingPoints()));

        return resolveDataSourceByNetworkAvailability(
                Preference.getEntryExitPointsLastUpdate(),
                remote, local);
    }

    @Override
    public Observable<Result<String>> price(RequestPrice params) {
        // debounce keeps only a result that is not followed by another within 500 ms. The last
        // pending result is still emitted when the source completes.
        return api.price(params.getQuery()).debounce(500L, TimeUnit.MILLISECONDS);
    }

    @Override
    public Observable<Result<List<DeparturePoint>>> departurePoints(String entryPlaza) {
        // The entry plaza is wrapped in a RequestDeparturePoints only to build the query map, and
        // nothing is cached.
        return api.departurePoints(new RequestDeparturePoints(entryPlaza).getQuery());
    }

    @Override
    public Observable<Result<Integer>> transponderOrder(RequestTransponderOrder parameters) {
        return api.transponderOrder(parameters);
    }

    @Override
    public Observable<Result<UserAgreement>> readLocalUserAgreement() {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getUserAgreement()));
    }

    @Override
    public Observable<Result<List<Transponder>>> readLocalTransponders() {
        // Each stored transponder gets its plates from the database before the list is rebuilt.
        // toList emits an empty list rather than nothing, so an empty store still yields one
        // Result holding an empty list.
        return Observable.from(DataBaseGateway.getInstance().getTransponders())
                .flatMap(transponder -> {
                    transponder
                            .setPlates(DataBaseGateway.getInstance().getPanPlates(transponder.getCproductId()));
                    return Observable.just(transponder);
                }).toList().flatMap(transponders ->
                        RxUtils.makeObservable(() ->
                                new Result<>(transponders))
                );
    }

    @Override
    public int countOfLocalTransponders() {
        // Runs synchronously on the calling thread and loads the whole stored list just to count
        // it.
        return DataBaseGateway.getInstance().getTransponders().size();
    }

    @Override
    public Observable<Result<Boolean>> updateTransponder(Transponder transponder) {
        // The Boolean returned by the database update becomes the Result's data.
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().updateTransponder(transponder))
        );
    }

    @Override
    public Observable<Result<List<UserEvent>>> readLocalUserEvents() {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getUserEvents())
        );
    }

    @Override
    public Observable<Result<List<FeedbackType>>> readLocalFeedbackTypes() {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getFeedbackTypes())
        );
    }

    @Override
    public Observable<Result<List<FeedbackProcess>>> readLocalFeedbackProcesses() {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getFeedbackProcesses()));
    }

    @Override
    public Observable<Result<Boolean>> updateLocalFeedbackMessageViewedStatus(FeedbackMessage message, int newStatus) {
        // The new viewed status is written to the stored message, and the database's Boolean
        // answer is wrapped as the Result.
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().updateFeedbackMessageViewedStatus(message, newStatus)));
    }

    @Override
    public Observable<Result<List<FeedbackMessage>>> readLocalFeedbackMessages(String processId) {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getFeedbackMessages(processId)));
    }

    @Override
    public Observable<Result<String>> createFeedbackMessage(String processId, String message) {
        return api.createFeedbackMessage(processId, message, getToken());
    }

    @Override
    public Observable<Result<String>> createFeedbackProc(String feedbackType, String message) {
        // Arguments go to the api in the order message, feedbackType, the reverse of this method's
        // parameter order.
        return api.createFeedbackProc(message, feedbackType, getToken());
    }

    @Override
    public Observable<Result<List<FeedbackType>>> getFeedbackTypesList() {
        // Each response's data is saved to the database as it passes through.
        return api.getFeedbackTypesList(getToken()).doOnNext(result ->
                DataBaseGateway.getInstance().saveFeedbackTypes(result.getData()));
    }

    @Override
    public Observable<Result<List<FeedbackProcess>>> getFeedbackProcessList(RequestFeedbackProcessList params) {
        // The save receives true only for offset 0, marking a first page; later pages pass false.
        return api.getFeedbackProcessList(params.getQuery()).doOnNext(result ->
                DataBaseGateway.getInstance().saveFeedbackProcesses(result.getData(), (params.getOffset() == 0)));
    }

    @Override
    public Observable<Result<FeedbackProcess>> getFeedbackProcessOne(RequestFeedbackProcessOne params) {
        // Reuses the list endpoint and emits its first process without saving it. An empty list
        // makes get(0) throw inside flatMap, and the observable errors.
        return api.getFeedbackProcessList(params.getQuery()).flatMap(result -> RxUtils.makeObservable(() -> new Result<>(result.getData().get(0))));
    }

    @Override
    public Observable<Result<List<FeedbackMessage>>> getFeedbackMessagesList(RequestFeedbackMessagesList params) {
        // Uses the same first-page flag as the process list: true only when offset is 0.
        return api.getFeedbackMessagesList(params.getQuery()).doOnNext(result ->
                DataBaseGateway.getInstance().saveFeedbackMessages(result.getData(), (params.getOffset() == 0)));
    }

    @Override
    public Observable<Result<Integer>> changePassword(String oldPassword, String newPassword) {
        return api.changePassword(oldPassword, newPassword, getToken());
    }

    @Override
    public Observable<Result<Void>> linkPhone(String phone) {
        return api.linkPhone(phone, getToken());
    }

    @Override
    public Observable<Result<Void>> linkPhoneCode(String phone, String code) {
        return api.linkPhoneCode(phone, code, getToken());
    }

    @Override
    public Observable<Result<ResultLinkPhoneNumberCode>> getLinkPhoneNumberCode() {
        return api.getLinkPhoneNumberCode(getToken());
    }

    @Override
    public Observable<Result<String>> getMobiString(String phone) {
        return api.getMobiString(phone, getToken());
    }

    @Override
    public Observable<Result<ResultAutoPayParams>> getAutoPayParams() {
        return api.getAutoPayParams(getToken());
    }

    @Override
    public Observable<Result<Void>> setAutoPayParams(int amount, int balanceThreshold, int maxAmountMonth) {
        // The three ints are passed in the order amount, balanceThreshold, maxAmountMonth,
        // followed by the token.
        return api.setAutoPayParams(amount, balanceThreshold, maxAmountMonth, getToken());
    }

    @Override
    public Observable<Result<Void>> clearAutoPayParams() {
        return api.clearAutoPayParams(getToken());
    }

    @Override
    public Observable<Response<ResponseBody>> changeViewedStatus(String objectId) {
        // Returns the raw Retrofit Response rather than a Result, so callers read the HTTP status
        // themselves.
        return api.changeViewedStatus(objectId, getToken());
    }

    @Override
    public Observable<Result<List<UnreadCount>>> getUnreadCount() {
        return api.getUnreadCount(getToken());
    }

    @Override
    public Observable<Result<List<NewsArticle>>> getNewsList(RequestNewsList params) {
        // Passes true for offset 0 to mark the first page when saving news articles.
        return api.getNewsList(params.getQuery()).doOnNext(result ->
                DataBaseGateway.getInstance().saveNewsArticles(result.getData(), (params.getOffset() == 0)));
    }

    @Override
    public Observable<Result<List<NewsArticle>>> getNewsArticle(RequestNewsBody params) {
        // Only the first article in the response updates its stored row, but the whole result is
        // still emitted.
        return api.getNewsBody(params.getQuery()).doOnNext(result ->
                DataBaseGateway.getInstance().updateNewsArticle(result.getData().get(0)));
    }

    @Override
    public Observable<Result<List<NewsArticle>>> readLocalNewsArticles() {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getNewsArticles()));
    }

    @Override
    public Observable<Result<NewsArticle>> readLocalNewsArticle(String articleId) {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getNewsArticle(articleId)));
    }

    @Override
    public Observable<Result<Boolean>> updateNewsHeader(NewsArticle newsHeader) {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().updateNewsArticle(newsHeader)));
    }

    @Override
    public void clearAllLocalNewsHeader() {
        // Runs synchronously against the database, unlike the methods here that return an
        // Observable.
        DataBaseGateway.getInstance().clearNewsArticles();
    }

    @Override
    public Long getCountOfLocalNews() {
        return DataBaseGateway.getInstance().getNewsCount();
    }

    @Override
    public Observable<Result<String>> updatePushParams(RequestUpdatePushParams params) {
        // The stamp is stored in milliseconds from Date.getTime, unlike the second-based stamps
        // set elsewhere here, and only after a successful update.
        return api.updatePushToken(params.getQuery()).doOnNext(result -> {
            if (result.isSuccessful()) {
                Preference.setPushTokenLastUpdate(new Date().getTime());
            }
        });
    }

    @Override
    public void clearPushParamsLocally() {
        DataBaseGateway.getInstance().clearPushParams();
    }

    @Override
    public Observable<Result<List<PushParams>>> getPushParams(RequestPushParams params) {

        // On success, the push params are saved, logged as read back from the database, and
        // stamped in seconds. A failed result leaves both the database and the stamp unchanged.
        Observable<Result<List<PushParams>>> remote = api.getPushParams(params.getQuery()).doOnNext(result -> {
            if (result.isSuccessful()) {
                DataBaseGateway.getInstance().savePushParams(result.getData());
                Timber.d("params in DB: %s", DataBaseGateway.getInstance().getPushParams());
                Preference.setPushParamsLastUpdate(
                        getCurrentTimeInSeconds()
                );
            }
        });

        Observable<Result<List<PushParams>>> local = RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getPushParams()));

        local.flatMap(result -> {
            if (result.getData() == null || result.getData().size() == 0) {
                return remote;
            }
            return Observable.empty();
        });

        return remote;
    }


    public String getPushToken() {
        // Prefixes the Firebase instance-id token with "android:". A null token gives the string
        // "android:null" through string concatenation.
        return "android:" + FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public Observable<Result<List<TariffOption>>> remoteTariffOptions() {
        // Finds the option with the fixed service id, taking the last one if several match, and
        // removes its first equal occurrence from the response list. The remaining options then
        // replace the stored ones. The subscriber also receives the trimmed list, since the same
        // list object is edited.
        return api.getTariffOptions(getToken()).doOnNext(result -> {
            TariffOption mandatoryObject = null;
            for (TariffOption option : result.getData()) {
                if (option.getServiceId().equals("2500940000000000000005"))
                    mandatoryObject = option;
            }

            if (mandatoryObject != null)
                result.getData().remove(mandatoryObject);

            DataBaseGateway.getInstance().clearTariffOptions();
            DataBaseGateway.getInstance().saveTariffOptions(result.getData());
        });
    }

    @Override
    public Observable<Pair<Transponder, List<TariffOption>>> remoteTariffOptionsForTransponder(Transponder trans) {
        // Removes the same fixed service id but saves nothing, then pairs the trimmed list with
        // the given transponder so each emitted list stays tied to its transponder.
        return api.getTariffOptionsForTransponder(trans.getCproductId(), getToken()).
                doOnNext(result -> {
                    TariffOption mandatoryObject = null;
                    for (TariffOption option : result.getData()) {
                        if (option.getServiceId().equals("2500940000000000000005"))
                            mandatoryObject = option;
                    }
                    if (mandatoryObject != null)
                        result.getData().remove(mandatoryObject);
                }).flatMap(result -> Observable.just(new Pair<Transponder, List<TariffOption>>(trans, result.getData())));
    }

    @Override
    public Observable<Result<Integer>> getConnectedTariffOptionCounts() {
        // Sends null for the product id and counts every option whose status is not 1. For
        // example, statuses 1, 0, 2 give a count of 2.
        return api.getTariffOptionsForTransponder(null, getToken()).
                flatMap(result -> {

                    int count = 0;
                    for (TariffOption option : result.getData()) {
                        if (option.getStatus() != 1)
                            count += 1;
                    }
                    Result<Integer> res = new Result<>();
                    res.setData(count);
                    return Observable.just(res);

                });
    }

    @Override
    public Observable<Result<List<ConnectedTariffModel>>> getConnectedTariffOptions() {
        // Merges the stored connected options with the rebuilt remote list, so subscribers may get
        // two items. A remote error is held back until the local read ends.
        return Observable.mergeDelayError(
                localConnectedTariffOptions(),
                remoteConnectedTariffOptions()
        );
    }

    @Override
    public Observable<Result<List<ConnectedTariffModel>>> remoteConnectedTariffOptions() {
        // zip pairs emissions by position. The tariff call yields one response, so only the first
        // Result from getTransponderInfo, which merges a local and a network read, is used.
        // Subscribing also starts getTransponderInfo's network refresh of stored transponders.
        return Observable.zip(
                api.getTariffOptionsForTransponder(null, getToken()),
                getTransponderInfo(), (tariffs, transponders) -> {
                    Result<List<ConnectedTariffModel>> res = new Result<>();
                    // Without tariff data, a Result with null data is emitted instead of an empty
                    // list.
                    if (tariffs.getData() == null) {
                        res.setData(null);
                        return res;
                    }

                    List<ConnectedTariffModel> connectedTariffModels = new ArrayList<>();
                    // Matches each transponder with each tariff by case-insensitive product id.
                    // Transponder "AB1" with tariffs for "ab1" and "CD2" yields one model.
                    // Transponders form the outer loop, so the output follows transponder order.
                    for (Transponder transponder : transponders.getData()) {
                        for (TariffOption tariff : tariffs.getData()) {
                            if (tariff.getCproductId().equalsIgnoreCase(transponder.getCproductId())) {
                                connectedTariffModels.add(new ConnectedTariffModel(transponder, tariff));
                            }
                        }
                    }
                    res.setData(connectedTariffModels);
                    return res;

                }).doOnNext(result -> {
            // Every zipped result, including one with null data, replaces the stored connected
            // options.
            DataBaseGateway.getInstance().clearConnectedTariffOptions();
            DataBaseGateway.getInstance().saveConnectedTariffOptions(result.getData());
        });
    }

    @Override
    public Observable<Result<List<ConnectedTariffModel>>> localConnectedTariffOptions() {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getConnectedTariffOptions()));
    }

    @Override
    public Observable<Result<String>> connectTariffOption(int autoRenew, String cproductId, String serviceId) {
        return api.connectTariffOption(autoRenew, cproductId, serviceId, getToken());
    }

    @Override
    public Observable<Result<String>> changeTariffOption(int autoRenew, String cservId) {
        return api.changeTariffOption(autoRenew, cservId, getToken());
    }

    @Override
    public Observable<Result<String>> deleteTariffOption(String cservId) {
        return api.deleteTariffOption(cservId, getToken());
    }

    @Override
    public Observable<Result<List<TariffOption>>> readLocalTariffOptions() {
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getTariffOptions()));
    }

    @Override
    public Observable<Result<TariffOption>> readLocalTariffOptions(String code) {
        // This overload reads a single stored option by code rather than the whole list.
        return RxUtils.makeObservable(() ->
                new Result<>(DataBaseGateway.getInstance().getTariffOptions(code)));
    }

    @Override
    public Observable<Result<String>> easyRemaindPassword(String login) {
        return api.easyRemaindPassword(getToken(), login);
    }

    @Override
    public Observable<Result<String>> easyChangePassword(String restoreId, String code, String newPassword) {
        // Unlike most calls here, sends no token, only the restore id, code and new password.
        return api.easyChangePassword(restoreId, code, newPassword);
    }

    @Override
    public Observable<Result<List<Plate>>> getPanPlatesForTransponderRemote(Transponder transponder) {
        // The product id is encoded as the JSON of an EQ wrapper under cproduct_id. If
        // serialization fails, the stack trace is printed and the request goes out with an empty
        // query map.
        Map<String, String> query = new HashMap<>();
        try {
            query.put("cproduct_id", NetworkUtils.provideObjectMapper().writeValueAsString(new EQ(transponder.getCproductId())));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Network rows become Plate objects set on the passed transponder, which is changed in
        // place. savePlates then replaces the stored plates and reloads them, so the emitted list
        // is the database read-back.
        return api.getPanPlatesForTransponder(query, getToken()).flatMap(cursor -> {


            List<PanPlateFromNetwork> result = cursor.getData();

            List<Plate> pPlates = new ArrayList<>();
            for (PanPlateFromNetwork r : result) {
                pPlates.add(new Plate(r.value, r.cproductId));
            }
            transponder.setPlates(pPlates);

            savePlates(transponder);

            return Observable.just(new Result<>(transponder.getPlates()));

        });
    }

    @Override
    public Observable<Result<List<Plate>>> getPanPlatesForTransponderLocal(Transponder transponder) {
        // Observable.just takes a value that is already computed, so the database is read when
        // this method is called, not on subscription.
        return Observable.just(new Result<>(DataBaseGateway.getInstance().getPanPlates(transponder.getCproductId())));
    }

    @Override
    public Observable<Result<String>> setPanPlatesForTransponder(String plate, String cproductId) {
        // Sends the token, the product id and then the plate, the reverse of this method's
        // parameter order. Nothing is stored locally, so getPanPlatesForTransponderRemote must run
        // again to refresh stored plates.
        return api.setPlateForTransponder(getToken(), cproductId, plate);
    }

    @Override
    public Observable<Result<String>> deletePanPlatesForTransponder(String plateValue, Transponder transponder) {
        // Only the plate value and the transponder's product id are sent; the stored plates stay
        // as they were.
        return api.deletePlateForTransponder(getToken(), transponder.getCproductId(), plateValue);
    }

    @Override
    public Observable<Result<String>> changeLogin(String userLogin) {
        return api.changeLogin(getToken(), userLogin);
    }

    @Override
    public Observable<Result<String>> requestEmailChange(String newEmail) {
        return api.requestEmailChange(getToken(), newEmail);
    }

    @Override
    public Observable<Result<String>> confirmEmailChange(String restoreId, String code) {
        return api.confirmEmailChange(getToken(), restoreId, code);
    }

    @Override
    public Observable<Result<List<Transponder>>> getStatistics(String period) {
        // RequestStatistics turns the period into a query map. The result is typed as a list of
        // Transponder and is not cached.
        RequestStatistics stat = new RequestStatistics(period);
        return api.getStatistics(stat.getQuery());
    }

    /**
     * The event supplies its rid and claim message. Nothing about the claim is stored locally.
     */
    @Override
    public Observable<Result<String>> claimPassage(int claimType, UserEvent event, String entryId, String exitId, String mark, String claimClass) {


        // claimType is sent as a string. The mark goes before the entry and exit ids, as
        // ServiceApi.disputePassage takes them.
        return api.disputePassage(
                getToken(),
                event.getRid(),
                event.getClaimMessage(),
                String.valueOf(claimType),
                mark,
                entryId,
                exitId,
                claimClass

        );
    }
}
