/*
 * Shows the details of a simple account event from `model`: a fixed price icon, the signed and
 * coloured amount, the transponder or event type name, date, contract number, place, remark and,
 * when allowed, a cheque link. All of this happens in setUpData, which reads `model`,
 * `transponders`, `isShowCheque` and `chequeUri` from the base class. There is no map, no refresh
 * and no dispute button.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.enums.EventType;
import com.selrora.whsdapp.view.annotation.Layout;

/**
 * Простые сообщения, отображающие списание с лицевого счета и зачисление средств
 */
@Layout(R.layout.fragment_show_event_simple)
public class ShowSimpleEventFragment extends AbstractShowEventFragment {

    /**
     * An amount gets the '+' prefix unless its first character is '-' or '0'.
     */
    private static final String POSITIVE = "+";
    private static final char ZERO = '0';
    private static final char NEGATIVE = '-';

    @BindView(R.id.eventImg) protected ImageView eventImg;
    @BindView(R.id.eventName) protected TextView eventName;
    @BindView(R.id.eventDate) protected TextView eventDate;
    @BindView(R.id.eventPrice) protected TextView eventPrice;
    @BindView(R.id.contractNumber) protected TextView contractNumber;
    @BindView(R.id.place) protected TextView place;
    @BindView(R.id.remarkContainer) protected View remarkContainer;
    @BindView(R.id.remark) protected TextView remark;
    @BindView(R.id.getChequeContainer) protected LinearLayout getChequeContainer;

    @Override
    protected void setUpData() {
        // The cheque link is wired whenever data is set. It can only become visible here and is
        // never hidden again by this code.
        if (isShowCheque) {
            if (null != chequeUri) {
                getChequeContainer.setVisibility(View.VISIBLE);
                getChequeContainer.setOnClickListener(view -> openCheque());
            }
        }

        if (TextUtils.isEmpty(model.getRemark())) {
            remarkContainer.setVisibility(View.GONE);
        } else {
            remarkContainer.setVisibility(View.VISIBLE);
            remark.setText(model.getRemark());
        }

        Typeface font = Typeface.createFromAsset(eventPrice.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        eventPrice.setTypeface(font);

        /* Event icon */
        eventImg.setImageResource(R.drawable.ic_price);

        String amount = model.getAmount();
        // For example, "150" becomes "150 " plus the ruble string; it starts with '1', so it is
        // shown as "+150 ..." in seafoam blue. "-150" and "0.00" are shown unchanged in black. A
        // null or empty amount leaves the view as it was laid out.
        if (amount != null && !amount.isEmpty()) {
            amount += " " + getString(R.string.payment_ruble);

            String finalAmount;
            if (amount.charAt(0) == NEGATIVE) {
                // - 2500
                eventPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack_87));
                eventPrice.setText(amount);
            } else if (amount.charAt(0) == ZERO) {
                eventPrice.setText(amount);
                eventPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack_87));
            } else {
                // + 2500
                finalAmount = POSITIVE + amount;
                eventPrice.setText(finalAmount);
                eventPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorSeafoamBlue));
            }
        }

        /* eventName */
        if (model.getEventType() == EventType.PASSAGE) {
            // If no transponder has a matching pan, the name view is left untouched; if the list
            // is null, the raw pan is shown.
            if (transponders != null) {
                for (Transponder transponder : transponders) {
                    if (transponder.getPan().equals(model.getPan())) {
                        eventName.setText(transponder.getAlias().isEmpty() ? Utils.formatTransponderNumber(model.getPan()) : transponder.getAlias());
                        break;
                    }
                }
            } else {
                eventName.setText(model.getPan());
            }
        } else {
            eventName.setText(EventType.getEventType(model.getEventType().getId()).getName());
        }

        eventDate.setText(DateUtils.parseDateEventListWithoutYear(model.getCreateDate()));

        contractNumber.setText(model.getContractNum());

        // Only an exactly empty place hides its row; a null place is not equal to "", so the row
        // stays visible.
        if (!TextUtils.equals(model.getPlace(), "")) {
            place.setText(model.getPlace());
        } else {
            ((View) place.getParent()).setVisibility(View.GONE);
        }
    }
}
