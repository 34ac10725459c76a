/*
 * Shows feedback processes, with paged loading that skips items already shown and in-place updates
 * of a single item.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.view.holder.FeedbackProcessHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FeedbackListAdapter extends AbstractRecyclerViewAdapter<FeedbackProcess, FeedbackProcessHolder> {

    public FeedbackListAdapter(int resource) {
        super(resource);
    }

    @Override
    public FeedbackProcessHolder onInitViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new FeedbackProcessHolder(view);
    }

    public void setData(List<FeedbackProcess> data, int currentPage) {
        // Later pages append only items not yet present, judged by FeedbackProcess.equals; page 0,
        // or no list yet, replaces the whole list with the one given.
        if(this.data != null && currentPage != 0){
            List<FeedbackProcess> newData = new ArrayList<>();
            for (FeedbackProcess feedbackProcess : data) {
                if(!this.data.contains(feedbackProcess)){
                    newData.add(feedbackProcess);
                }
            }

            this.data.addAll(newData);
        }else{
            this.data = data;
        }
        notifyDataSetChanged();
    }

    public void updateItem(FeedbackProcess feedbackProcess){
        Timber.d("update item: %s", feedbackProcess);
        // indexOf also uses equals, so a fresh copy that equals the shown item takes its place; no
        // match, or no list yet, does nothing.
        int index = this.data == null ? -1 : this.data.indexOf(feedbackProcess);
        if(index != -1){
            data.set(index, feedbackProcess);
            notifyDataSetChanged();
        }
    }
}
