/*
 * Covers PaymentsActivity's entry points and payment flows for guests and logged-in users. home()
 * builds MainActivity, optionally after authorize, and open() builds PaymentsActivity from the
 * intent a click recorded. type() and submit() fill the form and press the fab, and snackbar()
 * reads the Material snackbar text, or null when none is shown. The Google Pay tests set a Wallet
 * test payment token and switch the gateway on the backend field. They use until() because the
 * answer arrives later on.
 */
package com.selrora.whsdapp.view.activity;

import static com.selrora.whsdapp.view.OpenScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.wallet.Wallet;
import com.google.android.material.textfield.TextInputLayout;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.widget.BalanceWidgetProvider;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.payments.GooglePaymentFragment;
import com.selrora.whsdapp.view.fragment.payments.PaymentFragment;
import com.selrora.whsdapp.view.fragment.payments.PaymentTranspondersFragment;
import com.selrora.whsdapp.view.fragment.payments.WebPaymentFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.Start;

public class PaymentsActivityTest extends AppTest {

    @After
    public void clearWallet() {
        // Clears the Wallet test payment after every test, so a token set in one test never
        // reaches the next.
        Wallet.clearTestPayment();
    }

    @Test
    public void addFundsOpensTheTransponderListForAUserAndTheNumberFormForAGuest() throws Exception {
        // A guest's add-funds click leads to the number form (PaymentFragment), while a logged-in
        // user's leads to the transponder list.
        MainActivity guestHome = home(false);
        guestHome.findViewById(R.id.msb_add_funds).performClick();
        assertTrue(current(open(shadowOf(guestHome).getNextStartedActivity())) instanceof PaymentFragment);

        MainActivity home = home(true);
        home.findViewById(R.id.msb_add_funds).performClick();
        assertTrue(current(open(shadowOf(home).getNextStartedActivity())) instanceof PaymentTranspondersFragment);

        // Two more entry points must start PaymentsActivity: the more menu's add_funds item and a
        // tap on the balance widget.
        home.findViewById(R.id.bottom_bar_4tabs).findViewById(R.id.tab_more).performClick();
        Start.settle();
        DialogFragment menu = (DialogFragment) home.getFragmentManager().findFragmentByTag(DialogType.BOTTOM_MAIN_MENU.name());
        menu.getDialog().findViewById(R.id.add_funds).performClick();
        assertEquals(PaymentsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widget = shadowOf(widgets).createWidget(BalanceWidgetProvider.class, R.layout.balance_widget_layout);
        Start.settle();
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.image).performClick();
        // The widget tap's start is recorded on the application, not on home.
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentsActivity.class.getName(), tapped.getComponent().getClassName());
    }

    @Test
    public void aGuestsFormStopsAnAmountOutOfRangeAndANumberOfTheWrongLengthThenOpensThePageByGet() throws Exception {
        MainActivity home = home(false);
        home.findViewById(R.id.msb_add_funds).performClick();
        PaymentsActivity pay = open(shadowOf(home).getNextStartedActivity());
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.gPayButton).getVisibility());

        // "112233" has 6 digits and is refused with the length message in a snackbar; the 10-digit
        // "0000112233" is accepted.
        type(pay, R.id.et_payment_transponder_id, "112233");
        type(pay, R.id.et_payment_amount, "500");
        submit(pay);
        assertEquals(pay.getString(R.string.error_payment_transponder_id_lenght), snackbar(pay));
        type(pay, R.id.et_payment_transponder_id, "0000112233");
        // 99 and 15001 are both refused as TextInputLayout errors on the amount field, while 15000
        // passes below, so the upper limit includes 15000.
        type(pay, R.id.et_payment_amount, "99");
        submit(pay);
        assertEquals(pay.getString(R.string.payment_amount_small), ((TextInputLayout) pay.findViewById(R.id.til_amount)).getError());
        type(pay, R.id.et_payment_amount, "15001");
        submit(pay);
        assertEquals(pay.getString(R.string.payment_amount_large), ((TextInputLayout) pay.findViewById(R.id.til_amount)).getError());
        // Failed validation keeps the number form on screen.
        assertTrue(current(pay) instanceof PaymentFragment);

        type(pay, R.id.et_payment_amount, "15000");
        submit(pay);
        // A valid form switches to WebPaymentFragment, which loads the payment page with pan and
        // amount as query parameters.
        assertTrue(current(pay) instanceof WebPaymentFragment);
        assertEquals("https://mpayment.payments.example?pan=0000112233&amount=15000",
                shadowOf((WebView) pay.findViewById(R.id.wv_payment)).getLastLoadedUrl());
    }

    @Test
    public void googlePayOnTheTransponderListIsRefusedWithTheGatewaysMessageThenPaysAndShowsTheReceipt() throws Exception {
        Wallet.setTestPayment("gpay-token-1");
        MainActivity home = home(true);
        home.findViewById(R.id.msb_add_funds).performClick();
        PaymentsActivity pay = open(shadowOf(home).getNextStartedActivity());
        View gPay = pay.findViewById(R.id.gPayButton);
        // On the logged-in transponder list, the Google Pay button is VISIBLE.
        assertEquals(View.VISIBLE, gPay.getVisibility());

        type(pay, R.id.et_payment_amount, "500");
        gPay.performClick();
        // The gateway does not pay yet, so its own refusal text reaches the snackbar. Both buttons
        // are enabled again and the progress bar is gone, so the user can retry.
        until(() -> snackbar(pay) != null);
        assertEquals("Оплата отклонена банком", snackbar(pay));
        assertTrue(gPay.isEnabled() && pay.findViewById(R.id.fab).isEnabled());
        assertEquals(View.GONE, pay.findViewById(R.id.progressBarPayment).getVisibility());

        backend.setGatewayPays(true);
        gPay.performClick();
        // With the gateway paying, the receipt fragment shows the sum and the transponder number,
        // and accepting it finishes the activity.
        until(() -> current(pay) instanceof GooglePaymentFragment);
        assertEquals("500 руб.", ((TextView) pay.findViewById(R.id.gpaysumm)).getText().toString());
        assertEquals("0000112233", ((TextView) pay.findViewById(R.id.gpaypan)).getText().toString());
        pay.findViewById(R.id.gPayAccept).performClick();
        assertTrue(pay.isFinishing());
        // A home screen built afterwards shows the new balance: 1520.50 + 500 = 2020.50.
        assertEquals("2020.50 руб.", ((TextView) home(false).findViewById(R.id.tv_contract_price)).getText().toString());
    }

    @Test
    public void googlePayWithTheBackendDownShowsTheErrorAndEndsTheProgress() throws Exception {
        Wallet.setTestPayment("gpay-token-3");
        MainActivity home = home(true);
        home.findViewById(R.id.msb_add_funds).performClick();
        PaymentsActivity pay = open(shadowOf(home).getNextStartedActivity());
        type(pay, R.id.et_payment_amount, "500");
        // Stopping the backend before the click makes the request fail with the no-connection
        // message, and the progress bar still ends up gone.
        backend.stop();
        pay.findViewById(R.id.gPayButton).performClick();
        until(() -> snackbar(pay) != null);
        assertEquals(pay.getString(R.string.error_no_connection), snackbar(pay));
        assertEquals(View.GONE, pay.findViewById(R.id.progressBarPayment).getVisibility());
    }

    @Test
    public void googlePayOnTheNumberFormShowsNothingForACancelTheWalletsErrorAndTheGatewaysRefusal() throws Exception {
        Wallet.setTestPayment("gpay-token-2");
        MainActivity home = home(false);
        home.findViewById(R.id.msb_add_funds).performClick();
        PaymentsActivity pay = open(shadowOf(home).getNextStartedActivity());
        View gPay = pay.findViewById(R.id.gPayButton);
        type(pay, R.id.et_payment_transponder_id, "9999999999");
        type(pay, R.id.et_payment_amount, "300");

        // A cancelled result with null data, delivered for request code 911, shows no snackbar at
        // all.
        pay.onActivityResult(911, Activity.RESULT_CANCELED, null);
        Start.settle();
        assertNull(snackbar(pay));

        backend.setGatewayPays(true);
        gPay.performClick();
        until(() -> snackbar(pay) != null);
        // The gateway pays, yet this number draws the gateway's refusal text, and both buttons
        // come back enabled.
        assertEquals("Транспондер не найден", snackbar(pay));
        assertTrue(gPay.isEnabled() && pay.findViewById(R.id.fab).isEnabled());

        // With no test payment set, the Wallet reports an error. One settle is enough to see the
        // message, and the form stays in place.
        Wallet.clearTestPayment();
        gPay.performClick();
        Start.settle();
        assertEquals("Ошибка Google pay", snackbar(pay));
        assertTrue(current(pay) instanceof PaymentFragment);
    }

    @Test
    public void blockedTranspondersAreNotPaid() throws Exception {
        MainActivity home = home(true);
        // Every local transponder is marked BLOCKED and saved through updateTransponder before the
        // payment screen opens.
        for (Transponder transponder : NetworkManager.getInstance().readLocalTransponders().toBlocking().single().getData()) {
            transponder.setStatusRef(Transponder.StatusCode.BLOCKED);
            NetworkManager.getInstance().updateTransponder(transponder).toBlocking().single();
        }
        home.findViewById(R.id.msb_add_funds).performClick();
        PaymentsActivity pay = open(shadowOf(home).getNextStartedActivity());
        type(pay, R.id.et_payment_amount, "500");
        submit(pay);
        // Submitting then shows the unknown-error toast and a SIMPLE dialog, and the transponder
        // list stays current.
        assertEquals(pay.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name()) != null);
        assertTrue(current(pay) instanceof PaymentTranspondersFragment);
    }

    /**
     * Authorizes first only when loggedIn, then builds and settles MainActivity.
     */
    private static MainActivity home(boolean loggedIn) throws Exception {
        if (loggedIn) {
            NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        return home;
    }

    private static PaymentsActivity open(Intent intent) throws Exception {
        PaymentsActivity pay = Robolectric.buildActivity(PaymentsActivity.class, intent).setup().get();
        Start.settle();
        return pay;
    }

    private static android.app.Fragment current(PaymentsActivity pay) {
        return pay.getTransitManager().getCurrentFragment();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Presses the fab, which submits the form, then settles so validation results and fragment
     * switches are visible.
     */
    private static void submit(PaymentsActivity pay) throws Exception {
        pay.findViewById(R.id.fab).performClick();
        Start.settle();
    }

    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null while no snackbar view exists, which the until() conditions and assertNull
        // rely on.
        return text == null ? null : text.getText().toString();
    }
}
