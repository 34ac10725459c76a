/*
 * Base class for list rows. The constructor binds the subclass's annotated views, and setData
 * stores the model and calls bind. The click lambda reads model at tap time, so a reused row
 * reports whichever model was set last.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.selrora.whsdapp.view.adapter.event.IItemClickListener;

/**
 * A row of a list: binds its views with ButterKnife, keeps the row's model and shows it in bind().
 * A click on the row hands the model to the adapter's click listener.
 */
public abstract class AbstractHolder<D> extends RecyclerView.ViewHolder {

    protected D model;

    public AbstractHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(D model) {
        // model must be set before bind runs, because subclasses read it there.
        this.model = model;
        bind();
    }

    public abstract void bind();

    /**
     * A null listener leaves the row without a click action.
     */
    public void setOnItemClick(IItemClickListener<D> listener) {
        itemView.setOnClickListener(listener == null ? null : view -> listener.onItemClick(model));
    }
}
