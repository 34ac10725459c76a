/*
 * Wraps a hinted text field and a separate underline view into one widget whose hint and underline
 * colour come from XML attributes. Every constructor funnels into init. init reads the styled
 * attributes first, then inflates the child layout and binds the three child fields. It applies
 * the values only after that, because the fields are null until binding. Callers read the trimmed
 * input and show errors through the wrapping input layout.
 */
package com.selrora.whsdapp.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.selrora.whsdapp.R;

public class ChangePassEdittext extends FrameLayout {

    @BindView(R.id.input_layout)
    protected TextInputLayout mTextInputLayout;
    @BindView(R.id.edit_text)
    protected AppCompatEditText mEditText;
    @BindView(R.id.underline)
    protected View line;

    public ChangePassEdittext(Context context) {
        super(context);
        init(context, null);
    }

    public ChangePassEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChangePassEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ChangePassEdittext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so the array holds no values: the hint
        // becomes null and the colour falls back to 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ChangePassEdit,
                0, 0);

        String text;
        int lineColor;
        try {
            // index 0: hint text, index 1: underline color
            text = a.getString(0);
            lineColor = a.getColor(1, 0);
        } finally {
            // Recycling in finally returns the array even if one of the reads throws.
            a.recycle();
        }
        // Inflating into this frame and then binding must both happen before the fields below are
        // touched.
        inflate(context, R.layout.underlined_edittext, this);
        ButterKnife.bind(this, this);
        mTextInputLayout.setHint(text);
        // 0 means no colour was given, so the layout's own underline background stays; a fully
        // transparent black, whose value is also 0, is treated the same way.
        if(lineColor!=0)
            line.setBackgroundColor(lineColor);
    }

    public AppCompatEditText getEditText() {
        return mEditText;
    }

    public String getTrimmedText() {
        // Leading and trailing whitespace is stripped, so input of only spaces gives an empty
        // string.
        return mEditText.getText().toString().trim();
    }

    public void setErrorEnabled(boolean enabled) {
        mTextInputLayout.setErrorEnabled(enabled);
    }

    public void setError(CharSequence error) {
        mTextInputLayout.setError(error);
    }

    public View getLine(){
        return line;
    }

}
