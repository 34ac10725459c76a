/*
 * Wires DatePickerDialog after the superclass has bound root. The title and picker are required
 * typed lookups, and the OK and cancel buttons get debounced listeners that pass the tapped view
 * to onClick. unbind clears the fields and listeners, then hands over to the superclass.
 */
package com.selrora.whsdapp.view.dialog;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

/**
 * Binds DatePickerDialog's views; both buttons go to its onClick. The superclass binds root.
 */
public class DatePickerDialog_ViewBinding extends AbstractDialogFragment_ViewBinding {
    private DatePickerDialog target;

    private View okView;
    private View cancelView;

    @UiThread
    public DatePickerDialog_ViewBinding(final DatePickerDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType also casts, so a view of another type under this id fails here
        // rather than later.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'mDatePicker'", DatePicker.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DatePickerDialog target = this.target;
        // A second unbind throws because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDatePicker = null;

        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        // This is called last, so root is cleared after this class's own references.
        super.unbind();
    }
}
