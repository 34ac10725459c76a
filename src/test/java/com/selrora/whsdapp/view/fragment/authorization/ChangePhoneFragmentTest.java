/*
 * Changes the account phone from settings through ChangePhoneActivity and ChangePhoneCodeFragment,
 * with a TestScheduler standing in for RxJava's computation scheduler so the resend countdown and
 * status polls move only when the test calls tick. The hook is installed before each test and
 * reset after it. enterPhone reaches the code fragment, sendCode submits a code and lets one poll
 * run, and the profile read from the server shows whether the phone changed.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.message;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.next;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.openSettings;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.positive;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.view.activity.ChangePhoneActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import stub.host.Start;

public class ChangePhoneFragmentTest extends AppTest {

    /** The screen's timers (the 5 minute resend countdown, the 1 s between status polls) run on it. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useTheClock() {
        // Every request for the computation scheduler now returns the test clock, so timed
        // operators wait for tick.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void dropTheClock() {
        // Restores the normal schedulers so later tests do not run on this clock.
        RxJavaHooks.reset();
    }

    @Test
    public void aNewPhoneIsLinkedWithTheCodeSentAgainToIt() throws Exception {
        ChangePhoneActivity activity = enterPhone("+7 911 000-00-09");
        String first = backend.lastCode();
        assertEquals(View.GONE, view(activity, R.id.resend_code_button).getVisibility());
        // 300 seconds is the 5-minute countdown; only after it does the resend button appear.
        tick(300);
        assertEquals(View.VISIBLE, view(activity, R.id.resend_code_button).getVisibility());
        view(activity, R.id.resend_code_button).performClick();
        Start.settle();
        // Zero seconds still runs whatever the resend click made due at the current time.
        tick(0);
        assertNotEquals(first, backend.lastCode());
        assertEquals(View.GONE, view(activity, R.id.resend_code_button).getVisibility());

        sendCode(activity, backend.lastCode());
        assertTrue(activity.isFinishing());
        // The formatted input is stored as digits only.
        assertEquals("79110000009", NetworkManager.getInstance().userProfile().toBlocking().single().getData().get(0).getPhone());
    }

    @Test
    public void aWrongCodeShowsTheServersError() throws Exception {
        // The wrong code is rejected, so the profile keeps the account's original phone.
        ChangePhoneActivity activity = enterPhone("89110000009");
        sendCode(activity, "000000");
        assertEquals("Неверный код подтверждения", message(activity, DialogType.SIMPLE));
        assertFalse(activity.isFinishing());
        assertEquals("79110000001", NetworkManager.getInstance().userProfile().toBlocking().single().getData().get(0).getPhone());
    }

    private ChangePhoneActivity enterPhone(String phone) throws Exception {
        MainActivity settings = openSettings(LOGIN, PASSWORD);
        view(settings, R.id.phone).performClick();
        positive(settings, DialogType.SIMPLE);
        ChangePhoneActivity activity = next(settings, ChangePhoneActivity.class);
        // Runs the actions due when the screen opens before typing.
        tick(0);
        ((EditText) view(activity, R.id.edit_text)).setText(phone);
        view(activity, R.id.change_phone_button).performClick();
        Start.settle();
        assertTrue(activity.getTransitManager().getCurrentFragment() instanceof ChangePhoneCodeFragment);
        tick(0);
        return activity;
    }

    private void sendCode(ChangePhoneActivity activity, String code) throws Exception {
        ((EditText) view(activity, R.id.edit_text)).setText(code);
        view(activity, R.id.send_code_button).performClick();
        Start.settle();
        // One second lets one status poll run, which is when the outcome reaches the screen.
        tick(1);
    }

    /** Moves the clock on second by second, letting the main thread take each tick. */
    private void tick(int seconds) throws Exception {
        // One second per step, idling the main looper after each, so main-thread work posted by
        // one tick runs before the next; 300 seconds is 300 steps.
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs actions due at the current time, which is all the work there is when seconds is 0.
        clock.triggerActions();
        Start.settle();
    }
}
