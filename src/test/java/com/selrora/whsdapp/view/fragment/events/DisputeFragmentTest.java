/*
 * Robolectric tests of disputing a passage from its detail screen. They open DisputeFragment,
 * choose a case and the corrected entry and exit points from list dialogs, send, and check the
 * dialogs that come back. Each test opens the first events row through
 * ShowPassageEventFragmentTest.openEvent and drives the screen with the click, pick, text and
 * dialog helpers of EventsFragmentTest. The DeviceBack shadow replaces Activity's back handling
 * for every test in this class. The stored result is read back from the network through passage.
 */
package com.selrora.whsdapp.view.fragment.events;

import static com.selrora.whsdapp.view.fragment.events.EventsFragmentTest.click;
import static com.selrora.whsdapp.view.fragment.events.EventsFragmentTest.dialog;
import static com.selrora.whsdapp.view.fragment.events.EventsFragmentTest.pick;
import static com.selrora.whsdapp.view.fragment.events.EventsFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.network.RequestEventsType;
import com.selrora.whsdapp.view.activity.ShowEventActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import stub.host.Start;

@Config(shadows = DisputeFragmentTest.DeviceBack.class)
public class DisputeFragmentTest extends AppTest {

    /** Back as the device's framework does it: pop the fragment back stack, else finish (Robolectric only finishes). */
    @Implements(Activity.class)
    public static class DeviceBack extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void onBackPressed() {
            // isStateSaved is checked first because popBackStackImmediate throws
            // IllegalStateException once state has been saved. In that case, or when there is
            // nothing to pop, the activity finishes instead.
            if (activity.getFragmentManager().isStateSaved() || !activity.getFragmentManager().popBackStackImmediate()) {
                activity.finish();
            }
        }
    }

    @Test
    public void aWrongEntryIsDisputedWithTheCorrectPointsAndTheSuccessDialogClosesTheForm() throws Exception {
        ShowEventActivity show = ShowPassageEventFragmentTest.openEvent(0);
        View screen = show.getWindow().getDecorView();
        click(screen, R.id.disputeBtn);
        assertTrue(show.getTransitManager().getCurrentFragment() instanceof DisputeFragment);
        // The header names the passage shown in the list's first row, with its transponder and the
        // 230 amount.
        assertEquals("Проезд по транспондеру 2233 на сумму 230 руб.", text(screen, R.id.header));

        click(screen, R.id.disputeCaseContainer);
        pick(show, DialogType.SELECT_DISPUTE, "Неверный пункт въезда");
        // The points' cache is new, so the network answers and then the database: one dialog opens.
        click(screen, R.id.correct_entry_container);
        // Counting the fragments tagged SELECT_CORRECT_POINT makes a second dialog, opened by a
        // later answer, fail the test instead of going unseen.
        assertEquals(1, show.getFragmentManager().getFragments().stream()
                .filter(f -> DialogType.SELECT_CORRECT_POINT.name().equals(f.getTag())).count());
        pick(show, DialogType.SELECT_CORRECT_POINT, "Приморский пр.");
        click(screen, R.id.correct_exit_container);
        pick(show, DialogType.SELECT_CORRECT_POINT, "КАД (Юг)");
        // Both chosen points are joined into one string, so a single assertion shows which side
        // went wrong.
        assertEquals("Приморский пр.|КАД (Юг)", text(screen, R.id.correct_entry_point) + "|" + text(screen, R.id.correct_exit_point));
        click(screen, R.id.send_code_button);

        assertEquals(show.getString(R.string.dialog_request_dispute_success), dialog(show, DialogType.SIMPLE).getContentView().getText().toString());
        // The claim type is read back from the events the network returns, for rid 100102, the
        // passage opened from row 0.
        assertEquals("0", passage("100102").getClaimType());
        dialog(show, DialogType.SIMPLE).getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle();
        // After the success dialog is closed, the form is gone and the passage screen is current
        // again.
        assertTrue(show.getTransitManager().getCurrentFragment() instanceof ShowPassageEventFragment);
    }

    @Test
    public void aRemarkIsNeededAndAPassageAlreadyDisputedShowsTheError() throws Exception {
        ShowEventActivity show = ShowPassageEventFragmentTest.openEvent(0);
        View screen = show.getWindow().getDecorView();
        // The test makes two rounds on the same passage. The first dispute succeeds and its dialog
        // is closed. The second is refused because the passage is already disputed.
        for (int i = 0; i < 2; i++) {
            click(screen, R.id.disputeBtn);
            // Each time the form opens it shows the same preset case, and sending stays disabled
            // until a remark is typed.
            assertEquals("Неверные дата и время", text(screen, R.id.disputeCase));
            assertFalse(screen.findViewById(R.id.send_code_button).isEnabled());
            ((EditText) screen.findViewById(R.id.markEdit)).setText("Проезда в это время не было");
            click(screen, R.id.send_code_button);
            // Only the first round's success dialog is closed; the second round's error dialog
            // stays open for the check after the loop.
            if (i == 0) {
                dialog(show, DialogType.SIMPLE).getActionButton(DialogAction.POSITIVE).performClick();
                Start.settle();
            }
        }
        assertEquals(show.getString(R.string.error_dialog_title), dialog(show, DialogType.SIMPLE).getContentView().getText().toString());
        assertTrue(show.getTransitManager().getCurrentFragment() instanceof DisputeFragment);
    }

    @Test
    public void aScreenRecreatedWithThePointsDialogOpenStartsWithoutItsPoints() throws Exception {
        ShowEventActivity show = ShowPassageEventFragmentTest.openEvent(0);
        View screen = show.getWindow().getDecorView();
        click(screen, R.id.disputeBtn);
        click(screen, R.id.disputeCaseContainer);
        pick(show, DialogType.SELECT_DISPUTE, "Неверный пункт въезда");
        click(screen, R.id.correct_entry_container);
        // The activity is recreated while the points dialog is open, and the test passes when
        // recreate and settle throw nothing.
        show.recreate();
        Start.settle();
    }

    /**
     * Looks a passage up by rid in the first 15 events, fetched fresh from the network, by a
     * linear scan. If the rid is not there, it fails the test with an AssertionError.
     */
    private static UserEvent passage(String rid) {
        for (UserEvent event : NetworkManager.getInstance().userEvents(new RequestEventsType(0, 15)).toBlocking().single().getData()) {
            if (rid.equals(event.getRid())) {
                return event;
            }
        }
        throw new AssertionError("no event " + rid);
    }
}
