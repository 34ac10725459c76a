/*
 * Stand-in for the YouTube player API (com.google.android.youtube.player), which no registry
 * serves: the view a player shows in. It is a plain stand-in, not a player: initialize hands the
 * listener at once a player that keeps the video id and the fullscreen state and tells its
 * fullscreen listener of each change. The view draws nothing, so what lies under it shows.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Success comes at once, before initialize returns, and never fails, whereas the library
        // reports later and can report failure.
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private static class Player implements YouTubePlayer {

        private OnFullscreenListener fullscreenListener;
        private String videoId;
        private boolean fullscreen;

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            this.fullscreenListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }
}
