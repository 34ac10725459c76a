/*
 * Binds the progress ring, the action button and the keyboard-aware root layout onto the fragment
 * by id, after the parent binding runs, and throws if any view is missing or of another type.
 * unbind clears this class's fields before handing over to the parent. Because target is already
 * null after the first unbind, a second call gets IllegalStateException instead of clearing
 * anything twice.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.jorgecastilloprz.FABProgressCircle;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;
import com.selrora.whsdapp.view.view.LinearLayoutWithDetector;

public class AbstractAuthorizationFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private AbstractAuthorizationFragment target;

  @UiThread
  public AbstractAuthorizationFragment_ViewBinding(AbstractAuthorizationFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.fabProgress = Utils.findRequiredViewAsType(source, R.id.fab_progress, "field 'fabProgress'", FABProgressCircle.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_login_root, "field 'llRoot'", LinearLayoutWithDetector.class);
  }

  @Override
  public void unbind() {
    AbstractAuthorizationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabProgress = null;
    target.fab = null;
    target.llRoot = null;

    super.unbind();
  }
}
