/*
 * Shows transponders through AbstractActivity's hooks, with TranspondersFragment as the only start
 * screen and no start arguments. The layout, container id, bound main view,
 * AuthorizationTransitManager and ErrorHandler are given as in the sibling activities. A back
 * press is offered to the current fragment before the default handling runs.
 */
package com.selrora.whsdapp.view.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.fsm.transit.core.ITransitManager;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.error.ErrorHandler;
import com.selrora.whsdapp.controller.error.IErrorHandler;
import com.selrora.whsdapp.controller.transit.AuthorizationTransitManager;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.view.fragment.transponders.TranspondersFragment;

public class TranspondersActivity extends AbstractActivity {

  @BindView(R.id.main_container)
  protected View mainContainer;

  @Override
  protected Class<? extends Fragment> getFragmentForStart() {
    return TranspondersFragment.class;
  }

  @Override
  protected ITransitManager<FragmentAction> createTransitManager() {
    return new AuthorizationTransitManager(this);
  }

  @Override
  protected View getMainView() {
    return mainContainer;
  }

  @Override
  protected IErrorHandler createErrorHandler() {
    return new ErrorHandler(this);
  }

  @Override
  protected int getActivityLayoutRes() {
    return R.layout.activity_transponders;
  }

  @Override
  protected Bundle getBundleForStart() {
    // Unlike the sibling activities, no arguments are taken from the intent.
    return null;
  }

  @Override
  protected int getMainFragmentContainerRes() {
    return R.id.fragment_container;
  }

  /**
   * Back first closes a transponder's plates, which the fragment shows in place of its list.
   */
  @Override
  public void onBackPressed() {
    // If the current fragment is a TranspondersFragment and its onBackPressed returns true, the
    // press counts as handled and stops here. Any other fragment, or a false return, falls through
    // to the default back handling.
    Fragment current = getTransitManager().getCurrentFragment();
    if (current instanceof TranspondersFragment && ((TranspondersFragment) current).onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }
}
