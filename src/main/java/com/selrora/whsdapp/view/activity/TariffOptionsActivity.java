/*
 * Hosts the tariff options screens and chooses the first one from two boolean extras on the
 * launching intent. The connect screen takes priority over the connected-options list, and the
 * full options list is the default. The remaining hooks supply the start arguments, the layout,
 * the fragment container, the main view, an AuthorizationTransitManager and an ErrorHandler to
 * AbstractActivity.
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
import com.selrora.whsdapp.view.fragment.tariffoptions.ConnectedTariffOptionListFragment;
import com.selrora.whsdapp.view.fragment.tariffoptions.TariffOptionConnectFragment;
import com.selrora.whsdapp.view.fragment.tariffoptions.TariffOptionsListFragment;

public class TariffOptionsActivity extends AbstractActivity {

  public static final int NETWORK_ERROR_CODE = 842;
  /**
   * Intent extra keys that callers set to pick the start screen. A missing extra reads as false.
   */
  public static final String EXTRA_SHOULD_START_CONNECT_SCREEN =
      "EXTRA_SHOULD_START_CONNECT_SCREEN";
  public static final String EXTRA_SHOULD_START_CONNECTED_LIST_SCREEN =
      "EXTRA_SHOULD_START_CONNECTED_LIST_SCREEN";
  public static final int TARIFF_ACTIVITY_REQUEST_CODE = 7842;

  @BindView(R.id.main_container)
  protected View mainContainer;

  /**
   * Set once in onCreate from the intent and read only by getFragmentForStart.
   */
  private boolean shouldStartConnectScreen;
  private boolean shouldStartConnectedListScreen;

  @Override
  protected Class<? extends Fragment> getFragmentForStart() {
    // Checked in order, so with both extras true the connect fragment wins. With neither set, the
    // list fragment is shown.
    if (shouldStartConnectScreen) {
      return TariffOptionConnectFragment.class;
    } else if (shouldStartConnectedListScreen) {
      return ConnectedTariffOptionListFragment.class;
    } else {
      return TariffOptionsListFragment.class;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate, so any call the parent makes to getFragmentForStart during
    // creation already sees the flags.
    shouldStartConnectScreen = getIntent().getBooleanExtra(EXTRA_SHOULD_START_CONNECT_SCREEN, false);
    shouldStartConnectedListScreen = getIntent().getBooleanExtra(EXTRA_SHOULD_START_CONNECTED_LIST_SCREEN, false);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected Bundle getBundleForStart() {
    // Null when the launcher supplied no Bundle under this key.
    return getIntent().getBundleExtra("EXTRA_START_FRAG_ARGS");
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
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected int getActivityLayoutRes() {
    return R.layout.activity_tariff_options;
  }

  @Override
  protected int getMainFragmentContainerRes() {
    return R.id.fragment_container;
  }
}
