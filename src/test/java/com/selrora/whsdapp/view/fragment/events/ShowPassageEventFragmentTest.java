/*
 * Robolectric tests of the event detail screen: a passage with its places, class, price, route map
 * and receipt link, a passage already disputed, and a payment. openEvent is shared with
 * DisputeFragmentTest. It opens the events list, taps a row, and builds ShowEventActivity from the
 * intent the tap started. Rows 0, 3 and 4 are a passage, a top-up and a disputed passage.
 */
package com.selrora.whsdapp.view.fragment.events;

import static com.selrora.whsdapp.view.fragment.events.EventsFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.activity.ShowEventActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.host.Start;

public class ShowPassageEventFragmentTest extends AppTest {

    @Test
    public void aPassageShowsItsPlacesClassPriceAndRouteMapAndOpensItsReceipt() throws Exception {
        ShowEventActivity show = openEvent(0);
        View screen = show.getWindow().getDecorView();
        assertTrue(show.getTransitManager().getCurrentFragment() instanceof ShowPassageEventFragment);
        assertEquals("наб. р. Екатерингофки", text(screen, R.id.entryPlace));
        assertEquals("Е-18 \"Скандинавия\"", text(screen, R.id.place));
        assertEquals("1", text(screen, R.id.transportClass));
        assertEquals("-230 руб.", text(screen, R.id.eventPrice));
        // A GlideBitmapDrawable in the map view shows that Glide has loaded the route image into
        // it.
        assertTrue(((ImageView) show.findViewById(R.id.map)).getDrawable() instanceof GlideBitmapDrawable);

        EventsFragmentTest.click(screen, R.id.getChequeContainer);
        // The receipt opens as an ACTION_VIEW intent whose data carries the backend's port and the
        // passage rid 100102.
        Intent receipt = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, receipt.getAction());
        assertEquals("https://127.0.0.1:" + backend.getPort() + "/receipt/100102", receipt.getDataString());
    }

    @Test
    public void aPassageAlreadyDisputedShowsItsRemarkAndNoDisputeButton() throws Exception {
        View screen = openEvent(4).getWindow().getDecorView();
        assertEquals("Проезд оспорен, обращение рассмотрено", text(screen, R.id.remark));
        // A passage that is already disputed hides its dispute button.
        assertEquals(View.GONE, screen.findViewById(R.id.disputeBtn).getVisibility());
    }

    @Test
    public void aPaymentShowsTheSimpleScreen() throws Exception {
        View screen = openEvent(3).getWindow().getDecorView();
        assertEquals("Банковская карта", text(screen, R.id.place));
        assertEquals("10245-001245", text(screen, R.id.contractNumber));
        assertEquals("+1000 руб.", text(screen, R.id.eventPrice));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.getChequeContainer).getVisibility());
    }

    /** Taps the row of the events list at the position and starts the screen it asks for. */
    static ShowEventActivity openEvent(int position) throws Exception {
        RecyclerView list = EventsFragmentTest.openEvents(LOGIN, PASSWORD);
        // Scrolling first makes sure the row's holder exists before
        // findViewHolderForAdapterPosition is called.
        list.scrollToPosition(position);
        Start.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap only records the intent started from MainActivity, so the test builds
        // ShowEventActivity from that intent and settles it.
        Intent intent = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        ShowEventActivity show = Robolectric.buildActivity(ShowEventActivity.class, intent).setup().get();
        Start.settle();
        return show;
    }
}
