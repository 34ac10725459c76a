/*
 * Keeps the app's locally saved state in the application's default SharedPreferences, with static
 * getters and setters per value: auth token, user profile, event filter, PIN and unread-count
 * timing, push counters, route, price and auto-pay settings. Every method reaches the store
 * through getPreferences, which opens it once and caches it in a static field. Each setter opens
 * its own editor and calls apply, so savers such as saveUserProfile, saveFilter and
 * updateAutoPayParams write one key at a time rather than in a single batch. Readers supply fixed
 * defaults, and clearUserProfile, resetFilter and clearToken write those same defaults back, so a
 * cleared group reads exactly like one never saved.
 */
package com.selrora.whsdapp.controller.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.model.EventFilter;
import com.selrora.whsdapp.model.Route;
import com.selrora.whsdapp.model.UserProfile;
import com.selrora.whsdapp.model.enums.PayType;
import com.selrora.whsdapp.model.network.ResultAutoPayParams;

import java.io.IOException;

/**
 * A class to store some information to local storage.
 */
public class Preference {

    /**
     * Evaluates to 5000 and is the fallback for both the PIN interval and the PIN last-active
     * value when nothing is stored.
     */
    private static final long PIN_CODE_INTERVAL_DEFAULT = 5 * 1000L;
    /**
     * The double 0.5 * 1000L is cast to long, giving 500, the fallback for the unread-count
     * interval and last-active value.
     */
    private static final long UNREAD_COUNT_INTERVAL_DEFAULT = (long) (0.5 * 1000L);

