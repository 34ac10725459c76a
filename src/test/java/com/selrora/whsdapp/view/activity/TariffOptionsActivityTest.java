/*
 * Drives the tariff option screens end to end against the backend: the catalogue reached from
 * home, connecting an option to a transponder, the final screen with its rules link, and the
 * connected list reached from settings. It also covers recreation, a failed options fetch, no
 * network, and a card rebound without a price. Each test logs in through NetworkManager, builds
 * the activity with Robolectric and calls Start.settle after each step before asserting. The
 * static helpers are shared: current checks which fragment the transit manager shows, dialog finds
 * the showing SIMPLE dialog, and row and texts force a fixed layout so rows exist to read.
 */
package com.selrora.whsdapp.view.activity;

import static com.selrora.whsdapp.view.OpenScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.ConnectedTariffModel;
import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.adapter.TariffOptionsAdapter;
import com.selrora.whsdapp.view.adapter.TranspondersConnectOptionAdapter;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.settings.RulesFragment;
import com.selrora.whsdapp.view.fragment.tariffoptions.ConnectedTariffOptionListFragment;
import com.selrora.whsdapp.view.fragment.tariffoptions.TariffConnectFinalFragment;
import com.selrora.whsdapp.view.fragment.tariffoptions.TariffOptionConnectFragment;
import com.selrora.whsdapp.view.holder.TariffOptionHolder;
import com.selrora.whsdapp.view.view.CompositeTariffButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.host.Start;

public class TariffOptionsActivityTest extends AppTest {

