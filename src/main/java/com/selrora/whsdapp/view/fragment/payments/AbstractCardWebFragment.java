/*
 * Opens a subclass-chosen page on the payments host in a WebView with JavaScript and DOM storage
 * enabled. When the view is set up, it requests getMobiString for the stored user phone. On
 * success it builds the address with the subclass's getUrl and then either posts a JSON
 * fingerprint body to it or loads it plainly. The WebViewClient switches the shared progress
 * indicator on and off as pages load, and every Rx call made through executeObservable is handed
 * to RxUtils together with one CompositeSubscription that onDestroy unsubscribes.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.controller.network.utils.RxUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class AbstractCardWebFragment extends AbstractFragment {

    @BindView(R.id.web_view) WebView webView;

    /**
     * Host and scheme shared with subclasses, whose getUrl implementations join them with their
     * own path.
     */
    protected static final String URL = "payments.example";
    protected static final String SCHEME = "https";
    /**
     * Created once per fragment instance. After onDestroy unsubscribes it, RxJava 1 unsubscribes
     * anything added to it at once, so requests started after destroy do not run.
     */
    private CompositeSubscription fragmentCompositeSubscription = new CompositeSubscription();

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Timber.d("onPageStarted: %s", url);

                // Only addresses containing "amount" show the spinner, but onPageFinished hides it
                // for every page, so other pages never show it yet still clear it.
                if (url.matches(".*amount.*"))
                    showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(false);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

        });

        executeObservable(NetworkManager.getInstance().getMobiString(Preference.getUserPhone()), new SimpleSubscriber<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                super.onSuccess(result);
                if (NetworkUtils.isInternetDisable())
                    getAbstractActivity().getErrorHandler().showMessage(R.string.error_no_connection);
                else {
                    // A non-empty result opens the page with a POST whose body is
                    // {"Fingerprint":"<value from getFinger>"}. An empty result loads the same
                    // getUrl address with a plain GET and no body.
                    if (!result.getData().isEmpty()) {
                        String fingerprint = getFinger(getAbstractActivity().getBaseContext());
                        JSONObject postDataParams = new JSONObject();
                        try {
                            postDataParams.put("Fingerprint", fingerprint);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The body is encoded as ASCII, so any non-ASCII character in the
                        // fingerprint becomes '?'.
                        byte[] data = postDataParams.toString().getBytes(Charset.forName("ASCII"));
                        webView.postUrl(getUrl(result.getData()), data);
                    } else
                        webView.loadUrl(getUrl(result.getData()));

                }
            }
        });
    }

    protected abstract String getUrl(String phone);

    @Override
    public void onResume() {
        super.onResume();

        getAbstractActivity().showOrHideNavigationPanel(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscriptions held by the composite, so their observers stop receiving results
        // once the fragment is destroyed.
        if (fragmentCompositeSubscription != null && !fragmentCompositeSubscription.isUnsubscribed()) fragmentCompositeSubscription.unsubscribe();
    }

    @Override
    protected void executeObservable(Observable obs, Observer observer) {
        RxUtils.executeObservable(obs, observer, fragmentCompositeSubscription);
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }


}
