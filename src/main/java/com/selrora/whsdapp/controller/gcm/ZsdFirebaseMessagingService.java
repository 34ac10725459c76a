/*
 * Turns Firebase data messages into system notifications, and sends refreshed push tokens to the
 * backend. Data is handled only while the app is in the background, where parseData picks a
 * notification builder by the numeric message type. Low-balance and news notifications are built
 * from the payload alone. Message and event notifications first fetch the full record through
 * NetworkManager on the RxJava io scheduler and post the notification from that callback. Every
 * builder applies the same PIN rule from Preference: when a PIN is set and its interval has
 * passed, or the clock went back, PinCodeActivity is placed on top of the stack so it shows before
 * the target screen.
 */
package com.selrora.whsdapp.controller.gcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selrora.whsdapp.TheApplication;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.FeedbackMessage;
import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.model.NewsArticle;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.enums.PinCodeActionType;
import com.selrora.whsdapp.model.enums.PushRequestType;
import com.selrora.whsdapp.model.network.RequestFeedbackProcessOne;
import com.selrora.whsdapp.model.network.RequestUpdatePushParams;
import com.selrora.whsdapp.model.network.RequestUserEventsOne;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.NewsActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;
import com.selrora.whsdapp.view.activity.ShowEventActivity;
import com.selrora.whsdapp.view.activity.ShowFullArticleActivity;
import com.selrora.whsdapp.view.activity.ShowFullFeedbackProcessActivity;

import java.io.IOException;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Holds no fields, so each notification builds its own intents, bundles and NotificationsUtils,
 * and calls share no state.
 */
