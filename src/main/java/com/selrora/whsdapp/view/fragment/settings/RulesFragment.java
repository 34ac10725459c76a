/*
 * Shows one bundled text asset, chosen by an int argument, in a single TextView. parseArguments
 * reads the choice and getTextFile maps it to an asset path. loadContent then reads that whole
 * file into the view, or shows an error message if it cannot be opened or read.
 */
package com.selrora.whsdapp.view.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.io.IOException;
import java.io.InputStream;

@Layout(R.layout.fragment_rules_policy)
public class RulesFragment extends AbstractFragment {

    public final static int TERMS = 0;
    public final static int TARIFFS = 1;
    public final static String EXTRA_OPTION_RULES_ID = "EXTRA_OPTION_RULES_ID";

    @BindView(R.id.text_info)
    TextView mTextInfo;

    /**
     * Stays TERMS (0) when there are no arguments or the key is absent, because the field default
     * and getInt's fallback are both 0.
     */
    private int optionRules;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
        if (getArguments() != null) {
            optionRules = getArguments().getInt(EXTRA_OPTION_RULES_ID, TERMS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getAbstractActivity().showOrHideNavigationPanel(false);
    }

    @Override
    protected void loadContent() {
        try {
            String fileName = getTextFile();
            InputStream inputStream = getActivity().getAssets().open(fileName);
            // The buffer is sized from available() and filled by one read, and the bytes are
            // decoded with the platform default charset.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String textFile = new String(buffer);
            mTextInfo.setText(textFile);
        } catch (IOException e) {
            getAbstractActivity().showErrorMessage(getString(R.string.error_load_terms));
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.rules_title);
    }

    private String getTextFile() {
        // Any value other than TARIFFS, including an unknown one such as 5, falls through to the
        // terms file.
        if (optionRules != TERMS) {
            if (optionRules == TARIFFS) {
                return "text/tariff_options.txt";
            }
        }
        return "text/terms.txt";
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }
}
