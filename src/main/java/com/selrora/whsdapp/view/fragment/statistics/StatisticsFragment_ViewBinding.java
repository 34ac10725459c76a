/*
 * Links StatisticsFragment to its layout. The constructor looks up each required view by id, casts
 * it, and stores it in the fragment's fields, then gives the two arrows click listeners that call
 * leftArrowClick and rightArrowClick. unbind reverses this by clearing the fields and listeners,
 * and a second call throws.
 */
package com.selrora.whsdapp.view.fragment.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class StatisticsFragment_ViewBinding extends AbstractFragment_ViewBinding {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private StatisticsFragment target;

  /**
   * Keeps the arrow views so that unbind can remove their click listeners.
   */
  private View leftArrowView;
  private View rightArrowView;

  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.events, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBarBottom = Utils.findRequiredViewAsType(source, R.id.indeterminate_progress_native, "field 'progressBarBottom'", ProgressBar.class);
    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.leftArrow, "field 'leftArrow' and method 'leftArrowClick'");
    target.leftArrow = Utils.castView(view, R.id.leftArrow, "field 'leftArrow'", ImageView.class);
    leftArrowView = view;
    // Wraps the handler in a debouncing listener, so quick repeated taps call leftArrowClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rightArrow, "field 'rightArrow' and method 'rightArrowClick'");
    target.rightArrow = Utils.castView(view, R.id.rightArrow, "field 'rightArrow'", ImageView.class);
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightArrowClick();
      }
    });
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'vpPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    // Clearing target first makes any later call fail here rather than touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.progressBarBottom = null;
    target.leftArrow = null;
    target.rightArrow = null;
    target.vpPager = null;

    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;

    // Lets the base binding clear the views it bound after this class has cleared its own.
    super.unbind();
  }
}
