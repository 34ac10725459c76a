/*
 * Full-screen menu dialog with a panel that fades in at start and fades out before it closes. A
 * tap on a menu item sends the choice to the listener at once, while the close waits for the fade
 * to end. Transponders then dismisses the dialog, while any other item, the background and back
 * cancel it, which also calls the listener's onCancel. initView also picks the news and feedback
 * icons from stored unread counts.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.event.SimpleAnimationListener;

import timber.log.Timber;

@Layout(R.layout.dialog_bottom_main_menu)
public class BottomMainMenuDialog extends AbstractDialogFragment {

    /**
     * May be null, in which case a tap only closes the dialog.
     */
    private IDialogClicksListener listener;

    @BindView(R.id.anim_view) LinearLayout animView;
    @BindView(R.id.newsIcon) ImageView mNewsIcon;
    @BindView(R.id.feedbackIcon) ImageView mFeedbackIcon;

    public void setListener(IDialogClicksListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.add_funds, R.id.transponders, R.id.streams, R.id.news, R.id.call, R.id.settings, R.id.root, R.id.customer_proc})
    void onClick(View view) {
        // Cancel for every id but transponders; the fade starts now, but the close comes at
        // animation end, after the listener call below.
        hideView(view.getId() != R.id.transponders);
        // Unbinding at once removes the click listeners and clears the bound views, so later taps
        // during the fade reach nothing.
        unbinder.unbind();
        if (listener != null) {
            switch (view.getId()) {
                case R.id.add_funds: listener.onAddFunds(); break;
                case R.id.transponders: listener.onTransponders(); break;
                case R.id.news: listener.onNews(); break;
                case R.id.call: listener.onCall(); break;
                case R.id.streams: listener.onStreams(); break;
                case R.id.settings: listener.onSettings(); break;
                case R.id.customer_proc:
                    listener.onCustomerProc();
                    break;
                default: Timber.wtf("unexpected ID in menu"); break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showView();
    }

    private void showView() {
        if (animView != null) animView.startAnimation(animateShow());
    }

    /**
     * Cancel goes through onCancel and so reaches the listener; dismiss does not.
     */
    private void hideView(final boolean cancel) {
        if (animView != null) {
            animView.startAnimation(animateHide(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (cancel) {
                        getDialog().cancel();
                    } else {
                        dismiss();
                    }
                }
            }));
        }
    }

    private Animation animateHide(Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_dialog);
        animation.setAnimationListener(listener);
        return animation;
    }

    private Animation animateShow() {
        return AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_dialog);
    }

    @Override
    protected void initView() {
        // Set here, before the base onStart reads it, so the window fills the screen.
        setFullScreen(true);
        prepareDialog();
        showIndicators();
    }

    private void showIndicators() {
        int unreadNewsCount = Preference.getUnreadNewsCount();
        int unreadFeedbackCount = Preference.getUnreadFeedbackCount();
        Timber.d("unreadCount news: %s, feedback: %s", unreadNewsCount, unreadFeedbackCount);
        // A count of 0 shows the plain icon and any other count shows the unread version.
        mNewsIcon.setImageResource(unreadNewsCount == 0 ? R.drawable.icon_news : R.drawable.ic_news_unread);
        mFeedbackIcon.setImageResource(unreadFeedbackCount == 0 ? R.drawable.ic_customer_proc : R.drawable.ic_feedback_unread);
    }

    private Dialog prepareDialog() {
        final Dialog dialog = getDialog();
        // An outside touch does not close it, so closing always goes through the fade-out.
        dialog.setCanceledOnTouchOutside(false);
        // Returns true for every key, so all keys are consumed; on back the handler removes itself
        // first, so a second back press cannot start the fade again.
        dialog.setOnKeyListener((DialogInterface dialog1, int keyCode, KeyEvent event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dialog.setOnKeyListener(null);
                hideView(true);
            }
            return true;
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener hears of the cancel before the base class handles it.
        if (listener != null) listener.onCancel();
        super.onCancel(dialog);
    }

    /**
     * One method per menu item, plus onCancel, which also follows every item except transponders.
     */
    public interface IDialogClicksListener {
        void onAddFunds();

        void onTransponders();

        void onNews();

        void onCall();

        void onStreams();

        void onSettings();

        void onCancel();

        void onCustomerProc();
    }
}
