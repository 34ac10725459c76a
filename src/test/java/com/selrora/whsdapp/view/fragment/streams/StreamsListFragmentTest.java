/*
 * Opens the streams screen from the more menu and checks that its three section lists hold 14
 * links together. It then taps one camera link and follows the launch into
 * RtspVideoStreamActivity. The player must be titled with that camera's name, and its WebView must
 * end up having loaded the camera's embed page. Because the page loads after the player starts,
 * that URL check is repeated through until rather than read once.
 */
package com.selrora.whsdapp.view.fragment.streams;

import static com.selrora.whsdapp.view.OpenScreens.fromMoreMenu;
import static com.selrora.whsdapp.view.OpenScreens.started;
import static com.selrora.whsdapp.view.OpenScreens.text;
import static com.selrora.whsdapp.view.OpenScreens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.RtspVideoStreamActivity;
import com.selrora.whsdapp.view.activity.StreamsActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

public class StreamsListFragmentTest extends AppTest {

    @Test
    public void aCameraLinkOpensThePlayerTitledWithTheCameraNameOnItsPage() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        StreamsActivity streams = fromMoreMenu(R.id.streams, StreamsActivity.class);
        assertEquals(14, ((ViewGroup) streams.findViewById(R.id.southern_section_links)).getChildCount()
                + ((ViewGroup) streams.findViewById(R.id.central_section_links)).getChildCount()
                + ((ViewGroup) streams.findViewById(R.id.northern_section_links)).getChildCount());
        // The kad link is one of the 14 counted above; tapping it records the player's intent.
        streams.findViewById(R.id.kad).performClick();

        RtspVideoStreamActivity player = started(streams, RtspVideoStreamActivity.class);
        // The toolbar title must be the camera's name as shown on the link.
        assertEquals("КАД", text(player.findViewById(R.id.toolbar), R.id.toolbar_title));
        WebView page = player.findViewById(R.id.webView);
        until(() -> "https://rtsp.me/embed//tYYdKhk9/".equals(shadowOf(page).getLastLoadedUrl()));
        // Leaving the player stops its timer, which would go on writing the PIN time into later tests.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
    }
}