public class ZsdFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Timber.d("handle data: %s", remoteMessage.getData());

        // Messages that arrive while the app is in the foreground are only logged above and
        // produce no notification here.
        if (NotificationsUtils.isAppIsInBackground(TheApplication.getInstance())) {
            if (remoteMessage.getData() != null) {
                parseData(remoteMessage.getData());
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // The token is read again from FirebaseInstanceId rather than taken from the argument s,
        // then uploaded.
        String token = FirebaseInstanceId.getInstance().getToken();
        Timber.d("Refreshed token: %s", token);
        sendRegistrationToServer(token);
    }

    private void parseData(Map<String, String> data) {
        // parseInt throws NumberFormatException when the type field is missing (null) or not
        // numeric, and nothing in this class catches it; the Integer is unboxed again by the
        // switch below.
        Integer msgType = Integer.parseInt(data.get(PushUtils.MSG_TYPE_FIELD));
        String msgData = data.get(PushUtils.MSG_DATA_FIELD);

        String title = data.get(PushUtils.NOTIFICATION_TITLE);
        String body = data.get(PushUtils.NOTIFICATION_BODY);

        // The case labels must be compile-time int constants from PushUtils. msgData carries the
        // JSON for an event, message or article, while the low-balance case uses only the title
        // and body.
        switch (msgType) {
            case PushUtils.CREDIT:
                //Event notification
                setUserEventNotification(title, body, msgData);
                break;
            case PushUtils.DEBIT:
                //Event notification
                setUserEventNotification(title, body, msgData);
                break;
            case PushUtils.LOW_BALANCE:
                //Low balance
                setLowBalanceNotification(title, body);
                break;
            case PushUtils.MESSAGE:
                //Message notification
                setMessageNotification(title, body, msgData);
                break;
            case PushUtils.NEWS:
                //News notification
                setNewsNotification(title, body, msgData);
                break;
            default:
                Timber.e("Unexpected notification type");
                break;
        }
    }

    private void setLowBalanceNotification(String title, String message) {
        Intent resultIntent = new Intent(this, MainActivity.class);

        resultIntent.putExtra(PushUtils.FROM_PUSH_INTENT, true);
        resultIntent.putExtra(PushUtils.MESSAGE_INTENT, "message");
        resultIntent.putExtra(PushUtils.TYPE_FIELD_INTENT, PushUtils.LOW_BALANCE_ID);
        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and removes any
        // activities already in that task.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationsUtils notificationUtils = new NotificationsUtils(this);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack puts the parent activities declared for MainActivity in the manifest
        // below the result intent.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        Intent pinCodeIntent = null;
        if (!TextUtils.isEmpty(Preference.getPinCode())) {
            // The PIN is due when the time since last activity exceeds the interval, or is
            // negative because the clock went back. Example: last active 1,000,000 ms, now
            // 1,400,000, interval 300,000 gives 400,000 > 300,000, so the PIN is shown. Now
            // 900,000 gives -100,000 < 0, so the PIN is also shown.
            if (System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() > Preference.getPinCodeInterval() || System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() < 0) {
                Bundle mFragmentArgs = new Bundle();

                Bundle args = new Bundle();
                args.putSerializable("EXTRA_ACTION_TYPE", PinCodeActionType.ENTER);
                mFragmentArgs.putBundle("EXTRA_START_FRAG_ARGS", args);

                pinCodeIntent = new Intent(TheApplication.getInstance(), PinCodeActivity.class);
                pinCodeIntent.putExtras(mFragmentArgs);
                // Added after the result intent, so the PIN screen is on top, and MainActivity is
                // reached once it closes.
                stackBuilder.addNextIntent(pinCodeIntent);
            }
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras with this stack's.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        notificationUtils.showNotification(PushUtils.LOW_BALANCE_ID, title, message, resultPendingIntent);
    }

    /**
     * Parses msg_data as a NewsArticle. On tap it opens the article over NewsActivity and
     * MainActivity, with the PIN screen on top when due. Returns early on null or unparseable data.
     */
    private void setNewsNotification(String title, String message, String stringData) {
        if (stringData == null) {
            return;
        }

        Timber.d("create notification");

        Intent resultIntent = null;
        Intent resultIntentMain = new Intent(TheApplication.getInstance(), MainActivity.class);
        Intent resultIntentNews = new Intent(TheApplication.getInstance(), NewsActivity.class);

        NotificationsUtils notificationUtils = new NotificationsUtils(this);

        Bundle bundle = new Bundle();
        Bundle bundleForStartFrag = new Bundle();

        ObjectMapper mapper = new ObjectMapper();
        NewsArticle newsArticle = null;
        try {
            newsArticle = mapper.readValue(stringData, NewsArticle.class);


            // CLEAR_TASK is set only after parsing succeeds; if parsing fails, the method returns
            // before these intents are used.
            resultIntentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            resultIntentNews.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);


        } catch (IOException e) {
            e.printStackTrace();
        }
        Timber.d("Article: %s", newsArticle);

        // newsArticle is still null here when readValue threw, so no notification is posted.
        if (newsArticle == null) {
            return;
        }

        bundleForStartFrag.putSerializable("EXTRA_ARTICLE", newsArticle);
        bundle.putBundle("EXTRA_START_FRAG_ARGS", bundleForStartFrag);
        resultIntent = new Intent(TheApplication.getInstance(), ShowFullArticleActivity.class);
        resultIntent.putExtra(PushUtils.FROM_PUSH_INTENT, true);
        resultIntent.putExtra(PushUtils.MESSAGE_INTENT, "message");
        resultIntent.putExtra(PushUtils.TYPE_FIELD_INTENT, PushUtils.NEWS_ID);
        resultIntent.putExtras(bundle);

        // Filled in one of three branches; both no-PIN branches give the same stack of
        // MainActivity, NewsActivity and the article.
        Intent[] intents = {};
        if (!TextUtils.isEmpty(Preference.getPinCode())) {
            if (System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() > Preference.getPinCodeInterval() || System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() < 0) {
                Bundle mFragmentArgs = new Bundle();

                Bundle args = new Bundle();
                args.putSerializable("EXTRA_ACTION_TYPE", PinCodeActionType.ENTER);
                mFragmentArgs.putBundle("EXTRA_START_FRAG_ARGS", args);

                Intent resultIntentForPinCode = new Intent(TheApplication.getInstance(), PinCodeActivity.class);
                resultIntentForPinCode.putExtras(mFragmentArgs);
                resultIntentForPinCode.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // getActivities puts the last intent on top: the PIN screen shows first, and Back
                // leads to the article, then NewsActivity, then MainActivity.
                intents = new Intent[]{resultIntentMain, resultIntentNews, resultIntent, resultIntentForPinCode};
            } else {
                intents = new Intent[]{resultIntentMain, resultIntentNews, resultIntent};
            }
        } else {
            intents = new Intent[]{resultIntentMain, resultIntentNews, resultIntent};
        }


        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 555, so the new
        // intent array is the one delivered.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivities(TheApplication.getInstance(),
                        PushUtils.NEWS_ID, intents,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

        notificationUtils.showNotification(PushUtils.NEWS_ID, title, message, resultPendingIntent);
    }

    public void setMessageNotification(String title, String message, String stringData) {
        if (stringData == null) {
            return;
        }

        Intent resultIntent = new Intent(this, ShowFullFeedbackProcessActivity.class);

        NotificationsUtils notificationUtils = new NotificationsUtils(this);

        Bundle bundle = new Bundle();
        Bundle bundleForStartFrag = new Bundle();
        ObjectMapper mapper = new ObjectMapper();


        resultIntent.putExtra(PushUtils.FROM_PUSH_INTENT, true);
        resultIntent.putExtra(PushUtils.MESSAGE_INTENT, "message");
        resultIntent.putExtra(PushUtils.TYPE_FIELD_INTENT, PushUtils.MESSAGE_ID);

        FeedbackMessage feedbackMessage = null;
        try {
            feedbackMessage = mapper.readValue(stringData, FeedbackMessage.class);
        } catch (IOException e) {
            // A parse failure is only printed; the null check below then ends the method without a
            // notification.
            e.printStackTrace();
        }
        Timber.d("FeedbackMessage: %s", feedbackMessage);

        if (feedbackMessage == null) {
            return;
        }

        // Only the process id is taken from the pushed message. The screen receives the
        // FeedbackProcess fetched from the server, not the pushed FeedbackMessage.
        RequestFeedbackProcessOne processList = new RequestFeedbackProcessOne(feedbackMessage.getProcessId());

        // Both subscribe and observe use io, so onNext and the posting of the notification run on
        // a background thread. If the request fails, only an error is logged and no notification
        // appears.
        NetworkManager.getInstance().getFeedbackProcessOne(processList).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<Result<FeedbackProcess>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error getting feedback list");
            }

            @Override
            public void onNext(Result<FeedbackProcess> result) {
                // An unsuccessful result, or successful data that is null, ends the callback
                // silently with no notification.
                if (result.isSuccessful()) {
                    if (result.getData() != null) {
                        bundleForStartFrag.putSerializable("EXTRA_FEEDBACK_PROCESS", result.getData());
                        bundle.putBundle("EXTRA_START_FRAG_ARGS", bundleForStartFrag);
                        // bundle and resultIntent are locals captured from the enclosing method;
                        // they get their extras only here, after the response arrives.
                        resultIntent.putExtras(bundle);

                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ZsdFirebaseMessagingService.this);
                        // The parents declared in the manifest for ShowFullFeedbackProcessActivity
                        // go below the detail screen, so Back from it leads into them.
                        stackBuilder.addParentStack(ShowFullFeedbackProcessActivity.class);
                        stackBuilder.addNextIntent(resultIntent);

                        Intent pinCodeIntent = null;
                        if (!TextUtils.isEmpty(Preference.getPinCode())) {
                            if (System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() > Preference.getPinCodeInterval() || System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() < 0) {
                                Bundle mFragmentArgs = new Bundle();

                                Bundle args = new Bundle();
                                args.putSerializable("EXTRA_ACTION_TYPE", PinCodeActionType.ENTER);
                                mFragmentArgs.putBundle("EXTRA_START_FRAG_ARGS", args);

                                pinCodeIntent = new Intent(TheApplication.getInstance(), PinCodeActivity.class);
                                pinCodeIntent.putExtras(mFragmentArgs);
                                // Pushed last, so the PIN screen shows before the feedback
                                // process, as in the other builders.
                                stackBuilder.addNextIntent(pinCodeIntent);
                            }
                        }

                        // MESSAGE_ID serves as the request code, so this pending intent is kept
                        // apart from the ones built with code 0. FLAG_UPDATE_CURRENT refreshes the
                        // extras of an earlier message notification's pending intent.
                        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(PushUtils.MESSAGE_ID, PendingIntent.FLAG_UPDATE_CURRENT);

                        notificationUtils.showNotification(PushUtils.MESSAGE_ID, title, message, resultPendingIntent);

                    }
                }
            }
        });


    }

    public void setUserEventNotification(String title, String message, String stringData) {
        if (stringData == null) {
            return;
        }
        Intent resultIntent = new Intent(this, ShowEventActivity.class);

        NotificationsUtils notificationUtils = new NotificationsUtils(this);

        Bundle bundle = new Bundle();
        Bundle bundleForStartFrag = new Bundle();
        ObjectMapper mapper = new ObjectMapper();

        resultIntent.putExtra(PushUtils.FROM_PUSH_INTENT, true);
        resultIntent.putExtra(PushUtils.MESSAGE_INTENT, "message");
        resultIntent.putExtra(PushUtils.TYPE_FIELD_INTENT, PushUtils.EVENT_ID);

        UserEvent userEvent = null;
        try {
            // Only the rid of the parsed event is used below; a JSON failure leaves userEvent null
            // and ends the method.
            userEvent = mapper.readValue(stringData, UserEvent.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Timber.d("UserEvent: %s", userEvent);

        if (userEvent == null) {
            return;
        }

        // The event is fetched again by rid, and the fetched copy, not the pushed one, is what
        // ShowEventActivity receives.
        RequestUserEventsOne processList = new RequestUserEventsOne(userEvent.getRid());
        NetworkManager.getInstance()
                .userEvent(processList)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<Result<UserEvent>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error user events");
            }

            @Override
            public void onNext(Result<UserEvent> result) {
                // A null emission is ignored, so no notification is shown for it.
                if (result == null) {
                    return;
                }
                if (result.isSuccessful()) {
                    // The result goes under EXTRA_USER_EVENT inside EXTRA_START_FRAG_ARGS, the
                    // same nesting the other builders use for their start-fragment arguments.
                    bundleForStartFrag.putSerializable("EXTRA_USER_EVENT", result.getData());
                    bundle.putBundle("EXTRA_START_FRAG_ARGS", bundleForStartFrag);
                    resultIntent.putExtras(bundle);

                    Intent mainPageIntent = new Intent(ZsdFirebaseMessagingService.this, MainActivity.class);
                    // Marks the base MainActivity as opened from an event push, separately from
                    // the FROM_PUSH_INTENT extra on the event screen.
                    mainPageIntent.putExtra(PushUtils.FROM_EVENT_PUSH_INTENT, true);
                    mainPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Intent[] intents = {};
                    if (!TextUtils.isEmpty(Preference.getPinCode())) {
                        if (System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() > Preference.getPinCodeInterval() || System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() < 0) {
                            Bundle mFragmentArgs = new Bundle();

                            Bundle args = new Bundle();
                            args.putSerializable("EXTRA_ACTION_TYPE", PinCodeActionType.ENTER);
                            mFragmentArgs.putBundle("EXTRA_START_FRAG_ARGS", args);

                            Intent pinCodeIntent = new Intent(TheApplication.getInstance(), PinCodeActivity.class);
                            pinCodeIntent.putExtras(mFragmentArgs);
                            pinCodeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            // The last intent is on top: the PIN screen shows first, then the
                            // event, and Back from the event leads to MainActivity.
                            intents = new Intent[]{mainPageIntent, resultIntent, pinCodeIntent};
                        } else {
                            intents = new Intent[]{mainPageIntent, resultIntent};
                        }
                    } else {
                        intents = new Intent[]{mainPageIntent, resultIntent};
                    }

                    // FLAG_ONE_SHOT lets this pending intent be sent only once. Combined with
                    // FLAG_UPDATE_CURRENT and request code 0, a matching earlier pending intent
                    // gets the new extras.
                    PendingIntent resultPendingIntent =
                            PendingIntent.getActivities(ZsdFirebaseMessagingService.this,
                                    0, intents,
                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
                            );

                    notificationUtils.showNotification(PushUtils.EVENT_ID, title, message, resultPendingIntent);
                }
            }
        });
    }

    private void sendRegistrationToServer(String token) {
        RequestUpdatePushParams requestObj = new RequestUpdatePushParams();
        requestObj.setRequestType(PushRequestType.TOKEN);
        // The token is sent with an "android:" prefix under request type TOKEN; for example, a
        // token abc is sent as android:abc.
        requestObj.setValue("android:" + token);

        // All three callbacks are empty, so the server's reply and any failure are ignored, and
        // nothing here retries the upload.
        NetworkManager.getInstance().updatePushParams(requestObj).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<Result<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Result<String> stringResult) {

            }
        });
    }

}
