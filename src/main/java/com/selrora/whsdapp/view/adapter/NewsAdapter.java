/*
 * Shows news articles, with paged loading that skips articles already present and in-place updates
 * of a single article.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrora.whsdapp.model.NewsArticle;
import com.selrora.whsdapp.view.holder.NewsArticleHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NewsAdapter extends AbstractRecyclerViewAdapter<NewsArticle, NewsArticleHolder> {

    public NewsAdapter(int resource) {
        super(resource);
    }

    @Override
    public NewsArticleHolder onInitViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new NewsArticleHolder(view);
    }

    public void setData(List<NewsArticle> data, int currentPage) {
        // Later pages append only articles not already shown, judged by NewsArticle.equals; page
        // 0, or no list yet, replaces the list with the given one, which the adapter then holds
        // and appends to.
        if(this.data != null && currentPage != 0){
            List<NewsArticle> newData = new ArrayList<>();
            for (NewsArticle newsArticle : data) {
                if(!this.data.contains(newsArticle)){
                    newData.add(newsArticle);
                }
            }

            this.data.addAll(newData);
        }else{
            this.data = data;
        }
        notifyDataSetChanged();
    }

    public void updateItem(NewsArticle newsArticle){
        Timber.d("update item: %s", newsArticle);
        // Matched by equals, so the updated copy replaces the shown one; with no list yet or no
        // match, nothing changes.
        int index = this.data == null ? -1 : this.data.indexOf(newsArticle);
        if(index != -1){
            data.set(index, newsArticle);
            notifyDataSetChanged();
        }
    }
}
