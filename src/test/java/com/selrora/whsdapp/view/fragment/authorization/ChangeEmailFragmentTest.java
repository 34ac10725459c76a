/*
 * Changes the account e-mail from settings: a confirmation dialog opens ChangeEmailActivity, the
 * new address moves it to CodeChangeEmailFragment, and a code finishes the change on the server.
 * It also checks that once a resend is done the earlier code is refused and only the latest code
 * is accepted.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.next;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.openSettings;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.positive;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.view.activity.ChangeEmailActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.Test;

import java.time.Duration;

import stub.host.Start;

public class ChangeEmailFragmentTest extends AppTest {

    @Test
    public void aNewEmailIsConfirmedWithTheCodeSentAgainToIt() throws Exception {
        MainActivity settings = openSettings(LOGIN, PASSWORD);
        view(settings, R.id.email).performClick();
        // The settings row first asks for confirmation in a SIMPLE dialog; its positive button
        // opens the change screen.
        positive(settings, DialogType.SIMPLE);
        ChangeEmailActivity activity = next(settings, ChangeEmailActivity.class);
        ((EditText) view(activity, R.id.edit_text)).setText("ivan@new.example");
        view(activity, R.id.change_email_button).performClick();
        Start.settle();
        assertTrue(activity.getTransitManager().getCurrentFragment() instanceof CodeChangeEmailFragment);
        String first = backend.lastCode();

        // Moving the main looper clock 61 seconds is enough for the resend button to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, view(activity, R.id.resend_btn).getVisibility());
        view(activity, R.id.resend_btn).performClick();
        Start.settle();
        ((EditText) view(activity, R.id.codeEdit)).setText(first);
        view(activity, R.id.acceptBtn).performClick();
        Start.settle();
        assertFalse(activity.isFinishing());

        ((EditText) view(activity, R.id.codeEdit)).setText(backend.lastCode());
        view(activity, R.id.acceptBtn).performClick();
        Start.settle();
        assertTrue(activity.isFinishing());
        assertEquals("ivan@new.example", NetworkManager.getInstance().userProfile().toBlocking().single().getData().get(0).getEmail());
    }
}
