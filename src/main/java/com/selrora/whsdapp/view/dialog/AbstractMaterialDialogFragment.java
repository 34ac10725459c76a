/*
 * Base for dialog fragments that show a MaterialDialog. parseArguments runs in onCreate and
 * initView runs in onActivityCreated. When loading is on, each onStart creates a new
 * CompositeSubscription and calls loadContent, and onStop unsubscribes it. The dismiss listener is
 * told on each dismiss when it is set, and the typed callback listener is kept for subclasses.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.controller.network.utils.RxUtils;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.dialog.event.IDialogDismissListener;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Same load/clear lifecycle as AbstractDialogFragment, but the dialog is a MaterialDialog. No
 * layout is inflated or bound here, so unbinder stays null unless a subclass sets it, and initView
 * runs once the dialog is created, as no view-created callback comes without a content view.
 */
public abstract class AbstractMaterialDialogFragment<T> extends DialogFragment {

    protected Unbinder unbinder;
    protected IDialogCallbackListener<T> callbackListener;
    protected IDialogDismissListener dismissListener;

    /**
     * Null until the first onStart with loading on; each later start replaces it.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Read only in onStart, so it must be set before the dialog starts.
     */
    private boolean isNeedLoadData;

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
        // Runs before the dialog is built, so values read here can shape it.
        parseArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the activity context is given to the builder, so the dialog has no title, content
        // or buttons unless a subclass overrides this.
        return new MaterialDialog.Builder(getActivity())
                .build();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    protected void initView() { }

    protected void loadContent() {}

    protected void parseArguments() {}

    protected void executeObservable(Observable observable, Observer observer) {
        // Passes the current subscription so onStop can cancel whatever was started here.
        RxUtils.executeObservable(observable, observer, compositeSubscription);
    }

    private void initCompositeSubscription() {
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning from the background loads again with a new
        // subscription.
        if (isNeedLoadData) {
            initCompositeSubscription();
            loadContent();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null check covers dialogs that never had loading on; unsubscribing stops all work added
        // since the last start.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * Subscriber whose callbacks do nothing except log errors, for subclasses to override as
     * needed.
     */
    protected class SimpleSubscriber<V> extends Subscriber<V> {

        @Override
        public void onCompleted() { }

        @Override
        public void onError(Throwable e) {
            if (e != null) Timber.e(e, "onError in dialog");
        }

        @Override
        public void onNext(V v) { }

        @Override
        public void onStart() { }
    }
}
