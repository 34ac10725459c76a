/*
 * Stand-in for the transit library com.fsm.transit.core, which no registry serves (see
 * ITransitManager): fragment changes through the activity's android.app.FragmentManager.
 */
package com.fsm.transit.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTransitManager<E> implements ITransitManager<E> {

    protected final Map<TransitData<E>, TransitResultData<E>> transitionsMap = new HashMap<>();

    private final Activity activity;
    private int containerId;

    public AbstractTransitManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCurrentContainer(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public Fragment switchFragment(Class<? extends Fragment> fragmentClass) {
        return switchFragment(fragmentClass, null, true);
    }

    @Override
    public Fragment switchFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        return switchFragment(fragmentClass, args, true);
    }

    @Override
    public Fragment switchFragment(Class<? extends Fragment> fragmentClass, Bundle args, boolean addToBackStack) {
        Fragment fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
        String tag = fragmentClass.getName();
        android.app.FragmentTransaction transaction = activity.getFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public Fragment switchBranch(Class<? extends Fragment> fragmentClass) {
        FragmentManager manager = activity.getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return switchFragment(fragmentClass, null, true);
    }

    @Override
    public Fragment switchBy(E action) {
        Fragment current = getCurrentFragment();
        TransitResultData<E> result = current == null ? null
                : transitionsMap.get(new TransitData<>(current.getClass(), action));
        if (result == null) {
            Log.e("TransitManager", "No transition for " + action + " from " + current);
            return null;
        }
        return switchFragment(result.getTo(), null, result.isAddToBackStack());
    }

    @Override
    public boolean back() {
        return activity.getFragmentManager().popBackStackImmediate();
    }

    @Override
    public Fragment getCurrentFragment() {
        return activity.getFragmentManager().findFragmentById(containerId);
    }
}
