/*
 * Drives TranspondersActivity against the backend: renaming through the edit dialog or the plates
 * header, adding and deleting plates, the guest view, and a rename that overlaps a list reload.
 * Each test calls start, which stores the activity in the field that row and dialog read. After
 * each UI action, Start.settle runs the queued work. serverTransponder and serverPlates then fetch
 * the list from the server again, so the checks cover what was stored, not only what is shown. The
 * header test swaps NetworkManager's private api field for a recording proxy and restores the
 * original in finally.
 */
package com.selrora.whsdapp.view.fragment.transponders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.ServiceApi;
import com.selrora.whsdapp.model.Plate;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.AuthorizationActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.TranspondersActivity;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.EditTransponderMaterialDialog;
import com.selrora.whsdapp.view.dialog.SetTransponderNumberTsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stub.host.Start;

public class TranspondersFragmentTest extends AppTest {

    /**
     * The checks below pair FAMILY_CPRODUCT with row 0 and BLOCKED_CPRODUCT with row 1.
     */
    private static final String FAMILY_CPRODUCT = "2600100000000000000101";
    private static final String BLOCKED_CPRODUCT = "2600100000000000000102";

    /**
     * Set by start and read by row and dialog, so every test must call start before using them.
     */
    private TranspondersActivity activity;

