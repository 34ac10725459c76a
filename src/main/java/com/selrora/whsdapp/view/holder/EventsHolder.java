/*
 * Fills an event row from a UserEvent. bind writes the type name and date directly, then setAmount
 * and setTransponder handle the signing, colouring, alias lookup and hiding. The transponder list
 * comes in through the constructor, may be null and is only read. Each branch resets the text and
 * visibility it uses, so a reused row doesn't keep an earlier event's values.
 */
package com.selrora.whsdapp.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.enums.TransponderIcon;

import java.util.List;

/**
 * One row of the events list: the event's type, its transponder, its date and its signed amount.
 */
public class EventsHolder extends AbstractHolder<UserEvent> {

    /**
     * Prefix added to amounts that carry no sign of their own.
     */
    private static final String POSITIVE = "+";
    /**
     * An amount starting with zero or minus gets no prefix and is shown in black.
     */
    private static final char ZERO = '0';
    private static final char NEGATIVE = '-';

    @BindView(R.id.iv_event_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_event_name)
    TextView tvName;

    @BindView(R.id.tv_event_date)
    TextView tvDate;

    @BindView(R.id.tv_event_amount)
    TextView tvAmount;

    @BindView(R.id.tv_event_transponder)
    TextView tvTransponder;

    /**
     * May be null; in that case every event falls back to the formatted pan.
     */
    private List<Transponder> transponders;

    public EventsHolder(View view, List<Transponder> transponders) {
        super(view);
        this.transponders = transponders;
    }

    @Override
    public void bind() {
        tvName.setText(model.getEventType().getName());
        tvDate.setText(DateUtils.parseDateEventList(model.getCreateDate()));
        setAmount();
        setTransponder();
    }

    /**
     * Signs the amount as the event screens do: "-2500 руб." and "0…" in black, "+2500 руб." in
     * seafoam blue. Rows are reused, so an empty amount clears the text.
     */
    private void setAmount() {
        String amount = model.getAmount();
        if (TextUtils.isEmpty(amount)) {
            tvAmount.setText(null);
            return;
        }
        // The ruble suffix is appended before the first character is checked; amount is non-empty
        // here, so charAt(0) is safe.
        amount += " " + tvAmount.getContext().getString(R.string.payment_ruble);

        // Only the first character decides, so "0.50" counts as zero and gets no plus.
        if (amount.charAt(0) == NEGATIVE || amount.charAt(0) == ZERO) {
            tvAmount.setTextColor(ContextCompat.getColor(tvAmount.getContext(), R.color.colorBlack_87));
            tvAmount.setText(amount);
        } else {
            tvAmount.setTextColor(ContextCompat.getColor(tvAmount.getContext(), R.color.colorSeafoamBlue));
            tvAmount.setText(POSITIVE + amount);
        }
    }

    /**
     * The transponder is named by the alias of the list's transponder with the event's pan, else by
     * the formatted pan. An event without a pan shows the price icon and no transponder, as the
     * simple event screen does.
     */
    private void setTransponder() {
        String pan = model.getPan();
        if (TextUtils.isEmpty(pan)) {
            ivIcon.setImageResource(R.drawable.ic_price);
            tvTransponder.setVisibility(View.GONE);
            return;
        }

        // The formatted pan is the default name, kept when no transponder matches or the match has
        // no alias.
        String name = Utils.formatTransponderNumber(pan);
        if (transponders != null) {
            for (Transponder transponder : transponders) {
                if (pan.equals(transponder.getPan())) {
                    if (!TextUtils.isEmpty(transponder.getAlias())) {
                        name = transponder.getAlias();
                    }
                    // The first matching pan ends the search, even when its alias is empty.
                    break;
                }
            }
        }
        // The icon is chosen from the pan itself, whatever name is shown.
        ivIcon.setImageResource(TransponderIcon.getTransponderIcon(pan).getResId());
        tvTransponder.setText(name);
        tvTransponder.setVisibility(View.VISIBLE);
    }
}
