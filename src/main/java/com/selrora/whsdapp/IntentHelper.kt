package com.selrora.whsdapp

/**
 * Класс, который хранит тэги для интента
 */
object IntentHelper {
    const val EXTRA_PAN_HELP = "pan_help"
    /**
     * Read at runtime, unlike the const above; both intent sides must agree.
     */
    var EXTRA_PAN_NUMBER = "pan_number"
    var EXTRA_SN_NUMBER = "sn_number"
    var EXTRA_PHONE_NUMBER = "phone_number"
    var EXTRA_CONTRACT_ID = "contract_id"
}
