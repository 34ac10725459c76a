/*
 * Stand-in for the YouTube player API (com.google.android.youtube.player), which no registry
 * serves: the base of activities that hold a YouTubePlayerView. The stand-in's player needs
 * nothing from its activity, so this is a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
