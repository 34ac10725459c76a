/*
 * Shows one Plate through PanPlateView together with the transponder given at construction. That
 * transponder stays the same for every plate the holder is later rebound to.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Plate;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.view.transponders.PanPlateView;

/**
 * A plate row of a transponder. Only the delete button hands the plate to the item listener; a
 * tap on the row does nothing.
 */
public class PanPlateHolder extends AbstractHolder<Plate> {

    @BindView(R.id.pan_plate_view)
    PanPlateView panPlateView;

    @BindView(R.id.iv_delete_plate)
    ImageView ivDelete;

    private Transponder transponder;

    public PanPlateHolder(View view, Transponder transponder) {
        super(view);
        this.transponder = transponder;
    }

    @Override
    public void bind() {
        panPlateView.setPlate(model, transponder);
    }

    @Override
    public void setOnItemClick(IItemClickListener<Plate> listener) {
        // The lambda reads model when clicked, so after a rebind it reports the plate now shown. A
        // null listener removes the delete button's handler.
        ivDelete.setOnClickListener(listener == null ? null : view -> listener.onItemClick(model));
    }
}
