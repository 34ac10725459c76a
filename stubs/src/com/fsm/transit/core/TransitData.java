/*
 * Stand-in for the transit library com.fsm.transit.core, which no registry serves (see
 * ITransitManager): the key of a transition, the fragment it starts from and the action.
 */
package com.fsm.transit.core;

import android.app.Fragment;

import java.util.Objects;

public class TransitData<E> {

    private final Class<? extends Fragment> from;
    private final E action;

    public TransitData(Class<? extends Fragment> from, E action) {
        this.from = from;
        this.action = action;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TransitData)) {
            return false;
        }
        TransitData<?> that = (TransitData<?>) o;
        return Objects.equals(from, that.from) && Objects.equals(action, that.action);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, action);
    }
}
