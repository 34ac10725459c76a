/*
 * Shows the confirmation screen after a Google Pay payment: the amount with a ruble suffix and,
 * when a card number is given, that number with its divider line. Arguments are read again and the
 * views refilled on every onResume, and the accept button closes the hosting activity.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

@Layout(R.layout.fragment_gpay)
public class GooglePaymentFragment extends AbstractFragment {
    @BindView(R.id.gPayAccept) Button button;
    @BindView(R.id.gpaypan) TextView panText;
    @BindView(R.id.gpaysumm) TextView summText;
    @BindView(R.id.gpaypanline) TextView panLine;
    private String pan;
    private String summ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void init() {
        button.setOnClickListener(view -> AcceptClickListener(view));
        summText.setText(summ);
        if (!pan.isEmpty()) {
            panText.setText(pan);
            panText.setVisibility(View.VISIBLE);
            panLine.setVisibility(View.VISIBLE);
        } else {
            panText.setVisibility(View.GONE);
            panLine.setVisibility(View.GONE);
        }
    }

    private void AcceptClickListener(View view) {
        // Finishes the whole activity rather than only removing this fragment.
        this.getAbstractActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        parseArguments();
        init();
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
        if (getArguments() == null) return;
        // Amount "150" is shown as "150 руб.".
        summ = getArguments().getString("Amount") + " руб.";
        pan = getArguments().getString("Pan");
    }


}
