/*
 * Stand-in for the sectioned RecyclerView layout library superslim (com.tonicartos.superslim),
 * which no registry serves: the members the app calls, written from its callers. It lays all items
 * out in one vertical list, headers and section items alike, and gives each item view the
 * library's LayoutParams, which carry the section's layout and first position.
 */
package com.tonicartos.superslim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike superslim, which lays each section out by its own section layout and can keep headers
 * stuck at the top, this stub is a plain vertical LinearLayoutManager, so headers scroll away like
 * any other item.
 */
public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
        return new LayoutParams(context, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        private int slm = LinearSLM.ID;
        private int firstPosition;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** The section's layout, LinearSLM.ID. */
        public void setSlm(int slm) {
            // Stored but never read here, whereas superslim lays the section out by it.
            this.slm = slm;
        }

        /** The adapter position of the section's header. */
        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
