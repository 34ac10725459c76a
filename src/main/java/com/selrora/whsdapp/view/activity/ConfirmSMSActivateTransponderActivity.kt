/*
 * Opens the SMS confirmation step of transponder activation. It has the same container, layout,
 * AuthorizationTransitManager and ErrorHandler setup as the activation screen, but starts
 * ConfirmSMSActivateTransponderFragment with no arguments.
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
import com.selrora.whsdapp.view.fragment.activate.ConfirmSMSActivateTransponderFragment

class ConfirmSMSActivateTransponderActivity : AbstractActivity() {

    companion object {

        /**
         * A plain val, not const, so Java code reads it through the companion's generated getter
         * rather than as an inlined constant.
         */
        val REQUEST_CODE_CONFIRM_SMS = 0x1DE
    }

    override fun getFragmentForStart(): Class<out Fragment> {
        return ConfirmSMSActivateTransponderFragment::class.java
    }

    /**
     * Null means the start fragment gets no arguments from this activity.
     */
    override fun getBundleForStart(): Bundle? {
        return null
    }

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
