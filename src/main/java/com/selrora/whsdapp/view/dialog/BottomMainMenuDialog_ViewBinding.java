/*
 * Binds BottomMainMenuDialog's three view fields and eight click targets to the inflated layout,
 * and later releases them. The constructor lets the base binding handle inherited fields first. It
 * then finds each required view by id, casting it where the field has a declared type. Each click
 * target gets a listener that passes the clicked view to the dialog's onClick. The views are kept
 * so that unbind can remove each listener, clear the dialog's fields and then call the base
 * unbind.
 */
package com.selrora.whsdapp.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class BottomMainMenuDialog_ViewBinding extends AbstractDialogFragment_ViewBinding {
    /**
     * Non-null while bound; unbind sets it to null, and it is how a second unbind is detected.
     */
    private BottomMainMenuDialog target;

    /**
     * Each holds one clickable view only so that unbind can remove its listener.
     */
    private View view7f090046;
    private View view7f0902cf;
    private View view7f090270;
    private View view7f0901e2;
    private View view7f090090;
    private View view7f090255;
    private View view7f09022f;
    private View view7f0900d1;

    public BottomMainMenuDialog_ViewBinding(final BottomMainMenuDialog target, View source) {
        super(target, source);

        this.target = target;

        // The description string names the field in the error raised when the id is missing or the
        // view has the wrong type.
        target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", LinearLayout.class);
        target.mNewsIcon = Utils.findRequiredViewAsType(source, R.id.newsIcon, "field 'mNewsIcon'", ImageView.class);
        target.mFeedbackIcon = Utils.findRequiredViewAsType(source, R.id.feedbackIcon, "field 'mFeedbackIcon'", ImageView.class);
        View view;
        // Click targets need no cast, because only setOnClickListener is called on them.
        view = Utils.findRequiredView(source, R.id.add_funds, "method 'onClick'");
        view7f090046 = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it enables itself
        // again on a later pass of the main thread, so rapid taps call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.transponders, "method 'onClick'");
        view7f0902cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.streams, "method 'onClick'");
        view7f090270 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.news, "method 'onClick'");
        view7f0901e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.call, "method 'onClick'");
        view7f090090 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings, "method 'onClick'");
        view7f090255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // root also goes to onClick, so a tap on the background goes through the same close path
        // as a menu item.
        view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
        view7f09022f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.customer_proc, "method 'onClick'");
        view7f0900d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local and cleared first, so any later call fails the null check below.
        final BottomMainMenuDialog target = this.target;
        if (target == null) {
            // A second unbind throws instead of running again on views that were already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.animView = null;
        target.mNewsIcon = null;
        target.mFeedbackIcon = null;

        // Listeners are removed before the references are dropped, so these views can no longer
        // call into the dialog.
        view7f090046.setOnClickListener(null);
        view7f090046 = null;
        view7f0902cf.setOnClickListener(null);
        view7f0902cf = null;
        view7f090270.setOnClickListener(null);
        view7f090270 = null;
        view7f0901e2.setOnClickListener(null);
        view7f0901e2 = null;
        view7f090090.setOnClickListener(null);
        view7f090090 = null;
        view7f090255.setOnClickListener(null);
        view7f090255 = null;
        view7f09022f.setOnClickListener(null);
        view7f09022f = null;
        view7f0900d1.setOnClickListener(null);
        view7f0900d1 = null;

        // The base unbind runs last and clears what the base constructor bound.
        super.unbind();
    }
}
