/*
 * Wires SettingsFragment's views from the inflated layout. Some views are only stored in fields,
 * some only get a click listener, and some get both. Every listener forwards the clicked view to
 * the fragment's single onClick(View), which must tell sources apart by the view it receives. The
 * clickable views are also kept in this object's own fields so unbind can remove their listeners:
 * it clears the fragment's fields, detaches each listener, then lets the parent binding unbind.
 * The constructor must run first, and unbind may run only once.
 */
package com.selrora.whsdapp.view.fragment.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class SettingsFragment_ViewBinding extends AbstractFragment_ViewBinding {

    /**
     * Set in the constructor and cleared first in unbind; a null value means the bindings were
     * already cleared.
     */
    private SettingsFragment target;

    /**
     * There is one field for each view given a click listener, including views the fragment keeps
     * no field for, because unbind needs them to remove the listeners.
     */
    private View loginView;
    private View emailView;
    private View phoneView;
    private View pinDelayContainerView;
    private View rulesView;
    private View logOutView;
    private View changePasswordView;
    private View pinCodeContainerView;
    private View cardsContainerView;
    private View autoPaymentSumContainerView;
    private View autoPaymentThresholdContainerView;
    private View autoPaymentLimitContainerView;
    private View tariffOptionsContainerView;
    private View connectOptionContainerView;
    private View connectedOptionsContainerView;
    private View lowBalanceContainerView;

    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        super(target, source);

        this.target = target;

        // Reused for every clickable view: it holds the found view just long enough to cast it,
        // store it and attach its listener.
        View view;
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The description names both the field and the method, and Butter Knife puts it in the
        // exception thrown when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
        // The type check is separate from the lookup, so a login view of the wrong type fails here
        // with its own message.
        target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
        loginView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The listener captures the constructor's target parameter rather than
                // this.target, so it holds the fragment until unbind removes the listener from the
                // view.
                target.onClick(clicked);
            }
        });
        // Email and phone repeat the login pattern: required view, typed field, stored view and a
        // listener that forwards to onClick.
        view = Utils.findRequiredView(source, R.id.email, "field 'email' and method 'onClick'");
        target.email = Utils.castView(view, R.id.email, "field 'email'", TextView.class);
        emailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone, "field 'phone' and method 'onClick'");
        target.phone = Utils.castView(view, R.id.phone, "field 'phone'", TextView.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // From here to pinCodeSwitch the views are only stored as fields; this class gives none of
        // them a listener.
        target.cardsLabel = Utils.findRequiredViewAsType(source, R.id.cardsLabelTv, "field 'cardsLabel'", TextView.class);
        target.optionsCountLabel = Utils.findRequiredViewAsType(source, R.id.countOptionsTv, "field 'optionsCountLabel'", TextView.class);
        target.criticalBalanceNotificationTv = Utils.findRequiredViewAsType(source, R.id.criticalBalanceNotificationTv, "field 'criticalBalanceNotificationTv'", TextView.class);
        // The switches are bound as SwitchCompat with no listener here, so toggling them never
        // reaches onClick through this binding.
        target.autoPaymentSwitch = Utils.findRequiredViewAsType(source, R.id.autoPaymentParam, "field 'autoPaymentSwitch'", SwitchCompat.class);
        target.autoPaymentContainer = Utils.findRequiredViewAsType(source, R.id.autoPaymentContainer, "field 'autoPaymentContainer'", ViewGroup.class);
        target.autoPaymentSumLabel = Utils.findRequiredViewAsType(source, R.id.autoPaymentSumLabelTv, "field 'autoPaymentSumLabel'", TextView.class);
        target.autoPaymentThresholdLabel = Utils.findRequiredViewAsType(source, R.id.autoPaymentThresholdLabelTv, "field 'autoPaymentThresholdLabel'", TextView.class);
        target.autoPaymentLimitLabel = Utils.findRequiredViewAsType(source, R.id.autoPaymentLimitLabelTv, "field 'autoPaymentLimitLabel'", TextView.class);
        target.pinCodeSwitch = Utils.findRequiredViewAsType(source, R.id.pinCodeSwitch, "field 'pinCodeSwitch'", SwitchCompat.class);
        // pinDelayContainer is both a ViewGroup field and a click source, unlike pinCodeContainer
        // below, which is only clickable.
        view = Utils.findRequiredView(source, R.id.pinDelayContainer, "field 'pinDelayContainer' and method 'onClick'");
        target.pinDelayContainer = Utils.castView(view, R.id.pinDelayContainer, "field 'pinDelayContainer'", ViewGroup.class);
        pinDelayContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.pinDelay = Utils.findRequiredViewAsType(source, R.id.pinDelay, "field 'pinDelay'", TextView.class);
        // The five push switches are stored only as fields, like the other switches.
        target.pushParamDebitSwitch = Utils.findRequiredViewAsType(source, R.id.pushParamDebitSwitch, "field 'pushParamDebitSwitch'", SwitchCompat.class);
        target.pushParamCreditSwitch = Utils.findRequiredViewAsType(source, R.id.pushParamCreditSwitch, "field 'pushParamCreditSwitch'", SwitchCompat.class);
        target.pushParamMessageSwitch = Utils.findRequiredViewAsType(source, R.id.pushParamMessageSwitch, "field 'pushParamMessageSwitch'", SwitchCompat.class);
        target.pushParamNewsSwitch = Utils.findRequiredViewAsType(source, R.id.pushParamNewsSwitch, "field 'pushParamNewsSwitch'", SwitchCompat.class);
        target.pushParamLowBalanceSwitch = Utils.findRequiredViewAsType(source, R.id.pushParamLowBalanceSwitch, "field 'pushParamLowBalanceSwitch'", SwitchCompat.class);
        // From here to the end the views are clickable only: the fragment gets no field for them,
        // so this binding's view fields are the only references to them kept here.
        view = Utils.findRequiredView(source, R.id.rules, "method 'onClick'");
        rulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.log_out, "method 'onClick'");
        logOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.changePassword, "method 'onClick'");
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.pinCodeContainer, "method 'onClick'");
        pinCodeContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The click goes to cardsContainer, while cardsLabel, bound earlier, is only stored and
        // gets no listener.
        view = Utils.findRequiredView(source, R.id.cardsContainer, "method 'onClick'");
        cardsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The three auto-payment containers are clickable. The matching labels and
        // autoPaymentContainer, bound earlier, get no listener.
        view = Utils.findRequiredView(source, R.id.autoPaymentSumContainer, "method 'onClick'");
        autoPaymentSumContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.autoPaymentThresholdContainer, "method 'onClick'");
        autoPaymentThresholdContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.autoPaymentLimitContainer, "method 'onClick'");
        autoPaymentLimitContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tariffOptionsContainer, "method 'onClick'");
        tariffOptionsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // connectOptionContainer and connectedOptionsContainer are separate ids with separate
        // listeners, though both forward to the same onClick.
        view = Utils.findRequiredView(source, R.id.connectOptionContainer, "method 'onClick'");
        connectOptionContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.connectedOptionsContainer, "method 'onClick'");
        connectedOptionsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.lowBalanceContainer, "method 'onClick'");
        lowBalanceContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        // The fragment's view fields are nulled in the order they were bound. Views that never had
        // a field are skipped here and handled with the listeners below.
        target.name = null;
        target.login = null;
        target.email = null;
        target.phone = null;
        target.cardsLabel = null;
        target.optionsCountLabel = null;
        target.criticalBalanceNotificationTv = null;
        target.autoPaymentSwitch = null;
        target.autoPaymentContainer = null;
        target.autoPaymentSumLabel = null;
        target.autoPaymentThresholdLabel = null;
        target.autoPaymentLimitLabel = null;
        target.pinCodeSwitch = null;
        target.pinDelayContainer = null;
        target.pinDelay = null;
        target.pushParamDebitSwitch = null;
        target.pushParamCreditSwitch = null;
        target.pushParamMessageSwitch = null;
        target.pushParamNewsSwitch = null;
        target.pushParamLowBalanceSwitch = null;

        // Each listener is removed before its view field is nulled, which drops the fragment
        // reference the listener captured.
        loginView.setOnClickListener(null);
        loginView = null;
        emailView.setOnClickListener(null);
        emailView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        pinDelayContainerView.setOnClickListener(null);
        pinDelayContainerView = null;
        rulesView.setOnClickListener(null);
        rulesView = null;
        logOutView.setOnClickListener(null);
        logOutView = null;
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        pinCodeContainerView.setOnClickListener(null);
        pinCodeContainerView = null;
        cardsContainerView.setOnClickListener(null);
        cardsContainerView = null;
        autoPaymentSumContainerView.setOnClickListener(null);
        autoPaymentSumContainerView = null;
        autoPaymentThresholdContainerView.setOnClickListener(null);
        autoPaymentThresholdContainerView = null;
        autoPaymentLimitContainerView.setOnClickListener(null);
        autoPaymentLimitContainerView = null;
        tariffOptionsContainerView.setOnClickListener(null);
        tariffOptionsContainerView = null;
        connectOptionContainerView.setOnClickListener(null);
        connectOptionContainerView = null;
        connectedOptionsContainerView.setOnClickListener(null);
        connectedOptionsContainerView = null;
        lowBalanceContainerView.setOnClickListener(null);
        lowBalanceContainerView = null;

        // The parent binding unbinds last, the reverse of the constructor, where it binds first.
        super.unbind();
    }
}
