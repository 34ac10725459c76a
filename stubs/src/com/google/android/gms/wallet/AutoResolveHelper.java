/*
 * Stand-in for Play services wallet (com.google.android.gms.wallet), which no registry serves
 * (see Wallet): hands a finished payment task to the activity's onActivityResult with the request
 * code. Paid: RESULT_OK with the PaymentData in the intent. Cancelled: RESULT_CANCELED. Failed:
 * RESULT_ERROR with the Status in the intent.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AutoResolveHelper {

    public static final int RESULT_ERROR = 1;

    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        // Listeners run on the main thread.
        task.addOnCompleteListener(done -> {
            Intent data = new Intent();
            int resultCode;
            Exception e = done.isCanceled() ? null : done.getException();
            if (done.isSuccessful()) {
                done.getResult().putIntoIntent(data);
                resultCode = Activity.RESULT_OK;
            } else if (done.isCanceled()
                    || (e instanceof ApiException && ((ApiException) e).getStatusCode() == CommonStatusCodes.CANCELED)) {
                resultCode = Activity.RESULT_CANCELED;
            } else {
                data.putExtra(EXTRA_STATUS, e instanceof ApiException
                        ? new Status(((ApiException) e).getStatusCode(), ((ApiException) e).getStatusMessage())
                        : new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e)));
                resultCode = RESULT_ERROR;
            }
            // The library routes the result through the framework, so onActivityResult comes
            // later, but here it is called straight away from the task's listener.
            deliver(activity, requestCode, resultCode, data);
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : data.getParcelableExtra(EXTRA_STATUS);
    }

    /** onActivityResult is protected in Activity, so it is reached through reflection. */
    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
