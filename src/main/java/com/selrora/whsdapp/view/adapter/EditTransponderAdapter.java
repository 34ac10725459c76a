package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.holder.AbstractHolder;
import com.selrora.whsdapp.view.holder.EditTransponderHolder;

public class EditTransponderAdapter extends AbstractRecyclerViewAdapter<Transponder, AbstractHolder<Transponder>>{

    public EditTransponderAdapter(int resource) {
        super(resource);
    }

    @Override
    public EditTransponderHolder onInitViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new EditTransponderHolder(view);
    }

    /**
     * Finds the row through Transponder equality, swaps in the new instance and redraws only that
     * row. The list must already be set, and an unknown transponder is ignored.
     */
    public void updateTransponder(Transponder transponder){
        int index = data.indexOf(transponder);
        if(index != -1){
            data.set(index, transponder);
            notifyItemChanged(index);
        }
    }
}
