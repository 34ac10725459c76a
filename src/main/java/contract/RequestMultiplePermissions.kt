/*
 * Requests several runtime permissions as one contract. createIntent puts the names into an intent
 * under the androidx request-permissions action and extra. getSynchronousResult skips the request
 * when every name is already granted. parseResult pairs the returned names with their grant codes
 * to build a name-to-granted map.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

public class RequestMultiplePermissions :
    ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    public companion object {
        /**
         * Callable without an instance, so other code can build the same request intent.
         */
        public fun buildIntent(input: Array<String>): Intent {
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra(
                    "androidx.activity.result.contract.extra.PERMISSIONS",
                    input
                )
        }
    }

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return buildIntent(
            input
        )
    }

    /**
     * If all permissions in [Array] are already granted by that time of calling,
     * return [SynchronousResult] with a map where all [String]s are mapped to true,
     * otherwise return null to force permission request
     */
    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // An empty request returns an empty map at once, with no permission dialog.
        if (input.isEmpty()) return SynchronousResult(emptyMap())
        // all stops at the first permission that is not granted.
        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            // For example, CAMERA and RECORD_AUDIO both granted gives {CAMERA=true,
            // RECORD_AUDIO=true}; duplicate names collapse into one key.
            return SynchronousResult(input.associate { it to true })
        }
        return null
    }

    @Suppress("RedundantNullableReturnType", "ReturnCount")
    override fun parseResult(resultCode: Int, intent: Intent?):
            Map<String, @JvmSuppressWildcards Boolean> {
        // A cancelled result or missing data gives an empty map, not a map of false values.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions =
            intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) return emptyMap()
        val result = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // For example, names [A, B] with codes [GRANTED, DENIED] give {A=true, B=false}; zip stops
        // at the shorter array.
        return permissions.filterNotNull().zip(result).toMap()
    }
}
