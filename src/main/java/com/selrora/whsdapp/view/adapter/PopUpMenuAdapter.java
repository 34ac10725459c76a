/*
 * Adapts a list of PayType values to a pop-up menu whose first and last rows use a separate edge
 * layout and show no label. Rows are recycled through a holder kept in the view tag. The row at
 * selectedItem gets a darker background than the rest.
 */
package com.selrora.whsdapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.enums.PayType;

import java.util.List;

public class PopUpMenuAdapter extends ArrayAdapter<PayType> {

    private List<PayType> data;
    private final static int EDGE = 0;
    private final static int ITEM = 1;
    private int resourceId;

    /**
     * Null until setSelectedItem is called, which leaves every row on the white background.
     */
    private Integer selectedItem;

    public PopUpMenuAdapter(@NonNull Context context, @LayoutRes int resource) {
        super(context, resource);
        this.resourceId = resource;
    }

    /**
     * Count and items come from this list rather than ArrayAdapter's own storage, since getCount
     * and getItem read it.
     */
    public void addData(List<PayType> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Nullable
    @Override
    public PayType getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // ListView passes back a recycled view of the same view type, so its tag holds a holder
        // made for the right layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(getResourceId(position), parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder.container != null) {
            // Edge rows keep their layout's own content; only item rows get the PayType label.
            if (!isEdge(position)) {
                holder.text.setText(getItem(position).getStringId());
            }

            if (selectedItem != null &&
                    position == selectedItem) {
                holder.container.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.colorBlack_10));
            } else {
                holder.container.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.colorWhite));
            }
        }

        return convertView;
    }

    private int getResourceId(int position) {
        if (getItemViewType(position) == EDGE)
            return R.layout.pop_up_edge_layout;
        return resourceId;
    }

    @Override
    public int getItemViewType(int position) {
        return isEdge(position) ? EDGE : ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Worked case: with 4 entries, positions 0 and 3 are edges and 1 and 2 are items; with one
     * entry only position 0 is an edge.
     */
    boolean isEdge(int position) {
        return position == 0 || position == data.size() - 1;
    }

    protected class Holder {

        @BindView(R.id.popupContainer)
        protected FrameLayout container;
        @BindView(R.id.text1)
        protected TextView text;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
    }
}
