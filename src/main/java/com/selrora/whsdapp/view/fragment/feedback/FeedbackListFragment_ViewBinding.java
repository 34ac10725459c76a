/*
 * After the base class binding runs, looks up the fragment's four views in the inflated layout and
 * assigns them, failing if any required view is missing. unbind nulls them and then unbinds the
 * base.
 */
package com.selrora.whsdapp.view.fragment.feedback;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class FeedbackListFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private FeedbackListFragment target;

  public FeedbackListFragment_ViewBinding(FeedbackListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBarBottom = Utils.findRequiredViewAsType(source, R.id.indeterminate_progress_native, "field 'mProgressBarBottom'", ProgressBar.class);
    target.mPlaceholder = Utils.findRequiredView(source, R.id.placeHolderFeedbackList, "field 'mPlaceholder'");
    target.mBtnCreateNew = Utils.findRequiredView(source, R.id.btnCreateNew, "field 'mBtnCreateNew'");
  }

  @Override
  public void unbind() {
    FeedbackListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBarBottom = null;
    target.mPlaceholder = null;
    target.mBtnCreateNew = null;

    super.unbind();
  }
}
