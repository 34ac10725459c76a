/*
 * ButterKnife binding that fills the holder's mMessage field from the view with id message and
 * clears the field on unbind.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class FeedbackMessageAdapter$FeedbackMessagesHolder_ViewBinding implements Unbinder {
    private FeedbackMessageAdapter.FeedbackMessagesHolder target;

    @UiThread
    public FeedbackMessageAdapter$FeedbackMessagesHolder_ViewBinding(FeedbackMessageAdapter.FeedbackMessagesHolder target, View source) {
        this.target = target;

        // Throws if the layout has no view with that id or if that view is not a TextView.
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedbackMessageAdapter.FeedbackMessagesHolder target = this.target;
        // A second unbind fails because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;
    }
}
