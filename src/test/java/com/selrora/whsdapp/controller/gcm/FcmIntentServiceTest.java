/*
 * Checks push registration end to end. Starting MainActivity queues FcmIntentService with the
 * "register" action. Running that service yields a Firebase token, which is broadcast locally
 * under "registrationComplete", marked as sent in the preferences and logged. The service's work
 * runs on its own thread while the test settles the main thread until that thread ends.
 */
package com.selrora.whsdapp.controller.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stub.host.Start;

public class FcmIntentServiceTest extends AppTest {

    @Test
    public void theMainScreenRegistersForPushAndTheServiceBroadcastsTheDevicesToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first service start the shadow application recorded is the registration request.
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FcmIntentService.class.getName(), register.getComponent().getClassName());
        assertEquals("register", register.getStringExtra(FcmIntentService.KEY));

        List<Intent> completed = new ArrayList<>();
        // Registered before the service runs, so its broadcast cannot be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.add(intent);
            }
        }, new IntentFilter("registrationComplete"));
        FcmIntentService service = Robolectric.buildIntentService(FcmIntentService.class, register).create().get();
        // onHandleIntent is called directly off the main thread, as an IntentService would run it.
        Thread worker = new Thread(() -> service.onHandleIntent(register));
        worker.start();
        while (worker.isAlive()) {
            Start.settle();
        }
        // One more settle delivers what the worker posted just before it ended.
        Start.settle();

        // get(0) fails the test if no broadcast arrived.
        String token = completed.get(0).getStringExtra("token");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
        assertTrue(token.length() > 0);
        assertTrue(app.getSharedPreferences("TheApplication", Context.MODE_PRIVATE).getBoolean("sentTokenToServer", false));
        assertTrue(ShadowLog.getLogsForTag("FcmIntentService").stream().anyMatch(log -> log.msg.equals("GCM Registration Token: " + token)));
    }
}
