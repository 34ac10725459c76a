package contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {

    /**
     * Create an intent to launch for the given input.
     *
     * @param input the input required to execute this contract.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert an activity's result to [O].
     *
     * @param resultCode an activity's result code.
     * @param intent an activity's result data.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a synchronous result object containing a resolved output, if a contract knows the
     * result before being called, or null if the result is not known.
     *
     * @param context passed to perform a check in case a contract is dependent on current state
     * of the application.
     * @param input the input of this contract.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        // By default no result is known ahead of launch.
        return null
    }

    /**
     * A synchronous result of an [ActivityResultContract].
     */
    class SynchronousResult<T> constructor(val value: T)
}
