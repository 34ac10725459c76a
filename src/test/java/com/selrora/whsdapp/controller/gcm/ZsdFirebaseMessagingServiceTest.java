/*
 * Feeds hand-built RemoteMessages into ZsdFirebaseMessagingService.onMessageReceived and inspects
 * what it posts. The tests cover the chain of activity intents behind each notification, PIN entry
 * placed on top when a PIN is due, and per-type unread counters and badge numbers. They also check
 * that nothing is posted in the foreground or for an unknown type, and that a new token reaches
 * the server. Before each test, the app's only process is reported at cached importance and the
 * service is set up once. push cancels every notification first, so awaitNotification finds only
 * what the latest push posted.
 */
package com.selrora.whsdapp.controller.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.enums.PinCodeActionType;
import com.selrora.whsdapp.model.PushParams;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.RequestPushParams;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.NewsActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;
import com.selrora.whsdapp.view.activity.ShowEventActivity;
import com.selrora.whsdapp.view.activity.ShowFullArticleActivity;
import com.selrora.whsdapp.view.activity.ShowFullFeedbackProcessActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.host.Start;

public class ZsdFirebaseMessagingServiceTest extends AppTest {

    private Context app;
    private ZsdFirebaseMessagingService service;

    @Before
    public void setUpService() {
        app = RuntimeEnvironment.getApplication();
        // At cached importance the app counts as in the background; the foreground test shows that
        // nothing is posted at foreground importance.
        runApp(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        service = Robolectric.setupService(ZsdFirebaseMessagingService.class);
    }

    @Test
    public void anEventPushShowsANotificationThatOpensThatEventOverTheMainScreen() throws Exception {
        login();
        // Both type "3" and type "2" post under EVENT_ID. The first push is awaited before the
        // second is sent, and only the second's notification is inspected below.
        push("3", "{\"rid\":\"100104\"}");
        awaitNotification(PushUtils.EVENT_ID);
        push("2", "{\"rid\":\"100101\"}");

        // getSavedIntents lists the pending intent's activity intents bottom first: MainActivity
        // carrying the event-push flag, then the event screen.
        Intent[] stack = shadowOf(awaitNotification(PushUtils.EVENT_ID).contentIntent).getSavedIntents();
        assertEquals(2, stack.length);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertTrue(stack[0].getBooleanExtra(PushUtils.FROM_EVENT_PUSH_INTENT, false));
        // The event screen is started from the top intent and must show a text of the event the
        // second push names.
        Activity event = Robolectric.buildActivity(ShowEventActivity.class, stack[1]).setup().get();
        Start.settle();
        assertTrue(texts(event).contains("наб. р. Екатерингофки"));
    }

    @Test
    public void aMessagePushOpensItsConversation() throws Exception {
        login();
        push("5", "{\"msg_id\":\"5199\",\"process_id\":\"3102\",\"message\":\"Ответ\"}");

        Intent[] stack = shadowOf(awaitNotification(PushUtils.MESSAGE_ID).contentIntent).getSavedIntents();
        // The last intent is the conversation of process 3102, and its screen must show a text
        // from that conversation.
        Activity conversation = Robolectric.buildActivity(ShowFullFeedbackProcessActivity.class, stack[stack.length - 1]).setup().get();
        Start.settle();
        assertTrue(texts(conversation).contains("Платёж с карты не зачислен на лицевой счёт"));
    }

    @Test
    public void aNewsPushOpensTheArticleOverTheNewsList() throws Exception {
        // No login is done here, so the article must open without an authorized session.
        push("6", "{\"news_id\":\"9005\",\"title\":\"Новые тарифные опции для легковых автомобилей\"}");

        Intent[] stack = shadowOf(awaitNotification(PushUtils.NEWS_ID).contentIntent).getSavedIntents();
        // The article's intent sits above the news list's, so going back from it reaches the list.
        assertEquals(NewsActivity.class.getName(), stack[1].getComponent().getClassName());
        assertEquals(ShowFullArticleActivity.class.getName(), stack[2].getComponent().getClassName());
        Activity article = Robolectric.buildActivity(ShowFullArticleActivity.class, stack[2]).setup().get();
        Start.settle();
        assertTrue(texts(article).contains("Новые тарифные опции для легковых автомобилей"));
    }

    @Test
    public void aLowBalanceOrMessagePushOpensItsOwnStackBehindThePinEntryWhenAPinIsDue() throws Exception {
        push("4", null);
        // Type "4" carries no data; with no PIN stored, its stack is the main screen alone.
        Intent[] stack = shadowOf(awaitNotification(PushUtils.LOW_BALANCE_ID).contentIntent).getSavedIntents();
        assertEquals(1, stack.length);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());

        Preference.setPinCode("1234");
        // A last-active time of 0 makes the PIN due, so a PinCodeActivity intent with action ENTER
        // is added on top, above the main screen.
        Preference.setPinCodeLastActiveMillis(0);
        push("4", null);
        stack = shadowOf(awaitNotification(PushUtils.LOW_BALANCE_ID).contentIntent).getSavedIntents();
        assertEquals(2, stack.length);
        assertEquals(PinCodeActivity.class.getName(), stack[1].getComponent().getClassName());
        assertEquals(PinCodeActionType.ENTER, stack[1].getBundleExtra("EXTRA_START_FRAG_ARGS").getSerializable("EXTRA_ACTION_TYPE"));

        login();
        push("5", "{\"msg_id\":\"5199\",\"process_id\":\"3102\",\"message\":\"Ответ\"}");
        stack = shadowOf(awaitNotification(PushUtils.MESSAGE_ID).contentIntent).getSavedIntents();
        // For a message, the conversation sits second from the top and PIN entry on top, so the
        // PIN is asked before the conversation appears.
        assertEquals(ShowFullFeedbackProcessActivity.class.getName(), stack[stack.length - 2].getComponent().getClassName());
        assertEquals(PinCodeActionType.ENTER, stack[stack.length - 1].getBundleExtra("EXTRA_START_FRAG_ARGS").getSerializable("EXTRA_ACTION_TYPE"));
    }

