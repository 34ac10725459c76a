/*
 * Lists transponders, with each row inflated from the constructor's layout into a
 * TransponderHolder, and offers lookup of an item by position.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.holder.AbstractHolder;
import com.selrora.whsdapp.view.holder.TransponderHolder;

import timber.log.Timber;

public class TranspondersAdapter extends AbstractRecyclerViewAdapter<Transponder, AbstractHolder<Transponder>> {

    public TranspondersAdapter(int itemLayoutResource) {
        super(itemLayoutResource);
    }

    @Override
    public TransponderHolder onInitViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(resource, parent, false);
        return new TransponderHolder(v);
    }

    /**
     * Positions below 0 or at or past the size throw IllegalArgumentException, e.g. position 3
     * with three items. If data is null, data.size() throws a NullPointerException, which is
     * logged and turned into a null return.
     */
    public Transponder getItem(int position) {
        try {
            if (position > data.size() - 1 || position < 0) {
                throw new IllegalArgumentException(" Bad index " + position + " size items: " + data.size());
            }
            return data.get(position);
        } catch (NullPointerException e) {
            Timber.e(e, "null data in TranspondersAdapter");
            return null;
        }
    }

}
