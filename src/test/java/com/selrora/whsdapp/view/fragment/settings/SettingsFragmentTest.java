/*
 * Exercises the settings screen of the main activity against the test backend: profile fields,
 * push switches, auto-payment rows, login change, PIN rows and the rules page. openSettings logs
 * in when given a login, builds MainActivity and reaches SettingsFragment through the bottom bar's
 * more tab and its menu dialog. Passing null keeps the existing session and stored preferences.
 * The static helpers find views inside the current fragment of the activity's transit manager, and
 * find dialogs by their DialogType name. Every step that changes the screen is followed by
 * Start.settle before anything is read, and server-side results are read back through
 * NetworkManager's blocking calls.
 */
package com.selrora.whsdapp.view.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.PushParams;
import com.selrora.whsdapp.model.enums.PinCodeActionType;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.RequestPushParams;
import com.selrora.whsdapp.model.network.ResultAutoPayParams;
import com.selrora.whsdapp.view.activity.AbstractActivity;
import com.selrora.whsdapp.view.activity.ChangePhoneActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stub.host.Start;

public class SettingsFragmentTest extends AppTest {

    @Test
    public void theHomeToolbarsSettingsItemShowsTheProfileAndTheOptionsCount() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        ((Toolbar) view(activity, R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_setting, 0);
        Start.settle();

        assertTrue(activity.getTransitManager().getCurrentFragment() instanceof SettingsFragment);
        assertEquals("Иванов Иван Иванович", text(activity, R.id.name));
        assertEquals("ivanov", text(activity, R.id.login));
        assertEquals("ivanov@mail.example", text(activity, R.id.email));
        assertEquals("+7 (911) 000-00-01", text(activity, R.id.phone));
        assertEquals("1", text(activity, R.id.countOptionsTv));
    }

    @Test
    public void eachPushSwitchSendsItsValueAndTheScreenTakesItBackFromTheServer() throws Exception {
        MainActivity activity = openSettings(LOGIN, PASSWORD);
        int[] switches = {R.id.pushParamCreditSwitch, R.id.pushParamDebitSwitch, R.id.pushParamLowBalanceSwitch,
                R.id.pushParamMessageSwitch, R.id.pushParamNewsSwitch};
        // seed is the starting state of each switch, in the order of switches; each click in the
        // loop flips one switch.
        boolean[] seed = {true, true, false, true, true};
        for (int i = 0; i < switches.length; i++) {
            assertEquals(seed[i], ((Checkable) view(activity, switches[i])).isChecked());
            view(activity, switches[i]).performClick();
        }
        Start.settle();
        for (int i = 0; i < switches.length; i++) {
            // Switch i maps to server param id i + 2, so the five switches use ids 2 to 6. A
            // switch that started on must now read Off: for example the low-balance switch, index
            // 2, started false and must read On under id 4.
            assertEquals(seed[i] ? "Off" : "On", serverPush(String.valueOf(i + 2)));
        }

        // Clearing the local copy and reopening without a new login means the switches can only
        // show what the screen reads from the server, so all five must show the flipped state.
        NetworkManager.getInstance().clearPushParamsLocally();
        activity = openSettings(null, null);
        for (int i = 0; i < switches.length; i++) {
            assertEquals(!seed[i], ((Checkable) view(activity, switches[i])).isChecked());
        }
    }

    @Test
    public void theAutoPaymentRowsSetTheServersParamsTheSwitchClearsThemAndHomeShowsIt() throws Exception {
        MainActivity activity = openSettings(LOGIN, PASSWORD);
        assertTrue(((Checkable) view(activity, R.id.autoPaymentParam)).isChecked());
        assertEquals("1000 руб.", text(activity, R.id.autoPaymentSumLabelTv));

        // Each edit types a value into the row's dialog and confirms it. The values are then
        // compared both with the server's params and with the labels, which show the number
        // followed by руб.
        edit(activity, R.id.autoPaymentSumContainer, DialogType.EDIT_AUTO_PAYMENT, "1500");
        edit(activity, R.id.autoPaymentThresholdContainer, DialogType.EDIT_DIGITS, "400");
        edit(activity, R.id.autoPaymentLimitContainer, DialogType.EDIT_DIGITS, "6000");
        ResultAutoPayParams server = serverAutoPay();
        assertEquals(1500, server.amount);
        assertEquals(400, server.balanceThreshold);
        assertEquals(6000, server.maxAmountMonth);
        assertEquals("1500 руб.", text(activity, R.id.autoPaymentSumLabelTv));
        assertEquals("400 руб.", text(activity, R.id.autoPaymentThresholdLabelTv));
        assertEquals("6000 руб.", text(activity, R.id.autoPaymentLimitLabelTv));
        // homeAutoPayment leaves the settings, so the next click starts from the home screen.
        assertEquals("Включён", homeAutoPayment(activity));

        // The home auto payment button leads back to the settings, where the switch is then turned
        // off.
        view(activity, R.id.msb_auto_payments).performClick();
        Start.settle();
        view(activity, R.id.autoPaymentParam).performClick();
        Start.settle();
        server = serverAutoPay();
        // Turning the switch off must zero all three params on the server; a sum of 0 checks this
        // only while none of them is negative.
        assertEquals(0, server.amount + server.balanceThreshold + server.maxAmountMonth);
        assertEquals(View.GONE, view(activity, R.id.autoPaymentContainer).getVisibility());
        assertEquals("Выключен", homeAutoPayment(activity));
    }

