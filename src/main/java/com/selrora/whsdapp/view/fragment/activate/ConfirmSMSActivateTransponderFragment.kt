/*
 * Runs the SMS confirmation step of transponder activation. It reads the PAN, serial, phone and
 * contract values from the host activity's intent, enables sending once at least four code
 * characters are typed, and shows a five-minute countdown before a resend is allowed. Sending
 * calls NetworkManager.confirmActivation and resending calls requestActivation; both reply with a
 * string where long values mean success and short negative codes select an error dialog. Timer and
 * network subscriptions made through the overridden executeObservable go into one
 * CompositeSubscription, which onDestroy releases.
 */
package com.selrora.whsdapp.view.fragment.activate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding.widget.RxTextView
import com.selrora.whsdapp.IntentHelper
import com.selrora.whsdapp.R
import com.selrora.whsdapp.Utils
import com.selrora.whsdapp.controller.network.NetworkManager
import com.selrora.whsdapp.controller.network.utils.RxUtils
import com.selrora.whsdapp.model.network.Result
import com.selrora.whsdapp.view.activity.AuthorizationActivity
import com.selrora.whsdapp.view.annotation.Layout
import com.selrora.whsdapp.view.fragment.AbstractFragment

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Observer
import rx.Subscriber
import rx.subscriptions.CompositeSubscription

@Layout(R.layout.fragment_confirm_activate_transponder)
class ConfirmSMSActivateTransponderFragment : AbstractFragment() {

    /**
     * Collects the timer and network subscriptions made through executeObservable so they can be
     * cancelled together in onDestroy.
     */
    private val fragmentCompositeSubscription = CompositeSubscription()
    /**
     * Filled in initView from intent extras and read by both sendCode and resendSMS, so initView
     * must run before either button can be pressed.
     */
    private lateinit var panNumber: String
    private lateinit var snNumber: String
    private lateinit var phoneNumber: String
    private lateinit var contractId: String

