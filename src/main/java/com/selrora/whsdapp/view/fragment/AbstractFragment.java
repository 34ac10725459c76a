/*
 * Base class for screens built on the platform Fragment: it inflates the layout named by the
 * subclass's Layout annotation, binds the optional progress bar, swipe-refresh layout and toolbar,
 * sets up the toolbar from overridable hooks and hides the host's navigation panel. Each onStart
 * creates a fresh subscription group and then calls loadContent, and each onStop unsubscribes that
 * group, so requests started through executeObservable end when the fragment stops.
 * SimpleSubscriber ties requests to the progress bar and sends failures and unsuccessful results
 * to the host activity's error handler. Subclasses override parseArguments, loadContent, initView
 * and the toolbar hooks rather than the lifecycle methods.
 */
package com.selrora.whsdapp.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fsm.transit.core.ITransitManager;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.error.ErrorCode;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.controller.network.utils.RxUtils;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.model.enums.PushRequestType;
import com.selrora.whsdapp.model.network.Fail;
import com.selrora.whsdapp.model.network.FailNetworkException;
import com.selrora.whsdapp.model.network.RequestUpdatePushParams;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.activity.AbstractActivity;
import com.selrora.whsdapp.view.annotation.Layout;

import javax.net.ssl.SSLHandshakeException;

