/*
 * Base dialog fragment whose subclasses name their layout with @Layout and hook into a fixed
 * lifecycle. onCreate calls parseArguments, onCreateView inflates the layout and binds it with
 * ButterKnife, and onViewCreated calls initView. onStart then sizes the window, either full screen
 * or as a fraction of the display. When loading is on, onStart also creates a new
 * CompositeSubscription before calling loadContent. Work started through executeObservable joins
 * that subscription, and onStop unsubscribes it.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.utils.RxUtils;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.dialog.event.IDialogDismissListener;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class AbstractDialogFragment<T> extends DialogFragment {
    private static final float EIGHTY_PERCENT_OF_SCREEN = 0.8f;
    /**
     * Static, so a value set through setMarginHorizontal by one dialog holds for every later
     * dialog of any subclass until it is set again.
     */
    private static float percentOfScreen = EIGHTY_PERCENT_OF_SCREEN;

    protected Unbinder unbinder;
    protected IDialogCallbackListener<T> callbackListener;
    protected IDialogDismissListener dismissListener;

    /**
     * Created again in each onStart while loading is on, so every start gets a new container after
     * onStop unsubscribed the old one.
     */
    private CompositeSubscription compositeSubscription;

    private boolean isFullScreen;
    /**
     * Read only in onStart, so it must be set before the dialog starts for loadContent to run.
     */
    private boolean isNeedLoadData;

    /**
     * Used only in full-screen mode, to pad the content above the navigation bar; onStart logs an
     * error instead when it is null.
     */
    @BindView(R.id.root) View root;

    /**
     * Read in onStart, which runs after initView, so subclasses may set it from initView.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setNeedLoadData(boolean needLoadData) {
        isNeedLoadData = needLoadData;
    }

    public void setDismissListener(IDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCallbackListener(IDialogCallbackListener<T> callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so subclasses should read arguments here and not touch
        // views.
        parseArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is added, which is why this happens
        // while the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container);
        // The Unbinder is kept for subclasses to release the bindings; BottomMainMenuDialog
        // unbinds on a click.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so bound fields can be used inside initView.
        initView();
    }

    protected void initView() { }

    protected void loadContent() {}

    protected void parseArguments() {}

    protected void executeObservable(Observable observable, Observer observer) {
        // Passes this fragment's subscription so that onStop can cancel the work.
        RxUtils.executeObservable(observable, observer, compositeSubscription);
    }

    private void initCompositeSubscription() {
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            if (isFullScreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // setStatusBarColor exists only from API 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

                    if (hasNavBar(getResources())) {
                        if (root != null) {
                            // Bottom padding equal to the navigation bar height keeps content
                            // above the bar; a 48 px bar gives paddingBottom 48.
                            root.setPadding(0, 0, 0, getNavBarHeight(getResources()));
                        } else {
                            Timber.e("specify id root for root layout to add padding to it");
                        }
                    }
                }

            } else{
                // Window size as a fraction of the display: on a 1080x1920 display, 0.8 horizontal
                // and 0 vertical give width 864, and a height of 0 becomes WRAP_CONTENT.
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int height = (int) (marginVertical() * size.y);
                window.setLayout((int)(marginHorizontal() * size.x),  height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
            }
            // Applied in both modes; it is transparent unless a subclass overrides it.
            window.setBackgroundDrawableResource(windowBackgroundResource());
        }

        // Runs on every start, so a dialog that returns from the background loads again with a new
        // subscription.
        if (isNeedLoadData) {
            initCompositeSubscription();
            loadContent();
        }
    }

    /**
     * Writes the static field, so the change reaches every dialog built on this class.
     */
    protected void setMarginHorizontal(float percentage) {
        percentOfScreen = percentage;
    }

    protected float marginHorizontal() {
        return percentOfScreen;
    }

    protected float marginVertical() {
        // 0 makes onStart use WRAP_CONTENT for the height; a subclass can return a fraction to fix
        // the height.
        return 0;
    }

    protected int getContentView() {
        // Reads the annotation on the concrete subclass at runtime; 0 when it is absent.
        Layout layout = getClass().getAnnotation(Layout.class);
        return layout != null ? layout.value() : 0;
    }

    protected int windowBackgroundResource() {
        return android.R.color.transparent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null check covers dialogs that never had loading on.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    private boolean hasNavBar(Resources resources) {
        // Looks up the framework boolean by name; id 0 means not found, which counts as no
        // navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = id > 0 && resources.getBoolean(id);
        Timber.d("hasSoftNavBar: %s", hasNavBar);
        return hasNavBar;
    }

    private int getNavBarHeight(Resources resources) {
        // Id 0 means the framework dimension was not found, so the padding becomes 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            int height = resources.getDimensionPixelSize(id);
            Timber.d("navBarHeight: %s", height);
            return height;
        } else {
            return 0;
        }
    }

    /**
     * Subscriber whose callbacks do nothing except log errors, so subclasses override only the
     * callbacks they need.
     */
    protected class SimpleSubscriber<V> extends Subscriber<V> {

        @Override
        public void onCompleted() { }

        @Override
        public void onError(Throwable e) {
            if (e != null) Timber.e(e,"error occured");
        }

        @Override
        public void onNext(V v) { }

        @Override
        public void onStart() { }
    }
}
