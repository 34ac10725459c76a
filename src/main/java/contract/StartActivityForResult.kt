/*
 * Passes the caller's intent through unchanged and wraps the returned result code and data in an
 * ActivityResult.
 */
package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

public class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent) = input

    @Suppress("AutoBoxing")
    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)

    public companion object
}
