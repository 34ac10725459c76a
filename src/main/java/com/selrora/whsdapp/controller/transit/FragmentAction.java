/*
 * Actions that, paired with a source fragment class, key the transit managers' transition maps.
 */
package com.selrora.whsdapp.controller.transit;

public enum FragmentAction {
    RESTORE_ACCESS_PAGE,
    RULES_PAGE,
    FILTER_PAGE,
    PRIVACY_POLICY_PAGE,
}
