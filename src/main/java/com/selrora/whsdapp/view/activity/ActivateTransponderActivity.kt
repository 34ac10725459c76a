/*
 * Opens the transponder activation screen, supplying the base activity's start fragment
 * (ActivateTransponderFragment), its container, layout, transit manager and error handler. No
 * start arguments are passed.
 */
package com.selrora.whsdapp.view.activity

import android.app.Fragment
import android.os.Bundle
import android.view.View

import com.fsm.transit.core.ITransitManager
import com.selrora.whsdapp.R
import com.selrora.whsdapp.controller.error.ErrorHandler
import com.selrora.whsdapp.controller.error.IErrorHandler
import com.selrora.whsdapp.controller.transit.AuthorizationTransitManager
import com.selrora.whsdapp.controller.transit.FragmentAction
import com.selrora.whsdapp.view.fragment.activate.ActivateTransponderFragment

class ActivateTransponderActivity : AbstractActivity() {

    companion object {

        /**
         * Compile-time constant request code, so Java callers and annotations can use it inline.
         */
        const val REQUEST_CODE_ACTIVATE_TRANSPONDER: Int = 0x300
    }

    override fun getFragmentForStart(): Class<out Fragment> {
        return ActivateTransponderFragment::class.java
    }

    override fun getBundleForStart(): Bundle? {
        return null
    }

    /**
     * Each call builds a new AuthorizationTransitManager bound to this activity.
     */
    override fun createTransitManager(): ITransitManager<FragmentAction> {
        return AuthorizationTransitManager(this)
    }

    override fun getMainView(): View? {
        return findViewById(R.id.fragment_container)
    }

    override fun getMainFragmentContainerRes(): Int {
        return R.id.fragment_container
    }

    override fun createErrorHandler(): IErrorHandler? {
        return ErrorHandler(this)
    }

    override fun getActivityLayoutRes(): Int {
        return R.layout.activity_with_container
    }
}
