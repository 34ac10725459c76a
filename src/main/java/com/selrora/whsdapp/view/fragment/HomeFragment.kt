/*
 * Runs the app's home screen, whose layout and network refreshes depend on whether a network token
 * is stored. With a token, loadContent and the swipe-to-refresh gesture call updateUserData, which
 * chains the user agreement request into the profile request, saves the first profile's fields to
 * Preference and then redraws the auto-payment view. optionsCount is shared state: onResume
 * restores it from Preference and updateTariffParamsCount sets it from the network. The tariff
 * options click reads it to decide whether the next screen may skip reloading its list. Each
 * onStart also flips a logo drawable id kept in Preference, so the two logos alternate across
 * starts.
 */
package com.selrora.whsdapp.view.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.selrora.whsdapp.CollectionUtils
import com.selrora.whsdapp.R
import com.selrora.whsdapp.controller.network.NetworkManager
import com.selrora.whsdapp.controller.preference.Preference
import com.selrora.whsdapp.model.UserProfile
import com.selrora.whsdapp.model.network.Fail
import com.selrora.whsdapp.model.network.RequestPushParams
import com.selrora.whsdapp.model.network.Result
import com.selrora.whsdapp.view.activity.PaymentsActivity
import com.selrora.whsdapp.view.activity.TariffOptionsActivity
import com.selrora.whsdapp.view.annotation.Layout
import com.selrora.whsdapp.view.dialog.DialogType
import com.selrora.whsdapp.view.fragment.settings.SettingsFragment
import com.selrora.whsdapp.view.view.MainAutoPaymentView
import com.selrora.whsdapp.view.view.MainContractView

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

@Layout(R.layout.fragment_home)
class HomeFragment : AbstractFragment(), Toolbar.OnMenuItemClickListener {

