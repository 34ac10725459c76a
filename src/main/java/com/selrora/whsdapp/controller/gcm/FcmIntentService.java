/*
 * Background IntentService for Firebase Cloud Messaging setup. Each intent's "key" extra chooses
 * the work: subscribe or unsubscribe the topic named in the "topic" extra, or fetch a registration
 * token for any other non-null key. A null key does nothing. Token registration records success in
 * the app's shared preferences under "sentTokenToServer" and announces the result with a local
 * "registrationComplete" broadcast.
 */
package com.selrora.whsdapp.controller.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;

import java.io.IOException;

import timber.log.Timber;

public class FcmIntentService extends IntentService {

    private static final String TAG = FcmIntentService.class.getSimpleName();

    public static final String KEY = "key";
    public static final String TOPIC = "topic";
    public static final String SUBSCRIBE = "subscribe";
    public static final String UNSUBSCRIBE = "unsubscribe";

    public FcmIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on a worker thread, so the blocking token calls below stay off
        // the main thread.
        String key = intent.getStringExtra(KEY);
        Timber.d("onHandleIntent " + key);
        if (key != null) {
            switch (key) {
                case SUBSCRIBE:
                    subscribeToTopic(intent.getStringExtra(TOPIC));
                    break;
                case UNSUBSCRIBE:
                    unsubscribeFromTopic(intent.getStringExtra(TOPIC));
                    break;
                default:
                    registerGCM();
                    break;
            }
        }
    }

    private void registerGCM() {
        Timber.d("register GCM");

        // The preferences file is named after TheApplication's simple class name, so other code
        // reading "sentTokenToServer" must open that same file.
        SharedPreferences sharedPreferences = getSharedPreferences(
                TheApplication.class.getSimpleName(), Context.MODE_PRIVATE);

        String token = null;

        try {
            // Blocks until Firebase returns a token for the sender id in resources. Any exception
            // sets the flag to false and leaves token null.
            token = FirebaseInstanceId.getInstance().getToken(getString(R.string.gcm_defaultSenderId), "FCM");
            Timber.d("GCM Registration Token: " + token);

            sendRegistrationToServer(token);

            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // The broadcast is sent on both success and failure. Listeners get a null token on
        // failure.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            Timber.d("app version " + packageInfo.versionCode);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public void subscribeToTopic(String topicName) {
        String token = null;
        try {
            // The token is fetched only to confirm a registration exists. A null token skips the
            // subscription and logs an error.
            token = FirebaseInstanceId.getInstance().getToken(getString(R.string.gcm_defaultSenderId), null);
            if (token != null) {
                // subscribeToTopic returns a Task that completes later, so the log line records
                // that the request was issued, not that it succeeded.
                FirebaseMessaging.getInstance().subscribeToTopic(topicName);
                Timber.d("Subscribed to topic: " + topicName);
            } else Timber.e("error: gcm registration id is null");
        } catch (IOException e) {
            Timber.e("Topic subscribe error. Topic: " + topicName + ", error: " + e.getMessage());
        }
    }

    public void unsubscribeFromTopic(String topicName) {
        String token = null;
        try {
            token = FirebaseInstanceId.getInstance().getToken(getString(R.string.gcm_defaultSenderId), null);
            if (token != null) {
                // Same pattern as subscribing: a null token skips the call, and the log line is
                // written before the asynchronous unsubscribe finishes.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName);
                Timber.d("Unsubscribed from topic: " + topicName);
            } else Timber.e("error: gcm registration id is null");
        } catch (IOException e) {
            Timber.e("Topic unsubscribe error. Topic: " + topicName + ", error: " + e.getMessage());
        }
    }
}