    @Test
    public void aRefusedOrEmptyAutoPaymentValueIsNotStoredAndTheSwitchNeedsACardAndAPhone() throws Exception {
        MainActivity activity = openSettings(LOGIN, PASSWORD);
        // An empty value is not sent, and the dialog stays open.
        edit(activity, R.id.autoPaymentSumContainer, DialogType.EDIT_AUTO_PAYMENT, "");
        assertTrue(dialog(activity, DialogType.EDIT_AUTO_PAYMENT).getDialog().isShowing());
        dialog(activity, DialogType.EDIT_AUTO_PAYMENT).dismiss();

        edit(activity, R.id.autoPaymentSumContainer, DialogType.EDIT_AUTO_PAYMENT, "50");
        // 50 is outside the accepted range, so a SIMPLE message dialog explains this while the
        // label and the stored amount both stay at 1000.
        assertEquals("Сумма автоплатежа должна быть от 100 до 15000 руб.", message(activity, DialogType.SIMPLE));
        assertEquals("1000 руб.", text(activity, R.id.autoPaymentSumLabelTv));
        assertEquals(1000, Preference.getAutoPayAmount());

        // The session expires: the refused clear keeps the stored params.
        backend.reset();
        view(activity, R.id.autoPaymentParam).performClick();
        Start.settle();
        assertEquals(1000, Preference.getAutoPayAmount());

        // A fresh login restores the session. The first click turns auto payment off, so the next
        // click tries to turn it back on.
        activity = openSettings(LOGIN, PASSWORD);
        view(activity, R.id.autoPaymentParam).performClick();
        Start.settle();
        // The same account as one without a phone.
        Preference.setUserPhone("");
        // Turning it on with an empty stored phone must start ChangePhoneActivity and leave the
        // switch off.
        view(activity, R.id.autoPaymentParam).performClick();
        assertEquals(ChangePhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(((Checkable) view(activity, R.id.autoPaymentParam)).isChecked());

        // The second account has no linked card, so turning the switch on shows the
        // no-linked-cards message and the switch stays off.
        activity = openSettings("petrova", "Petrova2024");
        view(activity, R.id.autoPaymentParam).performClick();
        Start.settle();
        assertEquals(activity.getString(R.string.dialog_no_linked_cards), message(activity, DialogType.SIMPLE));
        assertFalse(((Checkable) view(activity, R.id.autoPaymentParam)).isChecked());
    }

    @Test
    public void theLoginIsChangedOnTheServerAndItsErrorsShowTheirMessages() throws Exception {
        MainActivity activity = openSettings(LOGIN, PASSWORD);
        // A too-short login gets a format error, and another account's login gets a change error.
        // Both messages are found among the window's visible texts, and the label keeps the old
        // login.
        edit(activity, R.id.login, DialogType.EDIT_LOGIN, "ab");
        assertTrue(texts(activity).contains("Недопустимый формат логина"));
        edit(activity, R.id.login, DialogType.EDIT_LOGIN, "petrova");
        assertTrue(texts(activity).contains("Сменить логин невозможно"));
        assertEquals("ivanov", text(activity, R.id.login));

        edit(activity, R.id.login, DialogType.EDIT_LOGIN, "ivanov.i");
        assertEquals("ivanov.i", text(activity, R.id.login));
        // The server profile must hold the new login, not just the label.
        assertEquals("ivanov.i", NetworkManager.getInstance().userProfile().toBlocking().single().getData().get(0).getLogin());
    }

    @Test
    public void thePinRowsStartThePinScreenAndTheDelayRowStoresTheInterval() throws Exception {
        MainActivity activity = openSettings(LOGIN, PASSWORD);
        // The delay row stays hidden while no PIN is stored.
        assertEquals(View.GONE, view(activity, R.id.pinDelayContainer).getVisibility());
        view(activity, R.id.pinCodeSwitch).performClick();
        // The switch first asks for confirmation in a SIMPLE dialog. Its positive button starts
        // PinCodeActivity with CREATE put under EXTRA_ACTION_TYPE inside the EXTRA_START_FRAG_ARGS
        // bundle.
        positive(activity, DialogType.SIMPLE);
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinCodeActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(PinCodeActionType.CREATE, pin.getBundleExtra("EXTRA_START_FRAG_ARGS").getSerializable("EXTRA_ACTION_TYPE"));

        // A stored PIN with the current time as its last activity makes the reopened screen offer
        // EDIT on the row and DELETE on the switch.
        Preference.setPinCode("1234");
        Preference.setPinCodeLastActiveMillis(System.currentTimeMillis());
        activity = openSettings(null, null);
        view(activity, R.id.pinCodeContainer).performClick();
        positive(activity, DialogType.SIMPLE);
        pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinCodeActionType.EDIT, pin.getBundleExtra("EXTRA_START_FRAG_ARGS").getSerializable("EXTRA_ACTION_TYPE"));
        view(activity, R.id.pinCodeSwitch).performClick();
        positive(activity, DialogType.SIMPLE);
        pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinCodeActionType.DELETE, pin.getBundleExtra("EXTRA_START_FRAG_ARGS").getSerializable("EXTRA_ACTION_TYPE"));