    override fun initView(view: View) {
        super.initView(view)

        val extras = abstractActivity.intent.extras
        // A missing extras bundle or missing key leaves the value as an empty string rather than
        // null, so every lateinit field is initialised and requests still go out with blank
        // values.
        panNumber = extras?.getString(IntentHelper.EXTRA_PAN_NUMBER, "") ?: ""
        snNumber = extras?.getString(IntentHelper.EXTRA_SN_NUMBER, "") ?: ""
        phoneNumber = extras?.getString(IntentHelper.EXTRA_PHONE_NUMBER, "") ?: ""
        contractId = extras?.getString(IntentHelper.EXTRA_CONTRACT_ID, "") ?: ""

        // Both helpers call requireView, so they have to run here, after the view exists.
        setCheckInputs()
        // Starting the countdown here keeps bResend hidden at first, since each tick hides it.
        startTimer()
        requireView().findViewById<Button>(R.id.bSend).setOnClickListener { sendCode() }
        requireView().findViewById<Button>(R.id.bResend).setOnClickListener { resendSMS() }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.activation_code)
    }

    override fun getNavigationIconResId(): Int = R.drawable.ic_arrow_back

    /**
     * Keeps bSend enabled only while the code field holds four or more characters, e.g. "123"
     * disables it and "1234" enables it; distinctUntilChanged skips repeated states so the button
     * changes only when the threshold is crossed.
     */
    private fun setCheckInputs() {
        RxTextView
            .textChanges(requireView().findViewById<AppCompatEditText>(R.id.etCode))
            .map { text: CharSequence ->
                text.length >= 4
            }
            .distinctUntilChanged()
            .subscribe { isEnable: Boolean ->
                requireView().findViewById<Button>(R.id.bSend).isEnabled = isEnable
                // The text colour follows isEnabled: full white when enabled, colorWhite70 when
                // not.
                requireView().findViewById<Button>(R.id.bSend)
                    .setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            if (isEnable) {
                                R.color.colorWhite
                            } else {
                                R.color.colorWhite70
                            }
                        )
                    )
            }
    }

    private fun startTimer() {
        // interval starts at 0 and ticks every second; takeWhile keeps ticks 0..299 and map turns
        // them into 300..1, so the label shows 300 first and 1 last, and completion comes when
        // tick 300 fails the test.
        executeObservable(Observable.interval(0, 1, TimeUnit.SECONDS)
            .takeWhile { sec -> sec < 300 }
            .map { sec -> 300 - sec.toInt() }, object : Subscriber<Int>() {
            // Once the countdown ends the timer label is hidden and resending becomes possible.
            override fun onCompleted() {
                requireView().findViewById<TextView>(R.id.tvTimer).visibility = View.GONE
                requireView().findViewById<Button>(R.id.bResend).visibility = View.VISIBLE
            }

            // Errors leave the timer label and resend button as they were.
            override fun onError(e: Throwable) {
                //no op
            }

            // Each tick re-asserts visibility, so a timer restarted by resendSMS hides the resend
            // button again.
            override fun onNext(sec: Int) {
                requireView().findViewById<TextView>(R.id.tvTimer).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.bResend).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTimer).text =
                    getString(R.string.label_change_phone_code_timer, Utils.formatSeconds(sec))
            }
        })
    }

    /**
     * The clear flag is stored in a nested Bundle under EXTRA_START_FRAG_ARGS rather than directly
     * in the intent extras.
     */
    private fun startAuthorizationActivity(shouldClearDataBeforeLogIn: Boolean) {
        val args = Bundle()
        val fragmentArgs = Bundle().apply {
            putBoolean(
                "EXTRA_SHOULD_CLEAR_DATE_AFTER_LOGIN",
                shouldClearDataBeforeLogIn
            )
        }
        args.putBundle("EXTRA_START_FRAG_ARGS", fragmentArgs)
        val intent = Intent(
            activity,
            AuthorizationActivity::class.java
        )
            .putExtras(args)
        // NEW_TASK with CLEAR_TASK removes the current activity stack, so back navigation cannot
        // return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Disables bSend while a request runs to block a second send; showProgress(false) re-enables
     * it.
     */
    override fun showProgress(show: Boolean) {
        super.showProgress(show)
        requireView().findViewById<Button>(R.id.bSend).isEnabled = !show
    }

    /**
     * Submits the typed code with the stored activation values; the reply string decides the
     * outcome.
     */
    private fun sendCode() {
        abstractActivity.hideVirtualKeyboard()

        showProgress(true)
        executeObservable(NetworkManager.getInstance()
            .confirmActivation(
                panNumber,
                snNumber,
                phoneNumber,
                requireView().findViewById<AppCompatEditText>(R.id.etCode).text.toString(),
                contractId
            ), object : AbstractFragment.SimpleSubscriber<Result<String>>() {
            override fun onSuccess(result: Result<String>) {
                // If the fragment has no activity the reply is dropped, and the progress state is
                // not reset.
                if (abstractActivity == null) {
                    return
                }
                // Any reply longer than five characters counts as success, e.g. a six-character
                // string passes, while "0" or "12345" fall through to the error table below.
                if (result.data.length > 5) {
                    // A signed-out user is told the activation succeeded and sent to a fresh login
                    // with the clear flag set; a signed-in user gets RESULT_OK returned from the
                    // host activity, which then finishes.
                    if (NetworkManager.isUserUnAuthorized()) {
                        Toast.makeText(
                            activity!!.applicationContext,
                            getString(R.string.activation_success, phoneNumber),
                            Toast.LENGTH_LONG
                        ).show()
                        startAuthorizationActivity(true)
                    } else {
                        abstractActivity.setResult(Activity.RESULT_OK)
                        abstractActivity.finish()
                    }
                } else {
                    // Maps the server's negative codes to messages; any other short reply, such as
                    // "-8" or "0", shows the too-many-requests dialog.
                    when {
                        result.data == "-1" -> {
                            abstractActivity.errorHandler.showDialog(R.string.wrong_pan_sn)
                        }
                        result.data == "-2" -> {
                            abstractActivity.errorHandler.showDialog(R.string.pan_already_activated)
                        }
                        result.data == "-3" -> {
                            abstractActivity.errorHandler.showDialog(R.string.wrong_confirmation_code)
                        }
                        result.data == "-4" -> {
                            abstractActivity.errorHandler.showDialog(R.string.wrong_phone_number)
                        }
                        result.data == "-5" -> {
                            abstractActivity.errorHandler.showDialog(R.string.cant_use_phone_for_activation)
                        }
                        result.data == "-6" -> {
                            abstractActivity.errorHandler.showDialog(R.string.wrong_contract_id_for_pan)
                        }
                        result.data == "-7" -> {
                            abstractActivity.errorHandler.showDialog(R.string.cant_activate_pan)
                        }
                        result.data == "-9" -> {
                            abstractActivity.errorHandler.showDialog(R.string.server_error_use_support)
                        }
                        else -> {
                            abstractActivity.errorHandler.showDialog(R.string.too_much_requests)
                        }
                    }
                }
                // Runs after both success and error outcomes, so the progress indicator is cleared
                // whenever the activity is present.
                showProgress(false)
            }
        })
    }

    /**
     * Asks the server to send a new code for the same PAN, serial and phone; contractId is not
     * part of this request.
     */
    private fun resendSMS() {
        abstractActivity.hideVirtualKeyboard()

        showProgress(true)
        executeObservable(
            NetworkManager.getInstance()
                .requestActivation(
                    panNumber,
                    snNumber,
                    phoneNumber,
                ), object : AbstractFragment.SimpleSubscriber<Result<String>>() {
                override fun onSuccess(result: Result<String>) {
                    if (abstractActivity == null) {
                        return
                    }
                    // "0" and any reply longer than five characters are both treated as a sent
                    // code, confirmed by a toast and a restarted five-minute countdown.
                    if (result.data == "0") {
                        Toast.makeText(
                            activity!!.applicationContext,
                            getString(R.string.activation_code_sent, phoneNumber),
                            Toast.LENGTH_LONG
                        ).show()
                        startTimer()
                    } else if (result.data.length > 5) {
                        Toast.makeText(
                            activity!!.applicationContext,
                            getString(R.string.activation_code_sent, phoneNumber),
                            Toast.LENGTH_LONG
                        ).show()
                        startTimer()
                    } else {
                        // Uses a smaller table than sendCode: "-3", "-6" and "-7" are not listed
                        // here, so they fall to the too-many-requests dialog.
                        when {
                            result.data == "-1" -> {
                                abstractActivity.errorHandler.showDialog(R.string.wrong_pan_sn)
                            }
                            result.data == "-2" -> {
                                abstractActivity.errorHandler.showDialog(R.string.pan_already_activated)
                            }
                            result.data == "-4" -> {
                                abstractActivity.errorHandler.showDialog(R.string.wrong_phone_number)
                            }
                            result.data == "-5" -> {
                                abstractActivity.errorHandler.showDialog(R.string.cant_use_phone_for_activation)
                            }
                            result.data == "-9" -> {
                                abstractActivity.errorHandler.showDialog(R.string.server_error_use_support)
                            }
                            else -> {
                                abstractActivity.errorHandler.showDialog(R.string.too_much_requests)
                            }
                        }
                    }
                    showProgress(false)
                }
            })
    }

    /**
     * Routes every subscription from this fragment into fragmentCompositeSubscription; the casts
     * only widen the generic types so RxUtils accepts them.
     */
    override fun executeObservable(observable: Observable<*>, observer: Observer<*>) {
        @Suppress("UNCHECKED_CAST")
        RxUtils.executeObservable(observable as Observable<Any?>, observer as Observer<Any?>, fragmentCompositeSubscription)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids unsubscribing twice; once a CompositeSubscription is unsubscribed,
        // anything added to it later is cancelled at once.
        if (!fragmentCompositeSubscription.isUnsubscribed) {
            fragmentCompositeSubscription.unsubscribe()
        }
    }
}
