/*
 * Shows a Transponder together with its amount in rubles: the TransponderView gets the whole
 * model, and the amount text is coloured by its first character.
 */
package com.selrora.whsdapp.view.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.view.transponders.TransponderColor;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

public class TransponderStatHolder extends AbstractHolder<Transponder> {

    @BindView(R.id.transponder_view)
    protected TransponderView view;

    @BindView(R.id.amount)
    protected TextView amountTv;

    /**
     * Compared with the amount's first character; adding the currency text at the end does not
     * change that character.
     */
    private final static char POSITIVE = '+';
    private final static char NEGATIVE = '-';
    private final static char ZERO = '0';

    public TransponderStatHolder(View view) {
        super(view);
    }

    /**
     * A null or empty amount clears the text left by the previous item. The typeface is always
     * reset.
     */
    @Override
    public void bind() {
        view.setTransponder(model);
        String amount = model.getAmount();
        Typeface typeface = Typeface.createFromAsset(
                amountTv.getContext().getAssets(),
                "fonts/Roboto-Regular.ttf"
        );
        amountTv.setTypeface(typeface);
        // Examples: "+150" becomes "+150 " plus the payment_ruble text in the colour
        // TransponderColor picks for the model's pan; "0" shows in colorBlack_87; "150" becomes
        // "-150 " plus the ruble text in colorSeafoamBlue.
        if (amount != null && !amount.isEmpty()) {
            amount += " " + itemView.getResources().getString(R.string.payment_ruble);
            if (amount.charAt(0) == POSITIVE) {
                amountTv.setTextColor(ContextCompat.getColor(itemView.getContext(), TransponderColor.getTransponderColor(model.getPan()).getResId()));
                amountTv.setText(amount);
            } else if (amount.charAt(0) == ZERO) {
                amountTv.setText(amount);
                amountTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlack_87));
            } else {
                amount = NEGATIVE + amount;
                amountTv.setText(amount);
                amountTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorSeafoamBlue));
            }
        } else {
            amountTv.setText(null);
        }
    }
}