    @Test
    public void theCatalogueFromHomeConnectsAnOptionToATransponderAndListsItAsConnected() throws Exception {
        login(LOGIN, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        // The started helper taps home's tariff options button and builds the activity from the
        // intent that tap recorded.
        TariffOptionsActivity options = started(main, R.id.msb_tariff_options);

        RecyclerView catalogue = options.findViewById(R.id.tariff_options_recycler);
        // The catalogue loads asynchronously, so the test waits for any items instead of using a
        // fixed delay.
        until(() -> catalogue.getAdapter().getItemCount() > 0);
        // The names and their order come from the backend's catalogue.
        assertEquals(Arrays.asList("Скидка 10%", "Скидка 25%", "Скидка 50%", "Безлимит", "Скидка 10% для грузовых"),
                texts(catalogue, R.id.tariff_option_name));
        View card = row(catalogue, 0);
        card.findViewById(R.id.header_container).performClick();
        // Idling the main looper for 400 ms lets any delayed expansion work run, so the measured
        // height is final.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(card.findViewById(R.id.content_container).getHeight() > 0);
        card.findViewById(R.id.header_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A second tap on the same header collapses the content back to a height of zero.
        assertEquals(0, card.findViewById(R.id.content_container).getHeight());

        // Tapping connect on the second card opens the connect screen with that option already
        // chosen, which is why the matching car button is checked.
        row(catalogue, 1).findViewById(R.id.tariff_option_connect).performClick();
        Start.settle();
        View screen = current(options, TariffOptionConnectFragment.class).getView();
        assertTrue(((CompositeTariffButton) screen.findViewById(R.id.radio_car_25)).mRadioButton.isChecked());
        RecyclerView transponders = screen.findViewById(R.id.rv_transponders);
        // The test waits for the transponder list to become enabled before it taps a row.
        until(() -> transponders.isEnabled());
        row(transponders, 0).findViewById(R.id.transponder_view).performClick();
        Start.settle();
        // With the option preselected, choosing one transponder is enough to enable connect.
        assertTrue(screen.findViewById(R.id.connectBtn).isEnabled());
        screen.findViewById(R.id.connectBtn).performClick();
        Start.settle();

        screen = current(options, TariffConnectFinalFragment.class).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tariffName).getVisibility());
        assertEquals("Стоимость: 900 руб.", ((TextView) screen.findViewById(R.id.tariffPrice)).getText().toString());
        // The end date is formatted as the start date is: "00:00 | 01 февраля".
        String end = ((TextView) screen.findViewById(R.id.tariff_end_date)).getText().toString();
        // The pattern accepts any two-digit hour and minute and any month word, so the check does
        // not depend on when the test runs.
        assertTrue(end, end.matches("Действует до \\d\\d:\\d\\d \\| \\d\\d \\p{L}+"));
        TextView footer = screen.findViewById(R.id.footer);
        ((Spanned) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class)[0].onClick(footer);
        Start.settle();
        TextView rules = current(options, RulesFragment.class).getView().findViewById(R.id.text_info);
        // Non-empty rules text means the rules fragment received its content.
        assertTrue(rules.getText().length() > 0);
        // Robolectric's back press finishes the activity instead of popping the fragments.
        options.getTransitManager().back();
        Start.settle();
        // After going back, the final fragment is current again, and the test reads its view
        // afresh.
        screen = current(options, TariffConnectFinalFragment.class).getView();

        // One tap toggles autoRenew away from its default; the new request later shows in the
        // connected list with auto-renew off.
        screen.findViewById(R.id.autoRenew).performClick();
        screen.findViewById(R.id.connectBtn).performClick();
        // dialog returns null until the success dialog is showing, so this polls until the request
        // has been answered.
        until(() -> dialog(options) != null);
        MaterialDialog success = dialog(options);
        assertEquals("Заявка на подключение опции принята", success.getContentView().getText().toString());
        success.getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle();

        RecyclerView connected = current(options, ConnectedTariffOptionListFragment.class).getView().findViewById(R.id.rv_options);
        // Two rows are expected: the option already active for this account and the request just
        // made, in that order.
        until(() -> connected.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Скидка 10%", "Скидка 25%"), texts(connected, R.id.tariff_option_name));
        assertEquals(Arrays.asList("Активна", "Заявка"), texts(connected, R.id.tariff_option_status));
        assertTrue(((CompoundButton) row(connected, 0).findViewById(R.id.autoRenew)).isChecked());
        assertFalse(((CompoundButton) row(connected, 1).findViewById(R.id.autoRenew)).isChecked());
    }

    @Test
    public void theConnectedListFromSettingsTogglesAutoRenewAndCancelsARequestedOption() throws Exception {
        // This second account's only connected option is a pending request.
        login("petrova", "Petrova2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        // Home's auto-payments button opens settings, where the connected-options row is.
        main.findViewById(R.id.msb_auto_payments).performClick();
        Start.settle();
        TariffOptionsActivity options = started(main, R.id.connectedOptionsContainer);
        ConnectedTariffOptionListFragment list = current(options, ConnectedTariffOptionListFragment.class);
        RecyclerView connected = list.getView().findViewById(R.id.rv_options);
        until(() -> connected.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Скидка 25%"), texts(connected, R.id.tariff_option_name));
        assertEquals(Arrays.asList("Заявка"), texts(connected, R.id.tariff_option_status));

        CompoundButton renew = row(connected, 0).findViewById(R.id.autoRenew);
        assertFalse(renew.isChecked());
        renew.performClick();
        Start.settle();
        // Reading the list back from the backend confirms the switch sent the change, from 0 to 1,
        // rather than only redrawing.
        assertEquals(1, connectedOptions().get(0).getAutoRenew());

        row(connected, 0).findViewById(R.id.abolitionBtn).performClick();
        Start.settle();
        // Cancelling asks for confirmation first; the option is removed only after the positive
        // button.
        MaterialDialog confirm = dialog(options);
        assertEquals("Отключить тарифную опцию?", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        until(() -> connected.getAdapter().getItemCount() == 0);
        // Once the last row is gone, the list shows its empty state.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.emptyStateContainer).getVisibility());
        // The backend's list is empty as well, so the cancellation reached it.
        assertTrue(connectedOptions().isEmpty());
    }

    @Test
    public void withNothingStoredTheConnectScreenTakesTheOptionsOfTheNetworksTransponders() throws Exception {
        login(LOGIN, PASSWORD);
        // Started directly with the connect extra and with nothing stored, so the screen has to
        // fetch the transponders, two of them, from the network.
        TariffOptionsActivity options = Robolectric.buildActivity(TariffOptionsActivity.class, connectScreen()).setup().get();
        View screen = current(options, TariffOptionConnectFragment.class).getView();
        RecyclerView transponders = screen.findViewById(R.id.rv_transponders);
        until(() -> transponders.getAdapter().getItemCount() == 2);
        // Settling after the rows appear lets the per-transponder option data arrive before a row
        // is tapped.
        Start.settle();
        row(transponders, 0).findViewById(R.id.transponder_view).performClick();
        Start.settle();
        CompositeTariffButton car10 = screen.findViewById(R.id.radio_car_10);
        CompositeTariffButton car25 = screen.findViewById(R.id.radio_car_25);
        // 10% is active on this transponder, 25% can be connected.
        assertTrue(car10.isDisabled);
        car25.mRadioButton.performClick();
        // Choosing the option that can still be connected enables connect.
        assertTrue(screen.findViewById(R.id.connectBtn).isEnabled());

        // A transponder whose options have not arrived yet leaves no wait dialog and no selection.
        Field tariffData = TariffOptionConnectFragment.class.getDeclaredField("tariffData");
        tariffData.setAccessible(true);
        ((Map<?, ?>) tariffData.get(current(options, TariffOptionConnectFragment.class)))
                .remove(((TranspondersConnectOptionAdapter) transponders.getAdapter()).getData().get(1));
        row(transponders, 1).findViewById(R.id.transponder_view).performClick();
        Start.settle();
        // The latest dialog shown must not still be showing, so no wait dialog was left open by
        // the tap.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Moving to a transponder with no data drops the earlier selection, so connect is disabled
        // again.
        assertFalse(screen.findViewById(R.id.connectBtn).isEnabled());
    }

    @Test
    public void theConnectedListShowsItsRowsAgainOnceTheScreenIsRecreated() throws Exception {
        login(LOGIN, PASSWORD);
        // The transponders stored, as the home screen leaves them.
        NetworkManager.getInstance().getTransponderInfo().toBlocking().last();
        ActivityController<TariffOptionsActivity> controller = Robolectric.buildActivity(TariffOptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TariffOptionsActivity.class)
                        .putExtra(TariffOptionsActivity.EXTRA_SHOULD_START_CONNECTED_LIST_SCREEN, true)).setup();
        Start.settle();
        // recreate destroys the activity and builds it again, so the fragment must reload its rows
        // and not keep the old ones.
        controller.recreate();
        RecyclerView connected = current(controller.get(), ConnectedTariffOptionListFragment.class).getView().findViewById(R.id.rv_options);
        // Just after recreation the adapter may not be set yet, so the wait checks it for null
        // first.
        until(() -> connected.getAdapter() != null && connected.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Скидка 10%"), texts(connected, R.id.tariff_option_name));
    }

    @Test
    public void theConnectScreensWaitDialogGoesWhenTheOptionsCannotBeFetched() throws Exception {
        login(LOGIN, PASSWORD);
        TariffOptionsActivity options;
        // The stand-in answers nothing while the test holds it, so the screen opens on the stored
        // list (empty). Then the network's list reaches the app, which stores it, and the stand-in
        // stops before the options are asked for.
        synchronized (backend) {
            options = Robolectric.buildActivity(TariffOptionsActivity.class, connectScreen()).setup().get();
        }
        // Polls at most 200 times at 50 ms, about 10 seconds, and stops as soon as the
        // transponders are stored.
        for (int i = 0; i < 200 && DataBaseGateway.getInstance().getTransponders().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Stopping the backend now makes the options request that follows fail.
        backend.stop();
        Start.settle();
        // Every dialog shown is checked, not only the latest, and a failure needs a showing
        // MaterialDialog whose text is the wait string, so other dialogs do not count.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof MaterialDialog && shown.isShowing()
                    && options.getString(R.string.wait).equals(((MaterialDialog) shown).getContentView().getText().toString()));
        }
    }

    @Test
    public void withoutANetworkTheConnectScreenGoesBackWithItsNetworkError() throws Exception {
        login(LOGIN, PASSWORD);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports that the device is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        TariffOptionsActivity options = Robolectric.buildActivity(TariffOptionsActivity.class, connectScreen()).setup().get();
        // Idling 600 ms runs any delayed work posted during setup before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The screen sets NETWORK_ERROR_CODE as its result and finishes, so its caller can show
        // the error.
        assertEquals(TariffOptionsActivity.NETWORK_ERROR_CODE, shadowOf(options).getResultCode());
        assertTrue(options.isFinishing());
    }

    @Test
    public void aCardWithoutPriceShowsNoPriceOfTheCardBefore() {
        // The holder is created straight from the adapter inside a themed FrameLayout; no
        // RecyclerView is involved.
        TariffOptionHolder card = new TariffOptionsAdapter(R.layout.item_tariff_option).onInitViewHolder(
                new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)));
        TariffOption option = new TariffOption();
        option.setServiceId("2500940000000000000002");
        option.setClassGroup("T12");
        option.setPrice("900");
        card.setData(option);
        // Binding the same holder again with the price removed checks that the price view is
        // cleared rather than keeping the earlier value, as a reused holder would.
        option.setPrice(null);
        card.setData(option);
        assertEquals("", ((TextView) card.itemView.findViewById(R.id.priceValue)).getText().toString());
    }

    /** The connect screen, started as the settings' row starts it. */
    static Intent connectScreen() {
        // Each call builds a new Intent, so a caller adding extras does not affect other tests.
        return new Intent(RuntimeEnvironment.getApplication(), TariffOptionsActivity.class)
                .putExtra(TariffOptionsActivity.EXTRA_SHOULD_START_CONNECT_SCREEN, true);
    }

    /** The connected options the stand-in now holds, read through the app's client. */
    static List<ConnectedTariffModel> connectedOptions() {
        // Reads through the remote call, not the local store, so the list reflects what the
        // backend holds now.
        return NetworkManager.getInstance().remoteConnectedTariffOptions().toBlocking().last().getData();
    }

    static void login(String login, String password) {
        // single blocks until the authorize call emits, and it fails if the call emits nothing or
        // errors.
        NetworkManager.getInstance().authorize(new Credentials(login, password)).toBlocking().single();
    }

    /** Clicks the view and builds the activity the click starts. */
    static TariffOptionsActivity started(android.app.Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Start.settle();
        TariffOptionsActivity activity = Robolectric.buildActivity(TariffOptionsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Start.settle();
        return activity;
    }

    static <F extends Fragment> F current(AbstractActivity activity, Class<F> type) {
        Fragment fragment = activity.getTransitManager().getCurrentFragment();
        // The fragment's toString is the failure message, so a mismatch names what was showing; a
        // null fragment also fails, since null is no instance.
        assertTrue(String.valueOf(fragment), type.isInstance(fragment));
        return type.cast(fragment);
    }

    static MaterialDialog dialog(AbstractActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name());
        // Null stands for no fragment, no dialog yet, or a dialog already dismissed, which lets
        // until poll for a non-null result.
        return fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing()
                ? null : (MaterialDialog) fragment.getDialog();
    }

    /** The row at this position, laid out. */
    static View row(RecyclerView list, int position) {
        // In a unit test the list has no window, so it is scrolled, measured and laid out at a
        // fixed 480 by 800 to make it create and bind the holder; without this the lookup below
        // finds no holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row is laid out in turn, so every row is read even when the list is longer than one
        // screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
