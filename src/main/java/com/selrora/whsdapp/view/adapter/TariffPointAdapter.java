/*
 * Builds a list of tariff points where the first row, the last row and the rows between each get
 * their own layout, and the last row is also flagged on its holder. getItemViewType turns a
 * position into one of three view types. onInitViewHolder switches on that type to pick the layout
 * it inflates into a TariffPointHolder. onBindViewHolder leaves binding to the base adapter and
 * then calls setAsLast on the final position.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.TariffPointData;
import com.selrora.whsdapp.view.holder.AbstractHolder;
import com.selrora.whsdapp.view.holder.TariffPointHolder;

public class TariffPointAdapter extends AbstractRecyclerViewAdapter<TariffPointData, AbstractHolder<TariffPointData>> {
    private static final int START_VIEW_TYPE = 0;
    private static final int MIDDLE_VIEW_TYPE = 1;
    private static final int BOTTOM_VIEW_TYPE = 2;

    public TariffPointAdapter(int itemLayoutResource) {
        super(itemLayoutResource);
    }

    @Override
    public AbstractHolder<TariffPointData> onInitViewHolder(ViewGroup parent, int viewType) {

        // The inherited resource field is overwritten for each of the three view types, so these
        // rows never use the layout passed to the constructor.
        switch (viewType) {
            case START_VIEW_TYPE: {
                resource = R.layout.item_tariff_start_point;
                break;
            }
            case BOTTOM_VIEW_TYPE: {
                resource = R.layout.item_tariff_end_point;
                break;
            }
            case MIDDLE_VIEW_TYPE: {
                resource = R.layout.item_tariff_point;
                break;
            }
        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(resource, parent, false);
        return new TariffPointHolder(v);
    }

    @Override
    public void onBindViewHolder(AbstractHolder<TariffPointData> holder, int position) {
        super.onBindViewHolder(holder, position);

        // Compared against the current count, so with three items only position 2 is marked last,
        // while a single item uses the start layout and still gets setAsLast.
        if (getItemCount() - 1 == position) {
            ((TariffPointHolder) holder).setAsLast();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so in a one-item list position 0 gets START_VIEW_TYPE even
        // though it is also the footer.
        if (isHeader(position))
            return START_VIEW_TYPE;
        else if (isFooter(position))
            return BOTTOM_VIEW_TYPE;
        else
            return MIDDLE_VIEW_TYPE;
    }

    private boolean isFooter(int position) {
        return position == getItemCount() - 1;
    }

    private boolean isHeader(int position) {
        return position == 0;
    }


}
