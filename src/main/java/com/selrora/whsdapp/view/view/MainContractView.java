/*
 * Displays the contract balance and the contract number, and passes the same data to a balance
 * widget through WidgetUtils. init inflates and binds the two labels. It fills in placeholder
 * texts when there is no network token and applies a font asset to the price label.
 * setUserAgreement later replaces the texts with the agreement's values.
 */
package com.selrora.whsdapp.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.widget.WidgetUtils;
import com.selrora.whsdapp.model.UserAgreement;

import java.util.Locale;

public class MainContractView extends FrameLayout {

    @BindView(R.id.tv_contract_price)
    protected TextView tvContractPrice;
    @BindView(R.id.tv_contract_number)
    protected TextView tvContractNumber;

    public MainContractView(Context context) {
        super(context);
        init();
    }

    public MainContractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainContractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainContractView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.main_contract_layout, this);
        ButterKnife.bind(this, this);
        // A null or empty token leads to placeholder values rather than leaving the layout's
        // texts.
        if(TextUtils.isEmpty(NetworkManager.getToken())) {
            setUnAuthorizedData();
        }


        // A Typeface is loaded from assets on each construction; a missing font file makes this
        // call throw.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        tvContractPrice.setTypeface(typeface);
    }

    public void setUserAgreement(UserAgreement agreement) {
        // The widget is updated before the null check, so a null agreement still reaches it while
        // the labels keep their current text.
        WidgetUtils.updateBalanceWidget(getContext(),agreement);
        if (agreement == null)
            return;
        tvContractPrice.setText(getContext().getString(R.string.contract_price_format, agreement.getRemainder()));
        tvContractNumber.setText(getContext().getString(R.string.contract_authorized_number_format, agreement.getContractNumber()));
    }

    /**
     * Passes null to the widget, just as setUserAgreement(null) does.
     */
    private void setUnAuthorizedData(){
        WidgetUtils.updateBalanceWidget(getContext(),null);
        // The price placeholder is the string "0" formatted with the default locale.
        tvContractPrice.setText(String.format(Locale.getDefault(),getContext().getString(R.string.contract_price_format_string),"0"));
        tvContractNumber.setText(getContext().getString(R.string.contract_unauthorized_number_label));
    }
}
