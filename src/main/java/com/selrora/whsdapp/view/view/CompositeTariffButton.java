/*
 * Builds a selectable tariff option from one layout: a radio button with an optional background
 * and left icon, plus name and date labels. The constructors store attribute values in fields and
 * inflate the layout. onFinishInflate then finds the child views and applies the stored values, so
 * the values must be read before it runs. The setters keep the stored text and the label in step.
 * disable dims the labels and recolours them by the checked state.
 */
package com.selrora.whsdapp.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selrora.whsdapp.R;

public class CompositeTariffButton extends FrameLayout {


    public TextView date;
    String dateValue;
    public TextView name;
    String nameValue;
    /**
     * Background resource id for the radio button; 0 means none was given.
     */
    int btnBackground;
    /**
     * Left icon resource id; 0 means none was given.
     */
    int drawableLeft;
    public RadioButton mRadioButton;
    public ViewGroup container;

    /**
     * Holds the last value passed to disable; nothing in this class reads it.
     */
    public boolean isDisabled = false;

    /**
     * No attributes here, so the background, icon and texts keep the layout's defaults. A view
     * built in code gets no onFinishInflate from an inflater, so it is called here.
     */
    public CompositeTariffButton(Context context) {
        // No attributes are read here, so the background, icon and texts keep the layout's
        // defaults.
        super(context);
        initializeViews(context);
        onFinishInflate();
    }

    public CompositeTariffButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indexes map as read below: 0 background, 1 date, 2 icon, 3 name. An absent entry yields
        // 0 or null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompositeTariffButton);
        btnBackground = a.getResourceId(0, 0);
        drawableLeft = a.getResourceId(2, 0);
        dateValue = a.getString(1);
        nameValue = a.getString(3);
        a.recycle();
        // onFinishInflate is not called here; when the view comes from XML, the inflater calls it
        // after construction.
        initializeViews(context);
    }

    public CompositeTariffButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompositeTariffButton);
        btnBackground = a.getResourceId(0, 0);
        drawableLeft = a.getResourceId(2, 0);
        dateValue = a.getString(1);
        nameValue = a.getString(3);
        a.recycle();
        initializeViews(context);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this frame, so findViewById in onFinishInflate can reach its
        // ids.
        inflater.inflate(R.layout.composite_tariff_button, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (ViewGroup) findViewById(R.id.container);
        mRadioButton = (RadioButton) findViewById(R.id.radio_btn);
        name = (TextView) findViewById(R.id.tariff_name);
        date = (TextView) findViewById(R.id.tariff_date);
        // Each check leaves the layout's default in place when no value was supplied.
        if (btnBackground != 0)
            mRadioButton.setBackgroundResource(btnBackground);

        if (drawableLeft != 0)
            mRadioButton.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);

        if (dateValue != null)
            date.setText(dateValue);

        if (nameValue != null)
            name.setText(nameValue);

    }

    /**
     * Sets the name value.
     *
     * @param s new name to set.
     */
    public void setNameValue(String s) {
        nameValue = s;
        // Before onFinishInflate the label is null; the value is still stored and applied when
        // that method runs.
        if (name != null)
            name.setText(nameValue);
        invalidate();
    }

    /**
     * Sets the date value.
     *
     * @param s new date to set.
     */
    public void setDateValue(String s) {
        dateValue = s;
        if (date != null)
            date.setText(dateValue);
        invalidate();
    }

    public void disable(boolean disable) {
        isDisabled = disable;
        // Precondition: onFinishInflate has run, since the child views are used directly here.
        container.setEnabled(!disable);
        mRadioButton.setEnabled(!disable);
        // disable(true) sets alpha 0.5 on both labels; disable(false) restores 1.0.
        name.setAlpha(disable ? 0.5f : 1.0f);
        date.setAlpha(disable ? 0.5f : 1.0f);
        // The text colour follows the checked state, not the disabled flag: white when checked,
        // black otherwise, as of the moment of this call.
        int color = ContextCompat.getColor(getContext(), mRadioButton.isChecked() ? R.color.white : R.color.colorBlack);
        name.setTextColor(color);
        date.setTextColor(color);
    }
}