    @Test
    public void theMenuOpensTheTranspondersToRenameAndToAddAndDeletePlates() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.bottom_bar_4tabs).findViewById(R.id.tab_more).performClick();
        Start.settle();
        ((DialogFragment) main.getFragmentManager().findFragmentByTag(DialogType.BOTTOM_MAIN_MENU.name()))
                .getDialog().findViewById(R.id.transponders).performClick();
        // The more menu's transponders item only records an intent, and start builds the activity
        // from it.
        start(shadowOf(main).getNextStartedActivity());
        assertEquals("Договор № 10245-001245", text(activity.findViewById(R.id.transponder_agreement_view), R.id.tv_transponder_agreement_title));
        assertEquals("Семейная", text(row(0), R.id.tv_transponder_name));
        assertEquals("А 123 ВС 78", text(row(0), R.id.tv_first_plate_name));
        assertEquals("6363 4000 0044 5566", text(row(1), R.id.tv_transponder_name));

        // The edit icon opens EditTransponderMaterialDialog, which dialog finds by the class's
        // simple name as its tag.
        row(1).findViewById(R.id.iv_edit_transponder).performClick();
        Start.settle();
        MaterialDialog rename = dialog(EditTransponderMaterialDialog.class);
        ((EditText) rename.getCustomView().findViewById(R.id.edTransponderTitle)).setText("Рабочая");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle();
        // Both the row and the server's alias must change, which shows the rename was sent and not
        // only displayed.
        assertEquals("Рабочая", text(row(1), R.id.tv_transponder_name));
        assertEquals("Рабочая", serverTransponder(BLOCKED_CPRODUCT).getAlias());

        // Tapping the row opens its plates list: position 0 is the name header, the plates follow,
        // and with one plate the add control sits at position 2.
        row(0).performClick();
        Start.settle();
        RecyclerView plates = activity.findViewById(R.id.rv_pan_plates);
        assertEquals("Семейная", ((TextView) plates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_text)).getText().toString());
        plates.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.add_pan_plates_container).performClick();
        Start.settle();
        MaterialDialog add = dialog(SetTransponderNumberTsDialog.class);
        EditText plate = add.getCustomView().findViewById(R.id.edTransponderTitle);
        // Plates that are too short, too long or in the wrong order must leave the positive button
        // disabled.
        for (String wrong : new String[]{"А123ВС7", "А123ВС7777", "1234567А"}) {
            plate.setText(wrong);
            assertFalse(wrong, add.getActionButton(DialogAction.POSITIVE).isEnabled());
        }
        // Typed without spaces, the plate is displayed split into groups and stored on the server
        // unspaced.
        plate.setText("В777ОР198");
        add.getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle();
        assertEquals("В 777 ОР 198", text(plates.findViewHolderForAdapterPosition(2).itemView, R.id.tv_plate));
        assertEquals(List.of("А123ВС78", "В777ОР198"), serverPlates(FAMILY_CPRODUCT));

        plates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete_plate).performClick();
        Start.settle();
        // After the first plate is deleted, the remaining one moves up to position 1, directly
        // under the header.
        assertEquals(List.of("В777ОР198"), serverPlates(FAMILY_CPRODUCT));
        assertEquals("В 777 ОР 198", text(plates.findViewHolderForAdapterPosition(1).itemView, R.id.tv_plate));
        plates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete_plate).performClick();
        Start.settle();
        // Deleting the last plate leaves the server's list empty.
        assertEquals(List.of(), serverPlates(FAMILY_CPRODUCT));

        // Back closes the plates first, then the screen. The row shows no plate any more.
        activity.onBackPressed();
        Start.settle();
        // The first back press returns to the list instead of finishing, and row 0 no longer shows
        // a plates container.
        assertTrue(activity.findViewById(R.id.rv_transponders).isShown());
        assertEquals(View.GONE, row(0).findViewById(R.id.plates_info_container).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGuestSeesTheInvitationWhoseLinkOpensLogin() throws Exception {
        // Started without authorization, the activity shows the invitation instead of the list.
        start(null);
        assertTrue(activity.findViewById(R.id.unauthorize_view).isShown());
        assertFalse(activity.findViewById(R.id.rv_transponders).isShown());
        activity.findViewById(R.id.tv_enter).performClick();
        // ButterKnife takes the next click only once the main looper has run.
        Start.settle();
        // The link's click must launch AuthorizationActivity, as read from the shadow's next
        // started intent.
        assertEquals(AuthorizationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePlatesHeaderRenamesOnceOnTheMainThreadAndNotForTheShownPan() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        List<Boolean> renamesOnMainThread = new ArrayList<>();
        // The private api field is replaced by a dynamic proxy over ServiceApi. The proxy forwards
        // every call to the original object and, for renameTransponder, records whether the call
        // ran on the main looper's thread.
        Field api = NetworkManager.class.getDeclaredField("api");
        api.setAccessible(true);
        Object server = api.get(NetworkManager.getInstance());
        api.set(NetworkManager.getInstance(), Proxy.newProxyInstance(ServiceApi.class.getClassLoader(), new Class<?>[]{ServiceApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("renameTransponder")) {
                        renamesOnMainThread.add(Looper.getMainLooper().isCurrentThread());
                    }
                    // method.invoke hands back the original's return value, so the app sees the
                    // server's usual answers.
                    return method.invoke(server, args);
                }));
        try {
            start(null);
            // The transponder without an alias shows its pan formatted in the header.
            row(1).performClick();
            // Filling the header with the pan must not count as a rename; waiting past the
            // debounce lets any such rename show up before the list is checked.
            waitForTyping();
            RecyclerView plates = activity.findViewById(R.id.rv_pan_plates);
            EditText header = plates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_text);
            assertEquals("6363 4000 0044 5566", header.getText().toString());
            assertEquals(List.of(), renamesOnMainThread);
            assertEquals("", serverTransponder(BLOCKED_CPRODUCT).getAlias());

            // One typed name must cause exactly one rename after the debounce, on the main thread,
            // and the server must store it.
            header.setText("Гараж");
            waitForTyping();
            assertEquals(List.of(true), renamesOnMainThread);
            assertEquals("Гараж", serverTransponder(BLOCKED_CPRODUCT).getAlias());
        } finally {
            // Restoring the real api keeps the proxy out of later tests even when an assertion
            // fails.
            api.set(NetworkManager.getInstance(), server);
        }
    }

    @Test
    public void aRenameFindsItsRowAfterTheListWasReloadedMeanwhile() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        start(null);
        // The dialog is opened first, so the reload lands while it is still open.
        row(0).findViewById(R.id.iv_edit_transponder).performClick();
        Start.settle();
        // The server's list arrives (here by a pull) while the dialog is open.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // The private mListener is called directly, which runs the refresh a pull would start
        // without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Start.settle();

        MaterialDialog rename = dialog(EditTransponderMaterialDialog.class);
        ((EditText) rename.getCustomView().findViewById(R.id.edTransponderTitle)).setText("Дачная");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle();
        // The alias must reach FAMILY_CPRODUCT and show in row 0, so the dialog found its
        // transponder in the reloaded list.
        assertEquals("Дачная", serverTransponder(FAMILY_CPRODUCT).getAlias());
        assertEquals("Дачная", text(row(0), R.id.tv_transponder_name));
    }

    private void start(Intent intent) throws Exception {
        // With a null intent, Robolectric builds the activity with a default launch intent.
        activity = Robolectric.buildActivity(TranspondersActivity.class, intent).setup().get();
        Start.settle();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rv_transponders);
        // findViewHolderForAdapterPosition is null for rows that are not laid out, in which case
        // this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MaterialDialog dialog(Class<?> type) {
        return (MaterialDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getSimpleName())).getDialog();
    }

    /** Lets the header's 300 ms debounce and the answers it starts run. */
    private static void waitForTyping() throws Exception {
        Start.settle();
        // A real 400 ms sleep is used, longer than the 300 ms debounce; the settles before and
        // after run the work queued on either side of it.
        Thread.sleep(400);
        Start.settle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Transponder serverTransponder(String cproductId) {
        // Each call fetches the list from the network, not from the local cache, and returns null
        // when no transponder has that id.
        for (Transponder t : NetworkManager.getInstance().transponderInfoFromNetwork().toBlocking().single().getData()) {
            if (t.getCproductId().equals(cproductId)) {
                return t;
            }
        }
        return null;
    }

    private static List<String> serverPlates(String cproductId) {
        List<String> plates = new ArrayList<>();
        // getPlates is iterated as Objects and each element is cast, so every element must be a
        // Plate.
        for (Object plate : serverTransponder(cproductId).getPlates()) {
            plates.add(((Plate) plate).getPlate());
        }
        return plates;
    }
}
