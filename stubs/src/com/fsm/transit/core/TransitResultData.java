/*
 * Stand-in for the transit library com.fsm.transit.core, which no registry serves (see
 * ITransitManager): where a transition leads and whether the step goes on the back stack.
 */
package com.fsm.transit.core;

import android.app.Fragment;

public class TransitResultData<E> {

    private final Class<? extends Fragment> to;
    private final boolean addToBackStack;

    public TransitResultData(Class<? extends Fragment> to, boolean addToBackStack) {
        this.to = to;
        this.addToBackStack = addToBackStack;
    }

    public Class<? extends Fragment> getTo() {
        return to;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }
}
