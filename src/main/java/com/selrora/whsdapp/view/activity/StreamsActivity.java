/*
 * Opens the streams list by filling in AbstractActivity's setup hooks. StreamsListFragment is the
 * first screen, and its arguments are read from the launching intent. The hooks also give the
 * activity_streams layout, the fragment_container id and the bound main view. Transitions go
 * through an AuthorizationTransitManager and errors through an ErrorHandler, both built on this
 * activity.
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
import com.selrora.whsdapp.view.fragment.streams.StreamsListFragment;

public class StreamsActivity extends AbstractActivity {

    /**
     * Filled in by StreamsActivity_ViewBinding before any hook reads it through getMainView.
     */
    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return StreamsListFragment.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Bundle getBundleForStart() {
        // Returns null when no Bundle was put under this key, so the list fragment starts without
        // arguments.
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
        return R.layout.activity_streams;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.fragment_container;
    }
}
