/*
 * Opens the card management page by giving the parent a to-manage address.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.net.Uri;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.annotation.Layout;

@Layout(R.layout.fragment_web_view)
public class CardsListWebFragment extends AbstractCardWebFragment {

    private static final String TO_MANAGE = "to-manage?";

    @Override
    protected String getUrl(String phone) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME)
                .authority(URL)
                .appendEncodedPath(TO_MANAGE + phone);
        return builder.build().toString();

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.link_cards_list_toolbar_title);
    }

}
