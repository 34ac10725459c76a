/*
 * Lists connected tariffs, one card per ConnectedTariffModel, with a header shown only above the
 * first card. Each bind fills the card from its model and wires the renewal switch and abolition
 * button to TariffConnectedListener with the row's cservId. The host replaces the list with
 * setData and then edits it by id. deleteTariffById removes matching rows with per-row removal
 * notices, and updateSwitch rebinds matching rows so their switch shows the model's current state.
 */
package com.selrora.whsdapp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.ConnectedTariffModel;
import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.model.Transponder;

import java.util.List;

public class TariffConnectedAdapter extends RecyclerView.Adapter<TariffConnectedAdapter.TariffConnectedHolder> {
    /**
     * Read when a switch or button fires, so a listener set after binding still receives events;
     * while it is null, taps are dropped.
     */
    public TariffConnectedListener mTariffConnectedListener;
    protected LayoutInflater inflater;

    public void setTariffConnectedListener(TariffConnectedListener tariffConnectedListener) {
        this.mTariffConnectedListener = tariffConnectedListener;
    }

    /**
     * Held by reference, so deleteTariffById removes rows from the caller's list too, and that
     * list must support remove.
     */
    List<ConnectedTariffModel> mItemList;

    public void setData(List<ConnectedTariffModel> data) {
        this.mItemList = data;
        notifyDataSetChanged();
    }

    @Override
    public TariffConnectedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connected_tariff, parent, false);
        return new TariffConnectedHolder(v);
    }

    @Override
    public void onBindViewHolder(TariffConnectedHolder holder, int position) {
        holder.bind(mItemList.get(position));
        // Only position 0 shows the header; every other row hides it, which also resets recycled
        // holders.
        holder.showHeader(position == 0);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * cservId is compared ignoring case. getItemCount is read on every pass, so the bound shrinks
     * as rows are removed, and each removal is reported at its own index, which is then checked
     * again for the row that moved into it.
     */
    public void deleteTariffById(String cservId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mItemList.get(i).getCservId().equalsIgnoreCase(cservId)) {
                mItemList.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * Changes no data; each row whose cservId matches, ignoring case, is rebound so its switch is
     * set again from the model's autoRenew.
     */
    public void updateSwitch(String cservId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mItemList.get(i).getCservId().equalsIgnoreCase(cservId)) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * bind must run before showHeader or any setter, since the views are looked up inside bind and
     * not in the constructor.
     */
    public class TariffConnectedHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header)
        TextView header;

        @BindView(R.id.transponder_name)
        TextView transponderName;

        @BindView(R.id.transponder_pan)
        TextView transponderPan;

        @BindView(R.id.abolitionBtn)
        TextView abolitionBtn;

        //Data
        @BindView(R.id.tariff_option_name)
        TextView optionName;

        @BindView(R.id.tariff_option_status)
        TextView optionStatus;

        @BindView(R.id.tariff_option_date_activation)
        TextView optionStartDate;

        @BindView(R.id.tariff_option_date_end)
        TextView optionEndDate;

        @BindView(R.id.autoRenew)
        SwitchCompat autoRenewSwitch;

        public TariffConnectedHolder(View itemView) {
            super(itemView);
        }

        public void bind(ConnectedTariffModel model) {
            ButterKnife.bind(this, itemView);
            setTransponderName(model.getAlias());
            setTransponderPan(model.getPan());

            // Status 1 hides the abolition button; every other status shows it.
            abolitionBtn.setVisibility(model.getStatus() == 1 ? View.GONE : View.VISIBLE);

            optionName.setText(model.getName());
            optionStatus.setText(getStatusText(model.getStatus()));
            // autoRenew 1 means checked; any other value means unchecked. The listener of the row
            // bound before is dropped first, so setting the state sends no request.
            autoRenewSwitch.setOnCheckedChangeListener(null);
            autoRenewSwitch.setChecked(model.getAutoRenew() == 1);

            setDate(model.getStartDt(), optionStartDate);
            setDate(model.getNextDt(), optionEndDate);

            // The lambda captures this row's model, so the id sent is the one bound last; checking
            // sends 1 and unchecking sends 0.
            autoRenewSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mTariffConnectedListener != null) {
                    mTariffConnectedListener.changeAutoRenew(model.getCservId(), isChecked ? 1 : 0);
                }
            });
            abolitionBtn.setOnClickListener(v -> {
                if (mTariffConnectedListener != null) {
                    mTariffConnectedListener.abolitionTariff(model.getCservId());
                }
            });
        }

        /**
         * Hides the whole parent group, not only the text, and a later non-null date shows that
         * group again on a recycled holder.
         */
        private void setDate(String date, TextView dateText) {
            if (date == null) {
                ((ViewGroup) dateText.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) dateText.getParent()).setVisibility(View.VISIBLE);
                dateText.setText(DateUtils.parseDateForConnectedTariff(date));
            }
        }

        public void showHeader(boolean enabled) {
            header.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }

        /**
         * The name must not be null. Digit-only names are formatted like a transponder number, and
         * any other text, including text with spaces or letters, is shown as is.
         */
        public void setTransponderName(@NonNull String name) {
            if (transponderName == null)
                return;

            if (name.matches("\\d+")) {
                transponderName.setText(Utils.formatTransponderNumber(name));
            } else {
                transponderName.setText(name);
            }
        }

        public void setTransponderPan(String pan) {
            // A null pan clears the text view, as holders are recycled.
            if (pan == null)
                transponderPan.setText(null);
            else
                transponderPan.setText(Utils.formatTransponderNumber(pan));
        }

        /**
         * Worked case: status 2 gives the request string, while status 0 or 4 gives null, which
         * the caller passes to setText and so empties the status view.
         */
        private String getStatusText(int statusType) {
            String statusTxt;
            switch (statusType) {
                case 1:
                    statusTxt = itemView.getContext().getString(R.string.active);
                    break;
                case 2:
                    statusTxt = itemView.getContext().getString(R.string.request);
                    break;
                case 3:
                    statusTxt = itemView.getContext().getString(R.string.money_not_enough);
                    break;
                default:
                    statusTxt = null;
            }
            return statusTxt;
        }
    }

    /**
     * Implemented by the host; both calls carry the row's cservId, and changeAutoRenew passes 1
     * for on and 0 for off.
     */
    public interface TariffConnectedListener {
        void abolitionTariff(String cservId);

        void changeAutoRenew(String cservId, int renew);
    }

    /**
     * Pairs a transponder with one tariff option; the adapter's binding reads
     * ConnectedTariffModel, not this type.
     */
    public static class TariffConnectedAdapterItem {
        Transponder mTransponder;
        TariffOption mTariffOption;

        public TariffConnectedAdapterItem(Transponder transponder, TariffOption tariffOption) {
            this.mTransponder = transponder;
            this.mTariffOption = tariffOption;
        }
    }
}
