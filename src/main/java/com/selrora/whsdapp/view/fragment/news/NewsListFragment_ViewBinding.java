/*
 * Binds the news list, its bottom progress bar and its empty-list stub onto the fragment after the
 * parent binding has run, and clears them in unbind before handing off to the parent; the nulled
 * target makes a second unbind throw.
 */
package com.selrora.whsdapp.view.fragment.news;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class NewsListFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private NewsListFragment target;

  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required and type-checked, so a missing or retyped view in the layout fails
    // here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.indeterminate_progress_native, "field 'progressBar'", ProgressBar.class);
    target.emptyListStub = Utils.findRequiredViewAsType(source, R.id.empty_list_stub, "field 'emptyListStub'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.progressBar = null;
    target.emptyListStub = null;

    // The parent's fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
