/*
 * Checks that the stream player, opened from the streams list after the backend has stopped, shows
 * the no-connection error in the SIMPLE-tagged dialog, loads no page into its WebView, and
 * finishes when that dialog's positive button is tapped. The user is authorized first so the
 * streams screen can be opened from the more menu.
 */
package com.selrora.whsdapp.view.activity;

import static com.selrora.whsdapp.view.OpenScreens.until;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.OpenScreens;
import com.selrora.whsdapp.view.dialog.DialogType;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

public class RtspVideoStreamActivityTest extends AppTest {

    @Test
    public void withoutTheProfileThePlayerLoadsNoPageAndItsErrorDialogClosesIt() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        StreamsActivity streams = OpenScreens.fromMoreMenu(R.id.streams, StreamsActivity.class);
        // The backend is stopped only after the streams list has opened, so the list renders and
        // only the player's own requests find it gone.
        backend.stop();
        streams.findViewById(R.id.primorsky).performClick();

        RtspVideoStreamActivity player = OpenScreens.started(streams, RtspVideoStreamActivity.class);
        // The error dialog arrives asynchronously, so the test polls until its fragment is
        // attached rather than reading it at once.
        until(() -> player.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name()) != null);
        DialogFragment error = (DialogFragment) player.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name());
        assertTrue(OpenScreens.shows(error.getDialog().getWindow().getDecorView(), player.getString(R.string.error_no_connection)));
        // A null last-loaded URL means the player never asked the WebView to load anything.
        assertNull(shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());

        ((MaterialDialog) error.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Tapping the positive button leads the player to finish, which the test waits for before
        // pausing it.
        until(player::isFinishing);
        // Leaving the player stops its timer, which would go on writing the PIN time into later tests.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
    }
}
