/*
 * Registers the main screen's fragment routes in the base class's transitionsMap. Each key pairs a
 * source fragment class with a FragmentAction, and each value names the fragment to open. Two
 * routes are added: settings with RULES_PAGE leads to the rules page, and events with FILTER_PAGE
 * leads to the filter page.
 */
package com.selrora.whsdapp.controller.transit;

import android.app.Activity;

import com.fsm.transit.core.AbstractTransitManager;
import com.fsm.transit.core.TransitData;
import com.fsm.transit.core.TransitResultData;
import com.selrora.whsdapp.view.fragment.events.EventsFragment;
import com.selrora.whsdapp.view.fragment.events.FilterFragment;
import com.selrora.whsdapp.view.fragment.settings.RulesFragment;
import com.selrora.whsdapp.view.fragment.settings.SettingsFragment;

public class MainTransitManager extends AbstractTransitManager<FragmentAction> {
    public MainTransitManager(Activity activity) {
        super(activity);
        transitionsMap.put(new TransitData<>(SettingsFragment.class, FragmentAction.RULES_PAGE), new TransitResultData<>(RulesFragment.class, true));
        transitionsMap.put(new TransitData<>(EventsFragment.class, FragmentAction.FILTER_PAGE), new TransitResultData<>(FilterFragment.class, true));
    }
}
