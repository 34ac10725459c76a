/*
 * Creates and migrates the app's SQLite database through ORMLite. On first install, onCreate
 * builds one table per model class in tablesClasses. On upgrade, onUpgrade compares the stored
 * version with the thresholds below, using DataBaseUtils.DATABASE_VERSION as the target. A version
 * older than 21 is rebuilt from scratch. Newer versions run each later step they have not yet had,
 * in order, so one upgrade can apply several steps.
 */
package com.selrora.whsdapp.controller.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selrora.whsdapp.TheApplication;
import com.selrora.whsdapp.model.AbstractModel;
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
import java.util.List;

import timber.log.Timber;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Model classes that get a table. List order is the creation order in onCreate and the drop
     * order in the full rebuild.
     */
    private static final List<Class<? extends AbstractModel>> tablesClasses;

    static {
        tablesClasses = new ArrayList<Class<? extends AbstractModel>>() {{
            add(UserAgreement.class);
            add(UserEvent.class);
            add(Transponder.class);
            add(FeedbackType.class);
            add(FeedbackProcess.class);
            add(FeedbackMessage.class);
            add(ChargingPoint.class);
            add(NewsArticle.class);
            add(UserProfile.class);
            add(PushParams.class);
            add(TariffOption.class);
            add(ConnectedTariffModel.class);
            add(Plate.class);
        }};
    }

    public DataBaseHelper() {
        // Opens the database through the application singleton's context, so TheApplication must
        // already exist when this helper is built.
        super(TheApplication.getInstance(), DataBaseUtils.DATABASE_NAME, null, DataBaseUtils.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase,
                         ConnectionSource connectionSource) {
        // Any single table failure stops creation and is rethrown as a RuntimeException, after
        // logging the failing class's simple name.
        for (Class clazz : tablesClasses) {
            try {
                TableUtils.createTable(connectionSource, clazz);
            } catch (SQLException e) {
                Timber.e(e, clazz.getSimpleName());
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase,
                          ConnectionSource connectionSource,
                          int prevVersion, int newVersion) {

        // Databases older than 21 are dropped and rebuilt from the current models, and all stored
        // rows are lost. The rebuilt tables are already current, so the steps below are skipped.
        if (prevVersion < 21) {
            for (Class clazz : tablesClasses) {
                try {
                    // The final true makes ORMLite ignore drop errors, so a table that never
                    // existed in the old schema does not stop the rebuild.
                    TableUtils.dropTable(connectionSource, clazz, true);
                } catch (SQLException e) {
                    throw new RuntimeException(e);
                }
            }
            onCreate(sqliteDatabase, connectionSource);
            return;
        }

        // Steps are cumulative and keyed only on prevVersion. For example, a database at 23 skips
        // the 22 and 23 steps and runs the 24 and 25 steps.
        if (prevVersion < 22) {
            try {
                // Existing rows get NULL in the new column.
                getDao(UserProfile.class).executeRaw("ALTER TABLE 'UserProfile' ADD COLUMN phone TEXT");
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        if (prevVersion < 23) {
            try {
                // Plate is also in tablesClasses, so fresh installs and rebuilds get it from
                // onCreate instead.
                TableUtils.createTable(connectionSource, Plate.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        if (prevVersion < 24) {
            try {
                getDao(UserProfile.class).executeRaw("ALTER TABLE 'UserProfile' ADD COLUMN login TEXT");
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        // Both claim columns are added in one try block. If the second ALTER fails, the first has
        // already run.
        if (prevVersion < 25) {
            try {
                Dao<UserEvent, String> userEventDao = getDao(UserEvent.class);
                userEventDao.executeRaw("ALTER TABLE 'UserEvent' ADD COLUMN claimMessage TEXT");
                userEventDao.executeRaw("ALTER TABLE 'UserEvent' ADD COLUMN claimType TEXT");
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
