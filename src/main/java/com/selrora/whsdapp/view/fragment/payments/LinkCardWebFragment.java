/*
 * Opens the card binding page by giving the parent a bind/start address.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.net.Uri;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.annotation.Layout;

@Layout(R.layout.fragment_web_view)
public class LinkCardWebFragment extends AbstractCardWebFragment {

    private static final String PATH_BIND = "bind/start?";

    @Override
    protected String getUrl(String phone) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME)
                .authority(URL)
                .appendEncodedPath(PATH_BIND + phone);
        return builder.build().toString();

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.link_card_toolbar_title);
    }

}
