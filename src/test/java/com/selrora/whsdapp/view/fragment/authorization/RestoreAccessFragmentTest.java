/*
 * Robolectric tests that walk the access-restore flow through RestoreAccessActivity and its
 * fragments. They cover a code sent to a login, the resend countdown, a new password that then
 * logs in, an unknown contact, restore by contract and transponder, and a countdown kept across
 * leaving and returning to the screen. Each test builds the activity, settles, then drives it only
 * by typing text and clicking views. It reads the shown fragment from the activity's transit
 * manager and codes from backend.lastCode(). Time moves only through wait, which advances the main
 * looper, so every countdown check depends on the durations passed to it.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import static com.selrora.whsdapp.view.fragment.authorization.LoginFragmentTest.dialog;
import static com.selrora.whsdapp.view.fragment.authorization.LoginFragmentTest.logIn;
import static com.selrora.whsdapp.view.fragment.authorization.LoginFragmentTest.settle;
import static com.selrora.whsdapp.view.fragment.authorization.LoginFragmentTest.start;
import static com.selrora.whsdapp.view.fragment.authorization.LoginFragmentTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.AbstractActivity;
import com.selrora.whsdapp.view.activity.AuthorizationActivity;
import com.selrora.whsdapp.view.activity.RestoreAccessActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class RestoreAccessFragmentTest extends AppTest {

    /**
     * Pausing the choreographer before every test keeps frame callbacks from running on their own,
     * so screen updates follow the main-looper time that settle and wait move forward.
     */
    @Before
    public void holdFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void aForgottenPasswordIsRestoredByACodeAndTheNewPasswordLogsIn() throws Exception {
        // The login activity is kept in a variable because, after the restore screen finishes,
        // this same activity logs in with the new password at the end of the test.
        AbstractActivity login = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        settle();
        login.findViewById(R.id.tv_restore_access).performClick();
        // The click only records the intent for RestoreAccessActivity; start turns that intent
        // into an activity the test can drive, and the next line checks its type.
        AbstractActivity restore = (AbstractActivity) start(shadowOf(login).getNextStartedActivity());
        assertTrue(restore instanceof RestoreAccessActivity);

        type(restore, R.id.et_contact, LOGIN);
        click(restore, R.id.btn_send);
        assertTrue(current(restore) instanceof CodeRestoreAccessFragment);
        // The first code is kept so the test can show that resending issued a different code
        // rather than the same one again.
        String firstCode = backend.lastCode();

        // The resend button comes when the countdown ends; resending starts it again.
        wait(Duration.ofSeconds(61));
        click(restore, R.id.resend_btn);
        assertNotEquals(firstCode, backend.lastCode());
        // After a resend the chronometer is shown again and the resend button hidden, which is the
        // state a fresh countdown starts in.
        assertEquals(View.VISIBLE, restore.findViewById(R.id.chronometer).getVisibility());
        assertEquals(View.GONE, restore.findViewById(R.id.resend_btn).getVisibility());

        // Only the latest code is typed, since the first one was replaced by the resend.
        type(restore, R.id.codeEdit, backend.lastCode());
        click(restore, R.id.acceptBtn);
        assertTrue(current(restore) instanceof NewPasswordFragment);
        type(restore, R.id.et_new_password, "Novyi2025");
        type(restore, R.id.et_confirm_password, "Novyi2025");
        click(restore, R.id.btn_save);
        // isFinishing is checked only after the success dialog has been closed through its
        // positive button.
        closeDialog(restore);
        assertTrue(restore.isFinishing());

        // Logging in with the new password on the login screen kept from the start finishes that
        // screen, which shows the restore changed the password that logs in.
        logIn(login, LOGIN, "Novyi2025");
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUnknownContactShowsUserNotFound() throws Exception {
        AbstractActivity restore = Robolectric.buildActivity(RestoreAccessActivity.class).setup().get();
        settle();

        type(restore, R.id.et_contact, "nobody@mail.example");
        click(restore, R.id.btn_send);

        // An unknown contact brings up the user-not-found dialog and leaves the user on the first
        // restore fragment instead of moving on to the code screen.
        assertEquals(restore.getString(R.string.user_not_found), dialog(restore).getMessage());
        assertTrue(current(restore) instanceof RestoreAccessFragment);
    }

    @Test
    public void restoreByContractAndTransponderChecksTheContactThenTheDataAndSendsANewPassword() throws Exception {
        AbstractActivity restore = Robolectric.buildActivity(RestoreAccessActivity.class).setup().get();
        settle();
        // This link switches the same activity to CompleteRestoreAccessFragment, where the
        // contract number is typed in two parts, a start and an end field.
        click(restore, R.id.tv_restore_by_contract);
        assertTrue(current(restore) instanceof CompleteRestoreAccessFragment);
        type(restore, R.id.et_restore_access_contract_number_start, "10245");
        type(restore, R.id.et_restore_access_contract_number_end, "001245");
        type(restore, R.id.et_restore_access_transponder_number, "0112233");

        // Neither an e-mail nor a phone: nothing is sent.
        type(restore, R.id.et_restore_access_email_phone, "ivanov");
        submit(restore);
        assertEquals(restore.getString(R.string.dialog_wrong_email_or_phone_title), dialog(restore).getTitle());
        closeDialog(restore);

        // The contact of another account: error 20128.
        type(restore, R.id.et_restore_access_email_phone, "petrova@mail.example");
        submit(restore);
        assertEquals(restore.getString(R.string.error_invalid_data_restore_access), dialog(restore).getMessage());
        closeDialog(restore);
        // After a refused request the fab is enabled again, so the user can correct the data and
        // submit once more.
        assertTrue(restore.findViewById(R.id.fab).isEnabled());

        // Another account's transponder: refused as well.
        type(restore, R.id.et_restore_access_email_phone, "ivanov@mail.example");
        type(restore, R.id.et_restore_access_transponder_number, "0778899");
        submit(restore);
        assertEquals(restore.getString(R.string.error_invalid_data_restore_access), dialog(restore).getMessage());
        closeDialog(restore);

        // The trailing space a keyboard adds is trimmed before the check.
        type(restore, R.id.et_restore_access_email_phone, "ivanov@mail.example ");
        type(restore, R.id.et_restore_access_transponder_number, "0112233");
        submit(restore);
        assertEquals(restore.getString(R.string.dialog_success_restore_access_title), dialog(restore).getTitle());
        closeDialog(restore);
        assertTrue(restore.isFinishing());
        // The last code the backend issued serves as the new password: authorizing LOGIN with it
        // through NetworkManager must succeed.
        assertTrue(NetworkManager.getInstance().authorize(new Credentials(LOGIN, backend.lastCode())).toBlocking().single().isSuccessful());
    }

    @Test
    public void theCodeScreenLeftAndResumedRunsOneCountdown() throws Exception {
        // The controller is kept so the test can drive the activity's lifecycle itself instead of
        // only reading the activity.
        ActivityController<RestoreAccessActivity> controller = Robolectric.buildActivity(RestoreAccessActivity.class).setup();
        AbstractActivity restore = controller.get();
        settle();
        type(restore, R.id.et_contact, LOGIN);
        click(restore, R.id.btn_send);

        wait(Duration.ofSeconds(30));
        // This cycle of pause, stop, restart, start and resume leaves and returns to the screen
        // while the countdown is half done.
        controller.pause().stop().restart().start().resume();
        // Half a minute later the countdown started on resume still runs.
        wait(Duration.ofSeconds(31));

        // The first test shows that 61 s end a countdown. Here 30 s pass before the resume and 31
        // s after it, 61 s in all, so a chronometer still shown means the countdown was timed from
        // the resume and no earlier one ended it.
        assertEquals(View.VISIBLE, restore.findViewById(R.id.chronometer).getVisibility());
        assertEquals(View.GONE, restore.findViewById(R.id.resend_btn).getVisibility());

        // With a code typed, the countdown runs again on return and ends with the resend button.
        type(restore, R.id.codeEdit, "1234");
        controller.pause().stop().restart().start().resume();
        wait(Duration.ofSeconds(61));
        // 61 s after the second resume the restarted countdown ends and the resend button shows,
        // even with a code already typed into the field.
        assertEquals(View.VISIBLE, restore.findViewById(R.id.resend_btn).getVisibility());
    }

    /**
     * Returns the fragment that the activity's transit manager reports as current; the tests use
     * it to tell which restore step is on screen.
     */
    private static android.app.Fragment current(AbstractActivity activity) {
        return activity.getTransitManager().getCurrentFragment();
    }

    /**
     * setText runs the field's text watchers as typing would, without focus or key events, so
     * screens that react to their input still see the change.
     */
    private static void type(AbstractActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Each click is followed by settle, so the caller's checks see the result of the work the
     * click started.
     */
    private static void click(AbstractActivity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * idleFor advances the main looper's clock by the duration and runs every task that falls due,
     * so countdowns tick without any real waiting.
     */
    private static void wait(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Finds the simple dialog by its tag, DialogType.SIMPLE.name(). If no such dialog is shown the
     * lookup returns null and the next call fails. Otherwise it taps the positive button and
     * settles.
     */
    private static void closeDialog(AbstractActivity activity) throws InterruptedException {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name());
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }
}
