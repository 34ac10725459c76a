/*
 * Custom frame layout showing a transponder logo and a formatted plate number. setPlate picks the
 * logo from the transponder's pan through PanPlateIcon. It passes the plate through
 * Utils.formatPanPlate and then, inside setName, through Utils.formatTransponderNumber before
 * display.
 */
package com.selrora.whsdapp.view.view.transponders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.model.Plate;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.enums.PanPlateIcon;

public class PanPlateView extends FrameLayout {

    @BindView(R.id.iv_transponder_logo) protected ImageView ivLogo;
    @BindView(R.id.tv_plate) protected TextView tvPlate;

    public PanPlateView(Context context) {
        super(context);
        init(context, null);
    }

    public PanPlateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PanPlateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.pan_plate_layout, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Both arguments must be non-null, because their getters run before any null check.
     */
    public void setPlate(Plate bundledPlate, Transponder transponder) {
        setLogo(PanPlateIcon.getPanPlateIcon(transponder.getPan()).getResId());
        // The plate text is formatted twice in sequence: formatPanPlate here, then
        // formatTransponderNumber in setName.
        setName(Utils.formatPanPlate(bundledPlate.getPlate()));
    }

    private void setLogo(int logoResId) {
        // The null checks skip the update once the fields have been cleared, for example after the
        // bindings are undone.
        if (ivLogo == null) {
            return;
        }
        ivLogo.setImageResource(logoResId);
    }

    private void setName(String name) {
        if (tvPlate == null) {
            return;
        }
        tvPlate.setText(Utils.formatTransponderNumber(name));
    }
}