    @Test
    public void eachTypeCountsItsUnreadPushesAndTheBadgeShowsTheCountBefore() throws Exception {
        login();
        push("3", "{\"rid\":\"100104\"}");
        awaitNotification(PushUtils.EVENT_ID);
        push("2", "{\"rid\":\"100101\"}");
        // number counts the unread pushes of that type before this one: the second event push
        // shows 1, and the first news push shows 0.
        assertEquals(1, awaitNotification(PushUtils.EVENT_ID).number);
        push("6", "{\"news_id\":\"9004\"}");
        assertEquals(0, awaitNotification(PushUtils.NEWS_ID).number);
        push("4", null);
        awaitNotification(PushUtils.LOW_BALANCE_ID);

        // Afterwards events stand at 2 and news at 1, and the low-balance push adds nothing to the
        // message counter.
        assertEquals(2, Preference.getCountOfUnreadEventPush());
        assertEquals(1, Preference.getCountOfUnreadNewsPush());
        assertEquals(0, Preference.getCountOfUnreadMessagePush());
    }

    @Test
    public void aPushWhileTheAppIsInTheForegroundOrOfAnUnknownTypeShowsNothing() throws Exception {
        // Type "7" is not one the service handles. After it, the app is moved to the foreground
        // before a valid low-balance push.
        push("7", "{}");
        runApp(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        push("4", null);
        // One settle gives any delayed posting a chance to appear before the empty check.
        Start.settle();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void aNewTokenIsSentToTheServer() throws Exception {
        login();
        String token = deviceToken();

        service.onNewToken(token);

        // Polls until the stored last-update value rises above 1, giving up after 100 settles.
        for (int i = 0; i < 100 && Preference.getPushTokenLastUpdate() <= 1; i++) {
            Start.settle();
        }
        String sent = null;
        // Reads the push parameters back from the server; the one with id "1" must hold the token
        // with the "android:" prefix.
        for (PushParams param : NetworkManager.getInstance().getPushParams(new RequestPushParams()).toBlocking().single().getData()) {
            if (param.getId().equals("1")) {
                sent = param.getValue();
            }
        }
        assertEquals("android:" + token, sent);
    }

    private void runApp(int importance) {
        // A single entry with this package name and pid is the process list the app sees, at the
        // importance given.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[]{app.getPackageName()});
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private void login() {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
    }

    private void push(String type, String data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("000000000000@gcm.googleapis.com")
                .addData(PushUtils.MSG_TYPE_FIELD, type)
                .addData(PushUtils.NOTIFICATION_TITLE, "ЗСД")
                .addData(PushUtils.NOTIFICATION_BODY, "Уведомление");
        if (data != null) {
            message.addData(PushUtils.MSG_DATA_FIELD, data);
        }
        // Clearing first keeps an earlier push's notification with the same id from being taken
        // for this one's.
        notifications().cancelAll();
        service.onMessageReceived(message.build());
    }

    /** The device's token from Play services, fetched as the app fetches it. */
    static String deviceToken() throws Exception {
        // A one-element array lets the lambda hand its result out.
        String[] token = new String[1];
        Thread fetch = new Thread(() -> {
            try {
                token[0] = FirebaseInstanceId.getInstance().getToken("000000000000", "*");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        fetch.start();
        while (fetch.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return token[0];
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification awaitNotification(int id) throws Exception {
        // Polls up to 100 settles; the assertion message names the missing id.
        for (int i = 0; i < 100 && shadowOf(notifications()).getNotification(id) == null; i++) {
            Start.settle();
        }
        Notification notification = shadowOf(notifications()).getNotification(id);
        assertTrue("notification " + id, notification != null);
        return notification;
    }

    /**
     * Collects the text of every TextView in the window, depth first, including subclasses such as
     * Button.
     */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
