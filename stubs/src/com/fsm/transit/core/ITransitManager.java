/*
 * Stand-in for the transit library com.fsm.transit.core, which no registry serves: the members
 * the app calls, written from its callers. It moves between android.app.Fragment screens inside
 * one container of an activity.
 */
package com.fsm.transit.core;

import android.app.Fragment;
import android.os.Bundle;

public interface ITransitManager<E> {

    void setCurrentContainer(int containerId);

    /** Replaces the current fragment and adds the step to the back stack. */
    Fragment switchFragment(Class<? extends Fragment> fragmentClass);

    Fragment switchFragment(Class<? extends Fragment> fragmentClass, Bundle args);

    Fragment switchFragment(Class<? extends Fragment> fragmentClass, Bundle args, boolean addToBackStack);

    /** Clears the back stack and starts it again from the fragment. */
    Fragment switchBranch(Class<? extends Fragment> fragmentClass);

    /** Opens what the transitions map names for the current fragment and the action, or null. */
    Fragment switchBy(E action);

    boolean back();

    Fragment getCurrentFragment();
}
