/*
 * A generic RecyclerView adapter that keeps a list of items of type D and hands each one to a
 * holder of type T. onCreateViewHolder caches an inflater, asks the subclass for a holder through
 * onInitViewHolder, and passes that holder the click listener. onBindViewHolder then gives the
 * item at the position to the holder's setData. setData replaces the list and redraws every row.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.holder.AbstractHolder;

import java.util.List;

public class AbstractRecyclerViewAdapter<D, T extends AbstractHolder> extends RecyclerView.Adapter<T> {

    protected static final int DEFAULT_VIEW_TYPE = -1;

    protected int resource;

    protected List<D> data;

    protected LayoutInflater inflater;

    private IItemClickListener<D> clickListener;

    public AbstractRecyclerViewAdapter(int resource, List<D> data) {
        this.resource = resource;
        this.data = data;
    }

    public List<D> getData() {
        return data;
    }

    public AbstractRecyclerViewAdapter(int resource) {
        this.resource = resource;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        T holder = onInitViewHolder(parent, viewType);
        // The listener is handed over only here, so setClickListener must be called before holders
        // are created for them to get it.
        holder.setOnItemClick(clickListener);
        return holder;
    }

    public T onInitViewHolder(ViewGroup parent){
        return onInitViewHolder(parent, DEFAULT_VIEW_TYPE);
    }

    /**
     * For the default view type this forwards to the one-argument overload, which by default
     * forwards back here, so a subclass overrides one of the two; any other view type yields null.
     */
    public T onInitViewHolder(ViewGroup parent, int viewType){
        if (viewType == DEFAULT_VIEW_TYPE) {
            return onInitViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<D> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public void setClickListener(IItemClickListener<D> clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return DEFAULT_VIEW_TYPE;
    }
}
