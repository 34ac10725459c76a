/*
 * Leaves a database file at version 20 where the helper will open its database. It then checks
 * that opening it through DataBaseHelper ends at DataBaseUtils.DATABASE_VERSION.
 */
package com.selrora.whsdapp.controller.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selrora.whsdapp.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataBaseHelperTest extends AppTest {

    @Test
    public void aDatabaseOlderThan21IsRebuiltAndOpensAtTheCurrentVersion() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DataBaseUtils.DATABASE_NAME), null);
        old.setVersion(20);
        // Closing releases the file, so the helper reads version 20 when it opens it.
        old.close();

        assertEquals(DataBaseUtils.DATABASE_VERSION, new DataBaseHelper().getWritableDatabase().getVersion());
    }
}
