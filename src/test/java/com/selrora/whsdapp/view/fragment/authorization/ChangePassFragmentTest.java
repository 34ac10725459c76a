/*
 * Covers password change from settings with ChangePasswordActivity: a successful change checked by
 * logging in with the new password, local confirmation matching and button enabling, a wrong old
 * password, and a network timeout. The timeout test swaps NetworkManager's private api field for a
 * proxy that fails every call, and always puts the served object back in finally because the
 * manager is a shared instance. Fields are typed through the EditText inside each
 * ChangePassEdittext.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import static com.selrora.whsdapp.view.OpenScreens.shows;
import static com.selrora.whsdapp.view.OpenScreens.until;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.message;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.next;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.openSettings;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.positive;
import static com.selrora.whsdapp.view.fragment.settings.SettingsFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.textfield.TextInputLayout;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.ChangePasswordActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.view.ChangePassEdittext;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;

import rx.Observable;
import stub.host.Start;

public class ChangePassFragmentTest extends AppTest {

    @Test
    public void theRightOldPasswordChangesItOnTheServer() throws Exception {
        ChangePasswordActivity activity = openChangePassword();
        type(activity, R.id.et_old_password, PASSWORD);
        type(activity, R.id.et_new_password, "Novyi2025");
        type(activity, R.id.et_confirm_new_password, "Novyi2025");
        view(activity, R.id.change_pass_button).performClick();
        Start.settle();

        // Success is announced in a SIMPLE dialog; the screen only finishes after its positive
        // button is pressed.
        assertEquals("Пароль успешно изменён", message(activity, DialogType.SIMPLE));
        positive(activity, DialogType.SIMPLE);
        assertTrue(activity.isFinishing());
        assertTrue(NetworkManager.getInstance().authorize(new Credentials(LOGIN, "Novyi2025")).toBlocking().single().isSuccessful());
    }

    @Test
    public void theConfirmationMustMatchAndAWrongOldPasswordShowsItsDialog() throws Exception {
        ChangePasswordActivity activity = openChangePassword();
        type(activity, R.id.et_new_password, "Novyi2025");
        type(activity, R.id.et_confirm_new_password, "Novyi2026");
        // The mismatch is flagged as the confirmation is typed, through the error state of the
        // field's TextInputLayout.
        assertTrue(confirmationError(activity));
        type(activity, R.id.et_confirm_new_password, "Novyi2025");
        assertFalse(confirmationError(activity));
        // Matching new passwords are not enough: the button stays disabled while the old password
        // is empty.
        assertFalse(view(activity, R.id.change_pass_button).isEnabled());

        type(activity, R.id.et_old_password, "Wrong2024");
        assertTrue(view(activity, R.id.change_pass_button).isEnabled());
        view(activity, R.id.change_pass_button).performClick();
        Start.settle();
        assertEquals(activity.getString(R.string.change_pass_error_dialog_label), message(activity, DialogType.SIMPLE));
        assertFalse(activity.isFinishing());
        // The failed attempt left the server untouched, so the original password still logs in.
        assertTrue(NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single().isSuccessful());
    }

    @Test
    public void aTimedOutChangeShowsAnError() throws Exception {
        ChangePasswordActivity activity = openChangePassword();
        Field api = NetworkManager.class.getDeclaredField("api");
        api.setAccessible(true);
        // Kept so the finally block can restore it; leaving the proxy in place would break every
        // later network call.
        Object served = api.get(NetworkManager.getInstance());
        api.set(NetworkManager.getInstance(), Proxy.newProxyInstance(api.getType().getClassLoader(), new Class<?>[]{api.getType()},
                (proxy, method, arguments) -> Observable.error(new SocketTimeoutException())));
        try {
            type(activity, R.id.et_old_password, PASSWORD);
            type(activity, R.id.et_new_password, "Novyi2025");
            type(activity, R.id.et_confirm_new_password, "Novyi2025");
            view(activity, R.id.change_pass_button).performClick();
            // The failure surfaces asynchronously, so the test waits until the generic error text
            // appears anywhere in the window.
            until(() -> shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_unknown)));
        } finally {
            api.set(NetworkManager.getInstance(), served);
        }
    }

    /**
     * Opens settings as the test user and follows the row into the change screen.
     */
    private static ChangePasswordActivity openChangePassword() throws Exception {
        MainActivity settings = openSettings(LOGIN, PASSWORD);
        view(settings, R.id.changePassword).performClick();
        return next(settings, ChangePasswordActivity.class);
    }

    private static void type(ChangePasswordActivity activity, int field, String text) {
        ((ChangePassEdittext) view(activity, field)).getEditText().setText(text);
    }

    private static boolean confirmationError(ChangePasswordActivity activity) {
        // The error flag lives on the TextInputLayout inside the custom view, found by
        // R.id.input_layout.
        return ((TextInputLayout) view(activity, R.id.et_confirm_new_password).findViewById(R.id.input_layout)).isErrorEnabled();
    }
}
