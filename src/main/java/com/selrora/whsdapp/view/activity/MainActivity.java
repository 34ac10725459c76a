/*
 * Runs the main screen with bottom-bar navigation. onCreate builds the inherited
 * navigationController from two BottomBar views and the transit manager, then sets the unread
 * indicator. From onResume until onPause the activity listens for shared preference changes, so
 * changes to the unread feedback or news counts update the indicator while it is resumed. A new
 * intent carrying the event push flag selects the events tab, and every onStart calls
 * refreshNavigationByUserType. getFragmentForStart returns null.
 */
package com.selrora.whsdapp.view.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import butterknife.BindView;

import com.fsm.transit.core.ITransitManager;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.NavigationController;
import com.selrora.whsdapp.controller.error.ErrorHandler;
import com.selrora.whsdapp.controller.error.IErrorHandler;
import com.selrora.whsdapp.controller.gcm.PushUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.controller.preference.PreferenceKey;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.controller.transit.MainTransitManager;
import com.selrora.whsdapp.view.view.bottombar.BottomBar;

import timber.log.Timber;

public class MainActivity extends AbstractActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate");
        super.onCreate(savedInstanceState);

        // Both bars are looked up without a check. If either id is missing, findViewById returns
        // null and setBackgroundColor throws NullPointerException.
        BottomBar bottomBar3Tabs =
                (BottomBar) findViewById(R.id.bottom_bar_3tabs);

        BottomBar bottomBar4Tabs =
                (BottomBar) findViewById(R.id.bottom_bar_4tabs);

        bottomBar3Tabs.setBackgroundColor(getResources().getColor(R.color.white));
        bottomBar4Tabs.setBackgroundColor(getResources().getColor(R.color.white));

        // The three-tab and four-tab bars are both handed to the controller together with the
        // transit manager. navigationController is inherited, and the later methods here use it,
        // so they rely on onCreate having run.
        navigationController = new NavigationController(bottomBar3Tabs, bottomBar4Tabs, getTransitManager());
        navigationController.initSelectListener();
        // Sets the initial indicator state. Later updates arrive through the preference listener
        // and, for changes made while another activity was on top, through onResume.
        navigationController.showUnreadIndicator(Preference.hasUnreadObjects());

        Timber.d("intent: %s", getIntent().getExtras());
        // Extras are only logged here. Unlike onNewIntent, onCreate does not check for the event
        // push flag.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Timber.d("data for key: %s, %s", key, getIntent().getExtras().get(key));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.d("onNewIntent: %s", intent.getExtras());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Timber.d("data for key: %s, %s", key, intent.getExtras().get(key));
            }
            // A push-opened intent delivered to the running activity switches to the events tab.
            if(intent.getExtras().containsKey(PushUtils.FROM_EVENT_PUSH_INTENT)) {
                navigationController.onTabSelected(R.id.tab_events);
                intent.getExtras().remove(PushUtils.FROM_EVENT_PUSH_INTENT);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other activities, and passes the argument
        // false.
        refreshNavigationByUserType(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so preference changes are handled only
        // while the activity is resumed; the counts may have changed while it was paused.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        navigationController.showUnreadIndicator(Preference.hasUnreadObjects());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the listener is not left registered while
        // the activity is paused.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.fragment_container;
    }

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        // Returns null, unlike the other activities in this package, which each name a start
        // fragment.
        return null;
    }

    @Override
    protected Bundle getBundleForStart() {
        return null;
    }

    @Override
    protected ITransitManager<FragmentAction> createTransitManager() {
        return new MainTransitManager(this);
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
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Timber.d("onSharedPreferenceChanged with key: %s", key);
        // Only the two unread-count keys matter. Changes to any other preference are logged and
        // ignored.
        if (key.equals(PreferenceKey.UNREAD_COUNT_FEEDBACKS.getKey())
                || key.equals(PreferenceKey.UNREAD_COUNT_NEWS.getKey())) {
            // The indicator shows if either count is non-zero. Feedback 0 and news 2 gives true,
            // and both 0 gives false.
            boolean hasUnread = Preference.getUnreadFeedbackCount() != 0 || Preference.getUnreadNewsCount() != 0;
            navigationController.showUnreadIndicator(hasUnread);
        }
    }
}
