/*
 * Base for activities that host a YouTube player and react when its setup fails. A
 * user-recoverable error shows the library's error dialog under request code 1, and any other
 * error shows a long toast. When a result arrives for that request code, the player provider
 * supplied by the subclass is initialized again, with this activity as its listener.
 */
package com.selrora.whsdapp.view.activity;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.selrora.whsdapp.R;

public abstract class YoutubeFailureRecoveryActivity extends YouTubeBaseActivity implements
    YouTubePlayer.OnInitializedListener {

  private static final int RECOVERY_DIALOG_REQUEST = 1;

  @Override
  public void onInitializationFailure(YouTubePlayer.Provider provider,
                                      YouTubeInitializationResult errorReason) {
    if (errorReason.isUserRecoverableError()) {
      errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
    } else {
      Toast.makeText(this, getString(R.string.error_dialog_title), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // resultCode is not checked, so initialization is retried whatever the dialog returned.
    if (requestCode == RECOVERY_DIALOG_REQUEST) {
      getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
    }
  }

  /**
   * The subclass returns the view or fragment whose player is initialized again after recovery.
   */
  protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

}
