/*
 * Plays one YouTube video in a full-screen window. startVideo launches this activity with the
 * video id in an explicit intent. onCreate inflates and binds the layout, hides the status bar,
 * reads the id and starts player initialization, then shows a thumbnail preview and sets up a back
 * toolbar. When the player is ready it is stored and the video loads. onFullscreen tracks the
 * player's fullscreen state and each click asks for the opposite state. The pin-code last-active
 * time is stamped at creation and again on every pause.
 */
package com.selrora.whsdapp.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.preference.Preference;

@Deprecated
public class VideoStreamActivity extends YoutubeFailureRecoveryActivity
    implements View.OnClickListener, YouTubePlayer.OnFullscreenListener {

  @BindView(R.id.layout)
  ViewGroup baseLayout;

  @BindView(R.id.player)
  YouTubePlayerView playerView;

  @BindView(R.id.preview)
  ImageView preview;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  private static final String EXTRA_YOUTUBE_VIDEO_ID = "extra_youtube_video_id";

  private YouTubePlayer player;
  private String youtubeVideoId;
  private boolean fullscreen;

  /**
   * The intent targets this class by package name and class name, and carries the video id as its
   * only extra.
   */
  public static void startVideo(View callerView, Context context, String youtubeVideoId) {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(context.getPackageName(), VideoStreamActivity.class.getName()));
    intent.putExtra(EXTRA_YOUTUBE_VIDEO_ID, youtubeVideoId);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_stream);
    // Runs after setContentView because the views are looked up in the inflated layout. setPreview
    // and setToolbar use the bound fields, so they come afterwards.
    ButterKnife.bind(this);
    hideStatusBar();
    // The id must be set before setPreview and before onInitializationSuccess reads it. Without
    // the extra it is null.
    youtubeVideoId = getIntent().getStringExtra(EXTRA_YOUTUBE_VIDEO_ID);
    playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    setPreview();
    setToolbar();
    // The timestamp is wall-clock milliseconds, written again in onPause.
    Preference.setPinCodeLastActiveMillis(System.currentTimeMillis());
  }

  @Override
  protected void onPause() {
    super.onPause();
    Preference.setPinCodeLastActiveMillis(System.currentTimeMillis());
  }

  private void setToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    // The navigation button closes the activity instead of going up a level.
    toolbar.setNavigationOnClickListener(view -> finish());
  }

  private void setPreview() {
    String videoUri = Utils.getYoutubeVideoPreviewById(youtubeVideoId);
    // centerCrop fills the preview bounds. thumbnail(0.1f) first shows a copy at 10% of full size
    // while the full image loads.
    Glide.with(preview.getContext())
        .load(videoUri)
        .centerCrop()
        .thumbnail(0.1f)
        .into(preview);
  }

  private void hideStatusBar() {
    // The same value serves as flags and mask, so FLAG_FULLSCREEN is set and no other window flag
    // changes.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }


  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
      boolean wasRestored) {
    this.player = youTubePlayer;
    youTubePlayer.setOnFullscreenListener(this);
    // When wasRestored is true the player brings back its earlier state, so the video is not
    // loaded again.
    if (!wasRestored) {
      youTubePlayer.loadVideo(youtubeVideoId);
    }
  }

  @Override
  protected YouTubePlayer.Provider getYouTubePlayerProvider() {
    return playerView;
  }

  @Override
  public void onClick(View v) {
    // Asks for the opposite of the last state reported to onFullscreen. fullscreen itself only
    // changes when the player calls back.
    player.setFullscreen(!fullscreen);
  }

  @Override
  public void onFullscreen(boolean isFullscreen) {
    fullscreen = isFullscreen;
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);
  }

}
