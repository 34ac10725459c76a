/*
 * Robolectric tests of the events tab, plus static helpers shared by the other event-screen tests.
 * startEvents logs in through NetworkManager, builds MainActivity and taps the events tab, and
 * openEvents returns that tab's list. row, text, click, dialog and pick read views and drive list
 * dialogs; each click or pick is followed by Start.settle, so later reads see the work it started.
 * The tests check paging by 15, pull-to-refresh, and the two texts of the empty-list stub.
 */
package com.selrora.whsdapp.view.fragment.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.EventFilter;
import com.selrora.whsdapp.model.enums.EventType;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import stub.host.Start;

public class EventsFragmentTest extends AppTest {

    @Test
    public void theEventsTabShowsPagesOf15PagesOnScrollAndRefreshLoadsTheFirstPageAgain() throws Exception {
        RecyclerView list = openEvents(LOGIN, PASSWORD);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("Поездки|-230 руб.|Семейная", row(list, 0));
        assertEquals("Пополнения|+1000 руб.|", row(list, 3));
        // Only the end of the date text is compared, so the check holds whatever day the event
        // falls on.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_event_date)).getText().toString().endsWith("18:40"));

        // Scrolling to the last of the 15 rows loads the next page. The account has one more
        // event, so the list grows to 16 and the database holds the same 16.
        list.scrollToPosition(14);
        Start.settle();
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(16, DataBaseGateway.getInstance().getUserEvents().size());

        // A refresh loads only the first page again, so the count drops back from 16 to 15.
        refresh(list);
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void anAccountWithoutEventsShowsThePlainStubAndAFilterWithoutEventsTheStrongOne() throws Exception {
        String pan = "6363400000556677", sn = "0012340005", phone = "79110000077";
        // A new account is made by activation. The code issued for the request confirms it and
        // then serves as the password, with the phone as login.
        NetworkManager.getInstance().requestActivation(pan, sn, phone).toBlocking().single();
        String code = backend.lastCode();
        NetworkManager.getInstance().confirmActivation(pan, sn, phone, code, "").toBlocking().single();
        RecyclerView list = openEvents(phone, code);
        TextView stub = list.getRootView().findViewById(R.id.empty_list_stub);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, stub.getVisibility());
        assertEquals("Событий пока нет", stub.getText().toString());

        // A filter on payments alone keeps the list empty, so the stub switches from its no-events
        // text to its no-match text.
        EventFilter filter = Preference.getFilter();
        filter.setEventCode(EventType.PAYMENT.getId());
        Preference.saveFilter(filter);
        refresh(list);
        assertEquals(View.VISIBLE, stub.getVisibility());
        assertEquals("Нет событий, подходящих под фильтр", stub.getText().toString());
    }

    private static void refresh(RecyclerView list) throws Exception {
        SwipeRefreshLayout swipe = list.getRootView().findViewById(R.id.swipeRefresh);
        // The listener the fragment set is read from SwipeRefreshLayout's private mListener field
        // by reflection and called directly, as a pull-down would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Start.settle();
    }

    static RecyclerView openEvents(String login, String password) throws Exception {
        return startEvents(login, password).get().findViewById(R.id.events);
    }

    /** Logs in, starts the app and opens the events tab. */
    static ActivityController<MainActivity> startEvents(String login, String password) throws Exception {
        // Authorizing through the network before the activity is built makes MainActivity start
        // already logged in.
        NetworkManager.getInstance().authorize(new Credentials(login, password)).toBlocking().single();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Start.settle();
        // The events tab is found inside the bottom bar view and tapped there, followed by a
        // settle.
        click(controller.get().findViewById(R.id.bottom_bar_4tabs), R.id.tab_events);
        return controller;
    }

    /** The row the list shows at a position: type, amount and transponder (empty when hidden). */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is created and bound instead of being read from the list, so any position
        // works even when its row is not laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        TextView transponder = holder.itemView.findViewById(R.id.tv_event_transponder);
        // A hidden transponder leaves the last part empty, as in the top-up row "Пополнения|+1000
        // руб.|".
        return text(holder.itemView, R.id.tv_event_name) + "|" + text(holder.itemView, R.id.tv_event_amount) + "|"
                + (transponder.getVisibility() == View.VISIBLE ? transponder.getText() : "");
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(View screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        Start.settle();
    }

    static MaterialDialog dialog(Activity activity, DialogType type) {
        // If no dialog with that tag is shown, findFragmentByTag returns null and the call fails.
        return (MaterialDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(type.name())).getDialog();
    }

    /** Taps the item of a list dialog that shows the text. */
    static void pick(Activity activity, DialogType type, String item) throws Exception {
        MaterialDialog dialog = dialog(activity, type);
        int position = 0;
        // The item is found by a linear scan of its text; a missing item runs past the end, and
        // get throws IndexOutOfBoundsException.
        while (!dialog.getItems().get(position).toString().equals(item)) {
            position++;
        }
        // The list is scrolled first because findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        dialog.getRecyclerView().scrollToPosition(position);
        Start.settle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        Start.settle();
    }
}
