/*
 * Lists user events, builds each row's EventsHolder with the current transponder list, and
 * supports paged loading.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.view.holder.EventsHolder;

import java.util.List;

public class EventsAdapter extends AbstractRecyclerViewAdapter<UserEvent, EventsHolder> {

    private List<Transponder> transponders;

    public EventsAdapter(int resource) {
        super(resource);
    }

    public void setTransponders(List<Transponder> transponders) {
        this.transponders = transponders;
    }

    @Override
    public EventsHolder onInitViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        // Holders get the transponder list when they are created, so setTransponders must come
        // before the list is first shown.
        return new EventsHolder(view, transponders);
    }

    public void setData(List<UserEvent> data, int currentPage) {
        // Page 0, or no list yet, replaces the list; any other page appends every item to the list
        // already held, with no duplicate check.
        if(this.data == null || currentPage == 0) {
            this.data = data;
        }else{
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }
}