    /**
     * Number of connected tariff options, or 0 until onResume or updateTariffParamsCount sets it;
     * only the tariff options click reads it.
     */
    private var optionsCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        super.onCreate(savedInstanceState)
    }

    /**
     * Turns on the navigation panel and wires swipe-to-refresh to reload user data, transponder
     * info and the unread count; push params and the tariff count are not refreshed here.
     */
    override fun initView(view: View) {
        abstractActivity.showOrHideNavigationPanel(true)

        mSwipeRefreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        mSwipeRefreshLayout?.setOnRefreshListener {
            Timber.d("onRefresh")
            updateUserData()
            fetchTranspondersForLocalSaving()
            abstractActivity.updateUnreadCount(true)
        }

        // navigationBarColor can only be set from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = requireActivity().window
            window.navigationBarColor = ContextCompat.getColor(requireActivity(), R.color.colorPrimary)
        }
    }

    override fun onStart() {
        super.onStart()
        initToolbar(this)
        setVisibleUnAuthorizeIfNeed()
        fetchTranspondersForLocalSaving()

        // Two drawable ids the stored logo alternates between: if START_POS is stored, it is shown
        // and FINIS_POS is saved for the next start, and the next start does the reverse.
        val START_POS = R.drawable.ic_main_screen_logo_one
        val FINIS_POS = R.drawable.ic_main_screen_logo_two

        // Show the stored logo and alternate it for the next start
        try {
            ((view?:requireView()).findViewById<View>(R.id.iv_logo) as ImageView).setImageResource(Preference.getLogoId())
            Preference.setLogoId(if (Preference.getLogoId() == START_POS) FINIS_POS else START_POS)
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback when showing the stored id throws: a value other than START_POS is reset to
            // START_POS (START_POS itself becomes FINIS_POS), and that is shown. No alternation is
            // saved here, so the next start shows the same logo.
            try {
                Preference.setLogoId(if (Preference.getLogoId() != START_POS) START_POS else FINIS_POS)
                ((view?:requireView()).findViewById<View>(R.id.iv_logo) as ImageView).setImageResource(Preference.getLogoId())
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears any running refresh spinner so it is not still shown when the fragment comes
        // back.
        mSwipeRefreshLayout?.isRefreshing = false
        mSwipeRefreshLayout?.destroyDrawingCache()
        mSwipeRefreshLayout?.clearAnimation()
    }

    /**
     * Without a token there is no request; with one, the result is not read here and errors are
     * swallowed.
     */
    private fun fetchTranspondersForLocalSaving() {
        if (TextUtils.isEmpty(NetworkManager.getToken())) {
            return
        }

        executeObservable(
            NetworkManager.getInstance().transponderInfoFromNetwork(),
            object : SimpleSubscriber<Result<Any>>() {
                override fun onError(e: Throwable) {
                    // Errors are ignored for this background fetch
                }
            }
        )
    }

    /**
     * With no token, the toolbar, the fl_authorize_buttons_container layout and pull-to-refresh
     * are all hidden or disabled; with a token all three are shown or enabled.
     */
    private fun setVisibleUnAuthorizeIfNeed() {
        val isUnauthorize = TextUtils.isEmpty(NetworkManager.getToken())
        toolbar?.visibility = if (isUnauthorize) View.GONE else View.VISIBLE
        (view?:requireView()).findViewById<LinearLayout>(R.id.fl_authorize_buttons_container).visibility = if (isUnauthorize) View.GONE else View.VISIBLE

        mSwipeRefreshLayout?.isEnabled = !isUnauthorize
    }

    override fun onResume() {
        super.onResume()
        abstractActivity.updateUnreadCount(true)

        // isUserUnAuthorized is checked apart from the token check, so a token alone does not
        // decide this: llActivate is shown only when it reports true, and otherwise the saved
        // option count is restored.
        if (!NetworkManager.isUserUnAuthorized()){
            optionsCount = Preference.getTariffOptionsCount()
            (view?:requireView()).findViewById<LinearLayout>(R.id.llActivate).visibility = View.INVISIBLE;
        }
        else {

            (view?:requireView()).findViewById<LinearLayout>(R.id.llActivate).visibility = View.VISIBLE;
        }
    }

    /**
     * No token means nothing is loaded. With a token, user data always loads, but push params and
     * the tariff count need isUserUnAuthorized to be false too.
     */
    override fun loadContent() {
        if (TextUtils.isEmpty(NetworkManager.getToken())) {
            return
        }

        updateUserData()
        if (!NetworkManager.isUserUnAuthorized()){
            updatePushParams()
            updateTariffParamsCount()
        }
    }

    /**
     * The agreement answer is handled on the main thread and fills the contract view. Only then is
     * the profile request made on the io thread, so the two requests run one after the other, not
     * in parallel.
     */
    private fun updateUserData() {
        val nwm = NetworkManager.getInstance()
        executeObservable(
                nwm.getUserAgreement()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { result ->
                            ((view?:requireView()).findViewById<View>(R.id.mcv_contract_view) as MainContractView).setUserAgreement(result.data)
                        }
                        .flatMap { userAgreementResult ->
                            NetworkManager.getInstance().userProfile()
                                    .subscribeOn(Schedulers.io())
                                    .flatMap { listResult ->
                                        if (CollectionUtils.isCollectionNotNullOrEmpty(listResult.data)) {
                                            // Only the first profile of a non-empty list is saved;
                                            // an empty or null list leaves the stored initials,
                                            // email, login and phone as they were.
                                            val data: UserProfile = listResult.data[0]
                                            Preference.setUserInitials(data.initials)
                                            Preference.setUserEmail(data.email)
                                            Preference.setUserLogin(data.login)
                                            Preference.setUserPhone(data.phone)
                                        }
                                        // A placeholder is always emitted, so the auto-payment
                                        // refresh and onCompleted still run when no profile came
                                        // back. It carries a failed agreement's error to the
                                        // subscriber, which shows it.
                                        Observable.just(Result("").apply { error = userAgreementResult.error })
                                    }
                        }
                        .doOnNext { userProfileResult ->
                            val activity = getActivity()
                            if (activity != null) {
                                // This emission may arrive on the io thread from the inner
                                // subscribeOn, so view access is posted to the UI thread. A
                                // view gone by then (an error answer left the screen) is skipped.
                                activity.runOnUiThread {
                                    val mainAutoPaymentView = view?.findViewById<MainAutoPaymentView>(R.id.mcv_auto_payment_view)
                                    if (mainAutoPaymentView != null) {
                                        mainAutoPaymentView.update()
                                    }
                                }
                            }
                        },
                object : SimpleSubscriber<Result<String>>() {
                    // Both terminal callbacks hide the swipe spinner, so it stops whether the
                    // chain completes or fails.
                    override fun onCompleted() {
                        super.onCompleted()
                        showSwipeProgress(false)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showSwipeProgress(false)
                    }
                }
        )
    }

    /**
     * The count is written both to Preference and to the field, so a later onResume can restore it
     * without a new request.
     */
    private fun updateTariffParamsCount() {
        val nwm = NetworkManager.getInstance()
        executeObservable(
                nwm.getConnectedTariffOptions(),
                object : SimpleSubscriber<Result<Any>>() {
                    override fun onSuccess(result: Result<Any>) {
                        super.onSuccess(result)

                        // Example: a list of three options stores 3 and sets optionsCount to 3, so
                        // the next tariff options click sends the don't-reload flag.
                        Preference.setTariffOptionsCount((result.data as List<*>).size)
                        optionsCount = (result.data as List<*>).size
                    }
                }
        )
    }

    /**
     * Sends a default-built RequestPushParams. Every callback is overridden without calling super,
     * so none of SimpleSubscriber's own handling runs for this request.
     */
    protected fun updatePushParams() {
        val requestPushParams = RequestPushParams()

        // The response is not used, so every callback is a no-op
        executeObservable(NetworkManager.getInstance().getPushParams(requestPushParams), object : SimpleSubscriber<Result<Any>>() {

            override fun onStart() {

            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(result: Result<Any>) {

            }

            override fun onSuccess(result: Result<Any>) {

            }

            override fun onFail(fail: Fail) {

            }

        })
    }

    @OnClick(
            R.id.msb_auto_payments,
            R.id.msb_call,
            R.id.msb_tariff_options,
            R.id.msb_add_funds,
            R.id.msb_go_to_event,
            R.id.btn_activate_transponder
    )
    /**
     * Bound by ButterKnife to the six listed ids. Auto payments, go-to-event and tariff options
     * need a token and otherwise open the authorization screen; call, add funds and transponder
     * activation work without one.
     */
    fun OnClick(view: View) {
        when (view.id) {
            R.id.btn_activate_transponder -> {
                abstractActivity.runActivateTransponderActivity()
            }
            R.id.msb_go_to_event -> {
                if (TextUtils.isEmpty(NetworkManager.getToken())) {
                    abstractActivity.runAuthorizationActivity()
                } else {
                    abstractActivity.selectEventTab()
                }
            }
            R.id.msb_auto_payments -> {
                if (TextUtils.isEmpty(NetworkManager.getToken())) {
                    abstractActivity.runAuthorizationActivity()
                } else {
                    transitManager!!.switchFragment(SettingsFragment::class.java)
                }
            }
            R.id.msb_call -> {
                // The PIN-code activity time is refreshed before the call dialog opens.
                abstractActivity.updatePinCodeLastActiveMillis()
                DialogType.CALL.showDialog(fragmentManager)
            }
            R.id.msb_tariff_options -> {
                if (TextUtils.isEmpty(NetworkManager.getToken())) {
                    abstractActivity.runAuthorizationActivity()
                } else {
                    val bundle = Bundle()
                    // With optionsCount above 0, the tariff screen gets nested start-fragment
                    // arguments with EXTRA_DONT_RELOAD_LIST set to true. At 0 it gets an empty
                    // bundle.
                    if (optionsCount > 0) {
                        val fragmentArgs = Bundle()
                        fragmentArgs.putBoolean("EXTRA_DONT_RELOAD_LIST", true)
                        bundle.putBundle("EXTRA_START_FRAG_ARGS", fragmentArgs)
                    }
                    startActivity(Intent(requireActivity(), TariffOptionsActivity::class.java).putExtras(bundle))
                }
            }
            R.id.msb_add_funds -> {
                startActivity(Intent(requireActivity(), PaymentsActivity::class.java))
            }
        }
    }

    /**
     * Only with a token is the main_screen menu used, whose settings item onMenuItemClick handles;
     * without one the parent's menu resource applies.
     */
    override fun getMenuResId(): Int {
        return if (TextUtils.isEmpty(NetworkManager.getToken())) super.getMenuResId() else R.menu.main_screen
    }

    /**
     * Returns true only for the settings item after switching to SettingsFragment; any other item
     * returns false so it is not marked as consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_setting -> {
                transitManager!!.switchFragment(SettingsFragment::class.java)
                return true
            }
        }
        return false
    }
}
