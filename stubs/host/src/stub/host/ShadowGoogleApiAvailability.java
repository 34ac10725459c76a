/*
 * Stand-in for the device's Play services (part of the host, see RobolectricHost): the services
 * are there and up to date.
 */
package stub.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // This is always SUCCESS, whatever the context, unlike GoogleApiAvailability, which checks
        // the installed Play services package and its version.
        return ConnectionResult.SUCCESS;
    }
}
