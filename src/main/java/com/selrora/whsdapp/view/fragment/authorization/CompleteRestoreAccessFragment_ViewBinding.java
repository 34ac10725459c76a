/*
 * Connects the views of the restore-access layout to CompleteRestoreAccessFragment. The
 * constructor looks up each view by id, stores it in the fragment's fields, and attaches focus
 * listeners, text watchers and debounced click listeners that forward to the fragment's handler
 * methods. Views that carry listeners are also kept here, along with their watchers, so unbind can
 * detach them. unbind clears the fragment fields, removes every listener, then hands over to the
 * parent binding; calling it a second time throws IllegalStateException.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrora.whsdapp.R;

public class CompleteRestoreAccessFragment_ViewBinding extends AbstractAuthorizationFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private CompleteRestoreAccessFragment target;

  /**
   * The contract-start input, kept with its watcher below so unbind can remove both.
   */
  private View view7f0b0159;

  private TextWatcher view7f0b0159TextWatcher;

  private View view7f0b0158;

  private TextWatcher view7f0b0158TextWatcher;

  private View view7f0b015b;

  private TextWatcher view7f0b015bTextWatcher;

  private View view7f0b0157;

  private TextWatcher view7f0b0157TextWatcher;

  /**
   * The two containers and the button below are kept only so unbind can remove their click
   * listeners.
   */
  private View view7f0b01d7;

  private View view7f0b0104;

  private View view7f0b0215;

  public CompleteRestoreAccessFragment_ViewBinding(final CompleteRestoreAccessFragment target,
      View source) {
    // The parent binding runs before any lookup in this class.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; the description string names the
    // field and methods bound to this view, so the failure says what was missing.
    view = Utils.findRequiredView(source, R.id.et_restore_access_contract_number_start, "field 'etContractNumberStart', method 'onEtContractNumberStartFocusChanged', method 'onFieldsTextChanged', and method 'onContractStartTextChanged'");
    target.etContractNumberStart = Utils.castView(view, R.id.et_restore_access_contract_number_start, "field 'etContractNumberStart'", EditText.class);
    view7f0b0159 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEtContractNumberStartFocusChanged(p0, p1);
      }
    });
    view7f0b0159TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The button state is rechecked before onContractStartTextChanged may move focus to the
        // end input.
        target.onFieldsTextChanged();
        target.onContractStartTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0159TextWatcher);
    target.placeHolderContract = Utils.findRequiredViewAsType(source, R.id.placeHolderContract, "field 'placeHolderContract'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_restore_access_contract_number_end, "field 'etContractNumberEnd', method 'onEtContractNumberEndFocusChanged', method 'onFieldsTextChanged', method 'onContractEndTextChangedAfter', and method 'onContractEndTextChanged'");
    target.etContractNumberEnd = Utils.castView(view, R.id.et_restore_access_contract_number_end, "field 'etContractNumberEnd'", EditText.class);
    view7f0b0158 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEtContractNumberEndFocusChanged(p0, p1);
      }
    });
    view7f0b0158TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs during the edit, before afterTextChanged, so an emptied end half sends focus
        // back twice: here and again in onContractEndTextChangedAfter.
        target.onContractEndTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
        // onFieldsTextChanged runs before the focus step so the button reflects the new text
        // first.
        target.onFieldsTextChanged();
        target.onContractEndTextChangedAfter();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0158TextWatcher);
    target.inputUnderlineContract = Utils.findRequiredView(source, R.id.inputUnderlineContract, "field 'inputUnderlineContract'");
    target.placeHolderTransponder = Utils.findRequiredViewAsType(source, R.id.placeHolderTransponder, "field 'placeHolderTransponder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_restore_access_transponder_number, "field 'etTransponderNumber', method 'onEtTransponderNumberFocusChanged', method 'onFieldsTextChanged', and method 'onTransponderTextChanged'");
    target.etTransponderNumber = Utils.castView(view, R.id.et_restore_access_transponder_number, "field 'etTransponderNumber'", EditText.class);
    view7f0b015b = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEtTransponderNumberFocusChanged(p0, p1);
      }
    });
    view7f0b015bTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Same order as the contract inputs: length check first, then the possible move to the
        // email or phone input.
        target.onFieldsTextChanged();
        target.onTransponderTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b015bTextWatcher);
    target.inputUnderlineTransponder = Utils.findRequiredView(source, R.id.inputUnderlineTransponder, "field 'inputUnderlineTransponder'");
    view = Utils.findRequiredView(source, R.id.et_restore_access_email_phone, "field 'etEmailPhone', method 'onEtEmailPhoneFocusChanged', and method 'onFieldsTextChanged'");
    target.etEmailPhone = Utils.castView(view, R.id.et_restore_access_email_phone, "field 'etEmailPhone'", EditText.class);
    view7f0b0157 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEtEmailPhoneFocusChanged(p0, p1);
      }
    });
    view7f0b0157TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // This input gets only the shared length check; its format is checked on submit.
        target.onFieldsTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0157TextWatcher);
    target.inputUnderlineEmailPhone = Utils.findRequiredView(source, R.id.inputUnderlineEmailPhone, "field 'inputUnderlineEmailPhone'");
    view = Utils.findRequiredView(source, R.id.transponderIdContainer, "method 'onTransponderClick'");
    view7f0b01d7 = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself, so a
    // fast double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransponderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contractContainer, "method 'onContractClick'");
    view7f0b0104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContractClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'onSubmitClicked'");
    view7f0b0215 = view;
    // Only taps on the button pass through this debounce; the keyboard Send action in the fragment
    // calls onSubmitClicked directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CompleteRestoreAccessFragment target = this.target;
    // target is cleared before anything else, so a repeated unbind throws instead of touching
    // already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, and any later use of them in the fragment
    // fails.
    target.etContractNumberStart = null;
    target.placeHolderContract = null;
    target.etContractNumberEnd = null;
    target.inputUnderlineContract = null;
    target.placeHolderTransponder = null;
    target.etTransponderNumber = null;
    target.inputUnderlineTransponder = null;
    target.etEmailPhone = null;
    target.inputUnderlineEmailPhone = null;

    // Each listener and watcher refers to the fragment, so it is removed from its view before the
    // reference here is dropped.
    view7f0b0159.setOnFocusChangeListener(null);
    ((TextView) view7f0b0159).removeTextChangedListener(view7f0b0159TextWatcher);
    view7f0b0159TextWatcher = null;
    view7f0b0159 = null;
    view7f0b0158.setOnFocusChangeListener(null);
    ((TextView) view7f0b0158).removeTextChangedListener(view7f0b0158TextWatcher);
    view7f0b0158TextWatcher = null;
    view7f0b0158 = null;
    view7f0b015b.setOnFocusChangeListener(null);
    ((TextView) view7f0b015b).removeTextChangedListener(view7f0b015bTextWatcher);
    view7f0b015bTextWatcher = null;
    view7f0b015b = null;
    view7f0b0157.setOnFocusChangeListener(null);
    ((TextView) view7f0b0157).removeTextChangedListener(view7f0b0157TextWatcher);
    view7f0b0157TextWatcher = null;
    view7f0b0157 = null;
    view7f0b01d7.setOnClickListener(null);
    view7f0b01d7 = null;
    view7f0b0104.setOnClickListener(null);
    view7f0b0104 = null;
    view7f0b0215.setOnClickListener(null);
    view7f0b0215 = null;

    // The parent binding releases its own views last.
    super.unbind();
  }
}
