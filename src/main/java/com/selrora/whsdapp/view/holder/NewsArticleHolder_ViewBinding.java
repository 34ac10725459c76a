/*
 * Sets NewsArticleHolder's four view fields from the row view when constructed and sets them back
 * to null in unbind, holding the holder only in between.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

/**
 * Binding for NewsArticleHolder. Every id must be in item_news, or construction throws.
 */
public class NewsArticleHolder_ViewBinding implements Unbinder {
  private NewsArticleHolder target;

  public NewsArticleHolder_ViewBinding(NewsArticleHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the view is missing or is of
    // another class.
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_news_picture, "field 'ivPicture'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_news_date, "field 'tvDate'", TextView.class);
    // The mark is looked up as a plain View, so any view type in the layout fits.
    target.unreadMark = Utils.findRequiredView(source, R.id.unread_mark, "field 'unreadMark'");
  }

  @Override
  public void unbind() {
    NewsArticleHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets the check above reject a repeated call.
    this.target = null;

    target.ivPicture = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.unreadMark = null;
  }
}
