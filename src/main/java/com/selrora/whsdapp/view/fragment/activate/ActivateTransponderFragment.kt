/*
 * Collects the last digits of a transponder's PAN and serial number plus a phone number, checks
 * their lengths, and sends an activation request through NetworkManager. The reply's string data
 * is read as a status code or, when longer than five characters, as a contract id. On success, SMS
 * confirmation opens in one of two ways. An authorized user gets it through
 * startActivityForResult, so onActivityResult can close the host activity with RESULT_OK. An
 * unauthorized user gets it through the host activity's own launcher. showProgress keeps the
 * accept button disabled while a request is running.
 */
package com.selrora.whsdapp.view.fragment.activate

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.selrora.whsdapp.IntentHelper
import com.selrora.whsdapp.R
import com.selrora.whsdapp.controller.network.NetworkManager
import com.selrora.whsdapp.controller.preference.Preference
import com.selrora.whsdapp.model.network.Result
import com.selrora.whsdapp.view.activity.ConfirmSMSActivateTransponderActivity
import com.selrora.whsdapp.view.annotation.Layout
import com.selrora.whsdapp.view.dialog.DialogType
import com.selrora.whsdapp.view.fragment.AbstractFragment

@Layout(R.layout.fragment_activate_transponder)
class ActivateTransponderFragment : AbstractFragment() {

    override fun initView(v: View) {
        super.initView(v)
        // The accept button is the only entry point to requestActivation.
        v.findViewById<Button>(R.id.bAccept).setOnClickListener { requestActivation() }

        v.findViewById<ImageView>(R.id.ivPanNumberHelp).setOnClickListener {
            // Each help icon opens its own descriptive dialog through the fragment manager.
            DialogType.PAN_DESCRIPTION.showDialog(fragmentManager)
        }

        v.findViewById<ImageView>(R.id.ivSnNumberHelp).setOnClickListener {
            DialogType.SN_DESCRIPTION.showDialog(fragmentManager)
        }
        val etPhone = v.findViewById<EditText>(R.id.etPhoneNumber)
        // A fully filled mask such as "+7 912 345-67-89" becomes "+79123456789" once non-digits
        // other than '+' are stripped. That is 12 characters, the length requestActivation checks.
        val listener = MaskedTextChangedListener("+7 [000] [000]-[00]-[00]", etPhone, null)
        v.findViewById<EditText>(R.id.etPhoneNumber).addTextChangedListener(listener)
        // The same listener instance also handles focus changes for the phone field it formats.
        v.findViewById<EditText>(R.id.etPhoneNumber).onFocusChangeListener = listener

        // An authorized user's stored phone is shown read-only
        if (!NetworkManager.isUserUnAuthorized() && Preference.getUserPhone()?.isNotBlank() == true) {
            // The listener is already attached at this point, so the stored phone goes through the
            // same text watcher as typed input.
            v.findViewById<EditText>(R.id.etPhoneNumber).setText(Preference.getUserPhone())
            v.findViewById<TextInputLayout>(R.id.tivPhoneNumber).hint = getString(R.string.your_phone)
            v.findViewById<EditText>(R.id.etPhoneNumber).isEnabled = false
            // Disabling the field and setting TYPE_NULL stop editing, but requestActivation still
            // reads this field's text as the phone to send.
            v.findViewById<EditText>(R.id.etPhoneNumber).inputType = InputType.TYPE_NULL
        }
    }

    /**
     * Supplies the toolbar title shown by the base fragment.
     */
    override fun getToolbarTitle(): String = getString(R.string.activate_transponder_title)

    override fun showProgress(showProgress: Boolean) {
        super.showProgress(showProgress)
        // A disabled button blocks a second activation request while one is in progress.
        // showProgress(false) in onSuccess enables it again.
        requireView().findViewById<Button>(R.id.bAccept).isEnabled = !showProgress
    }

