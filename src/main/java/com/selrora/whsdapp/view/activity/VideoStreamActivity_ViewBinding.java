/*
 * Implements Unbinder directly, with no parent binding, and fills four fields of
 * VideoStreamActivity. findRequiredViewAsType fails when an id is missing from the source tree or
 * its view is not of the expected class, so all four must exist in the layout. unbind clears the
 * same four fields.
 */
package com.selrora.whsdapp.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubePlayerView;
import com.selrora.whsdapp.R;

public class VideoStreamActivity_ViewBinding implements Unbinder {

  private VideoStreamActivity target;

  public VideoStreamActivity_ViewBinding(VideoStreamActivity target) {
    // The decor view of the window is used as the root of the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public VideoStreamActivity_ViewBinding(VideoStreamActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'baseLayout'", ViewGroup.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", YouTubePlayerView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoStreamActivity target = this.target;
    // After the first unbind target is null, so a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.toolbar = null;
    target.baseLayout = null;
    target.playerView = null;
    target.preview = null;
  }
}