    /**
     * Cached store, filled on the first getPreferences call and reused by every later read and
     * write.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Creates the default SharedPreferences from the application instance on the first call and
     * returns the cached object afterwards.
     */
    public static SharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                    TheApplication.getInstance());
        }
        return sharedPreferences;
    }

    /**
     * Private, like the other profile-only setters, so status, start date and party id are written
     * only through saveUserProfile and clearUserProfile.
     */
    private static void setUserStatus(String userStatus) {
        getPreferences().edit().putString(PreferenceKey.USER_STATUS.getKey(), userStatus).apply();
    }

    private static void setUserStartDate(String userStartDate) {
        getPreferences().edit().putString(PreferenceKey.USER_START_DATE.getKey(), userStartDate).apply();
    }

    private static void setUserPartyId(String userPartyId) {
        getPreferences().edit().putString(PreferenceKey.USER_PARTY_ID.getKey(), userPartyId).apply();
    }

    public static void setUserEmail(String userEmail) {
        getPreferences().edit().putString(PreferenceKey.USER_EMAIL.getKey(), userEmail).apply();
    }

    public static String getUserEmail() {
        return getPreferences().getString(PreferenceKey.USER_EMAIL.getKey(), "");
    }

    public static void setUserLogin(String userLogin) {
        getPreferences().edit().putString(PreferenceKey.USER_LOGIN.getKey(), userLogin).apply();
    }

    public static String getUserLogin() {
        return getPreferences().getString(PreferenceKey.USER_LOGIN.getKey(), "");
    }

    public static void setUserPhone(String userPhone) {
        getPreferences().edit().putString(PreferenceKey.USER_PHONE.getKey(), userPhone).apply();
    }

    public static String getUserPhone() {
        return getPreferences().getString(PreferenceKey.USER_PHONE.getKey(), "");
    }


    public static void setPinCode(String pinCode) {
        getPreferences().edit().putString(PreferenceKey.PIN_CODE.getKey(), pinCode).apply();
    }

    public static String getPinCode() {
        return getPreferences().getString(PreferenceKey.PIN_CODE.getKey(), "");
    }

    /**
     * Falls back to PIN_CODE_INTERVAL_DEFAULT (5000) until setPinCodeInterval has stored a value.
     */
    public static long getPinCodeInterval() {
        return getPreferences().getLong(PreferenceKey.PIN_CODE_INTERVAL.getKey(), PIN_CODE_INTERVAL_DEFAULT);
    }

    public static void setPinCodeInterval(long interval) {
        getPreferences().edit().putLong(PreferenceKey.PIN_CODE_INTERVAL.getKey(), interval).apply();
    }

    public static long getPinCodeLastActiveMillis() {
        return getPreferences().getLong(PreferenceKey.PIN_CODE_LAST_ACTIVE_MILLIS.getKey(), PIN_CODE_INTERVAL_DEFAULT);
    }

    public static void setPinCodeLastActiveMillis(long millis) {
        getPreferences().edit().putLong(PreferenceKey.PIN_CODE_LAST_ACTIVE_MILLIS.getKey(), millis).apply();
    }

    /**
     * No setter for this key appears here, so unless something else writes it, this returns the
     * 500 default.
     */
    public static long getUnreadCountInterval() {
        return getPreferences().getLong(PreferenceKey.UNREAD_COUNT_INTERVAL.getKey(), UNREAD_COUNT_INTERVAL_DEFAULT);
    }

    public static long getUnreadCountLastActiveMillis() {
        return getPreferences().getLong(PreferenceKey.UNREAD_COUNT_LAST_ACTIVE_MILLIS.getKey(), UNREAD_COUNT_INTERVAL_DEFAULT);
    }

    public static void setUnreadCountLastActiveMillis(long millis) {
        getPreferences().edit().putLong(PreferenceKey.UNREAD_COUNT_LAST_ACTIVE_MILLIS.getKey(), millis).apply();
    }

    /**
     * True whenever either stored count is non-zero, so a negative count also counts as unread.
     */
    public static boolean hasUnreadObjects() {
        return getUnreadFeedbackCount() != 0 || getUnreadNewsCount() != 0;
    }

    @SuppressWarnings("unused")
    public static int[] getUnreadCounts() {
        // Order is fixed: index 0 holds the news count and index 1 the feedback count, each 0 when
        // unset.
        return new int[]{getPreferences().getInt(PreferenceKey.UNREAD_COUNT_NEWS.getKey(), 0),
                getPreferences().getInt(PreferenceKey.UNREAD_COUNT_FEEDBACKS.getKey(), 0)};
    }

    public static int getUnreadNewsCount() {
        return getPreferences().getInt(PreferenceKey.UNREAD_COUNT_NEWS.getKey(), 0);
    }

    @SuppressWarnings("WeakerAccess")
    public static int getUnreadFeedbackCount() {
        return getPreferences().getInt(PreferenceKey.UNREAD_COUNT_FEEDBACKS.getKey(), 0);
    }

    public static int getTariffOptionsCount() {
        return getPreferences().getInt(PreferenceKey.COUNT_OF_TARIFF_OPTIONS.getKey(), 0);
    }

    /**
     * Two separate edits, each applied on its own, so the news count is written before the
     * feedback count.
     */
    public static void setUnreadCounts(int unreadCountNews, int unreadCountFeedbacks) {
        getPreferences().edit().putInt(PreferenceKey.UNREAD_COUNT_NEWS.getKey(), unreadCountNews).apply();
        getPreferences().edit().putInt(PreferenceKey.UNREAD_COUNT_FEEDBACKS.getKey(), unreadCountFeedbacks).apply();
    }

    public static void setUnreadCountNews(int unreadCountNews) {
        getPreferences().edit().putInt(PreferenceKey.UNREAD_COUNT_NEWS.getKey(), unreadCountNews).apply();
    }

    public static void setUnreadCountFeedbacks(int unreadCountFeedbacks) {
        getPreferences().edit().putInt(PreferenceKey.UNREAD_COUNT_FEEDBACKS.getKey(), unreadCountFeedbacks).apply();
    }

    public static void setTariffOptionsCount(int count) {
        getPreferences().edit().putInt(PreferenceKey.COUNT_OF_TARIFF_OPTIONS.getKey(), count).apply();
    }

    public static void setLogoId(int drawableId) {
        getPreferences().edit().putInt(PreferenceKey.LOGO_RES.getKey(), drawableId).apply();
    }

    /**
     * Until setLogoId is called, returns the ic_main_screen_logo_one drawable resource id.
     */
    public static int getLogoId() {
        return getPreferences().getInt(PreferenceKey.LOGO_RES.getKey(), R.drawable.ic_main_screen_logo_one);
    }

    public static void setUserInitials(String initials) {
        getPreferences().edit().putString(PreferenceKey.USER_INITIALS.getKey(), initials).apply();
    }

    public static String getUserInitials() {
        return getPreferences().getString(PreferenceKey.USER_INITIALS.getKey(), "");
    }

    private static void setUserStatusRef(int userStatusRef) {
        getPreferences().edit().putInt(PreferenceKey.USER_STATUS_REF.getKey(), userStatusRef).apply();
    }

    public static long getEntryExitPointsLastUpdate() {
        // Returns 1 until a timestamp has been stored; the two push-update getters below use the
        // same fallback.
        return getPreferences().getLong(PreferenceKey.ENTRY_EXIT_POINTS_UPDATE.getKey(), 1L);
    }

    public static void setEntryExitPointsLastUpdate(long millis) {
        getPreferences().edit().putLong(PreferenceKey.ENTRY_EXIT_POINTS_UPDATE.getKey(), millis).apply();
    }

    public static long getPushTokenLastUpdate() {
        return getPreferences().getLong(PreferenceKey.LAST_UPDATE_OF_PUSH_TOKEN.getKey(), 1L);
    }

    public static void setPushTokenLastUpdate(long millis) {
        getPreferences().edit().putLong(PreferenceKey.LAST_UPDATE_OF_PUSH_TOKEN.getKey(), millis).apply();
    }

    public static long getPushParamsLastUpdate() {
        return getPreferences().getLong(PreferenceKey.LAST_UPDATE_OF_PUSH_PARAMS.getKey(), 1L);
    }

    public static void setPushParamsLastUpdate(long millis) {
        getPreferences().edit().putLong(PreferenceKey.LAST_UPDATE_OF_PUSH_PARAMS.getKey(), millis).apply();
    }

    public static int getCountOfUnreadNewsPush() {
        return getPreferences().getInt(PreferenceKey.COUNT_OF_UNREAD_NEWS_PUSH.getKey(), 0);
    }

    public static void setCountOfUnreadNewsPush(int newCount) {
        getPreferences().edit().putInt(PreferenceKey.COUNT_OF_UNREAD_NEWS_PUSH.getKey(), newCount).apply();
    }

    /**
     * Read-modify-write on the stored count: with 3 stored and diff -1 it stores 2. The sum is
     * stored as is, with no lower bound, so a diff larger than the count gives a negative value.
     */
    public static void updateCountOfUnreadNewsPush(int diff) {
        int currentNumber = getCountOfUnreadNewsPush();
        getPreferences().edit().putInt(PreferenceKey.COUNT_OF_UNREAD_NEWS_PUSH.getKey(), currentNumber + diff).apply();
    }

    public static int getCountOfUnreadEventPush() {
        return getPreferences().getInt(PreferenceKey.COUNT_OF_UNREAD_EVENT_PUSH.getKey(), 0);
    }

    public static void setCountOfUnreadEventPush(int newCount) {
        getPreferences().edit().putInt(PreferenceKey.COUNT_OF_UNREAD_EVENT_PUSH.getKey(), newCount).apply();
    }

    public static void updateCountOfUnreadEventPush(int diff) {
        int currentNumber = getCountOfUnreadEventPush();
        getPreferences().edit().putInt(PreferenceKey.COUNT_OF_UNREAD_EVENT_PUSH.getKey(), currentNumber + diff).apply();
    }

    public static int getCountOfUnreadMessagePush() {
        return getPreferences().getInt(PreferenceKey.COUNT_OF_UNREAD_MESSAGE_PUSH.getKey(), 0);
    }

    public static void setCountOfUnreadMessagePush(int newCount) {
        getPreferences().edit().putInt(PreferenceKey.COUNT_OF_UNREAD_MESSAGE_PUSH.getKey(), newCount).apply();
    }

    public static void updateCountOfUnreadMessagePush(int diff) {
        int currentNumber = getCountOfUnreadMessagePush();
        getPreferences().edit().putInt(PreferenceKey.COUNT_OF_UNREAD_MESSAGE_PUSH.getKey(), currentNumber + diff).apply();
    }

    public static void setToken(String token) {
        getPreferences().edit().putString(PreferenceKey.TOKEN.getKey(), token).apply();
    }

    public static String getToken() {
        return getPreferences().getString(PreferenceKey.TOKEN.getKey(), "");
    }

    /**
     * Stores "" instead of removing the key, which matches getToken's default, so a cleared token
     * and one never set both read as "".
     */
    public static void clearToken() {
        getPreferences().edit().putString(PreferenceKey.TOKEN.getKey(), "").apply();
    }

    /**
     * Writes eight keys through eight separate apply calls; the profile must be non-null, since
     * each getter is called on it.
     */
    public static void saveUserProfile(UserProfile userProfile) {

        setUserStatus(userProfile.getStatus());
        setUserStatusRef(userProfile.getStatusRef());
        setUserInitials(userProfile.getInitials());
        setUserPartyId(userProfile.getPartyId());
        setUserStartDate(userProfile.getStartDate());
        setUserEmail(userProfile.getEmail());
        setUserLogin(userProfile.getLogin());
        setUserPhone(userProfile.getPhone());
    }

    /**
     * Builds a fresh UserProfile on each call from the stored keys, using "" for text fields and 0
     * for the status ref when a key is missing.
     */
    public static UserProfile getUserProfile() {

        UserProfile userProfile = new UserProfile();

        SharedPreferences sharedPreferences = Preference.getPreferences();

        userProfile.setStatus(sharedPreferences.getString(PreferenceKey.USER_STATUS.getKey(), ""));
        userProfile.setStatusRef(sharedPreferences.getInt(PreferenceKey.USER_STATUS_REF.getKey(), 0));
        userProfile.setInitials(sharedPreferences.getString(PreferenceKey.USER_INITIALS.getKey(), ""));
        userProfile.setPartyId(sharedPreferences.getString(PreferenceKey.USER_PARTY_ID.getKey(), ""));
        userProfile.setStartDate(sharedPreferences.getString(PreferenceKey.USER_START_DATE.getKey(), ""));
        userProfile.setEmail(sharedPreferences.getString(PreferenceKey.USER_EMAIL.getKey(), ""));
        userProfile.setLogin(sharedPreferences.getString(PreferenceKey.USER_LOGIN.getKey(), ""));
        userProfile.setPhone(sharedPreferences.getString(PreferenceKey.USER_PHONE.getKey(), ""));
        return userProfile;
    }

    /**
     * Writes the same defaults getUserProfile uses, so after this the profile reads as empty
     * instead of keeping stale values.
     */
    public static void clearUserProfile() {
        setUserStatus("");
        setUserStatusRef(0);
        setUserInitials("");
        setUserPartyId("");
        setUserStartDate("");
        setUserEmail("");
        setUserLogin("");
        setUserPhone("");
    }


    private static void setEventCode(int eventCode) {
        getPreferences().edit().putInt(PreferenceKey.EVENT_TYPE.getKey(), eventCode).apply();
    }

    private static void setTransponderPan(String transponderPan) {
        getPreferences().edit().putString(PreferenceKey.TRANSPONDER_PAN.getKey(), transponderPan).apply();
    }

    private static void setTransponderName(String transponderName) {
        getPreferences().edit().putString(PreferenceKey.TRANSPONDER_NAME.getKey(), transponderName).apply();
    }

    private static void setDateFrom(String dateFrom) {
        getPreferences().edit().putString(PreferenceKey.DATE_FROM.getKey(), dateFrom).apply();
    }

    private static void setDateTo(String dateTo) {
        getPreferences().edit().putString(PreferenceKey.DATE_TO.getKey(), dateTo).apply();
    }

    private static void setDateFromMillis(long dateFromMillis) {
        getPreferences().edit().putLong(PreferenceKey.DATE_FROM_MILLIS.getKey(), dateFromMillis).apply();
    }

    private static void setDateToMillis(long dateToMillis) {
        getPreferences().edit().putLong(PreferenceKey.DATE_TO_MILLIS.getKey(), dateToMillis).apply();
    }

    public static void setIsNight(boolean isNight) {
        getPreferences().edit().putBoolean(PreferenceKey.IS_NIGHT.getKey(), isNight).apply();
    }


    @SuppressWarnings("unused")
    public static void setPayType(PayType payType) {
        // Only the PayType id is stored; getPayType turns it back into a constant.
        getPreferences().edit().putInt(PreferenceKey.PAY_TYPE.getKey(), payType.getId()).apply();
    }

    public static void setTransportClass(int transportClass) {
        getPreferences().edit().putInt(PreferenceKey.TRANSPORT_CLASS.getKey(), transportClass).apply();
    }

    /**
     * Converts the Route object to a JSON string with Jackson's ObjectMapper
     * and saves it to the local storage.
     *
     * @param route - the Route object to save
     */
    @SuppressWarnings({"unused", "JavaDoc"})
    public static void setRoute(Route route) {

        try {
            // Serialised with the object mapper from NetworkUtils, so the JSON shape follows that
            // mapper's settings and getRoute must read it back with the same mapper.
            String jsonRo = NetworkUtils.provideObjectMapper().writeValueAsString(route);
            getPreferences().edit().putString(PreferenceKey.ROUTE.getKey(), jsonRo).apply();
        } catch (JsonProcessingException jpe) {
            // On a serialisation failure nothing is written, so any previously stored route stays
            // in place.
            jpe.printStackTrace();
        }
    }

    public static boolean isNight() {
        return getPreferences().getBoolean(PreferenceKey.IS_NIGHT.getKey(), false);
    }

    public static PayType getPayType() {
        // When no id is stored, TRANSPONDER_BASE's id is used as the fallback before the lookup.
        return PayType.getPayType(getPreferences().getInt(PreferenceKey.PAY_TYPE.getKey(), PayType.TRANSPONDER_BASE.getId()));
    }

    @SuppressWarnings("unused")
    public static int getTransportClass() {
        return getPreferences().getInt(PreferenceKey.TRANSPORT_CLASS.getKey(), 0);
    }

    /**
     * Reads the saved JSON string and converts it to a Route model object
     * with objectMapper.readValue().
     *
     * @return returns a Route object, or null if it can't be read
     */
    public static Route getRoute() {
        Route route = null;
        try {
            route = NetworkUtils.provideObjectMapper().readValue(getPreferences().getString(
                    PreferenceKey.ROUTE.getKey(), ""), Route.class);

        } catch (IOException e) {
            // Any IOException from parsing ends up here, leaving route null, so callers must
            // handle a null result.
            e.printStackTrace();
        }
        return route;

    }

    public static String getPrice() {
        // The price is kept as a string, with "0" when none has been saved.
        return getPreferences().getString(PreferenceKey.PRICE.getKey(), "0");
    }

    public static void setPrice(String price) {
        getPreferences().edit().putString(PreferenceKey.PRICE.getKey(), price).apply();
    }


    /**
     * Assembles a new EventFilter from seven keys; missing values become 0 for the event code and
     * millis and "" for the text fields.
     */
    public static EventFilter getFilter() {

        EventFilter filter = new EventFilter();

        SharedPreferences sharedPreferences = Preference.getPreferences();

        filter.setEventCode(sharedPreferences.getInt(PreferenceKey.EVENT_TYPE.getKey(), 0));
        filter.setTransponderPan(sharedPreferences.getString(PreferenceKey.TRANSPONDER_PAN.getKey(), ""));
        filter.setTransponderName(sharedPreferences.getString(PreferenceKey.TRANSPONDER_NAME.getKey(), ""));
        filter.setDateFrom(sharedPreferences.getString(PreferenceKey.DATE_FROM.getKey(), ""));
        filter.setDateTo(sharedPreferences.getString(PreferenceKey.DATE_TO.getKey(), ""));
        filter.setDateFromMillis(sharedPreferences.getLong(PreferenceKey.DATE_FROM_MILLIS.getKey(), 0L));
        filter.setDateToMillis(sharedPreferences.getLong(PreferenceKey.DATE_TO_MILLIS.getKey(), 0L));

        return filter;
    }

    /**
     * The filter must be non-null; each field goes through a private setter and its own apply.
     */
    public static void saveFilter(EventFilter filter) {
        setEventCode(filter.getEventCode());
        setTransponderPan(filter.getTransponderPan());
        setTransponderName(filter.getTransponderName());
        setDateFrom(filter.getDateFrom());
        setDateTo(filter.getDateTo());
        setDateFromMillis(filter.getDateFromMillis());
        setDateToMillis(filter.getDateToMillis());
    }

    /**
     * Writes the same values getFilter uses as defaults, so a reset filter reads exactly like one
     * never saved.
     */
    public static void resetFilter() {
        setEventCode(0);
        setTransponderPan("");
        setTransponderName("");
        setDateFrom("");
        setDateTo("");
        setDateFromMillis(0L);
        setDateToMillis(0L);
    }

    public static int getAutoPayAmount() {
        return getPreferences().getInt(PreferenceKey.AUTO_PAY_AMOUNT.getKey(), 0);
    }

    public static void setAutoPayAmount(int amount) {
        getPreferences().edit().putInt(PreferenceKey.AUTO_PAY_AMOUNT.getKey(), amount).apply();
    }

    public static int getAutoPayBalanceThreshold() {
        return getPreferences().getInt(PreferenceKey.AUTO_PAY_BALANCE_THRESHOLD.getKey(), 0);
    }

    @SuppressWarnings("WeakerAccess")
    public static void setAutoPayBalanceThreshold(int balanceThreshold) {
        getPreferences().edit().putInt(PreferenceKey.AUTO_PAY_BALANCE_THRESHOLD.getKey(), balanceThreshold).apply();
    }

    public static int getAutoPayMaxAmountMonth() {
        return getPreferences().getInt(PreferenceKey.AUTO_PAY_MAX_AMOUNT_MONTH.getKey(), 0);
    }

    public static void setAutoPayMaxAmountMonth(int autoPayMaxAmountMonth) {
        getPreferences().edit().putInt(PreferenceKey.AUTO_PAY_MAX_AMOUNT_MONTH.getKey(), autoPayMaxAmountMonth).apply();
    }

    public static String getBaseCard() {
        return getPreferences().getString(PreferenceKey.BASE_CARD.getKey(), "");
    }

    /**
     * Private, together with setBaseCardType, so the base card fields change only through
     * updateAutoPayParams.
     */
    private static void setBaseCard(String baseCard) {
        getPreferences().edit().putString(PreferenceKey.BASE_CARD.getKey(), baseCard).apply();
    }

    @SuppressWarnings("WeakerAccess")
    public static String getBaseCardType() {
        return getPreferences().getString(PreferenceKey.BASE_CARD_TYPE.getKey(), "");
    }

    private static void setBaseCardType(String baseCardType) {
        getPreferences().edit().putString(PreferenceKey.BASE_CARD_TYPE.getKey(), baseCardType).apply();
    }

    /**
     * Copies the five public fields of the auto-pay response into their own keys, one apply each;
     * the argument must be non-null.
     */
    public static void updateAutoPayParams(ResultAutoPayParams resultAutoPayParams) {

        setAutoPayAmount(resultAutoPayParams.amount);
        setAutoPayBalanceThreshold(resultAutoPayParams.balanceThreshold);
        setAutoPayMaxAmountMonth(resultAutoPayParams.maxAmountMonth);
        setBaseCard(resultAutoPayParams.baseCard);
        setBaseCardType(resultAutoPayParams.baseCardType);
    }

}
