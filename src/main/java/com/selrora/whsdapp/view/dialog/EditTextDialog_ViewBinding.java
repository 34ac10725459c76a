/*
 * Wires EditTextDialog after the superclass has bound root. The title, message and value are
 * required typed lookups, and each button is looked up once, cast into its field and given a
 * debounced listener that calls onClick. unbind nulls every field and listener, then lets the
 * superclass clear root.
 */
package com.selrora.whsdapp.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

/**
 * Binds EditTextDialog's views; both buttons go to its onClick. The superclass binds root.
 */
public class EditTextDialog_ViewBinding extends AbstractDialogFragment_ViewBinding {
    private EditTextDialog target;

    /**
     * These are kept apart from mOk and mCancel so unbind can still detach the listeners after the
     * dialog's fields are nulled.
     */
    private View okView;
    private View cancelView;

    @UiThread
    public EditTextDialog_ViewBinding(final EditTextDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mValue = Utils.findRequiredViewAsType(source, R.id.edit_text_value, "field 'mValue'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOk' and method 'onClick'");
        // One lookup serves both the field and the listener; castView fails if the view is not a
        // Button.
        target.mOk = Utils.castView(view, R.id.btn_ok, "field 'mOk'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancel' and method 'onClick'");
        target.mCancel = Utils.castView(view, R.id.btn_cancel, "field 'mCancel'", Button.class);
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
        EditTextDialog target = this.target;
        // A second unbind throws because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mMessage = null;
        target.mValue = null;
        target.mOk = null;
        target.mCancel = null;

        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        // This runs last, so the superclass clears root after this class's references.
        super.unbind();
    }
}
