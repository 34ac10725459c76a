/*
 * Shows the last step of connecting one tariff option: its name, price, start and end dates, an
 * auto-renew switch and a footer link to the tariff rules. parseArguments reads the option from
 * the arguments, initView fills every view from it, and onConnect sends the chosen auto-renew flag
 * with the option's product and service ids. The reply decides between a success dialog, which
 * leads to the connected-options list or closes the activity, and an error dialog. Progress is
 * shown both through the base class and through a lazily built blocking dialog.
 */
package com.selrora.whsdapp.view.fragment.tariffoptions;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;
import com.selrora.whsdapp.view.fragment.settings.RulesFragment;
import com.selrora.whsdapp.view.view.CustomTypeFaceSpan;

import timber.log.Timber;

@Layout(R.layout.fragment_tariff_connect_final)
public class TariffConnectFinalFragment extends AbstractFragment {

    @BindView(R.id.tariffName)
    TextView tariffName;

    @BindView(R.id.tariffPrice)
    TextView tariffPrice;

    @BindView(R.id.tariff_start_date)
    TextView tariffStartDate;

    @BindView(R.id.tariff_end_date)
    TextView tariffEndDate;

    @BindView(R.id.autoRenew)
    SwitchCompat renewSwitch;

    @BindView(R.id.footer)
    TextView footer;

    /**
     * Starts at 1 to match the switch, which initView checks before attaching its listener, so no
     * change event is needed for the default.
     */
    private int autoRenew = 1;

    private MaterialDialog dialog;
    /**
     * Must be present in the arguments, since initView and onConnect dereference it without a null
     * check.
     */
    TariffOption option;

    @Override
    protected void parseArguments() {
        super.parseArguments();
        if(getArguments()!=null) {
            // Read under the key "tariff_option_data" and cast, so the caller must store a
            // TariffOption there.
            option = (TariffOption) getArguments().getSerializable("tariff_option_data");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar();
        renewSwitch.setChecked(true);
        renewSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The switch state is stored as 1 or 0, the form connectTariffOption receives in
            // onConnect.
            autoRenew = isChecked ? 1 : 0;
        });
        tariffName.setText(String.format(getString(R.string.connect_tariff_final_title), option.getName()));
        tariffStartDate.setText(DateUtils.parseDateStartTariff(option.getStartDt()));
        tariffPrice.setText(getPrice(option));
        // The end date comes from the option's next date, formatted the same way as the start
        // date.
        tariffEndDate.setText(String.format(getString(R.string.connect_tariff_final_end_date), DateUtils.parseDateStartTariff(option.getNextDt())));
        decorateFooter();
    }

    private void decorateFooter() {
        String fullText = getString(R.string.final_tariff_connect_footer);
        SpannableString ss = new SpannableString(fullText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putInt(RulesFragment.EXTRA_OPTION_RULES_ID, RulesFragment.TARIFFS);
                getTransitManager().switchFragment(RulesFragment.class, bundle);
            }
        };
        // The clickable range covers characters 39 to 78 of the footer string, so that resource
        // must be at least 78 characters long or setSpan throws.
        ss.setSpan(clickableSpan, 39, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = ContextCompat.getColor(getActivity(), R.color.colorAccent);
        ForegroundColorSpan textColor = new ForegroundColorSpan(color);
        // The accent colour is applied over exactly the same range as the clickable span.
        ss.setSpan(textColor, 39, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        footer.setText(ss);
        // A LinkMovementMethod is needed for taps on the TextView to reach the ClickableSpan.
        footer.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showSuccessRequestDialog() {
        DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object data) {
                Timber.d("OK clicked");
                // Goes to the connected-options list so the newly requested option can be seen.
                getTransitManager().switchBranch(ConnectedTariffOptionListFragment.class);
            }

            @Override
            public void onCancel(Object data) {
                Timber.d("cancel clicked");
                // Closes the host activity entirely instead of returning to an earlier screen.
                getActivity().finish();
            }

            @Override
            public void onItemClick(Object o) {

            }
        }, new SimpleDialogData(null, getString(R.string.dialog_request_tariff_success), getString(R.string.close), null));
    }

    private void showErrorDialog() {
        // Both callbacks only log, so the dialog just informs and the user stays on this screen to
        // retry.
        DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object data) {
                Timber.d("OK clicked");
            }

            @Override
            public void onCancel(Object data) {
                Timber.d("cancel clicked");
            }

            @Override
            public void onItemClick(Object o) {

            }
        }, new SimpleDialogData(null, getString(R.string.dialog_request_tariff_error), getString(R.string.close), null));
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbar_tariff_options);
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    @OnClick(R.id.connect)
    public void onConnect() {
        showProgress(true);
        // The auto-renew value sent is whatever the switch last set, 1 unless the user turned it
        // off.
        executeObservable(NetworkManager.getInstance().connectTariffOption(autoRenew, option.getCproductId(), option.getServiceId()), new SimpleSubscriber<Result<String>>() {
            @Override
            public void onSuccess(Result<String> data) {
                showProgress(false);
                switch (data.getData()) {
                    // Only the exact reply "-1" counts as a failure; any other value is treated as
                    // a success.
                    case "-1":
                        showErrorDialog();
                        break;
                    default:
                        showSuccessRequestDialog();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error hides the progress and shows no dialog of its own here.
                super.onError(e);
                showProgress(false);
            }
        });
    }

    private SpannableStringBuilder getPrice(TariffOption data) {
        SpannableStringBuilder result;
        AssetManager mgr = getActivity().getAssets();
        // Both typefaces are loaded from the app's assets on every call.
        Typeface tfRegular = Typeface.createFromAsset(mgr, "fonts/Roboto-Regular.ttf");
        Typeface tfBold = Typeface.createFromAsset(mgr, "fonts/Roboto-Bold.ttf");

        String price = getActivity().getString(R.string.connect_tariff_final_price);
        String subScribePrice = String.format(getString(R.string.price_subtitle_format), data.getPrice());
        // The label, a space, the formatted price and a closing period are joined into one string.
        String sum = price + " " + subScribePrice + ".";
        result = new SpannableStringBuilder(sum);
        result.setSpan(new CustomTypeFaceSpan("", tfRegular), 0, price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Example: with a 6-character label, characters 0 to 6 get the regular face and everything
        // from 6 to the end, including the space and the period, gets the bold face.
        result.setSpan(new CustomTypeFaceSpan("", tfBold), price.length(), result.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }
    @Override
    protected void showProgress(boolean show) {
        // The base class's progress display and the dialog are switched together, so a single call
        // shows or hides both.
        super.showProgress(show);
        if (show) {
            if (dialog == null) {
                // Built only on the first show and reused after that; it is indeterminate and
                // cannot be cancelled by the user.
                dialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.wait)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
            }
            dialog.show();
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

}
