/*
 * Verifies that the payment and card-management web pages are opened by a POST, not by a plain URL
 * load. The POST carries a signed query and has the device fingerprint as its JSON body. The
 * @Config annotation registers PostingWebView as the WebView shadow, so every postUrl call stores
 * its URL and bytes. The tests match the stored URL against the SIGNS pattern and the stored body
 * against the fingerprint computed for the same activity context. home logs in and builds the main
 * screen, and each test then follows the started intent into PaymentsActivity or LinkCardActivity,
 * building that activity from the intent.
 */
package com.selrora.whsdapp.view.fragment.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.LinkCardActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.PaymentsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import ru.mirovia.fingerprint.AndroidFingerprint;
import stub.host.Start;

/** The payment and card pages of a logged-in user: POSTed with the device fingerprint. */
@Config(shadows = PaymentPagesTest.PostingWebView.class)
public class PaymentPagesTest extends AppTest {

    /**
     * Query shared by both pages: the account's phone, a numeric ts and a 64-character lowercase
     * hex sign. ts and sign change from request to request, so only their form is matched.
     */
    private static final String SIGNS = "phone=79110000001&ts=\\d+&sign=[0-9a-f]{64}";

    @Test
    public void theWebPaymentPostsTheFingerprintToTheSignedPageAndClosesOnItsSuccessAddress() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.msb_add_funds).performClick();
        // The activity is built from the intent that home actually started, so any extras the
        // button put there reach PaymentsActivity.
        PaymentsActivity pay = Robolectric.buildActivity(PaymentsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Start.settle();
        ((EditText) pay.findViewById(R.id.et_payment_amount)).setText("500");
        pay.findViewById(R.id.fab).performClick();
        Start.settle();

        WebView page = pay.findViewById(R.id.wv_payment);
        PostingWebView posted = Shadow.extract(page);
        // The posted URL is the assertion message, so a mismatch shows what was sent; the amount
        // typed above must come last in the query.
        assertTrue(posted.url, posted.url.matches("https://mpaymentsso\\.payments\\.example/to-replenish\\?" + SIGNS + "&pan=0000112233&amount=500"));
        assertFingerprint(pay, posted);

        // Starting a page at the success address through the page's own client must make the
        // activity finish.
        posted.getWebViewClient().onPageStarted(page, "https://mpaymentsso.payments.example/?success", null);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theCardsRowOfTheSettingsOpensTheSignedCardsPage() throws Exception {
        MainActivity home = home();
        ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_setting, 0);
        Start.settle();
        home.findViewById(R.id.cardsContainer).performClick();
        LinkCardActivity cards = Robolectric.buildActivity(LinkCardActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Start.settle();

        PostingWebView posted = Shadow.extract(cards.findViewById(R.id.web_view));
        assertTrue(posted.url, posted.url.matches("https://payments\\.example/to-manage\\?" + SIGNS));
        assertFingerprint(cards, posted);
    }

    private static MainActivity home() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        return home;
    }

    private static void assertFingerprint(Activity activity, PostingWebView posted) {
        // The body must be exactly one JSON object with a Fingerprint key, decoded as US-ASCII.
        // The expected value is computed from the same activity's base context.
        assertEquals("{\"Fingerprint\":\"" + AndroidFingerprint.GetFingerprint(activity.getBaseContext()) + "\"}",
                new String(posted.data, StandardCharsets.US_ASCII));
    }

    /** Robolectric's WebView records loadUrl only; this one records postUrl too. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Hold the arguments of the latest postUrl call; they stay null until the page posts.
         */
        String url;
        byte[] data;

        /**
         * Replaces WebView.postUrl so that it only stores its arguments, and each call overwrites
         * the previous ones.
         */
        @Implementation
        protected void postUrl(String url, byte[] data) {
            this.url = url;
            this.data = data;
        }
    }
}
