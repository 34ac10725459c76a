/*
 * Covers transponder activation through ActivateTransponderActivity and its code confirmation
 * screen, for a guest and for a logged-in user, plus input checks and server error dialogs. A
 * guest's form starts the confirm screen as a plain activity, and a correct code sends the user to
 * AuthorizationActivity with a new account; a logged-in user's form starts it for a result and
 * both screens finish on success. The helpers fill the form, start any activity from an intent's
 * component name, read dialogs by their DialogType tag and list the account's PANs from the
 * server. backend.lastCode() supplies the code the server last sent.
 */
package com.selrora.whsdapp.view.fragment.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.ActivateTransponderActivity;
import com.selrora.whsdapp.view.activity.AuthorizationActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.host.Start;

public class ActivateTransponderFragmentTest extends AppTest {

    /** The seed's free transponder 6363400000556677, SN 0012340005. */
    private static final String FREE_PAN = "0000556677";
    /**
     * The form takes only trailing digits: ten of the PAN and four of the SN; shorter values such
     * as six or two digits are refused locally.
     */
    private static final String FREE_SN = "0005";

    @Test
    public void aGuestActivatesWithTheTextedCodeAndIsSentToLoginWithTheClearFlag() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.btn_activate_transponder).performClick();
        // For a guest the form opens as a plain activity, not for a result.
        Activity activate = start(shadowOf(main).getNextStartedActivity());
        activate.findViewById(R.id.ivPanNumberHelp).performClick();
        Start.settle();
        assertEquals("Что такое PAN?", helpTitle(activate, DialogType.PAN_DESCRIPTION));
        activate.findViewById(R.id.ivSnNumberHelp).performClick();
        Start.settle();
        // Each help icon opens its own dialog type, so both titles can be checked while both
        // dialogs are open.
        assertEquals("Что такое SN?", helpTitle(activate, DialogType.SN_DESCRIPTION));

        submit(activate, FREE_PAN, FREE_SN, "9110000009");
        Intent confirmIntent = shadowOf(activate).getNextStartedActivity();
        Bundle extras = confirmIntent.getExtras();
        // The ten-digit phone comes out with a +7 prefix, and a guest has no contract, so
        // contract_id is an empty string.
        assertEquals(List.of(FREE_PAN, FREE_SN, "+79110000009", ""), List.of(extras.getString("pan_number"),
                extras.getString("sn_number"), extras.getString("phone_number"), extras.getString("contract_id")));

        Activity confirm = start(confirmIntent);
        // Read before Resend so the test can check that a new code was issued rather than the old
        // one sent again.
        String firstCode = backend.lastCode();
        confirm.findViewById(R.id.bResend).performClick();
        Start.settle();
        assertEquals("Код активации отправлен на номер +79110000009", ShadowToast.getTextOfLatestToast());
        String code = backend.lastCode();
        assertFalse(code.equals(firstCode));
        ((EditText) confirm.findViewById(R.id.etCode)).setText(code);
        confirm.findViewById(R.id.bSend).performClick();
        Start.settle();

        Intent login = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), login.getComponent().getClassName());
        // Compared with equals, so the intent must carry exactly these two flags, which clear the
        // task behind the login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(login.getBundleExtra("EXTRA_START_FRAG_ARGS").getBoolean("EXTRA_SHOULD_CLEAR_DATE_AFTER_LOGIN"));
        // The new account's login is the phone, its password the code.
        NetworkManager.getInstance().authorize(new Credentials("79110000009", code)).toBlocking().single();
        // The new account holds only the activated transponder, returned under its full 16-digit
        // PAN.
        assertEquals(List.of("6363400000556677"), pans());
    }

    @Test
    public void aLoggedInUserActivatesIntoHisContractAndBothScreensClose() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        Activity activate = start(new Intent(main, ActivateTransponderActivity.class));
        EditText phone = activate.findViewById(R.id.etPhoneNumber);
        // A logged-in user's phone is filled in from the account, formatted, and locked, so submit
        // passes null to keep it.
        assertEquals("+7 911 000-00-01", phone.getText().toString());
        assertFalse(phone.isEnabled());

        submit(activate, FREE_PAN, FREE_SN, null);
        // Unlike the guest case, the confirm screen is started for a result and carries the
        // account's contract id.
        Intent confirmIntent = shadowOf(activate).getNextStartedActivityForResult().intent;
        assertEquals("1000012345", confirmIntent.getStringExtra("contract_id"));
        Activity confirm = start(confirmIntent);
        ((EditText) confirm.findViewById(R.id.etCode)).setText(backend.lastCode());
        confirm.findViewById(R.id.bSend).performClick();
        Start.settle();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // Delivering RESULT_OK to the form makes it finish too, so both screens close.
        shadowOf(activate).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        assertTrue(activate.isFinishing());
        // The transponder is added to the user's existing ones, for a total of 3.
        assertEquals(3, pans().size());
        assertTrue(pans().contains("6363400000556677"));
    }

    @Test
    public void wrongInputIsRefusedAndEachErrorAnswerShowsItsDialog() throws Exception {
        // The MainActivity is only built, never set up; it serves as the Context for the intent.
        Activity activate = start(new Intent(Robolectric.buildActivity(MainActivity.class).get(), ActivateTransponderActivity.class));
        submit(activate, "556677", FREE_SN, "9110000009");
        // Input errors are caught before any request and shown as toasts; server refusals below
        // come as SIMPLE dialogs.
        assertEquals("Введите последние цифры PAN и SN транспондера", ShadowToast.getTextOfLatestToast());
        submit(activate, FREE_PAN, "05", "9110000009");
        assertEquals("Введите последние цифры PAN и SN транспондера", ShadowToast.getTextOfLatestToast());
        submit(activate, FREE_PAN, FREE_SN, "91100000");
        assertEquals("Проверьте номер телефона", ShadowToast.getTextOfLatestToast());

        submit(activate, "0000999999", FREE_SN, "9110000009");
        assertEquals("Транспондер с такими PAN и SN не найден", errorDialog(activate));
        submit(activate, "0000112233", "0001", "9110000009");
        assertEquals("Транспондер уже активирован", errorDialog(activate));
        // Another account's transponder, with a phone of a third one.
        submit(activate, "0000990011", "0004", "9110000001");
        assertEquals("Этот номер телефона нельзя использовать для активации", errorDialog(activate));

        submit(activate, FREE_PAN, FREE_SN, "9110000009");
        Activity confirm = start(shadowOf(activate).getNextStartedActivity());
        ((EditText) confirm.findViewById(R.id.etCode)).setText("000000");
        confirm.findViewById(R.id.bSend).performClick();
        Start.settle();
        // An unknown code is refused by the server with a dialog on the confirm screen.
        assertEquals("Неверный код подтверждения", errorDialog(confirm));
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Start.settle();
        return activity;
    }

    /** Fills the form (a null phone keeps the one shown) and taps Accept. */
    private static void submit(Activity activate, String pan, String sn, String phone) throws Exception {
        ((EditText) activate.findViewById(R.id.etPanLastNumbers)).setText(pan);
        ((EditText) activate.findViewById(R.id.etSnLastNumbers)).setText(sn);
        if (phone != null) {
            ((EditText) activate.findViewById(R.id.etPhoneNumber)).setText(phone);
        }
        // Tapping Accept sends the form only after the local checks pass, which is why the bad
        // inputs above leave a toast.
        activate.findViewById(R.id.bAccept).performClick();
        Start.settle();
    }

    private static String helpTitle(Activity activity, DialogType type) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.name());
        return ((MaterialDialog) dialog.getDialog()).getTitleView().getText().toString();
    }

    private static String errorDialog(Activity activity) {
        // Each error dialog uses the same SIMPLE tag, so it is read and then dismissed.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name());
        String message = ((MaterialDialog) dialog.getDialog()).getContentView().getText().toString();
        dialog.dismiss();
        // Runs the dismissal at once; otherwise the next lookup by the same tag could still find
        // this dialog.
        activity.getFragmentManager().executePendingTransactions();
        return message;
    }

    private static List<String> pans() {
        List<String> pans = new ArrayList<>();
        // Asks the server for the transponders of whichever account is authorized at that moment.
        for (Transponder t : NetworkManager.getInstance().transponderInfoFromNetwork().toBlocking().single().getData()) {
            pans.add(t.getPan());
        }
        return pans;
    }
}
