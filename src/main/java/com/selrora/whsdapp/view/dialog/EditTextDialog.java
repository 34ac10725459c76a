/*
 * Reads its texts and its type from arguments and lays out the title, message and field according
 * to the type. On a tap it reports the trimmed input or a cancel through callbackListener and then
 * dismisses; an empty OK leaves it open.
 */
package com.selrora.whsdapp.view.dialog;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.view.annotation.Layout;

import timber.log.Timber;

/**
 * One-field input dialog for the EDIT_* dialog types. Shows the SimpleDialogData texts and returns
 * the typed text, trimmed, through onOK. EDIT_LOGIN takes any text; the other types take digits
 * only. For EDIT_CRITICAL_BALANCE_THRESHOLD the message is the field's hint.
 */
@Layout(R.layout.dialog_edit_text)
public class EditTextDialog extends AbstractDialogFragment<String> {

    /**
     * The DialogType that opened this dialog; it decides the input type.
     */
    public static final String DIALOG_TYPE_KEY = "edit_text_dialog_type";

    /**
     * This limit applies only to the numeric types; EDIT_LOGIN has no length limit.
     */
    private static final int MAX_DIGITS = 9;

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.message) TextView mMessage;
    @BindView(R.id.edit_text_value) EditText mValue;
    @BindView(R.id.btn_ok) Button mOk;
    @BindView(R.id.btn_cancel) Button mCancel;

    private SimpleDialogData mData;
    /**
     * This is null when the arguments hold no type. In that case the field is numeric and the
     * message is shown as text.
     */
    private DialogType mType;

    @Override
    protected void parseArguments() {
        // Requires arguments holding "SimpleDialogData" and the dialog type.
        mData = (SimpleDialogData) getArguments().getSerializable(SimpleDialogData.BUNDLE_KEY);
        mType = (DialogType) getArguments().getSerializable(DIALOG_TYPE_KEY);
    }

    @Override
    protected void initView() {
        setText(mTitle, mData.getTitle());
        if (mType == DialogType.EDIT_CRITICAL_BALANCE_THRESHOLD) {
            mMessage.setVisibility(View.GONE);
            // As a hint, the message disappears once the user starts typing.
            mValue.setHint(mData.getMessage());
        } else {
            setText(mMessage, mData.getMessage());
        }
        if (mType == DialogType.EDIT_LOGIN) {
            mValue.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            // TYPE_CLASS_NUMBER without flags accepts no sign or decimal point, so only
            // non-negative whole numbers can be entered.
            mValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Nine digits always fit the int that callers parse the text into.
            mValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS)});
        }
        // The layout's button texts stay when the data gives none.
        if (!TextUtils.isEmpty(mData.getOkBtnText())) mOk.setText(mData.getOkBtnText());
        if (!TextUtils.isEmpty(mData.getCancelBtnText())) mCancel.setText(mData.getCancelBtnText());
    }

    /**
     * The view is hidden when the text is null or empty, so an absent title or message takes no
     * space.
     */
    private void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            // Because the text is trimmed, a field holding only spaces counts as empty.
            String text = mValue.getText().toString().trim();
            // Empty input is ignored and the dialog stays open, since callers parse the text.
            if (TextUtils.isEmpty(text)) return;
            if (callbackListener != null) {
                callbackListener.onOK(text);
            } else {
                Timber.e("POSITIVE CALLBACK IS NULL in dialog");
            }
        } else {
            if (callbackListener != null) {
                // Cancel reports null and is never blocked by what the field holds.
                callbackListener.onCancel(null);
            } else {
                Timber.e("NEGATIVE CALLBACK IS NULL in dialog");
            }
        }
        // This is reached on cancel and on a non-empty OK, whether or not a listener is set.
        dismiss();
    }
}