    private fun requestActivation() {
        val etLastPanNumbers = requireView().findViewById<EditText>(R.id.etPanLastNumbers)
        val lastPanNumbers = etLastPanNumbers.text.toString()
        val etLastSnNumbers = requireView().findViewById<EditText>(R.id.etSnLastNumbers)
        val lastSnNumbers = etLastSnNumbers.text.toString()
        val etPhoneNumber = requireView().findViewById<EditText>(R.id.etPhoneNumber)
        // Spaces, dashes and any other non-digit characters except '+' are removed before the
        // length check and before sending.
        val phoneNumber = etPhoneNumber.text.toString().replace("[^+0-9]".toRegex(), "")
        // The checks run in order: PAN length, serial length, then phone length. Only the first
        // failure is reported by a toast, and no request is sent.
        if (lastPanNumbers.length != resources.getInteger(R.integer.transponder_id_length)) {
            Toast.makeText(requireActivity(), R.string.need_input_last_pan_numbers, Toast.LENGTH_LONG).show()
        } else
            if (lastSnNumbers.length != resources.getInteger(R.integer.transponder_sn_length)) {
                Toast.makeText(requireActivity(), R.string.need_input_last_pan_numbers, Toast.LENGTH_LONG).show()
            } else
                if (phoneNumber.length != 12) {
                    Toast.makeText(requireActivity(), R.string.check_phone_number, Toast.LENGTH_LONG).show()
                } else {
                    // Progress is shown before the request starts and hidden again at the end of
                    // onSuccess.
                    showProgress(true)
                    executeObservable(
                        NetworkManager.getInstance().requestActivation(lastPanNumbers, lastSnNumbers, phoneNumber),
                        object : SimpleSubscriber<Result<String>>() {
                            override fun onSuccess(success: Result<String>) {
                                // If the fragment has no host activity when the reply arrives,
                                // nothing is shown and nothing is launched.
                                if (abstractActivity == null) {
                                    return
                                }

                                // data is a status code, or a contract id when longer than five characters
                                when (success.data) {
                                    "0" -> {
                                        // Status "0" means the code was sent and no contract id
                                        // came back, so an empty contract id is passed on.
                                        Toast.makeText(requireActivity().applicationContext, getString(R.string.activation_code_sent, phoneNumber), Toast.LENGTH_LONG).show()
                                        if (!NetworkManager.isUserUnAuthorized()) {
                                            // Launching for a result lets onActivityResult finish
                                            // the host activity once confirmation succeeds.
                                            startActivityForResult(
                                                Intent(abstractActivity, ConfirmSMSActivateTransponderActivity::class.java)
                                                    .putExtra(IntentHelper.EXTRA_PAN_NUMBER, lastPanNumbers)
                                                    .putExtra(IntentHelper.EXTRA_SN_NUMBER, lastSnNumbers)
                                                    .putExtra(IntentHelper.EXTRA_PHONE_NUMBER, phoneNumber)
                                                    .putExtra(IntentHelper.EXTRA_CONTRACT_ID, ""),
                                                ConfirmSMSActivateTransponderActivity.REQUEST_CODE_CONFIRM_SMS
                                            )
                                        } else {
                                            // Unauthorized users are handed to the host activity's
                                            // launcher instead, so this fragment gets no result
                                            // back.
                                            abstractActivity.runConfirmSMSActivateTransponderActivity(lastPanNumbers, lastSnNumbers, phoneNumber, "")
                                        }
                                    }
                                    "-1" -> {
                                        // Each listed negative code maps to one error dialog shown
                                        // through the host activity's errorHandler. No
                                        // confirmation screen opens in these cases.
                                        abstractActivity.errorHandler.showDialog(R.string.wrong_pan_sn)
                                    }
                                    "-2" -> {
                                        abstractActivity.errorHandler.showDialog(R.string.pan_already_activated)
                                    }
                                    "-4" -> {
                                        abstractActivity.errorHandler.showDialog(R.string.wrong_phone_number)
                                    }
                                    "-5" -> {
                                        abstractActivity.errorHandler.showDialog(R.string.cant_use_phone_for_activation)
                                    }
                                    "-9" -> {
                                        abstractActivity.errorHandler.showDialog(R.string.server_error_use_support)
                                    }
                                    else -> {
                                        // Data that matches no listed code is taken as a contract
                                        // id only when it is longer than five characters. For
                                        // example, "-3" has length 2 and falls through to the
                                        // too-many-requests dialog.
                                        if (success.data.length > 5) {
                                            Toast.makeText(requireActivity().applicationContext, getString(R.string.activation_code_sent, phoneNumber), Toast.LENGTH_LONG).show()
                                            if (!NetworkManager.isUserUnAuthorized()) {
                                                startActivityForResult(
                                                    Intent(abstractActivity, ConfirmSMSActivateTransponderActivity::class.java)
                                                        .putExtra(IntentHelper.EXTRA_PAN_NUMBER, lastPanNumbers)
                                                        .putExtra(IntentHelper.EXTRA_SN_NUMBER, lastSnNumbers)
                                                        .putExtra(IntentHelper.EXTRA_PHONE_NUMBER, phoneNumber)
                                                        .putExtra(IntentHelper.EXTRA_CONTRACT_ID, success.data),
                                                    ConfirmSMSActivateTransponderActivity.REQUEST_CODE_CONFIRM_SMS
                                                )
                                            } else {
                                                abstractActivity.runConfirmSMSActivateTransponderActivity(lastPanNumbers, lastSnNumbers, phoneNumber, success.data)
                                            }
                                        } else {
                                            abstractActivity.errorHandler.showDialog(R.string.too_much_requests)
                                        }
                                    }
                                }
                                // Runs after every branch of the when, including error dialogs, so
                                // the accept button is usable again.
                                showProgress(false)
                            }
                        })
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the SMS confirmation request code is handled. Any other request code is ignored.
        when (requestCode) {
            ConfirmSMSActivateTransponderActivity.REQUEST_CODE_CONFIRM_SMS -> {
                // On RESULT_OK the host activity passes RESULT_OK to its own caller and closes.
                // Any other result leaves this form open so the user can try again.
                if (resultCode == Activity.RESULT_OK) {
                    abstractActivity.setResult(Activity.RESULT_OK)
                    abstractActivity.finish()
                }
            }
        }
    }

    /**
     * Shows a back arrow as the toolbar navigation icon.
     */
    override fun getNavigationIconResId(): Int = R.drawable.ic_arrow_back

}
