/*
 * Transit manager for the authorization screens; it adds no transitions of its own beyond what the
 * base class sets up.
 */
package com.selrora.whsdapp.controller.transit;

import android.app.Activity;

import com.fsm.transit.core.AbstractTransitManager;

public class AuthorizationTransitManager extends AbstractTransitManager<FragmentAction> {
    public AuthorizationTransitManager(Activity activity) {
        super(activity);
    }
}
