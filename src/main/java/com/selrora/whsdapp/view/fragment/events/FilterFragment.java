/*
 * Lets the user edit the event filter kept in Preference: event type, transponder, and a start and
 * end date. initView fills the widgets from the saved filter and seeds the transponder list with
 * an "all" entry whose PAN is empty; loadContent then appends the transponders read from local
 * storage. Each picker dialog writes its choice into a text view, and for dates and the
 * transponder also a tag holding the value. Apply builds a new filter from those widgets, saves it
 * and goes back, while the reset menu item clears the saved filter and refills the widgets.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.DatePickerResponse;
import com.selrora.whsdapp.model.EventFilter;
import com.selrora.whsdapp.model.EventTypeResponse;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.TransponderType;
import com.selrora.whsdapp.model.enums.EventType;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.event.SimpleDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

import timber.log.Timber;

import static com.selrora.whsdapp.model.enums.EventType.CORRECTION_ONE;
import static com.selrora.whsdapp.model.enums.EventType.PASSAGE;
import static com.selrora.whsdapp.model.enums.EventType.getEventType;
import static com.selrora.whsdapp.view.dialog.DialogType.DATE_PICKER;
import static com.selrora.whsdapp.view.dialog.DialogType.EVENT_TYPE;
import static com.selrora.whsdapp.view.dialog.DialogType.TRANPONDER_TYPE;

@Layout(R.layout.fragment_filter)
public class FilterFragment
        extends AbstractFragment
        implements Toolbar.OnMenuItemClickListener {

    @BindView(R.id.event_type) TextView eventType;
    @BindView(R.id.transponder_type_area) LinearLayout transponderArea;
    @BindView(R.id.transponder) TextView transponder;
    @BindView(R.id.transponder_type) TextView transponderType;
    @BindView(R.id.date_begin_text) TextView dateFrom;
    @BindView(R.id.date_to_text) TextView dateTo;

    /**
     * PAN of the chosen transponder, where empty means all transponders; it is kept apart from the
     * views because the text view shows only the name.
     */
    private String transponderPan = "";
    /**
     * Index 0 holds the "all" entry added in initView, and stored transponders follow it.
     */
    private List<Transponder> mTransponders = new ArrayList<>();

    /**
     * Needs the "all" entry from initView to be present, because the trim below uses subList(1,
     * size), which requires at least one element.
     */
    @Override
    protected void loadContent() {
        Timber.d("loadContent");
        // Reads from local storage only; a failure is logged and leaves the list as it was.
        executeObservable(NetworkManager.getInstance()
                                  .readLocalTransponders(), new Subscriber<Result<List<Transponder>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "error get transponders from DB");
            }

            @Override
            public void onNext(Result<List<Transponder>> result) {
                Timber.d("loadContent onNext result: %s", result.getData());
                for (Transponder storedTransponder : result.getData()) {
                    Timber.d("transponder: %s", storedTransponder.getPan());
                }
                // Keeps only the "all" entry, so a later start does not add the transponders again.
                mTransponders.subList(1, mTransponders.size()).clear();
                mTransponders.addAll(result.getData());
            }
        });
    }

    @Override
    protected void initView(View view) {
        initToolbar(this);
        // The events screen turns the navigation panel on; this screen turns it off.
        getAbstractActivity().showOrHideNavigationPanel(false);
        setContrillers();
        // Placeholder entry meaning no transponder restriction; its empty PAN matches the empty
        // PAN that prepareFilter writes for other event types.
        Transponder all = new Transponder();
        all.setAlias(getString(R.string.all));
        all.setPan("");
        mTransponders.add(all);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, so the panel stays hidden when the screen is shown again.
        getAbstractActivity().showOrHideNavigationPanel(false);
    }

    @OnClick({ R.id.apply, R.id.event_type_area, R.id.transponder_type_area, R.id.date_from_area, R.id.date_to_area })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.event_type_area:
                showTypeEventPicker();
                break;
            case R.id.transponder_type_area:
                showTransponderPicker();
                break;
            case R.id.date_from_area:
                showDatePickerFrom();
                break;
            case R.id.date_to_area:
                showDatePickerTo();
                break;
            case R.id.apply:
                // Saves before going back, so the events screen finds the new filter when it next
                // builds a request or updates its icon.
                prepareFilter();
                getTransitManager().back();
                break;
        }
    }

    /**
     * Builds a fresh filter from what the widgets show. The event code comes from matching the
     * displayed name to an EventType. The transponder PAN is kept only for PASSAGE or
     * CORRECTION_ONE and is blanked otherwise, while the transponder name is copied as shown.
     * Dates are stored both as text and as millis, with an empty end date stored as 0.
     */
    private void prepareFilter() {
        EventFilter filter = new EventFilter();
        EventType eventTypeCode = getEventType(eventType.getText().toString());
        filter.setEventCode(eventTypeCode.getId());
        boolean addTransponder = PASSAGE.getName()
                .equals(eventType.getText()
                                .toString()) || CORRECTION_ONE.getName()
                .equals(eventType.getText()
                                .toString());
        filter.setTransponderPan(addTransponder ? transponderPan : "");
        filter.setTransponderName(transponderType.getText()
                                          .toString());
        filter.setDateFrom(dateFrom.getText()
                                   .toString());
        filter.setDateTo(dateTo.getText()
                                 .toString());
        filter.setDateFromMillis(getDateFromTag());
        filter.setDateToMillis(getDateToTag());
        Preference.saveFilter(filter);
    }

    /**
     * The disabled state makes the area unclickable and greys the label; the selected name itself
     * is left as it is.
     */
    private void manageTransponderState(boolean enabled) {
        transponderArea.setClickable(enabled);
        transponder.setTextColor(enabled ? Color.BLACK : ContextCompat.getColor(getActivity(), R.color.black_40_two));
    }

    private void showTransponderPicker() {
        Timber.d("showTransponderPicker pan: %s, transponders: %s", transponderPan, mTransponders);
        // The dialog gets the current PAN and the full list, "all" entry included.
        TransponderType transponderType = new TransponderType(transponderPan, mTransponders);
        TRANPONDER_TYPE.showDialog(getFragmentManager(),
                                   new SimpleDialogCallbackListener<TransponderType>() {
                                       @Override
                                       public void onOK(TransponderType result) {
                                           // Name, resource-id tag and PAN are updated together,
                                           // so what is shown matches what prepareFilter saves.
                                           FilterFragment.this.transponderType.setText(result.getTransponderName());
                                           FilterFragment.this.transponderType.setTag(result.getResId());
                                           FilterFragment.this.transponderPan = result.getTransponderPan();
                                       }
                                   }, transponderType);
    }

    private void showTypeEventPicker() {
        // The dialog starts from the event name now shown.
        EventTypeResponse eventTypeResponse = new EventTypeResponse(eventType.getText()
                                                                            .toString());
        EVENT_TYPE.showDialog(getFragmentManager(),
                              new SimpleDialogCallbackListener<EventTypeResponse>() {
                                  @Override
                                  public void onOK(EventTypeResponse result) {
                                      boolean isPassage = PASSAGE.getName()
                                              .equals(result.getEventName()) || CORRECTION_ONE.getName()
                                              .equals(result.getEventName());
                                      // The transponder area is enabled only for the two event
                                      // types that carry a transponder. Leaving those types clears
                                      // the shown name and the PAN.
                                      FilterFragment.this.manageTransponderState(isPassage);
                                      if (!isPassage) {
                                          transponderType.setText("");
                                          transponderPan = "";
                                      }
                                      eventType.setText(result.getEventName());
                                  }
                              }, eventTypeResponse);
    }

    private void showDatePickerFrom() {
        // This fixed value is the lowest selectable date. The upper bound is the earlier of now
        // and the end date tag, or now when no end date is set.
        long lowDate = DateUtils.DAY_OF_ZSD;
        // The start picker opens at the current start tag, which is 0 when no start is set.
        DatePickerResponse datePickerResponse = new DatePickerResponse(getDateFromTag(),
                                                                       lowDate,
                                                                       getDateToTag() == 0 ? new Date().getTime() : Math.min(new Date().getTime(), getDateToTag()),
                                                                       getString(R.string.date_picker_from));
        DATE_PICKER.showDialog(getFragmentManager(), new SimpleDialogCallbackListener<DatePickerResponse>() {
                                   @Override
                                   public void onOK(DatePickerResponse result) {
                                       dateFrom.setText(result.getDate());
                                       dateFrom.setTag(result.getDateInMillis());
                                       // A new start can pass the chosen end, so the end is
                                       // checked right away.
                                       clearDateToIfEarly();
                                   }
                               },
                               datePickerResponse
        );
    }

    private void showDatePickerTo() {
        long lowDate = DateUtils.DAY_OF_ZSD;
        // The lower bound is the later of the fixed lowest date and the chosen start, so with no
        // start (tag 0) it is the fixed date; the end can be picked up to now.
        DatePickerResponse datePickerResponse = new DatePickerResponse(getDateToTag(),
                                                                       Math.max(lowDate, getDateFromTag()),
                                                                       new Date().getTime(),
                                                                       getString(R.string.date_picker_to)
        );
        DATE_PICKER.showDialog(getFragmentManager(), new SimpleDialogCallbackListener<DatePickerResponse>() {
                                   @Override
                                   public void onOK(DatePickerResponse result) {
                                       dateTo.setText(result.getDate());
                                       dateTo.setTag(result.getDateInMillis());
                                   }
                               },
                               datePickerResponse
        );
    }

    private void clearDateToIfEarly() {
        // If the end is before the start, for example start 5000 and end 3000, the end text is
        // cleared, and getDateToTag then returns 0 because it keys on the text. With no end set it
        // already reads 0, so any positive start clears the already empty text and only the tag
        // changes.
        if (getDateToTag() < getDateFromTag()) {
            dateTo.setText("");
            dateTo.setTag(getDateFromTag());
        }
    }

    private Long getDateFromTag() {
        // The tag holds millis as a Long; a missing tag counts as 0, meaning no start.
        return dateFrom.getTag() != null ? (long) dateFrom.getTag() : 0;
    }

    private Long getDateToTag() {
        // Unlike the start, an end counts as set only while its text is non-empty, so a cleared
        // end reads 0 whatever its tag holds.
        return dateTo.getText().length() != 0 ? (long) dateTo.getTag() : 0;
    }

    private Integer getTransponderTypeTag() {
        return transponderType.getTag() != null ? (int) transponderType.getTag() : 0;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.filter_tool_bar_text);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reset:
                // Reset clears the saved filter at once, without waiting for Apply.
                resetFilter();
                return true;
            default:
                return false;
        }
    }

    private void resetFilter() {
        Preference.resetFilter();
        setContrillers();
    }

    /**
     * Restores every widget from the saved filter, with the tags carrying the date millis; the
     * transponder area is enabled only when the saved event code is PASSAGE or CORRECTION_ONE.
     */
    private void setContrillers() {
        EventFilter filter = Preference.getFilter();
        transponderPan = filter.getTransponderPan();
        eventType.setText(getEventType(filter.getEventCode()).getName());
        manageTransponderState(filter.getEventCode() == PASSAGE.getId() || filter.getEventCode() == CORRECTION_ONE.getId());
        transponderType.setText(filter.getTransponderName());
        dateFrom.setText(filter.getDateFrom());
        dateFrom.setTag(filter.getDateFromMillis());
        dateTo.setText(filter.getDateTo());
        dateTo.setTag(filter.getDateToMillis());
    }

    @Override
    protected int getMenuResId() {
        return R.menu.filter_screen;
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_close;
    }
}
