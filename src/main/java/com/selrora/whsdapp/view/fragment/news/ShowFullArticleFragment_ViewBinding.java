/*
 * Connects the fragment's fields to views in its inflated layout. The constructor lets the parent
 * binding handle base-class views first, then looks up each required view by id and assigns it.
 * unbind nulls the same fields and then delegates to the parent.
 */
package com.selrora.whsdapp.view.fragment.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class ShowFullArticleFragment_ViewBinding extends AbstractFragment_ViewBinding {
  /**
   * Kept until unbind; null marks the bindings as already cleared.
   */
  private ShowFullArticleFragment target;

  @UiThread
  public ShowFullArticleFragment_ViewBinding(ShowFullArticleFragment target, View source) {
    super(target, source);

    this.target = target;

    // A view missing from the layout, or of the wrong type, makes the lookup throw, and the quoted
    // field name appears in that message.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mCounterContainer = Utils.findRequiredView(source, R.id.counterContainer, "field 'mCounterContainer'");
    target.mCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mCounter'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.body, "field 'mBody'", WebView.class);
  }

  @Override
  public void unbind() {
    ShowFullArticleFragment target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mViewPager = null;
    target.mCounterContainer = null;
    target.mCounter = null;
    target.mTitle = null;
    target.mDate = null;
    target.mBody = null;

    // The parent clears its own base-class views after this class's fields are nulled.
    super.unbind();
  }
}
