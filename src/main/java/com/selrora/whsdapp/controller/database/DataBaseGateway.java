/*
 * Stores and reads the app's local data through ORMLite, behind one process-wide instance with
 * read, save and purge methods for each model type. Each data method gets its CommonDao from a
 * getter that builds it from the DataBaseHelper connection source on first use and reuses it
 * afterwards. Apart from the public DAO getters, which throw, the methods catch each SQLException
 * and log it with Timber. Callers then get an empty list, null, zero or false, depending on the
 * method. Some save methods purge a table or read stored rows before writing, so the order of
 * steps inside them matters.
 */
package com.selrora.whsdapp.controller.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.controller.database.dao.CommonDao;
import com.selrora.whsdapp.model.ChargingPoint;
import com.selrora.whsdapp.model.ConnectedTariffModel;
import com.selrora.whsdapp.model.FeedbackMessage;
import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.model.FeedbackType;
import com.selrora.whsdapp.model.NewsArticle;
import com.selrora.whsdapp.model.Plate;
import com.selrora.whsdapp.model.PushParams;
import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UserAgreement;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.UserProfile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class DataBaseGateway {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees either null or a
     * fully constructed gateway.
     */
    private static volatile DataBaseGateway instance;
    /**
     * Each DAO field stays null until its getter first runs, then holds the DAO for the rest of
     * the instance's life.
     */
    private CommonDao<UserAgreement> userAgreementDao;
    private CommonDao<Transponder> transponderDao;
    private CommonDao<UserEvent> userEventDao;
    private CommonDao<FeedbackType> feedbackTypeDao;
    private CommonDao<FeedbackProcess> feedbackProcessDao;
    private CommonDao<FeedbackMessage> feedbackMessagesDao;
    private CommonDao<NewsArticle> newsHeaderDao;
    private CommonDao<ChargingPoint> chargingPointsDao;
    private CommonDao<PushParams> pushParamsDao;
    private CommonDao<UserProfile> userProfileDao;
    private CommonDao<TariffOption> tafiffOptionsDao;
    private CommonDao<ConnectedTariffModel> connectedTariffDao;
    private CommonDao<Plate> plateDao;

    /**
     * Created once in the constructor; every DAO getter takes its connection source from this
     * helper.
     */
    private DataBaseHelper databaseHelper;

    private DataBaseGateway() {
        databaseHelper = new DataBaseHelper();
    }

    /**
     * Double-checked locking: the unsynchronized read keeps later calls lock-free, and the second
     * read inside the lock stops two threads that both saw null from each creating a gateway.
     */
    public static DataBaseGateway getInstance() {
        DataBaseGateway localInstance = instance;
        if (localInstance == null) {
            synchronized (DataBaseGateway.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new DataBaseGateway();
                }
            }
        }
        return localInstance;
    }

    /**
     * The lazy DAO getters share one pattern: the first call builds the DAO and can throw
     * SQLException, and later calls return the cached object.
     */
    private CommonDao<UserAgreement> getUserAgreementDao() throws SQLException {
        if (userAgreementDao == null) {
            userAgreementDao = new CommonDao<>(databaseHelper.getConnectionSource(), UserAgreement.class);
        }
        return userAgreementDao;
    }

    public CommonDao<FeedbackType> getFeedbackTypeDao() throws SQLException {
        if (feedbackTypeDao == null) {
            feedbackTypeDao = new CommonDao<>(databaseHelper.getConnectionSource(), FeedbackType.class);
        }
        return feedbackTypeDao;
    }

    public CommonDao<FeedbackProcess> getFeedbackProcessDao() throws SQLException {
        if (feedbackProcessDao == null) {
            feedbackProcessDao = new CommonDao<>(databaseHelper.getConnectionSource(), FeedbackProcess.class);
        }
        return feedbackProcessDao;
    }

    public CommonDao<FeedbackMessage> getFeedbackMessagesDao() throws SQLException {
        if (feedbackMessagesDao == null) {
            feedbackMessagesDao = new CommonDao<>(databaseHelper.getConnectionSource(), FeedbackMessage.class);
        }
        return feedbackMessagesDao;
    }

    public CommonDao<Transponder> getTransponderDao() throws SQLException {

        if (transponderDao == null) {
            transponderDao = new CommonDao<>(databaseHelper.getConnectionSource(), Transponder.class);
        }
        return transponderDao;
    }

    public CommonDao<UserEvent> getUserEventDao() throws SQLException {
        if (userEventDao == null) {
            userEventDao = new CommonDao<>(databaseHelper.getConnectionSource(), UserEvent.class);
        }
        return userEventDao;
    }

    public CommonDao<NewsArticle> getNewsHeaderDao() throws SQLException {
        if (newsHeaderDao == null) {
            newsHeaderDao = new CommonDao<>(databaseHelper.getConnectionSource(), NewsArticle.class);
        }
        return newsHeaderDao;
    }

    private CommonDao<ChargingPoint> getChargingPointsDao() throws SQLException {
        if (chargingPointsDao == null) {
            chargingPointsDao = new CommonDao<>(databaseHelper.getConnectionSource(), ChargingPoint.class);
        }
        return chargingPointsDao;
    }

    private CommonDao<UserProfile> getUserProfileDao() throws SQLException {
        if (userProfileDao == null) {
            userProfileDao = new CommonDao<>(databaseHelper.getConnectionSource(), UserProfile.class);
        }
        return userProfileDao;
    }

    private CommonDao<PushParams> getPushParamsDao() throws SQLException {
        if (pushParamsDao == null) {
            pushParamsDao = new CommonDao<>(databaseHelper.getConnectionSource(), PushParams.class);
        }
        return pushParamsDao;
    }

    private CommonDao<TariffOption> getTariffOptionDao() throws SQLException {
        if (tafiffOptionsDao == null) {
            tafiffOptionsDao = new CommonDao<>(databaseHelper.getConnectionSource(), TariffOption.class);
        }
        return tafiffOptionsDao;
    }

    private CommonDao<ConnectedTariffModel> getConnectedTariffOptionDao() throws SQLException {
        if (connectedTariffDao == null) {
            connectedTariffDao = new CommonDao<>(databaseHelper.getConnectionSource(), ConnectedTariffModel.class);
        }
        return connectedTariffDao;
    }

    private CommonDao<Plate> getPlateDao() throws SQLException {
        if (plateDao == null) {
            plateDao = new CommonDao<>(databaseHelper.getConnectionSource(), Plate.class);
        }
        return plateDao;
    }

    /**
     * The table is emptied before the insert, so at most one agreement is stored. If the insert
     * fails after the purge, the table is left empty.
     */
    public void saveUserAgreement(UserAgreement userAgreement) {
        try {
            getUserAgreementDao().removeAll();
            getUserAgreementDao().add(userAgreement);
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public UserAgreement getUserAgreement() {
        try {
            // The result comes from the DAO's getFirstItem; after an SQLException this method
            // returns null.
            return getUserAgreementDao().getFirstItem();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return null;
        }
    }

    /**
     * Each event is inserted or updated by its id. An SQLException stops the loop, so earlier
     * events stay written and later ones are skipped. This method has no guard, so a null list
     * throws instead of being ignored.
     */
    public void saveUserEvent(List<UserEvent> events) {
        try {
            for (UserEvent event : events) {
                getUserEventDao().createOrUpdate(event);
            }
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void saveTransponders(List<Transponder> transponders) {
        Timber.d("saveTransponders");
        // Returns without writing when the list fails CollectionUtils' not-null-or-empty check, so
        // an empty list never touches stored transponders.
        if (!CollectionUtils.isCollectionNotNullOrEmpty(transponders)) {
            return;
        }
        try {
            // Rows not in the list are kept, because nothing is purged first; call
            // clearTransponders beforehand to replace the whole set.
            for (Transponder transponder : transponders) {
                Timber.d("save transponder pan: %s", transponder.getPan());
                getTransponderDao().createOrUpdate(transponder);
            }
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void saveTransponder(Transponder transponder) {
        Timber.d("saveTransponder");
        if (transponder == null) {
            return;
        }
        try {
            Timber.d("save transponder pan: %s", transponder.getPan());
            getTransponderDao().createOrUpdate(transponder);
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void clearTransponders() {
        try {
            getTransponderDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public List<Transponder> getTransponders() {
        try {
            return getTransponderDao().getAllList();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Counts the stored transponders whose isDisable is false. For example, with three stored and
     * one disabled the result is 2. If the read fails, the loop never runs and 0 is returned.
     */
    public int getActiveTranspondersCount() {
        int count = 0;
        try {
            List<Transponder> transponders = getTransponderDao().getAllList();
            for (Transponder transponder : transponders) {
                if (!transponder.isDisable()) {
                    count++;
                }
            }
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
        return count;
    }

    /**
     * Keeps only plates whose CPRODUCT_ID column equals the given id. On failure the result is an
     * empty list, not null.
     */
    public List<Plate> getPanPlates(String cproductId) {
        try {
            // Results are sorted by plate, ascending.
            return getPlateDao().queryBuilder().orderBy(Plate.PLATE, true).where().eq(Plate.CPRODUCT_ID, cproductId).query();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return new ArrayList<>();
        }
    }

    public boolean updateTransponder(Transponder transponder) {
        try {
            // Returns true only when ORMLite reports an existing row as updated. A transponder
            // that was newly inserted, or a failed write, gives false.
            return getTransponderDao().createOrUpdate(transponder).isUpdated();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return false;
        }
    }

    /**
     * Unlike the other list readers, this one returns null after an SQLException, so callers must
     * check for null.
     */
    public List<UserEvent> getUserEvents() {
        List<UserEvent> userEvents;
        try {
            userEvents = getUserEventDao().getAllList();
        } catch (SQLException e) {
            userEvents = null;
            Timber.e(e, e.getMessage());
        }
        return userEvents;
    }

    public void clearUserEvents() {
        try {
            getUserEventDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Empties eight tables: transponders, agreement, events, feedback messages, processes and
     * types, news and tariff options. Charging points, push params, user profiles, connected
     * tariffs and plates are left as they are. An SQLException stops the sequence, and the tables
     * after it keep their rows.
     */
    public void clearAllTables() {
        try {
            getTransponderDao().removeAll();
            getUserAgreementDao().removeAll();
            getUserEventDao().removeAll();
            getFeedbackMessagesDao().removeAll();
            getFeedbackProcessDao().removeAll();
            getFeedbackTypeDao().removeAll();
            getNewsHeaderDao().removeAll();
            getTariffOptionDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public List<FeedbackType> getFeedbackTypes() {
        try {
            return getFeedbackTypeDao().getAllList();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return new ArrayList<>();
        }
    }

    public void saveFeedbackTypes(List<FeedbackType> feedbackTypes) {
        if (!CollectionUtils.isCollectionNotNullOrEmpty(feedbackTypes)) {
            return;
        }
        try {
            // clearFeedbackTypes catches its own errors, so the inserts below still run if the
            // purge fails. An empty input list returns earlier and keeps the old types.
            clearFeedbackTypes();
            for (FeedbackType feedbackType : feedbackTypes) {
                getFeedbackTypeDao().createOrUpdate(feedbackType);
            }
        } catch (SQLException e) {
            Timber.e(e, "error save");
        }
    }

    public void clearFeedbackTypes() {
        try {
            getFeedbackTypeDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, "error delete");
        }
    }

    public List<FeedbackProcess> getFeedbackProcesses() {
        try {
            // Passing false to orderBy sorts by start date descending, so the newest process comes
            // first.
            return getFeedbackProcessDao().queryBuilder().orderBy(FeedbackProcess.FIELD_START_DATE, false).query();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return new ArrayList<>();
        }
    }

    public void saveFeedbackProcesses(List<FeedbackProcess> feedbackProcesses, boolean needPurge) {
        if (!CollectionUtils.isCollectionNotNullOrEmpty(feedbackProcesses)) {
            return;
        }
        try {
            if (needPurge) {
                clearFeedbackProcesses();
            }
            for (FeedbackProcess feedbackProcess : feedbackProcesses) {
                getFeedbackProcessDao().createOrUpdate(feedbackProcess);
            }
        } catch (SQLException e) {
            Timber.e(e, "error save");
        }
    }

    public void clearFeedbackProcesses() {
        try {
            getFeedbackProcessDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, "error delete news");
        }
    }

    public List<FeedbackMessage> getFeedbackMessages(String processId) {
        try {
            // Filters on the "processId" column name given as a literal. The sort below then
            // orders the result in memory by message date ascending, oldest first.
            List<FeedbackMessage> list = getFeedbackMessagesDao().queryBuilder().where().eq("processId", processId).query();
            Collections.sort(list, (message, otherMessage) -> message.getMessageDt().compareTo(otherMessage.getMessageDt()));
            return list;

        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return new ArrayList<>();
        }
    }

    public void saveFeedbackMessages(List<FeedbackMessage> feedbackMessages, boolean needPurge) {
        if (!CollectionUtils.isCollectionNotNullOrEmpty(feedbackMessages)) {
            return;
        }
        try {
            if (needPurge) {
                // The purge uses only the first message's processId. The list is therefore
                // expected to hold messages of a single process, and stored messages of any other
                // process are not removed.
                clearFeedbackMessagesForProcessId(feedbackMessages.get(0).getProcessId());
            }
            for (FeedbackMessage feedbackMessage : feedbackMessages) {
                getFeedbackMessagesDao().createOrUpdate(feedbackMessage);
            }
        } catch (SQLException e) {
            Timber.e(e, "error save");
        }
    }

    /**
     * Deletes only the rows matching processId, leaving other processes' messages intact. A
     * failure is logged and nothing is rethrown.
     */
    public void clearFeedbackMessagesForProcessId(String processId) {
        DeleteBuilder<FeedbackMessage, String> deleteBuilder = null;
        try {
            deleteBuilder = getFeedbackMessagesDao().deleteBuilder();
            deleteBuilder.where().eq("processId", processId);
            deleteBuilder.delete();

        } catch (SQLException e) {
            Timber.e(e, "error delete FeedbackMessages");
        }
    }

    public void clearFeedbackMessages() {
        try {
            getFeedbackMessagesDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, "error delete news");
        }
    }

    /**
     * Writes only when a message with this msgId is already stored and its stored viewed value
     * differs from the argument. Otherwise it returns false without writing. The message is saved
     * exactly as passed: this method does not set its viewed field.
     */
    public boolean updateFeedbackMessageViewedStatus(FeedbackMessage feedbackMessage, int viewed) {
        try {
            FeedbackMessage storedValue = getFeedbackMessagesDao().queryForId(feedbackMessage.getMsgId());
            if (storedValue != null && storedValue.getViewed() != viewed) {
                Dao.CreateOrUpdateStatus createOrUpdateStatus = getFeedbackMessagesDao().createOrUpdate(feedbackMessage);
                // The parent process is found through the stored copy's processId. Its unread
                // counter moves with the change: viewed 1 subtracts one, any other value adds one.
                // For example, unreadMsg 3 with viewed 1 becomes 2.
                FeedbackProcess process = getFeedbackProcessDao().queryForId(storedValue.getProcessId());
                if (process != null) {
                    process.setUnreadMsg(viewed == 1 ? process.getUnreadMsg() - 1 : process.getUnreadMsg() + 1);
                    getFeedbackProcessDao().createOrUpdate(process);
                }
                // The result reflects only the message write, not whether the process counter was
                // found and saved.
                return createOrUpdateStatus.isUpdated();
            }
        } catch (SQLException e) {
            Timber.e(e, "error save");
        }
        return false;
    }

    public void saveNewsArticles(List<NewsArticle> newsArticles, boolean needPurge) {
        if (!CollectionUtils.isCollectionNotNullOrEmpty(newsArticles)) {
            return;
        }
        try {
            // Stored details are read before any purge. For each incoming article that already has
            // a row, the stored body, picture URL and video URL replace the incoming values.
            // Purging first would lose these details.
            List<NewsArticle> newList = new ArrayList<>();
            for (NewsArticle newsArticle : newsArticles) {
                NewsArticle storedEntity = getNewsHeaderDao().queryForId(newsArticle.getNewsId());
                if (storedEntity != null) {
                    newsArticle.setBody(storedEntity.getBody());
                    newsArticle.setPictUrl(storedEntity.getPictUrl());
                    newsArticle.setVideoUrl(storedEntity.getVideoUrl());
                }
                newList.add(newsArticle);
            }
            // The purge runs after the lookups and before the writes. With needPurge, only the
            // articles in this list remain, carrying any details copied from their old rows.
            if (needPurge) {
                clearNewsArticles();
            }
            for (NewsArticle newsArticle : newList) {
                getNewsHeaderDao().createOrUpdate(newsArticle);
            }
        } catch (SQLException e) {
            Timber.e(e, "error saveNewsArticles");
        }
    }

    public void clearNewsArticles() {
        try {
            getNewsHeaderDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, "error delete news");
        }
    }

    /**
     * Starts at 0, so a failed count reports an empty table rather than null.
     */
    public Long getNewsCount() {
        Long count = 0L;
        try {
            count = getNewsHeaderDao().countOf();
        } catch (SQLException e) {
            Timber.e(e, "error delete news");
        }
        return count;
    }

    public List<NewsArticle> getNewsArticles() {
        try {
            // Ordered by the "date" column descending, newest article first.
            return getNewsHeaderDao().queryBuilder().orderBy("date", false).query();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return new ArrayList<>();
        }
    }

    public NewsArticle getNewsArticle(String news_id) {
        try {
            return getNewsHeaderDao().queryForId(news_id);
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return null;
        }
    }

    public boolean updateNewsArticle(NewsArticle newsArticle) {
        try {
            return getNewsHeaderDao().createOrUpdate(newsArticle).isUpdated();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return false;
        }
    }

    /**
     * Upserts each point without clearing the table. Points missing from the list stay stored
     * until clearChargingPoints is called.
     */
    public void saveChargingPoints(List<ChargingPoint> chargingPoints) {
        if (!CollectionUtils.isCollectionNotNullOrEmpty(chargingPoints)) {
            return;
        }
        try {
            for (ChargingPoint chargingPoint : chargingPoints) {
                getChargingPointsDao().createOrUpdate(chargingPoint);
            }
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void clearChargingPoints() {
        try {
            getChargingPointsDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public List<ChargingPoint> getChargingPoints() {
        try {
            return getChargingPointsDao().getAllList();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return new ArrayList<>();
        }
    }

    public void savePushParams(List<PushParams> pushParams) {
        Timber.d("savePushParams: %s", pushParams);
        // An empty or null list is logged at the wtf level and ignored, leaving stored params
        // unchanged.
        if (!CollectionUtils.isCollectionNotNullOrEmpty(pushParams)) {
            Timber.wtf("return WTF?!");
            return;
        }
        try {
            for (PushParams pushParam : pushParams) {
                getPushParamsDao().createOrUpdate(pushParam);
            }
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void clearPushParams() {
        try {
            getPushParamsDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public List<PushParams> getPushParams() {
        try {
            return getPushParamsDao().getAllList();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return new ArrayList<>();
        }
    }

    public void updatePushParam(String id, String value) {
        try {
            // Only a stored parameter is updated: before the push settings are loaded there is none.
            PushParams push = getPushParamsDao().queryForId(id);
            if (push == null) {
                return;
            }
            // Only the value field changes; the other fields keep what was loaded from the table.
            push.setValue(value);
            getPushParamsDao().createOrUpdate(push);
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Each profile is inserted or updated by its id. An SQLException ends the loop, and profiles
     * after the failing one are not written.
     */
    public void saveOrUpdateUserProfile(List<UserProfile> userProfiles) {
        if (!CollectionUtils.isCollectionNotNullOrEmpty(userProfiles)) {
            return;
        }
        try {
            for (UserProfile up : userProfiles) {
                getUserProfileDao().createOrUpdate(up);
            }
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void clearUserProfile() {
        try {
            getUserProfileDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Returns null after an SQLException, so callers must tell a failed read apart from an empty
     * list.
     */
    public List<UserProfile> getUserProfileLocal() {
        try {
            return getUserProfileDao().getAllList();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
        return null;
    }

    public List<TariffOption> getTariffOptions() {
        try {
            // An unfiltered query with no orderBy, so no row order is set here even though
            // saveTariffOptions stores an order value.
            return getTariffOptionDao().queryBuilder().query();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
        return null;
    }

    /**
     * Looks up one option by id. Null means either no such row or a failed read.
     */
    public TariffOption getTariffOptions(String id) {
        try {
            return getTariffOptionDao().queryForId(id);
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
        return null;
    }

    public void saveTariffOptions(List<TariffOption> tariffOptions) {
        if (!CollectionUtils.isCollectionNotNullOrEmpty(tariffOptions)) {
            return;
        }
        try {
            // Each option's order is set to its position in the list before it is written. For
            // example, three options get 0, 1 and 2. Options not in the list keep their old order,
            // because nothing is purged here.
            int order = 0;
            for (TariffOption tariffOption : tariffOptions) {
                tariffOption.setOrder(order);
                getTariffOptionDao().createOrUpdate(tariffOption);
                order++;
            }
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void clearTariffOptions() {
        try {
            getTariffOptionDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public List<ConnectedTariffModel> getConnectedTariffOptions() {
        try {
            // Returns null on failure, like getTariffOptions, and sets no sort order.
            return getConnectedTariffOptionDao().queryBuilder().query();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
        return null;
    }

    public ConnectedTariffModel getConnectedTariffOptions(String id) {
        try {
            return getConnectedTariffOptionDao().queryForId(id);
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
        return null;
    }

    public void saveConnectedTariffOptions(List<ConnectedTariffModel> tariffOptions) {
        if (!CollectionUtils.isCollectionNotNullOrEmpty(tariffOptions)) {
            return;
        }
        try {
            // Numbers the options by list position the same way saveTariffOptions does, starting
            // from 0 on every call.
            int order = 0;
            for (ConnectedTariffModel tariffOption : tariffOptions) {
                tariffOption.setOrder(order);
                getConnectedTariffOptionDao().createOrUpdate(tariffOption);
                order++;
            }
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void clearConnectedTariffOptions() {
        try {
            getConnectedTariffOptionDao().removeAll();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * A null plate is ignored. Otherwise the plate is inserted or updated by its id, and other
     * plates of the same product are kept.
     */
    public void savePlate(Plate plate) {
        if (plate == null) {
            return;
        }
        try {
            getPlateDao().createOrUpdate(plate);
        } catch (SQLException e) {
            Timber.e(e, "error save");
        }
    }

    /**
     * Deletes every plate of the transponder's cproductId, the same key getPanPlates reads by.
     */
    public void purgePanPlatesForTransponer(String cproductId) {
        // The delete is scoped by the same CPRODUCT_ID column that getPanPlates filters on. If no
        // rows match, nothing is deleted and no error is logged.
        DeleteBuilder<Plate, String> deleteBuilder;
        try {
            deleteBuilder = getPlateDao().deleteBuilder();
            deleteBuilder.where().eq(Plate.CPRODUCT_ID, cproductId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Timber.e(e, "delete save");
        }
    }

    /**
     * Upserts without purging. To replace a product's plates, call purgePanPlatesForTransponer
     * first; otherwise plates absent from the new list remain.
     */
    public void savePlates(List<Plate> plates) {
        if (!CollectionUtils.isCollectionNotNullOrEmpty(plates)) {
            return;
        }
        try {
            for (Plate plate : plates) {
                getPlateDao().createOrUpdate(plate);
            }
        } catch (SQLException e) {
            Timber.e(e, "error save");
        }
    }
}
