/*
 * Connects an AbstractDialogFragment to its inflated view: the constructor copies the optional
 * root view into the fragment, and unbind clears it exactly once.
 */
package com.selrora.whsdapp.view.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selrora.whsdapp.R;

/**
 * Binds the view shared by every layout dialog. root is optional: a layout without it leaves the
 * field null, which AbstractDialogFragment allows. Subclass bindings run this constructor first
 * and call this unbind last.
 */
public class AbstractDialogFragment_ViewBinding implements Unbinder {
    private AbstractDialogFragment target;

    @UiThread
    public AbstractDialogFragment_ViewBinding(AbstractDialogFragment target, View source) {
        this.target = target;

        target.root = source.findViewById(R.id.root);
    }

    @Override
    public void unbind() {
        AbstractDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes the check above reject any second unbind with an exception.
        this.target = null;

        target.root = null;
    }
}
