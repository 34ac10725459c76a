/*
 * Shows one transponder as a card: a logo chosen from its PAN, a name, the formatted PAN, and a
 * row with the first plate and a count of further plates. Every constructor inflates the layout
 * into the frame and binds the child views, so setTransponder can be called any time after
 * construction. It can also be called again to reuse the view for another transponder.
 * setTransponder drives the private setters in order, and each setter overwrites or hides what an
 * earlier call left, including the lock icon and the enabled states.
 */
package com.selrora.whsdapp.view.view.transponders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.enums.TransponderIcon;

/**
 * Представление транспондера
 */
public class TransponderView extends FrameLayout {

    @BindView(R.id.tv_transponder_name)
    protected TextView tvName;

    @BindView(R.id.tv_first_plate_name)
    protected TextView tvFirstPlate;

    @BindView(R.id.tv_plates_count)
    protected TextView tvPlatesCount;

    @BindView(R.id.tv_transponder_pan)
    protected TextView tvPan;

    @BindView(R.id.iv_transponder_logo)
    protected ImageView ivLogo;

    @BindView(R.id.plates_info_container)
    protected ViewGroup platesInfoContainer;

    public TransponderView(Context context) {
        super(context);
        init(context, null);
    }

    public TransponderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TransponderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Инициализация представления
     *
     * @param context контекст приложения
     * @param attrs   атрибуты отображения
     */
    private void init(Context context, AttributeSet attrs) {
        // The layout must be inflated before binding, because the bind step looks up the child
        // views by id inside this frame.
        inflate(context, R.layout.transponder_layout, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Задаем данные для отображения
     * @param transponder модель транспондера для отображения
     */
    public void setTransponder(Transponder transponder){
        // The logo is picked from the PAN alone, never from the alias.
        setLogo(TransponderIcon.getTransponderIcon(transponder.getPan()).getResId());
        // The name falls back to the PAN when the alias is null or empty.
        setName(TextUtils.isEmpty(transponder.getAlias()) ?
                transponder.getPan() : transponder.getAlias());
        setPan(transponder.getPan());
        // This sets the frame's own enabled flag; the children get theirs in setLockIconIfNeed,
        // which is called with the same flag.
        setEnabled(!transponder.isDisable());
        setLockIconIfNeed(transponder.isDisable());
        setPlates(transponder);
    }

    /**
     * Задает логотип транспондера
     *
     * @param logoResId ИД ресурса логотипа
     */
    private void setLogo(@DrawableRes int logoResId) {
        // This guard, like the ones in setName and setPan, makes the setter return without effect
        // once unbind has set the bound fields to null.
        if (ivLogo == null)
            return;
        ivLogo.setImageResource(logoResId);
    }

    /**
     * Задает название транспондера
     *
     * @param name название транспондера
     */
    private void setName(String name) {
        if (tvName == null)
            return;
        // Only an all-digit name gets number formatting, so a PAN used as the fallback is shown
        // the same way as the PAN line. An alias such as "Car 1" is set as-is, and an empty string
        // does not match.
        if (name.matches("\\d+"))
            tvName.setText(Utils.formatTransponderNumber(name));
        else
            tvName.setText(name);
    }

    /**
     * Задает пэн транспондера
     *
     * @param pan пэн транспондера
     */
    private void setPan(String pan) {
        if (tvPan == null)
            return;
        tvPan.setText(Utils.formatTransponderNumber(pan));
    }

    /**
     * Задание первого номерного признака и количества привязанных номерных признаков
     */
    private void setPlates(Transponder transponder) {
        // With no plates, the container is hidden, so no earlier call's plate texts show.
        if (transponder.getPlates() == null || transponder.getPlates().size() == 0) {
            platesInfoContainer.setVisibility(GONE);
            return;
        }
        // Reaching this line means there is at least one plate, so the container is made visible
        // again after an earlier hide.
        platesInfoContainer.setVisibility(transponder.getPlates().size() > 0 ? VISIBLE : GONE);
        if (transponder.isDisable()) {
            // A disabled transponder shows a fixed string instead of its plates, and no count.
            tvFirstPlate.setText(getContext().getString(R.string.number_transponder));
            tvPlatesCount.setVisibility(View.GONE);
        } else {
            tvPlatesCount.setVisibility(transponder.getPlates().size() > 1 ? View.VISIBLE : View.GONE);
            // Only the first plate is shown in full.
            String plateText = Utils.formatPanPlate(transponder.getPlates()
                    .get(0)
                    .getPlate());
            tvFirstPlate.setText(plateText);
            // With three plates the count reads "+2"; with one plate the count view stays hidden
            // and keeps whatever text it had.
            if (transponder.getPlates().size() > 1) {
                tvPlatesCount.setText("+" + (transponder.getPlates().size() - 1));
            }
        }
    }

    private void setLockIconIfNeed(boolean isDisabled) {
        // A null drawable clears a lock left from an earlier disabled transponder; the icon is
        // placed to the right of the name.
        Drawable lockDrawable = (isDisabled) ? ContextCompat.getDrawable(getContext(), R.drawable.ic_lock) : null;
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, lockDrawable, null);
        tvName.setEnabled(!isDisabled);
        tvPan.setEnabled(!isDisabled);
        ivLogo.setEnabled(!isDisabled);
    }
}
