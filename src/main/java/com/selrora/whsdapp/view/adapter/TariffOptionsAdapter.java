/*
 * Shows tariff options as collapsible cards, with extra top margin on the first card and a bottom
 * margin on the last. setTariffs merges pages of options, and tapping a card's header expands or
 * collapses its content. expandedPosition records which card is open, so the one open before is
 * rebound and collapsed when another expands. While a card expands, its offsets go to
 * AnimationListener.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.utils.ViewAnimationUtils;
import com.selrora.whsdapp.view.holder.TariffOptionHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TariffOptionsAdapter extends AbstractRecyclerViewAdapter<TariffOption, TariffOptionHolder> {

    private static final int DEFAULT_ANIMATION_DURATION = 250;
    /**
     * In dp, and given to addMarginTopInDp for position 0 only.
     */
    private static int MARGIN_TOP_FOR_FIRST_ITEM = 16;

    /**
     * -1 means no card is open; it is set when an expand animation ends and cleared on collapse or
     * new data.
     */
    int expandedPosition = -1;

    AnimationListener mAnimationListener;

    public TariffOptionsAdapter(int resource) {
        super(resource);
    }

    @Override
    public TariffOptionHolder onInitViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new TariffOptionHolder(v);
    }

    /**
     * Page 0 or no data replaces the list, and later pages append only options not already present
     * by equals. Worked case: data A,B and page 1 with B,C gives A,B,C.
     */
    public void setTariffs(List<TariffOption> tariffs, int page) {

        if (data == null || page == 0) {
            data = tariffs;
        } else {
            List<TariffOption> additionalData = new ArrayList<>();
            for (TariffOption model : tariffs) {
                if (!data.contains(model)) {
                    additionalData.add(model);
                }
            }
            // The list must be mutable here, as it may be the very list passed in on an earlier
            // page.
            data.addAll(additionalData);
        }

        notifyDataSetChanged();

        // Reset after the refresh, since old positions no longer point at the open card.
        expandedPosition = -1;
    }

    @Override
    public void onBindViewHolder(TariffOptionHolder holder, int position) {

        super.onBindViewHolder(holder, position);
        holder.addBottomMargin(position == getItemCount() - 1);
        holder.addMarginTopInDp(position == 0 ? MARGIN_TOP_FOR_FIRST_ITEM : 0);

        holder.setAnimationListener(mAnimationListener);

        // A recycled holder may still carry an open content height, so it is collapsed when bound
        // to this row.
        if (holder.contentContainer.getLayoutParams().height > 0) {
            ViewAnimationUtils.collapse(holder.contentContainer, DEFAULT_ANIMATION_DURATION);
        }

        holder.headerContainer.setOnClickListener(v -> {

            if (holder.contentContainer.getHeight() == 0) {

                ViewAnimationUtils.expand(holder.contentContainer, DEFAULT_ANIMATION_DURATION, holder.getTargetHeight(),
                        new ViewAnimationUtils.EndAnimationListener() {
                    @Override
                    public void animationDone(int offset) {
                        expandedPosition = position;
                    }

                    @Override
                    public void updateAnimation(int offset) {
                        if (mAnimationListener != null) {
                            // skip offset updates when the last two items are toggled against each other
                            if ((position == getItemCount() - 1) &&
                                    (expandedPosition == getItemCount() - 2)) {
                                return;
                            }
                            if ((position == getItemCount() - 2) &&
                                    (expandedPosition == getItemCount() - 1)) {
                                return;
                            }
                            mAnimationListener.updateOffset(position, offset);
                            Timber.d("offset is %s", offset);
                        }
                    }
                });
                // Rebinds the card that was open until now, which the height check above then
                // collapses; expandedPosition changes only when this animation ends.
                notifyItemChanged(expandedPosition);


            } else {
                ViewAnimationUtils.collapse(holder.contentContainer, DEFAULT_ANIMATION_DURATION);
                expandedPosition = -1;
            }
        });

        // The curtail button collapses and clears the open position whatever the card's state.
        holder.curtailBtn.setOnClickListener(v -> {
            ViewAnimationUtils.collapse(holder.contentContainer, DEFAULT_ANIMATION_DURATION);
            expandedPosition = -1;
        });
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.mAnimationListener = animationListener;
    }

    public interface AnimationListener {
        void updateOffset(int position, int offset);
    }
}
