/*
 * Shows a payment page in a WebView, building its address from the fragment's "web_data" argument
 * and the signed-in user's profile. initView first sets up the WebView client, then requests the
 * profile, saves its fields to Preference and, when the profile has a phone, fetches a follow-up
 * string for that phone. makeUrl turns that string into host, path and query. A non-empty string
 * loads the page by POST with a JSON body; an empty one loads it by plain GET. Listed addresses
 * finish the activity, and onDestroy ends all requests through one shared CompositeSubscription.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.controller.network.utils.RxUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.UserProfile;
import com.selrora.whsdapp.model.WebViewData;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@Layout(R.layout.fragment_web_payment)
public class WebPaymentFragment extends AbstractFragment {
    private static final String QUERY_PARAM_PAN = "pan";
    private static final String QUERY_PARAM_AMOUNT = "amount";
    private static final String QUERY_PARAM_ADDITIONAL_PAYMENT_METHOD = "additionalPaymentMethod";
    private static final String SCHEME = "https";
    private static final String PATH_TO_REPLENISH = "to-replenish?";
    /**
     * Checked in onPageStarted by exact string equality, so a listed address with any extra query
     * text or trailing characters does not close the screen.
     */
    private static final List<String> URL_TO_CLOSE = Arrays.asList("https://mpayment.payments.example/?success",
            "https://oplata.payments.example/",
            "https://oplata.payments.example/?scid",
            "https://mpaymentsso.payments.example/?success", "https://autotest.gateway.example/",
            "https://autotest.gateway.example/?success");

    @BindView(R.id.wv_payment)
    WebView wvPayment;

    /**
     * Set only in parseArguments, yet makeUrl reads its pan and amount directly, so the fragment
     * must be created with a "web_data" argument.
     */
    private WebViewData data;
    /**
     * Each request started through executeObservable joins this composite, so onDestroy can end
     * them all at once.
     */
    private CompositeSubscription fragmentCompositeSubscription = new CompositeSubscription();

    @Override
    protected void parseArguments() {
        if (getArguments() != null) {
            data = (WebViewData) getArguments().getSerializable("web_data");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        WebSettings webSettings = wvPayment.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        wvPayment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Timber.d("onPageStarted: %s", url);
                // Any address containing "amount" anywhere shows progress. makeUrl always appends
                // an amount parameter, so the payment page takes this branch and onPageFinished
                // hides the indicator again. This check runs before the close list, so it wins
                // when both apply.
                if (url.matches(".*amount.*")) {
                    showProgress(true);
                } else if (URL_TO_CLOSE.contains(url)) {
                    getActivity().finish();
                }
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

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only non-web schemes are taken over: the address goes to the system as an
                // ACTION_VIEW intent. Plain http and https addresses, and a null one, return false
                // so the WebView loads them itself.
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {
                        // do nothing
                    }
                    // True is returned even when starting the intent threw, so the WebView still
                    // never tries to load a non-web address.
                    return true;
                } else {
                    return false;
                }
            }
        });


        // Only the first profile in the list is used. Its initials, email, login and phone reach
        // Preference before any follow-up request, so they stay saved even if that request fails.
        executeObservable(NetworkManager.getInstance().userProfile().flatMap(listResult -> {
            if (CollectionUtils.isCollectionNotNullOrEmpty(listResult.getData())) {
                UserProfile profile = listResult.getData().get(0);
                Preference.setUserInitials(profile.getInitials());
                Preference.setUserEmail(profile.getEmail());
                Preference.setUserLogin(profile.getLogin());
                Preference.setUserPhone(profile.getPhone());
                if (!TextUtils.isEmpty(profile.getPhone())) {
                    return NetworkManager.getInstance().getMobiString(profile.getPhone());
                }
            }
            // An empty profile list and an empty phone both end here with an empty string, which
            // makes makeUrl choose the second host and no path.
            return Observable.just(new Result(""));
        }), new SimpleSubscriber<Result<String>>() {
            @Override
            public void onNext(Result<String> result) {
                // A failed follow-up result is swapped for an empty one, so an error still loads
                // the page by the same route as a user without a phone.
                if (!result.isSuccessful()) {
                    result = new Result<>("");
                }
                onSuccess(result);

            }

            @Override
            public void onSuccess(Result<String> result) {
                if (NetworkUtils.isInternetDisable()) {
                    getAbstractActivity().getErrorHandler().showMessage(R.string.error_no_connection);
                } else {
                    if (!result.getData().isEmpty()) {
                        // identified user: post the device fingerprint along with the page request
                        String finger = getFinger(getAbstractActivity().getBaseContext());
                        JSONObject postparams = new JSONObject();
                        try {
                            postparams.put("Fingerprint", finger);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The body is the JSON text with a single "Fingerprint" key, encoded as
                        // ASCII bytes; if put throws, the body is an empty JSON object.
                        byte[] postData = postparams.toString().getBytes(Charset.forName("ASCII"));
                        wvPayment.postUrl(makeUrl(result.getData()), postData);
                    } else
                        wvPayment.loadUrl(makeUrl(result.getData()));
                }
            }
        });


    }

    /**
     * The host depends only on whether mobiId is empty, and a path is added only when it is not.
     * Pan and amount are always appended as query parameters.
     */
    private String makeUrl(String mobiId) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme(SCHEME)
                .authority(!TextUtils.isEmpty(mobiId) ? "mpaymentsso.payments.example" : "mpayment.payments.example");
        if (!TextUtils.isEmpty(mobiId)) {

            uri.appendEncodedPath(PATH_TO_REPLENISH + mobiId);
        }
        // Printing and re-parsing turns the "?" written into the encoded path into a real query
        // start. With mobiId "abc", pan "123" and amount "100", the result has path
        // "/to-replenish" and query "abc&pan=123&amount=100". Without the round trip, the
        // parameters would follow a second "?".
        uri = Uri.parse(uri.build().toString()).buildUpon()
                .appendQueryParameter(QUERY_PARAM_PAN, data.getPan())
                .appendQueryParameter(QUERY_PARAM_AMOUNT, data.getAmount());
        isAppInstalled("com.google.android.apps.walletnfcrel");
        // The additionalPaymentMethod parameter is added only when the package checked here is
        // installed.
        if (isAppInstalled("com.samsung.android.spay")) {
            uri.appendQueryParameter(QUERY_PARAM_ADDITIONAL_PAYMENT_METHOD, "samsung");
        }
        return uri.build().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        getAbstractActivity().showOrHideNavigationPanel(false);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.payment_toolbar_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the profile and follow-up requests from reaching their subscriber
        // after the fragment is destroyed.
        if (fragmentCompositeSubscription != null && !fragmentCompositeSubscription.isUnsubscribed()) {
            fragmentCompositeSubscription.unsubscribe();
        }
    }

    @Override
    protected void executeObservable(Observable observable, Observer observer) {
        // Every observable goes through RxUtils with this fragment's composite, which ties each
        // subscription's lifetime to onDestroy.
        RxUtils.executeObservable(observable, observer, fragmentCompositeSubscription);
    }

    private boolean isAppInstalled(String packagename) {
        // Returns false when the fragment has no activity. Otherwise a NameNotFoundException from
        // the package manager means the package is not installed.
        if (getActivity() == null) return false;
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }
}
