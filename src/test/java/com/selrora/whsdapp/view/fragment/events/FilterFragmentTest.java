/*
 * Robolectric tests of the events filter screen, opened from the toolbar menu of the events tab.
 * openFilter must run first: it stores the controller and activity that the small helpers below
 * use with this activity's window. The tests pick type, transponder and dates from dialogs, apply
 * them, and check the list and the filter saved in Preference. They also check the date picker's
 * limit and the transponder choices after a restart.
 */
package com.selrora.whsdapp.view.fragment.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import stub.host.Start;

public class FilterFragmentTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Test
    public void theFilterOfTypeTransponderAndDatesReloadsTheListWithItAndResetClearsIt() throws Exception {
        openFilter();
        click(R.id.event_type_area);
        pick(DialogType.EVENT_TYPE, "Поездки");
        click(R.id.transponder_type_area);
        pick(DialogType.TRANPONDER_TYPE, "Семейная");
        click(R.id.date_from_area);
        Calendar from = Calendar.getInstance();
        // The start date is set to ten days before today.
        from.add(Calendar.DAY_OF_MONTH, -10);
        pickDate(from);
        click(R.id.apply);

        RecyclerView list = activity.findViewById(R.id.events);
        // Trips on the family transponder from ten days back leave 4 rows. Each starts with
        // "Поездки|-", the first 9 characters of the row (a trip with a negative amount), and ends
        // with the transponder.
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("Поездки|-", EventsFragmentTest.row(list, i).substring(0, 9));
            assertTrue(EventsFragmentTest.row(list, i).endsWith("|Семейная"));
        }

        toolbar().getMenu().performIdentifierAction(R.id.action_filter, 0);
        Start.settle();
        // When the filter is opened again, it shows the saved type.
        assertEquals("Поездки", text(R.id.event_type));
        // Reset clears the shown fields and the saved filter at once, before apply. Applying then
        // gives the unfiltered first page of 15.
        toolbar().getMenu().performIdentifierAction(R.id.action_reset, 0);
        assertEquals("Все|||", text(R.id.event_type) + "|" + text(R.id.transponder_type) + "|" + text(R.id.date_begin_text) + "|" + text(R.id.date_to_text));
        assertTrue(Preference.getFilter().isEmpty());
        click(R.id.apply);
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.events)).getAdapter().getItemCount());
    }

    @Test
    public void withoutAnEndDateTheStartDateCanGoUpToTodayAndTheTransponderPickerListsEachOnceAfterARestart() throws Exception {
        openFilter();
        click(R.id.date_from_area);
        DatePicker from = (DatePicker) datePicker().getDialog().findViewById(R.id.date_picker);
        // 86400000 ms is one day, so the latest start date allowed must fall within the last 24
        // hours, that is today.
        assertTrue(from.getMaxDate() <= System.currentTimeMillis() && from.getMaxDate() > System.currentTimeMillis() - 86400000L);
        datePicker().dismiss();

        // After this restart cycle rebuilds the screen, the transponder dialog must still list 3
        // items, each once.
        controller.pause().stop().restart().start().resume();
        Start.settle();
        click(R.id.transponder_type_area);
        assertEquals(3, dialog(DialogType.TRANPONDER_TYPE).getItems().size());
    }

    @Test
    public void leavingTripsDropsThePickedTransponder() throws Exception {
        openFilter();
        click(R.id.event_type_area);
        pick(DialogType.EVENT_TYPE, "Поездки");
        click(R.id.transponder_type_area);
        pick(DialogType.TRANPONDER_TYPE, "Семейная");
        click(R.id.event_type_area);
        pick(DialogType.EVENT_TYPE, "Все");
        click(R.id.event_type_area);
        pick(DialogType.EVENT_TYPE, "Поездки");
        click(R.id.apply);
        // Switching the type to all and back to trips drops the transponder, so the applied filter
        // stores an empty pan.
        assertEquals("", Preference.getFilter().getTransponderPan());
    }

    private void openFilter() throws Exception {
        controller = EventsFragmentTest.startEvents(LOGIN, PASSWORD);
        activity = controller.get();
        toolbar().getMenu().performIdentifierAction(R.id.action_filter, 0);
        Start.settle();
        assertTrue(activity.getTransitManager().getCurrentFragment() instanceof FilterFragment);
    }

    private Toolbar toolbar() {
        // The toolbar lives in the current fragment's view, which is why it is looked up there on
        // each call.
        return activity.getTransitManager().getCurrentFragment().getView().findViewById(R.id.toolbar);
    }

    private String text(int id) {
        return EventsFragmentTest.text(activity.getWindow().getDecorView(), id);
    }

    private void click(int id) throws Exception {
        EventsFragmentTest.click(activity.getWindow().getDecorView(), id);
    }

    private MaterialDialog dialog(DialogType type) {
        return EventsFragmentTest.dialog(activity, type);
    }

    private void pick(DialogType type, String item) throws Exception {
        EventsFragmentTest.pick(activity, type, item);
    }

    private DialogFragment datePicker() {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(DialogType.DATE_PICKER.name());
    }

    private void pickDate(Calendar date) throws Exception {
        DialogFragment picker = datePicker();
        ((DatePicker) picker.getDialog().findViewById(R.id.date_picker))
                .updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The chosen date is applied only by tapping btn_ok, followed by a settle.
        picker.getDialog().findViewById(R.id.btn_ok).performClick();
        Start.settle();
    }
}
