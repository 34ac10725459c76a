/*
 * Checks that MainActivity reacts to a new intent carrying PushUtils.FROM_EVENT_PUSH_INTENT by
 * switching its current fragment from HomeFragment to EventsFragment. The user is authorized
 * first. The activity is kept in an ActivityController so newIntent reaches the running instance
 * rather than a fresh one.
 */
package com.selrora.whsdapp.view.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.controller.gcm.PushUtils;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.fragment.HomeFragment;
import com.selrora.whsdapp.view.fragment.events.EventsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.host.Start;

public class MainActivityEventPushTest extends AppTest {

    @Test
    public void theEventPushsIntentShowsTheEventsTab() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Start.settle();
        // This baseline shows that the later switch to EventsFragment comes from the intent and
        // not from setup.
        assertTrue(main.get().getTransitManager().getCurrentFragment() instanceof HomeFragment);

        main.newIntent(new Intent(main.get(), MainActivity.class).putExtra(PushUtils.FROM_EVENT_PUSH_INTENT, true));
        Start.settle();

        assertTrue(main.get().getTransitManager().getCurrentFragment() instanceof EventsFragment);
    }
}
