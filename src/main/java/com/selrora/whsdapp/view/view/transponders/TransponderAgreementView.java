/*
 * Custom frame layout that shows a user agreement as a title plus a two-part uppercase subtitle.
 * The title holds the contract number. The subtitle holds a remainder line followed by the
 * contract date, with the date part coloured grey. The contract date arrives as "yyyy-MM-dd
 * HH:mm:ss" and is reformatted to "dd.MM.yyyy" with the two static formats every instance shares.
 */
package com.selrora.whsdapp.view.view.transponders;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.UserAgreement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransponderAgreementView extends FrameLayout {

    private final static String TAG = TransponderAgreementView.class.getName();

    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy",
            Locale.getDefault());
    private final static SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    @BindView(R.id.tv_transponder_agreement_title) protected TextView tvTitle;
    @BindView(R.id.tv_transponder_agreement_subtitle) protected TextView tvSubtitle;

    /**
     * Every constructor calls init, so a view built in code or from XML is inflated, bound and
     * styled the same way.
     */
    public TransponderAgreementView(Context context) {
        super(context);
        init();
    }

    public TransponderAgreementView(
            Context context,
            @Nullable AttributeSet attrs
    ) {
        super(context, attrs);
        init();
    }

    public TransponderAgreementView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TransponderAgreementView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.transponder_agreement_layout, this);
        ButterKnife.bind(this, this);

        // The font is loaded from assets each time a view is created and applied only to the
        // subtitle, so the title keeps its layout font.
        Typeface light = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIText-Regular.otf");
        tvSubtitle.setTypeface(light);
    }

    public void setAgreement(UserAgreement userAgreement) {
        // A null agreement leaves both texts unchanged, keeping whatever was shown before.
        if (userAgreement == null) {
            return;
        }
        Context context = getContext();

        // The title is set before the date parse, so it updates even when parsing fails.
        tvTitle.setText(context.getString(R.string.transponder_agreement_title_format,
                userAgreement.getContractNumber()));
        try {
            // A contract date not matching the server pattern throws ParseException, which skips
            // the subtitle and leaves its previous text.
            Date activationDate = serverDateFormat.parse(userAgreement
                    .getContractDate());

            String activationAtFormat = context.getString(R.string
                    .transponder_agreement_subtitle_format, userAgreement.getRemainder());
            String activationDateString = context.getString(R.string
                    .transponder_agreement_subtitle_activation_format,
                    dateFormat.format(activationDate));
            // The grey span starts where the remainder text ends. With a 20-character first part
            // and a 14-character date part, it covers 20 to 34.
            int leftActivationDateStart = activationAtFormat.length();
            int leftActivationDateEnd = leftActivationDateStart + activationDateString.length();

            SpannableString spannable = new SpannableString(activationAtFormat.toUpperCase(Locale
                    .getDefault()) + activationDateString.toUpperCase(Locale.getDefault()));

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the grey colour.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color
                    .colorGrey)), leftActivationDateStart, leftActivationDateEnd, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            tvSubtitle.setText(spannable);
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
