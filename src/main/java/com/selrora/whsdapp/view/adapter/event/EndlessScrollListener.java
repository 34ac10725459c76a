/*
 * Scroll listener that requests another page once the last visible item comes within five
 * positions of the end of a linear list. It keeps a page counter, the last item count seen and a
 * loading flag. One request fires, and no further one fires until the item count grows past the
 * count recorded before it.
 */
package com.selrora.whsdapp.view.adapter.event;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starting as loading means nothing is requested before the list first gains items.
     */
    private boolean loading = true;
    private static final int VISIBLE_THRESHOLD = 5;
    private LinearLayoutManager mLayoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = 0;

        if(mLayoutManager != null) {
            totalItemCount = mLayoutManager.getItemCount();
            lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        }

        // A shrinking count is treated as a reset to the starting page, so the next load asks for
        // page 1 again, and an empty list waits for new items.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = 0;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // After a load fired at 20 items, loading stays on until the count exceeds 20, for example
        // when 40 items arrive.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With 20 items, last visible position 15 gives 15+5=20, which is not above 20, so nothing
        // fires. Position 16 gives 21, so onLoadMore(1, 20) runs.
        if (!loading && (lastVisibleItemPosition + VISIBLE_THRESHOLD) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

}