import ru.mirovia.fingerprint.AndroidFingerprint;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class AbstractFragment extends Fragment {

    /**
     * Holds the request subscriptions of the current start-stop cycle; it is null until the first
     * onStart, replaced in every onStart and unsubscribed in onStop.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * These three views are looked up as optional, so each stays null when the layout lacks its
     * ID, and the methods that use them check for null first.
     */
    @BindView(R.id.general_progress)
    protected ProgressBar progress;
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(getClass().getSimpleName()).d("onCreate()");
        // Arguments are parsed here, before any view exists, so the values subclasses read are
        // ready for initView and loadContent.
        parseArguments();

    }

    /**
     * Static, so it can be used with any context, not only this fragment's activity.
     */
    protected static String getFinger(Context ctx){
        return AndroidFingerprint.GetFingerprint(ctx);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new group is needed because onStop unsubscribed the previous one, and an unsubscribed
        // CompositeSubscription cancels anything later added to it; it must exist before
        // loadContent starts requests.
        initCompositeSubscription();
        loadContent();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Subclasses return false from shouldHideKeyboardOnPause to keep the keyboard open while
        // paused.
        if (getAbstractActivity() != null && shouldHideKeyboardOnPause()) {
            getAbstractActivity().hideVirtualKeyboard();
        }

        // Stops a running refresh spinner so it is not still spinning when the fragment comes
        // back.
        if (mSwipeRefreshLayout != null) {
            showSwipeProgress(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels every request still running from this start; the next onStart builds a new
        // group.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The platform throws IllegalStateException when a fragment nested in another fragment
        // asks to be retained; the error is logged so such fragments keep working without
        // retention.
        try {
            setRetainInstance(true);
        } catch (IllegalStateException e) {
            Timber.e("error set retainInstance %s", e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here because the fragment manager adds the
        // returned view itself; bind then fills the optional view fields from this layout.
        View view = inflater.inflate(getViewLayout(), container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after binding in onCreateView, so initView and its overrides can use the bound
        // views.
        initView(view);
    }

    /**
     * Overrides should call super to keep the toolbar setup and the hidden navigation panel.
     */
    protected void initView(View view) {
        initToolbar();
        getAbstractActivity().showOrHideNavigationPanel(false);
    }

    protected int getViewLayout() {
        // Read from the runtime subclass, so each screen declares its own layout by annotation; a
        // class without the annotation gets 0.
        Layout layout = getClass().getAnnotation(Layout.class);
        return (layout != null ? layout.value() : 0);
    }

    public ITransitManager<FragmentAction> getTransitManager() {
        // Null when the fragment is not attached to an activity.
        return (getAbstractActivity() != null ? getAbstractActivity().getTransitManager() : null);
    }

    public AbstractActivity getAbstractActivity() {
        // Returns null when detached; the host activity must extend AbstractActivity or the cast
        // throws ClassCastException.
        return (AbstractActivity) getActivity();
    }

    protected void parseArguments() {
        // override when needed
    }

    protected void initToolbar() {
        initToolbar(null);
    }

    /**
     * The menu is cleared first, so calling this again replaces items instead of adding
     * duplicates. A zero menu or icon resource skips that step, and a null listener leaves any
     * earlier listener in place.
     */
    protected void initToolbar(Toolbar.OnMenuItemClickListener listener) {
        if (toolbar == null) {
            return;
        }

        toolbar.getMenu().clear();

        TextView title = toolbar.findViewById(R.id.toolbar_title_textview);
        if (title != null) {
            title.setText(getToolbarTitle());
        }

        if (getMenuResId() != 0) {
            toolbar.inflateMenu(getMenuResId());
        }

        if (listener != null) {
            toolbar.setOnMenuItemClickListener(listener);
        }

        if (getNavigationIconResId() != 0) {
            toolbar.setNavigationIcon(getNavigationIconResId());
            // Back navigation goes through onNavigationClicked so subclasses can replace it.
            toolbar.setNavigationOnClickListener(v -> onNavigationClicked());
        }
    }

    protected void onNavigationClicked() {
        // Defaults to the activity's own back handling.
        getActivity().onBackPressed();
    }

    /**
     * The attached activity; the Kotlin screens call it as AndroidX's Fragment has it.
     */
    protected Activity requireActivity() {
        if (getActivity() == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return getActivity();
    }

    /**
     * The fragment's view; the Kotlin screens call it as AndroidX's Fragment has it.
     */
    protected View requireView() {
        if (getView() == null) {
            throw new IllegalStateException("Fragment " + this + " has no view.");
        }
        return getView();
    }

    /**
     * 0 means no menu is inflated.
     */
    protected int getMenuResId() {
        return 0;
    }

    /**
     * 0 means no navigation icon and no navigation click handler.
     */
    protected int getNavigationIconResId() {
        return 0;
    }

    protected String getToolbarTitle() {
        return getString(R.string.empty);
    }

    /**
     * Changes only the title text, without clearing and rebuilding the menu as initToolbar does.
     */
    protected void setToolbarTitle(String title) {
        if (toolbar == null) {
            return;
        }

        TextView titleTV = toolbar.findViewById(R.id.toolbar_title_textview);
        if (titleTV != null) {
            titleTV.setText(title);
        }
    }

    protected void initCompositeSubscription() {
        compositeSubscription = new CompositeSubscription();
    }

    /**
     * Passes the current group, which is null before the first onStart and already unsubscribed
     * after onStop.
     */
    protected void executeObservable(Observable observable,
                                  Observer observer) {
        RxUtils.executeObservable(observable, observer, compositeSubscription);
    }

    /**
     * Runs on every onStart, after the new subscription group exists, so content is loaded again
     * each time the fragment becomes visible.
     */
    protected void loadContent() {
        // override when need
    }

    /**
     * A layout without the general progress bar makes this a no-op.
     */
    protected void showProgress(boolean show) {
        if (progress == null) {
            return;
        }

        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showSwipeProgress(final boolean show) {
        // only while attached to an activity
        if (!isAdded()) {
            return;
        }

        // setRefreshing runs only to show the spinner or to stop one that is running: show=false
        // while idle does nothing, and show=true always starts it.
        if (mSwipeRefreshLayout != null && (mSwipeRefreshLayout.isRefreshing() || show)) {
            mSwipeRefreshLayout.setRefreshing(show);
        }
    }

    protected boolean shouldHideKeyboardOnPause() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getAbstractActivity().updateUnreadCount(false);
    }

    public CompositeSubscription getCompositeSubscription() {
        return compositeSubscription;
    }

    /**
     * clean=true sends an empty value in place of the token; clean=false sends NetworkManager's
     * current push token.
     */
    protected void updatePushToken(boolean clean) {
        RequestUpdatePushParams updatePushParams = new RequestUpdatePushParams();
        updatePushParams.setRequestType(PushRequestType.TOKEN);

        if (clean) {
            updatePushParams.setValue("");
        } else {
            updatePushParams.setValue(NetworkManager.getInstance().getPushToken());
        }

        // Every callback is overridden with an empty body, so this request shows no progress and
        // its result and errors are not reported.
        executeObservable(NetworkManager.getInstance().updatePushParams(updatePushParams), new SimpleSubscriber<Result<Integer>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFail(Fail fail) {
            }

            @Override
            public void onNext(Result<Integer> integerResponse) {
            }

            @Override
            public void onSuccess(Result<Integer> integerResponse) {
            }
        });
    }

    /**
     * Subscriber for Result responses that drives the progress bar and sends failures to the host
     * activity's error handler; subclasses override onSuccess and onFail rather than onNext and
     * onError. Its callbacks call getAbstractActivity, so the fragment must still be attached when
     * they run.
     */
    public class SimpleSubscriber<V extends Result> extends Subscriber<V> {

        protected SimpleSubscriber() {
        }

        @Override
        public void onStart() {
            // Shows progress when the subscription starts; onCompleted, onError, an unsuccessful
            // onNext and the default onSuccess each hide it.
            showProgress(true);
        }

        @Override
        public void onCompleted() {
            showProgress(false);
        }

        @Override
        public void onError(Throwable e) {
            // Maps the error to one outcome: a server Fail with code 403 becomes a USER_NOT_FOUND
            // error carrying the server's message, any other server Fail is passed on as is, and
            // SSL handshake, no-connection and all other errors become a Fail with a matching
            // message string.
            if (e instanceof FailNetworkException) {
                FailNetworkException failNetworkException = ((FailNetworkException) e);

                if (failNetworkException.getFail().getCode() == 403) {
                    getAbstractActivity().getErrorHandler().handleError(
                            new com.selrora.whsdapp.model.network.Error(ErrorCode.USER_NOT_FOUND.getCode(), ((FailNetworkException) e).getFail().getMessage()));
                } else {
                    onFail(failNetworkException.getFail());
                }
            } else if (e instanceof SSLHandshakeException) {
                onFail(new Fail(getString(R.string.error_ssl_handshake)));
            } else if (NetworkUtils.isNoConnectionException(e)) {
                onFail(new Fail(getString(R.string.error_no_connection)));
            } else {
                onFail(new Fail(getString(R.string.error_unknown)));
            }

            // Hidden here in every branch because onCompleted does not run after onError.
            showProgress(false);
        }

        @Override
        public void onNext(V response) {
            // An unsuccessful Result is sent to the error handler with its error, and onSuccess is
            // skipped.
            if (!response.isSuccessful()) {
                getAbstractActivity().getErrorHandler().handleError(response.getError());
                showProgress(false);
                return;
            }

            onSuccess(response);
        }

        /**
         * Default handling for the failures that onError produces; overrides that still want the
         * standard message should call super.
         */
        public void onFail(Fail fail) {
            getAbstractActivity().getErrorHandler().handleFail(fail);
        }

        /**
         * Overrides should call super or hide the progress themselves, since an override replaces
         * this call.
         */
        public void onSuccess(V data) {
            showProgress(false);
        }
    }
}
