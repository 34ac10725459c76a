/*
 * Base activity for the app's screens: each subclass supplies its layout, fragment container,
 * start fragment, error handler and transit manager, and this class wires them together in
 * onCreate and handles the back button. It also enforces a pin-code lock through a last-active
 * timestamp kept in Preference: lifecycle callbacks refresh the timestamp while the user is
 * active, and onResume opens PinCodeActivity once the stored interval has passed. Besides that, it
 * starts push registration when Google Play services are available, limits how often unread counts
 * are requested, and offers helpers for the navigation panel, the keyboard and starting other
 * activities.
 */
package com.selrora.whsdapp.view.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fsm.transit.core.ITransitManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;
import com.selrora.whsdapp.controller.NavigationController;
import com.selrora.whsdapp.controller.error.IErrorHandler;
import com.selrora.whsdapp.controller.gcm.FcmIntentService;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.RxUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.model.UnreadCount;
import com.selrora.whsdapp.model.enums.PinCodeActionType;
import com.selrora.whsdapp.model.network.Result;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import net.hockeyapp.android.CrashManager;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Key of a nested bundle that holds a start fragment's arguments; startLockStreen puts the
     * pin-code action type inside it.
     */
    public static final String EXTRA_START_FRAG_ARGS = "EXTRA_START_FRAG_ARGS";
    public static final String EXTRA_SHOULD_START_LOCK_SCREEN = "EXTRA_SHOULD_START_LOCK_SCREEN";
    /**
     * Request code for the Play services error dialog; onActivityResult passes it to its default
     * branch.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * This class never assigns it, and every navigation helper below returns early while it is
     * null.
     */
    protected NavigationController navigationController;

    protected IErrorHandler errorHandler;

    /**
     * cfm manager for all navigation inside our activity
     */
    private ITransitManager<FragmentAction> transitManager;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @BindView(R.id.fragment_container)
    protected View fragmentContainer;

    @BindView(R.id.shadow)
    protected View navShadowView;

    @BindView(R.id.fab_progress)
    protected FABProgressCircle fabProgressCircle;

    @BindView(R.id.fab)
    protected FloatingActionButton fab;

    /**
     * Holds the unread-count request. It is unsubscribed in onStop and recreated by the next
     * request, because a CompositeSubscription cannot be reused once unsubscribed.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getActivityLayoutRes());

        // create CFM
        transitManager = createTransitManager();
        errorHandler = createErrorHandler();
        getTransitManager().setCurrentContainer(getMainFragmentContainerRes());
        // After recreation the framework restores the fragments itself, so the start fragment is
        // added only on a fresh create; otherwise a second copy would appear.
        if (savedInstanceState == null && getFragmentForStart() != null) {
            getTransitManager().switchFragment(getFragmentForStart(), getBundleForStart(), true);
        }

        // Views are bound only after the start fragment is requested, so the @BindView fields are
        // still null for the code above.
        ButterKnife.bind(this);

        // Creates the receiver that onResume registers and onPause unregisters.
        setupNotifications();

        // With a pin code set, opening a screen counts as activity, except for the screens listed
        // here.
        if (!TextUtils.isEmpty(Preference.getPinCode()) && !(this instanceof MainActivity) && !(this instanceof PaymentsActivity)
                && !(this instanceof PinCodeActivity) && !(this instanceof AuthorizationActivity)
                && !(this instanceof RestoreAccessActivity)) {
            Timber.d("on create update last active");

            updatePinCodeLastActiveMillis();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending unread-count request once the screen is stopped, so its callbacks do
        // not run for a hidden activity.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForCrashes();

        // The lock screen and the sign-in screens are excluded, so showing them never triggers
        // another lock.
        if(!TextUtils.isEmpty(Preference.getPinCode()) && !(this instanceof PinCodeActivity) && !(this instanceof AuthorizationActivity) && !(this instanceof RestoreAccessActivity)) {
            // The time since the last activity must lie between 0 and the interval. Example: with
            // an interval of 60000, a last activity 20000 ms ago refreshes the timestamp; 90000 ms
            // ago, or a negative gap after the clock went back, opens the lock screen.
            if((System.currentTimeMillis()- Preference.getPinCodeLastActiveMillis() <= Preference.getPinCodeInterval()) && (System.currentTimeMillis()- Preference.getPinCodeLastActiveMillis() >= 0)) {
                Timber.d("on resume update last active");
                updatePinCodeLastActiveMillis();
            } else {
                startLockStreen();
            }
        }

        // The same receiver is registered for both actions, and onPause removes it with one call.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

    }

    protected void startLockStreen() {
        Timber.d("runPinCodeActivity for result with action type: %s", PinCodeActionType.ENTER);

        // Resetting to 0 makes the elapsed time exceed any usual interval, so later checks treat
        // the app as locked until the timestamp is refreshed.
        Preference.setPinCodeLastActiveMillis(0);

        Bundle bundle = new Bundle();
        Bundle innerBundle = new Bundle();
        // The action type sits one level down, inside the bundle stored under
        // EXTRA_START_FRAG_ARGS.
        innerBundle.putSerializable("EXTRA_ACTION_TYPE", PinCodeActionType.ENTER);
        bundle.putBundle(EXTRA_START_FRAG_ARGS, innerBundle);

        // request code of the pin code screen
        startActivityForResult(new Intent(this, PinCodeActivity.class).putExtras(bundle),
                PinCodeActivity.PIN_CODE_REQUEST_CODE);

    }


    @Override
    protected void onPause() {
        super.onPause();

        // Leaving a screen records the time as the last activity, which the next onResume measures
        // against; unlike onCreate, this check does not exclude PaymentsActivity.
        if (!TextUtils.isEmpty(Preference.getPinCode()) && !(this instanceof MainActivity) && !(this instanceof PinCodeActivity)
                && !(this instanceof AuthorizationActivity) && !(this instanceof RestoreAccessActivity)) {
            Timber.d("on pause %s update last active", this.getClass().getCanonicalName());
            updatePinCodeLastActiveMillis();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


    private void checkForCrashes() {
        CrashManager.register(this);
    }

    protected abstract ITransitManager<FragmentAction> createTransitManager();

    protected abstract IErrorHandler createErrorHandler();

    protected abstract int getActivityLayoutRes();

    protected abstract int getMainFragmentContainerRes();

    /**
     * Returning null skips the start fragment in onCreate.
     */
    protected abstract Class<? extends Fragment> getFragmentForStart();

    protected abstract Bundle getBundleForStart();

    /**
     * get main view of activity for showing Snackbars
     *
     * @return root view
     */
    protected abstract View getMainView();

    /**
     * Null until onCreate has called createTransitManager.
     */
    public ITransitManager<FragmentAction> getTransitManager() {
        return transitManager;
    }

    @Override
    public void onBackPressed() {
        // On the lock screen, back exits the app when the lock period has run out or the clock
        // went back, for example after startLockStreen set the timestamp to 0, instead of
        // returning to the screen below.
        if (!TextUtils.isEmpty(Preference.getPinCode()) && this instanceof PinCodeActivity
                && ((System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() > Preference.getPinCodeInterval())
                || (System.currentTimeMillis() - Preference.getPinCodeLastActiveMillis() < 0))) {
            // The timestamp stays at 0, so the next resume of another screen shows the lock again.
            Preference.setPinCodeLastActiveMillis(0);
            appExit();
            return;
        }
        // When one entry is left the activity finishes instead of popping it, so the container is
        // never left empty.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }


    public void showOrHideNavigationPanel(boolean needToShow) {
        if (navigationController == null) {
            return;
        }
        if (fragmentContainer != null) {
            // The cast requires the container's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
            // When the panel is shown, a bottom margin of bb_height keeps the fragments clear of
            // it.
            params.bottomMargin = needToShow
                    ? getResources().getDimensionPixelSize(R.dimen.bb_height)
                    : 0;
            fragmentContainer.setLayoutParams(params);
        }

        if (navShadowView != null) {
            navShadowView.setVisibility(!needToShow ? View.GONE : View.VISIBLE);
        }

        navigationController.showNavigationPanel(needToShow);
    }

    public void refreshNavigationByUserType(boolean isToMainScreenAfter) {
        if (navigationController == null) {
            return;
        }
        navigationController.initializeByUserType();
    }

    public void selectEventTab() {
        if (navigationController == null) {
            return;
        }
        navigationController.selectEventsTab();
    }

    public void selectHomeTabIcon() {
        if (navigationController == null) {
            return;
        }
        navigationController.selectHomeTab();
    }

    public void setActivatePreviousTab() {
        if (navigationController == null) {
            return;
        }
        navigationController.setActivePreviousTab();
    }

    public void setActiveMoreTabIfNeed() {
        if (navigationController == null) {
            return;
        }
        // Only an authorized user gets the More tab selected.
        if (!NetworkManager.isUserUnAuthorized()) {
            navigationController.setActiveMoreTab();
        }
    }

    public void hideVirtualKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void runTranspondersActivity() {
        runActivity(null, TranspondersActivity.class);
    }

    public void runAuthorizationActivity() {
        runActivity(null, AuthorizationActivity.class);
    }

    public void runActivateTransponderActivity() {
        runActivity(null, ActivateTransponderActivity.class);
    }

    public void runConfirmSMSActivateTransponderActivity(String panNumber, String snNumber, String phoneNumber, String contractId) {
        Bundle bundle = new Bundle();
        bundle.putString("pan_number", panNumber);
        bundle.putString("sn_number", snNumber);
        bundle.putString("phone_number", phoneNumber);
        bundle.putString("contract_id", contractId);
        runActivity(bundle, ConfirmSMSActivateTransponderActivity.class);
    }

    public void runRestoreAccessActivity() {
        runActivity(null, RestoreAccessActivity.class);
    }

    public void runShowEventActivity(Bundle argus) {
        runActivity(argus, ShowEventActivity.class);
    }

    public void runShowArticleActivity(Bundle argus) {
        runActivity(argus, ShowFullArticleActivity.class);
    }

    /**
     * A null bundle starts the activity without extras.
     */
    private void runActivity(Bundle bundle, Class<? extends AbstractActivity> clazz) {
        Intent intent =
                new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public IErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void showErrorMessage(String message) {
        Snackbar.make(getMainView(), message, Snackbar.LENGTH_LONG).show();
    }

    public void updateUnreadCount(boolean updateAnyway) {
        // For a user who is not authorized, no request is sent and the stored counts stay as they
        // are.
        if (NetworkManager.isUserUnAuthorized()) {
            return;
        }
        // Inside the interval, and unless forced, no request is sent. Example: interval 60000 with
        // calls every 30000 sends a request every third call. The request branch stores the
        // timestamp.
        if ((System.currentTimeMillis() - Preference.getUnreadCountLastActiveMillis() <= Preference.getUnreadCountInterval())
                && (System.currentTimeMillis() - Preference.getUnreadCountLastActiveMillis() >= 0)
                && !updateAnyway) {
            // The counts are recent: nothing is sent.
        } else {
            Timber.d("startRequest for unreadCounts");
            // The timestamp is stored when the request starts, not when it succeeds, so a failed
            // request still holds back the next one for the whole interval.
            Preference.setUnreadCountLastActiveMillis(System.currentTimeMillis());

            // Recreated after onStop has unsubscribed it, since an unsubscribed composite would
            // cancel a newly added request at once.
            if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
                compositeSubscription = new CompositeSubscription();
            }
            RxUtils.executeObservable(NetworkManager.getInstance().getUnreadCount(),
                    new Subscriber<Result<List<UnreadCount>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "error while getUnreadCount");
                        }

                        @Override
                        public void onNext(Result<List<UnreadCount>> result) {
                            // Success only means the result has no error; the data list is then
                            // iterated as returned.
                            if (!result.isSuccessful()) {
                                Timber.e("not successful result while getUnreadCount");
                            } else {
                                Timber.d("success getUnreadCount: %s", result);
                                for (UnreadCount unreadCount : result.getData()) {
                                    // Each entry sets one stored count by its kind: Msg goes to
                                    // feedbacks and News to news, and any other kind is only
                                    // logged.
                                    switch (unreadCount.getWhat()) {
                                        case "Msg":
                                            Preference.setUnreadCountFeedbacks(unreadCount.getCnt());
                                            break;
                                        case "News":
                                            Preference.setUnreadCountNews(unreadCount.getCnt());
                                            break;
                                        default:
                                            Timber.e("unexpected WHAT param value, check out docs");
                                    }
                                }
                            }
                        }
                    }, compositeSubscription);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult requestCode %s, resultCode %s", requestCode, resultCode);
        switch (requestCode) {
            case PinCodeActivity.PIN_CODE_REQUEST_CODE: {
                switch (resultCode) {
                    // A correct pin needs no action here.
                    case  RESULT_OK:{
                        Timber.d("pinCode correct");
                    } break;
                    case  RESULT_CANCELED:{
                        Timber.d("pincode canceled");
                        // Cancelling finishes this activity and the activities below it in the
                        // same task.
                        ActivityCompat.finishAffinity(this);
                    } break;
                    // Any other result brings the home screen to the front and leaves this
                    // activity in the background.
                    default: {
                        Timber.d("pinCode wrong/canceled");
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } break;
                }
            } break;
            default: {
                // Other request codes, including PLAY_SERVICES_RESOLUTION_REQUEST, get the default
                // handling, which also passes results on to fragments.
                super.onActivityResult(requestCode, resultCode, data);
            } break;
        }
    }

    private void setupNotifications() {
        //déclaration de la notification entrante
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            // Only logs which action arrived; the activity's state is left unchanged.
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    Timber.d("gcm successfully registered");
                    String token = intent.getStringExtra("token");
                } else if (intent.getAction().equals("sentTokenToServer")) {
                    // gcm registration id is stored in our server's MySQLd
                    Timber.d("gcm registration id is stored in our server's MySQLd");
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    Timber.d("new push notification is received");
                }
            }
        };
        // vérifie bien le service disponibilité GCM
        if (checkPlayServices()) {
            // iniciate GCM registrations
            registerGCM();
        }
    }

    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(TheApplication.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    private void registerGCM() {
        Timber.d("registerGCM");
        Intent intent = new Intent(this, FcmIntentService.class);
        intent.putExtra("key", "register");
        // Start IntentService to register this application with GCM.
        Timber.d("starting service");
        startService(intent);

    }

    private boolean checkPlayServices() {
        Timber.d("checkPlayServices");

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS returns false, so push registration is skipped; for a
        // resolvable problem the Play services dialog is shown as well.
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Timber.e("This device is not supported. Google Play Services not installed!");
            }
            return false;
        }
        return true;
    }

    /**
     * Stores the current time as the last activity that the pin-code checks measure from.
     */
    public void updatePinCodeLastActiveMillis() {
        Preference.setPinCodeLastActiveMillis(System.currentTimeMillis());
    }

    public void appExit() {
        Timber.d("app exit");
        // Closes this activity and brings the home screen to the front.
        finish();

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
    }
}
