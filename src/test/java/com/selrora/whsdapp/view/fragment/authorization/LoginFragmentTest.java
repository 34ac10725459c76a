/*
 * Tests the login screen: a guest logging in from the home screen, empty and wrong passwords, and
 * logging in from the PIN screen's Forgot item, which must wipe the previous user's PIN, login,
 * auto-pay amount and stored transponders. The static helpers start an activity from an intent,
 * type credentials and tap the button, then settle by moving the main looper in frame-sized steps
 * while real time passes for network answers. Frames are paused before each test, so only settle
 * advances the clock.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.PushParams;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.RequestPushParams;
import com.selrora.whsdapp.view.activity.AuthorizationActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

public class LoginFragmentTest extends AppTest {

    @Before
    public void holdFrames() {
        // The round button's progress arc may spin on (it starts 150 ms after it is asked for, even
        // when the answer has already hidden it): frames run only as settle() moves the clock.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void aGuestLogsInFromTheHomeScreenAndGetsTheMainScreenWithTheBalance() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // For a guest this button opens AuthorizationActivity.
        home.findViewById(R.id.msb_go_to_event).performClick();
        Activity login = start(shadowOf(home).getNextStartedActivity());
        assertTrue(login instanceof AuthorizationActivity);

        logIn(login, LOGIN, PASSWORD);

        String token = NetworkManager.getToken();
        assertFalse(token == null || token.isEmpty());
        assertTrue(login.isFinishing());
        Activity main = start(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_bar_4tabs).getVisibility());
        // The main screen shows the contract balance the server holds for the test account.
        assertTrue(((TextView) main.findViewById(R.id.tv_contract_price)).getText().toString().contains("1520"));
        for (PushParams p : NetworkManager.getInstance().getPushParams(new RequestPushParams()).toBlocking().single().getData()) {
            // After login, the push parameter with id "1" must carry the client's push token.
            if (p.getId().equals("1")) {
                assertEquals(NetworkManager.getInstance().getPushToken(), p.getValue());
            }
        }
    }

    @Test
    public void aWrongPasswordShowsTheCredentialsDialogAndAnEmptyFieldSendsNothing() throws Exception {
        Activity login = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        settle();

        // An empty password is flagged on the field and no dialog appears, meaning no request was
        // answered.
        logIn(login, LOGIN, "");
        assertNotNull(((EditText) login.findViewById(R.id.et_password)).getError());
        assertNull(dialog(login));

        logIn(login, LOGIN, "wrong");
        assertEquals(login.getString(R.string.dialog_error_log_pass_title), dialog(login).getTitle());
        // A refused login leaves the user unauthorized and re-enables the button for another try.
        assertTrue(NetworkManager.isUserUnAuthorized());
        assertTrue(login.findViewById(R.id.fab).isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loggingInFromThePinScreensForgotClearsThePreviousUsersData() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials("petrova", "Petrova2024")).toBlocking().single();
        // Loads the other user's transponders first; the assertions after login expect the stored
        // list to be empty.
        NetworkManager.getInstance().transponderInfoFromNetwork().toBlocking().single();
        Preference.setUserLogin("petrova");
        Preference.setPinCode("1234");
        Preference.setAutoPayAmount(500);
        Activity pin = Robolectric.buildActivity(PinCodeActivity.class).setup().get();
        settle();

        ((Toolbar) pin.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.forgot, 0);
        Intent forgot = shadowOf(pin).getNextStartedActivity();
        // The Forgot intent clears the task, so the PIN screen is not left behind the login
        // screen.
        assertTrue((forgot.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity login = start(forgot);
        logIn(login, LOGIN, PASSWORD);

        assertTrue(login.isFinishing());
        assertEquals("", Preference.getPinCode());
        assertEquals("", Preference.getUserLogin());
        assertEquals(0, Preference.getAutoPayAmount());
        assertTrue(DataBaseGateway.getInstance().getTransponders().isEmpty());
        assertFalse(NetworkManager.isUserUnAuthorized());
    }

    /**
     * Starts the activity named in the intent's component and settles, so it is usable when
     * returned.
     */
    static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static void logIn(Activity login, String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_login)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        submit(login);
    }

    /**
     * Taps the round button and settles, so the server's answer has reached the screen.
     */
    static void submit(Activity activity) throws Exception {
        activity.findViewById(R.id.fab).performClick();
        settle();
    }

    /** Lets the network answers reach the main thread, moving the clock a frame a round. */
    static void settle() throws InterruptedException {
        // 20 rounds of a 16 ms frame and a 50 ms real sleep: 320 ms of looper time and about one
        // second of wall time for answers from other threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(50);
        }
    }

    static SimpleDialogData dialog(Activity activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name());
        // Null when no SIMPLE dialog is showing, else the data the dialog was created with.
        return dialog == null ? null : (SimpleDialogData) dialog.getArguments().getSerializable(SimpleDialogData.BUNDLE_KEY);
    }
}
