/*
 * Base of the app's tests. JUnit runs its @Before ahead of any subclass's, so subclasses start on
 * a freshly reset backend with process-wide statics cleared through reflection. Each static is
 * reset by setting it to null with a null receiver.
 */
package com.selrora.whsdapp;

import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

import stub.backend.BackendServer;
import stub.host.RobolectricHost;

/**
 * Every test runs the app in Robolectric against the backend stand-in, reset to its seed, with a
 * fresh database and preferences, and no one logged in.
 */
@RunWith(RobolectricHost.class)
public abstract class AppTest {

    /**
     * Credentials of an account the backend knows, used by subclasses to log in.
     */
    protected static final String LOGIN = "ivanov";
    protected static final String PASSWORD = "Ivanov2024";

    protected BackendServer backend;

    @Before
    public void setUpApp() throws Exception {
        // The port comes from the system property whsd.stub.port, and Integer.getInteger yields
        // null when it is not set.
        backend = BackendServer.start(Integer.getInteger("whsd.stub.port"));
        backend.reset();
        // The preferences are cached in a static: each test starts on its own application's.
        Field preferences = Preference.class.getDeclaredField("sharedPreferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        NetworkManager.clearToken();
        // Dropping the static instance keeps the gateway an earlier test created from being
        // reused.
        Field database = DataBaseGateway.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        // A click at the end of an earlier test may have left ButterKnife's debounce switched off.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // A snackbar of an earlier test's screen may still be current, and would hold back the
        // next one until it is dismissed: each test gets a new snackbar queue.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }
}
