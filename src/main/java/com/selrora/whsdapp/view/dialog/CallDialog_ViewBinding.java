/*
 * Wires a CallDialog to its inflated view once the superclass constructor has bound root. Each
 * click target is looked up, kept in a field and given a debounced listener that passes the tapped
 * view to the dialog's single onClick, which tells the targets apart. unbind reverses this,
 * dropping listeners and references before the superclass clears root.
 */
package com.selrora.whsdapp.view.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

/**
 * Binds CallDialog's close button and sends the four click targets to its onClick. The
 * superclass binds root as a field; here root is also a required click target.
 */
public class CallDialog_ViewBinding extends AbstractDialogFragment_ViewBinding {
    private CallDialog target;

    /**
     * These views are kept only so that unbind can detach their listeners; the dialog itself
     * receives only mClose.
     */
    private View closeView;
    private View callCenterView;
    private View flEmergencyView;
    private View rootView;

    @UiThread
    public CallDialog_ViewBinding(final CallDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
        target.mClose = view;
        closeView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.call_center, "method 'onClick'");
        callCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.flEmergency, "method 'onClick'");
        flEmergencyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The superclass has already read root as an optional field; this lookup requires it and
        // makes a tap on it reach onClick.
        view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        final CallDialog target = this.target;
        // A second unbind throws because target was nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClose = null;

        closeView.setOnClickListener(null);
        closeView = null;
        callCenterView.setOnClickListener(null);
        callCenterView = null;
        flEmergencyView.setOnClickListener(null);
        flEmergencyView = null;
        rootView.setOnClickListener(null);
        rootView = null;

        // This runs last, so the superclass clears root only after this class has cleared its own
        // references.
        super.unbind();
    }
}