        view(activity, R.id.pinDelayContainer).performClick();
        Start.settle();
        ListView list = ((AlertDialog) dialog(activity, DialogType.PIN_CODE_DELAY).getDialog()).getListView();
        // Item 2 of the delay list is 30 minutes, stored in milliseconds: 30 * 60 * 1000 =
        // 1800000, and the label shows it in words.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Start.settle();
        assertEquals(30 * 60 * 1000, Preference.getPinCodeInterval());
        assertEquals("30 минут", text(activity, R.id.pinDelay));
    }

    @Test
    public void theRulesRowShowsTheTerms() throws Exception {
        MainActivity activity = openSettings(LOGIN, PASSWORD);
        view(activity, R.id.rules).performClick();
        Start.settle();
        assertTrue(activity.getTransitManager().getCurrentFragment() instanceof RulesFragment);
        assertTrue(text(activity, R.id.text_info).startsWith("Правила пользования мобильным приложением"));
    }

    /** Logs in (unless login is null), starts the program and opens the settings from the "more" menu. */
    public static MainActivity openSettings(String login, String password) throws Exception {
        if (login != null) {
            NetworkManager.getInstance().authorize(new Credentials(login, password)).toBlocking().single();
        }
        // setup takes the activity through create, start and resume, so its views exist before the
        // tab is clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        activity.findViewById(R.id.bottom_bar_4tabs).findViewById(R.id.tab_more).performClick();
        Start.settle();
        dialog(activity, DialogType.BOTTOM_MAIN_MENU).getDialog().findViewById(R.id.settings).performClick();
        Start.settle();
        // The helper fails straight away if the menu did not lead to SettingsFragment, so the
        // tests only begin from the settings screen.
        assertTrue(activity.getTransitManager().getCurrentFragment() instanceof SettingsFragment);
        return activity;
    }

    /** Builds the activity the given one started last, as the app started it. */
    public static <A extends android.app.Activity> A next(android.app.Activity from, Class<A> type) throws Exception {
        // Each call takes the next recorded intent off the shadow's queue, so two calls read two
        // different starts. The assertion fails if that intent targets another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        Start.settle();
        return activity;
    }

    /** Taps a row, types the value into the edit dialog it opens and presses its OK. */
    private static void edit(MainActivity activity, int row, DialogType type, String value) throws Exception {
        view(activity, row).performClick();
        Start.settle();
        DialogFragment dialog = dialog(activity, type);
        ((EditText) dialog.getDialog().findViewById(R.id.edit_text_value)).setText(value);
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        Start.settle();
    }

    public static DialogFragment dialog(android.app.Activity activity, DialogType type) {
        // Dialogs are attached with their DialogType name as the fragment tag; this returns null
        // when no such dialog is attached.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.name());
    }

    public static void positive(android.app.Activity activity, DialogType type) throws Exception {
        // Settles first so that a dialog queued by an earlier click is shown before its button is
        // pressed.
        Start.settle();
        ((MaterialDialog) dialog(activity, type).getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle();
    }

    public static String message(android.app.Activity activity, DialogType type) {
        return ((MaterialDialog) dialog(activity, type).getDialog()).getContentView().getText().toString();
    }

    public static View view(android.app.Activity activity, int id) {
        // Looks only inside the transit manager's current fragment, so after navigation the same
        // id is looked up in the new fragment's views.
        return ((AbstractActivity) activity).getTransitManager().getCurrentFragment().getView().findViewById(id);
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The texts the activity's window shows (a snackbar's among them). */
    public static List<String> texts(android.app.Activity activity) {
        List<String> out = new ArrayList<>();
        // Starts at the decor view so that views outside the fragment, such as a snackbar, are
        // collected as well.
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Only TextViews that are shown count, so hidden views cannot match. Buttons and edit
        // fields extend TextView and are included too.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        // Walks the children depth-first, so texts come out in layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Back from the settings to the home screen: the status its auto payment view shows. */
    private static String homeAutoPayment(MainActivity activity) throws Exception {
        // back leaves the settings, so view then looks inside the home fragment.
        activity.getTransitManager().back();
        Start.settle();
        return ((TextView) view(activity, R.id.mcv_auto_payment_view).findViewById(R.id.statusTv)).getText().toString();
    }

    private static ResultAutoPayParams serverAutoPay() {
        return NetworkManager.getInstance().getAutoPayParams().toBlocking().single().getData();
    }

    private static String serverPush(String code) {
        // Returns the value of the param whose id matches code, or null when the server lists no
        // such param.
        for (PushParams p : NetworkManager.getInstance().getPushParams(new RequestPushParams()).toBlocking().single().getData()) {
            if (p.getId().equals(code)) {
                return p.getValue();
            }
        }
        return null;
    }
}
