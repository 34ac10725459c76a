package com.selrora.whsdapp.view.adapter;

import android.text.TextUtils;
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
     * Finds the row by the transponder's pan, its key, so a renamed copy still finds its row; swaps
     * in the new instance and redraws only that row. The list must already be set, and an unknown
     * transponder is ignored.
     */
    public void updateTransponder(Transponder transponder){
        int index = -1;
        for (int i = 0; i < data.size() && index == -1; i++) {
            if (TextUtils.equals(data.get(i).getPan(), transponder.getPan()))
                index = i;
        }
        if(index != -1){
            data.set(index, transponder);
            notifyItemChanged(index);
        }
    }
}
