/*
 * Fills one reused news-list row from the inherited model: the title, the date as
 * DateUtils.parseDateNewsList formats it, the first picture URL loaded by Glide, and an unread
 * mark. bind sets or clears every view each time, so nothing from the article a recycled row
 * showed before stays visible.
 */
package com.selrora.whsdapp.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.NewsArticle;

/**
 * One row of the news list: the first picture, the title, the date and, for a logged-in user, a
 * mark on an article not yet viewed.
 */
public class NewsArticleHolder extends AbstractHolder<NewsArticle> {

    @BindView(R.id.iv_news_picture)
    ImageView ivPicture;

    @BindView(R.id.tv_news_title)
    TextView tvTitle;

    @BindView(R.id.tv_news_date)
    TextView tvDate;

    @BindView(R.id.unread_mark)
    View unreadMark;

    public NewsArticleHolder(View view) {
        super(view);
    }

    @Override
    public void bind() {
        tvTitle.setText(model.getTitle());
        tvDate.setText(DateUtils.parseDateNewsList(model.getDate()));

        // Picture URLs arrive as one space-separated string; the row shows the first. A reused row
        // without a picture drops the previous one.
        String[] pictures = TextUtils.isEmpty(model.getPictUrl()) ? new String[0] : model.getPictUrl().split(" ");
        // For "a.jpg b.jpg" the split gives two entries, and only a.jpg is loaded.
        if (pictures.length > 0) {
            Glide.with(ivPicture.getContext())
                    .load(pictures[0])
                    .centerCrop()
                    .crossFade()
                    .into(ivPicture);
        } else {
            // Clearing cancels any load still running for this view, so a late picture of the
            // row's earlier article cannot land here.
            Glide.clear(ivPicture);
            ivPicture.setImageDrawable(null);
        }

        // Viewed marks are kept for a logged-in user only, so a guest sees none.
        boolean unread = !NetworkManager.isUserUnAuthorized() && model.getViewed() != 1;
        // Any viewed value other than 1 counts as unread, and GONE also gives back the space the
        // mark took.
        unreadMark.setVisibility(unread ? View.VISIBLE : View.GONE);
    }
}
