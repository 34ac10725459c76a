/*
 * Shows one user event read from the "EXTRA_START_FRAG_ARGS" bundle. A PASSAGE event gets the
 * passage fragment and any other type gets the simple event fragment, and the same bundle is then
 * passed on as that fragment's arguments. Choosing the fragment also resets the unread event push
 * counter to zero.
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
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.controller.transit.AuthorizationTransitManager;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.view.fragment.events.ShowPassageEventFragment;
import com.selrora.whsdapp.view.fragment.events.ShowSimpleEventFragment;

public class ShowEventActivity extends AbstractActivity {

    public static final String EXTRA_USER_EVENT = "EXTRA_USER_EVENT";

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        // The start-args bundle must be present, and only the event serialized under
        // EXTRA_USER_EVENT is read from it.
        Bundle argsBundle = getIntent().getBundleExtra("EXTRA_START_FRAG_ARGS");
        UserEvent event = (UserEvent) argsBundle.getSerializable(EXTRA_USER_EVENT);
        if (event == null) {
            // With no event there is no fragment class to start, so null is returned.
            return null;
        } else {
            // The counter is reset only when an event is present, and again each time this method
            // runs.
            Preference.setCountOfUnreadEventPush(0);
            switch (event.getEventType()) {
                case PASSAGE:
                    return ShowPassageEventFragment.class;
                default:
                    return ShowSimpleEventFragment.class;
            }
        }
    }

    @Override
    protected Bundle getBundleForStart() {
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
    protected int getActivityLayoutRes() {
        return R.layout.activity_show_event;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.main_container;
    }
}
