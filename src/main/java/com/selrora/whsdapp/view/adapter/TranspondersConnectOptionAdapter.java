/*
 * Shows transponders as a single-choice list, where the chosen row displays a check icon on a grey
 * background and every other row is white. The adapter keeps lastCheckedPosition. A click on a
 * row's transponder view reports its model to the listener, stores that row's adapter position and
 * rebinds every row. onBindViewHolder then checks only the row whose position matches.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.holder.AbstractHolder;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

public class TranspondersConnectOptionAdapter extends AbstractRecyclerViewAdapter<Transponder, AbstractHolder<Transponder>> {
    /**
     * -1 matches no adapter position, so no row shows as checked until the first click.
     */
    private int lastCheckedPosition = -1;

    public TranspondersConnectOptionAdapter(int itemLayoutResource) {
        super(itemLayoutResource);
    }


    @Override
    public AbstractHolder<Transponder> onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public TariffTransponderHolder onInitViewHolder(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(resource, parent, false);
        return new TariffTransponderHolder(v);
    }

    @Override
    public void onBindViewHolder(AbstractHolder<Transponder> holder, int position) {
        // Applied on every bind after the base binding, so a recycled holder that was checked
        // before is reset when it shows another position.
        super.onBindViewHolder(holder, position);

        ((TariffTransponderHolder) holder).setChecked(position == lastCheckedPosition);
    }

    public class TariffTransponderHolder extends AbstractHolder<Transponder> {
        @BindView(R.id.transponder_view)
        public TransponderView view;
        @BindView(R.id.icon_check)
        ImageView iconCheck;
        @BindView(R.id.container)
        ViewGroup container;
        IItemClickListener mClickListener;

        public TariffTransponderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind() {
            view.setTransponder(model);
            // Selection only changes when a listener has been set; without one a click neither
            // reports the model nor moves the check. notifyDataSetChanged rebinds all rows, which
            // clears the previous check and marks the new one.
            view.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(model);
                    lastCheckedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });

        }

        /**
         * Both the icon visibility and the background are set in either state, so no earlier state
         * lingers on a reused row.
         */
        public void setChecked(boolean checked) {
            iconCheck.setVisibility(checked ? View.VISIBLE : View.GONE);

            int bgColor = ContextCompat.getColor(view.getContext(), checked ? R.color.colorGrey2_1 : R.color.colorWhite);
            container.setBackgroundColor(bgColor);

        }

        @Override
        public void setOnItemClick(IItemClickListener<Transponder> mClickListener) {
            this.mClickListener = mClickListener;
        }
    }
}
